package com.jalvetix.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.jalvetix.pay.alipay.AlipayCallback;

import java.util.Map;

/**
 * Alipay payment: hands the order string from the TMC server to the Alipay SDK off the UI thread and reports
 * its result on the UI thread; resultStatus 9000 is a completed payment, anything else a failed one.
 */
public class PayUtil {

    public static void aliPay(final String orderInfo, final Activity activity, final AlipayCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                final boolean paid = "9000".equals(result.get("resultStatus"));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (paid) {
                            callback.successed();
                        } else {
                            callback.failed();
                        }
                    }
                });
            }
        }).start();
    }
}
