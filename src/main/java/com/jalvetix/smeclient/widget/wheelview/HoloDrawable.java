package com.jalvetix.smeclient.widget.wheelview;

import android.graphics.Canvas;

/**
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
        paint.setColor(style.selectedTextColor);
        canvas.drawLine(lineMargin, height / 3f, width - lineMargin, height / 3f, paint);
        canvas.drawLine(lineMargin, height * 2 / 3f, width - lineMargin, height * 2 / 3f, paint);
    }
}
