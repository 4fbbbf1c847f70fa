/*
 * Shows one car-hire order. The order passed in the intent supplies an id, and the detail is
 * fetched again from the server and bound into the data-binding layout. The screen adds a link to
 * the order's business trip application and a cancel action. Both requests run on an io thread and
 * report back on the main thread, each showing a loading dialog that its callbacks dismiss. Only
 * the detail request's Disposable is kept, so onDestroy can cancel it, and a successful cancel
 * closes the screen.
 */
package com.jalvetix.smeclient.taxi;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.databinding.ActivityHeycarsOrderDetailBinding;
import com.jalvetix.smeclient.apply.ApplyDetailActivity;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.httpApi.HttpManage;
import com.jalvetix.smeclient.taxi.vm.HeyCarsOrderDetailInfo;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.taxi.domain.HeyCarsOrder;
import com.jalvetix.taxi.response.CancelUserCarOrderResponse;
import com.jalvetix.taxi.response.GetUseCarDetailResponse;
import com.lymobility.shanglv.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 用车订单详情
 */

public class HeyCarsOrderDetailActivity extends BaseActivity {

    public static final String TAG = "HeyCarsOrderDetail";
    /**
     * Order read from the intent; only its id is used, for both the detail fetch and the cancel
     * call.
     */
    private HeyCarsOrder mHeyCarsOrder;
    private ActivityHeycarsOrderDetailBinding mActivityMainBinding;
    private TextView mTitleTxv;
    private TextView mStatusTxv;
    private TextView mUseTimeTxv;
    private TextView mTypeTxv;
    private TextView mStartAddressTxv;
    private TextView mSupplierNameTxv;
    private TextView mCancelTxv;
    private TextView mBizNumTxv;
    /**
     * Set in the detail request's onSubscribe and disposed in onDestroy.
     */
    private Disposable mDetailDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heycars_order_detail);
        // The binding inflates the layout again and becomes the content view, so later
        // findViewById calls resolve against the bound views.
        mActivityMainBinding = DataBindingUtil.setContentView(this, R.layout.activity_heycars_order_detail);

        // The extra is required: without it mHeyCarsOrder stays null, yet getOrderDetail reads its
        // id.
        if (getIntent().hasExtra("taxi_order_detail_dc")) {
            mHeyCarsOrder = (HeyCarsOrder) getIntent().getSerializableExtra("taxi_order_detail_dc");
        }
        // The views must be looked up before the request starts, because its callback uses
        // mBizNumTxv and mCancelTxv.
        initView();
        getOrderDetail();
    }

    private void initView() {
        mCancelTxv = (TextView) findViewById(R.id.taxi_order_cancel);
        mBizNumTxv = (TextView) findViewById(R.id.taxi_detail_biz_code);
    }

    private void getOrderDetail() {
        showLoadingDialog();
        HttpManage.getServer(this)
                .getUseCarDetail(mHeyCarsOrder.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetUseCarDetailResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e(TAG, "onSubscribe");
                        // Kept so onDestroy can dispose the request if the screen closes before
                        // the server answers.
                        mDetailDisposable = d;
                    }

                    @Override
                    public void onNext(GetUseCarDetailResponse value) {
                        Log.e(TAG, "请求成功");
                        dismissLoadingDialog();
                        // A code of 0 means success; any other code shows the server's message and
                        // leaves the layout unbound.
                        if (value.getCode() == 0) {
                            final HeyCarsOrder heyCarsOrder = value.getData();
                            HeyCarsOrderDetailInfo orderDetail = new HeyCarsOrderDetailInfo();
                            orderDetail.setHeyCarsOrder(heyCarsOrder);
                            mActivityMainBinding.setOrderDetail(orderDetail);

                            // The link to the application is shown only when the refreshed order
                            // has a business trip order code.
                            if (TextUtils.isEmpty(heyCarsOrder.getBusinessTripOrderCode())) {
                                mBizNumTxv.setVisibility(View.GONE);
                            } else {
                                mBizNumTxv.setVisibility(View.VISIBLE);
                                mBizNumTxv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(HeyCarsOrderDetailActivity.this, ApplyDetailActivity.class);
                                        // The code comes from the refreshed response, not from
                                        // the order passed in the intent.
                                        intent.putExtra("oaWipeId", heyCarsOrder.getBusinessTripOrderCode());
                                        intent.putExtra("EXTRA_FROM_ORDER", true);
                                        startActivity(intent);
                                    }
                                });
                            }

                            // The cancel action appears only while the status equals "dispatched";
                            // the listener is attached either way, but a GONE view cannot be
                            // tapped.
                            boolean rightflag = heyCarsOrder.getHeycarsStatus().equals("dispatched");
                            mCancelTxv.setVisibility(rightflag ? View.VISIBLE : View.GONE);
                            mCancelTxv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showLoadingDialog();
                                    // Cancels with the id from the intent's order and the
                                    // logged-in user's id; cancelDCOrder's callbacks dismiss the
                                    // dialog shown here.
                                    cancelDCOrder(mHeyCarsOrder.getId(), SmeCache.getLoginUser().getId());
                                }
                            });
                        } else {
                            showToast(value.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        dismissLoadingDialog();
                        // Any error shows a generic message, and the layout stays as it was.
                        showToast(R.string.message_request_failed);

                    }

                    @Override
                    public void onComplete() {
                        Log.e(TAG, "complete");
                    }
                });
    }

    /**
     * 取消用车订单
     *
     * @param orderId
     * @param userId
     */
    private void cancelDCOrder(String orderId, String userId) {
        // Sends the order and user ids to the cancel endpoint; this subscription is not stored, so
        // onDestroy does not cancel it.
        HttpManage.getServer(this)
                .cancelUserCarOrder(String.valueOf(orderId), String.valueOf(userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CancelUserCarOrderResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e(TAG, "onSubscribe");
                    }

                    @Override
                    public void onNext(CancelUserCarOrderResponse value) {
                        Log.e(TAG, "请求成功");
                        dismissLoadingDialog();
                        // A code of 0 means the order was cancelled, so the detail screen closes;
                        // otherwise the server message is shown and the screen stays.
                        if (value.getCode() == 0) {
                            DialogUtils.showToast(HeyCarsOrderDetailActivity.this, "取消成功");
                            finish();
                        } else {
                            DialogUtils.showToast(HeyCarsOrderDetailActivity.this, value.getMessage());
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

    @Override
    protected void onDestroy() {
        // Disposing stops callbacks from reaching a destroyed activity; the checks skip a request
        // that was never started or is already disposed.
        if (mDetailDisposable != null && !mDetailDisposable.isDisposed()) {
            mDetailDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected String getActionBarTitle() {
        // Title returned to BaseActivity.
        return "订单详情";
    }
}
