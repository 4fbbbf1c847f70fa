package com.jalvetix.smeclient.widget.wheelview;

import android.graphics.Canvas;

/**
 * The holo wheel background: the background colour and two border lines around the selected row.
 */
public class HoloDrawable extends WheelDrawable {

    private final int mLineMargin;
    private final int mRowHeight;

    public HoloDrawable(int width, int height, WheelView.WheelViewStyle style, int lineMargin, int rowHeight) {
        super(width, height, style);
        mLineMargin = lineMargin;
        mRowHeight = rowHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        mPaint.setColor(mStyle.holoBorderColor);
        mPaint.setStrokeWidth(2);
        canvas.drawLine(0, mLineMargin, mWidth, mLineMargin, mPaint);
        canvas.drawLine(0, mLineMargin + mRowHeight, mWidth, mLineMargin + mRowHeight, mPaint);
    }
}
