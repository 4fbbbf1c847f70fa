/*
 * Drives a two-step password-reset screen in which a code panel (phone and code fields) and a
 * password panel (new password and confirmation) share one layout, with only one panel visible at
 * a time. onCreate binds the views and buttons and opens on the code panel. The set-password
 * button moves forward, and Back or the home arrow returns to the code panel before the screen can
 * close. Fetching a code and setting the password check for empty fields and show a toast at the
 * top of the screen when one is found.
 */
package com.jalvetix.smeclient.user;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvetix.smeclient.common.BaseActivity;
import com.lymobility.shanglv.R;

public class ForgotPasswordActivity extends BaseActivity {
	private View codePanelView;
	private View passwordPanelView;
	
	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText passwordEdit;
	private EditText passwordConfirmEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		
		codePanelView = findView(R.id.code_part);
		passwordPanelView = findView(R.id.password_part);
		phoneEdit = (EditText) findView(R.id.edit_phone);
		codeEdit = (EditText) findView(R.id.edit_code);
		passwordEdit = (EditText) findView(R.id.edit_password);
		passwordConfirmEdit = (EditText) findView(R.id.edit_password_confirm);
		
		findView(R.id.btn_set_password).setOnClickListener(gotoPasswordListener);
		findView(R.id.btn_change_password).setOnClickListener(setPasswordListener);
		findView(R.id.btn_fetch_code).setOnClickListener(fetchCodeListener);
		findView(R.id.show_password).setOnClickListener(showPasswordListener);
		
		// Start on the code panel so the two panels are never both visible when the screen opens.
		gotoCodePanel();
	}
	
	@Override
	protected String getActionBarTitle() {
		return "";
	}
	
	private void gotoCodePanel() {
		codePanelView.setVisibility(View.VISIBLE);
		passwordPanelView.setVisibility(View.GONE);
	}
	
	private void gotoPasswordPanel() {
		codePanelView.setVisibility(View.GONE);
		passwordPanelView.setVisibility(View.VISIBLE);
	}
	
	private final OnClickListener gotoPasswordListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			gotoPasswordPanel();
		}
	};
	
	private final OnClickListener fetchCodeListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			fetchCode();
		}
	};
	
	private final OnClickListener setPasswordListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			setPassword();
		}
	};
	
	private final OnClickListener showPasswordListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Flips between two input types. Any type other than 0x81, including whatever the
			// layout first set, becomes 0x81 on the first tap.
			if (passwordEdit.getInputType() == 0x81) {
				passwordEdit.setInputType(0x91);
			}
			else {
				passwordEdit.setInputType(0x81);
			}
		}
	};
	
	private void fetchCode() {
		if (phoneEdit.getText().length() == 0) {
			showToast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
		}
	}
	
	private void setPassword() {
		// The empty-password check returns early, so a tap shows at most one of the two toasts.
		if (passwordEdit.getText().length() == 0) {
			showToast("\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801");
			return;
		}
		
		if (passwordConfirmEdit.getText().length() == 0) {
			showToast("\u8bf7\u518d\u6b21\u8f93\u5165\u65b0\u5bc6\u7801");
		}
	}
	
	@Override
	public void showToast(String toast) {
		Toast t = Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT);
		// Anchors the toast at the top of the screen, offset 10 pixels horizontally and
		// vertically, in place of the base activity's toast.
		t.setGravity(Gravity.TOP, 10, 10);
		t.show();
	}
	
	@Override
	public void onBackPressed() {
		// From the password panel, Back returns to the code panel instead of closing; from the
		// code panel, the activity closes as usual.
		if (passwordPanelView.getVisibility() == View.VISIBLE) {
			gotoCodePanel();
		}
		else {
			super.onBackPressed();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The home arrow goes through onBackPressed, so it follows the same two-step back
				// behaviour.
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
