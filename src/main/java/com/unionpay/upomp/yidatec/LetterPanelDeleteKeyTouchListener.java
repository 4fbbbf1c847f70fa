package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;

import com.unionpay.upomp.yidatec.util.Util2;

/**
 * Touch handler for the delete key. Key code 101 is fixed here, and the button comes from
 * getDeleteButton, not from v.
 */
public final class LetterPanelDeleteKeyTouchListener implements View.OnTouchListener {
    private Util2 util;

    public LetterPanelDeleteKeyTouchListener(Util2 util) {
        this.util = util;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            Util2.getDeleteButton(this.util).setBackgroundDrawable(Util2.getDrawableFor(this.util,
                    "/res/drawable-hdpi/upomp_soft_keyboard_del_ispressed.png"));
            Util2.vibrate(this.util);
            Util2.handleKeyPress(this.util, 101);
            break;
        case MotionEvent.ACTION_UP:
            Util2.onKeyReleased(this.util, Util2.getDeleteButton(this.util).getId(), (int) event.getRawX(), (int)
                    event.getRawY());
            break;
        case MotionEvent.ACTION_MOVE:
            Util2.onEmptyEvent(this.util, (int) event.getRawX(), (int) event.getRawY());
            break;
        }
        // Always true, so this listener receives the whole down, move and up sequence and the
        // button's default handling is skipped.
        return true;
    }
}
