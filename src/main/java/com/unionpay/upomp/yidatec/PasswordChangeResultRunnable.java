/*
 * Shows a finished change's result message in the screen's message dialog under the given title.
 * The message is read from the response only when run() executes, not when the runnable is built.
 */
package com.unionpay.upomp.yidatec;

/**
 * Change password: shows the result.
 */
public final class PasswordChangeResultRunnable implements Runnable {
    private final com.unionpay.upomp.yidatec.usermanage.updatepasswd.PasswordChangeActivity a;
    private final BaseRequest response;
    private final String title;

    public PasswordChangeResultRunnable(com.unionpay.upomp.yidatec.usermanage.updatepasswd.PasswordChangeActivity a, BaseRequest response, String title) {
        this.a = a;
        this.response = response;
        this.title = title;
    }

    @Override
    public void run() {
        a.showMessageDialog(response.resultMessage, title);
    }
}
