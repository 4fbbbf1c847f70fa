/*
 * Shows a fixed text explaining the train ticket refund rules, under a refund-instructions title.
 */
package com.jalvetix.smeclient.order;

import android.os.Bundle;
import android.widget.TextView;

import com.jalvetix.smeclient.common.BaseActivity;
import com.lymobility.shanglv.R;

public class TrainReturnRuleActivity extends BaseActivity {

    /**
     * The policy text, including the refund fee tiers by time before departure, is a hard-coded
     * literal, so any policy change has to be edited here.
     */
    private static final String rule = "1. 没有换取纸质车票且不晚于开车前15分的可以退票，否则只能到车站退票。\n"
            + "\n2. 按铁道部规定，越早退票手续费越低。开车前24小时之内退票，收票价20%的退票费，开车前24至48小时退票，收10%的退票费，开车前48小时至8天退票，收5%的退票费，开车前8天以上退票，不收退票费。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_return_rule_activity);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.return_rule_text)).setText(rule);
    }

    @Override
    protected String getActionBarTitle() {
        return "退票说明";
    }
}
