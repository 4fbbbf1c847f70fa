package com.jalvetix.smeclient.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker column: a list of texts of which one is selected (tapping an item selects it and tells the listener).
 */
public class WheelView extends ListView {

    public enum Skin {
        Common, Holo, None
    }

    /** Colours and text sizes (sp) of the items and of the selected one. */
    public static class WheelViewStyle {
        public int textColor;
        public int selectedTextColor;
        public float textSize;
        public float selectedTextSize;
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object item);
    }

    private ArrayWheelAdapter adapter;
    private Skin skin = Skin.None;
    private List<?> data = new ArrayList<Object>();
    private int selection;
    private OnWheelItemSelectedListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null); // rows touch, so three of them part the wheel as the skin's lines do
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0 && position <= data.size()) { // not the blank rows
                    setSelection(position - 1);
                }
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
    }

    /** The skin's background (DrawableFactory) is drawn at the view's size. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (adapter != null && adapter.style != null) {
            setBackground(DrawableFactory.createDrawable(skin, w, h, adapter.style, 0, 0));
        }
    }

    public void setStyle(WheelViewStyle style) {
        adapter.style = style;
        adapter.notifyDataSetChanged();
    }

    public void setWheelData(List<?> data) {
        this.data = data;
        selection = 0;
        adapter.setData(data, selection);
        super.setSelection(selection);
    }

    public int getWheelCount() {
        return data.size();
    }

    @Override
    public void setSelection(int position) {
        selection = position;
        adapter.setData(data, selection);
        super.setSelection(position); // the row before it (or the blank) at the top: the chosen row is the middle one
        if (listener != null) {
            listener.onItemSelected(position, getSelectionItem());
        }
    }

    public Object getSelectionItem() {
        return data.isEmpty() ? null : data.get(selection);
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }
}
