package com.jalvetix.smeclient.widget.wheelview;

import android.graphics.Canvas;

/**
 * The holo wheel background: the background colour and two border lines around the selected row.
 * Holo wheel background: two lines around the middle third, where the selected row sits.
 */
public class HoloDrawable extends WheelDrawable {

    private final int mLineMargin;
    private final int mRowHeight;

    public HoloDrawable(int width, int height, WheelView.WheelViewStyle style, int lineMargin, int rowHeight) {
        super(width, height, style);
        mLineMargin = lineMargin;
        mRowHeight = rowHeight;

    public HoloDrawable(int width, int height, WheelView.WheelViewStyle style, int lineMargin, int bgMargin) {
        super(width, height, style);
        mLineMargin = lineMargin;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        mPaint.setColor(mStyle.holoBorderColor);
        mPaint.setStrokeWidth(2);
        canvas.drawLine(0, mLineMargin, mWidth, mLineMargin, mPaint);
        canvas.drawLine(0, mLineMargin + mRowHeight, mWidth, mLineMargin + mRowHeight, mPaint);
        mPaint.setColor(mStyle.holoBorderColor != -1 ? mStyle.holoBorderColor : 0xFF83CDE6);
        mPaint.setStrokeWidth(3);
        canvas.drawLine(mLineMargin, mHeight / 3f, mWidth - mLineMargin, mHeight / 3f, mPaint);
        canvas.drawLine(mLineMargin, mHeight * 2 / 3f, mWidth - mLineMargin, mHeight * 2 / 3f, mPaint);
    }
}
