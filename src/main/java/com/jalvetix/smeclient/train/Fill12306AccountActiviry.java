/*
 * Collects a railway account name and password, prefilled from values stored on the device or from
 * a name passed in by the caller. When both are entered, it saves them to SharedPreferences and
 * opens the train order form with the credentials and the resign and grab-ticket flags. In the
 * resign flow the form also receives every extra this screen was launched with. Otherwise only the
 * two station extras are forwarded.
 */
package com.jalvetix.smeclient.train;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.database.Place;
import com.lymobility.shanglv.R;

public class Fill12306AccountActiviry extends BaseActivity implements View.OnClickListener {

    /**
     * Keys under which the last entered name and password are stored in the "history_strs"
     * preferences.
     */
    private static final String ACCOUNT_NAME = "account_name";
    private static final String ACCOUNT_PASSWORD = "account_password";
    
    private EditText mNameTextView;
    private EditText mPasswordTextView;
    private SharedPreferences mSp;
    private String mAccountNameFromNative;
    private String mAccountNameFromServer;
    private String mAccountName;
    private String mAccountPassword;
    /** 是否是改签流程 */ 
    private boolean mIsResign;
    /** 是否是抢票流程 */
    private boolean mIsQiangpiao;
    
    private Place mFromStation;
    private Place mToStation;
    
    @Override
	protected String getActionBarTitle() {
		return getResources().getString(R.string.bind_12306_account);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fill_12306_account_activity);
		initData();
		initView();
	}
	
    private void initData(){
        mSp = getSharedPreferences("history_strs", MODE_PRIVATE);
        mAccountNameFromServer = getIntent().getStringExtra("extra_account_name");
        mIsResign = getIntent().getBooleanExtra("extra_is_resign", false);
        mIsQiangpiao = getIntent().getBooleanExtra("extra_is_qiangpiao", false);
        mFromStation = (Place) getIntent().getSerializableExtra("from_station");
        mToStation = (Place) getIntent().getSerializableExtra("to_station");
        
        mAccountNameFromNative = mSp.getString(ACCOUNT_NAME, "");
        // A locally stored name takes precedence over the caller's name, and a password is
        // prefilled only alongside a stored name. For example, with a caller name of "a" and no
        // stored name, the name is "a" and the password is empty. The three branches cover every
        // case, because the first two handle an empty stored name.
        if (mAccountNameFromServer == null && mAccountNameFromNative.equals("")) {
            mAccountName  = "";
            mAccountPassword = "";
        } else if (mAccountNameFromServer != null && mAccountNameFromNative.equals("")){
            mAccountName = mAccountNameFromServer;
            mAccountPassword = "";
        } else if (!mAccountNameFromNative.equals("")){
            mAccountName = mAccountNameFromNative;
            mAccountPassword = mSp.getString(ACCOUNT_PASSWORD, "");
        }
    }
    
	private void initView() {
		mNameTextView = (EditText) findViewById(R.id.account_name_value);
		mPasswordTextView = (EditText) findViewById(R.id.account_password_value);
		// Fields are left untouched when there is nothing to prefill.
		if (mAccountName != null && !mAccountName.equals("")) {
            mNameTextView.setText(mAccountName);
        }
		if (mAccountPassword != null && !mAccountPassword.equals("")) {
            mPasswordTextView.setText(mAccountPassword);
        }
		Button bindButton = (Button) findViewById(R.id.bind_button);
		bindButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bind_button) {
			String accountName = mNameTextView.getText().toString();
			String accountPassword = mPasswordTextView.getText().toString();
			// Only the name is trimmed for this check, so a password made only of spaces is
			// accepted.
			if (accountName == null || accountName.trim().equals("")) {
			    Toast.makeText(getApplicationContext(),
                        R.string.message_not_input_account_name,
                        Toast.LENGTH_SHORT)
                        .show();
			    return;
			}
			if (accountPassword == null || accountPassword.equals("")) {
                Toast.makeText(getApplicationContext(),
                        R.string.message_not_input_account_password,
                        Toast.LENGTH_SHORT)
                        .show();
                return;
            }
			// Each value is written with its own synchronous commit. The name is stored untrimmed,
			// as typed.
			mSp.edit().putString(ACCOUNT_NAME, accountName).commit();
			mSp.edit().putString(ACCOUNT_PASSWORD, accountPassword).commit();
			Intent intent = new Intent(this, FillTrainOrderActivity.class);
			intent.putExtra("extra_account_name", accountName);
			intent.putExtra("extra_account_password", accountPassword);
			intent.putExtra("extra_is_resign", mIsResign);
			intent.putExtra("extra_is_qiangpiao", mIsQiangpiao);
			if (mIsResign) {
			    // Copying the launching intent carries over all of its extras, and putExtras then
			    // overlays the new keys so they replace any older values. setClass is needed
			    // because the copy still targets this screen. Station extras reach the form here
			    // only if the original intent had them.
			    intent = new Intent(getIntent()).putExtras(intent);
				intent.setClass(this, FillTrainOrderActivity.class);
			} else {
			    intent.putExtra("from_station", mFromStation);
	            intent.putExtra("to_station", mToStation);
			}
			// This screen is not finished, so it stays on the back stack beneath the order form.
			startActivity(intent);
		}
	}
}
