package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.unionpay.upomp.yidatec.util.Util2;

/**
 * Touch handler for a key whose code is the button's own id, so the layout ids decide which key is
 * sent.
 */
public final class SymbolRow1KeyTouchListener implements View.OnTouchListener {
    private final Button button;
    private Util2 util;

    public SymbolRow1KeyTouchListener(Util2 util2, Button button) {
        this.util = util2;
        this.button = button;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            this.button.setBackgroundDrawable(Util2.getDrawableFor(this.util, "/res/drawable-hdpi/upomp_soft_keyboard_letter_ispressed.png"));
            Util2.vibrate(this.util);
            // The button id doubles as the key code
            Util2.handleKeyPress(this.util, this.button.getId());
            break;
        case MotionEvent.ACTION_UP:
            Util2.onKeyReleased(this.util, this.button.getId(), (int) event.getRawX(), (int)
                    event.getRawY());
            break;
        case MotionEvent.ACTION_MOVE:
            Util2.onEmptyEvent(this.util, (int) event.getRawX(), (int) event.getRawY());
            break;
        }
        // Every action returns true. Consuming the down event is what delivers the matching move
        // and up events.
        return true;
    }
}
