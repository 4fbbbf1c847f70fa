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
 * The plain wheel background: the style's background colour.
 */
public class WheelDrawable extends Drawable {

    protected final int mWidth;
    protected final int mHeight;
    protected final WheelView.WheelViewStyle mStyle;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelDrawable(int width, int height, WheelView.WheelViewStyle style) {
        mWidth = width;
        mHeight = height;
        mStyle = style;
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(0xFFFFFFFF);
        canvas.drawRect(0, 0, width, height, paint);
        mPaint.setColor(mStyle.backgroundColor);
        canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
        return PixelFormat.TRANSLUCENT;
    }
}
