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
        if (ClearableTextView.tapsEndDrawable(this, event)) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
        return ClearableTextView.clearTouched(this, event) || super.onTouchEvent(event);
    }
}
