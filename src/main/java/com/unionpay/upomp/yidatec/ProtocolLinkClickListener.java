/*
 * Each click calls RegisterActivity.showProtocol with the stored activity; the clicked view is
 * ignored, so the listener can sit on any view of that screen.
 */
package com.unionpay.upomp.yidatec;

/**
 * Register: shows the user agreement.
 */
public final class ProtocolLinkClickListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a;

    public ProtocolLinkClickListener(com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity.showProtocol(a);
    }
}
