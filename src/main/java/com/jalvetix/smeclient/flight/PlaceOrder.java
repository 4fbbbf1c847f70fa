/*
 * Runs the flight booking and payment flow for the client screens, keeping all state in static
 * fields. showPasswordDialog checks the password and calls bookFlight. bookFlight books through
 * FlightController, then either asks FillFlightOrderActivity to confirm a changed fare or shows a
 * price summary. That summary either continues to comfirmOrder or cancels the booked order.
 * comfirmOrder confirms directly or opens a pay-channel chooser whose Alipay and UnionPay branches
 * fetch payment data and start the payment; payOrder and payOrderFromList enter the same choosers
 * for existing orders. Every step shares the static mLoadingDialog, dismissing and clearing it
 * before showing a new dialog.
 */
package com.jalvetix.smeclient.flight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.request.BookFlightRequest;
import com.jalvetix.flight.response.ConfirmFlightOrderResponse;
import com.jalvetix.flight.response.GetOrderPayResponse;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;
import com.jalvetix.flight.sme.response.GetFlightOrderDetailSmeResponse;
import com.jalvetix.pay.PayUtil;
import com.jalvetix.pay.alipay.AlipayCallback;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.LoadingBuilder;
import com.jalvetix.smeclient.common.hybrid.HybridCache;
import com.jalvetix.smeclient.common.hybrid.HybridRouterController;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.order.FlightOrderDetailActivity;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrder {
    /**
     * Payment type code sent as the second argument of GET_ORDER_PAY and CONFIRM_ORDER on the
     * UnionPay branches, while the constant below is sent on the Alipay branches. The string the
     * server returns for this code is passed to payByUnion as its tn.
     */
    private static final String PAYMENT_TYPE_CODE_NOW_PAY_UMP = "222";
    private static final String PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY = "212";
    /**
     * Single dialog slot shared by every flow in this class and across activities, because it is
     * static. Each callback dismisses and nulls it before storing a replacement, so only the
     * latest full-screen dialog stays referenced. The GET_ORDER_PAY paths use their own
     * LoadingBuilder instead and leave this slot untouched.
     */
    private static Dialog mLoadingDialog;
    /**
     * Compared with the login user's insurance method in bookFlight: for a business login with
     * this value, the insurance line is left out of the price summary.
     */
    private static final int INSURANCE_MUST_NOT_BUY = 2;

    private static String selectOrderId;

    /**
     * Asks for the login password in a masked field before booking. The positive button rejects
     * blank text, and any text not equal to the value stored under "user_pwd", with a toast and
     * returns without dismissing, so the user can retry. On a match it copies the text into
     * smeRequestParameter.pwd, starts bookFlight and only then dismisses. The negative button has
     * no listener and just closes the dialog.
     */
    public static final void showPasswordDialog(Activity context,
                                                BookFlightRequest.SmeRequestParameter smeRequestParameter) {
        Logger.e("showPasswordDialog()--isBusiness is " + smeRequestParameter.isBusiness);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Combining TYPE_CLASS_TEXT with the password variation masks the typed characters.
        final EditText password = new EditText(context);
        password.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        builder.setView(password);
        builder.setTitle(R.string.input_login_password);
        builder.setPositiveButton(R.string.confirm_text,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = password.getText().toString();
                        if (StringUtils.isBlank(text)) {
                            Toast.makeText(context.getApplicationContext(), R.string.message_password_not_empty,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!text.equals(Preference.get("user_pwd"))) {
                            Toast.makeText(context.getApplicationContext(), "密码错误",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // pwd must be set before bookFlight runs, because this same parameter
                        // object is the only argument bookFlight sends with the booking request.
                        smeRequestParameter.pwd = text;
                        PlaceOrder.bookFlight(context, smeRequestParameter);
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel_text, null);
        builder.create().show();
    }

    /**
     * Books the flight and shows a full-screen price-check animation while the call runs. On
     * success it compares the booked adult fare with the fare the fill-order screen showed. On
     * failure or exception it replaces the animation with an error dialog. Any Activity may call
     * it, but the fare comparison only happens when that Activity is a FillFlightOrderActivity.
     */
    public static final void bookFlight(final Activity context,
                                        BookFlightRequest.SmeRequestParameter smeRequestParameter) {
        // Clears any dialog left from an earlier step so the static slot never has to track two
        // dialogs. Without this, an older dialog would stay on screen with no reference left to
        // dismiss it.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        // The price-check animation stays up until one of the three callbacks below dismisses it.
        mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(context,
                R.drawable.animal_confirm_price, context.getString(R.string.flight_checking_price));

        // The call takes its parameters positionally in the Object array; here the only element is
        // the request parameter object, which showPasswordDialog may already have filled with the
        // password.
        FlightController.call(false, ClientService.SmeService.BOOK_SME_FLIGHT,
                new ControllerListener<GetFlightOrderDetailSmeResponse>() {

                    @Override
                    public void succeed(GetFlightOrderDetailSmeResponse response) {
                        // Everything below reads from this booked order: its id drives
                        // confirmation and cancellation, and its unit prices build the summary
                        // text.
                        final FlightOrderSmeDetail data = response.getData();

                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }

                        // Exact double comparison. For example, a booked fare of 1000.0 against a
                        // displayed 980.0 takes the first branch and passes the order id to
                        // showConfirmPriceDialog, while 980.0 against 980.0 falls through to the
                        // summary dialog. A context that is not a FillFlightOrderActivity always
                        // gets the summary.
                        double adultTicketPrice = data.getAdultUnitPrice().getTicketPrice();
                        if (context instanceof FillFlightOrderActivity &&
                                adultTicketPrice != ((FillFlightOrderActivity) context).getTicketPrice()) {
                            ((FillFlightOrderActivity) context).showConfirmPriceDialog(data.getId());
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);

                            // The final_price format receives seven arguments in order: airline
                            // name, flight code, cabin name, passenger count as a string, and the
                            // formatted adult ticket price, airport construction fee and fuel
                            // surcharge.
                            String message = context.getString(
                                    R.string.final_price,
                                    data.getSegment().getAirlineCompanyName(),
                                    data.getSegment().getFlightCode(),
                                    data.getSegment().getCabinName(),
                                    "" + data.getPassengerNum(),
                                    PriceDiscountFormat.getPrice(data.getAdultUnitPrice()
                                            .getTicketPrice()),
                                    PriceDiscountFormat.getPrice(data.getAdultUnitPrice()
                                            .getAirportConstructionFee()),
                                    PriceDiscountFormat.getPrice(data.getAdultUnitPrice()
                                            .getFuelSurcharge()));

                            // The insurance line is added only when neither exclusion holds. The
                            // exclusions are a business login whose insurance method equals
                            // INSURANCE_MUST_NOT_BUY, or an insurance price that is null or parses
                            // to zero or less. For example, a non-business login with price "30"
                            // gets the line; a price of "0", or a business user with method 2,
                            // does not. The price must be an integer string, because
                            // Integer.valueOf throws NumberFormatException otherwise.
                            if (!((SmeCache.isBusiness() && SmeCache.getLoginUser().getInsuranceMethod() ==
                                    INSURANCE_MUST_NOT_BUY) || (data.getInsurancePrice() == null || Integer.valueOf(data.getInsurancePrice()) <= 0))) {
                                message += context.getString(R.string.text_insurance_fee, (Integer.valueOf(data.getInsurancePrice())))
                                        + "\n";
                            }

                            // The total comes from getTotalPayPrice rather than being summed here,
                            // so it does not depend on which lines were shown above.
                            message += "总计" + PriceDiscountFormat
                                    .getPrice(data.getTotalPayPrice()) + "元";

                            builder.setMessage(message);
                            // Not cancelable, so back or an outside tap cannot close it; the user
                            // must either continue or give up, and giving up sends the cancel
                            // request.
                            builder.setCancelable(false);
                            // Continuing passes the booked order id to comfirmOrder, which decides
                            // between confirming directly and paying first.
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PlaceOrder.comfirmOrder(context, data.getId());
                                }
                            };
                            // Only the button label differs: a settle period equal to "0" shows
                            // now_pay, and any other value shows confirm_text. Both buttons run
                            // the same listener, and comfirmOrder checks the same field again to
                            // pick its path.
                            if (SmeCache.getLoginUser().getBelongCompanySettlePeriod().equals("0")) {
                                builder.setPositiveButton(R.string.now_pay, listener);
                            } else {
                                builder.setPositiveButton(R.string.confirm_text, listener);
                            }
                            // Giving up shows a cancelling animation and sends CANCEL_OREDER with
                            // the booked order id as the only argument.
                            builder.setNegativeButton(R.string.give_up,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // The summary dialog itself is never stored in the
                                            // slot, so this dismisses only an earlier dialog, if
                                            // one is still referenced, before the cancelling
                                            // animation replaces it.
                                            if (mLoadingDialog != null) {
                                                mLoadingDialog.dismiss();
                                                mLoadingDialog = null;
                                            }
                                            mLoadingDialog = DialogUtils
                                                    .showWholeScreenAnimaDialog(context,
                                                            R.drawable.animal_confirm_price,
                                                            context.getString(R.string.canceling)
                                                    );

                                            FlightController.call(false,
                                                    ClientService.SmeService.CANCEL_OREDER,
                                                    new ControllerListener<Response>() {

                                                        @Override
                                                        public void succeed(Response cancelResponse) {
                                                            if (mLoadingDialog != null) {
                                                                mLoadingDialog.dismiss();
                                                                mLoadingDialog = null;
                                                            }
                                                            // A successful cancel is reported only with a toast;
                                                            // the user stays on the current screen.
                                                            Toast.makeText(context.getApplicationContext(),
                                                                    context.getString(R.string.alrealdy_canceled),
                                                                    Toast.LENGTH_SHORT).show();
                                                        }

                                                        @Override
                                                        public void fail(int reason, String msg,
                                                                         Response response) {
                                                            if (mLoadingDialog != null) {
                                                                mLoadingDialog.dismiss();
                                                                mLoadingDialog = null;
                                                            }
                                                            // A failed cancel shows the server message in a
                                                            // full-screen error dialog, which is kept in the
                                                            // slot so the next step can dismiss it.
                                                            mLoadingDialog = DialogUtils.showWholeScreenDialog(context,
                                                                    R.drawable.order_error, msg
                                                            );
                                                        }

                                                        @Override
                                                        public void occurException(Exception e) {
                                                            if (mLoadingDialog != null) {
                                                                mLoadingDialog.dismiss();
                                                                mLoadingDialog = null;
                                                            }
                                                            mLoadingDialog = DialogUtils.showWholeScreenDialog(context,
                                                                    R.drawable.order_error,
                                                                    context.getString(R.string.message_request_failed)
                                                            );
                                                        }

                                                    }, new Object[]
                                                            {
                                                                    response.getData().getId()});

                                        }
                                    }
                            );
                            // The builder creates and shows the dialog in one step, and it is not
                            // stored in mLoadingDialog.
                            builder.show();
                        }
                    }

                    @Override
                    public void fail(int reason, String msg,
                                     GetFlightOrderDetailSmeResponse response) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        // A null or empty message is replaced with the generic request-failed
                        // text, so the error dialog never shows a blank message.
                        String errMsg = msg;
                        if (errMsg == null || errMsg.equals("")) {
                            errMsg = context.getString(R.string.message_request_failed);
                        }
                        mLoadingDialog = DialogUtils.showWholeScreenDialog(context,
                                R.drawable.order_error, errMsg);
                    }

                    // Exceptions get the generic failure text. Only the exception's cause is
                    // logged, not its stack trace.
                    @Override
                    public void occurException(Exception e) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        mLoadingDialog = DialogUtils.showWholeScreenDialog(context,
                                R.drawable.order_error,
                                context.getString(R.string.message_request_failed));
                        Logger.e("exception.getCause is " + e.getCause());
                    }

                }, new Object[]
                        {smeRequestParameter});
    }


    /**
     * 预订后确认订单
     */
    public static final void comfirmOrder(final Activity context, final String orderId) {
        // Clears the slot first because both paths below show their own dialog, and
        // requestConfirmOrder assigns the slot without dismissing it beforehand.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }

        // A business login whose company settle period is not "0" confirms with no payment step.
        // Every other case, including any non-business login, opens the chooser with
        // isConfirmOrder true, so the chosen channel confirms the order and fetches payment data
        // in one call.
        if (SmeCache.isBusiness() &&
                !"0".equals(SmeCache.getLoginUser().getBelongCompanySettlePeriod())) {
            PlaceOrder.requestConfirmOrder(context, orderId);
        } else {
            PlaceOrder.showPayChannelDialog(context, orderId, true);
        }
    }

    /**
     * Chooser used by payOrderFromList. Index 0 fetches Alipay data and, on success, returns to
     * the order list. Index 1 reuses getUnionInfoByPayOrder, the same UnionPay path payOrder
     * takes. Any other index does nothing.
     */
    private static void showPayChannelDialogFromOrderList(final Activity activity,
                                                          final String orderId) {
        selectOrderId = orderId;
        DialogUtils.showSingleChoiceDialog(activity, "支付渠道",
                new String[]{"支付宝支付", "银联支付"},
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                getAlipayInfoByPayOrderFromOrderList(activity, orderId);
                                break;
                            case 1:
                                getUnionInfoByPayOrder(activity, orderId);
                                break;
                        }
                    }
                }, -1)
                .show();
    }

    /**
     * Chooser shared by comfirmOrder (isConfirmOrder true) and payOrder (false). With true, the
     * chosen channel calls CONFIRM_ORDER, whose response carries the payment data. With false, it
     * calls GET_ORDER_PAY for the given order. Index 0 is Alipay and index 1 is UnionPay, matching
     * the order of the labels array.
     */
    private static void showPayChannelDialog(final Activity activity,
                                             final String orderId, final boolean isConfirmOrder) {
        selectOrderId = orderId;
        DialogUtils.showSingleChoiceDialog(activity, "支付渠道",
                new String[]{"支付宝支付", "银联支付"},
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                if (isConfirmOrder) {
                                    getAlipayInfoByConfirm(activity, orderId);
                                } else {
                                    getAlipayInfoByPayOrder(activity, orderId);
                                }
                                break;
                            case 1:
                                if (isConfirmOrder) {
                                    getUnionInfoByConfirm(activity, orderId);
                                } else {
                                    getUnionInfoByPayOrder(activity, orderId);
                                }
                                break;
                        }
                    }
                }, -1)
                .show();
    }

    /**
     * Confirms an order that needs no payment step. It relies on comfirmOrder having cleared the
     * slot, since it overwrites mLoadingDialog directly.
     */
    private static void requestConfirmOrder(final Activity context, final String orderId) {
        mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(context,
                R.drawable.animal_confirm_price, context.getString(R.string.flight_order_submitting));

        // Arguments are the order id, a null payment type code and the business flag; the paying
        // confirm calls put a payment type code in the second position instead.
        FlightController.call(false, ClientService.SmeService.CONFIRM_ORDER,
                new ControllerListener<ConfirmFlightOrderResponse>() {
                    @Override
                    public void succeed(ConfirmFlightOrderResponse response) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }

                        // On success, a two-button full-screen dialog replaces the animation. The
                        // first button returns to the main screen and the second opens the hybrid
                        // order list. Both buttons dismiss through the static slot, so they close
                        // whichever dialog the slot holds when they are tapped.
                        mLoadingDialog = DialogUtils.showWholeScreenDialog_2Btn(context,
                                R.drawable.order_success,
                                context.getString(R.string.flight_order_success_msg),
                                R.string.back_to_first_ui, R.string.flight_order_enter_orderlist,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The hybrid base URL comes from the tmc.host system
                                        // property, or the built-in default when that property is
                                        // unset, and is cached before the main activity starts.
                                        HybridCache.put("base_url", System.getProperty("tmc.host", "http://www.booking.example"));
                                        // CLEAR_TOP together with SINGLE_TOP returns to an
                                        // existing Main2Activity in the task. It finishes the
                                        // activities above it and delivers the intent to that
                                        // instance instead of creating a new one.
                                        Intent intent = new Intent(context, Main2Activity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        context.startActivity(intent);
                                        mLoadingDialog.dismiss();
                                        mLoadingDialog = null;
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Open the hybrid (H5) order list
                                        try {
                                            // The order-list page gets its query as a JSON string:
                                            // the first page of 20 flight orders for the login
                                            // user. forBusiness is set to "Y" or "N" from the
                                            // business flag, and the discriminator is fixed to
                                            // SME_FLIGHT_ORDER.
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("pageName", "flight");
                                            jsonObject.put("pageSize", "20");
                                            jsonObject.put("pageIndex", "1");
                                            jsonObject.put("ordererId", SmeCache.getLoginUser().getId());
                                            jsonObject.put("forBusiness", SmeCache.isBusiness() ? "Y" : "N");
                                            jsonObject.put("discrs[]", "SME_FLIGHT_ORDER");
                                            // Records that the order list is being opened from the
                                            // fill-order flow, before routing to it.
                                            SmeCache.setFromFillOrder(true);
                                            HybridRouterController hybridRouterController = new HybridRouterController(context);
                                            hybridRouterController.handleGotoForNative("order_list", jsonObject.toString());
                                        } catch (JSONException e) {
                                            // A JSONException only prints its trace; the dialog is
                                            // still dismissed below, so the user is not stuck on
                                            // it.
                                            e.printStackTrace();
                                        }

                                        mLoadingDialog.dismiss();
                                        mLoadingDialog = null;
                                    }
                                }
                        );

                        // Not cancelable, so the two buttons are the only way to close this dialog
                        // and clear the slot.
                        mLoadingDialog.setCancelable(false);
                    }
                    // Failure and exception handling match bookFlight: a blank message falls back
                    // to the generic text, and the error dialog is kept in the slot.
                    @Override
                    public void fail(int reason, String msg, ConfirmFlightOrderResponse response) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        String errMsg = msg;
                        if (errMsg == null || errMsg.equals("")) {
                            errMsg = context.getString(R.string.message_request_failed);
                        }
                        mLoadingDialog = DialogUtils.showWholeScreenDialog(context,
                                R.drawable.order_error, errMsg);
                    }

                    @Override
                    public void occurException(Exception e) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        mLoadingDialog = DialogUtils.showWholeScreenDialog(context,
                                R.drawable.order_error,
                                context.getString(R.string.message_request_failed));
                    }
                }, new Object[]{orderId, null, SmeCache.isBusiness()});
    }

    /**
     * Fetches Alipay payment data for an order opened from the order list. Unlike the confirm
     * paths, it uses its own LoadingBuilder and reports errors with toasts rather than full-screen
     * dialogs. The arguments are the order id, the Alipay payment type code and the business flag.
     */
    private static void getAlipayInfoByPayOrderFromOrderList(final Activity context, final String orderId) {
        final LoadingBuilder loadingBuilder = new LoadingBuilder(context);
        loadingBuilder.showLoadingDialog(context.getString(R.string.please_wait), true);
        FlightController.call(false, ClientService.SmeService.GET_ORDER_PAY,
                new ControllerListener<GetOrderPayResponse>() {
                    @Override
                    public void succeed(GetOrderPayResponse response) {
                        loadingBuilder.endLoadingDialog();
                        String data = response.getData();
                        // Null or empty data counts as failure; only non-empty payment info
                        // reaches aliPayFromOrderList.
                        if (StringUtils.isNotEmpty(data)) {
                            aliPayFromOrderList(context, data, orderId);
                        } else {
                            // Toasts are skipped once the activity is finishing, so no message
                            // appears after the user has left the screen.
                            if (!context.isFinishing()) {
                                Toast.makeText(context.getApplicationContext(), "获取支付信息失败",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    // The server message is shown as received, without the blank-message fallback
                    // that the confirm paths use.
                    @Override
                    public void fail(int reason, String msg, GetOrderPayResponse response) {
                        loadingBuilder.endLoadingDialog();
                        if (!context.isFinishing()) {
                            Toast.makeText(context.getApplicationContext(), msg,
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void occurException(Exception e) {
                        loadingBuilder.endLoadingDialog();
                        if (!context.isFinishing()) {
                            Toast.makeText(context.getApplicationContext(), "获取支付信息失败",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Object[]{orderId, PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY, SmeCache.isBusiness()});
    }

    /**
     * Same GET_ORDER_PAY request as the order-list variant, but success goes to aliPay with
     * isFromDetail true. That opens the order detail screen and finishes the current activity.
     */
    private static void getAlipayInfoByPayOrder(final Activity context, final String orderId) {
        final LoadingBuilder loadingBuilder = new LoadingBuilder(context);
        loadingBuilder.showLoadingDialog(context.getString(R.string.please_wait), true);
        FlightController.call(false, ClientService.SmeService.GET_ORDER_PAY,
                new ControllerListener<GetOrderPayResponse>() {
                    @Override
                    public void succeed(GetOrderPayResponse response) {
                        loadingBuilder.endLoadingDialog();
                        String data = response.getData();
                        if (StringUtils.isNotEmpty(data)) {
                            aliPay(context, data, orderId, true);
                        } else {
                            if (!context.isFinishing()) {
                                Toast.makeText(context.getApplicationContext(), "获取支付信息失败",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void fail(int reason, String msg, GetOrderPayResponse response) {
                        loadingBuilder.endLoadingDialog();
                        if (!context.isFinishing()) {
                            Toast.makeText(context.getApplicationContext(), msg,
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void occurException(Exception e) {
                        loadingBuilder.endLoadingDialog();
                        if (!context.isFinishing()) {
                            Toast.makeText(context.getApplicationContext(), "获取支付信息失败",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Object[]{orderId, PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY, SmeCache.isBusiness()});

    }

    /**
     * UnionPay counterpart of the Alipay fetches. It sends the UnionPay payment type code and
     * passes the returned string to payByUnion as its tn. Both payOrder and payOrderFromList reach
     * this method.
     */
    private static void getUnionInfoByPayOrder(final Activity context, final String orderId) {
        final LoadingBuilder loadingBuilder = new LoadingBuilder(context);
        loadingBuilder.showLoadingDialog(context.getString(R.string.please_wait), true);
        FlightController.call(false, ClientService.SmeService.GET_ORDER_PAY,
                new ControllerListener<GetOrderPayResponse>() {
                    @Override
                    public void succeed(GetOrderPayResponse response) {
                        loadingBuilder.endLoadingDialog();
                        String data = response.getData();
                        if (StringUtils.isNotEmpty(data)) {
                            payByUnion(context, orderId, data);
                        } else {
                            if (!context.isFinishing()) {
                                Toast.makeText(context.getApplicationContext(), "获取支付信息失败",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void fail(int reason, String msg, GetOrderPayResponse response) {
                        loadingBuilder.endLoadingDialog();
                        if (!context.isFinishing()) {
                            Toast.makeText(context.getApplicationContext(), msg,
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void occurException(Exception e) {
                        loadingBuilder.endLoadingDialog();
                        if (!context.isFinishing()) {
                            Toast.makeText(context.getApplicationContext(), "获取支付信息失败",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Object[]{orderId, PAYMENT_TYPE_CODE_NOW_PAY_UMP, SmeCache.isBusiness()});

    }

    /**
     * Confirms the order and gets Alipay payment data in a single CONFIRM_ORDER call, with the
     * Alipay payment type code as the second argument. The slot is cleared first so the submitting
     * animation replaces whatever dialog was showing. On success the data goes to aliPay with
     * isFromDetail false, so a completed payment opens the order list.
     */
    private static void getAlipayInfoByConfirm(final Activity activity, final String orderId) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(activity,
                R.drawable.animal_confirm_price,
                activity.getString(R.string.flight_order_submitting));

        FlightController.call(false, ClientService.SmeService.CONFIRM_ORDER,
                new ControllerListener<ConfirmFlightOrderResponse>() {
                    @Override
                    public void succeed(ConfirmFlightOrderResponse response) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        String data = response.getData();
                        if (StringUtils.isNotEmpty(data)) {
                            aliPay(activity, data, orderId, false);
                        } else {
                            if (!activity.isFinishing()) {
                                // Empty data shows a full-screen error rather than a toast, and
                                // only while the activity is still running. The error dialog is
                                // kept in the slot so the next step can dismiss it.
                                mLoadingDialog = DialogUtils.showWholeScreenDialog(activity,
                                        R.drawable.order_error,
                                        "获取支付信息失败");
                            }
                        }
                    }

                    @Override
                    public void fail(int reason, String msg, ConfirmFlightOrderResponse response) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        String errMsg = msg;
                        if (errMsg == null || errMsg.equals("")) {
                            errMsg = activity.getString(R.string.message_request_failed);
                        }
                        mLoadingDialog = DialogUtils.showWholeScreenDialog(activity,
                                R.drawable.order_error, errMsg);
                    }

                    @Override
                    public void occurException(Exception e) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        mLoadingDialog = DialogUtils.showWholeScreenDialog(activity,
                                R.drawable.order_error,
                                activity.getString(R.string.message_request_failed));
                    }
                }, new Object[]{orderId, PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY, SmeCache.isBusiness()});
    }

    /**
     * UnionPay counterpart of getAlipayInfoByConfirm: the same CONFIRM_ORDER call with the
     * UnionPay payment type code, and the same error handling.
     */
    private static void getUnionInfoByConfirm(final Activity activity, final String orderId) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(activity,
                R.drawable.animal_confirm_price,
                activity.getString(R.string.flight_order_submitting));

        FlightController.call(false, ClientService.SmeService.CONFIRM_ORDER,
                new ControllerListener<ConfirmFlightOrderResponse>() {
                    @Override
                    public void succeed(ConfirmFlightOrderResponse response) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        String data = response.getData();
                        if (StringUtils.isNotEmpty(data)) {
                            // Non-empty data from the confirm call is used as the tn for the
                            // UnionPay payment.
                            payByUnion(activity, orderId, data);
                        } else {
                            if (!activity.isFinishing()) {
                                mLoadingDialog = DialogUtils.showWholeScreenDialog(activity,
                                        R.drawable.order_error,
                                        "获取支付信息失败");
                            }
                        }
                    }

                    @Override
                    public void fail(int reason, String msg, ConfirmFlightOrderResponse response) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        String errMsg = msg;
                        if (errMsg == null || errMsg.equals("")) {
                            errMsg = activity.getString(R.string.message_request_failed);
                        }
                        mLoadingDialog = DialogUtils.showWholeScreenDialog(activity,
                                R.drawable.order_error, errMsg);
                    }

                    @Override
                    public void occurException(Exception e) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        mLoadingDialog = DialogUtils.showWholeScreenDialog(activity,
                                R.drawable.order_error,
                                activity.getString(R.string.message_request_failed));
                    }
                }, new Object[]{orderId, PAYMENT_TYPE_CODE_NOW_PAY_UMP, SmeCache.isBusiness()});
    }

    /**
     * Starts the UnionPay payment activity with the tn returned by the server; the other arguments
     * are fixed for every call.
     */
    private static void payByUnion(final Activity activity, String orderId, String tn) {
        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, "00");
    }


    /**
     * Entry point for paying from the order list; the chooser it opens sends Alipay successes back
     * to the order list.
     */
    public static final void payOrderFromList(final Activity activity, final String orderId) {
        showPayChannelDialogFromOrderList(activity, orderId);
    }

    /**
     * Entry point for paying an existing order. It opens the chooser with isConfirmOrder false, so
     * both channels use GET_ORDER_PAY rather than confirming again.
     */
    public static final void payOrder(final Activity activity, final String orderId) {
        showPayChannelDialog(activity, orderId, false);
    }

    /**
     * Hands payInfo to PayUtil.aliPay and routes on success by isFromDetail. With true, it opens
     * FlightOrderDetailActivity for orderId and finishes the current activity. With false, it
     * opens OrderListActivity with EXTRA_ORDER_TYPE 0 and leaves the current activity in the back
     * stack.
     */
    private static final void aliPay(final Activity context, String payInfo,
                                     final String orderId, final boolean isFromDetail) {
        PayUtil.aliPay(payInfo, context, new AlipayCallback() {
            @Override
            public void successed() {
                if (isFromDetail) {
                    Intent intent = new Intent(context, FlightOrderDetailActivity.class);
                    intent.putExtra("order_id", orderId);
                    context.startActivity(intent);
                    context.finish();
                } else {
                    Intent intent = new Intent(context, OrderListActivity.class);
                    intent.putExtra("EXTRA_ORDER_TYPE", 0);
                    context.startActivity(intent);
                }
            }

            // failed() does nothing here, so after an unsuccessful payment the user stays on the
            // current screen.
            @Override
            public void failed() {

            }
        });
    }

    /**
     * Order-list variant of aliPay: on success it opens OrderListActivity with no extras and
     * finishes the current activity. On failure the user stays where they are.
     */
    private static final void aliPayFromOrderList(final Activity context, String payInfo,
                                                  final String orderId) {
        PayUtil.aliPay(payInfo, context, new AlipayCallback() {
            @Override
            public void successed() {
                Intent intent = new Intent(context, OrderListActivity.class);
                context.startActivity(intent);
                context.finish();
            }

            @Override
            public void failed() {

            }
        });
    }

    public static enum Origin {
        PLACE_ORDER, ORDER_LIST, ORDER_DETAIL
    }
}
