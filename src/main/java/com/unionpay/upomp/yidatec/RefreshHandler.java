/*
 * Updates the register activity's name-check icon for every message and ignores the message's
 * contents.
 */
package com.unionpay.upomp.yidatec;

/**
 * Register: redraws the name-check icon.
 */
public final class RefreshHandler extends android.os.Handler {
    private final com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a;

    public RefreshHandler(com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a) {
        // The main looper makes the update run on the UI thread, whichever thread sends the
        // message.
        super(android.os.Looper.getMainLooper());
        this.a = a;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity.updateNameCheckIcon(a);
    }
}
