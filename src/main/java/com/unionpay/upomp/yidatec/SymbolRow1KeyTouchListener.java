/*
 * Handles touches on a symbol key that holds no separate key code. A press shows the letter
 * pressed image and vibrates before the key is handed to the keyboard, and a release or a move
 * forwards the raw screen position.
 */
package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.unionpay.upomp.yidatec.util.Util2;

public final class SymbolRow1KeyTouchListener implements View.OnTouchListener {
    private final Button button;
    private Util2 keyboard;

    public SymbolRow1KeyTouchListener(Util2 keyboard, Button button) {
        this.keyboard = keyboard;
        this.button = button;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            this.button.setBackgroundDrawable(Util2.getDrawableFor(this.keyboard, "/res/drawable-hdpi/upomp_soft_keyboard_letter_ispressed.png"));
            Util2.vibrate(this.keyboard);
            // The button id doubles as the key code
            Util2.handleKeyPress(this.keyboard, this.button.getId());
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
