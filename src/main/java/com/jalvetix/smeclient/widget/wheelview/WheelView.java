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
    }

    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        mAdapter = adapter;
        invalidate();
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
    }
}
