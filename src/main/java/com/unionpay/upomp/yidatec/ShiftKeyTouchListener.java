/*
 * Handles touches on the shift key. A press swaps in the shift pressed image, vibrates and sends
 * key code 100, while a release or a move hands the raw screen position to the keyboard.
 */
package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;

import com.unionpay.upomp.yidatec.util.Util2;

public final class ShiftKeyTouchListener implements View.OnTouchListener {
    private Util2 keyboard;

    public ShiftKeyTouchListener(Util2 keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event){
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Util2.getShiftButton(this.keyboard).setBackgroundDrawable(Util2.getDrawableFor(this.keyboard,
                        "/res/drawable-hdpi/upomp_soft_keyboard_shift_ispressed.png"));
                Util2.vibrate(this.keyboard);
                Util2.handleKeyPress(this.keyboard, 100);
                break;
            case MotionEvent.ACTION_UP:
                Util2.onKeyReleased(this.keyboard, Util2.getShiftButton(this.keyboard).getId(), (int) event.getRawX(), (int)
                        event.getRawY());
                break;
            case MotionEvent.ACTION_MOVE:
                Util2.onKeyMoved(this.keyboard, (int) event.getRawX(), (int) event.getRawY());
                break;
        }
        return true;
    }
}
