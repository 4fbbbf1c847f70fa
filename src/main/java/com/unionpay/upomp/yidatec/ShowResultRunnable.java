package com.unionpay.upomp.yidatec;

import com.unionpay.upomp.yidatec.controller.ActivityController;

/**
 * Shows the network error dialog for a task that could not reach the gateway.
 */
public class ShowResultRunnable implements Runnable {
    private final ActivityController controller;
    private final HttpTask task;

    public ShowResultRunnable(ActivityController controller, HttpTask task) {
        this.controller = controller;
        this.task = task;
    }

    @Override
    public void run() {
        controller.showErrorDialog(task.resultMessage);
    }
}
