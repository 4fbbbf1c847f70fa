/*
 * Click handlers for the budget-center edit screen, working on a shared BudgetCenter form.
 * Parent-budget and department choices come from server calls shown in a SingleChoiceDialog, and
 * the picked item is written back into the form. Manager and attachment picking go through
 * startActivityForResult with the two request codes, and the host activity receives those results.
 * createBudgetItem builds the request, validates it locally, submits it, and on success returns to
 * BudgetCenterActivity.
 */
package com.jalvetix.smeclient.budget.vm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalvetix.budget.ClientService;
import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.budget.domain.Department;
import com.jalvetix.budget.param.CompanyBudgetCreateParam;
import com.jalvetix.budget.response.ChildDepartmentResponse;
import com.jalvetix.budget.response.CompanyBudgetResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.StringResponse;
import com.jalvetix.smeclient.budget.AttachmentAppenderActivity;
import com.jalvetix.smeclient.budget.BudgetCenterActivity;
import com.jalvetix.smeclient.budget.validator.BudgetCreateModelValidator;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.OnReturn;
import com.jalvetix.smeclient.control.BudgetController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.manage.EmployeeListActivity;
import com.jalvetix.smeclient.reimburse.detail.InvoiceImageViewer;
import com.jalvetix.smeclient.widget.SingleChoiceDialog;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public class BudgetCenterEditHandler {
    /**
     * Held weakly so that pending network callbacks do not keep the activity reachable. Every use
     * goes through get().
     */
    private final WeakReference<BaseActivity> activity;
    private final BudgetCenter budgetCenter;

    /**
     * Request codes passed to startActivityForResult; the results come back with these codes in
     * the host's onActivityResult.
     */
    public static final int REQUEST_CHOOSE_PASSENGER = 1;
    public static final int REQUEST_ATTACHMENT = 2;

    public BudgetCenterEditHandler(BudgetCenter budgetCenter, BaseActivity activity) {
        this.budgetCenter = budgetCenter;
        this.activity = new WeakReference<>(activity);
    }

    public void chooseBelong(View v) {
        activity.get().showLoadingDialog();
        // Loads the candidate parent budgets for the logged-in user.
        BudgetController.call(false, ClientService.SmeService.queryCompanyBudget, new ControllerListener<CompanyBudgetResponse>() {
            @Override
            public void succeed(CompanyBudgetResponse response) {
                activity.get().dismissLoadingDialog();

                // 不能选择本身为上级成本中心
                List<CompanyBudget> data = new UnWrapper(response.getData().getData()).unwrap();
                for (Iterator<CompanyBudget> i = data.iterator(); i.hasNext(); ) {
                    CompanyBudget budget = i.next();
                    // A new center has id 0, so this filter removes an entry only when its id
                    // matches that value.
                    if (budget.getId() == budgetCenter.getBudgetId()) {
                        i.remove();
                    }
                }
                // The emptiness check runs after filtering, so a list holding only the current
                // center also counts as empty.
                if (data.isEmpty()) {
                    activity.get().showToast("没有可用成本中心数据");
                    return;
                }
                new SingleChoiceDialog.Builder<CompanyBudget>(activity.get()).data(data)
                        .converter(new SingleChoiceDialog.Converter<CompanyBudget>() {
                            @Override
                            public String convert(CompanyBudget in) {
                                return in.getName();
                            }
                        })
                        .onReturn(new OnReturn<CompanyBudget>() {
                            @Override
                            public void onComplete(CompanyBudget obj) {
                                // setBelong(CompanyBudget) does not notify on its own, so the
                                // bindings are refreshed explicitly here.
                                budgetCenter.setBelong(obj);
                                budgetCenter.notifyChange();
                            }
                        }).show();
            }

            @Override
            public void fail(int errorCode, String errorMessage, CompanyBudgetResponse t) {
                activity.get().dismissLoadingDialog();
                activity.get().showToast(errorMessage);
            }

            @Override
            public void occurException(Exception e) {
                activity.get().dismissLoadingDialog();
                activity.get().showToast("请求异常");
            }
        }, SmeCache.getLoginUser().id);
    }

    public void chooseDepartment(View v) {
        activity.get().showLoadingDialog();
        // Departments are queried by the logged-in user's company id, not by user id.
        BudgetController.call(false, ClientService.SmeService.getChildDepartment, new ControllerListener<ChildDepartmentResponse>() {
            @Override
            public void succeed(ChildDepartmentResponse response) {
                activity.get().dismissLoadingDialog();
                List<Department> data = response.getData().getData().getDptDataList();
                if (data.isEmpty()) {
                    activity.get().showToast("没有可用部门数据");
                    return;
                }
                new SingleChoiceDialog.Builder<Department>(activity.get()).data(data)
                        .converter(new SingleChoiceDialog.Converter<Department>() {
                            @Override
                            public String convert(Department in) {
                                return in.getName();
                            }
                        }).onReturn(new OnReturn<Department>() {
                    @Override
                    public void onComplete(Department obj) {
                        // setDepartment also renames the center and refreshes the bindings.
                        budgetCenter.setDepartment(obj);
                    }
                }).show();
            }

            @Override
            public void fail(int errorCode, String errorMessage, ChildDepartmentResponse t) {
                activity.get().dismissLoadingDialog();
                activity.get().showToast(errorMessage);
            }

            @Override
            public void occurException(Exception e) {
                activity.get().dismissLoadingDialog();
                activity.get().showToast("请求异常");
            }
        }, SmeCache.getLoginUser().getBelongCompanyId());
    }

    /**
     * The chosen employee comes back to the host activity under REQUEST_CHOOSE_PASSENGER.
     */
    public void chooseManager(View v) {
        Intent intent = new Intent(v.getContext(), EmployeeListActivity.class);
        intent.putExtra("title", "添加负责人");
        activity.get().startActivityForResult(intent, REQUEST_CHOOSE_PASSENGER);
    }

    public void addAttachment(View v) {
        Intent intent = new Intent(activity.get(), AttachmentAppenderActivity.class);
        activity.get().startActivityForResult(intent, REQUEST_ATTACHMENT);
    }

    public void viewAttachment(View v) {
        Intent intent = new Intent(activity.get(), InvoiceImageViewer.class);
        intent.putExtra("extra:title", "附件");
        intent.putExtra("extra.url", budgetCenter.getAttachment());
        activity.get().startActivity(intent);
    }

    public void createBudgetItem(View v) {
        // The employee id is added after toParam and is not checked by the validator.
        final CompanyBudgetCreateParam param = budgetCenter.toParam();
        param.setEmployeeId(SmeCache.getLoginUser().id);
        // Validation runs before the loading dialog, so a rejected form shows only the error toast
        // and sends nothing.
        if (!validateParam(param)) {
            return;
        }
        activity.get().showLoadingDialog();
        BudgetController.call(false, ClientService.SmeService.createOrUpdateCompanyBudget, new ControllerListener<StringResponse>() {
            @Override
            public void succeed(StringResponse t) {
                activity.get().dismissLoadingDialog();
                activity.get().showToast("提交成功");
                Intent intent = new Intent(activity.get(), BudgetCenterActivity.class);
                // CLEAR_TOP brings back an existing BudgetCenterActivity in the task and closes
                // the edit screens above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.get().startActivity(intent);
            }

            @Override
            public void fail(int errorCode, String errorMessage, StringResponse t) {
                activity.get().dismissLoadingDialog();
                activity.get().showToast(errorMessage);
            }

            @Override
            public void occurException(Exception e) {
                activity.get().dismissLoadingDialog();
                activity.get().showToast("请求异常");
            }
        }, param);
    }

    /**
     * A null or empty message from the validator means the form is valid. Otherwise the message is
     * shown and submission stops.
     */
    private boolean validateParam(CompanyBudgetCreateParam param) {
        String result = new BudgetCreateModelValidator(param).validate();
        if (TextUtils.isEmpty(result)) {
            return true;
        }
        activity.get().showToast(result);
        return false;
    }
}
