/*
 * Fills the width by height given at construction with opaque white, ignoring its bounds. The
 * skins extend it: they call this draw first, then add their lines over it with the shared paint
 * and style.
 */
package com.jalvetix.smeclient.widget.wheelview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Plain background of a WheelView: white.
 */
public class WheelDrawable extends Drawable {

    protected final int width;
    protected final int height;
    protected final WheelView.WheelViewStyle style;
    protected final Paint paint = new Paint();

    public WheelDrawable(int width, int height, WheelView.WheelViewStyle style) {
        this.width = width;
        this.height = height;
        this.style = style;
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(0xFFFFFFFF);
        canvas.drawRect(0, 0, width, height, paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Reported as opaque because every pixel it covers is filled with solid white.
        return PixelFormat.OPAQUE;
    }
}
