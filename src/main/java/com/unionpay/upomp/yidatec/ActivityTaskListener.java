package com.unionpay.upomp.yidatec;

/**
 * Routes task callbacks to one activity, on the main thread (the tasks run on the pool's workers).
 * Callbacks are ignored once the activity is finishing or when the task is no longer the current
 * one.
 */
public abstract class ActivityTaskListener extends TaskRunner implements CommContext {
    public HttpTask currentTask;
    private TaskScreen activity;
    private static final android.os.Handler MAIN = new android.os.Handler(android.os.Looper.getMainLooper());

    protected abstract void handleResponse(BaseRequest baseRequest);

    public ActivityTaskListener(TaskScreen activity) {
        this.activity = activity;
    }

    @Override // com.unionpay.upomp.yidatec.CommContext
    public final void log(String message) {
    }

    @Override // com.unionpay.upomp.yidatec.CommContext
    public final void onFailed(HttpTask task, String message) {
        MAIN.post(() -> {
        if (this.activity != null && !this.activity.isFinishing() && isCurrent(task)) {
            // The task's resultCode is passed as the alert title.
            showMessage(message, task.resultCode);
        }
        });
    }

    @Override // com.unionpay.upomp.yidatec.CommContext
    public final void onResult(HttpTask task, int statusCode, String statusMessage) {
        MAIN.post(() -> {
        if (this.activity != null && !this.activity.isFinishing() && isCurrent(task)) {
            // Only HTTP 200 reaches handleResponse, and only for BaseRequest tasks. A 200 for any
            // other task is ignored.
            if (statusCode == 200) {
                if (task instanceof BaseRequest) {
                    handleResponse((BaseRequest) task);
                    return;
                }
                return;
            }
            showMessage(statusMessage, task.errorTitle);
        }
        });
    }

    @Override // com.unionpay.upomp.yidatec.CommContext
    public final void onFinished(HttpTask task, String error) {
        MAIN.post(() -> {
        // Network errors skip the isCurrent check, so an older task still reaches the activity.
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.showResult(task);
        }
        });
    }

    private void showMessage(String message, String title) {
        this.activity.showAlert(message, title);
    }
}
