package com.jalvetix.smeclient.widget.wheelview;

import android.graphics.Canvas;

/**
 * Holo wheel background: two lines around the middle third, where the selected row sits.
 */
public class HoloDrawable extends WheelDrawable {

    private final int mLineMargin;

    public HoloDrawable(int width, int height, WheelView.WheelViewStyle style, int lineMargin, int bgMargin) {
        super(width, height, style);
        mLineMargin = lineMargin;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        mPaint.setColor(mStyle.holoBorderColor != -1 ? mStyle.holoBorderColor : 0xFF83CDE6);
        mPaint.setStrokeWidth(3);
        canvas.drawLine(mLineMargin, mHeight / 3f, mWidth - mLineMargin, mHeight / 3f, mPaint);
        canvas.drawLine(mLineMargin, mHeight * 2 / 3f, mWidth - mLineMargin, mHeight * 2 / 3f, mPaint);
    }
}
