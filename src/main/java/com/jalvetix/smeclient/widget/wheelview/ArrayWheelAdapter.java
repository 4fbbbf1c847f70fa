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
 * The items of a WheelView as centred texts, the selected one in the style's selected colour and size.
 */
public class ArrayWheelAdapter extends BaseAdapter {

    private final Context context;
    private List<?> data = new ArrayList<Object>();
    private int selection;
    WheelView.WheelViewStyle style;

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    void setData(List<?> data, int selection) {
        this.data = data;
        this.selection = selection;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
        return data.get(position);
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
        TextView text = convertView == null ? new TextView(context) : (TextView) convertView;
        text.setGravity(Gravity.CENTER);
        text.setText(String.valueOf(data.get(position)));
        if (style != null) {
            boolean selected = position == selection;
            text.setTextColor(selected ? style.selectedTextColor : style.textColor);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? style.selectedTextSize : style.textSize);
        }
        return text;
    }
}
