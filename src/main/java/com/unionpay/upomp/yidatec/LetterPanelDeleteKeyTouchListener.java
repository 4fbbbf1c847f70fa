/*
 * Handles touches on the delete key, which is fetched from the keyboard through getDeleteButton on
 * each press and release instead of being held here. A press shows the delete pressed image,
 * vibrates and sends key code 101.
 */
package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;

import com.unionpay.upomp.yidatec.util.Util2;

public final class LetterPanelDeleteKeyTouchListener implements View.OnTouchListener {
    private Util2 keyboard;

    public LetterPanelDeleteKeyTouchListener(Util2 keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            Util2.getDeleteButton(this.keyboard).setBackgroundDrawable(Util2.getDrawableFor(this.keyboard,
                    "/res/drawable-hdpi/upomp_soft_keyboard_del_ispressed.png"));
            Util2.vibrate(this.keyboard);
            Util2.handleKeyPress(this.keyboard, 101);
            break;
        case MotionEvent.ACTION_UP:
            Util2.onKeyReleased(this.keyboard, Util2.getDeleteButton(this.keyboard).getId(), (int) event.getRawX(), (int)
                    event.getRawY());
            break;
        case MotionEvent.ACTION_MOVE:
            Util2.onKeyMoved(this.keyboard, (int) event.getRawX(), (int) event.getRawY());
            break;
        }
        return true;
    }
}
