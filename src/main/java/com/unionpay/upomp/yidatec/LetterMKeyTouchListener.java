/*
 * Handles touches on one soft-keyboard key. A press shows the pressed letter image, vibrates and
 * sends the fixed keyCode to the keyboard. Moves report the raw pointer position, and a release
 * reports the button id with that position.
 */
package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.unionpay.upomp.yidatec.util.Util2;

public final class LetterMKeyTouchListener implements View.OnTouchListener {
    private final int keyCode;
    private final Button button;
    private Util2 keyboard;

    public LetterMKeyTouchListener(Util2 keyboard, Button button, int keyCode) {
        this.keyboard = keyboard;
        this.button = button;
        this.keyCode = keyCode;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            this.button.setBackgroundDrawable(Util2.getDrawableFor(this.keyboard, "/res/drawable-hdpi/upomp_soft_keyboard_letter_ispressed.png"));
            Util2.vibrate(this.keyboard);
            Util2.handleKeyPress(this.keyboard, this.keyCode);
            break;
        case MotionEvent.ACTION_UP:
            Util2.onKeyReleased(this.keyboard, this.button.getId(), (int) event.getRawX(), (int)
                    event.getRawY());
            break;
        case MotionEvent.ACTION_MOVE:
            Util2.onKeyMoved(this.keyboard, (int) event.getRawX(), (int) event.getRawY());
            break;
        }
        return true;
    }
}
