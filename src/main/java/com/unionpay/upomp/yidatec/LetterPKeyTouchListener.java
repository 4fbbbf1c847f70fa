/*
 * Touch listener for a letter key that hands the whole gesture to Util2: the key code on touch
 * down, each move as raw screen coordinates, and the button id with the final raw position on
 * release.
 */
package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.unionpay.upomp.yidatec.util.Util2;

/**
 * Same behaviour as LetterQKeyTouchListener. The key code is sent on ACTION_DOWN, and true is
 * returned so MOVE and UP for this touch still arrive here.
 */
public final class LetterPKeyTouchListener implements View.OnTouchListener {

    private final Button button;
    private final int keyCode;
    private Util2 keyboard;
    
    public LetterPKeyTouchListener(
            Util2 keyboard,
            final Button button,
            final int keyCode) {
        this.keyboard = keyboard;
        this.button = button;
        this.keyCode = keyCode;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Only the pressed image is set in this listener; it never sets the normal one back.
            button.setBackgroundDrawable(Util2.getDrawableFor(keyboard,
                            "/res/drawable-hdpi/upomp_soft_keyboard_letter_ispressed.png"));

            Util2.vibrate(keyboard);
            Util2.handleKeyPress(keyboard, keyCode);

            break;
        case MotionEvent.ACTION_MOVE:

            // Raw coordinates are screen-based, not relative to the button, and the casts drop the
            // fractional part.
            Util2.onKeyMoved(keyboard, (int) event.getRawX(), (int) event.getRawY());

            break;
        case MotionEvent.ACTION_UP:
            Util2.onKeyReleased(keyboard, button.getId(), (int) event.getRawX(),
                    (int) event.getRawY());
            break;
        default:
            break;
        }
        return true;
    }
}
