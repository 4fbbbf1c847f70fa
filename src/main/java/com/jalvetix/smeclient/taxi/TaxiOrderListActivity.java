/*
 * Shows the signed-in user's ride orders in one paged ListView with two tabs: HeyCars ride orders
 * (DC), fetched over an Rx HTTP call, and charter bus orders, fetched through FlightController.
 * Both loaders share mPageNum. A request starts at page 1, and each non-empty page increments it.
 * The first page replaces the adapter's items and later pages append to them. An empty page sets
 * mPageNum to -1, which blocks further paging until refreshData resets it. Tab clicks, the menu
 * refresh, the empty view, a successful cancel and returning from a detail screen call
 * refreshData, while scrolling to the last row calls requestData for the next page.
 */
package com.jalvetix.smeclient.taxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.httpApi.HttpManage;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.taxi.CancelCharterBusOrderParam;
import com.jalvetix.taxi.CancelCharterBusOrderResult;
import com.jalvetix.taxi.CharterBusOrderListResult;
import com.jalvetix.taxi.CharterBusOrderResult;
import com.jalvetix.taxi.QueryTaxiOrdersParam;
import com.jalvetix.taxi.domain.HeyCarsOrder;
import com.jalvetix.taxi.response.CancelUserCarOrderResponse;
import com.jalvetix.taxi.response.UseCarsOrderListResponse;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TaxiOrderListActivity extends BaseActivity implements PullToRefreshListView.OnRefreshListener {
    public static final String TAG = "TaxiOrderListActivity";

    /**
     * Intent extra keys under which a row's charter order or HeyCars order is passed to its detail
     * activity.
     */
    public static final String TAXI_ORDER_DETAIL_ZUC = "taxi_order_detail_zuc";
    public static final String TAXI_ORDER_DETAIL_DC = "taxi_order_detail_dc";

    TextView dcTab;
    TextView zucTab;
    ListView mOrderLv;

    /**
     * Selected tab: true loads HeyCars ride orders, false loads charter bus orders; also decides
     * which loader refreshData and requestData use.
     */
    boolean isDC = true;

    /**
     * Next page to request, starting at 1; set to -1 once a page comes back empty, which makes
     * requestData return without loading.
     */
    int mPageNum = 1;
    int mPageSize = 10;

    private MyAdapter mAdapter;

    /**
     * Total HeyCars order count reported by the server, used by requestData to stop DC paging once
     * that many rows are shown.
     */
    private int mDcTotalNum;

    /**
     * 列表项：HeyCars 用车订单或包车订单
     */
    static class TaxiOrderItem {
        public boolean isDC;
        public HeyCarsOrder heyCarsOrder;
        public CharterBusOrderResult.CharterBusOrder busOrder;
    }

    class MyAdapter extends BaseAdapter {
        List<TaxiOrderItem> mOrderItems = new ArrayList<>();

        /**
         * Replaces the whole list; the loaders pass null to clear it, which getCount treats as
         * zero rows so the empty view shows.
         */
        public void setOrderItems(List<TaxiOrderItem> orderItems) {
            mOrderItems = orderItems;
            notifyDataSetChanged();
        }

        /**
         * Appends a later page to the existing rows.
         */
        public void addOrderItems(List<TaxiOrderItem> orderItems) {
            mOrderItems.addAll(orderItems);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mOrderItems != null ? mOrderItems.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mOrderItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not used, so each row gets
            // fresh views and fresh listeners bound to this position.
            View v = getLayoutInflater().inflate(R.layout.taxi_order_item, null);

            String title = "";
            String price = "";
            String place = "";
            TextView timeType = (TextView) v.findViewById(R.id.taxi_order_time_type);
            String timeTypeStr = "";
            String status = "";
            TextView payBtn = (TextView) v.findViewById(R.id.taxi_order_pay);
            boolean isCancel = false;
            boolean isPay = false;

            if (mOrderItems.get(position).isDC) {
                HeyCarsOrder item = mOrderItems.get(position).heyCarsOrder;
                // Row title is the city name and booking type joined by a dash.
                title = item.getCityName() + "-" + item.getBookingType();
                price = "¥ " + PriceDiscountFormat.getPrice(item.getTotalPrice());
                place = item.getStartAddress();
                // Cancel is offered for a HeyCars order only when its status string is
                // "dispatched"; HeyCars rows never show the pay button because isPay stays false.
                isCancel = item.getHeycarsStatus().equals("dispatched");
                status = HeyCarsOrder.getHeyCarsOrderStatusDec(item.getHeycarsStatus());
                // Formats the departure time as month, day and 24-hour time, for example "03月05日
                // 14:30".
                SimpleDateFormat dataFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
                String orderTime = dataFormat.format(item.getDepartureTime());
                timeTypeStr = orderTime + " " + item.getVehicleGroupName();
            } else {
                CharterBusOrderResult.CharterBusOrder busOrder = mOrderItems.get(position).busOrder;
                // Builds the charter title from the departure city and the duration: a duration of
                // 1 reads "1日包车", while 999 is shown as the half-day label "半日包车".
                title = busOrder.getDepCityName() +
                        (busOrder.getUseDuration() == 999 ? "半" : busOrder.getUseDuration()) + "日包车";
                price = "¥ " + busOrder.getProdcutTotalAmount();
                place = busOrder.getDepAddr();
                // Cancel is offered only when the order's ifChang flag is set and its status is
                // neither 3 nor 4.
                isCancel = busOrder.ifChang && busOrder.getStatus() != 3 && busOrder.getStatus() != 4;
                // Pay is offered only for charter orders whose status is 1.
                isPay = busOrder.getStatus() == 1 ? true : false;
                status = busOrder.statusDesc;
                SimpleDateFormat dataFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
                String orderTime = dataFormat.format(busOrder.useTime);
                timeTypeStr = orderTime + " " + busOrder.carTypeName;
            }

            TextView titleTv = (TextView) v.findViewById(R.id.taxi_order_title);
            titleTv.setText(title);

            TextView priceTv = (TextView) v.findViewById(R.id.taxi_order_price);
            priceTv.setText(price);

            TextView placeTv = (TextView) v.findViewById(R.id.taxi_order_place);
            // Appends the boarding label to the pickup address.
            placeTv.setText(place + " 上车");

            TextView statusTv = (TextView) v.findViewById(R.id.taxi_order_status);
            statusTv.setText(status);

            timeType.setText(timeTypeStr);

            TextView cancelTv = (TextView) v.findViewById(R.id.taxi_order_cancel);
            cancelTv.setVisibility(isCancel?View.VISIBLE:View.GONE);
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getString(R.string.taxi_order_cancel, 10);
                    // The confirmation dialog's negative button just closes it; only the positive
                    // button starts the cancel, with a loading dialog that the cancel callbacks
                    // dismiss.
                    AlertDialog.Builder builder = new AlertDialog.Builder(TaxiOrderListActivity.this)
                            .setMessage("是否确定取消该订单?")
                            .setNegativeButton("点错了", null)
                            .setPositiveButton("取消订单", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showLoadingDialog("正在取消订单");

                                    // Picks the cancel call by the row's own isDC flag: HeyCars
                                    // needs the order id plus the logged-in user's id, and a
                                    // charter order needs only its numeric id as a string.
                                    if(mOrderItems.get(position).isDC) {
                                        cancelDCOrder(mOrderItems.get(position).heyCarsOrder.getId(), SmeCache.getLoginUser().id);
                                    } else {
                                        cancelZuCOrder(String.valueOf(mOrderItems.get(position).busOrder.id));
                                    }
                                }
                            });
                    builder.create().show();
                }
            });

            payBtn.setVisibility(isPay ? View.VISIBLE : View.GONE);
            // The pay click handler is attached only while the charter tab is selected; it starts
            // payment for the row's charter order id.
            if (!isDC) {
                payBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = mOrderItems.get(position).busOrder.id;
                        PlaceOrder.payTaxiOrder(TaxiOrderListActivity.this, String.valueOf(id), false);
                    }
                });
            }

            // Tapping a row opens the detail screen matching its order type with request code 101,
            // which onActivityResult uses to reload the list.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOrderItems.get(position).isDC) {
                        Intent intent = new Intent(TaxiOrderListActivity.this, HeyCarsOrderDetailActivity.class);
                        intent.putExtra(TAXI_ORDER_DETAIL_DC, mOrderItems.get(position).heyCarsOrder);
                        startActivityForResult(intent, 101);
                    } else {
                        Intent intent = new Intent(TaxiOrderListActivity.this, TaxiOrderDetailActivity.class);
                        intent.putExtra(TAXI_ORDER_DETAIL_ZUC, mOrderItems.get(position).busOrder);
                        startActivityForResult(intent, 101);
                    }
                }
            });
            return v;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_taxi_order_list);
        // Finishes every activity held in TaxiMainActivity.mTaxiActs and then empties that list
        // before building this screen.
        for (Activity act : TaxiMainActivity.mTaxiActs) {
            act.finish();
        }
        TaxiMainActivity.mTaxiActs.clear();
        TaxiOrderListActivity.this.initView();
        // Initial load; mPageNum is 1 and the adapter is empty here, so the first page is
        // requested.
        requestData();
    }

    private void initView() {
        zucTab = (TextView) findViewById(R.id.taxi_order_tab_zuc);
        dcTab = (TextView) findViewById(R.id.taxi_order_tab_dc);
        // Each tab click restyles both tabs, switches isDC and reloads from page 1, so the list
        // always shows only the selected order type.
        dcTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dcTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_taxi_tab_selected));
                dcTab.setTextColor(getResources().getColor(R.color.white_color));

                zucTab.setBackgroundDrawable(null);
                zucTab.setTextColor(getResources().getColor(R.color.blue_color));

                isDC = true;

                refreshData();
            }
        });
        zucTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zucTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_taxi_tab_select2));
                zucTab.setTextColor(getResources().getColor(R.color.white_color));

                dcTab.setBackgroundDrawable(null);
                dcTab.setTextColor(getResources().getColor(R.color.blue_color));

                isDC = false;

                refreshData();
            }
        });
        mOrderLv = (ListView) findViewById(R.id.taxi_order_list);
        mAdapter = new MyAdapter();
        mOrderLv.setAdapter(mAdapter);
        // The empty view doubles as a retry button: tapping it reloads the current tab from page
        // 1.
        View emptyView = findViewById(R.id.taxi_order_list_empty);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        mOrderLv.setEmptyView(emptyView);
        mOrderLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page when scrolling stops with the last row visible;
                // requestData's guards stop it once paging has ended.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() == view.getCount() - 1) {
                    requestData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void requestData() {
        // A negative page number means the last request returned no rows, so no more pages are
        // fetched until refreshData resets it.
        if (mPageNum < 0) {
            return;
        }
        if (isDC) {
            // For HeyCars orders, a page is requested only when nothing is loaded yet or fewer
            // rows are shown than the server's total. For example, with a total of 23 and pages of
            // 10, loading continues at 10 and 20 rows and stops at 23.
            if (mAdapter.getCount() == 0 || (mAdapter.getCount() > 0 && mAdapter.getCount() < mDcTotalNum)) {
                showLoadingDialog();
                requestDcData();
            }
        } else {
            // Charter orders carry no total count here, so paging continues until an empty page
            // sets mPageNum to -1.
            showLoadingDialog();
            requestZucData();
        }
    }

    /**
     * Starts again at page 1 without requestData's guards, so the first page that arrives replaces
     * the current rows.
     */
    public void refreshData() {
        mPageNum = 1;
        showLoadingDialog();
        if (isDC) {
            requestDcData();
        } else {
            requestZucData();
        }
    }

    /**
     * 从服务器分页获取 HeyCars 用车订单列表数据
     *
     */
    private void requestDcData() {
        // Requests page mPageNum of size mPageSize for the logged-in user on an IO thread and
        // handles the result on the main thread.
        HttpManage.getServer(TaxiOrderListActivity.this)
                .queryUseCarOrder(SmeCache.getLoginUser().getId(), "Y", mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UseCarsOrderListResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e(TAG, "onSubscribe");
                    }

                    @Override
                    public void onNext(UseCarsOrderListResponse useCarsOrderListResponse) {
                        Log.e(TAG, "请求成功");
                        dismissLoadingDialog();
                        // A non-zero code shows the server's message and leaves the list and page
                        // number unchanged.
                        if (useCarsOrderListResponse.getCode() == 0) {
                            List<TaxiOrderItem> list = new ArrayList<>();
                            if (useCarsOrderListResponse != null && useCarsOrderListResponse.getData() != null
                                    && useCarsOrderListResponse.getData().getData() != null && useCarsOrderListResponse.getData().getData().size() > 0) {
                                // A non-empty page advances the page number and refreshes the
                                // total used by requestData's DC guard.
                                mPageNum++;
                                mDcTotalNum = useCarsOrderListResponse.getData().getCount();
                                for (HeyCarsOrder item : useCarsOrderListResponse.getData().getData()) {
                                    TaxiOrderItem orderItem = new TaxiOrderItem();
                                    orderItem.isDC = true;
                                    orderItem.heyCarsOrder = item;
                                    list.add(orderItem);
                                }
                            } else {
                                // An empty first page clears the list so the empty view appears;
                                // an empty later page keeps the loaded rows. Either way paging
                                // stops.
                                if (mPageNum == 1) {
                                    mAdapter.setOrderItems(null);
                                }
                                mPageNum = -1;
                            }
                            // After the increment, 2 means page 1 just arrived and replaces the
                            // rows, and anything above 2 is a later page that is appended. A value
                            // of -1 matches neither branch, so the adapter is left as it is.
                            if (mPageNum == 2) {
                                mAdapter.setOrderItems(list);
                            } else if (mPageNum > 2) {
                                mAdapter.addOrderItems(list);
                            }
                        } else {
                            showToast(useCarsOrderListResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        dismissLoadingDialog();
                        showToast(R.string.message_request_failed);
                    }

                    @Override
                    public void onComplete() {
                        Log.e(TAG, "complete");
                    }
                });
    }

    private void requestZucData() {
        // Queries the employee's charter orders for the current page, with the business flag taken
        // from the cached login mode.
        QueryTaxiOrdersParam param = new QueryTaxiOrdersParam();
        param.setEmployeeId(SmeCache.getLoginUser().getId());
        param.setPageNum(mPageNum);
        param.setPageSize(mPageSize);
        param.setForBusiness(SmeCache.isBusiness() ? "Y" : "N");

        FlightController.call(false, ClientService.SmeService.QUERY_CHARTERBUS_ORDERS, new ControllerListener<CharterBusOrderListResult>() {
            @Override
            public void succeed(CharterBusOrderListResult result) {
                List<TaxiOrderItem> list = new ArrayList<>();
                if (result != null && result.data != null &&
                        result.data.data != null && result.data.data.size() > 0) {
                    // Follows the same page rules as requestDcData: advance on data, clear on an
                    // empty first page, and set -1 to end paging.
                    mPageNum++;
                    for (CharterBusOrderResult.CharterBusOrder item : result.getData().getData()) {
                        TaxiOrderItem orderItem = new TaxiOrderItem();
                        orderItem.isDC = false;
                        orderItem.busOrder = item;
                        list.add(orderItem);
                    }
                } else {
                    if (mPageNum == 1) {
                        mAdapter.setOrderItems(null);
                    }
                    mPageNum = -1;
                }
                if (mPageNum == 2) {
                    mAdapter.setOrderItems(list);
                } else if (mPageNum > 2) {
                    mAdapter.addOrderItems(list);
                }
                dismissLoadingDialog();
            }

            @Override
            public void fail(int code, String msg, CharterBusOrderListResult result) {
                // On failure or exception the loading dialog is closed and the page number stays
                // as it was, so a later scroll retries the same page.
                dismissLoadingDialog();
                DialogUtils.showToast(TaxiOrderListActivity.this, msg);
            }

            @Override
            public void occurException(Exception e) {
                dismissLoadingDialog();
            }
        }, param);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds an always-visible refresh action that reloads the current tab from page 1.
        MenuItem refreshItem = menu.add("刷新").setIcon(R.drawable.menu_refresh);
        refreshItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                refreshData();
                return true;
            }
        });
        refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    /**
     * 取消 HeyCars 用车订单
     * @param heycarsId
     * @param userId
     */
    private void cancelDCOrder(String heycarsId, String userId) {
        // Both ids are sent as strings; on success the list reloads from page 1 so the new status
        // shows.
        HttpManage.getServer(TaxiOrderListActivity.this)
                .cancelUserCarOrder(String.valueOf(heycarsId), String.valueOf(userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CancelUserCarOrderResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e(TAG, "onSubscribe");
                    }

                    @Override
                    public void onNext(CancelUserCarOrderResponse cancelUserCarOrderResponse) {
                        Log.e(TAG, "请求成功");
                        dismissLoadingDialog();
                        // Code 0 means the cancel succeeded; any other code shows the server's
                        // message and leaves the list unchanged.
                        if (cancelUserCarOrderResponse.getCode() == 0) {
                            DialogUtils.showToast(TaxiOrderListActivity.this, "取消成功");
                            refreshData();
                        } else {
                            DialogUtils.showToast(TaxiOrderListActivity.this, cancelUserCarOrderResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        dismissLoadingDialog();
                        showToast(R.string.message_request_failed);
                    }

                    @Override
                    public void onComplete() {
                        Log.e(TAG, "complete");
                    }
                });
    }

    private void cancelZuCOrder(String id) {
        // The charter order id is sent with a fixed vendor order id of "0" and cancel type 0.
        CancelCharterBusOrderParam param = new CancelCharterBusOrderParam();
        param.setCtripOrderId(id);
        param.setVendorOrderId("0");
        param.setCancelTypeId(0);
        FlightController.call(false, ClientService.SmeService.CANCEL_CHARTERBUS_ORDER, new ControllerListener<CancelCharterBusOrderResult>() {
            @Override
            public void succeed(CancelCharterBusOrderResult result) {
                // Any succeed callback is treated as a completed cancel and reloads the list from
                // page 1.
                dismissLoadingDialog();
                DialogUtils.showToast(TaxiOrderListActivity.this, "订单取消成功");
                refreshData();
            }

            @Override
            public void fail(int code, String msg, CancelCharterBusOrderResult result) {
                dismissLoadingDialog();
                DialogUtils.showToast(TaxiOrderListActivity.this, msg);
            }

            @Override
            public void occurException(Exception e) {
                dismissLoadingDialog();
                DialogUtils.showToast(TaxiOrderListActivity.this, "取消订单失败");
            }
        }, param);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from either detail screen reloads the list, whatever result code it returned.
        if (requestCode == 101) {
            //从订单详情返回后刷新列表
            refreshData();
        }
    }

    @Override
    protected String getActionBarTitle() {
        return "用车订单";
    }
}
