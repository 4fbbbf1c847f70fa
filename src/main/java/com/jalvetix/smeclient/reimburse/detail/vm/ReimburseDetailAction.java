/*
 * Decides which actions a reimbursement detail screen offers and carries them out. The outer
 * observable derives its flags from the screen mode and the reimbursement status. Handler's click
 * methods open the booking screen for editing, start payment, or send a request through
 * FlightController. Each request shows a loading dialog; every callback dismisses it and shows a
 * toast. Lock, agree, reject and remark first open AssessReimburseDialog to collect a remark, and
 * act in its completion callback.
 */
package com.jalvetix.smeclient.reimburse.detail.vm;

import android.app.Activity;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.view.View;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.core.StringResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.domain.ReimburseDetail;
import com.jalvetix.reimburse.domain.ReimburseStatus;
import com.jalvetix.reimburse.param.AssessorOptReimburseParam;
import com.jalvetix.reimburse.param.ReimburseLockParam;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.OnReturn;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.reimburse.book.Invalidatable;
import com.jalvetix.smeclient.reimburse.book.ReimburseBookActivity;
import com.jalvetix.smeclient.reimburse.detail.AssessReimburseDialog;
import com.jalvetix.smeclient.reimburse.detail.ReimburseDetailActivity;

import java.lang.ref.WeakReference;

public class ReimburseDetailAction extends BaseObservable{

    private final ReimburseDetailActivity.Mode mode;
    private final ReimburseDetail detail;
    public ReimburseDetailAction(ReimburseDetailActivity.Mode mode, ReimburseDetail detail) {
        this.mode = mode;
        this.detail = detail;
    }

    public boolean active() {
        // A null detail is checked first, so the flag methods below, which read its status, are
        // not reached through active() for a null detail.
        return detail != null && (editable() || payable() || revertable() || agreeable() || rejectable() || lockable() || remarkable());
    }

    public boolean editable() {
        ReimburseStatus status = detail.getStatus();
        // Editing is offered only in EDIT mode, and only for TEMP, CANCEL or NO status.
        return mode == ReimburseDetailActivity.Mode.EDIT
                && (status == ReimburseStatus.TEMP || status == ReimburseStatus.CANCEL || status == ReimburseStatus.NO);
    }

    public boolean payable() {
        ReimburseStatus status = detail.getStatus();
        return mode == ReimburseDetailActivity.Mode.EDIT && status == ReimburseStatus.WAIT_PAY;
    }

    public boolean revertable() {
        ReimburseStatus status = detail.getStatus();
        // In EDIT mode, the CREATE and OK statuses enable this flag.
        return mode == ReimburseDetailActivity.Mode.EDIT
                && (status == ReimburseStatus.CREATE || status == ReimburseStatus.OK);
    }

    public boolean agreeable() {
        ReimburseStatus status = detail.getStatus();
        // agreeable and rejectable share one condition, so both options appear together.
        return mode == ReimburseDetailActivity.Mode.APPROVE && status == ReimburseStatus.CREATE;
    }

    public boolean rejectable() {
        ReimburseStatus status = detail.getStatus();
        return mode == ReimburseDetailActivity.Mode.APPROVE && status == ReimburseStatus.CREATE;
    }

    public boolean lockable() {
        // Offered in LOCK mode only while the reimbursement is not yet locked.
        return mode == ReimburseDetailActivity.Mode.LOCK && !detail.isLockStatus();
    }

    public boolean remarkable() {
        // In REMARK mode, remarks are allowed for any status except CREATE.
        return mode == ReimburseDetailActivity.Mode.REMARK && detail.getStatus() != ReimburseStatus.CREATE;
    }

    public static class Handler {
        private final ReimburseDetail detail;
        /**
         * The activity is held weakly because the network callbacks below may outlive it. Each use
         * re-checks it through checkContext.
         */
        private final WeakReference<BaseActivity> activity;
        public Handler(ReimburseDetail detail, BaseActivity activity) {
            this.detail = detail;
            this.activity = new WeakReference<>(activity);
        }

        private boolean checkContext() {
            return activity.get() != null;
        }

        public void editApply(View view) {
            if (!checkContext()) {
                return;
            }
            Activity hostActivity = activity.get();
            Intent intent = new Intent(hostActivity, ReimburseBookActivity.class);
            // Opens ReimburseBookActivity in "EDIT" mode with this reimbursement under
            // "PARAM.REIMBURSE".
            intent.putExtra("param.mode", "EDIT");
            intent.putExtra("PARAM.REIMBURSE", detail);
            hostActivity.startActivity(intent);
        }

        public void payApply(View view) {
            if (!checkContext()) {
                return;
            }
            // Sets the pay-from-detail flag in SmeCache before starting payment, and passes the id
            // as a string with the "sme:reimburse_order" tag.
            SmeCache.setPayFromDetail(true);
            PlaceOrder.payOrder(activity.get(), "" + detail.getId(), "sme:reimburse_order");
        }

        public void revokeApply(View view) {
            if (!checkContext()) {
                return;
            }
            // Uses the lock request with status "CANCEL" and an empty remark.
            doLockApply("CANCEL", "");
        }

        /**
         * Sends a lock request with the apply id, the logged-in user's id, the given status string
         * and the remark. On success, the host activity is cast to Invalidatable to refresh the
         * screen, so a host that does not implement it would throw ClassCastException.
         */
        private void doLockApply(String agree, String remark) {
            if (!checkContext()) {
                return;
            }
            activity.get().showLoadingDialog();
            ReimburseLockParam param = new ReimburseLockParam();
            param.setApplyId(detail.getId());
            param.setBelongEmployeesId(SmeCache.getLoginUser().id);
            param.setStatus(agree);
            param.setRemark(remark);
            FlightController.call(false, ClientService.SmeService.LOCK_REIMBURSE, new ControllerListener<StringResponse>() {
                @Override
                public void succeed(StringResponse response) {
                    // Each callback re-checks the activity, because it may have been destroyed
                    // while the request was pending.
                    if (!checkContext()) {
                        return;
                    }
                    BaseActivity hostActivity = activity.get();
                    hostActivity.dismissLoadingDialog();
                    hostActivity.showToast("请求完成");
                    ((Invalidatable) hostActivity).invalidate();
                }

                @Override
                public void fail(int code, String error, StringResponse response) {
                    if (!checkContext()) {
                        return;
                    }
                    BaseActivity hostActivity = activity.get();
                    hostActivity.dismissLoadingDialog();
                    hostActivity.showToast(error);
                }

                @Override
                public void occurException(Exception e) {
                    if (!checkContext()) {
                        return;
                    }
                    BaseActivity hostActivity = activity.get();
                    hostActivity.dismissLoadingDialog();
                    hostActivity.showToast("请求出错");
                }
            }, param);
        }

        public void lockApply(View view) {
            if (!checkContext()) {
                return;
            }
            AssessReimburseDialog dialog = AssessReimburseDialog.create("lock");
            dialog.setReturn(new OnReturn<String>() {
                @Override
                public void onComplete(String result) {
                    // The text entered in the dialog becomes the remark of a "LOCK" request.
                    doLockApply("LOCK", result);
                }
            });
            dialog.show(activity.get().getFragmentManager(), null);
        }

        public void agreeApply(View view) {
            AssessReimburseDialog dialog = AssessReimburseDialog.create("agree");
            dialog.setReturn(new OnReturn<String>() {
                @Override
                public void onComplete(String result) {
                    // Agree sends assessor status 0; rejectApply sends 1 through the same request.
                    doAssessReimburse(0, result);
                }
            });
            dialog.show(activity.get().getFragmentManager(), null);
        }

        public void rejectApply(View view) {
            AssessReimburseDialog dialog = AssessReimburseDialog.create("reject");
            dialog.setReturn(new OnReturn<String>() {
                @Override
                public void onComplete(String result) {
                    doAssessReimburse(1, result);
                }
            });
            dialog.show(activity.get().getFragmentManager(), null);
        }

        /**
         * Assessor decision request, keyed by the reimbursement code rather than its id. On
         * success it finishes the activity, while lock only refreshes the screen in place.
         */
        private void doAssessReimburse(int state, String remark) {
            if (!checkContext()) {
                return;
            }
            activity.get().showLoadingDialog();
            AssessorOptReimburseParam param = new AssessorOptReimburseParam();
            param.setCode(detail.getCode());
            param.setEmployeeId(SmeCache.getLoginUser().getId());
            param.setAssessorStatus(state);
            param.setRemark(remark);
            FlightController.call(false, ClientService.SmeService.ASSES_OPT_REIMBURSE, new ControllerListener<Response>() {
                @Override
                public void succeed(Response response) {
                    if (!checkContext()) {
                        return;
                    }
                    BaseActivity hostActivity = activity.get();
                    hostActivity.dismissLoadingDialog();
                    hostActivity.showToast("请求完成");
                    hostActivity.finish();
                }

                @Override
                public void fail(int errcode, String errmsg, Response response) {
                    if (!checkContext()) {
                        return;
                    }
                    BaseActivity hostActivity = activity.get();
                    hostActivity.dismissLoadingDialog();
                    hostActivity.showToast(errmsg);
                }

                @Override
                public void occurException(Exception e) {
                    if (!checkContext()) {
                        return;
                    }
                    BaseActivity hostActivity = activity.get();
                    hostActivity.dismissLoadingDialog();
                    hostActivity.showToast("请求出错");
                }
            }, param);
        }

        public void remarkApply(View view) {
            AssessReimburseDialog dialog = AssessReimburseDialog.create("remark");
            dialog.setReturn(new OnReturn<String>() {
                @Override
                public void onComplete(String result) {
                    doApplyRemark(result);
                }
            });
            dialog.show(activity.get().getFragmentManager(), null);
        }

        private void doApplyRemark(String remark) {
            if (!checkContext()) {
                return;
            }
            activity.get().showLoadingDialog();
            // The code, the user id and the remark are passed as separate call arguments instead
            // of a param object. Success only shows a toast and does not refresh the screen.
            FlightController.call(false, ClientService.SmeService.REMARK_APPLY, new ControllerListener<Response>() {
                @Override
                public void succeed(Response response) {
                    if (!checkContext()) {
                        return;
                    }
                    BaseActivity hostActivity = activity.get();
                    hostActivity.dismissLoadingDialog();
                    hostActivity.showToast("请求完成");
                }

                @Override
                public void fail(int errcode, String errmsg, Response response) {
                    if (!checkContext()) {
                        return;
                    }
                    BaseActivity hostActivity = activity.get();
                    hostActivity.dismissLoadingDialog();
                    hostActivity.showToast(errmsg);
                }

                @Override
                public void occurException(Exception e) {
                    if (!checkContext()) {
                        return;
                    }
                    BaseActivity hostActivity = activity.get();
                    hostActivity.dismissLoadingDialog();
                    hostActivity.showToast("请求出错");
                }
            }, detail.getCode(), SmeCache.getLoginUser().getId(), remark);
        }

    }
}
