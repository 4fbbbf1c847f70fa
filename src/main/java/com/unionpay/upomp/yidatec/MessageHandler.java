/*
 * Shows a freshly loaded image verification code on the screen that created this handler. It is
 * bound to the main looper, so the image row is only touched on the UI thread; the sender must use
 * what = 1 and put the Bitmap in msg.obj.
 */
package com.unionpay.upomp.yidatec;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.unionpay.upomp.yidatec.transactionmanage.fast.FastSecondActivity;
import com.unionpay.upomp.yidatec.usermanage.getsecuritquestion.GetSecuritQuestionActivity;
import com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity;

/**
 * A screen's image verification code arrived (message 1 with the image): it is shown in the
 * screen's code row.
 */
public final class MessageHandler extends Handler {
    /**
     * Held as Object so one field serves every constructor; handleMessage picks the screen type
     * with instanceof before casting.
     */
    private final Object activity;

    public MessageHandler(FastSecondActivity activity) { super(Looper.getMainLooper()); this.activity = activity; }
    public MessageHandler(RegisterActivity activity) { super(Looper.getMainLooper()); this.activity = activity; }
    public MessageHandler(GetSecuritQuestionActivity activity) { super(Looper.getMainLooper()); this.activity = activity; }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes return before msg.obj is cast, so they may carry any payload.
        if (msg.what != 1) {
            return;
        }
        if (activity instanceof RegisterActivity) {
            RegisterActivity.getImageCodeField((RegisterActivity) activity).setImage((Bitmap) msg.obj);
        } else if (activity instanceof GetSecuritQuestionActivity) {
            GetSecuritQuestionActivity.getImageCodeField((GetSecuritQuestionActivity) activity).setImage((Bitmap) msg.obj);
        }
    }
}
