/*
 * Touch listener for a soft-keyboard key with a fixed code: it shows the pressed image and
 * vibrates on touch down, then on release sends the code as an empty message to util.keyHandler
 * and restores the normal image.
 */
package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.unionpay.upomp.yidatec.util.Util1;

public final class KeyCodeTouchListener implements View.OnTouchListener {

    private final Button button;
    private final int keyCode;
    private Util1 util;
    
    public KeyCodeTouchListener(
            Util1 util,
            final Button button,
            final int keyCode) {
        this.util = util;
        this.button = button;
        this.keyCode = keyCode;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            button.setBackgroundDrawable(ValidationUtils
                    .loadDrawable("/res/drawable-hdpi/upomp_soft_keyboard_letter_ispressed.png"));
          
            Util1.vibrate(util);
            break;
        case MotionEvent.ACTION_UP:
            util.keyHandler.sendEmptyMessage(keyCode);
            button.setBackgroundDrawable(ValidationUtils
                    .loadDrawable("/res/drawable-hdpi/upomp_soft_keyboard_letter.png"));
            break;
        default:
            break;
        }
        // Returning false leaves the event to the button's own handling as well.
        return false;
    }

}
