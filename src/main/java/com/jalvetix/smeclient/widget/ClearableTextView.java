package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A text whose end drawable (when the layout gives one) clears it when tapped; a tap elsewhere is a
 * plain click (to choose a value).
 */
public class ClearableTextView extends AppCompatTextView {

    public ClearableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tapsEndDrawable(this, event)) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    static boolean tapsEndDrawable(TextView view, MotionEvent event) {
        Drawable end = view.getCompoundDrawables()[2];
        return end != null && event.getAction() == MotionEvent.ACTION_UP && view.length() > 0
                && event.getX() >= view.getWidth() - view.getPaddingRight() - end.getBounds().width();
    }
}
