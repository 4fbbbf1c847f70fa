package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.unionpay.upomp.yidatec.util.Util1;

/**
 * Digit key, same as PinPadFirstRowKeyTouchListener. The pressed image and vibration come on touch
 * down; the digit from the button label is sent on release, so one tap sends one digit.
 */
public final class PinPadSecondRowKeyTouchListener implements View.OnTouchListener {

    private final Button button;
    private Util1 pinPad;

    public PinPadSecondRowKeyTouchListener(
            Util1 pinPad,
            final Button button) {
        this.pinPad = pinPad;
        this.button = button;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            button.setBackgroundDrawable(ValidationUtils
                    .loadDrawable("/res/drawable-hdpi/upomp_soft_keyboard_letter_ispressed.png"));
           
            Util1.vibrate(pinPad);
            break;
        case MotionEvent.ACTION_UP:
            // The label must parse as an integer; PinPadHandler treats values 0-9 as typed digits.
            pinPad.keyHandler.sendEmptyMessage(Integer.parseInt((String) button
                    .getText()));

            button.setBackgroundDrawable(ValidationUtils
                    .loadDrawable("/res/drawable-hdpi/upomp_soft_keyboard_letter.png"));
            break;
            
        default:
            break;
        }
        return false;
    }

}
