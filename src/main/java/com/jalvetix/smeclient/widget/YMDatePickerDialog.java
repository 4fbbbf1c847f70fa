/*
 * Turns the platform date picker dialog into a year-and-month chooser. The day is fixed at
 * construction and the title shows only year and month. After the dialog is shown, its DatePicker
 * is found in the window's view tree, and each of its day fields that holds a View is hidden
 * through reflection.
 */
package com.jalvetix.smeclient.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.jalvetix.util.Logger;

import java.lang.reflect.Field;

public class YMDatePickerDialog extends DatePickerDialog{

	private static final String TAG = YMDatePickerDialog.class.getSimpleName();
	private static final String FIELD_DAY_PICKER = "mDay";
	
	public YMDatePickerDialog(Context context, OnDateSetListener listener,
			int year, int monthOfYear) {
		// Day 1 exists in every month, so any year and month pair makes a valid starting date.
		this(context, listener, year, monthOfYear, 1);
	}

	public YMDatePickerDialog(Context context, OnDateSetListener listener,
			int year, int monthOfYear, int dayOfMonth) {
		super(context, listener, year, monthOfYear, dayOfMonth);
		// monthOfYear is zero-based, so a value of 11 appears as 12月.
		setTitle(year + "年" + (monthOfYear+1) + "月");
	}


	@Override
	public void show() {
		// Showing first makes the dialog create its content, so the DatePicker already exists in
		// the decor view when the search runs.
		super.show();
		DatePicker datePicker = findDatePicker((ViewGroup)getWindow().getDecorView());
		Logger.e("show() -- datePicker is " + datePicker);
		
		if(datePicker != null) {
			//找到DatePicker中的所有子元素
			Class<?> clazz = datePicker.getClass();
			try {
				// getDeclaredFields covers only the concrete picker class, not its superclasses;
				// each declared field whose name starts with mDay and whose type is a View gets
				// hidden.
				Field[] datePickerfFields = clazz.getDeclaredFields();
				for(Field field : datePickerfFields){
					Logger.e("show() -- field.getName is " + field.getName());
					Logger.e("show() -- field.getClass is " + field.getType());
					Logger.e("show() -- " + field.getType().isAssignableFrom(View.class));
					
					//过滤掉非布局属性
					if(field.getName().startsWith(FIELD_DAY_PICKER) && View.class.isAssignableFrom(field.getType())) {
						field.setAccessible(true);
						Object obj = field.get(datePicker);
						if(obj != null){
							View dayPickerView = (View) obj;
							dayPickerView.setVisibility(View.GONE);
						}
					}
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		}

	}
	
	/**
	 * Depth-first search that returns the first DatePicker found, or null when viewGroup is null
	 * or contains none.
	 */
	private DatePicker findDatePicker(ViewGroup viewGroup) {
		Logger.e("findDatePicker() -- viewGroup is " + viewGroup);
		if (viewGroup != null) {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View child = viewGroup.getChildAt(i);
				Logger.e("findDatePicker() -- childView.getClass is " + child.getClass().getSimpleName());
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null) {
						return result;
					}
				}
			}

		}
		return null;
	}
	

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
		setTitle(year + "年" + (month+1) + "月");
    }
}
