/*
 * Lets the user pick exactly one reimbursement employee from a paged, searchable, pull-to-refresh
 * list fetched from the server, then returns that choice to the calling screen. The base activity
 * drives loading through loadInitialData and loadMoreData. These set the page index in the shared
 * request param before loadData sends it. The response callback then either replaces or appends
 * the adapter's rows and updates the counters that hasMore reads. Check state lives in
 * selectedPassengers, which the adapter's check listener matches by passenger id, and confirm
 * hands a copy of it back with RESULT_OK.
 */
package com.jalvetix.smeclient.common;

import android.content.Intent;
import android.os.Bundle;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.param.ReimburseEmployeeParam;
import com.jalvetix.reimburse.response.ReimburseEmployeeResponse;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChooseReimburseEmployeeActivity extends ChoosePassengerBaseActivity {

    public static final String EXTRA_SELECTED_PASSENGER = "EXTRA_SELECTED_PASSENGER";

    /**
     * Holds at most one passenger, since onCheck clears it before any add; rows are matched
     * against it by id, not by reference.
     */
    private List<Passenger> selectedPassengers;
    /**
     * One request object is reused for every page, so its page index and keywords persist between
     * calls and a keyword search stays in force while later pages load.
     */
    private ReimburseEmployeeParam param;
    /**
     * Counts rows loaded so far in whole page sizes rather than returned rows; hasMore stops
     * paging once it reaches totalCount.
     */
    private int currentCount = 0;
    private int totalCount = 0;

    public ChooseReimburseEmployeeActivity() {
        selectedPassengers = new ArrayList<Passenger>();
        param = new ReimburseEmployeeParam();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The applicant id comes from the cached login user and is parsed as a decimal int;
        // Integer.parseInt throws NumberFormatException for any other text.
        param.setApplyId(Integer.parseInt(SmeCache.getLoginUser().id));
    }

    @Override
    protected String getActionBarTitle() {
        return "选择报销人";
    }

    @Override
    protected int getSelectedPassengerCount() {
        return selectedPassengers.size();
    }

    @Override
    protected boolean hasMore() {
        // Example with page size 20 and a total of 45: after pages 1, 2 and 3, currentCount is 20,
        // then 40, then 60 capped to 45, so a fourth page is never requested.
        return currentCount < totalCount;
    }

    @Override
    protected boolean canRefresh() {
        return true;
    }

    @Override
    protected PassengerListAdapter.OnCheckListener getCheckListener() {
        return new PassengerListAdapter.OnCheckListener() {
            @Override
            public boolean isCheck(int position) {
                // A row counts as checked when its passenger's id matches the selected one, so a
                // row object rebuilt by a refresh keeps its check.
                Passenger passenger = passengerListAdapter.getItem(position);
                for(Passenger selectedPassenger : selectedPassengers) {
                    if(isSamePassenger(selectedPassenger, passenger)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onCheck(int position, boolean isCheck) {
                Passenger passenger = passengerListAdapter.getItem(position);

                // single selection: only one reimburse employee can be chosen
                selectedPassengers.clear();

                // Unchecking a row leaves the selection empty, because the clear above has already
                // run.
                if(isCheck) {
                    selectedPassengers.add(passenger);
                }

                // Redraws every row so the previously checked one loses its mark.
                passengerListAdapter.notifyDataSetChanged();

                updateSelectedPassengerCountText();
            }

            @Override
            public boolean canCheck(int position) {
                return true;
            }
        };
    }

    private boolean isSamePassenger(Passenger p1, Passenger p2) {
        if(p1 == p2) return true;

        if(p1 == null || p2 == null) {
            return false;
        }

        // Two distinct objects with the same id are treated as the same person.
        return p1.id.equals(p2.id);
    }

    @Override
    protected void confirm() {
        if(selectedPassengers.isEmpty()) {
            showToast("请先选择报销人");
            return;
        }

        // The launching intent is reused as the result, so any extras the caller passed in travel
        // back alongside the selection.
        Intent intent = this.getIntent();

        // A new list is stored so the extra does not alias the field that later checks would
        // change.
        intent.putExtra(ChooseReimburseEmployeeActivity.EXTRA_SELECTED_PASSENGER,
                new ArrayList<Passenger>(selectedPassengers));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadData() {
        showLoadingDialog();
        FlightController.call(false, ClientService.SmeService.REIMBURSE_EMPLOYEE,
                new ControllerListener<ReimburseEmployeeResponse>() {
            @Override
            public void succeed(ReimburseEmployeeResponse response) {
                dismissLoadingDialog();
                // The refresh indicator is ended on every outcome, success or failure, so
                // pull-to-refresh cannot stay spinning.
                passengerListView.onRefreshComplete();
                ReimburseEmployeeResponse.Wrapper data = response.getData();
                totalCount = data.getCount();
                List<Passenger> passengers = data.getData();

                // A null page is treated as empty so that setData and addData always receive a
                // list.
                if(passengers == null) passengers = new ArrayList<Passenger>();

                int pageSize = param.getPageSize();
                // Page 1 replaces the rows, which is how both a refresh and a new keyword search
                // discard old results.
                if(param.getPageIndex() == 1) {
                    currentCount = pageSize;
                    passengerListAdapter.setData(passengers);
                } else {
                    currentCount += pageSize;
                    if(currentCount > totalCount) currentCount = totalCount;
                    passengerListAdapter.addData(passengers);
                }
                passengerListAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(int returnCode, String message, ReimburseEmployeeResponse response) {
                dismissLoadingDialog();
                showToast(message);
                passengerListView.onRefreshComplete();
                // Rolls the page index back after a failed later page, so the next loadMoreData
                // asks for the same page again instead of skipping it; page 1 is left as is.
                if(param.getPageIndex() > 1) param.setPageIndex(param.getPageIndex() - 1);
            }

            @Override
            public void occurException(Exception ex) {
                dismissLoadingDialog();
                showToast("网络异常");
                passengerListView.onRefreshComplete();
                if(param.getPageIndex() > 1) param.setPageIndex(param.getPageIndex() - 1);
            }
        }, new Object[] { param });
    }

    private void removeLoginUser(List<Passenger> passengers) {
        Iterator<Passenger> iterator = passengers.iterator();
        while(iterator.hasNext()) {
            Passenger passenger = iterator.next();
            if(passenger.id.equals(SmeCache.getLoginUser().id)) {
                iterator.remove();
                break;
            }
        }
    }

    private void addLoginUser(List<Passenger> passengers) {
        passengers.add(0, SmeCache.getLoginUser());
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    @Override
    protected void loadInitialData() {
        // Resets to the first page but keeps any keywords set by an earlier search.
        param.setPageIndex(1);
        loadData();
    }

    @Override
    protected void loadInitialData(String keywords) {
        param.setPageIndex(1);
        param.setKeywords(keywords);
        loadData();
    }

    @Override
    protected void loadMoreData() {
        // Advances the page before loading; the failure callbacks undo this step.
        param.setPageIndex(param.getPageIndex() + 1);
        loadData();
    }

    protected Passenger clone(Passenger source) {
        Passenger passenger = new Passenger();
        passenger.id = source.id;
        passenger.birthday = source.birthday;
        passenger.canOrderFor = source.canOrderFor;
        passenger.name = source.name;
        passenger.mobile = source.mobile;
        passenger.gender = source.gender;
        passenger.needInsurance = source.needInsurance;
        passenger.passengerBirthday = source.passengerBirthday;
        passenger.passengerNeedAddToContacts = source.passengerNeedAddToContacts;
        passenger.namePinyin = source.namePinyin;
        passenger.sourceType = source.sourceType;
        passenger.type = source.type;
        passenger.deptName = source.deptName;
        passenger.departmentId = source.departmentId;
        return passenger;
    }
}
