/*
 * Keeps the text size given at construction as an upper bound. After each layout and each text
 * change, it steps the size down one pixel at a time from that bound until the one-line text fits
 * between the paddings or the size reaches 8 px.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A one-line text that shrinks its text size until the text fits its width.
 */
public class AutoTextView extends AppCompatTextView {

    private float mMaxTextSize;

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = getTextSize();
        setSingleLine(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fit();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // mMaxTextSize is still 0 while the superclass constructor runs, so text set from there is
        // not fitted.
        if (mMaxTextSize > 0) {
            fit();
        }
    }

    private void fit() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return;
        }
        // Starting again from the maximum each time lets a shorter text grow back to full size.
        float size = mMaxTextSize;
        getPaint().setTextSize(size);
        while (size > 8 && getPaint().measureText(getText().toString()) > width) {
            size -= 1;
            getPaint().setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
