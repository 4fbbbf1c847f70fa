/*
 * Drives the keyboard's confirm key. A down shows its pressed image, vibrates and sends the fixed
 * code 107, while up and move pass raw screen coordinates to the keyboard. The button is fetched
 * from the keyboard on each event rather than held here.
 */
package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;

import com.unionpay.upomp.yidatec.util.Util2;

public final class OkKeyTouchListener implements View.OnTouchListener {
    private Util2 keyboard;

    public OkKeyTouchListener(Util2 keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            Util2.getConfirmButton(keyboard)
                    .setBackgroundDrawable(Util2
                            .getDrawableFor(
                                    keyboard,
                                    "/res/drawable-hdpi/upomp_soft_keyboard_okchange_ispressed.png"));
            Util2.vibrate(keyboard);
            Util2.handleKeyPress(keyboard, 107);
            break;
        case MotionEvent.ACTION_UP:
            // The release is reported under the confirm button's view id, which need not equal
            // 107.
            Util2.onKeyReleased(keyboard, Util2.getConfirmButton(keyboard).getId(),
                    (int) event.getRawX(),
                    (int) event.getRawY());
            break;
        case MotionEvent.ACTION_MOVE:
            Util2.onKeyMoved(keyboard, (int) event.getRawX(),
                    (int) event.getRawY());
            break;
        }
        // Consuming every action keeps the rest of the gesture arriving after the down.
        return true;
    }
}
