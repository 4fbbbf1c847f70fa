/*
 * Performs the network requests behind the reimbursement form and writes their results into the
 * ReimburseInfoParam it shares with ReimburseBookActivity. The activity is held weakly, and most
 * callbacks check isAlive before touching the loading dialog, toasts or refreshes. syncOrder
 * fetches the orders available for the claim and hands them to initOrder. initOrder fills defaults
 * and may start one automatic cost-share request per order, each of which later rewrites that
 * order's shares. submit first deletes persisted orders the user removed and then sends the whole
 * param to create or update the claim.
 */
package com.jalvetix.smeclient.reimburse.book;

import com.jalvetix.common.domain.EmployeeDTO;
import com.jalvetix.common.response.GetEmployeeDetailResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.StringResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.domain.ReimburseDetail;
import com.jalvetix.reimburse.domain.ReimburseFeeDetail;
import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.reimburse.domain.ReimburseOrderType;
import com.jalvetix.reimburse.domain.ReimburseStatus;
import com.jalvetix.reimburse.param.ReimburseInfoParam;
import com.jalvetix.reimburse.response.ReimburseChooseOrderResponse;
import com.jalvetix.reimburse.response.ReimburseDetailResponse;
import com.jalvetix.reimburse.response.ShareEmployeeListResponse;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.PlaceOrder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ReimburseBookRepository {

    private final ReimburseInfoParam param;
    /**
     * A weak reference lets a pending request finish without keeping the activity reachable;
     * callbacks skip UI work once get() returns null.
     */
    private final WeakReference<ReimburseBookActivity> activity;

    public ReimburseBookRepository(ReimburseInfoParam param, ReimburseBookActivity activity) {
        this.param = param;
        this.activity = new WeakReference<>(activity);
    }

    private boolean isAlive() {
        return activity.get() != null;
    }

    /**
     * Employee id and apply code are read when the call is made, so later edits to the param do
     * not affect this request.
     */
    public void syncOrder() {
        if (isAlive()) {
            activity.get().showLoadingDialog();
        }

        int employeeId = param.getEmployeeId();
        String applyCode = param.getApplyCode();

        FlightController.call(false, ClientService.SmeService.CHOOSE_REIMBURSE_ORDER, new ControllerListener<ReimburseChooseOrderResponse>() {
            @Override
            public void succeed(ReimburseChooseOrderResponse response) {
                if (isAlive()) {
                    activity.get().dismissLoadingDialog();
                }
                // A count of zero leaves the existing orders untouched instead of clearing them.
                if (response.getData().getCount() > 0) {
                    initOrder(response.getData().getData());
                }
            }

            @Override
            public void fail(int i, String s, ReimburseChooseOrderResponse response) {
                if (isAlive()) {
                    activity.get().dismissLoadingDialog();
                    activity.get().showToast(s);
                }

            }

            @Override
            public void occurException(Exception e) {
                if (isAlive()) {
                    activity.get().dismissLoadingDialog();
                    activity.get().showToast("请求异常");
                }

            }
        }, param.getApplyId(), employeeId, applyCode, null, 1);
    }

    /**
     * The incoming list is copied, so the param's order list is a separate list from the caller's.
     * The param is set and the activity refreshed straight away, while any automatic share results
     * arrive later and trigger a second refresh.
     */
    public void initOrder(List<ReimburseOrder> aloneOrders) {
        List<ReimburseOrder> orders = new ArrayList<>(aloneOrders);

        // 默认设置每张订单都有一个费用归属单据
        for (ReimburseOrder order : orders) {
            fulfilBaseInfo(order);
            // 调自动归属接口
            autoShareCost(order);
        }
        param.setOrders(orders);

        if (isAlive()) {
            activity.get().notifyOrderChange();
            activity.get().invalidate();
        }
    }

    /**
     * Every order is reassigned to the claim's current employee. An order without shares gets its
     * total from the original fee detail and, unless it is a hotel order, one 100% share for the
     * employee. A hotel order keeps an empty list, which makes autoShareCost request a split.
     */
    private void fulfilBaseInfo(ReimburseOrder order) {
        order.setEmployeeId(param.getEmployeeId());
        order.setEmployeeName(param.getEmployeeName());

        if (order.getFeeDetail() == null) {
            order.setFeeDetail(new ReimburseFeeDetail());
        }

        if (order.getShareInfo() == null) {
            order.setShareInfo(new ArrayList<ReimburseFeeShareInfo>());

            order.setFeeTotal(order.getOrigFeeDetail().getTotalPrice());
            if (order.getOrderType() != ReimburseOrderType.HOTEL) {
                ReimburseFeeShareInfo share = new ReimburseFeeShareInfo();
                share.setTravellerId(param.getEmployeeId());
                share.setTravellerName(param.getEmployeeName());
                share.setTravellerDepName(param.getEmployeeDepName());
                share.setPercent(100);
                share.setPrice(order.getFeeTotal());
                order.getShareInfo().add(share);
            }


        } else {
            // 同步编辑后的费用
            double price = 0;
            for (ReimburseFeeShareInfo shareInfo : order.getShareInfo()) {
                price += shareInfo.getPrice();
            }
            order.setFeeTotal(price);
        }
    }

    private void autoShareCost(final ReimburseOrder order) {
        // No share yet (a hotel order) or a first share whose id is 0 triggers the automatic split.
        // Shares with any other id are left alone.
        if (order.getShareInfo().isEmpty() || order.getShareInfo().get(0).getId() == 0) {
            if (isAlive()) {
                activity.get().showLoadingDialog();
            }

            // The order id is sent as a string, built by concatenation.
            final String orderId = order.getOrderId() + "";
            final ReimburseOrderType orderType = order.getOrderType();
            FlightController.call(false, ClientService.SmeService.GET_SHARE_EMPLOYEE_LIST,
                    new ControllerListener<ShareEmployeeListResponse>() {
                        @Override
                        public void succeed(ShareEmployeeListResponse response) {
                            if (isAlive()) {
                                activity.get().dismissLoadingDialog();
                            }

                            // The loading dialog is already dismissed, so an empty traveller list
                            // ends the request and keeps whatever shares the order had.
                            List<ReimburseFeeShareInfo> travellers = response.getData().getData();
                            if (travellers == null || travellers.isEmpty()) { //如果没有旅客，不分摊
                                return;
                            }

                            // The order's shares are replaced outright, and the total is reset to
                            // the original fee instead of any edited sum.
                            order.setShareInfo(new ArrayList<ReimburseFeeShareInfo>());
                            order.setFeeTotal(order.getOrigFeeDetail().getTotalPrice());

                            // 平均分摊，余下的百分比归第一位旅客
                            double otherPercent = 100 % travellers.size();
                            // With 3 travellers, otherPercent is 100 % 3 = 1 and averagePercent is
                            // 99 / 3 = 33, so each gets 33% and the first is raised to 34%. On a
                            // 300 total that gives 99 each, then 102 for the first, which sums
                            // back to 300. With 7 travellers the split is 14% each and 16% for the
                            // first.
                            double averagePercent = (100 - otherPercent) / travellers.size();
                            for (ReimburseFeeShareInfo traveller : travellers) {
                                ReimburseFeeShareInfo shareInfo = new ReimburseFeeShareInfo();
                                shareInfo.setTravellerId(traveller.getTravellerId());
                                shareInfo.setTravellerName(traveller.getTravellerName());
                                shareInfo.setTravellerDepName(traveller.getTravellerDepName());
                                shareInfo.setPercent(averagePercent);
                                shareInfo.setPrice(order.getFeeTotal() * averagePercent / 100);
                                shareInfo.setFeeDepId(traveller.getFeeDepId());
                                shareInfo.setFeeDepName(traveller.getFeeDepName());
                                shareInfo.setFeeProjectId(traveller.getFeeProjectId());
                                shareInfo.setFeeProjectName(traveller.getFeeProjectName());

                                order.getShareInfo().add(shareInfo);
                            }
                            order.getShareInfo().get(0).setPercent(averagePercent + otherPercent);
                            order.getShareInfo().get(0).setPrice((averagePercent + otherPercent) * order.getFeeTotal() / 100);

                            if (isAlive()) {
                                activity.get().notifyOrderChange();
                                activity.get().invalidate();
                            }

                        }

                        @Override
                        public void fail(int i, String s, ShareEmployeeListResponse response) {
                            if (isAlive()) {
                                activity.get().dismissLoadingDialog();
                                activity.get().showToast(s);
                            }

                        }

                        @Override
                        public void occurException(Exception e) {
                            if (isAlive()) {
                                activity.get().dismissLoadingDialog();
                                activity.get().showToast("网络异常");
                            }

                        }
                    }, orderId, orderType.name());
        }
    }

    /**
     * Creation waits for the deletions, so the claim is only created after every deletion has been
     * acknowledged as successful.
     */
    public void submit() {
        Map<Integer, ReimburseOrder> tasks = prepareDeleteTasks();
        if (tasks.isEmpty()) {
            createReimburse();
        } else {
            deleteReimburseOrders(tasks);
        }
    }

    /**
     * The whole param is sent. A result in WAIT_PAY status goes on to payment with the claim id,
     * and the activity is left open. Any other status shows an update or add message, chosen by
     * whether the param already has a positive id, and finishes the activity.
     */
    private void createReimburse() {
        if (isAlive()) {
            activity.get().showLoadingDialog();
        }
        FlightController.call(false, ClientService.SmeService.CREATE_EXPENSE_CLAIM,
                new ControllerListener<ReimburseDetailResponse>() {
                    @Override
                    public void succeed(ReimburseDetailResponse response) {
                        if (!isAlive()) {
                            return;
                        }
                        ReimburseBookActivity viewActivity = activity.get();
                        viewActivity.dismissLoadingDialog();
                        ReimburseDetail reimburseDetail = response.getData().getData();
                        if (reimburseDetail.getStatus() == ReimburseStatus.WAIT_PAY) {

                            SmeCache.setPayFromDetail(false);

                            PlaceOrder.payOrder(viewActivity, String.valueOf(reimburseDetail.getId()),
                                    "sme:reimburse_order");
                        } else {
                            viewActivity.showToast(param.getId() > 0 ? "费用报销更新成功" : "费用报销添加成功");
                            viewActivity.finish();
                        }
                    }

                    @Override
                    public void fail(int i, String s, ReimburseDetailResponse response) {
                        if (!isAlive()) {
                            return;
                        }
                        activity.get().dismissLoadingDialog();
                        activity.get().showToast(s);
                    }

                    @Override
                    public void occurException(Exception e) {
                        if (!isAlive()) {
                            return;
                        }
                        ReimburseBookActivity activity = ReimburseBookRepository.this.activity.get();
                        activity.dismissLoadingDialog();
                        activity.showToast("费用报销单 提交失败");
                    }
                }, param);
    }

    /**
     * Only deleted orders with a positive id need a server delete, keyed by order id. Any order id
     * that is back in the current list is dropped again. For example, deleted order ids 5 (id 12)
     * and 6 (id 0) with 5 re-added leave no tasks, so submit goes straight to creation.
     */
    private Map<Integer, ReimburseOrder> prepareDeleteTasks() {
        Map<Integer, ReimburseOrder> tasks = new HashMap<>();
        for (ReimburseOrder deleteOrder : param.getDeletedOrders()) {
            if (deleteOrder.getId() > 0) {
                tasks.put(deleteOrder.getOrderId(), deleteOrder);
            }
        }
        for (ReimburseOrder order : param.getOrders()) {
            tasks.remove(order.getOrderId());
        }
        return tasks;
    }

    /**
     * count starts at the number of tasks and only successes decrement it, so createReimburse runs
     * only when all deletions succeed. With one success and one failure, count stops at 1, and the
     * dialog is dismissed once both tasks have left the map.
     */
    private void deleteReimburseOrders(final Map<Integer, ReimburseOrder> tasks) {
        if (isAlive()) {
            activity.get().showLoadingDialog();
        }
        final AtomicInteger count = new AtomicInteger(tasks.size());
        for (final ReimburseOrder order : tasks.values()) {
            FlightController.call(false, ClientService.SmeService.DEL_REIMBURSE_ORDER,
                    new ControllerListener<StringResponse>() {
                        @Override
                        public void succeed(StringResponse response) {
                            tasks.remove(order.getOrderId());
                            if (tasks.isEmpty() && isAlive()) {
                                activity.get().dismissLoadingDialog();
                            }
                            if (count.addAndGet(-1) == 0) {
                                createReimburse();
                            }
                        }

                        @Override
                        public void fail(int i, String s, StringResponse response) {
                            tasks.remove(order.getOrderId());
                            if (isAlive()) {
                                activity.get().showToast(s);
                            }
                            if (tasks.isEmpty() && isAlive()) {
                                activity.get().dismissLoadingDialog();
                            }
                        }

                        @Override
                        public void occurException(Exception e) {
                            tasks.remove(order.getOrderId());
                            if (isAlive()) {
                                activity.get().showToast("请求异常");
                            }
                            if (tasks.isEmpty() && isAlive()) {
                                activity.get().dismissLoadingDialog();
                            }
                        }
                    }, order.getId(), SmeCache.getLoginUser().id);
        }
    }


    /**
     * The dialog is shown without an isAlive check, so this must be called while the activity is
     * still referenced. Both of the activity's calls come from its own methods.
     */
    public void getEmployeeDetail(int employeeId) {
        activity.get().showLoadingDialog();
        ControllerListener listener = new ControllerListener<GetEmployeeDetailResponse>() {

            @Override
            public void succeed(GetEmployeeDetailResponse response) {
                EmployeeDTO employeeDTO = response.getData().getData();

                // The cache is updated even when the activity is gone; only the UI refresh depends
                // on it being alive.
                SmeCache.setReimburseEmployee(employeeDTO);
                if (!isAlive()) {
                    return;
                }
                activity.get().notifyEmployeeChanged(employeeDTO);
                activity.get().dismissLoadingDialog();
            }

            @Override
            public void fail(int i, String s, GetEmployeeDetailResponse response) {
                if (isAlive()) {
                    activity.get().dismissLoadingDialog();
                }
            }

            @Override
            public void occurException(Exception e) {
                if (isAlive()) {
                    activity.get().dismissLoadingDialog();
                }
            }
        };
        FlightController.call(false, ClientService.SmeService.GET_EMPLOYEE_DETAIL, listener, employeeId + "");

    }
}
