/*
 * A TextWatcher puts the mark in the end compound-drawable slot whenever the text is non-empty and
 * removes it when the text is empty. The touch handler clears the text when a finger lifts over
 * that slot. Both helpers are package-level statics, so ClearableEditText shares the same
 * behaviour.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView showing a clear mark at its end while it holds text; touching the mark empties it.
 */
public class ClearableTextView extends TextView {
    private final Drawable clearMark;

    public ClearableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearMark = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The mark is set to half its intrinsic size. setCompoundDrawables draws with these bounds
        // as they are, so they must be set first.
        clearMark.setBounds(0, 0, clearMark.getIntrinsicWidth() / 2, clearMark.getIntrinsicHeight() / 2);
        addTextChangedListener(new ClearMarkWatcher(this, clearMark));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return clearTouched(this, event) || super.onTouchEvent(event);
    }

    /** Shows the mark while the view has text. */
    static class ClearMarkWatcher implements TextWatcher {
        private final TextView view;
        private final Drawable mark;

        ClearMarkWatcher(TextView view, Drawable mark) {
            this.view = view;
            this.mark = mark;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            Drawable[] drawables = view.getCompoundDrawables();
            // The start, top and bottom drawables are passed back unchanged; only the end slot
            // changes.
            view.setCompoundDrawables(drawables[0], drawables[1], s.length() > 0 ? mark : null, drawables[3]);
        }
    }

    /** Empties the view when a touch ends on its shown clear mark. */
    static boolean clearTouched(TextView view, MotionEvent event) {
        Drawable mark = view.getCompoundDrawables()[2];
        // Only an ACTION_UP over the mark's strip counts: with width 300, right padding 10 and a
        // 24 px mark, any x from 266 clears the text. Returning true consumes the event, so the
        // view's own touch handling is skipped.
        if (mark != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= view.getWidth() - view.getPaddingRight() - mark.getBounds().width()) {
            view.setText("");
            return true;
        }
        return false;
    }
}
