/*
 * A TimerTask that, on each tick, posts one screen's initHandler to that screen's UI thread; each
 * constructor binds the activity and its method reference together.
 */
package com.unionpay.upomp.yidatec;

import android.app.Activity;

import com.unionpay.upomp.yidatec.transactionmanage.certification.CertificationActivity;
import com.unionpay.upomp.yidatec.transactionmanage.fast.FastSecondActivity;
import com.unionpay.upomp.yidatec.usermanage.getsecuritquestion.GetSecuritQuestionActivity;
import com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity;

/**
 * One second of an SMS-code countdown: the screen's initHandler() on the main thread.
 */
public final class CountdownTask extends java.util.TimerTask {
    private final Activity activity;
    private final Runnable tick;

    public CountdownTask(CertificationActivity a) { activity = a; tick = a::initHandler; }
    public CountdownTask(FastSecondActivity a) { activity = a; tick = a::initHandler; }
    public CountdownTask(RegisterActivity a) { activity = a; tick = a::initHandler; }
    public CountdownTask(GetSecuritQuestionActivity a) { activity = a; tick = a::initHandler; }

    @Override
    public void run() {
        // Timer tasks run on the timer's background thread, so the tick is posted to the UI thread
        // rather than called here, keeping view updates on the main thread.
        activity.runOnUiThread(tick);
    }
}
