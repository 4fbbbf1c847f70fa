/*
 * Gives one soft-keyboard key its press feedback and reports its touches to the keyboard. A down
 * shows the pressed image on the given button, vibrates and sends keyCode; up and move pass raw
 * screen coordinates on.
 */
package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.unionpay.upomp.yidatec.util.Util2;

public final class LetterIKeyTouchListener implements View.OnTouchListener {
    private Util2 keyboard;
    private final Button button;
    private final int keyCode;

    public LetterIKeyTouchListener(Util2 keyboard,
            Button button, int keyCode) {
        this.keyboard = keyboard;
        this.button = button;
        this.keyCode = keyCode;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            button
                    .setBackgroundDrawable(Util2
                            .getDrawableFor(
                                    keyboard,
                                    "/res/drawable-hdpi/upomp_soft_keyboard_letter_ispressed.png"));
            Util2.vibrate(keyboard);
            Util2.handleKeyPress(keyboard, keyCode);
            break;
        case MotionEvent.ACTION_UP:
            // Release reports the button's view id rather than keyCode, so the two values may
            // differ.
            Util2.onKeyReleased(keyboard, button.getId(),
                    (int) event.getRawX(),
                    (int) event.getRawY());
            break;
        case MotionEvent.ACTION_MOVE:
            Util2.onKeyMoved(keyboard, (int) event.getRawX(),
                    (int) event.getRawY());
            break;
        }
        // Returning true for every action, including unhandled ones, keeps this listener receiving
        // the rest of the gesture after the down.
        return true;
    }
}
