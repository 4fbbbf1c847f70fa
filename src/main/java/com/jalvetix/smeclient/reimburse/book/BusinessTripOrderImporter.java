/*
 * Hosts the trip-application picker: EXTRA_PARAM carries the ChooseApplyParam that
 * ApprovalApplyListFragment reads, and EXTRA_ORDER carries the chosen order back in the RESULT_OK
 * intent.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.os.Bundle;

import com.jalvetix.smeclient.common.BaseActivity;
import com.lymobility.shanglv.R;

public class BusinessTripOrderImporter extends BaseActivity {
	public static final String EXTRA_PARAM = "extra.param";
	public static final String EXTRA_ORDER = "extra.order";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_trip_order_importer);
	}

	@Override
	protected String getActionBarTitle() {
		return "选择出差申请单";
	}
}
