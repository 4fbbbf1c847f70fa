/*
 * Holds the parameters for a mobile-number change and hands the finished request to the owning
 * activity.
 */
package com.unionpay.upomp.yidatec;

import com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity;

/**
 * Changes the plugin user's bound mobile number.
 */
public final class PhoneChangeTask extends ActivityTaskListener {
    private final PhoneNumChangeActivity activity;
    public ChangeRequest params;
    public ChangeMobileRequest request;
    public ChangeMobileRequest activeRequest;
    public PhoneChangeTask(PhoneNumChangeActivity activity, ChangeRequest params) {
        super(activity);
        this.activity = activity;
        this.params = params;
    }

    @Override
    protected void handleResponse(BaseRequest response) {
        // Passes the request field, not the response argument; if request was never assigned, the
        // activity gets null.
        activity.onPhoneChanged(request);
    }
}
