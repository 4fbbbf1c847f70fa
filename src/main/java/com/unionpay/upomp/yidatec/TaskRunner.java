/*
 * Remembers the task most recently passed to execute, submits it to the pool in
 * ApplicationHolder.instance, and lets callers test or cancel that task by id.
 */
package com.unionpay.upomp.yidatec;

import com.unionpay.upomp.yidatec.controller.ActivityController;

public class TaskRunner {
    private Task task = null;

    protected final boolean isCurrent(Task testTask) {
        // Matching is by id only. Once a newer task is executed, results from an older one fail
        // this test.
        return this.task != null && this.task.id == testTask.id;
    }

    public final int execute(Task task) {
        this.task = task;
        // The pool is built on demand from ActivityController.appContext. With neither present, -1
        // is returned, though the task is still recorded as current.
        if (ApplicationHolder.instance == null) {
            if (ActivityController.appContext == null) {
                return -1;
            }
            new ApplicationHolder(ActivityController.appContext);
        }
        return ApplicationHolder.instance.submit(task);
    }

    public final void cancel() {
        if (this.task != null) {
            // The task is stopped and removed from the pool by id before the reference is cleared.
            // After that, isCurrent returns false for every task.
            this.task.cancel();
            int taskId = this.task.id;
            if (ApplicationHolder.instance != null) {
                ApplicationHolder.instance.remove(taskId);
            }
            this.task = null;
        }
    }
}
