/*
 * Touch listener for a digit key labelled with its own number: touch down sets the pressed image
 * and vibrates, release parses the label into the message code for pinPad.keyHandler and then
 * restores the normal image.
 */
package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.unionpay.upomp.yidatec.util.Util1;

/**
 * Digit key identical in behaviour to PinPadFirstRowKeyTouchListener. It returns false, so the
 * touch also reaches the button's default handling.
 */
public final class PinPadThirdRowKeyTouchListener implements View.OnTouchListener {
    private final Button button;
    private Util1 pinPad;

    public PinPadThirdRowKeyTouchListener(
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
            // The label must be a String with a decimal integer, otherwise the cast or parse
            // throws inside onTouch; codes 0 to 9 are the ones PinPadHandler treats as entered
            // digits.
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
