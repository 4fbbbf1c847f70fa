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

/**
 * Common wheel background: a grey band over the middle third, where the selected row sits.
 */
public class CommonDrawable extends WheelDrawable {

    private final int mBgMargin;

    public CommonDrawable(int width, int height, WheelView.WheelViewStyle style, int lineMargin, int bgMargin) {
        super(width, height, style);
        mBgMargin = bgMargin;

/**
 * Common skin of a WheelView: the plain background with two lines in the selected colour across the middle,
 * line_margin in from the sides.
 */
public class CommonDrawable extends WheelDrawable {

    private final int lineMargin;

    public CommonDrawable(int width, int height, WheelView.WheelViewStyle style, int line_margin, int bg_margin) {
        super(width, height, style);
        this.lineMargin = line_margin;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        mPaint.setColor(Color.parseColor("#F0F0F0"));
        canvas.drawRect(0, mLineMargin, mWidth, mLineMargin + mRowHeight, mPaint);
        mPaint.setColor(0xFFEEEEEE);
        canvas.drawRect(mBgMargin, mHeight / 3f, mWidth - mBgMargin, mHeight * 2 / 3f, mPaint);
        paint.setColor(style.selectedTextColor);
        canvas.drawLine(lineMargin, height / 3f, width - lineMargin, height / 3f, paint);
        canvas.drawLine(lineMargin, height * 2 / 3f, width - lineMargin, height * 2 / 3f, paint);
    }
}
