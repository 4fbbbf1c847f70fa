/*
 * Touch listener for a letter key: on touch down it shows the pressed image, vibrates and passes
 * the key code to Util2.handleKeyPress, forwards each move to Util2, and on release reports the
 * button id and final position.
 */
package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.unionpay.upomp.yidatec.util.Util2;

public final class LetterQKeyTouchListener implements View.OnTouchListener {

    private final Button button;
    private final int keyCode;
    private Util2 keyboard;

    public LetterQKeyTouchListener(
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
            button.setBackgroundDrawable(Util2.getDrawableFor(keyboard,
                            "/res/drawable-hdpi/upomp_soft_keyboard_letter_ispressed.png"));

            Util2.vibrate(keyboard);

            Util2.handleKeyPress(keyboard, keyCode);

            break;
        case MotionEvent.ACTION_MOVE:

            // Raw screen coordinates are cast to int, dropping any fraction.
            Util2.onKeyMoved(keyboard, (int) event.getRawX(), (int) event.getRawY());

            break;
        case MotionEvent.ACTION_UP:

            // On release, the button id and final screen position go to Util2.onKeyReleased.
            Util2.onKeyReleased(keyboard, button.getId(), (int) event.getRawX(),
                    (int) event.getRawY());

            break;
        default:
            break;
        }
        // Consuming the touch is what makes MOVE and UP for the same gesture come back to this
        // listener.
        return true;
    }
}
