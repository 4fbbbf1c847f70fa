/*
 * Opens the full soft keyboard once per touch, when the touch is released.
 */
package com.unionpay.upomp.yidatec;

/**
 * Register: touching the image code field opens the full keyboard.
 */
public final class RegisterImageCodeTouchListener implements android.view.View.OnTouchListener {
    private final com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a;

    public RegisterImageCodeTouchListener(com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a) {
        this.a = a;
    }

    @Override
    public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
        // Other actions return false, leaving them to the view's default handling.
        if (event.getAction() != android.view.MotionEvent.ACTION_UP) return false;
        Keyboards.openFull(a, "", 20, 103);
        // Consuming the up event stops the view's own handling of it.
        return true;
    }
}
