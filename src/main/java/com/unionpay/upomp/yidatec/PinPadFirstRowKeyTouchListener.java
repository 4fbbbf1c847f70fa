package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.unionpay.upomp.yidatec.util.Util1;

/**
 * Digit key on the soft keyboard. The button label is parsed as the digit and sent to
 * pinPad.keyHandler on release. Returning false lets the button's own touch handling run too.
 */
public final class PinPadFirstRowKeyTouchListener implements View.OnTouchListener {

    private final Button button;
    private Util1 pinPad;

    public PinPadFirstRowKeyTouchListener(
            Util1 pinPad,
            Button button) {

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
            // Throws NumberFormatException unless the label is a plain integer. PinPadHandler
            // takes 0-9 as digits.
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
