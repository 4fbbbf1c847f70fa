/*
 * Checks a chosen train booking date against a window running from midnight today to 23:59:59.999
 * on the day Constant.TRAIN_MAX_ORDER_DAY days ahead. A date outside that window shows a short
 * toast and yields false.
 */
package com.jalvetix.smeclient.common;

import android.content.Context;
import android.widget.Toast;

import com.jalvetix.smeclient.util.Constant;

import java.util.Calendar;

public class TrainDateValidator {
    
    private final Calendar bookingDate;
    
    private final Context context;

    public TrainDateValidator(Context context, Calendar bookingDate) {
        this.context = context;
        this.bookingDate = bookingDate;
    }
    
    public boolean validate() {
        // Truncated to 00:00:00.000, so any time earlier today still passes the before() check.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.MILLISECOND, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.HOUR_OF_DAY, 0);
        
        Calendar preDate = Calendar.getInstance();
        preDate.set(Calendar.MILLISECOND, 999);
        preDate.set(Calendar.SECOND, 59);
        preDate.set(Calendar.MINUTE, 59);
        preDate.set(Calendar.HOUR_OF_DAY, 23);
        // Set to the end of the day before shifting, so any time on the last allowed day is
        // accepted; today the 1st plus 5 days gives a limit of the 6th at 23:59:59.999.
        preDate.add(Calendar.DAY_OF_MONTH, Constant.TRAIN_MAX_ORDER_DAY);
        
        if (bookingDate.before(today)) {
            Toast.makeText(context.getApplicationContext(), "日期不能早于今天", Toast.LENGTH_SHORT).show();
            return false;
        }
        
        if (bookingDate.after(preDate)) {
            Toast.makeText(context.getApplicationContext(),
                String.format("最多提前%1$d天预订", Integer.valueOf(30)),
                Toast.LENGTH_SHORT).show();
            return false;
        }
        
        return true;
    }

}
