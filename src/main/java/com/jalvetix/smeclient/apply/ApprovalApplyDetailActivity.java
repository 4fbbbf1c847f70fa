/*
 * Loads one business-trip application by the "oaWipeId" intent extra, fills its lists and text
 * fields from the response, and lets the logged-in user act on it. onCreate shows a loading dialog
 * and sends a GET_APPLY_DETAIL request. Only on success is mDetail stored and attachData2V run, so
 * every view binding and click handler reads a detail that has already arrived. The "isAudited"
 * extra picks which button group is visible: approve and reject when false, add-log when true.
 * Each action opens a dialog with a remark field, sends the remark with the order code and user
 * id, and closes the screen when the server answers code 0.
 */
package com.jalvetix.smeclient.apply;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class ApprovalApplyDetailActivity extends BaseActivity {

	/**
	 * These list views are looked up and given adapters only in attachData2V, so they stay null
	 * until the detail request succeeds.
	 */
	NoScrollableListView passLv;
	NoScrollableListView copyPassLv;
	NoScrollableListView routLv;
	NoScrollableListView logLv;

	/**
	 * Set only in the success callback of the detail request. All adapters and the three action
	 * handlers read it, so nothing here runs before that callback.
	 */
	ApplyDetailResponse.ApplyDetail mDetail;
	/**
	 * Intent extra key. When the extra is absent, getBooleanExtra returns false and the screen
	 * shows the approve and reject buttons.
	 */
	public static final String EXTRA_AUDITED = "isAudited";
	private boolean mIsAudited = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approval_apply_detail);
		// The dialog opened here is dismissed by whichever of the three callbacks below runs.
		showLoadingDialog();
		String oaWipeId = getIntent().getStringExtra("oaWipeId");
		mIsAudited = getIntent().getBooleanExtra(EXTRA_AUDITED, false);
		// The request passes oaWipeId and the logged-in user's id. Both the fail and exception
		// paths finish the activity, so the screen is never left open without data.
		FlightController.call(false, ClientService.SmeService.GET_APPLY_DETAIL,
				new ControllerListener<ApplyDetailResponse>() {
					@Override
					public void succeed(ApplyDetailResponse response) {
						// Stored before attachData2V because that method and the click handlers it
						// installs dereference mDetail.
						mDetail = response.getData().getBusinessTripOrder();
						attachData2V();
						dismissLoadingDialog();
					}

					@Override
					public void fail(int code, String message,
							ApplyDetailResponse response) {
						dismissLoadingDialog();
						showToast(message);
						// Closes the screen after reporting the error, since there is nothing to
						// show.
						finish();
					}

					@Override
					public void occurException(Exception e) {
						dismissLoadingDialog();
						showToast(e.getMessage());
						finish();
					}
				}, oaWipeId, SmeCache.getLoginUser().getId());
	}

	/**
	 * Runs once, after the detail arrives. It finds the list views, binds an adapter to each,
	 * fills the header text fields and wires the buttons for whichever mode mIsAudited selects.
	 */
	private void attachData2V() {

		passLv = (NoScrollableListView) findViewById(R.id.apply_pass_list);
		copyPassLv = (NoScrollableListView) findViewById(R.id.apply_copy_pass_list);
		routLv = (NoScrollableListView) findViewById(R.id.apply_route_list);
		logLv = (NoScrollableListView) findViewById(R.id.apply_log_list);

		passLv.setAdapter(new FastAdapter<AddApplyParam.ApplyTraveller>(this,
				R.layout.apply_passenger_item, mDetail.getEmpList()) {
			@Override
			protected void setItemData(VH vh,
					final AddApplyParam.ApplyTraveller item) {
				vh.setText(R.id.passenger_name, item.getTravellerName());
				vh.setText(R.id.passenger_department, item.getDepName());
				vh.setText(R.id.passenger_phone, item.getTraveller_code());
			}
		});

		// The copy list is optional. When it is null or empty, no adapter is set and its header
		// label is hidden, so no empty section appears.
		if (mDetail.getCcEmps() != null && mDetail.getCcEmps().size() > 0) {
			copyPassLv.setAdapter(new FastAdapter<AddApplyParam.ApplyTraveller>(
					this, R.layout.apply_passenger_item, mDetail.getCcEmps()) {
				@Override
				protected void setItemData(VH vh,
						final AddApplyParam.ApplyTraveller item) {
					vh.setText(R.id.passenger_name, item.getTravellerName());
					vh.setText(R.id.passenger_department, item.getDepName());
					vh.setText(R.id.passenger_phone, item.getTraveller_code());
				}
			});
			findView(R.id.apply_copy_pass_txv).setVisibility(View.VISIBLE);
		} else {
			findView(R.id.apply_copy_pass_txv).setVisibility(View.GONE);
		}

		routLv.setAdapter(new FastAdapter<AddApplyParam.ApplyRoute>(this,
				R.layout.apply_route_list_item, mDetail.getTripList()) {
			@Override
			protected void setItemData(VH vh, final AddApplyParam.ApplyRoute item) {
				vh.setText(R.id.apply_from, item.getFromCity());
				vh.setText(R.id.apply_start_date, item.getStartDate());
				vh.setText(R.id.apply_to, item.getEndCity());
				vh.setText(R.id.apply_end_date, item.getEndDate());
				vh.setText(R.id.apply_tool, item.getTool());
				// A null remark is shown as "无" instead of the text "null" that string
				// concatenation would produce.
				vh.setText(
						R.id.apply_reason,
						"备注："
								+ (item.getRemark() == null ? "无" : item
										.getRemark()));
			}
		});

		logLv.setAdapter(new FastAdapter<ApplyDetailResponse.AssessLog>(this,
				R.layout.apply_log_item, mDetail.getLogList()) {
			@Override
			protected void setItemData(VH vh,
					final ApplyDetailResponse.AssessLog item) {
				vh.setText(R.id.apply_log_detail,
						item.getOperation() + "：" + item.getRemark());
				String time = item.getCreateTime();
				// Only a 19-character time is trimmed. For example, "yyyy-MM-dd HH:mm:ss" becomes
				// substring(5, 16) = "MM-dd HH:mm". Any other length is shown as received.
				if (time != null && time.length() == 19) {
					// 截取 月日 时分
					time = time.substring(5, 16);
				}
				vh.setText(R.id.apply_log_date, time);
			}
		});

		((TextView) findViewById(R.id.apply_big_reason)).setText(mDetail
				.getRemark());
		((TextView) findViewById(R.id.apply_project)).setText(mDetail
				.getApplyProjectName());
		((TextView) findViewById(R.id.department)).setText(mDetail
				.getDepName());
		((TextView) findViewById(R.id.project)).setText(mDetail
				.getProjectName());
		((TextView) findViewById(R.id.apply_days)).setText("出差总天数: "
				+ mDetail.getTripDayNumber());
		((TextView) findViewById(R.id.apply_price)).setText("预估费用: "
				+ mDetail.getEstimatePrice());
		((TextView) findViewById(R.id.apply_people)).setText("申请人:"
				+ mDetail.getTravellerName());

		// Only the first assessor is displayed. A null or empty list shows "审批人: 无".
		TextView tvLead = (TextView) findViewById(R.id.apply_leader);
		if (mDetail.getAssessorList() != null
				&& mDetail.getAssessorList().size() > 0) {
			tvLead.setText("审批人:"
					+ mDetail.getAssessorList().get(0).getAssessorName());
		} else {
			tvLead.setText("审批人: 无");
		}
		((TextView) findViewById(R.id.apply_num)).setText("审批单号:"
				+ mDetail.getOaWipeCode());
		((TextView) findViewById(R.id.apply_date)).setText("提交时间:"
				+ mDetail.getCreateTime());

		// Approve and reject are visible only for unaudited applications. The audited layout
		// further down uses the opposite test, so exactly one group is shown.
		LinearLayout buttonsL = (LinearLayout) findViewById(R.id.unaudit_button_layout);
		if (!mIsAudited) {
			buttonsL.setVisibility(View.VISIBLE);
		} else {
			buttonsL.setVisibility(View.GONE);
		}

		Button passBtn = (Button) findViewById(R.id.apply_pass);
		passBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						ApprovalApplyDetailActivity.this);
				View otherView = getLayoutInflater().inflate(
						R.layout.assessor_apply_form, null);
				final EditText remarkEt = (EditText) otherView
						.findViewById(R.id.remark_edit);
				builder.setView(otherView);

				builder.setPositiveButton(R.string.confirm_text,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The remark is read when confirm is pressed, not when the dialog
								// is built, and it may be empty.
								String comment = remarkEt.getText().toString();
								showLoadingDialog();
								// ASSESSOR_APPLY receives the order code, the action flag 0, the
								// user id, the remark and SmeCache.isBusiness(). The reject
								// handler sends the same arguments with flag 1.
								FlightController
										.call(false,
												ClientService.SmeService.ASSESSOR_APPLY,
												new ControllerListener() {

													@Override
													public void succeed(
															Response result) {
														dismissLoadingDialog();
														// If the call succeeds with a non-zero code, the
														// loading dialog closes but no message appears and
														// the screen stays open.
														if (result.getCode() == 0) {
															showToast("审批成功");
															finish();
														}
													}

													@Override
													public void fail(int code,
															String message,
															Response result) {
														dismissLoadingDialog();
														// On failure the screen stays open, so the user can
														// try the action again.
														showToast(message);
													}

													@Override
													public void occurException(
															Exception e) {
														dismissLoadingDialog();
														showToast(e
																.getMessage());
													}

												}, mDetail.getOaWipeCode(),
												0, SmeCache.getLoginUser()
														.getId(), comment, SmeCache.isBusiness());
							}
						});
				builder.setNegativeButton(R.string.cancel_text, null);
				builder.create().show();
			}
		});

		Button rejectBtn = (Button) findViewById(R.id.apply_reject);
		rejectBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						ApprovalApplyDetailActivity.this);
				View otherView = getLayoutInflater().inflate(
						R.layout.assessor_apply_form, null);
				// The inflated form's title view is found by the support library's title id and
				// relabelled. The approve dialog leaves that title as the layout defines it.
				TextView title = (TextView) otherView
						.findViewById(android.support.v4.R.id.title);
				title.setText("拒绝原因");
				final EditText remarkEt = (EditText) otherView
						.findViewById(R.id.remark_edit);
				builder.setView(otherView);

				builder.setPositiveButton(R.string.confirm_text,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String comment = remarkEt.getText().toString();
								showLoadingDialog();
								// Identical to the approve request apart from the action flag 1.
								FlightController
										.call(false,
												ClientService.SmeService.ASSESSOR_APPLY,
												new ControllerListener() {

													@Override
													public void succeed(
															Response result) {
														dismissLoadingDialog();
														if (result.getCode() == 0) {
															// Rejection shows the same success text as approval
															// and also closes the screen.
															showToast("审批成功");
															finish();
														}
													}

													@Override
													public void fail(int code,
															String message,
															Response result) {
														dismissLoadingDialog();
														showToast(message);
													}

													@Override
													public void occurException(
															Exception e) {
														dismissLoadingDialog();
														showToast(e
																.getMessage());
													}

												}, mDetail.getOaWipeCode(),
												1, SmeCache.getLoginUser()
														.getId(), comment, SmeCache.isBusiness());
							}
						});
				builder.setNegativeButton(R.string.cancel_text, null);
				builder.create().show();
			}
		});

		// The add-log button group is shown only for audited applications, which is the opposite
		// of the unaudited group above.
		LinearLayout passButtonsL = (LinearLayout) findViewById(R.id.audited_button_layout);
		if (mIsAudited) {
			passButtonsL.setVisibility(View.VISIBLE);
		} else {
			passButtonsL.setVisibility(View.GONE);
		}

		Button addLogBtn = (Button) findViewById(R.id.add_log);
		addLogBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						ApprovalApplyDetailActivity.this);
				View otherView = getLayoutInflater().inflate(
						R.layout.assessor_apply_form, null);
				TextView title = (TextView) otherView
						.findViewById(android.support.v4.R.id.title);
				title.setText("补审说明");
				final EditText remarkEt = (EditText) otherView
						.findViewById(R.id.remark_edit);
				builder.setView(otherView);

				builder.setPositiveButton(R.string.confirm_text,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String comment = remarkEt.getText().toString();
								showLoadingDialog();
								// ADD_APPLY_LOG takes only the order code, the user id and the
								// remark, with no action flag and no isBusiness value.
								FlightController.call(false,
										ClientService.SmeService.ADD_APPLY_LOG,
										new ControllerListener() {

											@Override
											public void succeed(Response result) {
												dismissLoadingDialog();
												// As with the other actions, the screen closes only
												// when the response code is 0.
												if (result.getCode() == 0) {
													showToast("补审成功");
													finish();
												}
											}

											@Override
											public void fail(int code,
													String message,
													Response result) {
												dismissLoadingDialog();
												showToast(message);
											}

											@Override
											public void occurException(
													Exception e) {
												dismissLoadingDialog();
												showToast(e.getMessage());
											}

										}, mDetail.getOaWipeCode(), SmeCache
												.getLoginUser().getId(),
												comment);
							}
						});
				builder.setNegativeButton(R.string.cancel_text, null);
				builder.create().show();
			}
		});

	}

	/**
	 * A fixed action bar title, independent of the application's state.
	 */
	@Override
	protected String getActionBarTitle() {
		return "申请单详情";
	}
}
