package com.jalvetix.smeclient.widget.wheelview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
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
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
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
