/*
 * Shows one expense reimbursement claim, fetched from the server by the claim number in the
 * intent. onCreate calls initView while detail is still null, which hides the content and action
 * areas. onResume fetches through getDetail. On success it stores the normalized detail and calls
 * initView again to bind base info, orders with their share rows, the summary and the actions. On
 * failure or an exception it shows a no-content message instead. The refreshable flag makes every
 * resume refetch except the one right after a share result, and invalidate lets the bound handlers
 * request a refetch.
 */
package com.jalvetix.smeclient.reimburse.detail;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.domain.ReimburseDetail;
import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.reimburse.response.ReimburseDetailResponse;
import com.jalvetix.sme.dongfeng.databinding.ActivityReimburseDetailActionBinding;
import com.jalvetix.sme.dongfeng.databinding.ActivityReimburseDetailBaseInfoBinding;
import com.jalvetix.sme.dongfeng.databinding.ActivityReimburseDetailSummaryBinding;
import com.jalvetix.sme.dongfeng.databinding.ItemReimburseOrderAdvancedBinding;
import com.jalvetix.sme.dongfeng.databinding.ItemReimburseOrderBinding;
import com.jalvetix.sme.dongfeng.databinding.ViewReimburseShareItemBinding;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.reimburse.book.Invalidatable;
import com.jalvetix.smeclient.reimburse.book.vm.ShareDetail;
import com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction;
import com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAdvancedOrderItem;
import com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailBaseInfo;
import com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailOrderItem;
import com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary;
import com.lymobility.shanglv.R;

public class ReimburseDetailActivity extends BaseActivity implements Invalidatable {
    /**
     * Key for the claim number, which getDetail sends to the service together with the logged-in
     * user's id.
     */
    public static final String EXTRA_EXPENSES_CLAIM_NUMBER = "EXTRA_EXPENSES_CLAIM_NUMBER";
    public static final String EXTRA_MODE = "extra.mode";
    /**
     * Only the request code is checked when this result returns, and seeing it suppresses the next
     * reload.
     */
    public static final int REQUEST_SHARE = 4097;
    private ReimburseDetail detail;
    /**
     * Set to false by a share result and reset to true by onResume after one skipped fetch.
     */
    private boolean refreshable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reimburse_detail);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: returning from the share screen, onActivityResult runs before onResume and sets
        // the flag to false, so this resume skips the fetch. The reset below makes the next resume
        // fetch again.
        if (refreshable) {
            getDetail();
        }
        refreshable = true;
    }

    private void initView() {
        // Both areas stay hidden until a detail has loaded.
        findViewById(android.support.design.R.id.content).setVisibility(detail == null ? View.GONE : View.VISIBLE);
        findViewById(R.id.action).setVisibility(detail == null ? View.GONE : View.VISIBLE);
        if (detail == null) {
            return;
        }
        ActivityReimburseDetailBaseInfoBinding baseInfoBinding = DataBindingUtil.bind(findViewById(R.id.detail_base_info));
        baseInfoBinding.setDetail(new ReimburseDetailBaseInfo(detail));
        initOrderView();
        // The mode comes from the intent and is null if the extra is absent. It is shared by the
        // summary handler and the action model.
        final Mode mode = (Mode) getIntent().getSerializableExtra(EXTRA_MODE);
        ActivityReimburseDetailSummaryBinding summaryBinding = DataBindingUtil.bind(findViewById(R.id.detail_summary));
        summaryBinding.setSummary(new ReimburseDetailSummary(detail));
        summaryBinding.setHandle(new ReimburseDetailSummary.Handler(mode, detail, this));

        ActivityReimburseDetailActionBinding binding = DataBindingUtil.bind(findViewById(R.id.action));
        binding.setModel(new ReimburseDetailAction(mode, detail));
        binding.setHandle(new ReimburseDetailAction.Handler(detail, this));
    }

    private void showNoContent() {
        findView(android.support.design.R.id.content).setVisibility(View.GONE);
        findView(R.id.edit_button).setVisibility(View.GONE);
        findView(R.id.agree_button).setVisibility(View.GONE);
        findView(R.id.reject_button).setVisibility(View.GONE);
        ((TextView) findView(android.support.design.R.id.message)).setText("没有报销单信息");
    }

    private void initOrderView() {
        LinearLayout container = (LinearLayout) findViewById(R.id.orders);
        // Clearing first keeps rows from piling up, because initView runs again after every
        // successful fetch. removeAllViewsInLayout does not request a layout itself, hence the
        // explicit call.
        container.removeAllViewsInLayout();
        container.requestLayout();
        // Regular orders get a handle for row actions; advanced orders below are bound to a model
        // only.
        for (ReimburseOrder order : detail.getOrders()) {
            ItemReimburseOrderBinding binding =
                    ItemReimburseOrderBinding.inflate(getLayoutInflater(), container, false);
            container.addView(binding.getRoot());
            binding.setOrder(new ReimburseDetailOrderItem(detail, order));
            binding.setHandle(new ReimburseDetailOrderItem.Handler(order, this));
            initShareView(order, binding.getRoot());
        }
        for (ReimburseOrder order : detail.getAdvancedList()) {
            ItemReimburseOrderAdvancedBinding binding =
                    ItemReimburseOrderAdvancedBinding.inflate(getLayoutInflater(), container, false);
            container.addView(binding.getRoot());
            binding.setOrder(new ReimburseDetailAdvancedOrderItem(detail, order));
            initShareView(order, binding.getRoot());
        }
    }

    /**
     * Adds one bound row per share entry under the order's share_content view, clearing it first.
     */
    private void initShareView(ReimburseOrder order, View root) {
        LinearLayout shareLayout = (LinearLayout) root.findViewById(R.id.share_content);
        shareLayout.removeAllViewsInLayout();
        for (ReimburseFeeShareInfo shareInfo : order.getShareInfo()) {
            ViewReimburseShareItemBinding binding =
                    ViewReimburseShareItemBinding.inflate(getLayoutInflater(), shareLayout, false);
            binding.setShare(new ShareDetail(shareInfo));
            shareLayout.addView(binding.getRoot());
        }
    }

    private void getDetail() {
        // The loading dialog is dismissed in each of the three callbacks, so no path leaves it
        // showing.
        showLoadingDialog();
        String expensesClaimNumber = getIntent().getStringExtra(EXTRA_EXPENSES_CLAIM_NUMBER);
        FlightController.call(false, ClientService.SmeService.GET_EXPENSES_REIMBURSE_DETAIL, new ControllerListener<ReimburseDetailResponse>() {
            @Override
            public void succeed(ReimburseDetailResponse response) {
                dismissLoadingDialog();
                ReimburseDetailResponse.Wrapped wrapped = response.getData();
                detail = wrapped.getData();
                // normalize runs before initView, so every view model is built from the normalized
                // detail.
                detail.normalize();

                initView();
            }

            @Override
            public void fail(int errorId, String errorMsg, ReimburseDetailResponse errorResponse) {
                dismissLoadingDialog();
                // The same no-content screen is shown for a server error and for an exception.
                showNoContent();
            }

            @Override
            public void occurException(Exception e) {
                dismissLoadingDialog();
                showNoContent();
            }
        }, expensesClaimNumber, SmeCache.getLoginUser().id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SHARE) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            // The share result's code and data are ignored; the result only prevents the reload on
            // the following resume.
            refreshable = false;
        }
    }

    @Override
    public void invalidate() {
        // Refetches unconditionally, whatever the refreshable flag holds.
        getDetail();
    }

    @Override
    protected String getActionBarTitle() {
        return "费用报销详情";
    }

    /**
     * Read from the intent as a Serializable extra and passed to the summary handler and the
     * action model.
     */
    public static enum Mode {
        EDIT, LOCK, APPROVE, REMARK;
    }
}
