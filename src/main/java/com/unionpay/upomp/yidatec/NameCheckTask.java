/*
 * Task behind the register screen's user-name check. When a response arrives it reports through
 * onUserChecked with the request field, not the response argument, so that field must be set
 * before the reply comes.
 */
package com.unionpay.upomp.yidatec;

import com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity;

/**
 * Asks whether a user name is still free.
 */
public final class NameCheckTask extends ActivityTaskListener {
    private final RegisterActivity activity;
    public String merchantId;
    public String sessionId = "";
    public String deviceId = "";
    public UserCheckRequest request;
    public UserCheckRequest current;
    public NameCheckTask(RegisterActivity activity, String name) {
        super(activity);
        this.activity = activity;
        // The name to check is kept in merchantId.
        this.merchantId = name;
    }

    @Override
    protected void handleResponse(BaseRequest response) {
        activity.onUserChecked(request);
    }
}
