/*
 * Shows a calendar of 24 months, one per list row, starting with the current month. Days before a
 * given earliest date are disabled, today gets its own background and a preselected day is
 * checked. onCreate reads the optional "Date" (the earliest selectable day) and "SelectDate"
 * extras and uses now for either one that is missing. A tap writes the chosen day into the
 * launching Intent under "Date" and finishes with RESULT_OK.
 */
package com.jalvetix.smeclient.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ChooseDateActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_choose_date);

		Calendar date = (Calendar) getIntent().getSerializableExtra("Date");
		if(date == null) date = Calendar.getInstance();

		Calendar selectDate = (Calendar) getIntent().getSerializableExtra("SelectDate");
		if(selectDate == null) selectDate = Calendar.getInstance();



		ListView list = (ListView)findView(R.id.list);
		MonthAdapter adapter = new MonthAdapter(this, 24, date, selectDate);

		list.setAdapter(adapter);
	}

	class MonthAdapter extends BaseAdapter {

		int count = 0;
		BaseActivity activity;
		int year = 0;
		int month = 0;
		int date = 0;
		Calendar selectedCalendar ;

		/**
		 * Only the year, month and day of now are kept; together they mark the first day that can
		 * be selected.
		 */
		MonthAdapter(BaseActivity activity, int count, Calendar now, Calendar selectdDate){
			this.activity = activity;
			this.count = count;
			this.selectedCalendar = selectdDate;
			year = now.get(Calendar.YEAR);
			month = now.get(Calendar.MONTH);
			date = now.get(Calendar.DATE);
		}

		@Override
		public int getCount() {
			return count;
		}


		@Override
		public Calendar getItem(int position) {
			// Rows count from the current month, whatever the earliest date is. Day 1 is set so
			// that DAY_OF_WEEK in getView gives the weekday of the first of the month.
			Calendar date = Calendar.getInstance();
			date.set(Calendar.DATE, 1);
			date.add(Calendar.MONTH, position);
			return date;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if(convertView == null){
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_month, parent, false);
			}

			final Calendar cal = getItem(position);

			TextView monthView = (TextView) convertView.findViewById(R.id.txt_month);
			monthView.setText(Html.fromHtml(String.format(Locale.CHINA, "<big>%d</big><small>月</small>", cal.get(Calendar.MONTH) + 1)));
			TextView yearView = (TextView) convertView.findViewById(R.id.txt_year);
			yearView.setText(String.valueOf(cal.get(Calendar.YEAR)));

			LinearLayout dates = (LinearLayout)convertView.findViewById(R.id.dates);
			// Cells are collected row by row from the layout. Each cell's first child is its
			// CheckedTextView, so an index in this list is a grid position.
			List<CheckedTextView> dayViews = new ArrayList<CheckedTextView>();
			for(int i = 0; i < dates.getChildCount(); i++){
				LinearLayout datesLine = (LinearLayout)dates.getChildAt(i);
				for(int j = 0; j < datesLine.getChildCount(); j++){

					ViewGroup linearGroup=(ViewGroup) datesLine.getChildAt(j);
					CheckedTextView dayView = (CheckedTextView) linearGroup.getChildAt(0);
					dayViews.add(dayView);
				}
			}
			for(TextView dayView : dayViews){
				dayView.setVisibility(View.INVISIBLE);
			}

			int week = cal.get(Calendar.DAY_OF_WEEK);
			int max = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			for(int i = 1; i <= max; i++){
				final int val = i;
				// DAY_OF_WEEK runs from 1 (Sunday) to 7, so cell 0 is a Sunday. If the month
				// starts on a Wednesday (4), day 1 goes to cell 3 and day 10 to cell 12.
				int tvPos = week + i - 2;
				CheckedTextView dayView = dayViews.get(tvPos);
				dayView.setText(String.valueOf(i));
				dayView.setVisibility(View.VISIBLE);
				Calendar calendar = (Calendar) cal.clone();
				calendar.set(Calendar.DATE, i);
				boolean isToday = (calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
								&& calendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)
								&& calendar.get(Calendar.DAY_OF_MONTH) == Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

				dayView.setBackgroundResource(isToday ? R.drawable.bg_month_item_today : R.drawable.bg_month_item);


				// A day is enabled if its month is after the earliest date's month, or if it is in
				// that month and on or after that day. For example, with an earliest date of 15
				// March, 14 March is disabled and 15 March is enabled.
				boolean isEnable = cal.get(Calendar.YEAR) > year
						|| (cal.get(Calendar.YEAR) == year && cal.get(Calendar.MONTH) > month)
						|| (cal.get(Calendar.YEAR) == year && cal.get(Calendar.MONTH) == month && i >= date);
				dayView.setEnabled(isEnable);

				boolean checked = calendar.get(Calendar.YEAR) == selectedCalendar.get(Calendar.YEAR)
						&& calendar.get(Calendar.MONTH) == selectedCalendar.get(Calendar.MONTH)
						&& calendar.get(Calendar.DAY_OF_MONTH) == selectedCalendar.get(Calendar.DAY_OF_MONTH) ;
				dayView.setChecked(checked);

				dayView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener works on a clone so that cal stays at the first of the
						// month for the other cells' listeners.
						Calendar calendar = (Calendar) cal.clone();
						calendar.set(Calendar.DATE, val);
						Intent intent = activity.getIntent();
						intent.putExtra("Date", calendar);

						setResult(RESULT_OK, intent);

						activity.finish();
					}
				});
			}
			return convertView;
		}



	}
}
