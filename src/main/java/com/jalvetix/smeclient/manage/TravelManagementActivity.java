/*
 * Travel management menu: shows the logged-in user's company name and payment mode, and opens
 * employee management or the travel rule screen on tap. All data comes from the login user held in
 * SmeCache, and clicks on the three wired views go through the single onClick switch.
 */
package com.jalvetix.smeclient.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.lymobility.shanglv.R;

public class TravelManagementActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_management_activity);
        initView();
    }

    private void initView() {
        findViewById(R.id.back_image).setOnClickListener(this);

        ((TextView)findViewById(R.id.title_text)).setText(SmeCache.getLoginUser().getBelongCompanyName());
        String trainSettlePeriod = "";
        // Only settle-period codes "0" and "3" have a label; any other value leaves the payment
        // text empty.
        if (SmeCache.getLoginUser().getBelongCompanySettlePeriod().equals("0")) {
            trainSettlePeriod = "个人支付";
        } else if (SmeCache.getLoginUser().getBelongCompanySettlePeriod().equals("3")) {
            trainSettlePeriod = "企业垫付";
        }
        ((TextView)findViewById(R.id.pay_mode_text)).setText(trainSettlePeriod);
        
        // These two rows and the back image are the only views wired to onClick.
        findViewById(R.id.employee_management_layout).setOnClickListener(this);
        findViewById(R.id.travel_rule_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image:
                // The back image acts like the system Back button.
                onBackPressed();
                break;
            case R.id.employee_management_layout:
                startActivity(new Intent(this, EmployeeManagementActivity.class));
                break;
            case R.id.travel_rule_layout:
                startActivity(new Intent(this, TravelRuleActivity.class));
                break;
            default:
                break;
        }
    }
}
