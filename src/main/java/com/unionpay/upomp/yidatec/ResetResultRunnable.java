/*
 * Shows the reset reply's result message in a dialog on the new-password screen, titled with the
 * given title.
 */
package com.unionpay.upomp.yidatec;

/**
 * New password: shows the result; on success back to log in.
 */
public final class ResetResultRunnable implements Runnable {
    private final com.unionpay.upomp.yidatec.usermanage.retpasswd.RetPassword2Activity a;
    private final BaseRequest response;
    private final String title;

    public ResetResultRunnable(com.unionpay.upomp.yidatec.usermanage.retpasswd.RetPassword2Activity a, BaseRequest response, String title) {
        this.a = a;
        this.response = response;
        this.title = title;
    }

    @Override
    public void run() {
        // The dialog text is the server's resultMessage, and resultCode is not consulted here.
        a.showMessageDialog(response.resultMessage, title);
    }
}
