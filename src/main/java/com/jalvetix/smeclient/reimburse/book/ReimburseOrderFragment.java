/*
 * Shows the orders of a reimbursement as a vertical list of bound rows, each with its own
 * cost-share items, and keeps the host activity informed of edits. Data arrives by local
 * broadcast: ACTION_DATA carries the whole ReimburseInfoParam and rebuilds the list, while
 * "action:price_detail" carries a fee detail for the order picked last. The detail, share and
 * delete actions store their row's order and binding in currentOrder and currentOrderBinding
 * before acting. The share editor's result returns through onActivityResult. Each change ends in
 * notifyDataChanged, which calls invalidate on the activity when it implements Invalidatable.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvetix.reimburse.domain.PayStatus;
import com.jalvetix.reimburse.domain.ReimburseFeeDetail;
import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.reimburse.param.ReimburseInfoParam;
import com.jalvetix.sme.dongfeng.databinding.ViewReimburseOrderBinding;
import com.jalvetix.sme.dongfeng.databinding.ViewReimburseShareItemBinding;
import com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle;
import com.jalvetix.smeclient.reimburse.book.vm.OrderViewModel;
import com.jalvetix.smeclient.reimburse.book.vm.ShareDetail;
import com.jalvetix.smeclient.reimburse.detail.PriceDetailDialog;
import com.jalvetix.smeclient.util.DialogUtils;
import com.lymobility.shanglv.R;

public class ReimburseOrderFragment extends android.support.v4.app.Fragment {

    /**
     * Broadcast action whose extra replaces the whole reimbursement and redraws every order row.
     */
    public static final String ACTION_DATA = "action.public_order";
    /**
     * Extra key shared by both broadcasts: a ReimburseInfoParam for ACTION_DATA, a
     * ReimburseFeeDetail for the price-detail action.
     */
    public static final String EXTRA_REIMBURSE = "extra.param";

    private static final int LAYOUT = R.layout.fragment_reimburse_public_order;

    /**
     * Set only by an ACTION_DATA broadcast; initOrderView and shareCost dereference it, so that
     * broadcast must arrive first.
     */
    private ReimburseInfoParam reimburse;
    private LinearLayout container;
    /**
     * Order and binding of the row whose action ran last; the price-detail broadcast and the share
     * result both write to this pair.
     */
    private ReimburseOrder currentOrder;
    private ViewReimburseOrderBinding currentOrderBinding;
    /**
     * Request code that onActivityResult uses to route the share editor's result.
     */
    private static final int REQUEST_SHARE_INFO = 0x1000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LAYOUT, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * The container starts empty; rows are drawn only once the data broadcast arrives.
     */
    private void initView(View view) {
        container = (LinearLayout) view.findViewById(R.id.container);
        container.removeAllViews();
    }

    private void initOrderView() {
        // removeAllViewsInLayout does not request a layout, so when no order will be added the
        // layout and redraw are requested explicitly.
        container.removeAllViewsInLayout();
        if (reimburse.getOrders().isEmpty()) {
            container.requestLayout();
            container.invalidate();
        }
        for (final ReimburseOrder order : reimburse.getOrders()) {
            final ViewReimburseOrderBinding binding = ViewReimburseOrderBinding.inflate(getLayoutInflater(), container, false);
            // Each view model gets the full order list as well as its own order.
            binding.setOrder(new OrderViewModel(order, reimburse.getOrders()));
            binding.setHandle(new OrderViewHandle() {

                @Override
                public void viewDetail(View v) {
                    currentOrder = order;
                    currentOrderBinding = binding;
                    viewShareDetail();
                }

                @Override
                public void shareCost(View v) {
                    currentOrder = order;
                    currentOrderBinding = binding;
                    ReimburseOrderFragment.this.shareCost();
                }

                @Override
                public void changePayMethod(View v) {
                    // This action does not touch currentOrder; notifyChange refreshes only this
                    // row.
                    order.changePayMethod();
                    binding.getOrder().notifyChange();
                    notifyDataChanged();
                }

                @Override
                public void delete(View v) {
                    // The selection and deletion happen only in the confirming listener.
                    DialogUtils.showAlertDialog(
                            getActivity(), "系统费用", "删除确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    currentOrder = order;
                                    currentOrderBinding = binding;
                                    deleteOrder();
                                }
                            }, null).show();
                }
            });

            container.addView(binding.getRoot());
            initShareView(order, binding);
        }
    }

    /**
     * Clears share_detail and adds one item per share info; it reruns after shares or fees change,
     * and an empty share list leaves the area empty.
     */
    private void initShareView(ReimburseOrder order, ViewDataBinding binding) {
        ViewGroup shareDetailContainer = (ViewGroup) binding.getRoot().findViewById(R.id.share_detail);
        shareDetailContainer.removeAllViewsInLayout();
        for (ReimburseFeeShareInfo share : order.getShareInfo()) {
            ViewReimburseShareItemBinding shareItemBinding = ViewReimburseShareItemBinding.inflate(getLayoutInflater(), shareDetailContainer, false);
            shareItemBinding.setShare(new ShareDetail(share));
            shareDetailContainer.addView(shareItemBinding.getRoot());
        }
    }

    /**
     * Moves currentOrder from the order list to the deleted list and drops its view.
     */
    private void deleteOrder() {
        reimburse.getDeletedOrders().add(currentOrder);
        reimburse.getOrders().remove(currentOrder);
        // removeViewInLayout skips layout, hence the explicit requestLayout.
        container.removeViewInLayout(currentOrderBinding.getRoot());
        container.requestLayout();
        // The remaining rows' view models were built with the same order list, which just shrank,
        // so each binding is re-evaluated.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            ViewDataBinding b = DataBindingUtil.getBinding(container.getChildAt(i));
            b.invalidateAll();
        }
        notifyDataChanged();
    }

    /**
     * 分摊费用
     */
    private void shareCost() {
        // 是否可编辑：第一条分摊信息可更新且未支付
        currentOrder.setApplyCode(currentOrder.getOrderId() + "");
        // Requires at least one share info, since get(0) throws on an empty list; for example, a
        // PAID order opens read-only even when its first share is updatable.
        boolean editable = 
            currentOrder.getShareInfo().get(0).isUpdate() && PayStatus.PAID != currentOrder.getPayStatus();
        Intent intent = new Intent(getActivity(), ReimburseShareActivity.class);
        intent.putExtra("param.editable", editable);
        intent.putExtra("param.company_id", reimburse.getEmployeeBelongCompanyId());
        intent.putExtra("param.order", currentOrder);
        // The result returns to onActivityResult under REQUEST_SHARE_INFO.
        startActivityForResult(intent, REQUEST_SHARE_INFO);
    }

    /**
     * 查看分摊详情
     */
    private void viewShareDetail() {
        // 已支付状态的费用分摊明细不能再修改
        PriceDetailDialog.view(currentOrder, (PayStatus.PAID != currentOrder.getPayStatus()), getChildFragmentManager());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered on attach and removed on detach, so broadcasts are handled only while the
        // fragment has an activity.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DATA);
        filter.addAction("action:price_detail");
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter admits only these two actions, so action is not null here.
            switch (action) {
                case "action:price_detail":
                    ReimburseFeeDetail feeDetail = 
                        (ReimburseFeeDetail) intent.getSerializableExtra(EXTRA_REIMBURSE);
                    // Applies to the last-selected row; currentOrder must already be set, for
                    // example by viewDetail.
                    currentOrder.updateFeeDetail(feeDetail);
                    currentOrderBinding.invalidateAll();
                    initShareView(currentOrder, currentOrderBinding);
                    notifyDataChanged();
                    break;
                case ReimburseOrderFragment.ACTION_DATA:
                    // Replacing the data rebuilds all rows, so the handlers capture the new order
                    // objects.
                    reimburse = (ReimburseInfoParam) intent.getSerializableExtra(EXTRA_REIMBURSE);
                    initOrderView();
                    break;
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SHARE_INFO:
                handleShareInfo(resultCode, data);
                break;
        }
    }

    private void handleShareInfo(int resultCode, Intent data) {
        // Any result other than cancel counts as a save, and data must then carry "extra.order".
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        ReimburseOrder order = (ReimburseOrder) data.getSerializableExtra("extra.order");
        // Only the share list is copied from the returned order into currentOrder.
        currentOrder.updateShareInfo(order.getShareInfo());
        currentOrderBinding.getOrder().notifyChange();
        initShareView(currentOrder, currentOrderBinding);
        notifyDataChanged();
    }

    private void notifyDataChanged() {
        if (getActivity() instanceof Invalidatable) {
            ((Invalidatable)getActivity()).invalidate();
        }
    }

}
