/*
 * Touch listener for a digit key whose value is its own label: touch down shows the pressed image
 * and vibrates, and release sends the parsed label as the message code to pinPad.keyHandler before
 * restoring the normal image.
 */
package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.unionpay.upomp.yidatec.util.Util1;

/**
 * Digit key identical in behaviour to PinPadFirstRowKeyTouchListener. It swaps the background
 * while pressed and sends the label's number when released.
 */
public final class PinPadBottomDigitKeyTouchListener implements View.OnTouchListener {
    private final Button button;
    private Util1 pinPad;

    public PinPadBottomDigitKeyTouchListener(Util1 pinPad, final Button button) {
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
            // The button text must be a String holding a decimal integer, or the cast or
            // Integer.parseInt throws; a label 7 sends message 7.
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
