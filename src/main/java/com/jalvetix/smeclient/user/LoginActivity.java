/*
 * Logs a user in with a phone number and password, then loads the company, approver and employee
 * details into SmeCache before opening the main screen. login checks the agreement box and the
 * fields, then calls LOGIN through FlightController. On success, loginListener stores the user,
 * saves the credentials and issues three further calls without waiting for any of them. In the
 * shown code only companyListener closes the loading dialog after a successful login and moves on
 * to Main2Activity. A separate button sends the trimmed phone number to FORGOT_PWD. Back must be
 * pressed twice within five seconds to leave, and leaving that way ends the process in onDestroy.
 */
package com.jalvetix.smeclient.user;

import static org.apache.commons.lang3.StringUtils.trim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.Company;
import com.jalvetix.common.domain.Employee;
import com.jalvetix.common.domain.Employee.Expand;
import com.jalvetix.common.domain.EmployeeDTO;
import com.jalvetix.common.domain.EmployeeDTO.EmployeeExtend;
import com.jalvetix.common.response.CompanyResponse;
import com.jalvetix.common.response.GetAssessorResponse;
import com.jalvetix.common.response.GetEmployeeDetailResponse;
import com.jalvetix.common.response.LoginResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.ClientService.SmeService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.LoadingBuilder;
import com.jalvetix.smeclient.common.TmcUpdateService;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.AgreementActivity;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.util.UmengUtil;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;
import com.jalvetix.util.Validator;
import com.lymobility.shanglv.R;

import java.util.List;

public class LoginActivity extends BaseActivity implements OnClickListener {
    /**
     * Message code posted to mHandler to clear mIsBackPressedOnce five seconds after the first
     * Back press.
     */
    private static final int MSG_PRESSED_BACK_ONCE = 1001;

    /**
     * Key in the "history_strs" preferences, reset to true by every login attempt.
     */
    public static final String LAST_SELECTED_SETTLEMENT_TYPE_IS_BANK = "last_selected_settlement_type_is_bank";
    /**
     * Key in the same preferences, reset to an empty string by every login attempt.
     */
    public static final String LAST_SELECTED_BANK_OR_COMPANY_NAME = "last_selected_bank_or_company_name";
    
    /**
     * True only during the five-second window after a first Back press.
     */
    private boolean mIsBackPressedOnce = false;
    /**
     * Set only by the second Back press; onDestroy reads it to decide whether to kill the process.
     */
    private boolean mIsExitApp;
    
    private EditText mPhoneEdit;
    private EditText mPasswordEdit;
    private TextView mEnvironmentText;
    
    /**
     * Roles from the login response. companyListener reads them to decide privacy protection, and
     * loginListener sets them before it issues the company call.
     */
    private List<String> mRoles;
    
    private LoadingBuilder mLoadingBuilder;
    
    /**
     * Starts TmcUpdateService with the cached user's company id, so it needs loginListener to have
     * stored the user first.
     */
    private void checkTmcInfo() {
    	Intent intent = new Intent(this, TmcUpdateService.class);
    	intent.putExtra("extra.tmc.company-id", SmeCache.getLoginUser().getBelongCompanyId());
    	startService(intent);
    }
    
    /**
     * Created with no Looper argument, so it runs on the thread that builds the activity. Its only
     * job is to end the double-Back window.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PRESSED_BACK_ONCE:
                    mIsBackPressedOnce = false;
                    break;
            }
            super.handleMessage(msg);
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.user_login);
        setLightStatusBar();
        mLoadingBuilder = new LoadingBuilder(this);
        initView();

        findViewById(R.id.agreement_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Both agreement links open AgreementActivity and differ only in the "whatItem"
                // extra: 0 here, 1 for the privacy button.
                Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
                intent.putExtra("whatItem", 0);
                startActivity(intent);
            }
        });
        
        findViewById(R.id.privacy_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
                intent.putExtra("whatItem", 1);
                startActivity(intent);
            }
        });
        findViewById(R.id.forgot_password).setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
        	    // A name that is empty after trimming shows a toast and sends no request.
        	    String username = trim(mPhoneEdit.getText().toString());
        		if (TextUtils.isEmpty(username)) {
        			Toast.makeText(LoginActivity.this, "\u8bf7\u8f93\u5165\u7528\u6237\u540d", Toast.LENGTH_SHORT).show();
        			return;
        		}
        		mLoadingBuilder.showLoadingDialog("\u6b63\u5728\u8bf7\u6c42\u5fd8\u8bb0\u5bc6\u7801\u64cd\u4f5c", true);
        		// Every forgotListner callback closes the dialog opened just above.
        		FlightController.call(false, SmeService.FORGOT_PWD, forgotListner, new Object[] {username});
        	}
        });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        UmengUtil.onPageStart(getClass().getSimpleName());
        UmengUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtil.onPageEnd(getClass().getSimpleName());
        UmengUtil.onPause(this);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        onResume();
        return super.onContextItemSelected(item);
    }

    /**
     * The agreement checkbox; login is refused while it is unchecked.
     */
    CheckBox checkBox;
    
    private void initView() {
        findViewById(R.id.root_layout);
        Button loginButton = (Button) findViewById(R.id.login_button);
        checkBox = (CheckBox) findViewById(R.id.ul_cb);

        loginButton.setOnClickListener(this);

        final CheckedTextView showPasswordButton = (CheckedTextView) findViewById(R.id.show_password);
        showPasswordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact hidden-password combination switches to visible; any other type
                // reverts to hidden. The checked state follows the visibility.
                if (mPasswordEdit.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                    showPasswordButton.setChecked(true);
                    mPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    showPasswordButton.setChecked(false);
                    mPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
            }
        });

        mPhoneEdit = (EditText) findViewById(R.id.phone_edit);
        mPasswordEdit = (EditText) findViewById(R.id.pwd_edit);
        // Prefills both fields with the values saveLoginInfo stored after the last successful
        // login.
        mPasswordEdit.setText(Preference.get("user_pwd"));
        mPhoneEdit.setText(Preference.get("user_name"));

        mEnvironmentText = (TextView) findViewById(R.id.environment_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                // The agreement check runs before field validation, so an unchecked box hides any
                // field errors.
                if (!checkBox.isChecked()) {
                    Toast.makeText(getApplicationContext(), R.string.readed_agree_tips, Toast.LENGTH_SHORT).show();
                    return;
                }
                login();
                break;
        }
    }

    /**
     * Checks run in order (empty phone, empty password, phone format) and the first failure shows
     * the only toast. They use the untrimmed text, while login sends trimmed values.
     */
    private boolean isInputFieldsValid() {
        if (TextUtils.isEmpty(mPhoneEdit.getText().toString())) {
            Toast.makeText(getApplicationContext(), R.string.phone_edit_require_message, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(mPasswordEdit.getText().toString())) {
            Toast.makeText(getApplicationContext(), R.string.password_edit_require_message, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!Validator.isValidMobilePhoneNum(mPhoneEdit.getText().toString())) {
            Toast.makeText(getApplicationContext(), R.string.invalid_mobile_format_message, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void login() {
        if (!isInputFieldsValid()) return;

        // 清空未审核请假或出差单数字
        SmeCache.setReviewOrderNum(-1);
        // Before each request, clears the last selected bank or company name and resets the bank
        // flag to true. commit writes synchronously.
        getSharedPreferences("history_strs", Context.MODE_PRIVATE).edit()
            .putString(LAST_SELECTED_BANK_OR_COMPANY_NAME, "")
            .putBoolean(LAST_SELECTED_SETTLEMENT_TYPE_IS_BANK, true)
            .commit();
        String username = trim(mPhoneEdit.getText().toString());
        String password = trim(mPasswordEdit.getText().toString());

        // The dialog stays open through the follow-up calls and is closed by companyListener or by
        // a failure callback.
        mLoadingBuilder.showLoadingDialog("\u6b63\u5728\u767b\u5f55", true);
        FlightController.call(false, SmeService.LOGIN, loginListener, new Object[] {username, password});
    }

    private void saveLoginInfo() {
        // Stores the trimmed values, the same ones sent to LOGIN, off the main thread; it reads
        // the fields when the thread runs.
        new Thread() {
            @Override
            public void run() {
                Preference.put("user_name", trim(mPhoneEdit.getText().toString()));
                Preference.put("user_pwd", trim(mPasswordEdit.getText().toString()));
            }
        }.start();
    }
    
    ControllerListener<LoginResponse> loginListener = new ControllerListener<LoginResponse>() {
        
        @Override
        public void succeed(LoginResponse t) {
            // The user must be cached before the follow-up calls, because employeeDetailListener
            // and getAssessorListener write into SmeCache.getLoginUser().
            SmeCache.setLoginUser(t.getData());
            Preference.putObject(LoginActivity.this,SmeCache.getLoginUser(), "user_info");
            mRoles = t.getData().getRoles();
            
            saveLoginInfo();
            
            // 获取企业情况
            FlightController.call(false, SmeService.GET_COMPANY, companyListener, new Object[]{t.getData().getBelongTmcId(), t.getData().getBelongCompanyId()});
            // 获取审批信息
            FlightController.call(false, SmeService.GET_ASSESSOR, getAssessorListener, new Object[]{t.getData().getId()});
            // 获取用户信息
            FlightController.call(false, SmeService.GET_EMPLOYEE_DETAIL, employeeDetailListener, new Object[]{SmeCache.getLoginUser().id});
        }

        @Override
        public void fail(int code, String message,  LoginResponse r) {
            // Closes the dialog and shows the server's message; no follow-up calls are made.
            mLoadingBuilder.endLoadingDialog();
            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
        }
        
        @Override
        public void occurException(Exception exception) {
            Logger.e("occurException() -- start");
            mLoadingBuilder.endLoadingDialog();
            Logger.e("occur exception " + exception);
            Logger.e("exception.message is " + exception.getMessage());
            Toast.makeText(LoginActivity.this, R.string.message_login_failed, Toast.LENGTH_LONG).show();
        }
    };
    
    ControllerListener<CompanyResponse> companyListener = new ControllerListener<CompanyResponse>() {

        @Override
        public void succeed(CompanyResponse t) {
            // Closes the dialog here, not in the login callback. Privacy protection is on only
            // when the company enables it and the user lacks ROLE_EMPLOYEE_MANAGE. For example, a
            // company with privacy on and roles containing that role gives false.
            mLoadingBuilder.endLoadingDialog();
            Company company = t.getData().getData();
            SmeCache.setTripOrderFeeChoose(company.isTripOrderFeeChoose());
            SmeCache.setCompany(company);
            if (company.isPrivacyProtection() && !mRoles.contains("ROLE_EMPLOYEE_MANAGE")) {
                SmeCache.setPrivacyProtected(true);
            } else {
                SmeCache.setPrivacyProtected(false);
            }
            SmeCache.setBusiness(true);
            Intent intent = new Intent(LoginActivity.this, Main2Activity.class);
            startActivity(intent);
            // Finishing means Back from the main screen does not return to login.
            finish();
        }

        @Override
        public void fail(int code, String message, CompanyResponse r) {
            mLoadingBuilder.endLoadingDialog();
            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void occurException(Exception exception) {
            Logger.e("occurException() -- start");
            mLoadingBuilder.endLoadingDialog();
            Logger.e("occur exception " + exception);
            Logger.e("exception.message is " + exception.getMessage());
            Toast.makeText(LoginActivity.this, R.string.message_login_failed, Toast.LENGTH_LONG).show();
        }
    };
    
    ControllerListener<GetAssessorResponse> getAssessorListener = new ControllerListener<GetAssessorResponse>() {

        @Override
        public void succeed(GetAssessorResponse t) {
            // Keeps only the first approver's name. A null or empty list leaves the cached user
            // unchanged.
            if (t != null && t.getData() != null) {
                if (t.getData().data != null && t.getData().data.size() > 0) {
                    SmeCache.getLoginUser().assessorName = t.getData().data.get(0).assessorName;
                }
            }
        }

        // Approver lookup failures are ignored and do not block login.
        @Override
        public void fail(int code, String message, GetAssessorResponse r) {
        }

        @Override
        public void occurException(Exception exception) {
        }
    };
    
    ControllerListener<GetEmployeeDetailResponse> employeeDetailListener = new ControllerListener<GetEmployeeDetailResponse>() {

        @Override
        public void succeed(GetEmployeeDetailResponse t) {
            // Copies the mobile number, department name and allowance days into the cached user.
            // An Expand is created first when missing so allowancesDay has somewhere to go.
            Employee loginUser = SmeCache.getLoginUser();
            EmployeeDTO employeeDTO = t.getData().getData();
            if (employeeDTO != null) {
                loginUser.mobile = employeeDTO.getMobile();
                loginUser.deptName = employeeDTO.getDeptName();
                
                // 补贴天数
                if (loginUser.getExpand() == null) {
                    loginUser.setExpand(new Expand());
                }
                EmployeeExtend employeeExtend = employeeDTO.getExtend();
                if (employeeExtend != null) {
                    loginUser.getExpand().allowancesDay = employeeExtend.getAllowancesDay();
                }
            }
        }

        // Employee detail failures are ignored, like the approver lookup.
        @Override
        public void fail(int code, String message, GetEmployeeDetailResponse r) {
        }

        @Override
        public void occurException(Exception exception) {
        }
    };
    
    /**
     * Raw listener for the forgot-password request; each of its callbacks closes the loading
     * dialog.
     */
    ControllerListener forgotListner = new ControllerListener() {
		
		@Override
		public void succeed(Response t) {
		    mLoadingBuilder.endLoadingDialog();
		    DialogUtils.showForgotPwdDialog(LoginActivity.this).show();
		}
		
		@Override
		public void occurException(Exception exception) {
            mLoadingBuilder.endLoadingDialog();
            Toast.makeText(LoginActivity.this, "\u5fd8\u8bb0\u5bc6\u7801\u64cd\u4f5c\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void fail(int code, String message, Response r) {
            mLoadingBuilder.endLoadingDialog();
            // Falls back to a fixed message when the server sends an empty one.
            Toast.makeText(LoginActivity.this, TextUtils.isEmpty(message) ? "\u5fd8\u8bb0\u5bc6\u7801\u64cd\u4f5c\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5" : message, Toast.LENGTH_SHORT).show();
		}
	};

    @Override
    public void onBackPressed() {
        // Second press inside the window: cancel the pending reset, mark the exit so onDestroy
        // kills the process, then finish.
        if (mIsBackPressedOnce) {
            mHandler.removeMessages(MSG_PRESSED_BACK_ONCE);
            mIsExitApp = true;
            super.onBackPressed();
        } else {
            Toast.makeText(getApplicationContext(), R.string.common_confirm_quit_app, Toast.LENGTH_SHORT).show();
            mIsBackPressedOnce = true;
            mHandler.removeMessages(MSG_PRESSED_BACK_ONCE);
            // Removing first keeps only one reset pending. Example: pressing at 0s shows the toast
            // and a press at 3s exits; a next press at 6s only shows the toast again.
            mHandler.sendEmptyMessageDelayed(MSG_PRESSED_BACK_ONCE, 5000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any open loading dialog so it does not outlive the activity.
        mLoadingBuilder.endLoadingDialog();
        if (mIsExitApp) {
            // Reached only after a double-Back exit; it ends the app's own process.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
