/*
 * Backs a data-bound screen that applies a budget operation to one company budget. It holds the
 * formatted remaining amount, the entered amount and an attachment URL, and turns view clicks into
 * navigation or a server request. A recharge click builds a CompanyBudgetRechargeParam from the
 * budget, the operation type, the cached login user and the entered fields. It validates that
 * param against the remaining amount, and only then calls the SmeService recharge endpoint through
 * BudgetController. The owning activity is held weakly and is used for every dialog, toast,
 * navigation and finish.
 */
package com.jalvetix.smeclient.budget.vm;

import android.content.Intent;
import android.databinding.BaseObservable;
import android.text.TextUtils;
import android.view.View;

import com.jalvetix.budget.ClientService;
import com.jalvetix.budget.domain.BudgetOperationType;
import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.budget.param.CompanyBudgetRechargeParam;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.SecuredNumber;
import com.jalvetix.core.StringResponse;
import com.jalvetix.smeclient.budget.AttachmentAppenderActivity;
import com.jalvetix.smeclient.budget.validator.BudgetOperationValidator;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.BudgetController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.reimburse.detail.InvoiceImageViewer;
import com.jalvetix.util.PriceDiscountFormat;

import java.lang.ref.WeakReference;

public class BudgetOperationModel extends BaseObservable {

    /**
     * Request code for startActivityForResult when the attachment picker opens; the owning
     * activity matches it in its own result callback.
     */
    public static final int REQUEST_ATTACHMENT = 1;

    private final BudgetOperationType type;
    private final CompanyBudget budget;
    /**
     * Held weakly so this model does not keep the activity alive; every use dereferences it again
     * with get().
     */
    private final WeakReference<BaseActivity> activity;

    private String remain;
    private String recharge;
    private String attachment;

    public BudgetOperationModel(BudgetOperationType type,
                                CompanyBudget budget,
                                BaseActivity activity) {
        this.type = type;
        this.budget = budget;
        this.activity = new WeakReference<>(activity);
        // The remaining amount is formatted once here and never refreshed; validateParam later
        // parses this same display string back with SecuredNumber.
        this.remain = PriceDiscountFormat.getPrice(budget.getSurplusPrice());
    }

    /**
     * True only for RECHARGE; other types still go through the same recharge call, distinguished
     * only by their typeCode in toParam.
     */
    public boolean isRechargeMode() {
        return type == BudgetOperationType.RECHARGE;
    }

    public String getRemain() {
        return remain;
    }

    public String getRecharge() {
        return recharge;
    }

    /**
     * Stores the raw text without notifying observers; it is parsed only when toParam runs.
     */
    public void setRecharge(String recharge) {
        this.recharge = recharge;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
        // notifyChange refreshes every bound property of this observable at once, not just the
        // attachment.
        notifyChange();
    }

    public void addAttachment(View view) {
        Intent intent = new Intent(activity.get(), AttachmentAppenderActivity.class);
        // The picked result is delivered to the activity with REQUEST_ATTACHMENT, not to this
        // model.
        activity.get().startActivityForResult(intent, REQUEST_ATTACHMENT);
    }

    public void viewAttachment(View view) {
        Intent intent = new Intent(activity.get(), InvoiceImageViewer.class);

        // These extra keys must match exactly what InvoiceImageViewer reads, including their
        // different separators.
        intent.putExtra("extra:title", "附件");
        intent.putExtra("extra.url", attachment);

        activity.get().startActivity(intent);
    }

    public void recharge(View view) {
        CompanyBudgetRechargeParam param = this.toParam();

        // A failed validation has already shown its message as a toast, so the click ends here and
        // no request is sent.
        if (!this.validateParam(param)) {

            return;
        }

        // Each of the three callbacks dismisses this dialog, so every outcome closes it.
        activity.get().showLoadingDialog();
        BudgetController.call(false, ClientService.SmeService.recharge,
                new ControllerListener<StringResponse>() {
                    @Override
                    public void succeed(StringResponse response) {
                        activity.get().dismissLoadingDialog();
                        activity.get().showToast("处理完成");
                        // On success the activity is finished, closing the operation screen.
                        activity.get().finish();
                    }

                    @Override
                    public void fail(int i, String s, StringResponse response) {
                        activity.get().dismissLoadingDialog();
                        // The server's message is shown as is and the screen stays open, so the
                        // user can edit and try again.
                        activity.get().showToast(s);
                    }

                    @Override
                    public void occurException(Exception e) {
                        activity.get().dismissLoadingDialog();
                        activity.get().showToast("请求异常");
                    }
                }, param);
    }

    private boolean validateParam(CompanyBudgetRechargeParam param) {
        // The validator compares the request with the remaining amount, so that amount is
        // recovered from the display string built in the constructor.
        double remains = new SecuredNumber(remain).doubleValue();
        String message = new BudgetOperationValidator(remains, param).validate();

        // A null or empty message means the param passed; any other text is shown and blocks the
        // request.
        if (!TextUtils.isEmpty(message)) {
            activity.get().showToast(message);

            return false;
        }

        return true;
    }

    private CompanyBudgetRechargeParam toParam() {
        CompanyBudgetRechargeParam param = new CompanyBudgetRechargeParam();

        param.setBudgetId(budget.getId());
        // The operation type travels as its typeCode, which is how every type shares this one
        // endpoint.
        param.setDataType(type.typeCode);
        // The acting employee is the cached login user.
        param.setEmployeeId(SmeCache.getLoginUser().id);
        // The entered text is parsed only here, so the validator sees the numeric price rather
        // than the raw input.
        param.setPrice(new SecuredNumber(recharge).doubleValue());
        // Null when no attachment has been set.
        param.setFileUrl(attachment);

        return param;
    }
}
