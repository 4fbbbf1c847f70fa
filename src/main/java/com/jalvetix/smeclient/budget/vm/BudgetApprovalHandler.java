/*
 * Runs the approval actions for one budget approval from the screen's click bindings: pass,
 * reject, append log, view attachment and cancel. Pass, reject and append log first open a remark
 * dialog and send a request only when it returns text. Cancel first asks for confirmation. Each
 * request shows the host activity's loading dialog, and every callback dismisses it before it
 * shows a toast or acts. The approval and activity are fixed at construction and shared by all
 * actions.
 */
package com.jalvetix.smeclient.budget.vm;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.jalvetix.budget.ClientService;
import com.jalvetix.budget.domain.CompanyBudgetApproval;
import com.jalvetix.budget.param.CompanyBudgetAuditParam;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.StringResponse;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.OnReturn;
import com.jalvetix.smeclient.control.BudgetController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.ApprovalOrderListActivity;
import com.jalvetix.smeclient.reimburse.detail.AssessReimburseDialog;
import com.jalvetix.smeclient.reimburse.detail.InvoiceImageViewer;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.util.StringUtils;

/**
 * The type parameter lets any BaseActivity host this, while the audit success path checks
 * separately for ApprovalOrderListActivity.
 */
public class BudgetApprovalHandler<T extends BaseActivity> {
    private final T activity;
    private final CompanyBudgetApproval approval;

    public BudgetApprovalHandler(CompanyBudgetApproval approval, T activity) {
        this.approval = approval;
        this.activity = activity;
    }

    /**
     * The View argument matches the data-binding click signature and is not read.
     */
    public void pass(View view) {
        AssessReimburseDialog dialog = AssessReimburseDialog.create("pass");
        dialog.setReturn(new OnReturn<String>() {
            @Override
            public void onComplete(String obj) {
                // The text returned by the dialog becomes the audit remark.
                audit(true, obj);
            }
        });
        dialog.show(activity.getFragmentManager(), null);
    }

    /**
     * Same flow as pass, but the dialog mode is "reject" and the audit is sent with pass set to
     * false.
     */
    public void reject(View view) {
        AssessReimburseDialog dialog = AssessReimburseDialog.create("reject");
        dialog.setReturn(new OnReturn<String>() {
            @Override
            public void onComplete(String obj) {
                audit(false, obj);
            }
        });
        dialog.show(activity.getFragmentManager(), null);
    }

    /**
     * Builds the audit request from the approval id, the logged-in user as the assessor, status
     * "1" for pass or "0" for reject, and the remark.
     */
    private void audit(boolean pass, String content) {
        activity.showLoadingDialog();
        CompanyBudgetAuditParam param = new CompanyBudgetAuditParam();
        param.setId(approval.getId());
        param.setEmployeeId(SmeCache.getLoginUser().id);
        param.setAssessorStatus(pass ? "1" : "0");
        param.setRemark(content);
        BudgetController.call(false, ClientService.SmeService.audit, new ControllerListener<StringResponse>() {
            @Override
            public void succeed(StringResponse t) {
                // On success only an ApprovalOrderListActivity host refreshes its list. Any other
                // host just closes the loading dialog and shows no toast.
                activity.dismissLoadingDialog();
                if (activity instanceof ApprovalOrderListActivity) {
                    ((ApprovalOrderListActivity) activity).refresh();
                }
            }

            @Override
            public void fail(int errorCode, String errorMessage, StringResponse t) {
                // A server-side failure shows the server's own message, while a thrown exception
                // shows a fixed generic toast.
                activity.dismissLoadingDialog();
                activity.showToast(errorMessage);
            }

            @Override
            public void occurException(Exception e) {
                activity.dismissLoadingDialog();
                activity.showToast("请求异常");
            }
        }, param);
    }

    /**
     * Append log sends the approval id, user id and remark as separate arguments rather than as a
     * param object, and it does not refresh or close the screen.
     */
    public void appendLog(View view) {
        AssessReimburseDialog dialog = AssessReimburseDialog.create("append_log");
        dialog.setReturn(new OnReturn<String>() {
            @Override
            public void onComplete(String obj) {
                activity.showLoadingDialog();
                BudgetController.call(false, ClientService.SmeService.appendLog, new ControllerListener<StringResponse>() {
                    @Override
                    public void succeed(StringResponse t) {
                        activity.dismissLoadingDialog();
                        activity.showToast("处理完成");
                    }

                    @Override
                    public void fail(int errorCode, String errorMessage, StringResponse t) {
                        activity.dismissLoadingDialog();
                        activity.showToast(errorMessage);
                    }

                    @Override
                    public void occurException(Exception e) {
                        activity.dismissLoadingDialog();
                        activity.showToast("请求异常");
                    }
                }, approval.getId(), SmeCache.getLoginUser().id, obj);
            }
        });
        dialog.show(activity.getFragmentManager(), null);
    }

    /**
     * Only URLs that StringUtils.isImageUrl accepts are opened in the image viewer. Any other
     * attachment gets a toast instead.
     */
    public void viewAttachment(View view) {
        if (!StringUtils.isImageUrl(approval.getFileUrl())) {
            activity.showToast("无法预览的文件");
            return;
        }
        Intent intent = new Intent(activity, InvoiceImageViewer.class);
        // These extra keys use a colon in one and a dot in the other, exactly as the edit
        // handler's viewAttachment writes them, so copy them verbatim.
        intent.putExtra("extra:title", "附件");
        intent.putExtra("extra.url", approval.getFileUrl());
        activity.startActivity(intent);
    }

    public void cancelApproval(View view) {
        // Only the positive button sends the cancel request. The null negative listener just
        // dismisses the dialog.
        DialogUtils.showAlertDialog(view.getContext(), null, "当前审批即将被撤销", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.showLoadingDialog();
                BudgetController.call(false, ClientService.SmeService.cancelApprovalByBudget, new ControllerListener<StringResponse>() {
                    @Override
                    public void succeed(StringResponse t) {
                        activity.dismissLoadingDialog();
                        activity.showToast("处理完成");
                        // A successful cancel closes the current screen after the toast.
                        activity.finish();
                    }

                    @Override
                    public void fail(int errorCode, String errorMessage, StringResponse t) {
                        activity.dismissLoadingDialog();
                        activity.showToast(errorMessage);
                    }

                    @Override
                    public void occurException(Exception e) {
                        activity.dismissLoadingDialog();
                        activity.showToast("请求异常");
                    }
                }, approval.getId(), SmeCache.getLoginUser().id, "");
            }
        }, null).show();
    }
}
