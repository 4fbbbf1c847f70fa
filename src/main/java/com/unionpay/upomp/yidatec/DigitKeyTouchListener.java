package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;

import com.unionpay.upomp.yidatec.util.Util2;

/**
 * keyId is both the view id looked up on down and the code sent on down and release. It must name
 * a Button under keyboard, or the cast or background call fails.
 */
public final class DigitKeyTouchListener implements View.OnTouchListener {
    private Util2 keyboard;
    private final int keyId;

    public DigitKeyTouchListener(Util2 keyboard, int keyId) {
        this.keyboard = keyboard;
        this.keyId = keyId;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            Util2.setTouchedButton(keyboard,
                    keyboard.findViewById(keyId));
            Util2.getTouchedButton(keyboard)
                    .setBackgroundDrawable(Util2
                            .getDrawableFor(
                                    keyboard,
                                    "/res/drawable-hdpi/upomp_soft_keyboard_letter_ispressed.png"));
            Util2.vibrate(keyboard);
            Util2.handleKeyPress(keyboard, keyId);
            break;
        case MotionEvent.ACTION_UP:
            Util2.onKeyReleased(keyboard, keyId,
                    (int) event.getRawX(),
                    (int) event.getRawY());
            break;
        case MotionEvent.ACTION_MOVE:
            Util2.onKeyMoved(keyboard, (int) event.getRawX(),
                    (int) event.getRawY());
            break;
        }
        // Every action is consumed, which keeps the button's own click handling out.
        return true;
    }
}
