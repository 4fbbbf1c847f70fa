package com.jalvetix.smeclient.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

/**
 * A scroll picker: a list of texts with one selected row, drawn by its skin behind the rows. A tap selects a row;
 * each new selection is reported to the OnWheelItemSelectedListener.
 */
public class WheelView extends ListView {

    public enum Skin {
        Common, Holo, None
    }

    /** Colours and sizes of the rows (sizes in sp); the selected row uses the selected ones. */
    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int holoBorderColor = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        public int textSize = -1;
        public int selectedTextSize = -1;
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object item);
    }

    private ArrayWheelAdapter mAdapter;
    private Skin mSkin = Skin.None;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private OnWheelItemSelectedListener mListener;
    private int mSelection;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position);
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        mAdapter = adapter;
        mAdapter.mWheel = this;
        setAdapter(adapter);
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        updateBackground();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        updateBackground();
        mAdapter.notifyDataSetChanged();
    }

    WheelViewStyle getStyle() {
        return mStyle;
    }

    public void setWheelData(List<String> data) {
        mAdapter.setData(data);
        mSelection = Math.max(0, Math.min(mSelection, data.size() - 1));
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void setSelection(int position) {
        mSelection = position;
        super.setSelection(Math.max(0, position - 1));
        mAdapter.notifyDataSetChanged();
        if (mListener != null) {
            mListener.onItemSelected(position, getSelectionItem());
        }
    }

    int getSelectionPosition() {
        return mSelection;
    }

    public Object getSelectionItem() {
        return mSelection < mAdapter.getCount() ? mAdapter.getItem(mSelection) : null;
    }

    public int getWheelCount() {
        return mAdapter.getCount();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBackground();
    }

    private void updateBackground() {
        if (getWidth() > 0) {
            setBackground(DrawableFactory.createDrawable(mSkin, getWidth(), getHeight(), mStyle, 0, 0));
        }
    }
}
