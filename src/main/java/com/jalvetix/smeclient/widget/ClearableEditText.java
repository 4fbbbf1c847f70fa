package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText showing a clear mark at its end while it holds text; touching the mark empties it.
 */
public class ClearableEditText extends EditText {

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable clearMark = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        clearMark.setBounds(0, 0, clearMark.getIntrinsicWidth() / 2, clearMark.getIntrinsicHeight() / 2);
        addTextChangedListener(new ClearableTextView.ClearMarkWatcher(this, clearMark));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return ClearableTextView.clearTouched(this, event) || super.onTouchEvent(event);
    }
}
