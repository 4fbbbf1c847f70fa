/*
 * Validates a hotel check-in date, and optionally a check-out date, against windows measured from
 * the device clock at each call. Check-in must fall between midnight today and the end of the day
 * HOTEL_MAX_ORDER_DAY days ahead. Check-out on the day after check-in is always accepted.
 * Otherwise check-out must be no earlier than midnight of that next day and no later than the
 * earlier of two end-of-day limits: HOTEL_MAX_ORDER_DURATION days after check-in and
 * HOTEL_MAX_ORDER_DAY days after today.
 */
package com.jalvetix.smeclient.common;

import com.jalvetix.smeclient.util.Constant;

import java.util.Calendar;

/**
 * 酒店日期有效性检测器, ensure date is valid
 * 
 */
public class HotelDateValidator {
    private final Calendar checkInDate;
    private final Calendar checkOutDate;
    
    public HotelDateValidator(Calendar checkInDate) {
        this(checkInDate, null);
    }
    
    public HotelDateValidator(Calendar checkInDate, Calendar checkOutDate) {
        this.checkInDate = checkInDate;
        this.checkOutDate = checkOutDate;
    }
    
    public boolean validate() {
        if (null == checkOutDate) {
            return validateCheckInDate();
        }
        // The && short-circuit keeps validateCheckOutDate, which reads checkInDate without a null
        // check, from running when check-in is null.
        return validateCheckInDate() && validateCheckOutDate();
    }
    
    private boolean validateCheckInDate() {
        
        if (null == checkInDate)
            return false;
        
        Calendar earliestDate = Calendar.getInstance();
        earliestDate.set(Calendar.MILLISECOND, 0);
        earliestDate.set(Calendar.SECOND, 0);
        earliestDate.set(Calendar.MINUTE, 0);
        earliestDate.set(Calendar.HOUR_OF_DAY, 0);
        
        Calendar latestDate = Calendar.getInstance();
        latestDate.set(Calendar.MILLISECOND, 999);
        latestDate.set(Calendar.SECOND, 59);
        latestDate.set(Calendar.MINUTE, 59);
        latestDate.set(Calendar.HOUR_OF_DAY, 23);
        latestDate.add(Calendar.DATE, Constant.HOTEL_MAX_ORDER_DAY);
        
        return !(checkInDate.before(earliestDate) || checkInDate.after(latestDate));
    }
    
    private boolean validateCheckOutDate() {
        if (null == checkOutDate)
            return false;
        
        Calendar firstDayOut = Calendar.getInstance();  // checkOutDateMustBeLater
        firstDayOut.setTimeInMillis(checkInDate.getTimeInMillis());
        firstDayOut.set(Calendar.MILLISECOND, 0);
        firstDayOut.set(Calendar.SECOND, 0);
        firstDayOut.set(Calendar.MINUTE, 0);
        firstDayOut.set(Calendar.HOUR_OF_DAY, 0);
        firstDayOut.add(Calendar.DATE, 1);
        
        Calendar out = Calendar.getInstance();
        out.setTimeInMillis(checkOutDate.getTimeInMillis());
        out.set(Calendar.MILLISECOND, 0);
        out.set(Calendar.SECOND, 0);
        out.set(Calendar.MINUTE, 0);
        out.set(Calendar.HOUR_OF_DAY, 0);
        
        // Both sides are truncated to midnight, so any time on the next day matches. This test
        // runs before the upper limits, so a check-in on the last bookable day still allows
        // check-out the day after, beyond canLivedLate2.
        if (out.compareTo(firstDayOut) == 0)    // 入住次日离店总是有效
            return true;
        
        Calendar canLivedLate1 = Calendar.getInstance();    // 入住后20天内
        canLivedLate1.setTimeInMillis(checkInDate.getTimeInMillis());
        canLivedLate1.set(Calendar.MILLISECOND, 999);
        canLivedLate1.set(Calendar.SECOND, 59);
        canLivedLate1.set(Calendar.MINUTE, 59);
        canLivedLate1.set(Calendar.HOUR_OF_DAY, 23);
        canLivedLate1.add(Calendar.DATE, Constant.HOTEL_MAX_ORDER_DURATION);
        
        Calendar canLivedLate2 = Calendar.getInstance();  // 最长到90天后
        canLivedLate2.set(Calendar.MILLISECOND, 999);
        canLivedLate2.set(Calendar.SECOND, 59);
        canLivedLate2.set(Calendar.MINUTE, 59);
        canLivedLate2.set(Calendar.HOUR_OF_DAY, 23);
        canLivedLate2.add(Calendar.DATE, Constant.HOTEL_MAX_ORDER_DAY);
        
        // Taking the earlier bound enforces both the stay-length cap and the booking horizon at
        // once.
        Calendar canLivedLate = canLivedLate1.before(canLivedLate2) ? canLivedLate1 : canLivedLate2;
        
        return !(checkOutDate.before(firstDayOut) || checkOutDate.after(canLivedLate));
    }
}
