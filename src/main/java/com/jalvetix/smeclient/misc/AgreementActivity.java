/*
 * One screen for two texts: the intent's int extra whatItem picks both the body and the title
 * through isPrivacy, so the two always match.
 */
package com.jalvetix.smeclient.misc;

import android.os.Bundle;
import android.widget.TextView;

import com.jalvetix.smeclient.common.BaseActivity;
import com.lymobility.shanglv.R;

/**
 * The user agreement (extra whatItem 0) or the privacy terms (1).
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ((TextView) findViewById(R.id.agreement_text)).setText(isPrivacy() ? R.string.privacy_terms_text : R.string.user_agreement_text);
    }

    private boolean isPrivacy() {
        // Only 1 selects the privacy terms. A missing extra defaults to 0, and any other value,
        // such as 2, shows the user agreement.
        return getIntent().getIntExtra("whatItem", 0) == 1;
    }

    @Override
    protected String getActionBarTitle() {
        return getString(isPrivacy() ? R.string.privacy_terms : R.string.user_agreement);
    }
}
