package com.jalvetix.smeclient.widget.wheelview;

import android.content.Context;

/**
 * Shows each item of a WheelView as its text.
 */
public class ArrayWheelAdapter {

    protected final Context mContext;

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    public String getItemText(Object item) {
        return String.valueOf(item);
    }
}
