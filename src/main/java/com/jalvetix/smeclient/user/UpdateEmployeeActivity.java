/*
 * Lets the logged-in employee edit their certificate type and number, mobile and email, starting
 * from SmeCache.getLoginUser(). initData maps the stored certificate type code to an index into
 * two parallel resource arrays of codes and names. That index, -1 when the code is not found, sets
 * the type button label, the dialog's preselection, which checks the number must pass, and the
 * code sent. Submit validates the fields, builds a new Employee with the login user's id and the
 * trimmed inputs, and sends it. Only on success are those values copied into the cached login
 * user, which is stored again and persisted under "user_info" before the screen closes.
 */
package com.jalvetix.smeclient.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.Employee;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;
import com.jalvetix.util.Validator;
import com.jalvetix.utils.IdcardValidator;
import com.lymobility.shanglv.R;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public class UpdateEmployeeActivity extends BaseActivity {

	/**
	 * Parallel to mCertificateTypeNames: an index found in this array is used to read the name
	 * array, so both arrays must list the same types in the same order.
	 */
	private String[] mCertificateTypeCodes;

	private String[] mCertificateTypeNames;

	private EditText mEmailEdit;

	private Employee mLoginEmployee;

	private EditText mCertificateNumberEdit;

	private TextView mMobileEdit;

	private TextView mCertificateTypeButton;
	
	private TextView mNameText;

	/**
	 * Built on submit and read by UpdateEmployeeListener.succeed, so it holds what was actually
	 * sent.
	 */
	private Employee mNewEmployee;

	/**
	 * -1 means no type is selected; any other value indexes both certificate arrays.
	 */
	private int mCertificateIndex = -1;

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.text_update_user_info);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_update_employee);
		initData();
		initView();
	} 

	private void initData() {
		mLoginEmployee = SmeCache.getLoginUser();
		mCertificateTypeCodes = getResources().getStringArray(R.array.certificate_type_code_array);
		mCertificateTypeNames = getResources().getStringArray(R.array.certificate_type_name_array);
		Logger.w("mLoginEmployee.getCertificateType() is " + mLoginEmployee.getCertificateType());
		String certificateCode = mLoginEmployee.getCertificateCode();
		Logger.w("certificateCode is " + certificateCode);
		// indexOf gives -1 when the stored type is null or not among the codes, for example a code
		// removed from the resource array.
		mCertificateIndex = Arrays.asList(mCertificateTypeCodes).indexOf(mLoginEmployee.getCertificateType());
		
	}

	private void initView() {
		mNameText = (TextView) findViewById(R.id.name_edit);
		mNameText.setText(mLoginEmployee.getName());
		mCertificateTypeButton = (TextView) findViewById(R.id.certificate_type_button);
		// With no match the button keeps its layout text.
		if( mCertificateIndex != -1){
			mCertificateTypeButton.setText( mCertificateTypeNames[mCertificateIndex]);
		}
		mCertificateTypeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current index is passed as the preselected item, including -1 when none is
				// chosen.
				DialogUtils.showSingleChoiceDialog(UpdateEmployeeActivity.this, getString(R.string.train_certificate_type_hint), mCertificateTypeNames , new CertificateTypeDialogSelectListener(),mCertificateIndex).show();
			}
		});

		mCertificateNumberEdit = (EditText) findViewById(R.id.certificate_number_edit);
		mCertificateNumberEdit.setText(mLoginEmployee.getCertificateCode());
		mMobileEdit = (TextView) findViewById(R.id.mobile_edit);
		mMobileEdit.setText(mLoginEmployee.getMobile());
		mEmailEdit = (EditText) findViewById(R.id.email_edit);
		mEmailEdit.setText(mLoginEmployee.getEmail());

		Button submitButton = (Button) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkValidationOfInputFields()) {
					// The loading dialog opens before the request, and each listener callback ends
					// it.
					mLoadingBuilder.showLoadingDialog(true);
					mNewEmployee = new Employee();
					// Only the id is taken from the login user; every other field comes from the
					// inputs.
					mNewEmployee.setId(mLoginEmployee.getId());
					mNewEmployee.setName(StringUtils.trimToEmpty(mNameText.getText().toString()));
					// With no type chosen, the stored certificate type is kept.
					if(mCertificateIndex != -1){
						mNewEmployee.setCertificateType(mCertificateTypeCodes[mCertificateIndex]);
					} else {
						mNewEmployee.setCertificateType(mLoginEmployee.getCertificateType());
					}
					mNewEmployee.setCertificateCode(StringUtils.trimToEmpty(mCertificateNumberEdit.getText().toString()));
					mNewEmployee.setMobile(StringUtils.trimToEmpty(mMobileEdit.getText().toString()));
					mNewEmployee.setEmail(StringUtils.trimToEmpty(mEmailEdit.getText().toString()));
					/**
					 *  网络请求
					 */
					FlightController.call(false, ClientService.SmeService.UPDATE_EMPLOYEE, new UpdateEmployeeListener(), new Object[] { mNewEmployee });
				}
			}
		});
	}
	
	private class CertificateTypeDialogSelectListener implements DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// An out-of-range choice changes nothing and leaves the dialog open.
			if(which >= 0 && which < mCertificateTypeNames.length){
				mCertificateIndex = which;
				mCertificateTypeButton.setText(mCertificateTypeNames[which]);
				dialog.dismiss();
			}
		}
		
	}

	/*
	 * 输入校验
	 */
	private boolean checkValidationOfInputFields() {
		// The type check reads the button label, so it passes whenever the label is not blank,
		// even if mCertificateIndex is -1.
		if(StringUtils.isBlank(mCertificateTypeButton.getText())){
			Toast.makeText(getApplicationContext(), R.string.message_credential_type_not_empty,
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (StringUtils.isBlank(mCertificateNumberEdit.getText().toString())) {
			Toast.makeText(getApplicationContext(), R.string.message_credential_number_not_empty, Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		if (StringUtils.isBlank(mMobileEdit.getText().toString())) {
			Toast.makeText(getApplicationContext(), R.string.message_mobile_not_empty, Toast.LENGTH_SHORT).show();
			return false;
		}
		// Index 0 of the arrays gets the IdcardValidator check and index 1 the passport format
		// check; other types only need a non-blank number. Reordering the arrays changes which
		// check applies.
		if (mCertificateIndex == 0 && !StringUtils.isBlank(mCertificateNumberEdit.getText().toString())) {
			IdcardValidator idcardValidator = new IdcardValidator();
			if (!idcardValidator.isValidatedAllIdcard(StringUtils.trimToEmpty(mCertificateNumberEdit.getText()
					.toString()))) {
				Toast.makeText(getApplicationContext(), R.string.message_invalidate_certificate_card,
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		if (mCertificateIndex == 1 && !StringUtils.isBlank(mCertificateNumberEdit.getText().toString())) {
			if (!com.jalvetix.smeclient.util.StringUtils.isPassport(mCertificateNumberEdit.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请输入正确护照号码（字母需大写）", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		
		if(!StringUtils.isBlank(mMobileEdit.getText().toString())) {
			// 手机号码验证
			if (!Validator.isValidMobilePhoneNum(StringUtils.trimToEmpty(mMobileEdit.getText().toString()))) {
				Toast.makeText(getApplicationContext(), R.string.message_invalid_mobile, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		// Email is optional: a blank value skips the format check and is sent as an empty string.
		if(!StringUtils.isBlank(mEmailEdit.getText().toString())) {
			// Email验证
			if (!Validator.isValidEmail(StringUtils.trimToEmpty(mEmailEdit.getText().toString()))) {
				Toast.makeText(getApplicationContext(), R.string.message_invalid_email, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		return true;
	}

	/**
	 * Reports the update result; the listener reads mNewEmployee, so it must not be rebuilt while
	 * a request is pending.
	 */
	private class UpdateEmployeeListener implements ControllerListener<Response> {

		@Override
		public void succeed(Response responses) {
			mLoadingBuilder.endLoadingDialog();
			// The login user is changed only after the server accepts the update, so a failed
			// request leaves the cached and persisted data as they were.
			mLoginEmployee.setName(mNewEmployee.getName());
			mLoginEmployee.setCertificateType(mNewEmployee.getCertificateType());
			mLoginEmployee.setCertificateCode(mNewEmployee.getCertificateCode());
			mLoginEmployee.setMobile(mNewEmployee.getMobile());
			mLoginEmployee.setEmail(mNewEmployee.getEmail());
			SmeCache.setLoginUser(mLoginEmployee);
			// Persists the updated user under "user_info", so the edited values are stored beyond
			// the in-memory cache.
			Preference.putObject(UpdateEmployeeActivity.this, SmeCache.getLoginUser(), "user_info");
			Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
			finish();
		}

		@Override
		public void fail(int code, String message, Response response) {
			mLoadingBuilder.endLoadingDialog();
			Toast.makeText(UpdateEmployeeActivity.this, message, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void occurException(Exception e) {
			mLoadingBuilder.endLoadingDialog();
			// The toast is shown only while the activity is still active; the loading dialog is
			// closed either way.
			if (UpdateEmployeeActivity.this.mIsActive){
				Toast.makeText(UpdateEmployeeActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
