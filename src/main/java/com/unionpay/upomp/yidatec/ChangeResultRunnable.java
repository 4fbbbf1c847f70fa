package com.unionpay.upomp.yidatec;

/**
 * Change phone: shows the result.
 */
public final class ChangeResultRunnable implements Runnable {
    private final com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity a;
    private final PasswordRequest response;

    public ChangeResultRunnable(com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity a, PasswordRequest response) {
        this.a = a;
        this.response = response;
    }

    @Override
    public void run() {
        a.showMessageDialog(response.resultMessage, UiConstants.CHANGE_PHONE_TITLE);
    }
}
