package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;

import com.unionpay.upomp.yidatec.util.Util2;

public final class OkKeyTouchListener implements View.OnTouchListener {
    private Util2 util;

    public OkKeyTouchListener(Util2 util) {
        this.util = util;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // 0: ACTION_DOWN, 1: ACTION_UP, 2: ACTION_MOVE
        switch (event.getAction()) {
        // OK always reports the fixed code 107 on down; release reports the OK button's view id.
        case 0:
            Util2.getConfirmButton(util)
                    .setBackgroundDrawable(Util2
                            .getDrawableFor(
                                    util,
                                    "/res/drawable-hdpi/upomp_soft_keyboard_okchange_ispressed.png"));
            Util2.vibrate(util);
            Util2.handleKeyPress(util, 107);
            break;
        case 1:
            Util2.onKeyReleased(util, Util2.getConfirmButton(util).getId(),
                    (int) event.getRawX(),
                    (int) event.getRawY());
            break;
        case 2:
            Util2.onEmptyEvent(util, (int) event.getRawX(),
                    (int) event.getRawY());
            break;
        }
        // Returning true means the button's own onTouchEvent never runs, so it neither clicks nor
        // shows its built-in pressed state.
        return true;
    }
}
