/*
 * Shows the details of one employee, fetched by the id in the intent, and lets the user open
 * EditEmployeeActivity for that employee. The detail and approver requests both run in onResume,
 * so the data reloads each time the screen returns, including after an edit. The detail response
 * fills mEmployee and the text fields. The approver response fills mApproverNames. The edit action
 * passes both values on, and each stays null until its request succeeds. The edit action is hidden
 * when the intent marks the employee as the logged-in user.
 */
package com.jalvetix.smeclient.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.AssessorDTO;
import com.jalvetix.common.domain.EmployeeDTO;
import com.jalvetix.common.response.GetEmployeeAssessorsResponse;
import com.jalvetix.common.response.GetEmployeeDetailResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.lymobility.shanglv.R;

import java.util.Map;

public class EmployeeDetailActivity extends BaseActivity implements OnClickListener {

    /**
     * Intent keys read in onCreate. EXTRA_IS_LOGIN_USER defaults to false when absent, which
     * leaves the edit action visible.
     */
    public static final String EXTRA_EMPLYEE_ID = "EXTRA_EMPLYEE_ID";
    public static final String EXTRA_IS_LOGIN_USER = "EXTRA_IS_LOGIN_USER";

    private EmployeeDTO mEmployee;

    private String mEmployeeId;
    private String mApproverNames;
    private boolean mIsLoginUser;

    private TextView mNameText;
    private TextView mPhoneText;
    private TextView mEmailText;
    private TextView mApproverText;
    private TextView mDepartmentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_detail_activity);
        mEmployeeId = getIntent().getStringExtra(EXTRA_EMPLYEE_ID);
        mIsLoginUser = getIntent().getBooleanExtra(EXTRA_IS_LOGIN_USER, false);
        initView();
    }

    @Override
    protected String getActionBarTitle() {
        return "员工详情";
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The loading dialog covers only the detail request. The approver request starts right
        // after without waiting, so the two may complete in either order.
        showLoadingDialog(getString(R.string.data_loading));
        FlightController.call(false, ClientService.SmeService.GET_EMPLOYEE_DETAIL,
                new ControllerListener<GetEmployeeDetailResponse>() {
                    @Override
                    public void succeed(GetEmployeeDetailResponse response) {
                        // A null employee leaves the fields unchanged, but the dialog is still
                        // dismissed below.
                        mEmployee = response.getData().getData();
                        if (mEmployee != null) {
                            if (mIsLoginUser) {
                                findViewById(R.id.edit_image).setVisibility(View.GONE);
                            }

                            mNameText.setText(mEmployee.getName());
                            mPhoneText.setText(mEmployee.getMobile());
                            mEmailText.setText(mEmployee.getEmail());
                            mDepartmentText.setText(mEmployee.getDeptName());
                        }

                        dismissLoadingDialog();
                    }

                    @Override
                    public void fail(int errorId, String errorMessage, GetEmployeeDetailResponse t) {
                        dismissLoadingDialog();
                        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void occurException(Exception exception) {
                        dismissLoadingDialog();
                        Toast.makeText(getApplicationContext(),
                                R.string.message_request_failed, Toast.LENGTH_SHORT).show();
                    }
                }, mEmployeeId);

        FlightController.call(false, ClientService.SmeService.GET_EMPLOYEE_ASSESSORS,
                new ControllerListener<GetEmployeeAssessorsResponse>() {
                    @Override
                    public void succeed(GetEmployeeAssessorsResponse response) {
                        // Each name is followed by a space; for example, two assessors give "A B
                        // ". The order follows Map.values() of the map returned.
                        Map<String, AssessorDTO> data = response.getData().getData();
                        StringBuilder sb = new StringBuilder("");
                        for (AssessorDTO assessor : data.values()) {
                            sb.append(assessor.getAssessorName() + " ");
                        }

                        mApproverText.setText(sb.toString());

                        // Stored so the edit screen can show the names without making its own
                        // request.
                        mApproverNames = sb.toString();
                    }

                    @Override
                    public void fail(int errorId, String errorMessage,
                            GetEmployeeAssessorsResponse t) {
                        Toast.makeText(getApplicationContext(), errorMessage,
                                Toast.LENGTH_SHORT).show();
                    }

                    // Exceptions from the approver request are reported, and the approver text
                    // keeps its previous value.
                    @Override
                    public void occurException(Exception exception) {
                        Toast.makeText(getApplicationContext(),
                                R.string.message_request_failed, Toast.LENGTH_SHORT).show();
                    }
                }, mEmployeeId);
    }


    /**
     * Only looks up views and sets the edit action's visibility. The text is filled in later by
     * the requests in onResume.
     */
    private void initView() {
        if (mIsLoginUser) {
            findViewById(R.id.edit_image).setVisibility(View.GONE);
        } else {
            findViewById(R.id.edit_image).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.edit_image).setOnClickListener(this);

        mNameText = (TextView) findViewById(R.id.name_text);
        mPhoneText = (TextView) findViewById(R.id.phone_text);
        mEmailText = (TextView) findViewById(R.id.email_text);
        mApproverText = (TextView) findViewById(R.id.approver_text);
        mDepartmentText = (TextView) findViewById(R.id.department_text);
    }

    @Override
    public void onClick(View v) {
        // Passes whatever the requests have stored so far. EditEmployeeActivity needs a non-null
        // employee, so the detail request must have succeeded first.
        if (v.getId() == R.id.edit_image) {
            Intent intent = new Intent(this, EditEmployeeActivity.class);
            intent.putExtra(EditEmployeeActivity.EXTRA_EMPLOYEE, mEmployee);
            intent.putExtra(EditEmployeeActivity.EXTRA_APPROVER_NAMES, mApproverNames);
            startActivity(intent);
        }
    }
}
