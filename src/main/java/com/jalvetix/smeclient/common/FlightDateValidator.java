/*
 * Checks a flight's outbound date, and optionally a return date, against a booking window measured
 * from the device clock at call time. The outbound date must fall between midnight today and the
 * last millisecond of the day one year minus one day from now. The return date must fall between
 * midnight of the outbound day and that same upper limit. Both dates are held unchanged, so
 * validate can be called repeatedly, and each call recomputes the window from the current time.
 */
package com.jalvetix.smeclient.common;

import java.util.Calendar;

/**
 * 机票日期类型有效性检测器, ensure date is valid
 * 
 */
public class FlightDateValidator {
    private final Calendar toDate;
    private final Calendar returnDate;
    
    public FlightDateValidator(Calendar toDate) {
        this(toDate, null);
    }
    
    public FlightDateValidator(Calendar toDate, Calendar returnDate) {
        this.toDate = toDate;
        this.returnDate = returnDate;
    }
    
    public boolean validate() {
        if (null == returnDate) {
            return validateToDate();
        }
        // The && short-circuit matters: validateReturnDate reads toDate without a null check, so
        // it runs only after validateToDate has confirmed toDate is non-null.
        return validateToDate() && validateReturnDate();
    }
    
    private boolean validateToDate() {
        
        if (null == toDate)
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
        latestDate.add(Calendar.YEAR, 1);
        // Adding a year and then subtracting a day means a call made on the 1st of a month gives,
        // one year later, the last day of the previous month at 23:59:59.999.
        latestDate.add(Calendar.DATE, -1);
        
        return !(toDate.before(earliestDate) || toDate.after(latestDate));
    }
    
    private boolean validateReturnDate() {
        if (null == returnDate)
            return false;
        
        Calendar earliestDate = Calendar.getInstance();
        // The lower bound starts at the outbound day's midnight, so a return on the same day as
        // departure passes.
        earliestDate.setTimeInMillis(toDate.getTimeInMillis());
        earliestDate.set(Calendar.MILLISECOND, 0);
        earliestDate.set(Calendar.SECOND, 0);
        earliestDate.set(Calendar.MINUTE, 0);
        earliestDate.set(Calendar.HOUR_OF_DAY, 0);
        
        Calendar latestDate = Calendar.getInstance();
        latestDate.set(Calendar.MILLISECOND, 999);
        latestDate.set(Calendar.SECOND, 59);
        latestDate.set(Calendar.MINUTE, 59);
        latestDate.set(Calendar.HOUR_OF_DAY, 23);
        latestDate.add(Calendar.YEAR, 1);
        latestDate.add(Calendar.DATE, -1);
        
        return !(returnDate.before(earliestDate) || returnDate.after(latestDate));
    }
    
}
