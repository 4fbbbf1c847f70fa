package com.jalvetix.common;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * 自动缩小字号以适应宽度的文本
 */
public class FontFitTextView extends TextView {
    private Paint mTestPaint;
    private float mOriginalTextSize;

    public FontFitTextView(Context context) {
        super(context);
        initialise();
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialise();
    }

    private void initialise() {
        mTestPaint = new Paint();
        // Captured once, in pixels, at construction; it is both the upper bound of the search and
        // the size restored on every measure.
        mOriginalTextSize = getTextSize();
    }

    private void refitText(String text, int textViewWidth) {
        if (textViewWidth <= 0) {
            return;
        }
        // Padding is excluded, so the text must fit the content area only.
        int targetWidth = textViewWidth - getPaddingLeft() - getPaddingRight();
        mTestPaint.setTextSize(mOriginalTextSize);
        float currentTextWidth = mTestPaint.measureText(text);

        // Only ever shrinks; text that fits keeps the original size.
        if (currentTextWidth >= targetWidth) {
            // To get the optimum size, we'll use a binary search between 10 (arbitrary minimum) and the original
            // text size.
            float smallestSize = 10f;
            float largestSize = mOriginalTextSize;
            float currentSize = largestSize;
            final float threshold = 0.5f; // How close we have to be

            // Stops once the bounds are within half a pixel; from 40px this takes about seven
            // halvings.
            while ((largestSize - smallestSize) > threshold) {
                currentSize = (smallestSize + largestSize) / 2;
                mTestPaint.setTextSize(currentSize);

                // A size whose text reaches the target width becomes the new upper bound.
                if (mTestPaint.measureText(text) >= targetWidth) {
                    largestSize = currentSize;} else {
                    smallestSize = currentSize;
                }
            }

            // At the end, we should guarantee that the string fits in the available width with
            // the calculated font size.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, smallestSize);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reset the text size to the original size.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mOriginalTextSize);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // An UNSPECIFIED spec often has size 0, which refitText skips.
        refitText(getText().toString(), View.MeasureSpec.getSize(widthMeasureSpec));
    }
}
