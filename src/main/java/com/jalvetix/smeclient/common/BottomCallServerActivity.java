package com.jalvetix.smeclient.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvetix.smeclient.control.SmeCache;
import com.lymobility.shanglv.R;

/**
 * The customer-service sheet at the bottom of the screen: the service number of the user's travel
 * agency, a button that dials it and one that closes the sheet.
 */
public class BottomCallServerActivity extends BaseActivity implements View.OnClickListener {

    private String mTel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_call_server);
        mTel = SmeCache.getLoginUser() == null ? null : SmeCache.getLoginUser().getCsTel();
        if (TextUtils.isEmpty(mTel)) {
            mTel = getString(R.string.default_service_tel);
        }
        ((TextView) findViewById(R.id.server_tel)).setText(mTel);
        findViewById(R.id.call_button).setOnClickListener(this);
        findViewById(R.id.cancel_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.call_button) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTel)));
        }
        finish();
    }
}
