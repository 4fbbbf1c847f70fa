/*
 * Lets the user pick one application from a server list and returns it to the calling screen. The
 * EXTRA_TYPE extra picks the source: "reimburse" loads trip applications for reimbursement, and
 * any other value loads the choose-apply list; both send the ChooseApplyParam taken from the
 * launching intent. When the company config allows it, a toolbar button opens AddApplyActivity
 * with the same param, and a RESULT_OK from it reloads the list. Tapping a row stores the order's
 * ids and dates in SmeCache, puts the order in the result intent under EXTRA_ORDER and finishes
 * with RESULT_OK.
 */
package com.jalvetix.smeclient.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.apply.ApplyListResponse;
import com.jalvetix.apply.ChooseApplyParam;
import com.jalvetix.apply.ChooseApplyResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.response.ReimburseTripApplyRpResponse;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.lymobility.shanglv.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择申请单
 */
public class ChooseApplyActivity extends BaseActivity {

    /**
     * Shared by every loader; each success callback replaces its rows and then notifies it.
     */
    ApplyAdaptor mAdaptor;
    /**
     * Key under which the chosen order is put into the result intent.
     */
    public static final String EXTRA_ORDER = "EXTRA.ORDER";
    /**
     * The value "reimburse" selects the reimbursement list; a missing or other value selects the
     * plain choose-apply list.
     */
    public static final String EXTRA_TYPE = "extra.type";
    public static final String CHOOSE_APPLY_PARAM_EXTRA = "CHOOSE_APPLY_PARAM_EXTRA";
    /**
     * Read from the launching intent in onCreate before the first getData, which sends it with
     * both request types.
     */
    ChooseApplyParam param;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_apply);
        ListView lv = (ListView) findView(R.id.choose_apply_lv);
        lv.setAdapter(mAdaptor = new ApplyAdaptor());
        lv.setEmptyView((TextView) findView(R.id.empty_txv));
        // The company is checked for null first; without it, or when adding applications is off,
        // the toolbar button keeps its layout text and gets no handler.
        if (SmeCache.getCompany() != null && SmeCache.getCompany().getCompanyConfig().isAddTripApply()) {
            TextView txv = (TextView) findView(R.id.toolbar_menu);
            txv.setText("新增");
            txv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChooseApplyActivity.this, AddApplyActivity.class);
                    intent.putExtra(CHOOSE_APPLY_PARAM_EXTRA, getIntent().getSerializableExtra(CHOOSE_APPLY_PARAM_EXTRA));
                    // The extra is read straight from the launching intent here, so the new
                    // application screen gets the same param that filters this list.
                    startActivityForResult(intent, 113);
                }
            });
        }
        param = (ChooseApplyParam) getIntent().getSerializableExtra(CHOOSE_APPLY_PARAM_EXTRA);
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so a RESULT_OK from any started activity reloads the list
        // with the same type and param.
        if (resultCode == RESULT_OK) {
            getData();
        }
    }


    private void getData() {
        String type = getIntent().getStringExtra(EXTRA_TYPE);
        // Calling equals on the constant also handles a missing extra, which then falls through to
        // getDataForApply.
        if ("reimburse".equals(type)) {
            getDataForReimburse();
        } else {
            getDataForApply();
        }
    }
    /**
     * 差旅申请
     */
    private void getDataForApply() {
        showLoadingDialog();
        FlightController.call(false, ClientService.SmeService.CHOOSE_APPLY_LIST, new ControllerListener<ChooseApplyResponse>() {
            @Override
            public void succeed(ChooseApplyResponse response) {
                dismissLoadingDialog();
                // A null list leaves the rows from the last load on screen instead of clearing
                // them.
                if (response.getData().getBusinessTripOrderList() != null) {
                    mAdaptor.setData(response.getData().getBusinessTripOrderList());
                    mAdaptor.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(int code, String message, ChooseApplyResponse data) {
                dismissLoadingDialog();
                showToast(message);
            }

            @Override
            public void occurException(Exception e) {
                dismissLoadingDialog();
                showToast(R.string.message_request_failed);
            }
        }, param);

    }

    /**
     * 用车申请-获取申请单列表
     */

    private void getDataForTaxiApply() {
        showLoadingDialog();
        // Asks only for page 1 of the logged-in user's list, with no ChooseApplyParam.
        FlightController.call(false, ClientService.SmeService.GET_APPLY_LIST, new ControllerListener<ApplyListResponse>() {
            @Override
            public void succeed(ApplyListResponse response) {
                dismissLoadingDialog();
                if (response.getData().getBusinessTripOrderList() != null) {
                    mAdaptor.setData(response.getData().getBusinessTripOrderList());
                    mAdaptor.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(int code, String message, ApplyListResponse data) {
                dismissLoadingDialog();
                showToast(message);
            }

            @Override
            public void occurException(Exception e) {
                dismissLoadingDialog();
                showToast(R.string.message_request_failed);
            }
        }, SmeCache.getLoginUser().getId(), 1);
    }

    /**
     * 报销获取出差申请列表
     */
    private void getDataForReimburse() {
        showLoadingDialog();
        FlightController.call(false, ClientService.SmeService.GET_TRIP_APPLY_RP_REIMBURSE, new ControllerListener<ReimburseTripApplyRpResponse>() {
            @Override
            public void succeed(ReimburseTripApplyRpResponse response) {
                dismissLoadingDialog();
                // As with the other loaders, a null list keeps the current rows.
                if (response.getData().getData() != null) {
                    mAdaptor.setData(response.getData().getData());
                    mAdaptor.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(int code, String message, ReimburseTripApplyRpResponse data) {
                dismissLoadingDialog();
                showToast(message);
            }

            @Override
            public void occurException(Exception e) {
                dismissLoadingDialog();
                showToast(R.string.message_request_failed);
            }
        }, param);
    }

    @Override
    protected String getActionBarTitle() {
        return "选择出差申请单";
    }

    class ApplyAdaptor extends BaseAdapter {
        /**
         * Null until the first successful load; getCount reports zero for null, and getView is not
         * reached then.
         */
        List<ApplyListResponse.BusinessTripOrder> mOrders;

        /**
         * Only stores the list; callers must call notifyDataSetChanged themselves, as every loader
         * here does.
         */
        public void setData(List<ApplyListResponse.BusinessTripOrder> orders) {
            mOrders = orders;
        }

        @Override
        public int getCount() {
            return mOrders != null ? mOrders.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mOrders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Maps a status string to the id of its badge view in the row layout; any status not
         * listed shows no badge.
         */
        private Map<String, Integer> StateMap = new HashMap<String, Integer>() {{
            put("CREATE", R.id.state_created);
            put("OK", R.id.state_ok);
            put("NO", R.id.state_no);
            put("TEMP", R.id.state_temp);
            put("DELETE", R.id.state_deleted);
        }};

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every field and badge below is set again for the current
            // order.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.choose_apply_list_item, null);
            }
            TextView type = (TextView) convertView.findViewById(R.id.txt_type);
            TextView trip = (TextView) convertView.findViewById(R.id.txt_trip);
            TextView time = (TextView) convertView.findViewById(R.id.txt_time);
            TextView people = (TextView) convertView.findViewById(R.id.txt_people);
            final ApplyListResponse.BusinessTripOrder order = mOrders.get(position);
            type.setText(String.format("申请单(%s)", order.getTool()));
            trip.setText(String.format("%s → %s", order.getFromCity(), order.getEndCity()));
            // Only the first ten characters of each date are kept, for example "YYYY-MM-DD hh:mm"
            // becomes "YYYY-MM-DD"; a date shorter than ten characters throws
            // StringIndexOutOfBoundsException.
            time.setText(String.format("出差时间 %s - %s", order.getStartDate().substring(0, 10), order.getEndDate().substring(0, 10)));

            // Only statuses present in the map make a badge visible; a recycled row first hides
            // the badge of its previous order.
            for (int badge : StateMap.values()) {
                convertView.findViewById(badge).setVisibility(View.GONE);
            }
            if (StateMap.containsKey(order.getStatus())) {
                convertView.findViewById(StateMap.get(order.getStatus())).setVisibility(View.VISIBLE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is written to SmeCache before finishing, so screens that read the
                    // cache rather than the result see the same application.
                    SmeCache.setOa_wipe_id(order.getId());
                    SmeCache.setChosenOa_wipe_code(order.getOaWipeCode());
                    SmeCache.setPlanId(order.getPlanId());
                    SmeCache.setApplyStartDate(order.getStartDate());
                    SmeCache.setApplyEndDate(order.getEndDate());
                    // The launching intent is reused as the result, so the caller gets back its
                    // own extras plus EXTRA_ORDER.
                    Intent intent = getIntent();
                    intent.putExtra(EXTRA_ORDER, order);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            return convertView;
        }

    }
}
