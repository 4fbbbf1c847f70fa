package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;

import com.unionpay.upomp.yidatec.util.Util2;

public final class SpaceKeyTouchListener implements View.OnTouchListener {
    private Util2 util;

    public SpaceKeyTouchListener(Util2 util) {
        this.util = util;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // 0: ACTION_DOWN, 1: ACTION_UP, 2: ACTION_MOVE
        switch (event.getAction()) {
        // Space always reports the fixed code 105 on down, while release reports the space
        // button's view id.
        case 0:
            Util2.getSpaceButton(util)
                    .setBackgroundDrawable(Util2
                            .getDrawableFor(
                                    util,
                                    "/res/drawable-hdpi/upomp_soft_keyboard_space_ispressed.png"));
            Util2.vibrate(util);
            Util2.handleKeyPress(util, 105);
            break;
        case 1:
            Util2.onKeyReleased(util,
                    Util2.getSpaceButton(util).getId(),
                    (int) event.getRawX(),
                    (int) event.getRawY());
            // Only the space key dismisses the popup here, and only after its release has been
            // dispatched.
            util.previewPopup.dismiss();
            break;
        case 2:
            Util2.onEmptyEvent(util, (int) event.getRawX(),
                    (int) event.getRawY());
            break;
        }
        // Returning true for every action keeps the button's own touch handling from running.
        return true;
    }
}
