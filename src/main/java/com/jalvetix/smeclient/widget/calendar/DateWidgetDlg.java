/*
 * A date-picker dialog that wraps a CalendarView and offers static factories, one per booking
 * scenario, each of which builds the dialog and then sets a start bound, an end bound and an
 * initial selection. setStartDate moves a bound to 00:00:00.000 and setEndDate moves one to
 * 23:59:59.999, so both bounds are whole, inclusive days. setSelectDate, onClick and the month
 * buttons all rewrite the year/month header from the calendar's current month and refresh which
 * paging buttons are enabled. Touching a cell builds a Calendar for that day, hands it to the
 * DateSelectDone callback, and then dismisses the dialog 200 ms later through a Handler message.
 */
package com.jalvetix.smeclient.widget.calendar;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jalvetix.smeclient.util.Constant;
import com.lymobility.shanglv.R;

import java.util.Calendar;
import java.util.Date;

public class DateWidgetDlg extends Dialog implements View.OnClickListener, CalendarView.OnCellTouchListener {

	/**
	 * Runs from today to one day short of a year ahead: opened on the 10th of a month, the last
	 * selectable day is the 9th of that month next year.
	 */
	public static DateWidgetDlg createForFlight(Activity ctx, DateSelectDone dateSelectDone, Calendar curDate) {
		DateWidgetDlg dlg = new DateWidgetDlg(ctx, dateSelectDone, false);
		Calendar calendarStart = Calendar.getInstance();
		dlg.setStartDate(calendarStart);

		Calendar calendarEnd = Calendar.getInstance();
		calendarEnd.add(Calendar.YEAR, 1);
		calendarEnd.add(Calendar.DAY_OF_MONTH, -1);
		dlg.setEndDate(calendarEnd);
		dlg.setSelectDate(curDate);
		return dlg;
	}

	/**
	 * Same one-year end as createForFlight, but the window starts on the departure day. That day
	 * is copied through its millis, so the caller's departDate is not changed.
	 */
	public static DateWidgetDlg createReturnForFlight(Activity ctx, DateSelectDone dateSelectDone, Calendar departDate, Calendar returnDate) {
		DateWidgetDlg dlg = new DateWidgetDlg(ctx, dateSelectDone, false);
		Calendar calendarStart = Calendar.getInstance();
		calendarStart.setTimeInMillis(departDate.getTimeInMillis());
		dlg.setStartDate(calendarStart);

		Calendar calendarEnd = Calendar.getInstance();
		calendarEnd.add(Calendar.YEAR, 1);
		calendarEnd.add(Calendar.DAY_OF_MONTH, -1);
		dlg.setEndDate(calendarEnd);
		dlg.setSelectDate(returnDate);
		return dlg;
	}

	/**
	 * The end is today plus Constant.TRAIN_MAX_ORDER_DAY days.
	 */
	public static DateWidgetDlg createForTrain(Activity ctx, DateSelectDone dateSelectDone, Calendar curDate) {
		DateWidgetDlg dlg = new DateWidgetDlg(ctx, dateSelectDone, false);
		Calendar calendarStart = Calendar.getInstance();
		dlg.setStartDate(calendarStart);

		Calendar calendarEnd = Calendar.getInstance();
		calendarEnd.add(Calendar.DAY_OF_MONTH, Constant.TRAIN_MAX_ORDER_DAY);
		dlg.setEndDate(calendarEnd);
		dlg.setSelectDate(curDate);
		return dlg;
	}

	/**
	 * The window is baseDate plus or minus two days, with the start raised to today if it would
	 * fall earlier. For example, with baseDate on the 5th and today the 4th, the start becomes the
	 * 4th and the end the 7th.
	 */
	public static DateWidgetDlg createForApply(Activity ctx, DateSelectDone dateSelectDone,
			Calendar baseDate, Calendar outDate, Calendar backDate) {

		DateWidgetDlg dlg = new DateWidgetDlg(ctx, dateSelectDone, false);
		// Cloned so that the add calls below do not shift the caller's baseDate.
		Calendar minDate = (Calendar) baseDate.clone();
		Calendar maxdate = (Calendar) baseDate.clone();

		dlg.setSelectDate(backDate);

		minDate.add(Calendar.DAY_OF_MONTH, -2);
		Calendar today = Calendar.getInstance();
		dlg.setStartDate(minDate.before(today) ? today : minDate);

		maxdate.add(Calendar.DAY_OF_MONTH, 2);
		dlg.setEndDate(maxdate);
		return dlg;
	}

	/**
	 * Starts at outDate, raised to today if outDate is already past, and ends two days after
	 * backDate.
	 */
	public static DateWidgetDlg createForRoundApply(Activity ctx, DateSelectDone dateSelectDone,
			Calendar outDate, Calendar backDate, Calendar curDate) {

		DateWidgetDlg dlg = new DateWidgetDlg(ctx, dateSelectDone, false);
		Calendar minDate = (Calendar) outDate.clone();
		Calendar maxdate = (Calendar) backDate.clone();

		dlg.setSelectDate(curDate);

		Calendar today = Calendar.getInstance();
		dlg.setStartDate(minDate.before(today) ? today : minDate);

		maxdate.add(Calendar.DAY_OF_MONTH, 2);
		dlg.setEndDate(maxdate);
		return dlg;
	}

	/**
	 * Runs from two days before inDate (never earlier than today) to two days after outDate.
	 */
	public static DateWidgetDlg createForHotelApply(Activity ctx, DateSelectDone dateSelectDone,
			Calendar inDate, Calendar outDate, Calendar curDate) {

		DateWidgetDlg dlg = new DateWidgetDlg(ctx, dateSelectDone, false);
		Calendar minDate = (Calendar) inDate.clone();
		Calendar maxdate = (Calendar) outDate.clone();

		minDate.add(Calendar.DAY_OF_MONTH, -2);
		Calendar today = Calendar.getInstance();
		dlg.setStartDate(minDate.before(today) ? today : minDate);

		maxdate.add(Calendar.DAY_OF_MONTH, 2);
		dlg.setEndDate(maxdate);

		dlg.setSelectDate(curDate);
		return dlg;
	}

	/**
	 * When isPassed is false, the start goes back ten years so past dates can be picked; when it
	 * is true, the window starts today. The initial selection is always now.
	 */
	public static DateWidgetDlg createForApply(Activity ctx, DateSelectDone dateSelectDone, boolean isPassed) {
		DateWidgetDlg dlg = new DateWidgetDlg(ctx, dateSelectDone, false);
		Calendar calendarStart = Calendar.getInstance();

		if (!isPassed) {
			calendarStart.add(Calendar.YEAR, -10);
		}
		dlg.setStartDate(calendarStart);

		Calendar calendarEnd = Calendar.getInstance();
		calendarEnd.add(Calendar.YEAR, 1);
		calendarEnd.add(Calendar.DAY_OF_MONTH, -1);
		dlg.setEndDate(calendarEnd);
		dlg.setSelectDate(Calendar.getInstance());
		return dlg;
	}

	/**
	 * Runs from two years back to one day short of a year ahead.
	 */
	public static DateWidgetDlg createForReimburse(Activity ctx, DateSelectDone dateSelectDone, Calendar curDate) {
		DateWidgetDlg dlg = new DateWidgetDlg(ctx, dateSelectDone, false);
		Calendar calendarStart = Calendar.getInstance();
		calendarStart.add(Calendar.YEAR, -2);
		dlg.setStartDate(calendarStart);

		Calendar calendarEnd = Calendar.getInstance();
		calendarEnd.add(Calendar.YEAR, 1);
		calendarEnd.add(Calendar.DAY_OF_MONTH, -1);
		dlg.setEndDate(calendarEnd);
		dlg.setSelectDate(curDate);
		return dlg;
	}

	/**
	 * The end is today, so no future day can be chosen.
	 */
	public static DateWidgetDlg createForExpensesClaim(Activity ctx, DateSelectDone dateSelectDone, boolean isPassed) {
		DateWidgetDlg dlg = new DateWidgetDlg(ctx, dateSelectDone, false);
		Calendar calendarStart = Calendar.getInstance();

		if (!isPassed) {
			calendarStart.add(Calendar.YEAR, -10);
		}
		dlg.setStartDate(calendarStart);
		dlg.setEndDate(Calendar.getInstance());
		dlg.setSelectDate(Calendar.getInstance());
		return dlg;
	}

	/**
	 * Runs from today to today plus Constant.HOTEL_MAX_ORDER_DAY days.
	 */
	public static DateWidgetDlg createCheckInForHotel(Activity ctx, DateSelectDone dateSelectDone, Calendar curDate) {
		DateWidgetDlg dlg = new DateWidgetDlg(ctx, dateSelectDone, false);
		Calendar calendarStart = Calendar.getInstance();
		dlg.setStartDate(calendarStart);
		Calendar calendarEnd = Calendar.getInstance();
		calendarEnd.add(Calendar.DAY_OF_MONTH, Constant.HOTEL_MAX_ORDER_DAY);
		dlg.setEndDate(calendarEnd);
		dlg.setSelectDate(curDate);
		return dlg;
	}

	/**
	 * The Dates become Calendars in the default time zone; the setters then stretch them to whole
	 * days.
	 */
	public static DateWidgetDlg createBetween(Activity ctx, DateSelectDone dateSelectDone,
			Date startD, Date endD, Date cur) {
		Calendar start = Calendar.getInstance();
		start.setTime(startD);

		Calendar end = Calendar.getInstance();
		end.setTime(endD);

		Calendar curDate = Calendar.getInstance();
		curDate.setTime(cur);

		DateWidgetDlg dlg = new DateWidgetDlg(ctx, dateSelectDone, false);
		dlg.setStartDate(start);
		dlg.setEndDate(end);
		dlg.setSelectDate(curDate);
		return dlg;
	}

	/**
	 * The start is midnight of the day after check-in. The end is the earlier of today plus
	 * HOTEL_MAX_ORDER_DAY and the start plus 19 days. For example, with check-in on the 1st, the
	 * start is the 2nd and the cap is the 21st.
	 */
	@Deprecated
	public static DateWidgetDlg createCheckOutForHotel(Activity context, DateSelectDone dateSelectDone,
			Calendar checkInCal, Calendar curDate) {
		DateWidgetDlg dlg = new DateWidgetDlg(context, dateSelectDone, false);

		Calendar calendarStart = Calendar.getInstance();
		// set(y, m, d, h, min, s) leaves MILLISECOND alone, so it is cleared first. Without that,
		// the compareTo equality test below could fail on leftover milliseconds.
		calendarStart.set(Calendar.MILLISECOND, 0);
		calendarStart.set(checkInCal.get(Calendar.YEAR), checkInCal.get(Calendar.MONTH),
				checkInCal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		calendarStart.add(Calendar.DATE, 1);
		dlg.setStartDate(calendarStart);

		Calendar calendarEnd = Calendar.getInstance();
		calendarEnd.set(Calendar.MILLISECOND, 0);
		calendarEnd.set(calendarEnd.get(Calendar.YEAR), calendarEnd.get(Calendar.MONTH),
				calendarEnd.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		calendarEnd.add(Calendar.DAY_OF_MONTH, Constant.HOTEL_MAX_ORDER_DAY);

		Calendar max = Calendar.getInstance();
		max.set(Calendar.MILLISECOND, 0);
		max.set(calendarStart.get(Calendar.YEAR), calendarStart.get(Calendar.MONTH),
				calendarStart.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		max.add(Calendar.DAY_OF_MONTH, 19);
		
		if(calendarStart.compareTo(calendarEnd) == 0) {
			dlg.setEndDate(calendarEnd);
		} else {
			dlg.setEndDate(calendarEnd.before(max) ? calendarEnd : max);
		}

		dlg.setSelectDate(curDate);
		return dlg;
	}
	
	/**
	 * The checkout window runs from one to twenty days after check-in. With check-in on the 1st,
	 * the start is the 2nd and the end is the 21st.
	 */
	public static DateWidgetDlg createCheckOutForHotelNew(Activity context, DateSelectDone dateSelectDone,
			Calendar checkInCal, Calendar curDate) {
		DateWidgetDlg dlg = new DateWidgetDlg(context, dateSelectDone, false);

		Calendar calendarStart = Calendar.getInstance();
		calendarStart.set(Calendar.MILLISECOND, 0);
		calendarStart.set(checkInCal.get(Calendar.YEAR), checkInCal.get(Calendar.MONTH),
				checkInCal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		calendarStart.add(Calendar.DATE, 1);
		dlg.setStartDate(calendarStart);  
				
		Calendar calendarEnd = Calendar.getInstance();
		calendarEnd.set(Calendar.MILLISECOND, 0);
		calendarEnd.set(calendarStart.get(Calendar.YEAR), calendarStart.get(Calendar.MONTH),
				calendarStart.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		calendarEnd.add(Calendar.DAY_OF_MONTH, 19);

		dlg.setEndDate(calendarEnd);

		dlg.setSelectDate(curDate);
		return dlg;
	}

	/**
	 * Receives the picked day. It is called from onTouch before the delayed dismiss.
	 */
	public interface DateSelectDone {
		void dateSelected(Calendar cal);
	}

	private DateSelectDone mDateSelectDone;
	private Button mPreMonthBtn;
	private Button mNextMonthBtn;
	private TextView mDateView;
	/**
	 * Holds the bounds, the selection and the displayed month; every header and button update
	 * reads from it.
	 */
	private CalendarView mCalendarView;
	private Activity mContext;

	/**
	 * setDlgContext runs after setContentView, so the view is already attached to this dialog when
	 * it receives it.
	 */
	public DateWidgetDlg(Activity context, DateSelectDone dateSelectDone, boolean allowSaturdayAndSunday) {
		super(context, R.style.date_dialog_theme_just_for_date);
		mDateSelectDone = dateSelectDone;  
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.date_widget_view, null);
		mDateView = (TextView) view.findViewById(R.id.date_widget_date_text_view);
		mPreMonthBtn = (Button) view.findViewById(R.id.date_widget_btn_pre_month);
		mPreMonthBtn.setOnClickListener(this);
		mNextMonthBtn = (Button) view.findViewById(R.id.date_widget_btn_next_month);
		mNextMonthBtn.setOnClickListener(this);

		mCalendarView = (CalendarView) view.findViewById(R.id.calendar);
		mCalendarView.setOnCellTouchListener(this);

		setContentView(view);
		mCalendarView.setDlgContext(this, mContext);
	}

	/**
	 * Stretches the dialog window to the full default display size before it is shown.
	 */
	@Override
	public void show() {
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
		attributes.height = mContext.getWindowManager().getDefaultDisplay().getHeight();
		getWindow().setAttributes(attributes);
		super.show();
	}

	/**
	 * The caller's Calendar is copied through its millis and truncated to midnight, so the whole
	 * start day is included and the caller's object is untouched.
	 */
	public void setStartDate(Calendar date) {
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(date.getTimeInMillis());
		start.set(Calendar.MILLISECOND, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.HOUR_OF_DAY, 0);
		mCalendarView.setStartCal(start);
	}

	/**
	 * Pushed to the last millisecond of the day, so the end day is selectable in full.
	 */
	public void setEndDate(Calendar date) {
		Calendar end = Calendar.getInstance();
		end.setTimeInMillis(date.getTimeInMillis());
		end.set(Calendar.MILLISECOND, 999);
		end.set(Calendar.SECOND, 59);
		end.set(Calendar.MINUTE, 59);
		end.set(Calendar.HOUR_OF_DAY, 23);
		mCalendarView.setEndCal(end);
	}

    /**
     * Calendar months are zero-based, hence the +1 in the header: MONTH 0 is displayed as 1月.
     */
    public void setSelectDate(Calendar date) {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTimeInMillis(date.getTimeInMillis());
        mCalendarView.setSelectedDate(selectedDate);
        mDateView.setText(String.format("%1$d年%2$d月", mCalendarView.getYear(), mCalendarView.getMonth() + 1));

        refreshNextPreMontBtnAble();
    }

    /**
     * Mirrors CalendarView's paging limits onto the two buttons, so the user cannot page past the
     * bounded range.
     */
    private void refreshNextPreMontBtnAble() {
        if (mCalendarView.isCanGotoNextMonth()) {
            mNextMonthBtn.setEnabled(true);
        } else {
            mNextMonthBtn.setEnabled(false);
        }

        if (mCalendarView.isCanGotoPreMonth()) {
            mPreMonthBtn.setEnabled(true);
        } else {
            mPreMonthBtn.setEnabled(false);
        }
    }

	/**
	 * After each page turn, the header and button states are refreshed in the same way as in
	 * setSelectDate.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.date_widget_btn_next_month:
				mCalendarView.nextMonth();
				mDateView.setText(String.format("%1$d年%2$d月", mCalendarView.getYear(), mCalendarView.getMonth() + 1));
                refreshNextPreMontBtnAble();
				break;
			case R.id.date_widget_btn_pre_month:
				mCalendarView.previousMonth();
				mDateView.setText(String.format("%1$d年%2$d月", mCalendarView.getYear(), mCalendarView.getMonth() + 1));
                refreshNextPreMontBtnAble();
				break;
		}
	}

	@Override
	public void onTouch(Cell cell) {
		int year = mCalendarView.getYear();
		int month = mCalendarView.getMonth();
		int dayOfMonth = cell.getDayOfMonth();

		// gray cells show days of the neighbouring month
		if (cell instanceof CalendarView.GrayCell) {
			// A gray day below 15 sits at the end of the grid and belongs to the next month; a
			// larger one sits at the start and belongs to the previous month. For example, a gray
			// 3 in the December grid becomes January of the next year, and a gray 30 in the March
			// grid becomes February.
			if (dayOfMonth < 15) {
				if (month == Calendar.DECEMBER) {
					month = Calendar.JANUARY;
					year++;
				} else {
					month++;
				}
			} else {
				if (month == Calendar.JANUARY) {
					month = Calendar.DECEMBER;
					year--;
				} else {
					month--;
				}
			}
		}
		// Only year, month and day are set, so the result keeps the current time of day.
		Calendar date = Calendar.getInstance();
		date.set(Calendar.YEAR, year);
		date.set(Calendar.MONTH, month);
		date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		mDateSelectDone.dateSelected(date);
		// The 200 ms delay keeps the dialog on screen briefly after the callback; the handler
		// dismisses on any message, whatever its what value.
		mHandler.sendEmptyMessageDelayed(1, 200);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the dialog, so the
	 * dialog has to be built on a thread with a Looper, such as the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismiss();
		}
	};

}
