package com.jalvetix.smeclient.common;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its font to fit the measured width. It never grows past the size it had
 * when constructed.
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
        // This is captured once. Every measure pass restarts from it, so the text can grow back
        // when it gets shorter.
        mOriginalTextSize = getTextSize();
    }

    /*
     * Re size the font so the specified text fits in the text box
     * assuming the text box is the specified width.
     */
    private void refitText(String text, int textWidth) { 
        if (textWidth <= 0)
            return;
        // The width available to the text, excluding padding.
        int targetWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
        mTestPaint.set(this.getPaint());
        mTestPaint.setTextSize(mOriginalTextSize);
        float hi = mOriginalTextSize;
        float lo = 10;
        final float threshold = 0.5f; // How close we have to be
        
        float size = mTestPaint.measureText(text);
        // The text already fits at the original size, so that size is kept.
        if (size < targetWidth)
            return;

        // Binary search between 10px and the original size until the gap is at most 0.5px. lo
        // holds the largest size known to fit; 10px is assumed to fit without being measured.
        while((hi - lo) > threshold) {
            float target = (hi+lo)/2;
            mTestPaint.setTextSize(target);
            if(mTestPaint.measureText(text) >= targetWidth) 
                hi = target; // too big
            else
                lo = target; // too small
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);
    }
    
    @Override    
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Get the width and setup the text item
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mOriginalTextSize);
        // The size was reset to the original just above, so a shrink from an earlier pass does not
        // persist.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);

        refitText(this.getText().toString(), parentWidth);
    }
}
