package com.jalvetix.smeclient.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: the items stacked around the selected one in the middle; dragging turns the wheel
 * row by row and the listener hears of each new selection.
 */
public class WheelView extends View {

    public enum Skin {Common, Holo, None}

    public static class WheelViewStyle {
        public int backgroundColor = Color.WHITE;
        public int holoBorderColor = Color.parseColor("#1E6FD9");
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
        public int textSize = 16;
        public int selectedTextSize = 18;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

/**
 * A scroll picker: a list of texts with one selected row, drawn by its skin behind the rows. A tap selects a row;
 * each new selection is reported to the OnWheelItemSelectedListener.
import java.util.ArrayList;
import java.util.List;

/**
 * A picker column: a list of texts of which one is selected (tapping an item selects it and tells the listener).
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

    private static final int WHEEL_SIZE = 5;

    private List<?> mData = new ArrayList<Object>();
    private ArrayWheelAdapter mAdapter;
    private Skin mSkin = Skin.None;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private OnWheelItemSelectedListener mListener;
    private int mSelection;
    private float mLastY;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setOnItemClickListener(new OnItemClickListener() {
    private ArrayWheelAdapter adapter;
    private Skin skin = Skin.None;
    private List<?> data = new ArrayList<Object>();
    private int selection;
    private OnWheelItemSelectedListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position);
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        mAdapter = adapter;
        invalidate();
        mAdapter.mWheel = this;
        this.adapter = adapter;
        setAdapter(adapter);
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        updateBackground();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        updateBackground();
    }

    public void setWheelData(List<?> data) {
        mData = data == null ? new ArrayList<Object>() : data;
        if (mSelection >= mData.size()) {
            mSelection = Math.max(0, mData.size() - 1);
        }
        invalidate();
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

    public void setSelection(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mSelection = position;
        invalidate();
        if (mListener != null) {
            mListener.onItemSelected(position, mData.get(position));
        }
    }

    public Object getSelectionItem() {
        return mData.isEmpty() ? null : mData.get(mSelection);
    }

    public int getWheelCount() {
        return mData.size();
    }

    private float rowHeight() {
        return getHeight() > 0 ? (float) getHeight() / WHEEL_SIZE : 40 * getResources().getDisplayMetrics().density;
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
        if (getWidth() > 0 && getHeight() > 0) {
            int row = (int) rowHeight();
            setBackground(DrawableFactory.createDrawable(mSkin, getWidth(), getHeight(), mStyle, row * (WHEEL_SIZE / 2), row));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        float density = getResources().getDisplayMetrics().scaledDensity;
        for (int i = -WHEEL_SIZE / 2; i <= WHEEL_SIZE / 2; i++) {
            int position = mSelection + i;
            if (position < 0 || position >= mData.size()) {
                continue;
            }
            boolean selected = i == 0;
            mPaint.setColor(selected ? mStyle.selectedTextColor : mStyle.textColor);
            mPaint.setTextSize((selected ? mStyle.selectedTextSize : mStyle.textSize) * density);
            float y = row * (i + WHEEL_SIZE / 2) + row / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            Object item = mData.get(position);
            canvas.drawText(mAdapter != null ? mAdapter.getItemText(item) : String.valueOf(item), getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int rows = (int) ((mLastY - event.getY()) / rowHeight());
                if (rows != 0) {
                    mLastY = event.getY();
                    setSelection(Math.max(0, Math.min(mData.size() - 1, mSelection + rows)));
                }
                return true;
        }
        return super.onTouchEvent(event);
        if (getWidth() > 0) {
            setBackground(DrawableFactory.createDrawable(mSkin, getWidth(), getHeight(), mStyle, 0, 0));
        }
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
    }

    public int getWheelCount() {
        return data.size();
    }

    @Override
    public void setSelection(int position) {
        selection = position;
        adapter.setData(data, selection);
        super.setSelection(position);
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
