/*
 * Drives the keyboard's space key. A down shows its pressed image, vibrates and sends the fixed
 * code 105, while up and move pass raw screen coordinates to the keyboard. The button is fetched
 * from the keyboard on each event.
 */
package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;

import com.unionpay.upomp.yidatec.util.Util2;

public final class SpaceKeyTouchListener implements View.OnTouchListener {
    private Util2 keyboard;

    public SpaceKeyTouchListener(Util2 keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            Util2.getSpaceButton(keyboard)
                    .setBackgroundDrawable(Util2
                            .getDrawableFor(
                                    keyboard,
                                    "/res/drawable-hdpi/upomp_soft_keyboard_space_ispressed.png"));
            Util2.vibrate(keyboard);
            Util2.handleKeyPress(keyboard, 105);
            break;
        case MotionEvent.ACTION_UP:
            Util2.onKeyReleased(keyboard,
                    Util2.getSpaceButton(keyboard).getId(),
                    (int) event.getRawX(),
                    (int) event.getRawY());
            // Unlike the letter keys, the space key's release also dismisses the keyboard's
            // preview popup, after onKeyReleased has run.
            keyboard.previewPopup.dismiss();
            break;
        case MotionEvent.ACTION_MOVE:
            Util2.onKeyMoved(keyboard, (int) event.getRawX(),
                    (int) event.getRawY());
            break;
        }
        // Returning true consumes every action so the move and up events keep arriving.
        return true;
    }
}
