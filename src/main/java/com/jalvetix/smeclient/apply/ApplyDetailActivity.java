/*
 * Shows one business-trip application. onCreate reads the application id from the launching
 * intent, shows a loading dialog and requests the detail through FlightController, passing the
 * logged-in user's id. On success the detail is stored in mDetail, and attachData2V fills four
 * lists (travellers, copied employees, routes, log) and the header texts. On failure or exception
 * the activity shows the message and closes. attachData2V also wires a cancel button that calls
 * the cancel service and an edit button that opens AddApplyActivity with mDetail.
 */
package com.jalvetix.smeclient.apply;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvetix.apply.AddApplyParam;
import com.jalvetix.apply.ApplyDetailResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.widget.FastAdapter;
import com.lymobility.shanglv.R;

public class ApplyDetailActivity extends BaseActivity {
    /**
     * Stays null until the detail request succeeds. attachData2V and both button listeners read
     * it.
     */
    ApplyDetailResponse.ApplyDetail mDetail;


    /**
     * Intent key for the application id string that is sent in the detail request.
     */
    public static final String EXTRA_OAWIPEID = "oaWipeId";
    public static final String EXTRA_FROM_ORDER = "EXTRA_FROM_ORDER";

    @Override
    protected String getActionBarTitle() {
        return "申请单详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_detail);
        showLoadingDialog();
        // getStringExtra returns null when the extra is absent, and that null is passed on to the
        // request unchanged.
        String applyCode = getIntent().getStringExtra(EXTRA_OAWIPEID);
        // The arguments after the listener are the application id followed by the current user's
        // id.
        FlightController.call(false, ClientService.SmeService.GET_APPLY_DETAIL, new ControllerListener<ApplyDetailResponse>() {
                    @Override
                    public void succeed(ApplyDetailResponse response) {
                        mDetail = response.getData().getBusinessTripOrder();
                        // Fills the views before dismissing the dialog, so the screen is complete
                        // when the dialog closes.
                        attachData2V();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void fail(int code, String message, ApplyDetailResponse response) {
                        dismissLoadingDialog();
                        showToast(message);
                        // Closes the screen on a failed load, because no view would have data
                        // without mDetail.
                        finish();
                    }

                    @Override
                    public void occurException(Exception e) {
                        dismissLoadingDialog();
                        showToast(e.getMessage());
                        finish();
                    }
                },
                applyCode, SmeCache.getLoginUser().id);
    }

    /**
     * Assigned only in attachData2V, so these stay null until the detail loads.
     */
    NoScrollableListView passLv, copyPassLv, routLv, logLv;

    private void attachData2V() {
        passLv = (NoScrollableListView) findViewById(R.id.apply_pass_list);
        copyPassLv = (NoScrollableListView) findViewById(R.id.apply_copy_pass_list);
        routLv = (NoScrollableListView) findViewById(R.id.apply_route_list);
        logLv = (NoScrollableListView) findViewById(R.id.apply_log_list);
        //出差人
        passLv.setAdapter(new FastAdapter<AddApplyParam.ApplyTraveller>(ApplyDetailActivity.this, R.layout.apply_passenger_item, mDetail.getEmpList()) {
            @Override
            protected void setItemData(VH vh, AddApplyParam.ApplyTraveller data) {
                vh.setText(R.id.passenger_name, data.getTravellerName());
                vh.setText(R.id.passenger_department, data.getDepName());
                // The phone slot of each item shows the traveller code.
                vh.setText(R.id.passenger_phone, data.getTraveller_code());
            }
        });
        //抄送人
        if (mDetail.getCcEmps() != null && mDetail.getCcEmps().size() > 0) {
            copyPassLv.setAdapter(new FastAdapter<AddApplyParam.ApplyTraveller>(ApplyDetailActivity.this, R.layout.apply_passenger_item, mDetail.getCcEmps()) {
                @Override
                protected void setItemData(VH vh, AddApplyParam.ApplyTraveller data) {
                    vh.setText(R.id.passenger_name, data.getTravellerName());
                    vh.setText(R.id.passenger_department, data.getDepName());
                    vh.setText(R.id.passenger_phone, data.getTraveller_code());
                }
            });
            findView(R.id.apply_copy_pass_txv).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.apply_copy_pass_txv).setVisibility(View.GONE);
        }
        //行程内容
        routLv.setAdapter(new FastAdapter<AddApplyParam.ApplyRoute>(ApplyDetailActivity.this, R.layout.apply_route_list_item, mDetail.getTripList()) {
            @Override
            protected void setItemData(VH vh, AddApplyParam.ApplyRoute data) {
                vh.setText(R.id.apply_from, data.getFromCity());
                vh.setText(R.id.apply_start_date, data.getStartDate());
                vh.setText(R.id.apply_to, data.getEndCity());
                vh.setText(R.id.apply_end_date, data.getEndDate());
                vh.setText(R.id.apply_tool, data.getTool());
                // A null or empty remark leaves only the label prefix in the text.
                vh.setText(R.id.apply_reason, "备注：" + (TextUtils.isEmpty(data.getRemark()) ? "" : data.getRemark()));
            }
        });
        //日志信息
        logLv.setAdapter(new FastAdapter<ApplyDetailResponse.AssessLog>(ApplyDetailActivity.this, R.layout.apply_log_item, mDetail.getLogList()) {
            @Override
            protected void setItemData(VH vh, ApplyDetailResponse.AssessLog data) {
                vh.setText(R.id.apply_log_detail, data.getOperation() + "：" + data.getRemark());
                String time = data.getCreateTime();
                // For a 19-character time, substring(5, 16) keeps the 11 characters at indexes 5
                // through 15. Null and any other length are shown unchanged.
                vh.setText(R.id.apply_log_date, time == null ? time : (time.length() == 19 ? time.substring(5, 16) : time));
            }
        });
        //申请理由
        ((TextView) findViewById(R.id.apply_big_reason)).setText(mDetail.getRemark());
        //申请项目
        ((TextView) findViewById(R.id.apply_project)).setText(mDetail.getApplyProjectName());
        //部门
        ((TextView) findViewById(R.id.department)).setText(mDetail.getDepName());
        //项目
        ((TextView) findViewById(R.id.project)).setText(mDetail.getProjectName());
        //出差天数
        ((TextView) findViewById(R.id.apply_days)).setText("出差总天数: " + mDetail.getTripDayNumber());
        //预估费用
        ((TextView) findViewById(R.id.apply_price)).setText("预估费用: " + mDetail.getEstimatePrice());
        //申请人
        ((TextView) findViewById(R.id.apply_people)).setText("申请人:" + mDetail.getTravellerName());
        //审批人
        StringBuilder leaders = new StringBuilder();
        // Joins assessor names with commas. For two assessors A and B the loop builds "A,B," and
        // the trailing comma is then removed, giving "A,B".
        if (mDetail.getAssessorList() != null && mDetail.getAssessorList().size() > 0) {
            for (AddApplyParam.ApplyAssessor leader : mDetail.getAssessorList()) {
                leaders.append(leader.getAssessorName());
                leaders.append(",");
            }
            // The list is non-empty here, so at least one comma exists to remove.
            leaders.deleteCharAt(leaders.length() - 1);
            ((TextView) findViewById(R.id.apply_leader)).setText("审批人:" + leaders.toString());
        } else {
            ((TextView) findViewById(R.id.apply_leader)).setText("审批人: 无");
        }


        //审批单号
        ((TextView) findViewById(R.id.apply_num)).setText("审批单号:" + mDetail.getOaWipeCode());
        //提交时间
        ((TextView) findViewById(R.id.apply_date)).setText("提交时间:" + mDetail.getCreateTime());

        //取消按钮
        Button apply_cancel_button = (Button) findViewById(R.id.apply_cancel);
        // Cancel is shown only when the detail allows operation and its status is not "DELETE".
        // INVISIBLE keeps the button's layout space, and the click listener below is attached
        // either way.
        if (mDetail.isOperation() && !"DELETE".equals(mDetail.getStatus())) {
            apply_cancel_button.setVisibility(View.VISIBLE);
        } else {
            apply_cancel_button.setVisibility(View.INVISIBLE);
        }
        apply_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                // Sends the employee id and the application code to the cancel service.
                FlightController.call(false, ClientService.SmeService.CANCEL_APPLY, new ControllerListener() {
                            @Override
                            public void succeed(Response response) {
                                dismissLoadingDialog();
                                // Only a response code of 0 shows the toast and closes the screen.
                                // Any other code just dismisses the dialog.
                                if (response.getCode() == 0) {
                                    showToast("取消成功");
                                    finish();
                                }
                            }

                            @Override
                            public void fail(int code, String message, Response response) {
                                dismissLoadingDialog();
                                showToast(message);
                            }

                            @Override
                            public void occurException(Exception e) {
                                dismissLoadingDialog();
                                showToast(e.getMessage());
                            }
                        },
                        mDetail.getEmployeeId(), mDetail.getOaWipeCode());
            }
        });


        //修改按钮
        Button apply_edit_button = (Button) findViewById(R.id.apply_edit);
        // Edit visibility depends only on isOperation and ignores the status that the cancel
        // button checks.
        if (!mDetail.isOperation()) {
            apply_edit_button.setVisibility(View.INVISIBLE);
        } else {
            apply_edit_button.setVisibility(View.VISIBLE);
        }
        apply_edit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplyDetailActivity.this, AddApplyActivity.class);
                // Passes the whole detail under the key "EXTRA_APPLY", so that AddApplyActivity
                // can prefill its form from it.
                intent.putExtra("EXTRA_APPLY", mDetail);
                startActivity(intent);
            }
        });
    }
}
