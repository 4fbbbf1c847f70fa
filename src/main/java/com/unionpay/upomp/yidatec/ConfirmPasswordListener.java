/*
 * Handles a tap on the confirm-password field of PasswordChangeActivity. It disables all three
 * password fields, copies the confirm field's value into the activity, and starts Util2 for a
 * result, passing that value and the field's maximum length. Request code 12 keeps this result
 * apart from the old-password (10) and new-password (11) listeners.
 */
package com.unionpay.upomp.yidatec;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.upomp.yidatec.usermanage.updatepasswd.PasswordChangeActivity;
import com.unionpay.upomp.yidatec.util.Util2;

public final class ConfirmPasswordListener implements OnClickListener {
	private PasswordChangeActivity activity;
	public ConfirmPasswordListener(PasswordChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		PasswordChangeActivity.getOldPasswordField(this.activity).setEnabled(false);
		PasswordChangeActivity.getNewPasswordField(this.activity).setEnabled(false);
		PasswordChangeActivity.getConfirmPasswordField(this.activity).setEnabled(false);
		PasswordChangeActivity.setConfirmPassword(this.activity, PasswordChangeActivity.getConfirmPasswordField(this.activity).getValue());
		Intent intent = new Intent(this.activity, Util2.class);
		intent.putExtra(UiConstants.PASSWORD_EXTRA, PasswordChangeActivity.getConfirmPassword(this.activity));
		intent.putExtra("MAXLENGTH", PasswordChangeActivity.getConfirmPasswordField(this.activity).maxLength);
		this.activity.startActivityForResult(intent, 12);
	}
}
