/*
 * Lets the user type a settlement company name and send it to the server. A click on the add
 * button runs the local checks first. Only if they pass does it show a loading dialog and send the
 * name through FlightController. On success the screen closes; a failure shows the server's
 * message, and an exception shows a generic request-failed message. Each of these outcomes
 * dismisses the dialog first.
 */
package com.jalvetix.smeclient.flight;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.response.AddSettlementComanyNameResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.lymobility.shanglv.R;

import org.apache.commons.lang3.StringUtils;

/*
 * 增加结汇公司
 */
public class AddCompanySettlementActivity extends BaseActivity implements View.OnClickListener{

	private Button mAddCompanyButton; // 添加按钮
	private EditText mCompanyNameEdit;// 公司名字编辑框
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.very_light_gray_color)));
		actionBar.setIcon(R.drawable.ab_back_gray_icon);
		setContentView(R.layout.add_company_settlement_activity);
		initView();
	}
	
	private void initView(){
		mCompanyNameEdit = (EditText)findViewById(R.id.company_name_edit);

		mAddCompanyButton = (Button)findViewById(R.id.add_company_button);
		mAddCompanyButton.setOnClickListener(this);
	}


	@Override
	protected String getActionBarTitle() {
		return getResources().getString(R.string.add_company_title);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_company_button:
			if(checkInputFieldsValidate()){
				requestAddSettlementCompanyName();				
			}
			break;

		default:
			break;
		}
		
	}
	
	/*
	 * 添加结汇公司名
	 */
	private void requestAddSettlementCompanyName(){
		showLoadingDialog("正在添加数据");
		// The name is read again here as the last argument and is not trimmed, so leading or
		// trailing spaces that passed the blank check are sent as typed.
		FlightController.call(false, ClientService.SmeService.ADD_SETTLEMENT_COMPANY_NAME, new ControllerListener<AddSettlementComanyNameResponse>() {
			
			@Override
			public void succeed(AddSettlementComanyNameResponse t) {
				dismissLoadingDialog();
				// finish() runs without setResult, so the caller receives the default canceled
				// result code even after a successful add.
				finish();
			}
			
			@Override
			public void fail(int statusCode, String errorMessage,AddSettlementComanyNameResponse t) {
				dismissLoadingDialog();
				Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void occurException(Exception e) {
				dismissLoadingDialog();
				Toast.makeText(getApplicationContext(),R.string.message_request_failed,Toast.LENGTH_SHORT).show();
			}
		}, mCompanyNameEdit.getText().toString());
	}
	
	/*
	 * 检查输入域的合法性
	 */
	private boolean checkInputFieldsValidate() {
		// isBlank also rejects whitespace-only input, so a name of three spaces is refused here.
		if (StringUtils.isBlank(mCompanyNameEdit.getText().toString())) {// 验证公司名是否为空
			Toast.makeText(getApplicationContext(),
					R.string.message_company_name_not_empty, Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		// The limit counts Java chars of the untrimmed text. A 20-character name passes, but 21
		// characters, or 19 characters plus two trailing spaces, are rejected.
		if(mCompanyNameEdit.getText().toString().length() > 20){
			Toast.makeText(getApplicationContext(),
					R.string.flight_civil_servants_company_name_length, Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		
		return true;
	}

}
