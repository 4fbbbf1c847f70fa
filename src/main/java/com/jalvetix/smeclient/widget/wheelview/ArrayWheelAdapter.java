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

    /** A blank row before the first item and after the last, so that either can stand in the middle of three. */
    @Override
    public int getCount() {
        return data.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 || position > data.size() ? "" : data.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView == null ? new TextView(context) : (TextView) convertView;
        text.setGravity(Gravity.CENTER);
        text.setHeight(parent.getHeight() / 3); // three rows fill the wheel, as the skin's lines part it
        text.setText(String.valueOf(getItem(position)));
        if (style != null) {
            boolean selected = position == selection + 1;
            text.setTextColor(selected ? style.selectedTextColor : style.textColor);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? style.selectedTextSize : style.textSize);
        }
        return text;
    }
}
