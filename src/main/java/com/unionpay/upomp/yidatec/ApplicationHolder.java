/*
 * Creates, starts and exposes one pool of HTTP workers. The constructor publishes itself in
 * instance, submit returns a task id that remove takes, and release stops the pool and clears
 * instance.
 */
package com.unionpay.upomp.yidatec;

import android.content.Context;

/**
 * Holds the process-wide pool of HTTP workers.
 */
public class ApplicationHolder {
    public static ApplicationHolder instance;
    private final HttpRequestTask pool;

    public ApplicationHolder(Context context) {
        instance = this;
        pool = new HttpRequestTask(4, 4, context);
        pool.start();
    }

    public int submit(Task task) {
        return pool.submit(task);
    }

    public void remove(int taskId) {
        pool.cancel(taskId);
    }

    public void release() {
        pool.stop();
        instance = null;
    }
}
