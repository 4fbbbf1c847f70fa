package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.unionpay.upomp.yidatec.util.Util2;

/**
 * Letter-key touch handler. Press shows the pressed image and sends the stored key code, release
 * sends the button id and the raw touch point, and move sends the point.
 */
public final class LetterJKeyTouchListener implements View.OnTouchListener {
    private final int keyCode;
    private final Button button;
    private Util2 util;

    public LetterJKeyTouchListener(Util2 util2, Button button, int keyCode) {
        this.util = util2;
        this.button = button;
        this.keyCode = keyCode;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            this.button.setBackgroundDrawable(Util2.getDrawableFor(this.util, "/res/drawable-hdpi/upomp_soft_keyboard_letter_ispressed.png"));
            Util2.vibrate(this.util);
            Util2.handleKeyPress(this.util, this.keyCode);
            break;
        case MotionEvent.ACTION_UP:
            Util2.onKeyReleased(this.util, this.button.getId(), (int) event.getRawX(), (int)
                    event.getRawY());
            break;
        case MotionEvent.ACTION_MOVE:
            Util2.onEmptyEvent(this.util, (int) event.getRawX(), (int) event.getRawY());
            break;
        }
        // Always true, so this listener owns the whole gesture from down through up, and the
        // button's default touch handling never runs.
        return true;
    }
}
