/*
 * Lets the user pick hotel check-in and check-out dates in a bottom-anchored window, then writes
 * them back to SmeCache only on confirm. initData copies the cached dates into local calendars and
 * derives the night count. initView wires up the date pickers, the shift-by-a-day buttons and the
 * night plus/minus buttons, and every handler ends in updateView. updateView redraws the labels
 * and calls checkStatus, which enables or disables the buttons through HotelDateValidator.
 * checkInDate, checkOutDate and liveDays are shared state that each handler must keep consistent
 * with one another.
 */
package com.jalvetix.smeclient.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.lymobility.shanglv.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class HotelDateChooser extends Activity {

    /**
     * Working copies of the selected dates; cancel discards any edits because SmeCache is only
     * written on confirm.
     */
    private Calendar checkInDate;
    private Calendar checkOutDate;
    private TextView checkInDateView;
    private TextView checkInWeekView;
    private TextView checkOutDateView;
    private TextView totalDaysView;
    private TextView nextDayView;
    private TextView prevDayView;
    private ImageView minusOneDayView;
    private ImageView plusOneDayView;
    /**
     * Nights between check-in and check-out. It is recomputed from the dates after a picker choice
     * or a reset, but stepped by one on the plus/minus buttons together with a one-day move of
     * check-out.
     */
    private int liveDays;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_date_chooser);
        // Full width, content height, pinned to the bottom of the screen.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        
        // initData must run first because initView ends with updateView, which reads the dates and
        // liveDays.
        initData();
        initView();
    }

    private void initData() {
        checkInDate = Calendar.getInstance();
        // Copying the instant into a new Calendar means the handlers below never mutate the object
        // SmeCache returned.
        checkInDate.setTimeInMillis(SmeCache.getSelectCheckInDate().getTimeInMillis());
        
        checkOutDate = Calendar.getInstance();
        checkOutDate.setTimeInMillis(SmeCache.getSelectCheckOutDate().getTimeInMillis());
        
        liveDays = computeLiveDays();
    }
    
    private int computeLiveDays() {
        // Whole nights come from dividing epoch millis, shifted by the zone and DST offsets, by
        // 86,400,000, so day boundaries are local midnights. For example, shifted millis of
        // 1,641,600,000,000 is day 19,000 and 1,641,772,800,000 is day 19,002, which gives 2 nights.
        long livedDate = (checkOutDate.getTimeInMillis() + checkOutDate.get(Calendar.ZONE_OFFSET)
                + checkOutDate.get(Calendar.DST_OFFSET)) / (1000 * 60 * 60 * 24)
                - (checkInDate.getTimeInMillis() + checkInDate.get(Calendar.ZONE_OFFSET)
                + checkInDate.get(Calendar.DST_OFFSET)) / (1000 * 60 * 60 * 24);
        return (int) livedDate;
    }
    
    private void initView() {
        // Cancel closes without setting a result or touching SmeCache.
        findViewById(R.id.cancel_text).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        findViewById(R.id.confirm_text).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the edited dates back and reports RESULT_OK so the caller can reread them
                // from SmeCache.
                SmeCache.setSelectCheckInDate(checkInDate);
                SmeCache.setSelectCheckOutDate(checkOutDate);
                setResult(RESULT_OK);
                finish();
            }
        });
        
        OnClickListener checkInDateListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                DateWidgetDlg.createCheckInForHotel(HotelDateChooser.this, 
                        new DateWidgetDlg.DateSelectDone() {
                    @Override
                    public void dateSelected(Calendar date) {
                        checkInDate.setTimeInMillis(date.getTimeInMillis());
                        // Keeps the stay length: check-out is rebuilt as the new check-in plus
                        // liveDays nights.
                        checkOutDate.setTimeInMillis(checkInDate.getTimeInMillis());
                        checkOutDate.add(Calendar.DATE, liveDays);
                        // If that stay breaks the hotel rules, check-out falls back to
                        // HOTEL_MAX_ORDER_DAY days from now and the night count is recomputed from
                        // it. When the new check-in is itself on that last day, the count comes
                        // out 0, so check-out moves one more day to keep at least one night.
                        if (!new HotelDateValidator(checkInDate, checkOutDate).validate()) {
                            // adjust out date to default
                            checkOutDate.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
                            checkOutDate.add(Calendar.DATE, Constant.HOTEL_MAX_ORDER_DAY); 
                            liveDays = computeLiveDays();
                            if (liveDays == 0) {
                                checkOutDate.add(Calendar.DATE, 1);
                                liveDays = 1;
                            }
                        }
                        updateView();
                    }
                    
                }, checkInDate).show();
            }
        };

        checkInDateView = (TextView)findViewById(R.id.check_in_date);
        checkInDateView.setOnClickListener(checkInDateListener);
        checkInWeekView = (TextView)findViewById(R.id.check_in_week);
        checkInWeekView.setOnClickListener(checkInDateListener);
        findViewById(R.id.check_in_label).setOnClickListener(checkInDateListener);
        
        OnClickListener checkOutDateListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                DateWidgetDlg.createCheckOutForHotel(HotelDateChooser.this, 
                        new DateWidgetDlg.DateSelectDone() {
                    @Override
                    public void dateSelected(Calendar date) {
                        // The picker result replaces check-out directly, and the night count
                        // follows from the new dates.
                        checkOutDate.setTimeInMillis(date.getTimeInMillis());
                        liveDays = computeLiveDays();
                        updateView();
                    }
                    
                }, checkInDate, checkOutDate).show();
            }
        };
        
        checkOutDateView = (TextView)findViewById(R.id.check_out_date);
        checkOutDateView.setOnClickListener(checkOutDateListener);
        findViewById(R.id.check_out_label).setOnClickListener(checkOutDateListener);
        
        totalDaysView = (TextView)findViewById(R.id.total_days);
        
        prevDayView = (TextView)findViewById(R.id.prev_day);
        prevDayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dates move back together, so liveDays stays the same; checkStatus only
                // enables this button when the day before check-in is still a valid check-in.
                checkInDate.add(Calendar.DATE, -1);
                checkOutDate.add(Calendar.DATE, -1);
                updateView();
            }
        });
        
        nextDayView = (TextView)findViewById(R.id.next_day);
        nextDayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInDate.add(Calendar.DATE, 1);
                checkOutDate.add(Calendar.DATE, 1);
                // Moving forward can push check-out past the allowed range even when the new
                // check-in is fine, so the same fallback as the check-in picker applies.
                if (!new HotelDateValidator(checkInDate, checkOutDate).validate()) {
                    // adjust out date to default
                    checkOutDate.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
                    checkOutDate.add(Calendar.DATE, Constant.HOTEL_MAX_ORDER_DAY); 
                    liveDays = computeLiveDays();
                    if (liveDays == 0) {
                        checkOutDate.add(Calendar.DATE, 1);
                        liveDays = 1;
                    }
                }
                updateView();
            }
        });
        
        minusOneDayView = (ImageView)findViewById(R.id.minus_one_day);
        minusOneDayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No range check here: checkStatus keeps this button enabled only while liveDays
                // is above 1, so the stay never drops below one night through it.
                checkOutDate.add(Calendar.DATE, -1);
                --liveDays;
                updateView();
            }
        });
        
        plusOneDayView = (ImageView)findViewById(R.id.plus_one_day);
        plusOneDayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkStatus enables this only when check-out one day later would still pass
                // HotelDateValidator.
                checkOutDate.add(Calendar.DATE, 1);
                ++liveDays;
                updateView();
            }
        });
        
        updateView();
    }

    private void updateView() {
        Calendar nowDate = Calendar.getInstance();
        // Compares year, month and day of month in the local calendar rather than instants, so any
        // time on today's date counts as today.
        if (checkInDate.get(Calendar.YEAR) == nowDate.get(Calendar.YEAR)
                && checkInDate.get(Calendar.MONTH) == nowDate.get(Calendar.MONTH)
                && checkInDate.get(Calendar.DATE) == nowDate.get(Calendar.DATE)) {
            // For today the main label reads 今天 and the weekday label carries the full date;
            // otherwise the date and the weekday are split across the two labels.
            checkInDateView.setText("今天");
            checkInWeekView.setText(new SimpleDateFormat("M月d日(E)", Locale.CHINESE).format(checkInDate.getTime()));
        }
        else {
            checkInDateView.setText(new SimpleDateFormat("M月d日", Locale.CHINESE).format(checkInDate.getTime()));
            checkInWeekView.setText(new SimpleDateFormat("(E)", Locale.CHINESE).format(checkInDate.getTime()));
        }
        checkOutDateView.setText(new SimpleDateFormat("M月d日(E)", Locale.CHINESE).format(checkOutDate.getTime()));
        totalDaysView.setText(String.format("住%1$d晚", liveDays));
        checkStatus();
    }

    /**
     * Each button's enabled state and look are derived from whether pressing it would give a valid
     * result, which is why the handlers above can skip their own checks.
     */
    private void checkStatus() {
        // check if can go back one day
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(checkInDate.getTimeInMillis());
        yesterday.add(Calendar.DATE, -1);
        // Previous day is allowed only if the day before check-in still passes the check-in rule,
        // which rejects anything before midnight today.
        boolean flag = new HotelDateValidator(yesterday).validate();
        prevDayView.setEnabled(flag);
        prevDayView.setTextColor(flag ? getResources().getColor(R.color.white_color) : getResources().getColor(R.color.gray_color4));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.setTimeInMillis(checkInDate.getTimeInMillis());
        tomorrow.add(Calendar.DATE, 1);
        // Next day checks only the new check-in; an overlong check-out is corrected by the handler
        // instead.
        flag =  new HotelDateValidator(tomorrow).validate();
        nextDayView.setEnabled(flag);
        nextDayView.setTextColor(flag ? getResources().getColor(R.color.white_color) : getResources().getColor(R.color.gray_color4));
        flag = liveDays > 1;
        minusOneDayView.setEnabled(flag);
        minusOneDayView.setImageResource(flag ? R.drawable.minus_one_day : R.drawable.minus_one_day_disabled);
        Calendar morning = Calendar.getInstance();
        morning.setTimeInMillis(checkInDate.getTimeInMillis());
        // Check-in plus liveDays + 1 days is where check-out would land after one more night; for
        // example, with 2 nights it tests check-in + 3 days.
        morning.add(Calendar.DATE, liveDays + 1);
        flag = new HotelDateValidator(checkInDate, morning).validate();
        plusOneDayView.setEnabled(flag);
        plusOneDayView.setImageResource(flag ? R.drawable.plus_one_day : R.drawable.plus_one_day_disabled);
    }
}
