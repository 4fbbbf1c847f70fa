/*
 * Shows verify-code images on the login activity; with the main looper, handleMessage runs on the
 * UI thread whichever thread sends.
 */
package com.unionpay.upomp.yidatec;

/**
 * Login: shows the image verification code.
 */
public final class LoginHandler extends android.os.Handler {
    private final com.unionpay.upomp.yidatec.usermanage.login.LoginActivity a;

    public LoginHandler(com.unionpay.upomp.yidatec.usermanage.login.LoginActivity a) {
        super(android.os.Looper.getMainLooper());
        this.a = a;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        // Other what values are ignored; obj must be a Bitmap or the cast throws.
        if (msg.what == 1) com.unionpay.upomp.yidatec.usermanage.login.LoginActivity.getVerifyCodeField(a).setImage((android.graphics.Bitmap) msg.obj);
    }
}
