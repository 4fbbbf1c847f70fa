package com.jalvetix.smeclient.widget.wheelview;

import android.graphics.Canvas;
import android.graphics.Color;

/**
 * The common wheel background: the background colour with a lighter band behind the selected row
 * (between lineMargin from the top and lineMargin + rowHeight).
 */
public class CommonDrawable extends WheelDrawable {

    private final int mLineMargin;
    private final int mRowHeight;

    public CommonDrawable(int width, int height, WheelView.WheelViewStyle style, int lineMargin, int rowHeight) {
        super(width, height, style);
        mLineMargin = lineMargin;
        mRowHeight = rowHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        mPaint.setColor(Color.parseColor("#F0F0F0"));
        canvas.drawRect(0, mLineMargin, mWidth, mLineMargin + mRowHeight, mPaint);
    }
}
