/*
 * Fetches the company names for cheque settlement through FlightController, checks the one the
 * launching screen passed in, and returns a tapped name as the activity result. onResume reloads
 * the list every time the screen comes back, so a name added on the add screen shows up on return.
 * A confirmed delete also reloads instead of editing the list locally. mNames and mAdapter are
 * refilled together in one loop, which is what lets a list position map straight to a ChequeName.
 * Both requests show the loading dialog, and every callback dismisses it before doing anything
 * else.
 */
package com.jalvetix.smeclient.flight;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.response.DeleteSettlementComanyNameResponse;
import com.jalvetix.flight.response.GetSettlementComanyNamesResponse;
import com.jalvetix.flight.response.GetSettlementComanyNamesResponse.ChequeName;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.util.DialogUtils;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 选择企业支票结算的公司：点选返回公司名，长按删除，添加打开 AddCompanySettlementActivity
 */
public class ChooseCompanySettlementActivity extends BaseActivity
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {

	/**
	 * Server records in the same order as the rows: row i is mNames.get(i). The success callback
	 * refills both lists in one loop, and that keeps this true.
	 */
	private final List<ChequeName> mNames = new ArrayList<ChequeName>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_company_settlement_activity);
		// The single-choice row layout lets setItemChecked mark the company that is already
		// chosen.
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice);
		ListView listView = (ListView) findViewById(R.id.company_list_view);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		findViewById(R.id.add_company_button).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first resume after onCreate and again after the add screen closes, so a new
		// company appears without passing a result back.
		loadNames();
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.choose_company_title);
	}

	private void loadNames() {
		showLoadingDialog(getString(R.string.data_loading));
		FlightController.call(false, ClientService.SmeService.GET_SETTLEMENT_COMPANY_NAMES,
				new ControllerListener<GetSettlementComanyNamesResponse>() {
					@Override
					public void succeed(GetSettlementComanyNamesResponse response) {
						dismissLoadingDialog();
						// Cleared before the refill so that a reload doesn't append duplicates. A
						// null data list leaves both the list and the screen empty.
						mNames.clear();
						if (response.getData() != null) {
							mNames.addAll(response.getData());
						}
						mAdapter.clear();
						// Only the row whose name equals the passed name is checked. For example,
						// "A" against [A, B] checks row 0 only. With no extra, no row is checked.
						CharSequence chosen = getIntent().getCharSequenceExtra(FillFlightOrderActivity.EXTRA_CHOSE_COMPANY_NAME);
						ListView listView = (ListView) findViewById(R.id.company_list_view);
						for (int i = 0; i < mNames.size(); i++) {
							mAdapter.add(mNames.get(i).getName());
							listView.setItemChecked(i, chosen != null && chosen.toString().equals(mNames.get(i).getName()));
						}
					}

					@Override
					public void fail(int code, String msg, GetSettlementComanyNamesResponse response) {
						dismissLoadingDialog();
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void occurException(Exception e) {
						dismissLoadingDialog();
						Toast.makeText(getApplicationContext(), R.string.message_request_failed, Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent result = new Intent();
		// The position indexes mNames directly, because the adapter rows were added in the same
		// order.
		result.putExtra(FillFlightOrderActivity.EXTRA_COMPANY_NAME, mNames.get(position).getName());
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Held in a final local, so the confirm listener deletes the record that was long-pressed,
		// not whatever sits at that position later.
		final ChequeName name = mNames.get(position);
		DialogUtils.showAlertDialog(this, getString(R.string.delete_company_title), name.getName(),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteName(name);
					}
				}, null).show();
		// Returning true consumes the long press, so onItemClick doesn't also fire, return a
		// result and finish the screen.
		return true;
	}

	private void deleteName(ChequeName name) {
		showLoadingDialog(getString(R.string.data_loading));
		// The record's id is passed as the only extra argument of the delete call.
		FlightController.call(false, ClientService.SmeService.DLETE_SETTLEMENT_COMPANY_NAME,
				new ControllerListener<DeleteSettlementComanyNameResponse>() {
					@Override
					public void succeed(DeleteSettlementComanyNameResponse response) {
						dismissLoadingDialog();
						// Refetches after a delete so the rows match what the server now holds.
						loadNames();
					}

					@Override
					public void fail(int code, String msg, DeleteSettlementComanyNameResponse response) {
						dismissLoadingDialog();
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void occurException(Exception e) {
						dismissLoadingDialog();
						Toast.makeText(getApplicationContext(), R.string.message_request_failed, Toast.LENGTH_SHORT).show();
					}
				}, name.getId());
	}

	@Override
	public void onClick(View v) {
		// No result is awaited; the reload in onResume picks up the new company.
		startActivity(new Intent(this, AddCompanySettlementActivity.class));
	}
}
