/*
 * Shows a single day with previous and next buttons that step it by one day within a start bound
 * and an end bound, plus a tappable label. The setters copy the calendars they are given. initDate
 * sets the shown day, and updateView redraws the label and enables each button only while the day
 * can still move in that direction. Button taps change the current calendar in place and then
 * report it to the change listener; label taps go to the select listener.
 */
package com.jalvetix.smeclient.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lymobility.shanglv.R;

import java.util.Calendar;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

public class DatePagination extends FrameLayout {

	private Context context;
	private Calendar currentDate;
	/**
	 * setStartDate and setEndDate must be called before initDate or any button tap, because
	 * updateView compares against both bounds.
	 */
	private Calendar startDate;
	private Calendar endDate;
	private TextView mCurrentDateText;
	private ImageButton mPreviousDayButton;
	private ImageButton mNextDayButton;
	private OnDateChangeListener pageTurnListener;
	private OnDateSelectListener dateSelectListener;

	public DatePagination(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		addView(inflater.inflate(R.layout.common_date_pagination, null));
		
		mCurrentDateText = (TextView)findViewById(R.id.current_day);
		mCurrentDateText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(DatePagination.this.dateSelectListener != null) {
					// The label does no date handling itself; what happens on a tap is left to the
					// listener.
					DatePagination.this.dateSelectListener.dateSelect();
				}
			}
		});
		mPreviousDayButton = (ImageButton)findViewById(R.id.previous_day);
		mPreviousDayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled at the start bound, so this step cannot pass that bound
				// through the UI.
				DatePagination.this.currentDate.add(Calendar.DAY_OF_YEAR, -1);
				updateView();
				if(DatePagination.this.pageTurnListener != null) {
					// The listener receives the widget's own Calendar, not a copy, so changing it
					// changes the shown day without a redraw.
					DatePagination.this.pageTurnListener.dateChanged(DatePagination.this.currentDate);
				}
			}
		});
		mNextDayButton = (ImageButton)findViewById(R.id.next_day);
		mNextDayButton.setOnClickListener(new OnClickListener() {
			@Override 
			public void onClick(View v) {
				DatePagination.this.currentDate.add(Calendar.DAY_OF_YEAR, 1);
				updateView();
				if(DatePagination.this.pageTurnListener != null) {
					DatePagination.this.pageTurnListener.dateChanged(DatePagination.this.currentDate);
				}
			}
		});
	}

	public void setOnDateChangeListener(OnDateChangeListener listener) {
		this.pageTurnListener = listener;
	}

	public void setOnDateSelectListener(OnDateSelectListener listener) {
		this.dateSelectListener = listener;
	}

	public void setStartDate(Calendar startDate) {
		// Cloned so that the caller's later edits to its Calendar do not move the bound.
		this.startDate = (Calendar)startDate.clone();
	}

	public void setEndDate(Calendar endDate) {
		this.endDate = (Calendar)endDate.clone();
	}

	public void initDate(Calendar currentDate) {
		this.currentDate = (Calendar)currentDate.clone();
		updateView();
	}

	private void updateView() {
		// Shows the date followed by the weekday in Chinese.
		String showString = DateFormatUtils.format(this.currentDate, "yyyy-MM-dd E", Locale.CHINA);
		mCurrentDateText.setText(showString);

		// The comparison ignores time of day. Previous is enabled only when the start bound is an
		// earlier day, so it turns off once the shown day equals the start.
		boolean canPreviousDay = DateUtils.truncatedCompareTo(this.startDate, this.currentDate, Calendar.DAY_OF_MONTH) < 0;
		mPreviousDayButton.setEnabled(canPreviousDay);
		if(canPreviousDay) {
			mPreviousDayButton.setImageResource(R.drawable.left);
		} else {
			mPreviousDayButton.setImageResource(R.drawable.left);
		}
		boolean canNextDay = DateUtils.truncatedCompareTo(this.endDate, this.currentDate, Calendar.DAY_OF_MONTH) > 0;
		mNextDayButton.setEnabled(canNextDay);
		if(canNextDay) {
			mNextDayButton.setImageResource(R.drawable.right);
		} else {
			mNextDayButton.setImageResource(R.drawable.right);
		}
	}

	/**
	 * Returns the live calendar, so any change the caller makes alters the widget's date without
	 * redrawing the label.
	 */
	public Calendar getDate() {
		return this.currentDate;
	}

	public interface OnDateChangeListener {
		public boolean dateChanged(Calendar date);
	}

	public interface OnDateSelectListener {
		public void dateSelect();
	}
}
