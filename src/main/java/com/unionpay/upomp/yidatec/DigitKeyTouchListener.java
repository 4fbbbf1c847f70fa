package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.unionpay.upomp.yidatec.util.Util2;

/**
 * keyId is both the view id looked up on down and the code sent on down and release. It must name
 * a Button under util, or the cast or background call fails.
 */
public final class DigitKeyTouchListener implements View.OnTouchListener {
    private Util2 util;
    private final int keyId;

    public DigitKeyTouchListener(Util2 util, int keyId) {
        this.util = util;
        this.keyId = keyId;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // 0: ACTION_DOWN, 1: ACTION_UP, 2: ACTION_MOVE
        switch (event.getAction()) {
        case 0:
            Util2.setTouchedButton(util,
                    (Button) util.findViewById(keyId));
            Util2.getTouchedButton(util)
                    .setBackgroundDrawable(Util2
                            .getDrawableFor(
                                    util,
                                    "/res/drawable-hdpi/upomp_soft_keyboard_letter_ispressed.png"));
            Util2.vibrate(util);
            Util2.handleKeyPress(util, keyId);
            break;
        case 1:
            Util2.onKeyReleased(util, keyId,
                    (int) event.getRawX(),
                    (int) event.getRawY());
            break;
        case 2:
            Util2.onEmptyEvent(util, (int) event.getRawX(),
                    (int) event.getRawY());
            break;
        }
        // Every action is consumed, which keeps the button's own click handling out.
        return true;
    }
}
