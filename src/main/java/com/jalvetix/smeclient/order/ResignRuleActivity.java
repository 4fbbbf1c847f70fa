/*
 * Shows a train ticket change or refund rule text in one text view. Types 2 and 3 take the text
 * from the EXTRA_RULE extra while other types keep the built-in text, and types 0 and 3 get the
 * change title while all others get the refund title.
 */
package com.jalvetix.smeclient.order;

import android.os.Bundle;
import android.widget.TextView;

import com.jalvetix.smeclient.common.BaseActivity;
import com.lymobility.shanglv.R;

public class ResignRuleActivity extends BaseActivity {

    public static String EXTRA_RULE_TYPE = "rule_type";
    public static String EXTRA_RULE = "rules";
    private String rule = "1. 没有换取纸质车票且不晚于开车前25分的可以改签，否则只能到车站改签。\n\n"
            + "2. 开车前48小时（不含）以上，可改签预售期内的其他列车；开车前48小时以内，可改签开车前的其他列车，也可改签开车后至票面日期当日24:00之间的其他列车，不办理票面日期次日及以后的改签；开车之后，仍可改签当日其他列车，但只能在票面发站办理改签。";

    private int mType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resign_rule_activity);
        mType = getIntent().getIntExtra(EXTRA_RULE_TYPE, 0);
        // With types 2 and 3 a missing extra leaves rule null.
        if (mType == 2 || mType == 3 ) {
            rule = getIntent().getStringExtra(EXTRA_RULE);
        }
        initView();
    }

    @Override
    protected String getActionBarTitle() {
        if (mType == 0 || mType == 3) return "改签说明";
        return "退票说明";
    }

    private void initView() {
        ((TextView)findViewById(R.id.resign_rule_text)).setText(rule);
    }
}
