/*
 * Holds a day number, its rect and a paint that centres text horizontally. hitTest and draw both
 * go by the rect, so a grid lays out its cells by giving each one its bound.
 */
package com.jalvetix.smeclient.widget.calendar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * One day of the calendar grid: its day of month drawn centred in its rect.
 */
public class Cell {

    protected final int mDayOfMonth;
    protected final Rect mBound;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

    public Cell(int dayOfMonth, Rect bound, float textSize) {
        mDayOfMonth = dayOfMonth;
        mBound = bound;
        mPaint.setTextSize(textSize);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getDayOfMonth() {
        return mDayOfMonth;
    }

    public Rect getBound() {
        return mBound;
    }

    public boolean hitTest(int x, int y) {
        return mBound.contains(x, y);
    }

    public void draw(Canvas canvas) {
        // Centres the text vertically. Ascent is negative, so with centerY 50, ascent -30 and
        // descent 8 the baseline is 50 + 11 = 61.
        float y = mBound.centerY() - (mPaint.ascent() + mPaint.descent()) / 2;
        canvas.drawText(String.valueOf(mDayOfMonth), mBound.centerX(), y, mPaint);
    }
}
