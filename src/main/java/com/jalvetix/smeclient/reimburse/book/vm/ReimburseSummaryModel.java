/*
 * Summary view model that exposes trip days, the allowance and four fee totals from a FeeHelper
 * over the same param. It also exposes attachment and apply-code flags. The nested Handler holds
 * the activity weakly and wires the clicks. These edit the remark in a dialog, list approval logs,
 * open the trip report for the apply code, and upload or preview the attachment. Attachment
 * screens are started for result, so their results return to the hosting activity's
 * onActivityResult under the two request codes.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.text.TextUtils;
import android.view.View;

import com.jalvetix.reimburse.domain.ReimburseDetail;
import com.jalvetix.reimburse.param.ReimburseInfoParam;
import com.jalvetix.smeclient.budget.AttachmentAppenderActivity;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.OnReturn;
import com.jalvetix.smeclient.reimburse.book.BusinessTripReportActivity;
import com.jalvetix.smeclient.reimburse.detail.AccessorLogDialog;
import com.jalvetix.smeclient.reimburse.detail.AssessReimburseDialog;
import com.jalvetix.smeclient.reimburse.detail.InvoiceImageViewer;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.util.PriceDiscountFormat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ReimburseSummaryModel extends BaseObservable {

    /**
     * Request codes for startActivityForResult. 256 marks opening the attachment appender, and 257
     * marks returning from the preview screen.
     */
    public static final int REQUEST_ATTACHMENT = 256;
    public static final int REQUEST_ATTACHMENT_CHANGE = 257;

    private final ReimburseInfoParam param;
    private final FeeHelper feeHelper;

    public ReimburseSummaryModel(ReimburseInfoParam param) {
        this.param = param;
        // The helper shares this param and recomputes on each call, so every getter reflects the
        // param's current contents.
        feeHelper = new FeeHelper(param);
    }

    public boolean updated() {
        return param.isUpdate();
    }

    public String getRealDay() {
        return String.valueOf(param.getFactTripDays());
    }

    public String getReturn() {
        // Repeats FeeHelper.getReturn's product but renders it with String.valueOf, unlike the fee
        // getters, which use PriceDiscountFormat.
        return String.valueOf(param.getFactTripDays() * param.getEmployeeAllowanceByDay());
    }

    public String getTotalFee() {
        return PriceDiscountFormat.getPrice(feeHelper.getTotalFee());
    }

    public String getCompanyFee() {
        return PriceDiscountFormat.getPrice(feeHelper.getCompanyFee());
    }

    public String getPersonalPaid() {
        return PriceDiscountFormat.getPrice(feeHelper.getPersonalPaid());
    }

    public String getPersonalFee() {
        return PriceDiscountFormat.getPrice(feeHelper.getPersonalFee());
    }

    public String getAttachment() {
        return param.getFileUrl();
    }

    public boolean hasApplyCode() {
        // True for any non-null, non-empty apply code.
        return !TextUtils.isEmpty(param.getApplyCode());
    }

    public static class Handler {

        private final WeakReference<BaseActivity> activity;
        private final ReimburseInfoParam param;
        private final ReimburseDetail detail;

        public Handler(ReimburseDetail detail, ReimburseInfoParam param, BaseActivity activity) {
            this.param = param;
            this.detail = detail;
            this.activity = new WeakReference<>(activity);
        }

        public void editNote(View view) {
            // The dialog is seeded with the current remark. Its result overwrites the remark on
            // the param through OnReturn, and the bindings are not notified.
            AssessReimburseDialog dialog = AssessReimburseDialog.create("edit_note", param.getRemark());
            dialog.setReturn(new OnReturn<String>() {

                @Override
                public void onComplete(String message) {
                    param.setRemark(message);
                }
            });
            dialog.show(activity.get().getFragmentManager(), null);
        }

        public void viewAccessorLog(View view) {
            // The log list is copied into a new ArrayList before it is handed to the dialog.
            AccessorLogDialog.create(new ArrayList<>(detail.getLogList()))
                    .show(activity.get().getFragmentManager(), null);
        }

        public void viewBusinessTripReport(View view) {
            Intent intent = new Intent(activity.get(), BusinessTripReportActivity.class);
            intent.putExtra("extra.mode", BusinessTripReportActivity.Mode.EDIT);
            // The report screen opens in EDIT mode, keyed by the apply code.
            intent.putExtra("extra.param", param.getApplyCode());
            activity.get().startActivity(intent);
        }

        public void uploadAttachment(View view) {
            // With no attachment yet, the appender opens directly. Otherwise a two-option dialog
            // offers preview or re-upload.
            if (param.getFileUrl() == null) {
                Intent intent = new Intent(activity.get(), AttachmentAppenderActivity.class);
                activity.get().startActivityForResult(intent, REQUEST_ATTACHMENT);
            } else {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index picked in the options array: 0 previews and 1
                        // re-uploads.
                        switch (which) {
                            case 0:
                                // Only image URLs can be previewed; any other file shows a toast
                                // and nothing opens.
                                if (!StringUtils.isImageUrl(param.getFileUrl())) {
                                    activity.get().showToast("无法预览的文件");
                                    return;
                                }

                                // show invoice picture
                                Intent intent = new Intent(activity.get(), InvoiceImageViewer.class);
                                intent.putExtra("extra:title", "附件");
                                intent.putExtra("extra.url", param.getFileUrl());
                                activity.get().startActivityForResult(intent, REQUEST_ATTACHMENT_CHANGE);
                                break;

                            case 1:
                                Intent appender = new Intent(activity.get(), AttachmentAppenderActivity.class);
                                activity.get().startActivityForResult(appender, REQUEST_ATTACHMENT);
                                break;
                        }
                    }
                };
                // The dialog starts with item 0, preview, selected.
                DialogUtils.showSingleChoiceDialog(activity.get(),
                        null, new CharSequence[] {"预览", "重传"}, listener, 0)
                        .show();
            }
        }
    }
}
