package com.jalvetix.smeclient.widget.wheelview;

import android.content.Context;

/**
 * Shows each item of a WheelView as its text.
 */
public class ArrayWheelAdapter {

    protected final Context mContext;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of texts for a WheelView, in the wheel's style; the selected row stands out.
 */
public class ArrayWheelAdapter extends BaseAdapter {

    private final Context mContext;
    private List<String> mData = new ArrayList<String>();
    WheelView mWheel;

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    public String getItemText(Object item) {
        return String.valueOf(item);
    void setData(List<String> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        boolean selected = mWheel != null && position == mWheel.getSelectionPosition();
        WheelView.WheelViewStyle style = mWheel != null ? mWheel.getStyle() : new WheelView.WheelViewStyle();
        int size = selected ? style.selectedTextSize : style.textSize;
        int color = selected ? style.selectedTextColor : style.textColor;
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 16, 0, 16);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size > 0 ? size : 16);
        text.setTextColor(color != -1 ? color : selected ? Color.BLACK : Color.GRAY);
        text.setText(mData.get(position));
        return text;
    }
}
