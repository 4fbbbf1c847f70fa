/*
 * Lets a signed-in user change their password. onCreate inflates the layout and binds the three
 * password fields and the submit button. A click runs the local checks in checkInputValidation,
 * then sends the old and new password through FlightController with an
 * UpdatePasswordControllerListener. On success the listener writes the new password to the
 * "user_pwd" preference, which is the same value the next check compares against, then shows a
 * toast and closes the screen. initView must run before any click, because onClick and the
 * listener read the fields it assigns.
 */
package com.jalvetix.smeclient.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.util.Preference;
import com.lymobility.shanglv.R;

import org.apache.commons.lang3.StringUtils;

public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These fields stay null until initView runs from onCreate. The success callback reads
     * mNewPwdEdit again instead of keeping the value that was submitted.
     */
    private EditText mOldPwdEdit;
    private EditText mNewPwdEdit;
    private EditText mConfirmNewPwdEdit;
    private Button mSubmitButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since findViewById only finds views in the
        // inflated content.
        setContentView(R.layout.user_update_password);
        initView();
    }

    private void initView() {
        mOldPwdEdit = (EditText) findViewById(R.id.old_pwd_edit);
        mNewPwdEdit = (EditText) findViewById(R.id.new_pwd_edit);
        mConfirmNewPwdEdit = (EditText) findViewById(R.id.new_pwd_confirm_edit);
        mSubmitButton = (Button) findViewById(R.id.submit_button);
        mSubmitButton.setOnClickListener(this);
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.text_update_password);
    }

    /**
     * Each value is trimmed first, so an entry of "  abc " passes as "abc". The checks stop at the
     * first failure with a short toast, in this order: blank old, blank new, blank confirmation,
     * old not equal to the stored password, new not equal to confirmation.
     */
    private boolean checkInputValidation() {
        String oldPwd = StringUtils.trimToEmpty(mOldPwdEdit.getText().toString());
        String newPwd = StringUtils.trimToEmpty(mNewPwdEdit.getText().toString());
        String confirmNewPwd = StringUtils.trimToEmpty(mConfirmNewPwdEdit.getText().toString());
        if (StringUtils.isBlank(oldPwd)) {
            Toast.makeText(getApplicationContext(), "请输入原来的密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (StringUtils.isBlank(newPwd)) {
            Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (StringUtils.isBlank(confirmNewPwd)) {
            Toast.makeText(getApplicationContext(), "请输入确认密码", Toast.LENGTH_SHORT).show();
            return false;
        }

        // This is the value succeed() writes after a change, so the old-password check compares
        // against what this app last stored, not against the server.
        String savePwd = Preference.get("user_pwd");

        // The comparison is exact and case-sensitive after trimming.
        if(!oldPwd.equals(savePwd)){
            Toast.makeText(getApplicationContext(), "原密码输入有误，请重新输入", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!newPwd.equals(confirmNewPwd)) {
            Toast.makeText(getApplicationContext(), "新密码确认不一致", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The three callbacks are the only way a MODIFYPWD request started from onClick reports back.
     * Each one ends the loading dialog before doing anything else.
     */
    private class UpdatePasswordControllerListener implements ControllerListener<Response> {
        @Override
        public void succeed(Response response) {
            mLoadingBuilder.endLoadingDialog();
            // The field is re-read with the same trimming as onClick, so the stored value matches
            // the one sent as long as the field was not edited while the request ran.
            String newPwd = StringUtils.trimToEmpty(mNewPwdEdit.getText().toString());
            Preference.put("user_pwd", newPwd);

            Toast.makeText(getApplicationContext(), "修改密码成功", Toast.LENGTH_SHORT).show();
            UpdatePasswordActivity.this.finish();
        }

        @Override
        public void fail(int status, String msg, Response response) {
            mLoadingBuilder.endLoadingDialog();
            // Failure toasts are shown only while mIsActive from BaseActivity is set. The success
            // toast is not gated this way.
            if (mIsActive) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void occurException(Exception e) {
            mLoadingBuilder.endLoadingDialog();
            if (mIsActive) {
                Toast.makeText(getApplicationContext(), R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only submit_button is handled, and clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.submit_button: {
                if (!checkInputValidation()) {
                    return;
                }
                // These values are read again after validation passes, using the same trimming, so
                // the request carries exactly the values that were checked.
                String oldPwd = StringUtils.trimToEmpty(mOldPwdEdit.getText().toString());

                String newPwd = StringUtils.trimToEmpty(mNewPwdEdit.getText().toString());

                // Old then new password are passed as the MODIFYPWD arguments. The result arrives
                // asynchronously in the listener, not as a return value.
                FlightController.call(false, ClientService.SmeService.MODIFYPWD,
                        new UpdatePasswordControllerListener(), oldPwd, newPwd);
                break;
            }
        }
    }
}
