package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An edit box whose end drawable (when the layout gives one) clears the text when tapped.
 */
public class ClearableEditText extends AppCompatEditText {

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ClearableTextView.tapsEndDrawable(this, event)) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
