package com.unionpay.upomp.yidatec;

/**
 * Transport callbacks of a task: a log line, a failure, the end of the session, an HTTP result.
 */
public interface CommContext {
    void log(String message);

    void onFailed(HttpTask task, String message);

    void onFinished(HttpTask task, String message);

    void onResult(HttpTask task, int statusCode, String statusMessage);
}
