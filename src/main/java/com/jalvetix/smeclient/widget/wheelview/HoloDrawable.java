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
 * Holo skin of a WheelView: the plain background with two lines in the selected colour across the middle,
 * line_margin in from the sides.
 */
public class HoloDrawable extends WheelDrawable {

    private final int lineMargin;

    public HoloDrawable(int width, int height, WheelView.WheelViewStyle style, int line_margin, int bg_margin) {
        super(width, height, style);
        this.lineMargin = line_margin;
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
        paint.setColor(style.selectedTextColor);
        canvas.drawLine(lineMargin, height / 3f, width - lineMargin, height / 3f, paint);
        canvas.drawLine(lineMargin, height * 2 / 3f, width - lineMargin, height * 2 / 3f, paint);
    }
}
