/*
 * Exposes the totals section of a reimbursement detail (remark, actual days, allowance and the
 * various cost splits) as formatted strings. The nested Handler opens the approval log dialog, the
 * business trip report and the attachment viewer. Handler keeps only a weak reference to the
 * activity and skips each action once that activity is gone.
 */
package com.jalvetix.smeclient.reimburse.detail.vm;

import android.content.Intent;
import android.databinding.BaseObservable;
import android.view.View;

import com.jalvetix.reimburse.domain.ReimburseDetail;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.reimburse.book.BusinessTripReportActivity;
import com.jalvetix.smeclient.reimburse.detail.AccessorLogDialog;
import com.jalvetix.smeclient.reimburse.detail.InvoiceImageViewer;
import com.jalvetix.smeclient.reimburse.detail.ReimburseDetailActivity;
import com.jalvetix.util.PriceDiscountFormat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

@SuppressWarnings({"unused", "WeakerAccess"})
public class ReimburseDetailSummary extends BaseObservable {

    private final ReimburseDetail detail;

    public ReimburseDetailSummary(ReimburseDetail detail) {
        this.detail = detail;
    }

    public String getRemark() {
        return detail.getRemark();
    }

    public String getRealDay() {
        return String.valueOf(detail.getFactTripDays());
    }

    public String getReturn() {
        // The allowance total, formatted as a price.
        return PriceDiscountFormat.getPrice(detail.getAllowanceTotal());
    }

    public String getTotalFee() {
        return PriceDiscountFormat.getPrice(detail.getReimburseTotalPrice());
    }

    public String getCompanyFee() {
        return PriceDiscountFormat.getPrice(detail.getCompanyAdvancePrice());
    }

    public String getPersonalPaid() {
        // The amount advanced personally. getPersonalFee below shows the cash price instead.
        return PriceDiscountFormat.getPrice(detail.getAdvancePrice());
    }

    public String getPersonalFee() {
        return PriceDiscountFormat.getPrice(detail.getCashPrice());
    }

    public String getAttachment() {
        return detail.getFileUrl();
    }

    // Click actions for the summary section. The screen mode decides whether the trip report opens
    // for editing or only for viewing.
    public static class Handler {

        private final ReimburseDetailActivity.Mode mode;
        private final ReimburseDetail detail;
        private final WeakReference<BaseActivity> activity;

        public Handler(
                ReimburseDetailActivity.Mode mode,
                ReimburseDetail detail,
                BaseActivity activity) {
            this.mode = mode;
            this.detail = detail;
            this.activity = new WeakReference<>(activity);
        }

        private boolean checkContext() {
            return activity.get() != null;
        }

        public void viewAccessorLog(View v) {
            if (!checkContext()) {
                return;
            }
            // The log list is copied into a new ArrayList before it is handed to the dialog. This
            // dialog uses the framework fragment manager rather than the support one.
            AccessorLogDialog.create(new ArrayList<>(detail.getLogList()))
                    .show(activity.get().getFragmentManager(), null);
        }

        public void viewBusinessTripReport(View v) {
            if (!checkContext()) {
                return;
            }
            BaseActivity act = activity.get();
            Intent intent = new Intent(act, BusinessTripReportActivity.class);
            // Only the EDIT detail mode maps to report EDIT mode. Every other mode opens the
            // report as VIEW.
            intent.putExtra("extra.mode", mode == ReimburseDetailActivity.Mode.EDIT
                    ? BusinessTripReportActivity.Mode.EDIT
                    : BusinessTripReportActivity.Mode.VIEW);
            // The report is located by the detail's apply code.
            intent.putExtra("extra.param", detail.getApplyCode());
            act.startActivity(intent);
        }

        public void viewAttachment(View v) {
            if (!checkContext()) {
                return;
            }
            Intent intent = new Intent(activity.get(), InvoiceImageViewer.class);
            // The viewer gets a fixed title and the detail's single file URL.
            intent.putExtra("extra:title", "附件");
            intent.putExtra("extra.url", detail.getFileUrl());
            activity.get().startActivity(intent);
        }
    }
}
