package com.unionpay.upomp.yidatec;

/**
 * Change password: shows the result.
 */
public final class ResultRunnable implements Runnable {
    private final com.unionpay.upomp.yidatec.usermanage.updatepasswd.PasswordChangeActivity a;
    private final BaseRequest response;
    private final String title;

    public ResultRunnable(com.unionpay.upomp.yidatec.usermanage.updatepasswd.PasswordChangeActivity a, BaseRequest response, String title) {
        this.a = a;
        this.response = response;
        this.title = title;
    }

    @Override
    public void run() {
        a.showMessageDialog(response.resultMessage, title);
    }
}
