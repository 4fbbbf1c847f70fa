/*
 * Shows one ride order's details to the user and lets the orderer pay for it, cancel it or call
 * the driver. The isZC flag selects which of the two order objects every view reads from: a
 * ZhuancheOrder or a CharterBusOrder. onCreate takes the charter order from the launching intent
 * and then calls initView, which fills every label and wires the click listeners. Cancelling goes
 * through FlightController and closes the screen on success. A call needing permission continues
 * in onRequestPermissionsResult under request code 103, and the shared Timer that drives the
 * payment countdown is stopped in onDestroy.
 */
package com.jalvetix.smeclient.taxi;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.apply.ApplyDetailActivity;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.taxi.CancelCharterBusOrderParam;
import com.jalvetix.taxi.CancelCharterBusOrderResult;
import com.jalvetix.taxi.CharterBusOrderResult;
import com.jalvetix.taxi.EmptyResult;
import com.jalvetix.taxi.ZhuancheOrderResult;
import com.lymobility.shanglv.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class TaxiOrderDetailActivity extends BaseActivity{

    /**
     * Order read when isZC is true; initView dereferences it on that branch, so it must be set
     * before initView runs.
     */
    ZhuancheOrderResult.ZhuancheOrder mZhuancheOrder;
    /**
     * Order read when isZC is false, filled from the "taxi_order_detail_zuc" intent extra in
     * onCreate; without that extra the field stays null.
     */
    CharterBusOrderResult.CharterBusOrder mBusOrder;

    TextView mPricetxv, mPayLimitTxv;
    LinearLayout mPriceDetailLL;

    /**
     * Single timer shared by showTimer's countdown task and onDestroy; once cancelled it cannot
     * schedule again.
     */
    Timer mTimer = new Timer();
    /**
     * Remaining payment time in milliseconds. The timer thread decrements it and the UI thread
     * reads it.
     */
    long mTimeLimit;

    TextView mPayTxv;

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, thirty minutes.
     */
    private static final long LIMIT = 30 * 60 * 1000L;

    /**
     * Chooses between the two order objects throughout the class; it is false unless something
     * sets it.
     */
    boolean isZC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initView, because every findViewById there depends on
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_order_detail);

        // Only assigns the charter order when the extra is present, so an intent without it leaves
        // mBusOrder null.
        if (getIntent().hasExtra("taxi_order_detail_zuc")) {
            mBusOrder = (CharterBusOrderResult.CharterBusOrder) getIntent().getSerializableExtra("taxi_order_detail_zuc");
        }

        initView();
    }

    private void initView() {
        RelativeLayout payTxv =  (RelativeLayout) findViewById(R.id.taxi_order_detail_pay);
        TextView orderStatusTxv = (TextView) findViewById(R.id.taxi_order_status);

        mPricetxv = (TextView) findViewById(R.id.taxi_order_price);
        mPayLimitTxv = (TextView) findViewById(R.id.taxi_order_limit);
        mPriceDetailLL = (LinearLayout) findViewById(R.id.taxi_price_detail_layout);
        RelativeLayout payInfo = (RelativeLayout) findViewById(R.id.taxi_order_pay_info);
        RelativeLayout priceLayout = (RelativeLayout) findViewById(R.id.taxi_order_car_info);
        mPayTxv =  (TextView) findViewById(R.id.taxi_order_pay);

        // Only the user who placed the order sees the operations area. A payable order shows the
        // pay block with its price; the pay block is shown only for Zhuanche status 10 or charter
        // status 1, and hidden for any other status.
        if (isZC) {
            if (SmeCache.getLoginUser().id.equals(mZhuancheOrder.ordererId)) {
                if (mZhuancheOrder.getStatus() == 10) {
                    payTxv.setVisibility(View.VISIBLE);
                    mPricetxv.setText("¥ " + mZhuancheOrder.getPrice());
                } else {
                    payTxv.setVisibility(View.GONE);
                    mPayTxv.setVisibility(View.GONE);
                }
            } else {
                //非下单人不显示操作区
                findView(R.id.taxi_order_detail_ops_layout).setVisibility(View.GONE);
            }
        } else {
            if (SmeCache.getLoginUser().id.equals(mBusOrder.ordererId)) {
                if (mBusOrder.getStatus() == 1) {
                    payTxv.setVisibility(View.VISIBLE);
                    mPricetxv.setText("¥ " + mBusOrder.totalAmount);
                } else {
                    payTxv.setVisibility(View.GONE);
                    mPayTxv.setVisibility(View.GONE);
                }
            } else {
                findView(R.id.taxi_order_detail_ops_layout).setVisibility(View.GONE);
            }
        }

        // The status text comes from the server's statusDesc, not from the numeric status, so it
        // does not depend on the checks above.
        orderStatusTxv.setText(isZC ? mZhuancheOrder.statusDesc : mBusOrder.statusDesc);

        TextView titleTxv = (TextView) findViewById(R.id.taxi_order_title);
        TextView typeTxv = (TextView) findViewById(R.id.taxi_order_type);
        TextView describeTxv = (TextView) findViewById(R.id.taxi_order_describe);
        TextView timeTxv = (TextView) findViewById(R.id.taxi_order_time);
        TextView addressTxv = (TextView) findViewById(R.id.taxi_order_destination);
        TextView numTxv = (TextView) findViewById(R.id.taxi_order_car_num);
        TextView nameTxv = (TextView) findViewById(R.id.taxi_order_car_name);
        TextView driverTxv = (TextView) findViewById(R.id.taxi_order_car_driver);
        TextView driverPhoneTxv = (TextView) findViewById(R.id.taxi_order_car_phone);
        ImageView imageView = (ImageView) findViewById(R.id.taxi_order_car_img);
        TextView cancelTimeTxv = (TextView) findViewById(R.id.taxi_order_cancel_time);
        TextView orderIdTxv = (TextView) findViewById(R.id.taxi_order_id);
        TextView contactTxv = (TextView) findViewById(R.id.taxi_order_contact);

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
        SimpleDateFormat formatLong = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA);

        int carType;
        String title;
        //格式化
        if (isZC) {
            // useType 1 picks the airport wording and any other value picks the car wording;
            // within each, pattenerType 1 means the pick-up text, otherwise drop-off.
            if (mZhuancheOrder.useType == 1) {
                title = mZhuancheOrder.cityName + (mZhuancheOrder.pattenerType == 1 ? "-接机" : "-送机");
            } else {
                title = mZhuancheOrder.cityName + (mZhuancheOrder.pattenerType == 1 ? "-接车" : "-送车");
            }
        } else {
            // useDuration 999 is shown as the half-day character and any other value is printed as
            // a number, so a duration of 2 gives depCityName + "2日包车".
            title = mBusOrder.depCityName + (mBusOrder.getUseDuration() == 999 ? "半" : mBusOrder.getUseDuration()) + "日包车";
        }

        String time = isZC ? dateFormat.format(mZhuancheOrder.getUseTime()) : dateFormat.format(mBusOrder.getUseTime());
        String orderId = isZC ? mZhuancheOrder.orderCode : mBusOrder.orderCode;
        titleTxv.setText(title);
        typeTxv.setText(isZC ? mZhuancheOrder.carTypeName : mBusOrder.carTypeName);
        // The seat and luggage text is fixed and does not come from either order.
        describeTxv.setText("4人座 | 2行李");

        timeTxv.setText(time  +" 用车");
        addressTxv.setText((isZC ? mZhuancheOrder.depAddr : mBusOrder.depAddr) + "上车");

        numTxv.setText(isZC ? mZhuancheOrder.carNum : mBusOrder.carNum);
        nameTxv.setText(isZC ? mZhuancheOrder.carTypeBrand : mBusOrder.carTypeBrand);
        driverTxv.setText(isZC ? mZhuancheOrder.driverName : mBusOrder.driverName);
        driverPhoneTxv.setText(isZC ? mZhuancheOrder.driverPhone : mBusOrder.driverPhone);

        // Zhuanche orders use bookCarType and charter orders use carTypeCode; both feed the same
        // image switch below.
        carType = isZC ? mZhuancheOrder.bookCarType : mBusOrder.carTypeCode;
        //设置图片
        switch (carType) {
            case 1://经济型
                imageView.setImageResource(R.drawable.taxi_jingji);
                break;
            case 2:
                imageView.setImageResource(R.drawable.taxi_shushi);
                break;
            case 3:
                imageView.setImageResource(R.drawable.taxi_haohua);
                break;
            case 5:
                imageView.setImageResource(R.drawable.taxi_shangwu);
                break;
            case 26:
            case 14:
            case 15:
            case 16:
            case 17:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                imageView.setImageResource(R.drawable.taxi_bashi);
                break;
            case 13:
                imageView.setImageResource(R.drawable.taxi_tesila);
                break;
        }

        TextView bizCodeTxv = (TextView) findViewById(R.id.taxi_detail_biz_code);
        String oaWipeId = isZC ? mZhuancheOrder.getBusinessTripNumber() : mBusOrder.getBusinessTripNumber();
        // The business-trip link is shown only when the number is non-empty; an empty or null
        // value hides the view.
        if (TextUtils.isEmpty(oaWipeId)) {
            bizCodeTxv.setVisibility(View.GONE);
        } else {
            bizCodeTxv.setVisibility(View.VISIBLE);
            // Html.fromHtml with the <u> tag underlines the text so it looks like a link.
            bizCodeTxv.setText(Html.fromHtml("<u>" + "出差申请单号：" + (isZC ? mZhuancheOrder.getBusinessTripNumber() : mBusOrder.getBusinessTripNumber()) + "</u>"));
            bizCodeTxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TaxiOrderDetailActivity.this, ApplyDetailActivity.class);
                    // ApplyDetailActivity gets the trip number as "oaWipeId" and the flag
                    // EXTRA_FROM_ORDER set to true.
                    intent.putExtra("oaWipeId", isZC ? mZhuancheOrder.getBusinessTripNumber() : mBusOrder.getBusinessTripNumber());
                    intent.putExtra("EXTRA_FROM_ORDER", true);
                    startActivity(intent);
                }
            });
        }

        orderIdTxv.setText(orderId);
        contactTxv.setText(isZC ? (mZhuancheOrder.contactName + " " + mZhuancheOrder.contactMobile) : (mBusOrder.contactName + " " + mBusOrder.contactPhone));
        driverPhoneTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials straight away, so CALL_PHONE has to be granted first.
                // Otherwise the permission is requested with code 103, and the call is placed from
                // onRequestPermissionsResult.
                if (ActivityCompat.checkSelfPermission(TaxiOrderDetailActivity.this,
                        android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    String phone = isZC ? mZhuancheOrder.driverPhone : mBusOrder.driverPhone;
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
                } else {
                    ActivityCompat.requestPermissions(TaxiOrderDetailActivity.this,
                            new String[]{android.Manifest.permission.CALL_PHONE},
                            103);
                }
            }
        });

        mPayTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order id is converted to a String for both types, and isZC tells PlaceOrder
                // which kind of order it is paying.
                PlaceOrder.payTaxiOrder(TaxiOrderDetailActivity.this, String.valueOf(isZC ? mZhuancheOrder.id : mBusOrder.id), isZC);
            }
        });

        // An order can be cancelled only if its status is not a blocked one and its ifChang flag
        // is true. Zhuanche statuses 3, 11 and 12 block it, as do charter statuses 3 and 4. For
        // example, a charter order with status 2 and ifChang true shows the cancel button.
        boolean isCancelable = isZC ? ((mZhuancheOrder.status == 3 || mZhuancheOrder.status == 11 || mZhuancheOrder.status == 12) ? false : true) && mZhuancheOrder.ifChang
                : ((mBusOrder.status == 3 || mBusOrder.status == 4) ? false : true) && mBusOrder.ifChang;

        mCancelTxv = (TextView) findViewById(R.id.taxi_order_cancel);
        mCancelTxv.setVisibility(isCancelable ? View.VISIBLE : View.GONE);
        mCancelTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every callback of both cancel requests dismisses this loading dialog, so it
                // closes on success, on a server failure and on an exception.
                showLoadingDialog();
                if (isZC) {
                    cancelZCOrder(mZhuancheOrder.id, SmeCache.getLoginUser().getId());
                } else {
                    cancelZuCOrder(String.valueOf(mBusOrder.id), SmeCache.getLoginUser().getId());
                }
            }
        });

        payInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price detail panel toggles on its current visibility. Opening it rebuilds
                // the panel, and closing it hides the panel and puts back the down arrow.
                if (mPriceDetailLL.getVisibility() == View.GONE) {
                    showPriceDetail();
                } else {
                    mPriceDetailLL.setVisibility(View.GONE);
                    mPricetxv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.price_detail_down), null);
                }
            }
        });

        // Each order type hides the other type's section. Its CheckBoxes then expand or collapse
        // one rule text each, visible exactly while the box is checked.
        if (isZC) {
            findViewById(R.id.taxi_order_zuche_layout).setVisibility(View.GONE);
            ((CheckBox)findViewById(R.id.taxi_order_use_info)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    findViewById(R.id.taxi_order_use_info_detail).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });

            ((CheckBox)findViewById(R.id.taxi_order_cancel_rule)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    findViewById(R.id.taxi_order_rule_detail).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            findViewById(R.id.taxi_order_zhuanche_layout).setVisibility(View.GONE);

            ((CheckBox)findViewById(R.id.taxi_order_rule_time)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    findViewById(R.id.taxi_rule_time_txv).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });

            ((CheckBox)findViewById(R.id.taxi_order_rule_contain)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    findViewById(R.id.taxi_rule_contain_txv).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });

            ((CheckBox)findViewById(R.id.taxi_order_rule_uncontain)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    findViewById(R.id.taxi_order_not_contain).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 103 is the request made by the driver phone listener. The call is placed only if
        // the first result is a grant, so a denial or an empty result array does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 103:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The phone number is read again here instead of being carried over from the
                    // click.
                    String phone = isZC ? mZhuancheOrder.driverPhone : mBusOrder.driverPhone;
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
                }
                break;
        }
    }

    private void showTimer() {
        // Minutes are ms / 60000 and seconds are ms % 60000 / 1000. For example, 125000 ms gives 2
        // minutes and 5 seconds.
        mPayLimitTxv.setText("请在" + (mTimeLimit / 1000 / 60) + "分" + (mTimeLimit % 60000 / 1000) + "秒内完成支付");
        // Runs every 1000 ms with no initial delay, so the first tick subtracts a second right
        // away. The value is decremented on the timer thread, while the text is changed only
        // through runOnUiThread, because views must be touched on the UI thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mTimeLimit = mTimeLimit - 1000;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // At zero or below the label shows the expired text and the pay button is
                        // hidden.
                        if (mTimeLimit > 0) {
                            mPayLimitTxv.setText("请在" + (mTimeLimit / 1000 / 60) + "分" + (mTimeLimit % 60000 / 1000) + "秒内完成支付");
                        } else {
                            mPayLimitTxv.setText("订单已失效");
                            mPayTxv.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    private void showPriceDetail() {
        // Clears the old rows first so that reopening the panel does not stack duplicate rows. The
        // panel always holds exactly one total row with a count of 1.
        mPriceDetailLL.removeAllViews();

        // For Zhuanche the price comes from getPrice, and for a charter order from getTotalAmount
        // converted to a String.
        String price = isZC ? mZhuancheOrder.getPrice() : String.valueOf(mBusOrder.getTotalAmount());
        View view = getLayoutInflater().inflate(R.layout.price_detail_item, null);
        ((TextView)view.findViewById(R.id.ticket_type)).setText("总价");

        ((TextView) view.findViewById(R.id.ticket_price)).setText(getString(R.string.total_price_text, price));
        ((TextView) view.findViewById(R.id.ticket_count)).setText(getString(R.string.count_text, 1));

        mPriceDetailLL.addView(view);
        mPriceDetailLL.setVisibility(View.VISIBLE);

        // The up arrow marks the panel as open; the click handler in initView puts back the down
        // arrow when it closes.
        mPricetxv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.price_detail_up), null);
    }

    private void cancelZCOrder(int id, String userId) {
        // The server gets two string arguments, the user id first and then the order id. On
        // success the activity finishes, so the user returns to the previous screen; on a server
        // failure the server's message is shown as a toast.
        FlightController.call(false, ClientService.SmeService.CANCEL_ZHUANCHE_ORDER, new ControllerListener<EmptyResult>() {
            @Override
            public void succeed(EmptyResult emptyResult) {
                dismissLoadingDialog();
                DialogUtils.showToast(TaxiOrderDetailActivity.this, "取消成功");
                finish();
            }

            @Override
            public void fail(int i, String s, EmptyResult emptyResult) {
                dismissLoadingDialog();
                DialogUtils.showToast(TaxiOrderDetailActivity.this, s);
            }

            @Override
            public void occurException(Exception e) {
                dismissLoadingDialog();
                DialogUtils.showToast(TaxiOrderDetailActivity.this, "取消订单失败");
            }
        }, new Object[] {String.valueOf(userId), String.valueOf(id)});

    }

    private void cancelZuCOrder(String orderId, String userId) {
        // The charter cancel sends a single parameter object: the order id as the Ctrip order id,
        // a vendor order id of "0" and a cancel type of 0. The user id passed in is not part of
        // the request.
        CancelCharterBusOrderParam param = new CancelCharterBusOrderParam();
        param.setCtripOrderId(orderId);
        param.setVendorOrderId("0");
        param.setCancelTypeId(0);
        FlightController.call(false, ClientService.SmeService.CANCEL_CHARTERBUS_ORDER, new ControllerListener<CancelCharterBusOrderResult>() {
            @Override
            public void succeed(CancelCharterBusOrderResult cancelCharterBusOrderResult) {
                dismissLoadingDialog();
                DialogUtils.showToast(TaxiOrderDetailActivity.this, "取消成功");
                // Finishing after a successful cancel keeps the user from acting again on an order
                // that has already been cancelled.
                finish();
            }

            @Override
            public void fail(int i, String s, CancelCharterBusOrderResult cancelCharterBusOrderResult) {
                dismissLoadingDialog();
                DialogUtils.showToast(TaxiOrderDetailActivity.this, s);
            }

            @Override
            public void occurException(Exception e) {
                dismissLoadingDialog();
                DialogUtils.showToast(TaxiOrderDetailActivity.this, "取消订单失败");
            }
        }, new Object[] {param});

    }

    /**
     * Requests the Zhuanche order detail with the user id first and then the numeric id. Its
     * callbacks leave the screen unchanged.
     */
    private void refreshZCData(int id, String userId) {

        FlightController.call(false, ClientService.SmeService.GET_ZHUANCHE_ORDER_DETAIL, new ControllerListener<ZhuancheOrderResult>() {
            @Override
            public void succeed(ZhuancheOrderResult result) {

            }

            @Override
            public void fail(int code, String message, ZhuancheOrderResult result) {

            }

            @Override
            public void occurException(Exception e) {

            }
        }, new Object[]{userId, id});
    }

    /**
     * Requests the charter order detail with the same argument order as refreshZCData. Its
     * callbacks also leave the screen unchanged.
     */
    private void refreshZuCData(String id, String userId) {

        FlightController.call(false, ClientService.SmeService.GET_CHARTERBUS_ORDER_DETAIL, new ControllerListener<ZhuancheOrderResult>() {
            @Override
            public void succeed(ZhuancheOrderResult result) {

            }

            @Override
            public void fail(int code, String message, ZhuancheOrderResult result) {

            }

            @Override
            public void occurException(Exception e) {

            }
        }, new Object[]{userId, id});
    }

    /**
     * Set in initView; it is visible only when the cancel rule above allows cancelling.
     */
    TextView mCancelTxv;

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops its thread, so no countdown task posts to the UI after the
        // activity is gone. This is harmless when no task was ever scheduled.
        mTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected String getActionBarTitle() {
        return "订单详情";
    }
}
