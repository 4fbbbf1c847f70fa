package com.unionpay.upomp.yidatec;

import android.os.Handler;
import android.os.Looper;

import com.unionpay.upomp.yidatec.controller.ActivityController;

/**
 * The handler the plugin's screens share to run work on the main thread.
 */
public class ControllerHandler extends Handler {
    public ControllerHandler(ActivityController controller) {
        super(Looper.getMainLooper());
    }
}
