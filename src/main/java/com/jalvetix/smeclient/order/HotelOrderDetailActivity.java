/*
 * Loads one hotel order by the id in the launching intent, shows it, and lets the person who
 * placed the order cancel or pay for it. onCreate shows a loading dialog and asks HotelController
 * for the detail. getHotelOrderDetailListener stores the result in mDetailOrder and calls
 * initView, which fills the header, room rows, guests, price and buttons. Cancelling goes from the
 * unsubscribe button, through an optional warning and a reason dialog, to cancelOrder;
 * cancelHotelOrderListener then reloads the detail on success. mDetailOrder is read by every
 * handler, and initView does nothing until the first load has set it.
 */
package com.jalvetix.smeclient.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.hotel.domain.HotelOrderDetail;
import com.jalvetix.hotel.domain.HotelOrderGuestItem;
import com.jalvetix.hotel.domain.HotelRoomItem;
import com.jalvetix.hotel.domain.RelatedOrder;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.sme.dongfeng.databinding.HotelOrderDetailRoomItemBinding;
import com.jalvetix.smeclient.apply.ApplyDetailActivity;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.flight.SearchFlight2Activity;
import com.jalvetix.smeclient.order.vm.HotelRoomItemHandler;
import com.jalvetix.smeclient.train.SearchTrain2Activity;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HotelOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private DisplayImageOptions mDisplayImageOptions;
    private ImageLoader mImageLoader;
    /**
     * Null until the first successful load and replaced on each reload; initView, isOperable and
     * all click handlers read it.
     */
    private HotelOrderDetail mDetailOrder;

    /**
     * A failed load keeps the page open with a toast, while an exception closes it.
     */
    ControllerListener<HotelOrderDetail> getHotelOrderDetailListener = new ControllerListener<HotelOrderDetail>() {
        @Override
        public void succeed(HotelOrderDetail data) {
            mDetailOrder = data;
            dismissLoadingDialog();
            // Redraws the whole page; initView is written to run more than once.
            initView();
        }

        @Override
        public void fail(int code, String message, HotelOrderDetail data) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
        }

        @Override
        public void occurException(Exception exception) {
            dismissLoadingDialog();

            Toast.makeText(getApplicationContext(), R.string.message_request_failed,
                    Toast.LENGTH_SHORT).show();
            finish();
        }

    };
    /**
     * Handles the reply to cancelOrder: code 0 reloads the order, any other code in a reply that
     * succeeded closes the page, and fail code 36 asks the user to confirm again.
     */
    ControllerListener<Response> cancelHotelOrderListener = new ControllerListener<Response>() {
        @Override
        public void succeed(Response data) {
            dismissLoadingDialog();
            if (data.getCode() == 0) {// 退款申请已提交
                Toast.makeText(getApplicationContext(), R.string.cancel_order_submited,
                        Toast.LENGTH_SHORT).show();
                showLoadingDialog(getString(R.string.try_to_get_info));
                // Reloads by mDetailOrder.getId() rather than the intent extra, so the room rows
                // and buttons are rebuilt for the order's new status.
                HotelController.call(false,
                        HotelClientService.HotelServiceType.GET_HOTEL_ORDER_DETAIL,
                        getHotelOrderDetailListener, mDetailOrder.getId());
            } else {
                Toast.makeText(getApplicationContext(), R.string.cancel_order_error,
                        Toast.LENGTH_SHORT).show();
                Logger.e("refund response code is " + data.getCode() + "message is"
                        + data.getMessage());
                // A non-zero code is logged and the page closes instead of showing an order that
                // may be stale.
                finish();
            }
        }

        @Override
        public void fail(int code, String message, Response data) {
            dismissLoadingDialog();
            // For code 36 the server's message becomes the dialog body; confirming resubmits
            // through cancelOrder with an empty reason, so any reason typed before is not sent
            // again.
            if(code == 36){
                DialogInterface.OnClickListener onPositiveClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 退款
                        cancelOrder("");
                    }
                };
                DialogInterface.OnClickListener onNegativeClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 取消退订
                    }
                };
                AlertDialog refundConfigOverError = DialogUtils.showAlertDialog(
                        HotelOrderDetailActivity.this, "确认退订",
                        message, onPositiveClickListener, onNegativeClickListener);
                refundConfigOverError.show();
            }else{
                // Every other failure code only shows the message and leaves the page as it was.
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
            
        }

        @Override
        public void occurException(Exception exception) {
            dismissLoadingDialog();
            Toast.makeText(getApplicationContext(), R.string.message_request_failed,
                    Toast.LENGTH_SHORT).show();
            finish();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.hotel_order_detail_activity);
        setTitle("我的订单");
        super.onCreate(savedInstanceState);
        // Runs before any data exists, so it returns at once; the page is filled when the detail
        // listener calls it again.
        initView();
        showLoadingDialog(getString(R.string.try_to_get_info));
        // The order id comes from the "EXTRA_ORDER_ID" extra, which cancelOrder also reads.
        HotelController.call(false,
                HotelClientService.HotelServiceType.GET_HOTEL_ORDER_DETAIL,
                getHotelOrderDetailListener, getIntent().getStringExtra("EXTRA_ORDER_ID"));
    }

    private void initView() {
        if (mDetailOrder == null)
            return;
        ((TextView) findViewById(R.id.order_no_text)).setText("订单号："
                + mDetailOrder.getOrderCode());
        TextView orderNoText = (TextView) findViewById(R.id.order_biz_no_text);
        // The trip application number is shown only when present, underlined and linked to
        // ApplyDetailActivity.
        if (TextUtils.isEmpty(mDetailOrder.getBusinessTripNumber())) {
            orderNoText.setVisibility(View.GONE);
        } else {
            orderNoText.setVisibility(View.VISIBLE);
            orderNoText
                    .setText(Html.fromHtml("<u>出差申请单号："
                            + mDetailOrder.getBusinessTripNumber() + "</u>"));
            orderNoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HotelOrderDetailActivity.this,
                            ApplyDetailActivity.class);
                    // The trip number is passed under the key "oaWipeId", together with a flag
                    // marking that the launch came from an order.
                    intent.putExtra("oaWipeId", mDetailOrder.getBusinessTripNumber());
                    intent.putExtra("EXTRA_FROM_ORDER", true);
                    startActivity(intent);
                }
            });
        }
        // The app icon stands in for a missing, empty or failed room image, and loaded images are
        // cached in memory and on disk.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.app_default_icon)
                .showImageForEmptyUri(R.drawable.app_default_icon)
                .showImageOnFail(R.drawable.app_default_icon).cacheInMemory(true)
                .cacheOnDisc(true).build();
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.displayImage(mDetailOrder.getRoomImage(),
                ((ImageView) findViewById(R.id.hotel_image)), mDisplayImageOptions);
        ((TextView) findViewById(R.id.hotel_name_text)).setText(mDetailOrder.getHotel().getName());
        ((TextView) findViewById(R.id.room_type_text)).setText(mDetailOrder.getRoomTypeName());
        ((TextView) findViewById(R.id.hotel_adress_text)).setText(mDetailOrder.getHotel()
                .getAddress());

        LinearLayout rooms = (LinearLayout) findViewById(R.id.rooms);
        // Clears old rows first; without this, each reload after a cancel would add the rooms a
        // second time.
        rooms.removeAllViewsInLayout();
        HotelRoomItem item;
        // Computed once and shared by every room row, so all rows are either operable or not.
        boolean operable = isOperable();
        for (RelatedOrder order : mDetailOrder.getRelatedOrders()) {
            // Related orders flagged as a failed change or refund get no row.
            if(order.isChangeOrRefundFailed())
                continue;
            item = new HotelRoomItem(operable, order);

            HotelOrderDetailRoomItemBinding binding = HotelOrderDetailRoomItemBinding
                    .inflate(getLayoutInflater(), rooms, false);
            // Each row's dates are formatted as year, month and day with Chinese unit characters.
            binding.setDf(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA));
            binding.setModel(item);
            binding.setHandle(new HotelRoomItemHandler(mDetailOrder, item, this));
            rooms.addView(binding.getRoot());

        }

        List<HotelOrderGuestItem> hotelOrderDetailPersons = mDetailOrder.getItems();
        StringBuilder persons = new StringBuilder("");
        // Guest names are joined with a space after each; for example, two guests give "A B ".
        for (HotelOrderGuestItem detailPerson : hotelOrderDetailPersons) {
            persons.append(detailPerson.getGuestName() + " ");
        }
        ((TextView) findViewById(R.id.person_text)).setText(persons);
        ((TextView) findViewById(R.id.phone_text)).setText(mDetailOrder.getContactMobile());
        ((TextView) findViewById(R.id.price_text)).setText(Html.fromHtml(getString(
                R.string.total_price_text2,
                PriceDiscountFormat.getPrice(mDetailOrder.getTotalDealPrice()))));
        ((TextView) findViewById(R.id.status_text)).setText(mDetailOrder.getStatusName());
        // Compares the logged-in user's id with the order's ordererId; anyone else sees neither
        // action button.
        if (!SmeCache.getLoginUser().id.equals(mDetailOrder.getOrdererId())) {// 非订单人
            findViewById(R.id.unsubscribe_button).setVisibility(View.GONE);
            findViewById(R.id.pay_button).setVisibility(View.GONE);
        } else {
            if (isCancellable()) {// 可退订
                findViewById(R.id.unsubscribe_button).setVisibility(View.VISIBLE);
                findViewById(R.id.unsubscribe_button).setOnClickListener(this);
            } else {
                findViewById(R.id.unsubscribe_button).setVisibility(View.GONE);
            }

            // The pay button depends only on the status code and is independent of whether the
            // order can be cancelled.
            if (mDetailOrder.getStatusCode().equals("2")) {// 待支付
                findViewById(R.id.pay_button).setVisibility(View.VISIBLE);
                findViewById(R.id.pay_button).setOnClickListener(this);
            } else {
                findViewById(R.id.pay_button).setVisibility(View.GONE);
            }

        }
        // The price breakdown opens for any viewer, whether or not they placed the order.
        findViewById(R.id.price_text).setOnClickListener(this);
        findViewById(R.id.price_detail_image).setOnClickListener(this);
    }

    /**
     * True only when the logged-in user placed the order, the status is "5" or "20", and every
     * guest item reports isIfChang. For example, status "20" with two guests where one is false
     * gives false. With status "5" and no guest items, it gives true.
     */
    private boolean isOperable() {
        if(!SmeCache.getLoginUser().id.equals(mDetailOrder.getOrdererId())) 
            return false;
        String status = mDetailOrder.getStatusCode();
        if("5".equals(status) || "20".equals(status)){
            for(HotelOrderGuestItem item : mDetailOrder.getItems()){
                if(!item.isIfChang()){
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Delegates to isOperable, so the unsubscribe button shows exactly when the room rows are
     * built as operable.
     */
    private boolean isCancellable() {
        return isOperable();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The order's end date is passed as the flight search start date.
            case R.id.book_flight:
                Intent bookFlight = new Intent(HotelOrderDetailActivity.this, SearchFlight2Activity.class);
                bookFlight.putExtra("start_date", mDetailOrder.getEndDateTime());
                startActivity(bookFlight);
                break;
            case R.id.book_train:
                // The train search takes its leave date from SmeCache rather than from an intent
                // extra, so the end date is stored there before the launch.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(mDetailOrder.getEndDateTime());
                SmeCache.setTrainLeaveDate(calendar);
                Intent bookTrain = new Intent(HotelOrderDetailActivity.this, SearchTrain2Activity.class);
                startActivity(bookTrain);
                break;
            case R.id.unsubscribe_button:
                AlertDialog.Builder alertdialog = new AlertDialog.Builder(
                        HotelOrderDetailActivity.this);
                LayoutInflater layoutInflater = getLayoutInflater();
                // Reuses the train refund form, hiding its policy and fee views and keeping only
                // the reason field.
                View view = layoutInflater.inflate(R.layout.train_refund_confirm_form, null);
                View policy = view.findViewById(R.id.policy);
                policy.setVisibility(View.GONE);
                View fee = view.findViewById(R.id.fee);
                fee.setVisibility(View.GONE);
                final EditText reasonEdit = (EditText) view.findViewById(R.id.reason);
                alertdialog.setView(view);
                alertdialog.setPositiveButton("确定退订",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Whatever was typed, including an empty string, is sent as the
                                // cancel reason.
                                String reason = reasonEdit.getText().toString();
                                cancelOrder(reason);
                            }
                        });
                alertdialog.setNegativeButton("取消", null);
                final Dialog dialog = alertdialog.create();
                
                // When the order is flagged isCancelConfirm, a policy warning comes first, and its
                // confirm button opens this reason dialog.
                if(!mDetailOrder.isCancelConfirm()){
                    dialog.show();
                } else {
                    warningBeforeCancel(dialog);
                }
                break;
            case R.id.pay_button:
                // Payment is started with the order id and the order type "SME_HOTEL_ORDER".
                PlaceOrder.payOrder(this, mDetailOrder.getId(),
                        "SME_HOTEL_ORDER", false);
                break;
            case R.id.price_text:
            case R.id.price_detail_image:
                HotelPriceDetaiDialog priceDialog = new HotelPriceDetaiDialog.Builder(this,
                        mDetailOrder).create();
                // The price breakdown cannot be dismissed with the back key or by touching outside
                // it.
                priceDialog.setCancelable(false);
                priceDialog.setCanceledOnTouchOutside(false);
                priceDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a warning whose positive button opens nextDialog; with no negative listener,
     * dismissing it ends the cancel flow.
     */
    private void warningBeforeCancel(final Dialog nextDialog) {
        DialogInterface.OnClickListener onPositiveClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                nextDialog.show();
            }
        };
        AlertDialog error = DialogUtils.showAlertDialog(
                HotelOrderDetailActivity.this, "退改提醒",
                "根据退改政策, 订单已无法退订\n继续提交退改请求", onPositiveClickListener, null);
        error.show();
    }
    
    /**
     * Sends the intent's order id, the business flag from SmeCache, the negation of isCancel and
     * the reason; the reply goes to cancelHotelOrderListener.
     */
    private void cancelOrder(String reason) {
        showLoadingDialog(getString(R.string.hotel_order_canceling));
        HotelController.call(false, HotelClientService.HotelServiceType.CANCEL_HOTEL_ORDER,
                cancelHotelOrderListener, getIntent().getStringExtra("EXTRA_ORDER_ID"),
                SmeCache.isBusiness(), !mDetailOrder.isCancel(), reason);
    }

    @Override
    protected String getActionBarTitle() {
        // Returns the same title text that onCreate passes to setTitle.
        return "我的订单";
    }

}
