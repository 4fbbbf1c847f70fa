package com.unionpay.upomp.yidatec;

/**
 * A form's cancel button: back to the previous screen.
 */
public final class CancelClickListener implements android.view.View.OnClickListener {
    private final android.app.Activity a;

    public CancelClickListener(android.app.Activity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        a.finish();
    }
}
