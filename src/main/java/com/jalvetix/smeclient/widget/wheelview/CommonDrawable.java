package com.jalvetix.smeclient.widget.wheelview;

import android.graphics.Canvas;

/**
 * Common wheel background: a grey band over the middle third, where the selected row sits.
 */
public class CommonDrawable extends WheelDrawable {

    private final int mBgMargin;

    public CommonDrawable(int width, int height, WheelView.WheelViewStyle style, int lineMargin, int bgMargin) {
        super(width, height, style);
        mBgMargin = bgMargin;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        mPaint.setColor(0xFFEEEEEE);
        canvas.drawRect(mBgMargin, mHeight / 3f, mWidth - mBgMargin, mHeight * 2 / 3f, mPaint);
    }
}
