/*
 * Shows a one-line fee description for each ticket, using an amount passed in the launching
 * intent.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

public class FlightPoundageDescriptionActivity extends BaseActivity {

    public static final String EXTRA_POUNDAGE = "extra_poundage";
    private double mTieHangPoundage;

    /**
     * Starts the screen with the given amount stored under EXTRA_POUNDAGE.
     */
    public static void launch(Context context, double ticketPrice) {
        Intent intent = new Intent(context, FlightPoundageDescriptionActivity.class);
        intent.putExtra(EXTRA_POUNDAGE, ticketPrice);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_poundage_description_activity);
        initData();
        initView();
    }

    private void initData() {
        // A missing extra gives 0.
        mTieHangPoundage = getIntent().getDoubleExtra(EXTRA_POUNDAGE, 0);
    }

    /**
     * Shows 每张, then the amount formatted by PriceDiscountFormat, then 元; an amount formatted as X
     * reads 每张X元.
     */
    private void initView() {
        ((TextView) findViewById(R.id.poundage_text_view)).setText("每张" + PriceDiscountFormat.getPrice(mTieHangPoundage) + "元");
    }
}
