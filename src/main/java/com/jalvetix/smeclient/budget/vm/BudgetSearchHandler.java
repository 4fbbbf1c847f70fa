/*
 * Handles the clicks on the budget search form: choosing a department from the company budget
 * tree, choosing a year, and starting the search. Both choosers write their pick into the shared
 * BudgetSearch. The search click reads it back through toParam and hands the result to
 * BudgetCenterActivity.doSearch. The department chooser first loads the company budgets from the
 * server for the logged-in user, flattens the tree with UnWrapper and lists every node in a
 * single-choice dialog.
 */
package com.jalvetix.smeclient.budget.vm;

import android.view.View;

import com.jalvetix.budget.ClientService;
import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.budget.param.BudgetQueryParam;
import com.jalvetix.budget.response.CompanyBudgetResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.smeclient.budget.BudgetCenterActivity;
import com.jalvetix.smeclient.common.OnReturn;
import com.jalvetix.smeclient.control.BudgetController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.widget.SingleChoiceDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BudgetSearchHandler {

    private final BudgetSearch search;
    private final BudgetCenterActivity activity;

    public BudgetSearchHandler(BudgetSearch search, BudgetCenterActivity activity) {
        this.search = search;
        this.activity = activity;
    }

    /**
     * The budgets are fetched again on every click; nothing is kept between clicks.
     */
    public void chooseBelong(View view) {
        activity.showLoadingDialog();
        BudgetController.call(false, ClientService.SmeService.queryCompanyBudget,
                new ControllerListener<CompanyBudgetResponse>() {
                    @Override
                    public void succeed(CompanyBudgetResponse response) {
                        activity.dismissLoadingDialog();

                        // The list sits two levels inside the response; UnWrapper flattens the
                        // tree so each parent is listed before its children.
                        UnWrapper wrapper = new UnWrapper(response.getData().getData());
                        List<CompanyBudget> budget = wrapper.unwrap();

                        new SingleChoiceDialog.Builder<CompanyBudget>(activity)
                                .data(budget)
                                .converter(new SingleChoiceDialog.Converter<CompanyBudget>() {
                                    @Override
                                    public String convert(CompanyBudget item) {
                                        // Only the name is shown, so nodes with the same name at
                                        // different levels look alike in the dialog.
                                        return item.getName();
                                    }
                                })
                                .onReturn(new OnReturn<CompanyBudget>() {
                                    @Override
                                    public void onComplete(CompanyBudget budget) {
                                        // The department id comes from getDepId, while the stored
                                        // name is the budget's own name.
                                        search.setDepartment(budget.getDepId(), budget.getName());
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void fail(int i, String s, CompanyBudgetResponse response) {
                        activity.dismissLoadingDialog();
                        // The server's message is shown and no dialog opens.
                        activity.showToast(s);
                    }

                    @Override
                    public void occurException(Exception e) {
                        activity.dismissLoadingDialog();
                        activity.showToast("请求异常");
                    }
                }, SmeCache.getLoginUser().id);
    }

    public void chooseYear(View view) {
        List<String> years = new ArrayList<>();
        // The list runs from 2019 up to the device calendar's current year, inclusive and oldest
        // first; a device clock set before 2019 gives an empty list.
        Calendar calendar = Calendar.getInstance();
        int current = calendar.get(Calendar.YEAR);
        for (int year = 2019; year <= current; year++) {
            years.add(String.valueOf(year));
        }

        new SingleChoiceDialog.Builder<String>(activity)
                .data(years)
                .converter(new SingleChoiceDialog.Converter<String>() {
                    @Override
                    public String convert(String item) {
                        // Only the label gets the suffix; the bare year string is what setYear
                        // stores.
                        return item + " 年";
                    }
                })
                .onReturn(new OnReturn<String>() {
                    @Override
                    public void onComplete(String item) {
                        search.setYear(item);
                    }
                })
                .show();
    }

    public void search(View view) {
        // The filter is read at click time, so everything chosen or typed so far goes into the
        // query.
        BudgetQueryParam param = search.toParam();
        activity.doSearch(param);
    }
}
