package com.jalvetix.smeclient.widget.wheelview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The plain wheel background: the style's background colour.
 * Plain wheel background: the style's background colour (white when unset).
 */
public class WheelDrawable extends Drawable {

    protected final int mWidth;
    protected final int mHeight;
    protected final WheelView.WheelViewStyle mStyle;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mPaint = new Paint();

    public WheelDrawable(int width, int height, WheelView.WheelViewStyle style) {
        mWidth = width;
        mHeight = height;
        mStyle = style;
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
        mPaint.setColor(mStyle.backgroundColor);
        mPaint.setColor(mStyle.backgroundColor != -1 ? mStyle.backgroundColor : 0xFFFFFFFF);
        canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawRect(0, 0, width, height, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
        return PixelFormat.OPAQUE;
    }
}
