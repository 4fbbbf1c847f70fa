package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.unionpay.upomp.yidatec.util.Util2;

/**
 * Same behaviour as LetterQKeyTouchListener: the key is sent on press, and the touch is consumed so
 * later MOVE and UP events come back here.
 */
public final class LetterAKeyTouchListener implements View.OnTouchListener {

    private final Button button;
    private final int keyCode;
    private Util2 keyboard;

    public LetterAKeyTouchListener(
            Util2 keyboard,
            final Button button,
            final int keyCode) {
        this.keyboard = keyboard;
        this.button = button;
        this.keyCode = keyCode;
    }

    @Override
    public final boolean onTouch(View v,  MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            button.setBackgroundDrawable(Util2.getDrawableFor(keyboard,
                            "/res/drawable-hdpi/upomp_soft_keyboard_letter_ispressed.png"));

            Util2.vibrate(keyboard);

            Util2.handleKeyPress(keyboard, keyCode);

            break;
        case MotionEvent.ACTION_MOVE:

            // Raw coordinates are passed so the finger's position is tracked in screen terms.
            Util2.onKeyMoved(keyboard, (int) event.getRawX(), (int) event.getRawY());

            break;
        case MotionEvent.ACTION_UP:

            // No key is sent on release; the button id and final position go to
            // Util2.onKeyReleased.
            Util2.onKeyReleased(keyboard, button.getId(), (int) event.getRawX(),
                    (int) event.getRawY());

            break;
        default:
            break;
        }
        return true;
    }
}
