/*
 * Builds the order form for one train, date and seat, taken from SmeCache and the launching
 * intent. The user picks passengers, insurance, order tags, an apply number and, in the qiangpiao
 * flow, a grab deadline; the screen then submits either a new order or a resign request. For a new
 * order, start-up runs a chain of requests in a fixed order: service fee, then insurance products,
 * then order tags. Each listener starts the next step, and the last step closes the loading
 * dialog. Submitting runs through field checks, the travel-rule check and approval for business
 * users, and showSeatsDialog, which builds and sends the request. mTrainPassengers is shared by
 * the list adapter, the quick-pick checkbox grid, the totals and the request parameters, so each
 * change to it is followed by updatePriceDetail and updateTotalPriceText.
 */
package com.jalvetix.smeclient.train;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.apply.ChooseApplyParam;
import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.common.domain.ServiceFee;
import com.jalvetix.common.domain.SimplePassenger;
import com.jalvetix.common.param.TravelRuleBookingParam;
import com.jalvetix.common.response.GetOrderTagResponse;
import com.jalvetix.common.response.GetPassengerResponse;
import com.jalvetix.common.response.GetServiceResponse;
import com.jalvetix.common.response.TravelRuleCheckingResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.param.GetFlightInsuranceProductsParam;
import com.jalvetix.flight.param.PassengerInsurance;
import com.jalvetix.flight.response.FlightInsuranceResponse;
import com.jalvetix.flight.sme.domain.OrderSmeTag;
import com.jalvetix.matrix.train.response.ObtCreateOrderResponse;
import com.jalvetix.matrix.train.response.SubmitOrderResponse;
import com.jalvetix.pay.PayUtil;
import com.jalvetix.pay.alipay.AlipayCallback;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.product.sme.TrainClientService;
import com.jalvetix.smeclient.apply.ChooseApplyActivity;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChoosePassengerActivity;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.common.OrderTagListView;
import com.jalvetix.smeclient.common.WebInfoActivity;
import com.jalvetix.smeclient.common.hybrid.HybridCache;
import com.jalvetix.smeclient.common.hybrid.HybridRouteParamBuilder;
import com.jalvetix.smeclient.common.hybrid.HybridRouterController;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.control.TrainController;
import com.jalvetix.smeclient.control.TmcTrainController;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.order.AskForChangeApprovalActivity;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.util.MD5Util;
import com.jalvetix.smeclient.util.TravelRuleNotice;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.wheelview.ArrayWheelAdapter;
import com.jalvetix.smeclient.widget.wheelview.WheelView;
import com.jalvetix.train.domain.InsuranceType;
import com.jalvetix.train.domain.OperationLogs;
import com.jalvetix.train.domain.ResignFeeData;
import com.jalvetix.train.domain.TrainOrder;
import com.jalvetix.train.domain.TrainOrderDetail;
import com.jalvetix.train.domain.TrainPassenger;
import com.jalvetix.train.param.PurchaseOrderParam;
import com.jalvetix.train.param.ResignTicketParam;
import com.jalvetix.train.response.GetLeftTicketResponse;
import com.jalvetix.train.response.GetResignFeeResponse;
import com.jalvetix.train.response.GetTrainOrderDetailResponse;
import com.jalvetix.train.response.PayInfoResponse;
import com.jalvetix.train.response.QiangpiaoFeeRes;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;
import com.jalvetix.utils.JacksonUtil;
import com.lymobility.shanglv.R;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * Also serves as the click listener for the passenger picker row, the submit button and the
 * grab-time views. onClick tells these apart by view id, so each of those views must be registered
 * with this activity to act.
 */
public class FillTrainOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bundle key under which onSaveInstanceState stores the selected TrainSchedule. onCreate reads
     * it back into SmeCache before initData runs, because initData reads the schedule only from
     * SmeCache.
     */
    public static final String EXTRA_TRAIN_TICKET = "train_ticket";

    /**
     * Request code for AskForChangeApprovalActivity in the business resign flow. Its result
     * carries the change reason and resumes the flow at requestTravelRule.
     */
    public static final int REQUEST_RESIGN_REASON = 1016;
    /**
     * Status compared with the create-order reply in SubmitOrderListener. On a match the order
     * continues to seat confirmation or payment. Any other status, or a reply with no body, goes
     * straight to the order list.
     */
    public static final String RESIGN_TO_PAY_STATUS_CODE = "2";

    /**
     * Insurance methods a login user can carry. GetServiceFeeListener compares the user's method
     * with INSURANCE_MUST_NOT_BUY to decide whether insurance products are requested at all.
     */
    private static final int INSURANCE_MUST_BUY = 1;
    private static final int INSURANCE_MUST_NOT_BUY = 2;
    private static final int INSURANCE_USR_DECIDE = 3;

    /**
     * Grab-deadline picker views, looked up once by showWheelDialog. They stay null until initView
     * calls it in the qiangpiao flow, and the grab-time cases in onClick depend on them.
     */
    RelativeLayout mWheelDialogLayout;
    WheelView mWheelViewDate;
    WheelView mWheelViewHour;
    TextView mCancelTxv;
    TextView mConfirmTxv;
    private View mTagLayout;
    private EditText mTravelPurposeEditText;
    private EditText mApplyNumberEdit;
    private TextView mTotalPriceText;
    private NoScrollableListView mPassengerListView;
    private RelativeLayout mPlaceOrderInsuranceParentLayout;
    private LinearLayout mPlaceOrderInsuranceLayout;
    private OrderTagListView mTagListView;
    private LinearLayout mPriceDetailFrame;
    private TextView mPriceDetailLabel;
    private TextView mGrabTimeView;

    /**
     * Created in initData, before initView attaches it to the list view. Its data is reset from
     * mTrainPassengers after each change, and its item count is what updatePriceDetail counts.
     */
    private TrainPassengerListAdapter mListAdapter;
    /**
     * Used only by the pay-channel dialog. It maps the chosen row to a GET_PAY_INFO request.
     */
    private PayChannelDialogListener mPayChannelDialogListener;

    /**
     * Read by the insurance-manifest link, which uses only the first entry's description URL.
     * initData clears it.
     */
    private final ArrayList<InsuranceType> mInsuranceTypes = new ArrayList<InsuranceType>();
    /**
     * Tags the user must choose for a business order. GetTagListListener fills this list, and
     * checkSubmitFieldValid blocks submission until each tag has a selection.
     */
    private final List<OrderTag> mOrderTags = new ArrayList<OrderTag>();
    /**
     * Built by showSeatsDialog just before purchaseOrder sends it. SubmitOrderListener reads it
     * again for the order type, so it must not be replaced while a submit is pending.
     */
    private PurchaseOrderParam mPurchaseOrderParam;
    /**
     * Passengers on the order, held by reference. The adapter, the quick-pick checkboxes (through
     * their tags), constructBookParam and the travel-rule check all read this same list.
     */
    private final List<TrainPassenger> mTrainPassengers = new ArrayList<TrainPassenger>();
    /**
     * Accumulates ticket price, service fee, passenger count and the selected insurance products.
     * updateTotalPriceText and openPriceDetail take their totals and counts from it.
     */
    private PriceDetail mPriceDetail = new PriceDetail();
    /**
     * Fee data returned by GET_RESIGN_FEE. It is stored only when the response reports success.
     */
    private ResignFeeData mResignData;
    private String mContactPhone;
    /**
     * Order id set by SubmitOrderListener or ResignTicketListener. Payment, pay-info and
     * confirm-payment calls send this value, so they must run after one of those listeners.
     */
    private String mOrderId;
    /**
     * Business trip apply number, or null when there is none. It is set from SmeCache in initView,
     * from the edit box when its text is non-empty, and from a chosen apply in onResume.
     */
    private String mApplyNumber;
    /**
     * Price of one ticket, parsed from the selected seat. It is 0 when the seat or its price
     * string cannot be parsed.
     */
    private double mTicketPrice;
    private String mApprovalReason;
    private String mChangeReason;
    /**
     * Total last computed by updateTotalPriceText. The travel-rule check sends it as the order
     * price, and openPriceDetail uses it to decide whether the breakdown is visible.
     */
    private double mTotalTicketPrice;
    private boolean mIsResign;
    private boolean mIsQiangpiao;
    private Place mFromStation;
    private Place mToStation;
    private Calendar mLeaveDate;
    private GetLeftTicketResponse.Seat mSelectSeatType;
    private GetLeftTicketResponse.TrainSchedule mTrainTicket;
    private ServiceFee mServiceFee;
    /**
     * Result of the last travel-rule check, null until a check returns. After a failed check it
     * holds only the failure message.
     */
    private TravelRuleCheckingResponse.TravelRuleData mTravelRuleCheckingData;
    /**
     * Tickets of the order being resigned, read from SmeCache. Their passengers fill the list, and
     * their most recent ticket codes go into the fee request and the resign request.
     */
    private List<TrainOrderDetail.TrainPassenger> mOldResignTicket;
    private String mAccountName;
    private String mAccountPassword;
    /**
     * Grid of quick-pick passenger checkboxes, filled by refreshOptions for personal users. The
     * adapter observer keeps each box's checked state equal to whether its passenger is in
     * mTrainPassengers.
     */
    private GridLayout optionPassengerRoot;
    /**
     * Categories from the last insurance response. When this is null or empty, showInsurance hides
     * the whole insurance section.
     */
    private FlightInsuranceResponse.InsruanceCategory[] mInsruanceCategories;
    /**
     * Chosen product per category code, stored as product code and id joined by '#'. A null value
     * records that the user declined that category. The map survives showInsurance rebuilds, so a
     * choice made in the dialog is kept on the next rebuild.
     */
    private Map<String, String> mSelectedInsruanceProducts = new HashMap<String, String>(0);

    /**
     * Request codes handled in onActivityResult. The two passenger codes append to
     * mTrainPassengers, and the approval code resumes the flow at showSeatsDialog.
     */
    private static final int REQUEST_ADD_SINGLE_PASSENGER = 1;
    private static final int REQUEST_ADD_MULTIPLE_PASSENGERS = 2;
    private static final int REQUEST_ASK_FOR_ARRROVAL = 3;

    /**
     * Holds the approval notice dialog built in checkApproval. Any earlier dialog is dismissed
     * there before a new one is assigned.
     */
    private Dialog mLoadingDialog;

    /**
     * Handles the detail fetched after an order that needs seat confirmation is created. The seat
     * dialog shows only when seat text can be built. Its confirm button issues the ticket using
     * the order's own code, and its cancel button cancels using the code read from the operation
     * logs.
     */
    ControllerListener<GetTrainOrderDetailResponse> getTrainOrderDetailListener = new ControllerListener<GetTrainOrderDetailResponse>() {
        @Override
        public void succeed(GetTrainOrderDetailResponse t) {
            // The body is read before the loading dialog closes. A null body ends the wait with no
            // dialog and no message.
            final GetTrainOrderDetailResponse.GetTrainOrderDetail detailOrder = t.getData();
            dismissLoadingDialog();
            if (detailOrder == null) {
                return;
            }
            // Both values are final locals so the dialog's click callbacks can capture them.
            final String trainOrderCode = getTrainOrderCode(detailOrder
                    .getOperationLogs());
            final String seatInfo = getSegmentSeatInfo(detailOrder);
            if (!TextUtils.isEmpty(seatInfo)) {
                DialogUtils.showTrainSeatDialog(FillTrainOrderActivity.this,seatInfo,
                        detailOrder.getCancelTime(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming needs the order's own code. With an empty code the
                                // button does nothing.
                                if (!TextUtils.isEmpty(detailOrder
                                        .getOrderCode())) {
                                    confirmIssue(detailOrder.getOrderCode());
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancelling needs the code parsed from the logs. When it is null
                                // or empty the button does nothing.
                                if (!TextUtils.isEmpty(trainOrderCode)) {
                                    cancelWaitingPayTrainOrder(trainOrderCode);
                                }
                            }
                        }).show();
            }
        };

        @Override
        public void fail(int code, String message,
                         GetTrainOrderDetailResponse t) {
            Toast.makeText(getApplicationContext(),
                    message,
                    Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
        };

        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();
            Toast.makeText(getApplicationContext(),
                    R.string.message_request_failed, Toast.LENGTH_SHORT).show();
        };
    };

    /**
     * Fetches the detail of a just-created order. MD5Util.genSign signs the method name together
     * with the millisecond timestamp, and that same nowTime is sent in the call. The host comes
     * from the tmc.host system property, which has a built-in default. Arguments go in the order
     * host, time, signature, order code.
     */
    private void getTrainOrderDetail(String orderCode) {
        showLoadingDialog(getString(R.string.try_to_get_info));
        String nowTime = String.valueOf(System.currentTimeMillis());
        String secretCode = MD5Util.genSign("getTrainOrderDetail", nowTime);
        TmcTrainController.call(
                false,
                TrainClientService.TrainServiceType.GET_TRAIN_ORDER_DETAIL,
                getTrainOrderDetailListener,
                new Object[]{System.getProperty("tmc.host", "https://tmc.corp-travel.example"), nowTime,
                        secretCode, orderCode});
    }

    /**
     * Joins the seat grade name, a space and the first passenger's seat number. For grade X and
     * seat 12A the result is "X 12A", and an empty seat number still gives the grade plus a
     * trailing space. It returns null only when the passenger list is null or empty, which keeps
     * the seat dialog from showing.
     */
    private String getSegmentSeatInfo(GetTrainOrderDetailResponse.GetTrainOrderDetail detailOrder) {
        String segmentSeatInfo = "";
        if (detailOrder.getPassengers() == null) {
            return null;
        }
        if (detailOrder.getPassengers().size() < 1) {
            return null;
        }
        String seatNum = detailOrder.getPassengers().get(0).seatNumber;
        if (!TextUtils.isEmpty(seatNum)) {
            segmentSeatInfo = seatNum;
        }
        segmentSeatInfo = detailOrder.getSeatGradeName() + " " + segmentSeatInfo;
        return segmentSeatInfo;
    }

    /**
     * Scans every log and keeps the second colon-separated piece of each remark that contains
     * "订单号". Later matches overwrite earlier ones, so the last matching log wins. For the remark
     * "订单号:E123" the result is "E123". A matching remark with no ASCII colon gives "", and no
     * matching log gives null.
     */
    private String getTrainOrderCode(List<OperationLogs> operationLogs) {
        String trainOrderCode = null;
        if (operationLogs == null) {
            return null;
        }
        if (operationLogs.size() < 1) {
            return null;
        }
        for (int i = 0; i < operationLogs.size(); i++) {
            if (!TextUtils.isEmpty(operationLogs.get(i).getRemark()))
                if (operationLogs.get(i).getRemark().contains("订单号")) {
                    String[] remarkStrings = operationLogs.get(i).getRemark()
                            .split(":");
                    if (remarkStrings != null && remarkStrings.length > 1) {
                        trainOrderCode = remarkStrings[1];
                    } else {
                        trainOrderCode = "";
                    }
                }
        }
        return trainOrderCode;
    }

    /**
     * Confirms ticket issue for an order code. It is signed like getTrainOrderDetail but uses the
     * service type's method name, and its arguments go in the order host, code, time, signature.
     * Failures and exceptions show a toast and leave the user on this screen.
     */
    private void confirmIssue(final String confirmOrderCode) {
        showLoadingDialog(getString(R.string.try_to_get_info));
        String nowTime = System.currentTimeMillis() + "";
        String secretCode = MD5Util.genSign(
                TrainClientService.TrainServiceType.CONFIRM_ISSUE.getMethodName(), nowTime);
        TmcTrainController.call(false, TrainClientService.TrainServiceType.CONFIRM_ISSUE,
                new ControllerListener<Response>() {

                    @Override
                    public void succeed(Response t) {
                        dismissLoadingDialog();

                        // Personal users go on to payment for mOrderId, which SubmitOrderListener
                        // set. Business users see a success toast and the order list instead.
                        if(!SmeCache.isBusiness()){
                            PlaceOrder.payOrder(FillTrainOrderActivity.this,
                                    mOrderId, "SME_TRAIN_ORDER");
                        }else {
                            Toast.makeText(getApplicationContext(),
                                    "订单提交成功",
                                    Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(
                                    FillTrainOrderActivity.this,
                                    OrderListActivity.class);
                            intent.putExtra("EXTRA_ORDER_TYPE", 1);
                            // CLEAR_TOP closes any screens above an order list already in the
                            // task. BROUGHT_TO_FRONT brings that screen forward instead of
                            // stacking a second copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            startActivity(intent);
                        }

                    }

                    @Override
                    public void fail(int code, String message, Response t) {
                        Toast.makeText(getApplicationContext(),
                                message,
                                Toast.LENGTH_SHORT).show();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void occurException(Exception e) {
                        dismissLoadingDialog();
                        Toast.makeText(getApplicationContext(),
                                R.string.message_request_failed, Toast.LENGTH_SHORT)
                                .show();
                    }
                }, new Object[]{System.getProperty("tmc.host", "https://tmc.corp-travel.example"),
                        confirmOrderCode, nowTime, secretCode});
    }

    /**
     * Cancels the pending order identified by the code taken from the logs, signed the same way as
     * confirmIssue.
     */
    private void cancelWaitingPayTrainOrder(final String trainOrderCode) {
        showLoadingDialog(getString(R.string.try_to_cancel_payment));
        String nowTime = System.currentTimeMillis() + "";
        String secretCode = MD5Util.genSign(
                TrainClientService.TrainServiceType.CANCEL_TRAIN_OREDER.getMethodName(), nowTime);
        TmcTrainController.call(
                false,
                TrainClientService.TrainServiceType.CANCEL_TRAIN_OREDER,
                new ControllerListener<Response>() {

                    @Override
                    public void succeed(Response t) {
                        // The server's message is shown when it has one; otherwise a fixed text is
                        // shown.
                        Toast.makeText(
                                getApplicationContext(),
                                TextUtils.isEmpty(t.getMessage()) ? "已经取消支付"
                                        : t.getMessage(), Toast.LENGTH_SHORT)
                                .show();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void fail(int code, String message, Response t) {
                        Toast.makeText(getApplicationContext(),
                                message,
                                Toast.LENGTH_SHORT).show();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void occurException(Exception e) {
                        dismissLoadingDialog();
                        Toast.makeText(getApplicationContext(),
                                R.string.message_request_failed, Toast.LENGTH_SHORT)
                                .show();
                    }
                }, new Object[]{System.getProperty("tmc.host", "https://tmc.corp-travel.example"), trainOrderCode,
                        nowTime, secretCode});
    }
    /**
     * Hands the pay-info string to PayUtil. Only the success callback continues, by confirming the
     * payment with the server. A failure leaves the user on this screen with no message.
     */
    private void aliPay(Activity activity, String orderResult) {
        PayUtil.aliPay(orderResult, activity, new AlipayCallback() {

            @Override
            public void successed() {
                confirmPaymentResult();
            }

            @Override
            public void failed() {
            }
        });
    }

    /**
     * Offers two pay channels. The chosen row index goes to PayChannelDialogListener, and -1
     * starts the dialog with no row selected.
     */
    @Deprecated
    private void showPayChannelDialog() {
        Dialog paychannelDialog = DialogUtils.showSingleChoiceDialog(this,
                "支付渠道", new String[]{"支付宝支付", "银联支付"},
                mPayChannelDialogListener, -1);
        paychannelDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the train, date and seat saved by onSaveInstanceState into SmeCache. This must
        // happen first, because initData reads these values only from SmeCache. initData must also
        // run before initView, which uses the adapter and the fields it sets.
        if (savedInstanceState != null) {
            GetLeftTicketResponse.TrainSchedule trainTicket = (GetLeftTicketResponse.TrainSchedule) savedInstanceState
                    .getSerializable(EXTRA_TRAIN_TICKET);
            if (trainTicket != null) {
                SmeCache.setSelectTrainSheet(trainTicket);
            }
            Calendar leaveDate = (Calendar) savedInstanceState
                    .getSerializable("leave_date");
            if (leaveDate != null) {
                SmeCache.setTrainLeaveDate(leaveDate);
            }
            GetLeftTicketResponse.Seat selectSeatType = (GetLeftTicketResponse.Seat) savedInstanceState
                    .getSerializable("select_seat_type");
            if (selectSeatType != null) {
                SmeCache.setSelectSeatType(selectSeatType);
            }
        }
        initData();
        setContentView(R.layout.train_fill_order);
        initView();

        // Starts the service fee, insurance and tags chain. GetServiceFeeListener decides how far
        // the chain goes.
        requestGetServiceFee();

        // The grab fee is fetched in parallel with the chain. Totals computed before it returns
        // use the initial value of mQiangpiaoFee.
        if (mIsQiangpiao) {
            getQiangpiaoFee();
        }

        if (mIsResign) { // 改签流程，需要改签标签
            // initView hid the tag section for resign; it is shown again only when the cached
            // order being changed has tags.
            TrainOrder trainOrder = SmeCache.getResignOrder();
            if (trainOrder != null) {
                List<OrderSmeTag> tags = trainOrder.getTags();
                if (tags != null && !tags.isEmpty()) {
                    findViewById(R.id.tag_layout).setVisibility(View.VISIBLE);
                    mTagListView.setEndorseData(tags);
                }
            }
        } else if (mApplyNumber == null) {
            // With no resign and no apply number, the login user becomes the default passenger,
            // using the selected seat. Only business users get this passenger added here; personal
            // users add theirs through the quick-pick grid built after GET_PRE_PASSENGER returns.
            Passenger passenger = new Passenger();
            if (SmeCache.getLoginUser() != null) {
                passenger.id = SmeCache.getLoginUser().id;
                passenger.name = SmeCache.getLoginUser().name;
                passenger.certificateType = SmeCache.getLoginUser()
                        .certificateType;
                passenger.certificateCode = SmeCache.getLoginUser()
                        .certificateCode;
                passenger.mobile = SmeCache.getLoginUser().mobile;
            }
            passenger.sourceType = "EMPLOYEE";
            TrainPassenger defaultPassenger = new TrainPassenger(passenger);
            defaultPassenger.setSeatType(mSelectSeatType);
            if (SmeCache.isBusiness()) {
                mTrainPassengers.clear();
                mTrainPassengers.add(defaultPassenger);
            }
            mListAdapter.setData(mTrainPassengers);
            mPassengerListView.setAdapter(mListAdapter);
            updatePriceDetail();
            showInsurance();
            updateTotalPriceText();
        }

        // With an apply number, business passengers come from the apply order instead. A null
        // argument makes the request use the cached code and append every returned passenger.
        if (SmeCache.isBusiness() && mApplyNumber != null) {
            getApplyOrderPassengers(null);
        }
        // Personal users load their preset passengers to build the quick-pick grid. A failure only
        // closes the loading dialog, so the grid stays empty.
        if (!SmeCache.isBusiness()) {
            FlightController.call(false,
                    ClientService.SmeService.GET_PRE_PASSENGER,
                    new ControllerListener<GetPassengerResponse>() {
                        @Override
                        public void succeed(GetPassengerResponse t) {
                            if (t.data != null) {
                                refreshOptions(t.data);
                                mListAdapter.setData(mTrainPassengers);
                                mListAdapter.notifyDataSetChanged();
                                updatePriceDetail();
                                showInsurance();
                                updateTotalPriceText();
                            }
                        }

                        @Override
                        public void fail(int code, String message,
                                         GetPassengerResponse t) {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void occurException(Exception e) {
                            dismissLoadingDialog();
                        }
                    }, new Object[]{"TRAIN"});
        }
    }

    /**
     * Fills the quick-pick grid in order: the login user, then each preset passenger flagged
     * flightPrivateDefault, then an add button, then invisible filler cells. It appends without
     * clearing the grid and reads SmeCache.getLoginUser without a null check, so a login user must
     * exist.
     */
    private void refreshOptions(List<Passenger> data) {
        Passenger person = new Passenger();
        person.id = SmeCache.getLoginUser().id;
        person.name = SmeCache.getLoginUser().name;
        person.certificateType = SmeCache.getLoginUser()
                .certificateType;
        person.certificateCode = SmeCache.getLoginUser()
                .certificateCode;
        person.sourceType = "EMPLOYEE";
        person.mobile = SmeCache.getLoginUser().mobile;
        List<Passenger> sstPassengers = new ArrayList<Passenger>();
        sstPassengers.add(person);
        for (Passenger passenger : data) {
            if (passenger.flightPrivateDefault) {
                sstPassengers.add(passenger);
            }
        }
        int passengerCount = sstPassengers.size();
        for (int i = 0; i < passengerCount; i++) {
            final Passenger passenger = sstPassengers.get(i);
            addOptionPassenger(passenger);
        }
        final View addPassenger = LayoutInflater.from(this).inflate(
                R.layout.add_passenger, optionPassengerRoot, false);
        optionPassengerRoot.addView(addPassenger);
        addPassenger.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the current selection so the picker can mark those passengers. The travel
                // type sent is 6 when SmeCache holds an Oa_wipe_code and 1 otherwise.
                ArrayList<Passenger> passengers = new ArrayList<Passenger>();
                if (mTrainPassengers != null) {
                    for (TrainPassenger tp : mTrainPassengers) {
                        passengers.add(tp.getPassenger());
                    }
                }
                Intent intent = new Intent(FillTrainOrderActivity.this,
                        ChoosePassengerActivity.class);
                if (SmeCache.getOa_wipe_code() != null) {
                    intent.putExtra("EXTRA_TRAVEL_TYPE", 6);
                } else {
                    intent.putExtra("EXTRA_TRAVEL_TYPE", 1);
                }
                intent.putExtra(
                        "EXTRA_SELECTED_PASSENGER_BEFORE",
                        passengers);
                startActivityForResult(intent, REQUEST_ADD_MULTIPLE_PASSENGERS);
            }

        });
        // Adds filler cells up to the next multiple of four, counting the add button. With 2
        // options the loop runs once, for i = 3, giving 4 cells. With 5 options it runs for 6 and
        // 7, giving 8 cells.
        for (int i = passengerCount + 1; i < (int) Math.ceil(passengerCount
                / 4.0f) * 4; i++) {
            CheckBox blank = (CheckBox) LayoutInflater.from(this).inflate(
                    R.layout.option_passenger_item, optionPassengerRoot, false);
            optionPassengerRoot.addView(blank);
            blank.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each checkbox carries its own TrainPassenger as its tag. Clicking toggles that exact object
     * in mTrainPassengers. notifyDataSetChanged then fires the observer set in initData, which
     * re-checks every box against the list. This path refreshes the count and the total but does
     * not rebuild the insurance section.
     */
    private void addOptionPassenger(Passenger passenger) {
        CheckBox box = (CheckBox) LayoutInflater.from(this).inflate(
                R.layout.option_passenger_item, optionPassengerRoot, false);
        optionPassengerRoot.addView(box);
        final TrainPassenger trainPassenger = new TrainPassenger(passenger);
        trainPassenger.setSeatType(mSelectSeatType);
        box.setText(passenger.name);
        box.setTag(trainPassenger);
        box.setVisibility(View.VISIBLE);
        box.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mTrainPassengers.contains(trainPassenger)) {
                    mTrainPassengers.remove(trainPassenger);
                } else {
                    mTrainPassengers.add(trainPassenger);
                }
                mListAdapter.setData(mTrainPassengers);
                mListAdapter.notifyDataSetChanged();
                updatePriceDetail();
                updateTotalPriceText();
            }
        });
    }

    /**
     * Reads the flags and cached selections before any view exists. Resign takes its leave date
     * from the intent; other flows take it from SmeCache. optionPassengerRoot, which the adapter
     * observer walks, is assigned later, in initView.
     */
    private void initData() {
        mIsResign = getIntent().getBooleanExtra(
                "extra_is_resign", false);
        mIsQiangpiao = getIntent().getBooleanExtra(
                "extra_is_qiangpiao", false);
        if (mIsResign) {
            mLeaveDate = (Calendar) getIntent().getSerializableExtra(
                    "extra_resign_leave_date");
        } else {
            mLeaveDate = SmeCache.getTrainLeaveDate();
        }
        mOldResignTicket = SmeCache.getOldResignTicket();
        mFromStation = (Place) getIntent().getSerializableExtra(
                "from_station");
        mToStation = (Place) getIntent().getSerializableExtra(
                "to_station");
        mSelectSeatType = SmeCache.getSelectSeatType();
        mTrainTicket = SmeCache.getSelectTrainSheet();
        // A missing seat or an unparsable price is caught here, and the ticket price falls back to
        // 0.
        try {
            mTicketPrice = Double.valueOf(mSelectSeatType.getPrice());
        } catch (Exception e) {
            e.printStackTrace();
            mTicketPrice = 0d;
        }
        mPriceDetail.setTicketPrice(mTicketPrice);
        mInsuranceTypes.clear();
        mListAdapter = new TrainPassengerListAdapter(this);
        // Keeps each quick-pick checkbox checked exactly when its tagged passenger is in
        // mTrainPassengers. Removing a passenger from the list view therefore also unchecks that
        // passenger's box.
        mListAdapter.registerDataSetObserver(new DataSetObserver() {

            @Override
            public void onChanged() {
                for (int i = 0; i < optionPassengerRoot.getChildCount(); i++) {
                    View child = optionPassengerRoot.getChildAt(i);
                    if (child instanceof CheckBox) {
                        CheckBox box = (CheckBox) child;
                        TrainPassenger passenger = (TrainPassenger) box.getTag();
                        box.setChecked(mTrainPassengers.contains(passenger));
                    }
                }
            }
        });

        // The account name and password from the intent go into the booking param only when both
        // are non-empty.
        mPayChannelDialogListener = new PayChannelDialogListener();
        mAccountName = getIntent().getStringExtra(
                "extra_account_name");
        mAccountPassword = getIntent().getStringExtra(
                "extra_account_password");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty getChosenOa_wipe_code value is a one-shot handoff. It replaces the apply number
        // and the passenger list, and both cache entries are then cleared so it applies only once.
        if (!TextUtils.isEmpty(SmeCache.getChosenOa_wipe_code())) {
            mApplyNumber = SmeCache.getChosenOa_wipe_code();
            mApplyNumberEdit.setText(mApplyNumber);
            List<Passenger> passengers = SmeCache.getApplyPassengers();
            if (passengers != null) {
                TrainPassenger tp;
                mTrainPassengers.clear();
                for (Passenger passenger : passengers) {
                    tp = new TrainPassenger(passenger);
                    tp.setSeatType(mSelectSeatType);
                    mTrainPassengers.add(tp);
                }
            }
            mListAdapter.setData(mTrainPassengers);
            mPassengerListView.setAdapter(mListAdapter);
            updatePriceDetail();
            showInsurance();
            updateTotalPriceText();

            SmeCache.setChosenOa_wipe_code(null);
            SmeCache.setApplyPassengers(null);
        }
        // With more than one passenger and an apply number, it fetches the apply's passengers to
        // copy each matching tripPlanId onto the listed passengers. In this mode the list itself
        // is not changed.
        if (mTrainPassengers.size() > 1 && mApplyNumber != null) {
            getApplyOrderPassengers(mApplyNumber);
        }
    }

    /**
     * Reads the resign flag from the intent itself instead of depending on initData having run,
     * and writes the same value that initData writes.
     */
    @Override
    protected String getActionBarTitle() {
        mIsResign = getIntent().getBooleanExtra(
                "extra_is_resign", false);
        return mIsResign ? "改签申请" : getString(R.string.Bartitle_complete_order);
    }

    /**
     * Saves the three selections that onCreate puts back into SmeCache.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(EXTRA_TRAIN_TICKET, mTrainTicket);
        outState.putSerializable("leave_date", mLeaveDate);
        outState.putSerializable("select_seat_type", mSelectSeatType);
        super.onSaveInstanceState(outState);
    }

    /**
     * Fills the route header, passenger list, price toggle and flow-specific sections. It expects
     * mFromStation, mToStation and mSelectSeatType to be non-null, and it must run after initData.
     */
    private void initView() {
        TextView fromStationText = (TextView) findView(R.id.txt_from_station);
        fromStationText.setText(mFromStation.getName());
        TextView toStationText = (TextView) findView(R.id.txt_to_station);
        toStationText.setText(mToStation.getName());
        TextView seatInfoText = (TextView) findView(R.id.seat_info);
        seatInfoText.setText(mSelectSeatType.getName()
                + " ￥" + mSelectSeatType.getPrice());
        // 火车车次信息（共用）
        TextView trainNumberText = (TextView) findViewById(R.id.train_number);
        if (mTrainTicket != null) {
            trainNumberText.setText(mTrainTicket.getNumber());
            // 出发站
            GetLeftTicketResponse.Station fromStation = mTrainTicket.getFrom();
            if (fromStation != null) {
                TextView fromTimeText = (TextView) findViewById(R.id.from_time_text);
                fromTimeText.setText(fromStation.getTime());
                TextView fromNameText = (TextView) findViewById(R.id.from_station_text);
                fromNameText.setText(fromStation.getName());
                // 设置站台图标
                ImageView fromStationImageView = (ImageView) findViewById(R.id.from_station_image);
                String isFirst = fromStation.getFirst();
                // A flag of "1" picks the first-station icon here (and the last-station icon
                // below). Any other value, including null, picks the pass-through icon.
                if (!"1".equals(isFirst)) {
                    fromStationImageView
                            .setBackgroundResource(R.drawable.train_ticket_list_item_pass_station_icon);
                } else {
                    fromStationImageView
                            .setBackgroundResource(R.drawable.train_ticket_list_item_first_station_icon);
                }
                TextView fromDateText = (TextView) findViewById(R.id.from_date_text);
                fromDateText.setText(DateFormatUtils.format(mLeaveDate, "yyyy-MM-dd"));
            }
            // 目的站
            GetLeftTicketResponse.Station toStation = mTrainTicket.getTo();
            if (toStation != null) {
                TextView toTimeText = (TextView) findViewById(R.id.to_time_text);
                toTimeText.setText(toStation.getTime());
                TextView toNameText = (TextView) findViewById(R.id.to_station_text);
                toNameText.setText(toStation.getName());
                // 设置站台图标
                ImageView toStationImageView = (ImageView) findViewById(R.id.to_station_image);
                String isLast = toStation.getLast();
                if (!"1".equals(isLast)) {
                    toStationImageView
                            .setBackgroundResource(R.drawable.train_ticket_list_item_pass_station_icon);
                } else {
                    toStationImageView
                            .setBackgroundResource(R.drawable.train_ticket_list_item_last_station_icon);
                }
                TextView durationText = (TextView) findViewById(R.id.duration_text);
                String duration = mTrainTicket.getDuration();
                durationText.setText(com.jalvetix.smeclient.util.StringUtils
                        .convertDurationDesc(StringUtils.trimToEmpty(duration)));

                TextView toDateText = (TextView) findViewById(R.id.to_date_text);
                // The arrival date is the leave date plus getDurationOfDay days, computed on a
                // clone so mLeaveDate stays unchanged. Leaving on day D with a value of 1 shows
                // D+1.
                int diffDay = mTrainTicket.getDurationOfDay();
                Calendar dstDay = (Calendar) mLeaveDate.clone();
                dstDay.add(Calendar.DATE, diffDay);
                toDateText.setText(DateFormatUtils.format(dstDay, "yyyy-MM-dd"));
            }
        }

        // 座席类型（共用）
        if (mSelectSeatType != null) {
            TextView seatTypeText = (TextView) findViewById(R.id.seat_type_text);
        }

        // 乘客列表（共用）
        mPassengerListView = (NoScrollableListView) findViewById(R.id.train_passenger_list);
        mPassengerListView.setAdapter(mListAdapter);

        // Tapping the total hides the breakdown when it is open. Otherwise openPriceDetail
        // rebuilds the breakdown from the current totals.
        findViewById(R.id.totalPriceFrame).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mPriceDetailFrame.getVisibility() == View.VISIBLE) {
                            mPriceDetailFrame.setVisibility(View.GONE);
                            mPriceDetailLabel.setCompoundDrawablesWithIntrinsicBounds(
                                    null, null, getResources()
                                            .getDrawable(R.drawable.price_detail_up),
                                    null);
                        } else {
                            openPriceDetail();
                        }
                    }
                });
        mTotalPriceText = (TextView) findViewById(R.id.total_price);
        mTagListView = (OrderTagListView) findViewById(R.id.tag_list);
        View addPassengerLayout = findViewById(R.id.choose_passenger_layout);
        addPassengerLayout.setOnClickListener(this);
        mPlaceOrderInsuranceParentLayout = (RelativeLayout) findViewById(R.id.place_order_insurance_parent_layout);
        mPlaceOrderInsuranceLayout = (LinearLayout) findViewById(R.id.place_order_insurance_layout);
        optionPassengerRoot = (GridLayout) findViewById(R.id.optional_passengers);

        // Resign keeps the old passengers. Tags, adding passengers and insurance are hidden, and
        // the list is filled from the old tickets before the total is computed.
        if (mIsResign) {
            // 隐藏订单标签
            findViewById(R.id.tag_layout).setVisibility(View.GONE);
            // 隐藏添加乘客
            addPassengerLayout.setVisibility(View.GONE);
            // 隐藏保险
            mPlaceOrderInsuranceParentLayout.setVisibility(View.GONE);
            // 填入改签之前的乘客
            initPassengerListView();
            // 更新最新总价
            updatePriceDetail();
            updateTotalPriceText();
        } else {
            // The picker row is shown only to business users; personal users add passengers
            // through the quick-pick grid's add button.
            addPassengerLayout.setVisibility(SmeCache.isBusiness() ? View.VISIBLE
                    : View.GONE);
        }

        Button placeOrderButton = (Button) findViewById(R.id.train_place_order);
        // The default button text stays for a normal booking. Resign and qiangpiao each get their
        // own label.
        if (mIsResign) {
            placeOrderButton.setText("确认改签");
        } else {
            if (mIsQiangpiao) {
                placeOrderButton.setText("提交订单");
            }
        }
        placeOrderButton.setOnClickListener(this);

        mTagLayout = findViewById(R.id.tag_layout);
        if (!SmeCache.isBusiness()) {
            // 个人版隐藏订单标签
            mTagLayout.setVisibility(View.GONE);
        }

        mPriceDetailFrame = (LinearLayout) findViewById(R.id.priceDetailFrame);
        mPriceDetailLabel = (TextView) findViewById(R.id.priceDetailLabel);
        if (mIsResign) {
            findViewById(R.id.purpose_layout).setVisibility(View.GONE);
        }
        mTravelPurposeEditText = (EditText) findViewById(R.id.purpose_edit);
        // Only business new orders have an apply number section. Resign and personal orders hide
        // it, and mApplyNumberEdit then stays null.
        if (SmeCache.isBusiness() && !mIsResign) {
            findViewById(R.id.apply_number_layout).setVisibility(View.VISIBLE);
            mApplyNumberEdit = (EditText) findViewById(R.id.apply_number_edit);
            mApplyNumberEdit.setText(SmeCache.getOa_wipe_code());
            // An apply number already in SmeCache is fixed. The box becomes read-only and the
            // choose-apply button is hidden.
            mApplyNumberEdit.setEnabled(SmeCache.getOa_wipe_code() == null);
            mApplyNumber = SmeCache.getOa_wipe_code();
            mApplyNumberEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the box does not clear mApplyNumber; the last non-empty text stays.
                    if (!TextUtils.isEmpty(s)) {
                        mApplyNumber = s.toString();
                    }
                }
            });
            findView(R.id.train_choose_apply).setVisibility(
                    SmeCache.getOa_wipe_code() != null ? View.GONE
                            : View.VISIBLE);
            // Opens the apply picker, filtered by date, cities, type TRAIN and the current number.
            // The employee is the first passenger, or the login user when the list is empty. The
            // current passengers are parked in SmeCache so that onResume can restore them with the
            // chosen apply.
            findView(R.id.train_choose_apply).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(
                                    FillTrainOrderActivity.this,
                                    ChooseApplyActivity.class);
                            ChooseApplyParam applyParam = new ChooseApplyParam();
                            applyParam.setStartTime(DateFormatUtils.format(mLeaveDate, "yyyy-MM-dd"));
                            applyParam.setFromCity(mFromStation.getName());
                            applyParam.setToCity(mToStation.getName());
                            applyParam.setOrderType("TRAIN");
                            applyParam.setKeyWords(mApplyNumber);
                            // 员工id 取第一个乘客的id
                            if (mTrainPassengers.size() > 0) {
                                applyParam.setEmployeeId(mTrainPassengers.get(0).getPassenger().id);
                            } else {
                                applyParam.setEmployeeId(SmeCache.getLoginUser().id);
                            }
                            ArrayList<Passenger> selectedPassengers = new ArrayList<Passenger>();
                            for (TrainPassenger p : mTrainPassengers) {
                                selectedPassengers.add(p.getPassenger());
                            }
                            SmeCache.setApplyPassengers(selectedPassengers);
                            intent.putExtra("CHOOSE_APPLY_PARAM_EXTRA",
                                    applyParam);
                            startActivity(intent);
                        }
                    });
        } else {
            findViewById(R.id.apply_number_layout).setVisibility(View.GONE);
        }
        // In the qiangpiao flow the picker wheels are prepared at once but stay hidden until the
        // grab-time row is tapped. A departure time that fails to parse only prints a stack trace.
        if (mIsQiangpiao) {
            findViewById(R.id.grab_time_parent).setVisibility(View.VISIBLE);
            findViewById(R.id.grab_time_parent).setOnClickListener(this);
            mGrabTimeView = (TextView) findViewById(R.id.grab_time_txv);
            try {
                showWheelDialog();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            findViewById(R.id.grab_time_parent).setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds passengers from the old tickets, taking the certificate type from the ticket's
     * type-name field. No seat type is set on them. The resign path goes through checkResignFee
     * and never reaches checkSubmitFieldValid, which would require a seat type.
     */
    private void initPassengerListView() {
        for (TrainOrderDetail.TrainPassenger ticket : mOldResignTicket) {
            Passenger passenger = new Passenger();
            passenger.id = ticket.getPassengerId();
            passenger.name = ticket.getPassengerName();
            passenger.certificateCode = ticket.getPassengerCertificateCode();
            passenger.certificateType = ticket
                    .getPassengerCertificateTypeName();
            passenger.sourceType = ticket.getPassengerSourceType();
            passenger.mobile = ticket.getPassengerMobile();
            TrainPassenger trainPassenger = new TrainPassenger(passenger);
            mTrainPassengers.add(trainPassenger);
        }

        mListAdapter.setData(mTrainPassengers);
        mPassengerListView.setAdapter(mListAdapter);

        updatePriceDetail();
        showInsurance();
        updateTotalPriceText();
    }

    /**
     * Passengers returned by the last apply lookup made with an explicit code.
     */
    List<Passenger> mApplyPassengers = new ArrayList<Passenger>();

    /**
     * Its arguments are the business flag, the code (the cached Oa_wipe_code when applyCode is
     * null), the plan id, type TRAIN and the apply date range from SmeCache. Failures only close
     * the loading dialog.
     */
    private void getApplyOrderPassengers(final String applyCode) {
        FlightController.call(
                false,
                ClientService.SmeService.GET_APPLY_ORDER_PASSENGER,
                new ControllerListener<GetPassengerResponse>() {
                    @Override
                    public void succeed(GetPassengerResponse t) {
                        if (t.data != null) {
                            // Null code: every returned passenger is appended with the selected
                            // seat type, on top of whatever the list already holds.
                            if (applyCode == null) {
                                for (Passenger passenger : t.data) {
                                    TrainPassenger trainPassenger = new TrainPassenger(
                                            passenger);
                                    trainPassenger.setSeatType(mSelectSeatType);
                                    mTrainPassengers.add(trainPassenger);
                                }
                                mListAdapter.setData(mTrainPassengers);
                                mPassengerListView.setAdapter(mListAdapter);
                                updatePriceDetail();
                                showInsurance();
                                updateTotalPriceText();
                            } else {
                                // Explicit code: the list is left as it is, and each listed
                                // passenger whose id equals a returned passenger's id gets that
                                // passenger's tripPlanId.
                                mApplyPassengers = t.data;
                                if (mApplyPassengers != null) {
                                    for (TrainPassenger trainPassenger : mTrainPassengers) {
                                        for (Passenger applyPassenger : mApplyPassengers) {
                                            if (trainPassenger.passenger.id.equals(applyPassenger.id)) {
                                                trainPassenger.passenger.tripPlanId = applyPassenger.tripPlanId;
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }

                    @Override
                    public void fail(int code, String message,
                                     GetPassengerResponse t) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void occurException(Exception e) {
                        dismissLoadingDialog();
                    }
                },
                new Object[]{
                        SmeCache.isBusiness(),
                        applyCode == null ? SmeCache.getOa_wipe_code()
                                : applyCode, SmeCache.getPlanId(),
                        "TRAIN",
                        SmeCache.getApplyStartDate(), SmeCache.getApplyEndDate()});
    }
    /**
     * Second step of the start-up chain. It stores the categories, rebuilds insurance and the
     * totals, then requests tags for a business new order or ends the wait. Failure or exception
     * disables the submit button, so the order cannot be placed without insurance data.
     */
    private class GetInsuranceListener implements
            ControllerListener<FlightInsuranceResponse> {

        @Override
        public void succeed(FlightInsuranceResponse t) {
            Logger.e("GetInsuranceListener.succeed() -- start");

            mInsruanceCategories = t.getData();
            updatePriceDetail();
            showInsurance();
            updateTotalPriceText();

            if (!mIsResign && SmeCache.isBusiness()) {
                requestGetTags();
            } else {
                dismissLoadingDialog();
            }
        }

        @Override
        public void fail(int code, String message,
                         FlightInsuranceResponse response) {
            dismissLoadingDialog();
            findViewById(R.id.train_place_order).setEnabled(false);
            if (mIsActive)
                Toast.makeText(getApplicationContext(), message,
                        Toast.LENGTH_SHORT).show();
        }

        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();
            findViewById(R.id.train_place_order).setEnabled(false);
            Toast.makeText(getApplicationContext(),
                    R.string.message_request_failed, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sets up the underlined insurance link. A click needs an available network and a non-null
     * first entry in mInsuranceTypes, and opens that entry's description in WebInfoActivity.
     */
    private void initInsuranceManifestText() {
        TextView insuranceManifestText = (TextView) findViewById(R.id.insurance_manifest_text);
        insuranceManifestText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        insuranceManifestText.getPaint().setAntiAlias(true);
        insuranceManifestText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isOpenNetwork()) {
                    Toast.makeText(getApplicationContext(),
                            "网络未设置，请设置后再试",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mInsuranceTypes.isEmpty()
                        || mInsuranceTypes.get(0) == null) {
                    return;
                }
                Intent intent = new Intent(FillTrainOrderActivity.this,
                        WebInfoActivity.class);
                intent.putExtra(
                        "EXPLAIN_URL",
                        mInsuranceTypes.get(0).getDescUrl());
                intent.putExtra("WEBVIEW_TYPE", "保险说明");
                startActivity(intent);
            }
        });
    }

    /**
     * Resign uses totalPrice(false); a booking uses totalPrice(true). Only personal qiangpiao
     * bookings add the grab fee once per passenger, so a fee of 20 with 3 passengers adds 60.
     */
    private void updateTotalPriceText() {
        if (mIsResign) {
            mTotalTicketPrice = mPriceDetail.totalPrice(false);
        } else {
            mTotalTicketPrice = mPriceDetail.totalPrice(true);
            if (mIsQiangpiao && !SmeCache.isBusiness()) {
                mTotalTicketPrice += mQiangpiaoFee * mTrainPassengers.size();
            }
        }
        mTotalPriceText.setText(getString(R.string.total_price_text,
                PriceDiscountFormat.getPrice(mTotalTicketPrice)));
    }

    /**
     * First step of the start-up chain. A null fee leaves the price detail without a service fee,
     * but the chain continues. For resign the chain stops here. Otherwise it requests insurance,
     * or goes straight to tags for business users whose method rules insurance out.
     */
    private class GetServiceFeeListener implements
            ControllerListener<GetServiceResponse> {

        @Override
        public void succeed(GetServiceResponse t) {
            mServiceFee = t.data;
            if (mServiceFee != null) {
                mPriceDetail.setServiceFee(mServiceFee.getPrice());
                updatePriceDetail();
                updateTotalPriceText();
            }
            // Resign needs neither insurance nor tags, so the wait ends here.
            if (mIsResign) {
                dismissLoadingDialog();
                updatePriceDetail();
                updateTotalPriceText();
            } else {
                showLoadingDialog();
                // The insurance request carries the business flag and the fixed product line
                // "train".
                GetFlightInsuranceProductsParam p = new GetFlightInsuranceProductsParam();
                if (SmeCache.isBusiness()) {
                    p.setBusiness(true);
                } else {
                    p.setBusiness(false);
                }
                if (SmeCache.isBusiness()) {
                    // Business users whose insurance method is INSURANCE_MUST_NOT_BUY skip the
                    // insurance request. showInsurance then hides the section, because no
                    // categories are loaded.
                    if (SmeCache.getLoginUser().getInsuranceMethod() != INSURANCE_MUST_NOT_BUY) {
                        FlightController.call(false,
                                ClientService.SmeService.GET_FLIGHT_INSURANCE_PRODUCTS,
                                new GetInsuranceListener(), new Object[]{"train", p});
                    } else {
                        showInsurance();
                        requestGetTags();
                    }
                } else {// 个人版总是需要获取保险
                    FlightController.call(false,
                            ClientService.SmeService.GET_FLIGHT_INSURANCE_PRODUCTS,
                            new GetInsuranceListener(), new Object[]{"train", p});
                }
            }

        }

        @Override
        public void fail(int code, String message, GetServiceResponse t) {
            dismissLoadingDialog();
            if (mIsActive)
                Toast.makeText(getApplicationContext(), message,
                        Toast.LENGTH_SHORT).show();
        }

        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();
            if (mIsActive)
                Toast.makeText(getApplicationContext(),
                        R.string.message_request_failed, Toast.LENGTH_SHORT)
                        .show();
        }

    }

    /**
     * Sends "Y" or "N" for business, and the login user's id, or an empty string when there is no
     * user. The loading dialog shows before the active check, but the request goes out only while
     * mIsActive is true.
     */
    private void requestGetServiceFee() {
        showLoadingDialog();
        if (mIsActive) {
            TrainController.call(false, TrainClientService.TrainServiceType.GET_SERVICE_FEE,
                    new GetServiceFeeListener(), new Object[]{
                            SmeCache.isBusiness() ? "Y" : "N",
                            SmeCache.getLoginUser() != null ? SmeCache
                                    .getLoginUser().id : ""});
        }
    }

    /**
     * Personal users skip the rule check and go straight to seat selection. Business users send
     * the order facts, and the reply continues in checkApproval through
     * TravelRuleCheckingListener.
     */
    private void requestTravelRule() {
        if (!SmeCache.isBusiness()) {
            showSeatsDialog();
            return;
        }
        TravelRuleBookingParam param = new TravelRuleBookingParam();
        param.setType("TRAIN");
        // The train type is the first character when it is a letter, so "G123" sends "G". A number
        // that starts with a digit sends an empty type.
        if (com.jalvetix.smeclient.util.StringUtils.isLetter(mTrainTicket.getNumber()
                .charAt(0))) {
            param.setTrainType(mTrainTicket.getNumber()
                    .substring(0, 1));
        } else {
            param.setTrainType("");
        }
        param.setSeatType(mSelectSeatType.getCode());
        param.setEmployeeId(Integer.parseInt(SmeCache.getLoginUser().getId()));
        param.setOrderDate(mLeaveDate.getTimeInMillis());
        param.setBeginDate(DateFormatUtils.format(mLeaveDate, "yyyy-MM-dd"));
        // The price is the total from the last updateTotalPriceText, so totals must be current
        // before this runs.
        param.setPrice(String.valueOf(mTotalTicketPrice));
        param.setContactMobile(getContactPhone());
        List<SimplePassenger> passengers = new ArrayList<SimplePassenger>();
        for (TrainPassenger p : mTrainPassengers) {
            Passenger passenger = p.getPassenger();
            SimplePassenger simplePassenger = new SimplePassenger();
            simplePassenger.setPassengerId(passenger.id);
            simplePassenger.setPassengerSourceType(passenger.sourceType);
            simplePassenger.setCertificateType(passenger.certificateType);
            simplePassenger.setCertificateCode(passenger.certificateCode);
            passengers.add(simplePassenger);
        }
        param.setPassengers(passengers);
        // The seat list comes from the schedule cached in SmeCache, not from mTrainTicket.
        param.setSeats(SmeCache.getSelectTrainSheet()
                .getSeats());
        showLoadingDialog("正在验证差规，请稍候");
        FlightController.call(false,
                ClientService.SmeService.TRAVEL_RULE_CHECKING,
                new TravelRuleCheckingListener(), new Object[]{param});
    }

    /**
     * Grab fee per passenger. It is replaced by the first price in the QIANGPIAO reply, and kept
     * as it is when the reply is empty or the request fails.
     */
    float mQiangpiaoFee = 50;

    /**
     * Sends the selected seat's price string. Failures and exceptions are ignored on purpose,
     * leaving the current fee.
     */
    private void getQiangpiaoFee() {
        TrainController.call(false,
                TrainClientService.TrainServiceType.QIANGPIAO,
                new ControllerListener<QiangpiaoFeeRes>() {

                    @Override
                    public void succeed(QiangpiaoFeeRes t) {
                        if (t.data != null) {
                            if (t.data.size() > 0) {
                                mQiangpiaoFee = t.data.get(0).price;
                            }
                        }

                    }

                    @Override
                    public void fail(int code, String message, QiangpiaoFeeRes t) {

                    }

                    @Override
                    public void occurException(Exception e) {

                    }
                }, new Object[]{mSelectSeatType.getPrice()});
    }

    /**
     * Last step of the chain for business new orders. Tags with no selectable values, or named
     * "部门", are skipped; if none remain, the section is hidden. While the screen is inactive
     * nothing happens, not even closing the dialog.
     */
    private class GetTagListListener implements
            ControllerListener<GetOrderTagResponse> {

        @Override
        public void succeed(GetOrderTagResponse t) {
            if (mIsActive) {
                mOrderTags.clear();
                List<OrderTag> tags = t.getData();
                if (tags != null && !tags.isEmpty()) {
                    for (OrderTag tag : tags) {
                        if (tag.getSelectableValues() == null
                                || tag.getSelectableValues().isEmpty()
                                || tag.getName().equals("部门")) {
                            continue;
                        }
                        mOrderTags.add(tag);
                    }
                    if (mOrderTags.isEmpty()) {
                        // 如果没有标签需要选择, 隐藏布局
                        mTagLayout.setVisibility(View.GONE);
                    } else {
                        mTagLayout.setVisibility(View.VISIBLE);
                        mTagListView.setData(mOrderTags);
                    }
                } else {
                    mTagLayout.setVisibility(View.GONE);
                }
                dismissLoadingDialog();
            }
        }

        @Override
        public void fail(int code, String message, GetOrderTagResponse t) {
            dismissLoadingDialog();
            if (mIsActive) {
                Toast.makeText(getApplicationContext(), message,
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();
        }
    }

    /**
     * Skips the request and hides the tag section when the screen is inactive, the company is
     * unknown, or its config does not enable isOpenOrderChooseProject. In each of these cases the
     * wait is closed here, because no listener will run.
     */
    private void requestGetTags() {
        if (!mIsActive
                || SmeCache.getCompany() == null
                || !SmeCache.getCompany().getCompanyConfig()
                .isOpenOrderChooseProject()) {
            mTagLayout.setVisibility(View.GONE);
            dismissLoadingDialog();
            return;
        }
        showLoadingDialog();
        FlightController.call(false,
                ClientService.SmeService.GET_ORDER_TAG_TYPE,
                new GetTagListListener(), new Object[]{});
    }

    /**
     * Signed with "obtCreateOrder" and the timestamp. It sends mPurchaseOrderParam, which
     * showSeatsDialog must have built first. The reply goes to SubmitOrderListener.
     */
    private void purchaseOrder() {
        showLoadingDialog("正在提交订单，请稍候");
        String nowTime = System.currentTimeMillis() + "";
        String secretCode = MD5Util.genSign("obtCreateOrder", nowTime);
        TmcTrainController.call(false, TrainClientService.TrainServiceType.SUBMIT_ORDER,
                new SubmitOrderListener(), new Object[]{
                        System.getProperty("tmc.host", "https://tmc.corp-travel.example"), nowTime,
                        secretCode, mPurchaseOrderParam});
    }

    /**
     * Fills the caller's param with the cached order code, one ticket code per old passenger and
     * the new train, date, stations and seat. Approval and change reasons are set only when
     * non-empty.
     */
    private void resignOrder(ResignTicketParam param) {
        showLoadingDialog("正在改签");
        param.setOrderCode(SmeCache.getResignOrderCode());
        List<String> ticketCodes = new ArrayList<String>(0);
        for (TrainOrderDetail.TrainPassenger p : mOldResignTicket) {
            ticketCodes.add(Util.getRecentTicket(p).getTicketCode());
        }
        param.setTicketCodes(ticketCodes);
        param.setNewTrainNumber(mTrainTicket.getNumber());
        param.setNewDate(DateFormatUtils.format(mLeaveDate, "yyyy-MM-dd"));
        param.setFromStationName(mFromStation.getName());
        param.setToStationName(mToStation.getName());
        param.setNewSeatGrade(mSelectSeatType.getCode());
        param.setNewSeatGradeName(mSelectSeatType.getName());

        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(mApprovalReason)) {
            param.setRequestReason(mApprovalReason);
        }
        if (!TextUtils.isEmpty(mChangeReason)) {
            param.setChangeReason(mChangeReason);
        }
        TrainController.call(false, TrainClientService.TrainServiceType.RESIGN_TICKET,
                new ResignTicketListener(), new Object[]{param});
    }

    /**
     * Checks in a fixed order and stops at the first failure, after showing a message. It requires
     * at least one passenger, a seat type on each passenger, a chosen grab deadline in the
     * qiangpiao flow, and a selection for every required tag.
     */
    private boolean checkSubmitFieldValid() {
        if (SmeCache.isBusiness() && !mIsResign) {
            if (mApplyNumber == null || mApplyNumber.equals("")) {
            }
        }

        if (mTrainPassengers.isEmpty()) {
            Toast.makeText(getApplicationContext(),
                    R.string.message_add_passenger,
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!mTrainPassengers.isEmpty()) {
            for (TrainPassenger mTrainPassenger : mTrainPassengers) {
                if (mTrainPassenger.getSeatType() == null) {
                    showToast(getString(R.string.message_select_seat_type,
                            mTrainPassenger.getPassenger().name));
                    return false;
                }
            }
        }
        if (mIsQiangpiao) {
            String grabTime = mGrabTimeView.getText().toString();
            // Grab text that is still three characters long counts as no deadline chosen. A chosen
            // deadline is fifteen characters long.
            if (grabTime.length() == 3) {
                Toast.makeText(getApplicationContext(),
                        "请选择抢票截止时间", Toast.LENGTH_LONG)
                        .show();
                return false;
            }
        }
        if (!mOrderTags.isEmpty()) {
            for (OrderTag tag : mOrderTags) {
                if (!mTagListView.isSelected(tag)) {
                    showToast(getString(R.string.message_select_tag,
                            tag.getName()));
                    return false;
                }
            }
        }
        return true;
    }

    private String getContactPhone() {
        String contactPhone = "";
        if (TextUtils.isEmpty(contactPhone)) {
            contactPhone = "";
        }
        return contactPhone;
    }

    /**
     * Routes clicks from the picker row, the submit button and the grab-time row and its buttons.
     * Other view ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_passenger_layout:
                Intent intent = new Intent(this, ChoosePassengerActivity.class);
                ArrayList<Passenger> passengers = new ArrayList<Passenger>();
                for (TrainPassenger p : mTrainPassengers) {
                    passengers.add(p.getPassenger());
                }
                // Sends the current selection to the picker. The travel type is 6 with an
                // Oa_wipe_code and 2 without one.
                if (SmeCache.getOa_wipe_code() != null) {
                    intent.putExtra("EXTRA_TRAVEL_TYPE", 6);
                } else {
                    intent.putExtra("EXTRA_TRAVEL_TYPE", 2);
                }
                intent.putExtra(
                        "EXTRA_SELECTED_PASSENGER_BEFORE",
                        passengers);
                startActivityForResult(intent, REQUEST_ADD_MULTIPLE_PASSENGERS);
                break;
            // Resign skips field validation and goes through the fee check. A new order is
            // validated first and then runs the travel-rule check.
            case R.id.train_place_order:
                if (mIsResign) {
                    checkResignFee();
                    return;
                }
                if (checkSubmitFieldValid()) {
                    requestTravelRule();
                }
                break;

            case R.id.grab_time_parent:
                mWheelDialogLayout.setVisibility(View.VISIBLE);
                break;
            // Joins the selected day, such as "MM月dd日 周X", with the slot "HH:mm". The result is
            // the 15-character text that constructBookParam parses by position.
            case R.id.grab_time_confirm:
                mWheelDialogLayout.setVisibility(View.GONE);
                String grabDate = (String) mWheelViewDate.getSelectionItem();
                String grabHour = (String) mWheelViewHour.getSelectionItem();
                mGrabTimeView.setText(grabDate + " " + grabHour);
                break;
            case R.id.grab_time_cancel:
                mWheelDialogLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Asks for the change fee, sending the cached order code, the most recent ticket code of each
     * old passenger, and ticket price times ticket count. Two old tickets at 100 send 200.
     * Business users then give a reason through AskForChangeApprovalActivity; personal users go
     * straight to seat selection.
     */
    private void checkResignFee() {
        showLoadingDialog("获取改签费用信息");
        List<String> ticketCodes = new ArrayList<String>(0);
        for (TrainOrderDetail.TrainPassenger t : mOldResignTicket) {
            ticketCodes.add(Util.getRecentTicket(t).getTicketCode());
        }
        TrainController.call(false,
                TrainClientService.TrainServiceType.GET_RESIGN_FEE,
                new ControllerListener<GetResignFeeResponse>() {
                    @Override
                    public void succeed(GetResignFeeResponse t) {
                        dismissLoadingDialog();
                        // A reply that reports no success stops the flow with a toast, and
                        // mResignData keeps its earlier value.
                        if (!t.isSuccessful()) {
                            Toast.makeText(
                                    getApplicationContext(),
                                    "获取改签费用信息失败",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        mResignData = t.getData();
                        if (SmeCache.isBusiness()) {
                            Intent intent = new Intent(
                                    FillTrainOrderActivity.this,
                                    AskForChangeApprovalActivity.class);
                            startActivityForResult(intent,
                                    REQUEST_RESIGN_REASON);
                        } else {
                            showSeatsDialog();
                        }
                    }

                    @Override
                    public void fail(int code, String message,
                                     GetResignFeeResponse t) {
                        dismissLoadingDialog();
                        Toast.makeText(getApplicationContext(),
                                "获取改签费用信息失败",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void occurException(Exception e) {
                        dismissLoadingDialog();
                        Toast.makeText(getApplicationContext(),
                                "获取改签费用信息出错", Toast.LENGTH_SHORT)
                                .show();
                    }
                }, new Object[]{SmeCache.getResignOrderCode(), ticketCodes,
                        mTicketPrice * mOldResignTicket.size(),
                        SmeCache.isBusiness()});
    }

    /**
     * Decides from the last rule result. No result blocks submission, and a rejection blocks it. A
     * passing result goes on to seat selection. Any other result shows a full-screen notice built
     * from the rule data and passengers; its button opens AskForApprovalActivity.
     */
    private void checkApproval() {
        final TravelRuleCheckingResponse.TravelRuleData data = mTravelRuleCheckingData;
        if (data == null) {
            DialogUtils.showAlertDialog(FillTrainOrderActivity.this, "",
                    "还没有验证差规，不能提交订单", null, null).show();
            return;
        } else if (data != null && data.isRejected()) {
            DialogUtils.showAlertDialog(FillTrainOrderActivity.this, "",
                    "根据公司规定，超规不允许提交订单", null, null).show();
            return;
        } else if (data != null && data.isCanPass()) {
            showSeatsDialog();
            return;
        }

        List<TravelRuleCheckingResponse.TravelRuleData> travelRule = new ArrayList<TravelRuleCheckingResponse.TravelRuleData>();
        travelRule.add(data);
        List<Passenger> passengers = new ArrayList<Passenger>();
        for (TrainPassenger p : mTrainPassengers) {
            passengers.add(p.passenger);
        }
        TravelRuleNotice notice = new TravelRuleNotice(travelRule,
                passengers);
        String message = notice.toMessage();
        String travelItem = getString(R.string.order_approver);
        // For self-funded results the approver label is left empty.
        if (data.isSelfFunded()) {
            travelItem = "";
        }

        // 先关闭已存在的对话框
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        // It is dropped once the approval screen opens.
        mLoadingDialog = DialogUtils.showWholeScreenDialog_approval(this,
                R.drawable.order_error, message, travelItem,
                R.string.flight_order_assess_reason,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                FillTrainOrderActivity.this,
                                AskForApprovalActivity.class);
                        startActivityForResult(intent,
                                REQUEST_ASK_FOR_ARRROVAL);
                        mLoadingDialog.dismiss();
                        mLoadingDialog = null;
                    }
                });

    }

    /**
     * Payment results are handled first. Any returned intent whose extras carry pay_result ends
     * here, whatever the request code. "success", in any case, confirms the payment. "fail" and
     * "cancel" show a toast, and any other value is treated as not successful with no message.
     * Other results are acted on only with RESULT_OK and data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean isPaySuccess = true;
        if (data != null) {
            String payResult = data.getExtras() != null ? data.getExtras().getString("pay_result") : null;
            if (payResult != null) {
                if (!payResult.equalsIgnoreCase("success")) {
                    if (payResult.equalsIgnoreCase("fail")) {
                        Toast.makeText(getApplicationContext(), "支付失败！", Toast.LENGTH_SHORT)
                                .show();
                    } else if (payResult.equalsIgnoreCase("cancel")) {
                        Toast.makeText(getApplicationContext(), "用户取消了支付",
                                Toast.LENGTH_SHORT).show();
                    }
                    isPaySuccess = false;
                }
                if (isPaySuccess) {
                    confirmPaymentResult();
                }
                return;
            }
        }

        if (data != null && resultCode == Activity.RESULT_OK) {
            // A single added passenger gets no seat type, unlike the multi-passenger path, which
            // sets the selected seat on each.
            if (requestCode == REQUEST_ADD_SINGLE_PASSENGER) {
                Passenger addedPassenger = (Passenger) data
                        .getSerializableExtra("added_passenger");
                TrainPassenger trainPassenger = new TrainPassenger(addedPassenger);
                mTrainPassengers.add(trainPassenger);
                mListAdapter.setData(mTrainPassengers);
                mPassengerListView.setAdapter(mListAdapter);
                updatePriceDetail();
                showInsurance();
                updateTotalPriceText();
            } else if (requestCode == REQUEST_ADD_MULTIPLE_PASSENGERS) {
                List<Passenger> addedPassengers = (List<Passenger>) data
                        .getSerializableExtra("EXTRA_SELECTED_PASSENGER");
                if (addedPassengers != null) {
                    for (Passenger passenger : addedPassengers) {
                        TrainPassenger trainPassenger = new TrainPassenger(
                                passenger);
                        trainPassenger.setSeatType(mSelectSeatType);
                        mTrainPassengers.add(trainPassenger);
                    }
                }
                mListAdapter.setData(mTrainPassengers);
                mPassengerListView.setAdapter(mListAdapter);
                updatePriceDetail();
                showInsurance();
                updateTotalPriceText();
            } else if (requestCode == REQUEST_ASK_FOR_ARRROVAL) {
                // The approval reason is kept for the order param, and the flow moves on to seat
                // selection.
                mApprovalReason = data
                        .getStringExtra("EXTRA_ARRROVAL_REASON");
                showSeatsDialog();
                return;
            } else if (requestCode == REQUEST_RESIGN_REASON) {
                // The change reason is kept for resignOrder, and the business resign flow
                // continues with the travel-rule check.
                mChangeReason = data.getStringExtra("resign_reason");
                requestTravelRule();
                return;
            }
        }
    }

    /**
     * Confirms payment for mOrderId. Every outcome ends in ConfirmPaymentResultController's
     * navigation.
     */
    private void confirmPaymentResult() {
        showLoadingDialog();
        TrainController.call(false, TrainClientService.TrainServiceType.CONFIRM_PAYMENT,
                new ConfirmPaymentResultController(), new Object[]{mOrderId});
    }

    /**
     * Reply to purchaseOrder. A failure code first goes to handleTrainExpire, and when that
     * handles it no toast is shown.
     */
    private class SubmitOrderListener implements
            ControllerListener<ObtCreateOrderResponse> {

        @Override
        public void succeed(ObtCreateOrderResponse t) {
            dismissLoadingDialog();
            ObtCreateOrderResponse.OrderResp respData = t.getData();
            if (respData == null
                    || !RESIGN_TO_PAY_STATUS_CODE.equals(respData.getStatus())) {
                Toast.makeText(getApplicationContext(), "订单提交成功",
                        Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(FillTrainOrderActivity.this,
                        OrderListActivity.class);
                intent.putExtra("EXTRA_ORDER_TYPE", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
            } else {
                mOrderId = respData.getOrderId() + "";
                // showSeatsDialog sets order type 1 for chosen seats that need confirmation, or
                // for personal orders. Type 1 fetches the order detail to show the seat dialog;
                // any other type goes straight to payment.
                if (mPurchaseOrderParam.getOrderType() == 1) {
                    getTrainOrderDetail(mOrderId);
                } else {
                    PlaceOrder.payOrder(FillTrainOrderActivity.this,
                            mOrderId, "SME_TRAIN_ORDER");
                }
            }

        }

        @Override
        public void fail(int code, String message, ObtCreateOrderResponse t) {
            dismissLoadingDialog();
            if (mIsActive) {
                Logger.w("fail() -- code is " + code);
                Logger.w("fail() -- message is " + message);
                if (handleTrainExpire(code))
                    return;

                Toast.makeText(getApplicationContext(), message,
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();
            if (mIsActive) {
                Toast.makeText(getApplicationContext(),
                        R.string.message_place_order_failed, Toast.LENGTH_SHORT)
                        .show();
            }
            Logger.e("exception is " + e);
        }

    }

    /**
     * Reply to resignOrder. A payable result stores the new order id and opens payment. Anything
     * else, including a null wrapper, shows a toast and the order list.
     */
    private class ResignTicketListener implements
            ControllerListener<SubmitOrderResponse> {

        @Override
        public void succeed(SubmitOrderResponse t) {
            dismissLoadingDialog();

            SubmitOrderResponse.Wrapper data = t.getData();
            if (data != null && data.getData().needPay()) {
                mOrderId = data.getData().getOrderId();
                PlaceOrder.payOrder(FillTrainOrderActivity.this, mOrderId,
                        "SME_TRAIN_ORDER");
            } else {
                showToast("改签申请已提交");
                Intent intent = new Intent(FillTrainOrderActivity.this,
                        OrderListActivity.class);
                intent.putExtra("EXTRA_ORDER_TYPE", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
            }

        }

        @Override
        public void fail(int code, String message, SubmitOrderResponse t) {
            dismissLoadingDialog();
            if (mIsActive) {
                if (handleTrainExpire(code))
                    return;
                Toast.makeText(getApplicationContext(), message,
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();
            if (mIsActive)
                Toast.makeText(getApplicationContext(),
                        R.string.message_place_order_failed, Toast.LENGTH_SHORT)
                        .show();
        }
    }

    /**
     * Positions 0 and 1 each dismiss the dialog and request pay info with their own channel code,
     * sending the reply to the matching controller. Any other position does nothing.
     */
    private class PayChannelDialogListener implements
            DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface which, int position) {
            if (position == 0) {
                which.dismiss();
                showLoadingDialog();
                TrainController.call(false, TrainClientService.TrainServiceType.GET_PAY_INFO,
                        new AlipayController(), new Object[]{"212", mOrderId});
            } else if (position == 1) {
                which.dismiss();
                showLoadingDialog();
                TrainController.call(false, TrainClientService.TrainServiceType.GET_PAY_INFO,
                        new UmpController(), new Object[]{"222", mOrderId});
            }
        }
    }

    /**
     * Passes the returned pay info string to aliPay.
     */
    private class AlipayController implements
            ControllerListener<PayInfoResponse> {

        @Override
        public void succeed(PayInfoResponse t) {
            dismissLoadingDialog();
            aliPay(FillTrainOrderActivity.this, t.getData());
        }

        @Override
        public void fail(int code, String message, PayInfoResponse t) {
            dismissLoadingDialog();
            if (mIsActive) {
                Logger.w("fail() -- code is " + code);
                Logger.w("fail() -- message is " + message);
                if (handleTrainExpire(code))
                    return;
                Toast.makeText(getApplicationContext(), message,
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();
            if (mIsActive) {
                Toast.makeText(getApplicationContext(),
                        R.string.message_place_order_failed, Toast.LENGTH_SHORT)
                        .show();
            }
            Logger.e("exception is " + e);
        }
    }

    /**
     * Starts UPPayAssistEx's pay activity with the returned pay info. Its result returns to
     * onActivityResult through the pay_result extra.
     */
    private class UmpController implements
            ControllerListener<PayInfoResponse> {

        @Override
        public void succeed(PayInfoResponse t) {
            dismissLoadingDialog();
            UPPayAssistEx.startPayByJAR(FillTrainOrderActivity.this, PayActivity.class,
                    null, null, t.getData(), "00");
        }

        @Override
        public void fail(int code, String message, PayInfoResponse t) {
            if (mIsActive) {
                dismissLoadingDialog();
                Logger.w("fail() -- code is " + code);
                Logger.w("fail() -- message is " + message);

                if (handleTrainExpire(code))
                    return;

                Toast.makeText(getApplicationContext(), message,
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();
            if (mIsActive) {
                Toast.makeText(getApplicationContext(),
                        R.string.message_place_order_failed, Toast.LENGTH_SHORT)
                        .show();
            }
            Logger.e("exception is " + e);
        }
    }

    /**
     * Success, failure and exception all navigate the same way. Resign goes back to the order
     * list. A new order records train as the list type in HybridCache and opens the order list
     * with the matching query.
     */
    private class ConfirmPaymentResultController implements
            ControllerListener<Response> {

        @Override
        public void succeed(Response t) {
            dismissLoadingDialog();
            if (mIsResign) {
                new HybridRouterController(FillTrainOrderActivity.this).handleBack("order_list");
            } else {
                HybridCache.put("order_list_type", "train");
                String queryParam = HybridRouteParamBuilder.buildOrderList("train");
                new HybridRouterController(FillTrainOrderActivity.this).handleGotoForNative("order_list", queryParam);
            }
        }

        @Override
        public void fail(int code, String message, Response t) {
            dismissLoadingDialog();
            if (mIsResign) {
                new HybridRouterController(FillTrainOrderActivity.this).handleBack("order_list");
            } else {
                HybridCache.put("order_list_type", "train");
                String queryParam = HybridRouteParamBuilder.buildOrderList("train");
                new HybridRouterController(FillTrainOrderActivity.this).handleGotoForNative("order_list", queryParam);
            }
        }

        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();
            if (mIsResign) {
                new HybridRouterController(FillTrainOrderActivity.this).handleBack("order_list");
            } else {
                HybridCache.put("order_list_type", "train");
                String queryParam = HybridRouteParamBuilder.buildOrderList("train");
                new HybridRouterController(FillTrainOrderActivity.this).handleGotoForNative("order_list", queryParam);
            }
        }
    }

    /**
     * Reports whether an active network exists and is available; with no active network it returns
     * false.
     */
    public boolean isOpenNetwork() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager.getActiveNetworkInfo() != null) {
            return connManager.getActiveNetworkInfo().isAvailable();
        }
        return false;
    }

    /**
     * Rebuilds the breakdown rows from mPriceDetail. It adds a row for the ticket price and one
     * for the service fee, each times the passenger count; one row per selected insurance product
     * times the insurance count; and a grab-fee row for personal qiangpiao orders. With a zero
     * total no rows are added.
     */
    private void openPriceDetail() {
        mPriceDetailFrame.removeAllViews();

        double totalPrice = 0.0d;
        if (mIsResign) {
            totalPrice = mPriceDetail.totalPrice(false);
        } else {
            totalPrice = mPriceDetail.totalPrice(true);
        }

        if (totalPrice > 0.00d) {
            if (mPriceDetail.getTicketPrice() > 0.0
                    && mPriceDetail.getTotalCount() > 0) {
                View priceDetailItem = getLayoutInflater().inflate(
                        R.layout.price_detail_item, null);
                TextView ticketTypeText = (TextView) priceDetailItem
                        .findViewById(R.id.ticket_type);
                TextView ticketPriceText = (TextView) priceDetailItem
                        .findViewById(R.id.ticket_price);
                TextView ticketCountText = (TextView) priceDetailItem
                        .findViewById(R.id.ticket_count);
                ticketTypeText.setText("票价");
                ticketPriceText
                        .setText(getString(R.string.total_price_text,
                                PriceDiscountFormat.getPrice(mPriceDetail
                                        .getTicketPrice())));
                ticketCountText.setText(getString(R.string.count_text,
                        mPriceDetail.getTotalCount()));
                mPriceDetailFrame.addView(priceDetailItem);
            }

            if (mPriceDetail.getServiceFee() > 0.0) {
                View serviceFeeItem = getLayoutInflater().inflate(
                        R.layout.price_detail_item, null);
                TextView ticketTypeText = (TextView) serviceFeeItem
                        .findViewById(R.id.ticket_type);
                TextView ticketPriceText = (TextView) serviceFeeItem
                        .findViewById(R.id.ticket_price);
                TextView ticketCountText = (TextView) serviceFeeItem
                        .findViewById(R.id.ticket_count);

                ticketTypeText.setText(R.string.technical_service_fee);
                ticketPriceText.setText(getString(R.string.total_price_text,
                        PriceDiscountFormat.getPrice(mPriceDetail.getServiceFee())));
                ticketCountText.setText(getString(R.string.count_text,
                        mPriceDetail.getTotalCount()));
                mPriceDetailFrame.addView(serviceFeeItem);
            }

            if (mPriceDetail.getSelectedInsruanceProducts() != null
                    && mPriceDetail.getSelectedInsruanceProducts().size() > 0) {
                for (Map.Entry<String, FlightInsuranceResponse.InsruanceCategory.InsuranceProduct> entry : mPriceDetail
                        .getSelectedInsruanceProducts().entrySet()) {
                    String ticketType = entry.getKey();
                    String ticketPrice = Double.toString(entry.getValue().price);


                    View priceDetailItem = getLayoutInflater().inflate(
                            R.layout.price_detail_item, null);
                    TextView ticketTypeText = (TextView) priceDetailItem
                            .findViewById(R.id.ticket_type);
                    TextView ticketPriceText = (TextView) priceDetailItem
                            .findViewById(R.id.ticket_price);
                    TextView ticketCountText = (TextView) priceDetailItem
                            .findViewById(R.id.ticket_count);
                    ticketTypeText.setText(ticketType);
                    ticketPriceText
                            .setText(getString(R.string.total_price_text, PriceDiscountFormat
                                    .getPrice(Double.parseDouble(ticketPrice))));
                    FlightInsuranceResponse.InsruanceCategory.InsuranceProduct insurance = entry.getValue();
                    // Gifted insurance shows the same count with "(赠送)" added. It is listed even
                    // though the ticket total ignores it only if PriceDetail does so.
                    if (insurance.buyMethod != null && insurance.buyMethod.equals("PRESENT")) {
                        ticketCountText.setText(getString(R.string.count_text,
                                mPriceDetail.getInsuranceCount()) + "(赠送)");
                    } else {
                        ticketCountText.setText(getString(R.string.count_text,
                                mPriceDetail.getInsuranceCount()));
                    }

                    mPriceDetailFrame.addView(priceDetailItem);
                }
            }

            if (mIsQiangpiao && !SmeCache.isBusiness()) {
                View serviceFeeItem = getLayoutInflater().inflate(
                        R.layout.price_detail_item, null);
                TextView ticketTypeText = (TextView) serviceFeeItem
                        .findViewById(R.id.ticket_type);
                TextView ticketPriceText = (TextView) serviceFeeItem
                        .findViewById(R.id.ticket_price);
                TextView ticketCountText = (TextView) serviceFeeItem
                        .findViewById(R.id.ticket_count);

                ticketTypeText.setText("抢票费");
                ticketPriceText.setText(getString(R.string.total_price_text,
                        PriceDiscountFormat.getPrice(mQiangpiaoFee)));
                ticketCountText.setText(getString(R.string.count_text,
                        mPriceDetail.getTotalCount()));
                mPriceDetailFrame.addView(serviceFeeItem);
            }
        }

        // Visibility and the arrow follow mTotalTicketPrice from the last updateTotalPriceText,
        // not the local total. With a zero total the frame stays hidden and the arrow points up.
        mPriceDetailFrame.setVisibility(mTotalTicketPrice > 0.00d ? View.VISIBLE
                : View.GONE);
        mPriceDetailLabel.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                getResources().getDrawable(
                        mTotalTicketPrice > 0.00d ? R.drawable.price_detail_down
                                : R.drawable.price_detail_up), null);
    }

    /**
     * Orders products by ascending price, with ties compared as equal. Collections.sort keeps the
     * order of equal elements, so for prices 5, 3, 3 showInsurance picks the first 3.
     */
    final Comparator<FlightInsuranceResponse.InsruanceCategory.InsuranceProduct> priorityComparator = new Comparator<FlightInsuranceResponse.InsruanceCategory.InsuranceProduct>() {
        @Override
        public int compare(FlightInsuranceResponse.InsruanceCategory.InsuranceProduct lhs,
                           FlightInsuranceResponse.InsruanceCategory.InsuranceProduct rhs) {
            if (lhs.price < rhs.price) {
                return -1;
            } else if (lhs.price > rhs.price) {
                return 1;
            }
            return 0;
        }
    };

    /**
     * Recounts passengers from the adapter's data, so it must run after setData. This count
     * multiplies the ticket, service fee and insurance lines.
     */
    private void updatePriceDetail() {
        mPriceDetail.clearCount();
        List<TrainPassenger> lists = mListAdapter.getData();
        if (lists != null && !lists.isEmpty()) {
            for (TrainPassenger o : lists) {
                mPriceDetail.plusCount();
            }
        }
    }

    /**
     * Rebuilds one row per category that has products. For each category it picks a product in
     * this order: the stored choice, then the first PRESENT or NEED product, then the cheapest.
     * The choice goes into mSelectedInsruanceProducts and into a map keyed by category name, which
     * is handed to mPriceDetail.
     */
    private void showInsurance() {
        if (mInsruanceCategories == null || mInsruanceCategories.length == 0) {
            mPlaceOrderInsuranceParentLayout.setVisibility(View.GONE);
            return;
        } else {
            mPlaceOrderInsuranceParentLayout.setVisibility(View.VISIBLE);
        }
        mPlaceOrderInsuranceLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        // The old product map is dropped first, so the price detail holds only what this rebuild
        // selects.
        mPriceDetail.setSelectedInsruanceProducts(null);
        final Map<String, FlightInsuranceResponse.InsruanceCategory.InsuranceProduct> selectedInsruance = new LinkedHashMap<String, FlightInsuranceResponse.InsruanceCategory.InsuranceProduct>(
                0);
        for (final FlightInsuranceResponse.InsruanceCategory item : mInsruanceCategories) {
            final String categoryCode = item.code;
            final String categoryName = item.name;
            View view = inflater.inflate(
                    R.layout.flight_insurance_type_item, null);
            TextView insuranceType = (TextView) view
                    .findViewById(R.id.insurance_title);
            insuranceType.setText(categoryName);
            final List<FlightInsuranceResponse.InsruanceCategory.InsuranceProduct> insList = new ArrayList<FlightInsuranceResponse.InsruanceCategory.InsuranceProduct>(
                    0);
            final FlightInsuranceResponse.InsruanceCategory.InsuranceProduct[] productList = item.insuranceProducts;
            // A category with no products is left out entirely, and its row is not added.
            if (productList.length == 0) {
                continue;
            }
            FlightInsuranceResponse.InsruanceCategory.InsuranceProduct product = null;
            boolean needSelection = false;
            // A stored entry for this category wins. A null value means the user declined, and the
            // row shows no price or link.
            if (mSelectedInsruanceProducts != null) {
                for (Map.Entry<String, String> entry : mSelectedInsruanceProducts
                        .entrySet()) {
                    String code = entry.getKey();
                    String productCode = entry.getValue();
                    if (code.equals(categoryCode)) {
                        if (productCode == null) {
                            needSelection = true;
                        } else {
                            for (FlightInsuranceResponse.InsruanceCategory.InsuranceProduct tmpItem : productList) {
                                // A stored value such as "P1#77" matches on the part before '#'. A
                                // product no longer offered leaves product null and falls through
                                // to the default rules below.
                                if (productCode.split("#")[0].equals(tmpItem.code)) {
                                    product = tmpItem;
                                }
                            }
                        }
                        break;
                    }
                }
            }
            // With no stored choice, the first product marked PRESENT or NEED is taken, and
            // products with no buy method are passed over.
            if (!needSelection && product == null) {
                for (FlightInsuranceResponse.InsruanceCategory.InsuranceProduct tmpItem : productList) {
                    insList.add(tmpItem);
                    if (tmpItem.buyMethod == null) {
                        continue;
                    }
                    if (tmpItem.buyMethod.equals("PRESENT") || tmpItem.buyMethod.equals("NEED")) {
                        product = tmpItem;

                        break;
                    }
                }
            }
            // insList holds every product here, because the loop above breaks only after setting
            // product. The cheapest one becomes the default.
            if (!needSelection && product == null) {
                Collections.sort(insList, priorityComparator);
                product = insList.get(0);
            }

            final TextView insuranceDescLinkTextView = (TextView) view
                    .findViewById(R.id.insurance_des_link);
            final TextView insurancePriceTextView = (TextView) view
                    .findViewById(R.id.insurance_price);
            if (product != null) {
                insuranceDescLinkTextView.setVisibility(View.VISIBLE);
                final String descUrl = product.descUrl;
                final String productCode = product.code;
                insuranceDescLinkTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(FillTrainOrderActivity.this,
                                WebInfoActivity.class);

                        if (SmeCache.isCivilServants()) {
                            intent.putExtra("EXPLAIN_URL",
                                    "http://www.corp-travel.example/doc/insurance/purchase/purchase.html");
                        } else {
                            intent.putExtra(
                                    "EXPLAIN_URL",
                                    "http://www.corp-travel.example"
                                            + descUrl.replaceAll(
                                            "\\{categoryCode\\}",
                                            categoryCode).replaceAll(
                                            "\\{productCode\\}", productCode));
                        }
                        intent.putExtra("WEBVIEW_TYPE", "保险说明");
                        startActivity(intent);
                    }
                });
                insurancePriceTextView.setVisibility(View.VISIBLE);
                String priceText = "";
                // Shows the unit price, with "x" and the passenger count once at least one
                // passenger is listed, for example "￥<price>/份 x3".
                if (mPriceDetail.getTotalCount() > 0) {
                    priceText = "￥" + PriceDiscountFormat.getPrice(product.price) + "/份 x"
                            + mPriceDetail.getTotalCount();
                } else {
                    priceText = "￥" + PriceDiscountFormat.getPrice(product.price) + "/份";
                }
                if (product.buyMethod != null && product.buyMethod.equals("PRESENT")) {
                    priceText += "(赠送)";
                }
                insurancePriceTextView.setText(priceText);
                // Writes back the effective choice so the next rebuild keeps it. Its id part later
                // becomes each passenger's insurance product id.
                mSelectedInsruanceProducts.put(categoryCode, product.code + "#" + product.id);
                selectedInsruance.put(categoryName, product);
            }
            final ImageView selectImage = (ImageView) view.findViewById(R.id.to_select_img);
            // Personal users can change any category. Business users can change it only when its
            // first product's buy method is UNDETERMINED.
            if ((!SmeCache.isBusiness() && item.insuranceProducts.length > 0)
                    || (SmeCache.isBusiness()
                    && item.insuranceProducts[0] != null
                    && "UNDETERMINED".equals(item.insuranceProducts[0].buyMethod))) {
                selectImage.setVisibility(View.VISIBLE);
                view.findViewById(R.id.insurance_item_parent_layout).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Lists product prices in product order with "不购买" last. Position i
                        // therefore maps to productList[i], and the last position means declining.
                        final List<String> selectItems = new ArrayList<>(0);
                        for (FlightInsuranceResponse.InsruanceCategory.InsuranceProduct item : productList) {
                            selectItems.add("￥" + PriceDiscountFormat.getPrice(item.price) + "/份");
                        }
                        selectItems.add("不购买");
                        String[] insuranceItems = new String[selectItems.size()];
                        selectItems.toArray(insuranceItems);
                        final View selectContent = getLayoutInflater().inflate(R.layout.insurance_product_select_item, null);
                        Dialog dialog = DialogUtils.showSingleChoiceDialog(FillTrainOrderActivity.this,
                                categoryName,
                                insuranceItems, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int position) {
                                        if (position >= 0 && position < selectItems.size()) {
                                            TextView priceTextView = (TextView) selectContent
                                                    .findViewById(R.id.product_price);
                                            String priceValue = null;
                                            // Declining stores null for the category. On the next
                                            // rebuild showInsurance reads this as a deliberate
                                            // no-buy.
                                            if (selectItems.get(position).equals("不购买")) {
                                                mSelectedInsruanceProducts.put(categoryCode, null);
                                                insurancePriceTextView.setVisibility(View.GONE);
                                                insuranceDescLinkTextView.setVisibility(View.GONE);
                                            } else {
                                                mSelectedInsruanceProducts.put(categoryCode, productList[position].code + "#" + productList[position].id);
                                                priceValue = "￥"
                                                        + PriceDiscountFormat.getPrice(productList[position].price)
                                                        + "/份";
                                                insurancePriceTextView
                                                        .setText(mPriceDetail.getTotalCount() > 0 ? priceValue + " x"
                                                                + mPriceDetail.getTotalCount() : priceValue);
                                                insurancePriceTextView.setVisibility(View.VISIBLE);
                                                insuranceDescLinkTextView.setVisibility(View.VISIBLE);
                                            }
                                            priceTextView.setTextColor(getResources().getColor(R.color.header_blue_color));
                                            dialog.dismiss();
                                            // The rebuild re-applies the stored choice and
                                            // refreshes the price detail's product map before the
                                            // total is recomputed.
                                            showInsurance();
                                            updateTotalPriceText();
                                        }
                                    }
                                }, 0);
                        dialog.show();
                    }
                });
            }
            mPlaceOrderInsuranceLayout.addView(view);
        }
        mPriceDetail.setSelectedInsruanceProducts(selectedInsruance);
        return;
    }

    /**
     * Reply to the business travel-rule check. Only success continues, through checkApproval. A
     * failure stores a result holding only the message and shows it. An exception leaves the
     * previous result as it was.
     */
    private class TravelRuleCheckingListener implements
            ControllerListener<TravelRuleCheckingResponse> {

        @Override
        public void succeed(TravelRuleCheckingResponse t) {
            dismissLoadingDialog();
            mTravelRuleCheckingData = t.getData();
            checkApproval();
        }

        @Override
        public void fail(int code, String message, TravelRuleCheckingResponse t) {
            dismissLoadingDialog();
            mTravelRuleCheckingData = new TravelRuleCheckingResponse.TravelRuleData();
            mTravelRuleCheckingData.setMessage(message);
            if (mIsActive) {
                DialogUtils.showAlertDialog(FillTrainOrderActivity.this, "",
                        message, null, null).show();
            }
        }

        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();
            Toast.makeText(getApplicationContext(),
                    R.string.message_request_failed, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds the two wheels for the grab deadline. The date wheel runs from today to the departure
     * day. The hour wheel holds half-hour slots whose range depends on the selected day, and is
     * rebuilt on each date selection. The views are looked up only on the first call.
     */
    private void showWheelDialog() throws ParseException {
        if (mWheelDialogLayout == null) {
            mWheelDialogLayout = (RelativeLayout) findViewById(R.id.grab_time_dialog_layout);
            mCancelTxv = (TextView) findViewById(R.id.grab_time_cancel);
            mConfirmTxv = (TextView) findViewById(R.id.grab_time_confirm);
            mWheelViewDate = (WheelView) findViewById(R.id.grab_time_date);
            mWheelViewHour = (WheelView) findViewById(R.id.grab_time_hour);
            mCancelTxv.setOnClickListener(this);
            mConfirmTxv.setOnClickListener(this);
        }

        // 出发时间
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        // The departure time "HH:mm" parses to that time on the epoch day; only its hour and
        // minute are used below.
        final Date latestDate = timeFormat.parse(mTrainTicket.getFrom().getTime());
        // 出发日期与当前日期
        Calendar leaveCal = mLeaveDate;
        Calendar nowCal = Calendar.getInstance();
        // One entry per day from today through the departure day inclusive. Departing two days
        // from now gives three entries.
        final ArrayList<String> dateList = getDaysBetween(nowCal, leaveCal);

        mWheelViewDate.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelViewDate.setSkin(WheelView.Skin.Holo);
        mWheelViewDate.setWheelData(dateList); // 数据集合
        WheelView.WheelViewStyle dateStyle = new WheelView.WheelViewStyle();
        dateStyle.selectedTextSize = 20;
        dateStyle.selectedTextColor = Color.parseColor("#4E5370");
        dateStyle.textSize = 18;
        dateStyle.textColor = Color.parseColor("#9B9B9B");
        mWheelViewDate.setStyle(dateStyle);
        // The date wheel starts on the departure day, its last entry.
        mWheelViewDate.setSelection(dateList.size() - 1);

        mWheelViewDate.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int index, Object item) {
                //只有一天时，时间从现在到出发时间
                if (mWheelViewDate.getWheelCount() == 1) {
                    Calendar _nowCal = Calendar.getInstance();
                    _nowCal.setTime(new Date());
                    Calendar _leaveCal = Calendar.getInstance();
                    _leaveCal.setTime(new Date());
                    _leaveCal.set(Calendar.HOUR_OF_DAY, latestDate.getHours());
                    _leaveCal.set(Calendar.MINUTE, latestDate.getMinutes());

                    List<String> newDatas = getTimeBetween(_nowCal, _leaveCal);
                    mWheelViewHour.setWheelData(newDatas);
                    return;
                }
                ArrayList<String> newDatas;
                //当第一天
                if (index == 0) {
                    Calendar _nowCal = Calendar.getInstance();
                    Calendar _leaveCal = Calendar.getInstance();
                    // The end is tomorrow 00:00, which getTimeBetween rounds back to 23:30. At
                    // 21:10 the slots run from 21:30 to 23:30, five entries.
                    _leaveCal.set(_nowCal.get(Calendar.YEAR), _nowCal.get(Calendar.MONTH), _nowCal.get(Calendar.DATE) + 1, 0, 0, 0);
                    newDatas = getTimeBetween(_nowCal, _leaveCal);

                    //最后一天
                } else if (index == mWheelViewDate.getWheelCount() - 1) {
                    Calendar _leaveCal = Calendar.getInstance();
                    Calendar _nowCal = Calendar.getInstance();
                    // Both ends sit on one fixed day, so only times count. The slots run from
                    // 00:00 up to the departure time, rounded back, so 08:20 gives 00:00 through
                    // 07:30.
                    _leaveCal.setTime(latestDate);
                    _leaveCal.set(1970, 1, 1);
                    _nowCal.set(1970, 1, 1, 0, 0, 0);
                    newDatas = getTimeBetween(_nowCal, _leaveCal);

                    //中间天
                } else {
                    Calendar _nowCal = Calendar.getInstance();
                    Calendar _leaveCal = Calendar.getInstance();
                    // A whole day from 00:00 to the next 00:00 rounds back to 23:30, giving 48
                    // half-hour slots starting at 00:00.
                    _nowCal.set(1970, 1, 1, 0, 0, 0);
                    _leaveCal.set(1970, 1, 2, 0, 0, 0);
                    newDatas = getTimeBetween(_nowCal, _leaveCal);
                }

                mWheelViewHour.setWheelData(newDatas);

            }
        });
        // 初始化小时
        Calendar hourStartCal = Calendar.getInstance();
        // hourCal takes the departure time. For a single day it is moved to today and the list
        // starts now. Otherwise both ends sit on one fixed day and the list starts at 00:00.
        Calendar hourCal = Calendar.getInstance();
        hourCal.setTime(latestDate);
        if (dateList.size() == 1) {
            hourStartCal.setTime(new Date());
            hourCal.set(hourStartCal.get(Calendar.YEAR), hourStartCal.get(Calendar.MONTH), hourStartCal.get(Calendar.DATE));
        } else {
            hourStartCal.set(1970, 1, 1, 0, 0, 0);
            hourCal.set(1970, 1, 1);
        }
        hourCal.add(Calendar.SECOND, +1);

        ArrayList<String> hourMinuteList = getTimeBetween(hourStartCal, hourCal);

        mWheelViewHour.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelViewHour.setSkin(WheelView.Skin.Holo);
        mWheelViewHour.setWheelData(hourMinuteList); // 数据集合
        WheelView.WheelViewStyle hourStyle = new WheelView.WheelViewStyle();
        hourStyle.selectedTextSize = 20;
        hourStyle.selectedTextColor = Color.parseColor("#4E5370");
        hourStyle.textSize = 18;
        hourStyle.textColor = Color.parseColor("#9B9B9B");
        mWheelViewHour.setStyle(hourStyle);
        // The hour wheel also starts on its last entry, the latest slot before departure.
        mWheelViewHour.setSelection(hourMinuteList.size() - 1);

        // The picker is laid out but hidden until the grab-time row is tapped.
        mWheelDialogLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * @param fromDate 开始日期
     * @param toDate   结束日期
     * @return 日期集合格式为 03月18日 周二
     */
    public static ArrayList<String> getDaysBetween(Calendar fromDate,
                                                   Calendar toDate) {
        ArrayList<String> result = new ArrayList<String>();
        Calendar tempCal = (Calendar) fromDate.clone();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

        // Compares the year first and then the day of the year, so a range that crosses a new year
        // still stops on the end day. An end before the start gives an empty list.
        while (toDate.get(Calendar.YEAR) > tempCal.get(Calendar.YEAR)
                || (toDate.get(Calendar.YEAR) == tempCal.get(Calendar.YEAR)
                && toDate.get(Calendar.DAY_OF_YEAR) >= tempCal.get(Calendar.DAY_OF_YEAR))) {
            // substring(5, 11) drops the year and "年" from "yyyy年MM月dd日", leaving the six
            // characters "MM月dd日". The weekday follows after a space.
            result.add(sdf.format(tempCal.getTime()).substring(5, 11) + " "
                    + getWeekOfDate(tempCal));
            tempCal.add(Calendar.DATE, 1);
        }
        return result;
    }

    /**
     * Lists half-hour slots from the start time up to the end time, rounded back, in ascending
     * order. From 12:10 to 14:45, the end rounds to 14:00 and the result is 12:30, 13:00, 13:30,
     * 14:00.
     */
    public static ArrayList<String> getTimeBetween(Calendar fromDate,
                                                   Calendar toDate) {
        Calendar tempCal = (Calendar) toDate.clone();
        ArrayList<String> result = new ArrayList<String>();

        //取合理的时间
        if (tempCal.get(Calendar.MINUTE) >= 30) {
            tempCal.set(Calendar.MINUTE, 0);
        } else {
            tempCal.set(Calendar.MINUTE, 30);
            tempCal.add(Calendar.HOUR_OF_DAY, -1);
        }

        // Steps back 30 minutes while the slot is later and in a later hour, or while it is in the
        // start hour at or after the start minute. At 12:00 against 12:10 the minute difference is
        // negative, so the loop stops.
        while (tempCal.getTimeInMillis() > fromDate.getTimeInMillis()
                && tempCal.get(Calendar.HOUR_OF_DAY) > fromDate.get(Calendar.HOUR_OF_DAY)
                ||
                (tempCal.get(Calendar.HOUR_OF_DAY) == fromDate.get(Calendar.HOUR_OF_DAY)
                        && tempCal.get(Calendar.MINUTE) - fromDate.get(Calendar.MINUTE) >= 0)) {

            result.add(formatDateOnlyWithTime(tempCal));
            tempCal.add(Calendar.MINUTE, -30);
        }

        // Slots are collected from late to early, so they are reversed to show the earliest first.
        Collections.reverse(result);

        return result;
    }

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes an array that
     * starts with Sunday.
     */
    public static String getWeekOfDate(Calendar calendar) {
        String[] weekDaysCn = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        final int pos = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDaysCn[pos < 0 ? 0 : pos];
    }

    /**
     * Zero-padded 24-hour time, so 9:05 becomes "09:05".
     */
    public static String formatDateOnlyWithTime(Calendar calendar) {
        String timeFormat = "%02d:%02d";
        return String.format(timeFormat, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
    }

    /**
     * Seat checkboxes of the dialog currently shown. The row-2 boxes are assigned only when there
     * are at least two passengers.
     */
    CheckBox cb1a, cb1b, cb1c, cb1d, cb1f, cb2a, cb2b, cb2c, cb2d, cb2f;
    Dialog seatsDialog;

    /**
     * Trains whose number starts with C, D or G, on seat codes O, M or 9, get a seat-choice dialog
     * before submitting. All other cases submit at once with no seat choice. Resign sends a new
     * ResignTicketParam, and a booking builds its param from constructBookParam.
     */
    private void showSeatsDialog() {
        String trainNum = mTrainTicket.getNumber().substring(0, 1);
        /* 选座规则: C D G开头的车次，O M 9座席选座 */
        if ("CDG".contains(trainNum) && "OM9".contains(mSelectSeatType.getCode())) {
            // The passenger count comes from the adapter, so it matches what the price detail
            // counted.
            final String type = mSelectSeatType.getCode();
            final int passNum = mListAdapter.getData().size();
            View contentV = getLayoutInflater().inflate(
                    R.layout.choose_seats_view, null);
            contentV.findViewById(R.id.choose_seats_cancel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            seatsDialog.dismiss();
                            checkedItems.clear();
                        }
                    });
            contentV.findViewById(R.id.choose_seats_confirm)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Joins the checked seats in a fixed order, row 1 before row 2, with
                            // each seat taking two characters. Checking 1A and 2C gives "1A2C".
                            String seatNums = "";
                            seatNums += (cb1a.isChecked() ? "1A" : "");
                            seatNums += (cb1b.isChecked() ? "1B" : "");
                            seatNums += (cb1c.isChecked() ? "1C" : "");
                            seatNums += (cb1d.isChecked() ? "1D" : "");
                            seatNums += (cb1f.isChecked() ? "1F" : "");
                            if (passNum >= 2) {
                                seatNums += (cb2a.isChecked() ? "2A" : "");
                                seatNums += (cb2b.isChecked() ? "2B" : "");
                                seatNums += (cb2c.isChecked() ? "2C" : "");
                                seatNums += (cb2d.isChecked() ? "2D" : "");
                                seatNums += (cb2f.isChecked() ? "2F" : "");
                            }
                            // Choosing no seat at all is allowed. Otherwise there must be two
                            // characters per passenger: two passengers with only "1A" chosen gives
                            // 2 < 4, so the dialog stays open.
                            if (!TextUtils.isEmpty(seatNums)&&seatNums.length() < passNum * 2) {
                                Toast.makeText(
                                        getApplicationContext(),
                                        getString(R.string.tf_choose_seat_uncompleted),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The checked list is cleared on every close, so the next dialog
                            // starts counting from zero.
                            seatsDialog.dismiss();
                            checkedItems.clear();
                            if (mIsResign) {
                                ResignTicketParam resignParam = new ResignTicketParam();
                                resignParam
                                        .setPassword("");
                                resignOrder(resignParam);
                            } else {
                                mPurchaseOrderParam = constructBookParam();
                                mPurchaseOrderParam.setPassword("");
                                if (!TextUtils.isEmpty(seatNums)) {
                                    mPurchaseOrderParam
                                            .setChooseSeats(seatNums);
                                }
                                // Order type 1 when seats were chosen and the service fee has seat
                                // confirmation set to "Y", or when the order is personal.
                                // Otherwise type 2. SubmitOrderListener branches on this value.
                                if ((!TextUtils.isEmpty(seatNums)
                                        && mServiceFee != null && "Y"
                                        .equals(mServiceFee.getIsSeatConfirm()))
                                        || "N".equals(mPurchaseOrderParam
                                        .getForBusiness())) {
                                    mPurchaseOrderParam.setOrderType(1);
                                } else {
                                    mPurchaseOrderParam
                                            .setOrderType(2);
                                }
                                purchaseOrder();
                            }
                        }
                    });
            ((TextView) contentV.findViewById(R.id.choose_seats_title))
                    .setText(getString(R.string.tf_choose_seat_num, passNum));
            cb1a = (CheckBox) contentV.findViewById(R.id.choose_seats_1a);
            cb1b = (CheckBox) contentV.findViewById(R.id.choose_seats_1b);
            cb1c = (CheckBox) contentV.findViewById(R.id.choose_seats_1c);
            cb1d = (CheckBox) contentV.findViewById(R.id.choose_seats_1d);
            cb1f = (CheckBox) contentV.findViewById(R.id.choose_seats_1f);
            cb1a.setTag(cb1a);
            cb1b.setTag(cb1b);
            cb1c.setTag(cb1c);
            cb1d.setTag(cb1d);
            cb1f.setTag(cb1f);
            cb1a.setOnCheckedChangeListener(mListener);
            cb1b.setOnCheckedChangeListener(mListener);
            cb1c.setOnCheckedChangeListener(mListener);
            cb1d.setOnCheckedChangeListener(mListener);
            cb1f.setOnCheckedChangeListener(mListener);
            // Seat code M hides seat B, and code 9 hides both B and D, in each row.
            if (type.equals("M")) {
                cb1b.setVisibility(View.GONE);
            } else if (type.equals("9")) {
                cb1b.setVisibility(View.GONE);
                cb1d.setVisibility(View.GONE);
            }
            if (passNum >= 2) {
                contentV.findViewById(R.id.choose_seats_layout2).setVisibility(
                        View.VISIBLE);

                cb2a = (CheckBox) contentV.findViewById(R.id.choose_seats_2a);
                cb2b = (CheckBox) contentV.findViewById(R.id.choose_seats_2b);
                cb2c = (CheckBox) contentV.findViewById(R.id.choose_seats_2c);
                cb2d = (CheckBox) contentV.findViewById(R.id.choose_seats_2d);
                cb2f = (CheckBox) contentV.findViewById(R.id.choose_seats_2f);
                cb2a.setTag(cb2a);
                cb2b.setTag(cb2b);
                cb2c.setTag(cb2c);
                cb2d.setTag(cb2d);
                cb2f.setTag(cb2f);
                cb2a.setOnCheckedChangeListener(mListener);
                cb2b.setOnCheckedChangeListener(mListener);
                cb2c.setOnCheckedChangeListener(mListener);
                cb2d.setOnCheckedChangeListener(mListener);
                cb2f.setOnCheckedChangeListener(mListener);
                if (type.equals("M")) {
                    cb2b.setVisibility(View.GONE);
                } else if (type.equals("9")) {
                    cb2b.setVisibility(View.GONE);
                    cb2d.setVisibility(View.GONE);
                }
            } else {
                contentV.findViewById(R.id.choose_seats_layout2).setVisibility(
                        View.GONE);
            }

            AlertDialog.Builder dialog = new AlertDialog.Builder(this,
                    R.style.mAlertDialog);
            dialog.setView(contentV);
            seatsDialog = dialog.create();
            // Only the buttons and the back key close the dialog, and each of them also clears the
            // checked list.
            seatsDialog.setCanceledOnTouchOutside(false);
            seatsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        checkedItems.clear();
                        return true;
                    }
                    return false;
                }
            });
            seatsDialog.show();
        } else {
            // No seat choice: a booking is sent with no chosen seats and order type 2.
            if (mIsResign) {
                resignOrder(new ResignTicketParam());
            } else {
                mPurchaseOrderParam = constructBookParam();
                mPurchaseOrderParam.setChooseSeats(null);
                mPurchaseOrderParam.setOrderType(2);
                purchaseOrder();
            }
        }
    }

    /**
     * Checkbox tags in the order they were checked. This list is cleared whenever the seats dialog
     * closes.
     */
    List<Object> checkedItems = new ArrayList<Object>();
    /**
     * Caps the checked seats at the passenger count by unchecking the one checked just before the
     * newest. With one passenger, checking 1A and then 1C unchecks 1A. That uncheck re-enters this
     * listener and removes 1A from the list.
     */
    CompoundButton.OnCheckedChangeListener mListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                checkedItems.add(buttonView.getTag());
                if (checkedItems.size() > mListAdapter.getData().size()) {
                    CheckBox cb = (CheckBox) checkedItems.get(checkedItems
                            .size() - 2);
                    cb.setChecked(false);
                }
            } else {
                checkedItems.remove(buttonView.getTag());
            }
        }
    };

    /**
     * Assembles the booking from the screen state. It attaches the passenger list itself, tags
     * only when some are required, account credentials when both are non-empty, one insurance
     * entry per passenger per chosen category, and the grab deadline for qiangpiao.
     */
    private PurchaseOrderParam constructBookParam() {
        PurchaseOrderParam param = new PurchaseOrderParam();
        param.setDate(DateFormatUtils.format(mLeaveDate, "yyyy-MM-dd"));
        param.setFromStationName(mFromStation.getName());
        param.setToStationName(mToStation.getName());
        param.setPassengers(mTrainPassengers);
        param.setTrainNumber(mTrainTicket.getNumber());
        param.setSeat(mSelectSeatType);
        param.setRequestReason(mApprovalReason);
        final String agree = "Y";
        if (SmeCache.isBusiness()) {
            param.setForBusiness(agree);
        } else {
            param.setForBusiness("N");
        }
        if (!mOrderTags.isEmpty()) {
            param.setSelectTags(new ArrayList<>(mTagListView
                    .getSelection()));
        }
        if (!mIsResign) {
            if (!mAccountName.equals("") && !mAccountPassword.equals("")) {
                param.setAccountName(mAccountName);
                param.setAccountPwd(mAccountPassword);
            }
        }
        List<PassengerInsurance> selectedInsuranceProducts = new ArrayList<PassengerInsurance>(
                0);
        // Two passengers with two chosen categories give four entries. Declined categories hold
        // null and are skipped.
        for (TrainPassenger passenger : mListAdapter.getData()) {
            for (Map.Entry<String, String> entry : mSelectedInsruanceProducts
                    .entrySet()) {
                String productId = entry.getValue();
                if (productId == null) {
                    continue;
                }
                PassengerInsurance pi = new PassengerInsurance();
                pi.setPassengerId(passenger.passenger.id);
                pi.setPassengerSourceType(passenger.passenger.sourceType);
                // The product id is the part after '#' in the stored value, so "P1#77" sends "77".
                pi.setInsuranceProductId(productId.split("#")[1]);
                selectedInsuranceProducts.add(pi);
            }
        }
        param.setPassengerInsurances(selectedInsuranceProducts);
        if (mTravelPurposeEditText.getText() != null
                && !mTravelPurposeEditText.getText().toString().equals("")) {
            param.setRemark(mTravelPurposeEditText.getText().toString());
        } else {
            param.setRemark("");
        }

        if (SmeCache.isBusiness()) {
            param.setBusinessTripNumber(mApplyNumber);
            param.setPlanId(SmeCache.getPlanId());
        }
        // qiangpiao orders send "Y", all others "N".
        param.setIsQiangPiao(!mIsQiangpiao ? "N" : agree);
        if (mIsQiangpiao) {
            String grabDueTimeText = mGrabTimeView.getText().toString();
            String grabDueTimeValue = null;
            // The wheel's days run from today on, so a day before today's "MM月dd日" is next year's.
            Calendar today = Calendar.getInstance();
            int grabYear = today.get(Calendar.YEAR) + (grabDueTimeText.compareTo(new SimpleDateFormat("MM月dd日").format(today.getTime())) < 0 ? 1 : 0);
            //10-15 09:00
            if (grabDueTimeText.length() >= 15) {
                // A full "MM月dd日 周X HH:mm" text has 15 characters. Month at 0-2, day at 3-5 and
                // time at 10-15 give "<year>-MM-dd HH:mm". Shorter texts keep only the date or
                // only the month.
                grabDueTimeValue = grabYear + "-" +
                        grabDueTimeText.substring(0, 2) + "-" +
                        grabDueTimeText.substring(3, 5) + " " +
                        grabDueTimeText.substring(10, 15);
            } else if (grabDueTimeText.length() >= 5 && grabDueTimeText.length() <= 14) {
                grabDueTimeValue = grabYear + "-" +
                        grabDueTimeText.substring(0, 2) + "-" +
                        grabDueTimeText.substring(3, 5);
            } else if (grabDueTimeText.length() > 0 && grabDueTimeText.length() <= 4) {
                grabDueTimeValue = grabYear + "-" +
                        grabDueTimeText.substring(0, 2);
            }
            if (!TextUtils.isEmpty(grabDueTimeValue)) {
                param.setGrabDueTime(grabDueTimeValue);
            }
        }
        // The orderer is always the login user, and the whole schedule goes along as JSON.
        param.setOrdererId(SmeCache.getLoginUser().id);
        param.setTrainInfoJson(JacksonUtil.getJson(mTrainTicket));
        return param;
    }

    /**
     * Renders each passenger with name, type and a masked certificate number. Outside resign, a
     * delete link removes that row's passenger and refreshes the totals.
     */
    private class TrainPassengerListAdapter extends BaseListAdapter<TrainPassenger> {

        private TrainPassengerListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.train_passenger_list_item, null);
            }
            // Recycled rows reuse their holder, so the lookups happen once per inflated view.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.mPassengerNameText = (TextView) convertView
                        .findViewById(R.id.passenger_name_text);
                holder.mTicketTypeText = (TextView) convertView
                        .findViewById(R.id.ticket_type_text);
                holder.mIdTypeNameText = (TextView) convertView
                        .findViewById(R.id.passenger_id_type_name);
                holder.mIdNoText = (TextView) convertView
                        .findViewById(R.id.passenger_id_no);
                holder.mDeleteText = convertView.findViewById(R.id.delete_text);
                convertView.setTag(holder);
            }
            TrainPassenger item = getItem(position);
            holder.mPassengerNameText.setText(item.getPassenger().name);
            holder.mTicketTypeText.setText(item.getPassenger().type);
            holder.mIdTypeNameText.setText(item.getPassenger().certificateType);
            String certificateType = item.getPassenger().certificateType;
            // Chinese and English type names are both accepted for each certificate type. An
            // identity card uses its own masking, while a passport or other type uses the general
            // one. Any other type shows its raw text.
            if ("身份证".equals(certificateType)
                    || "IDENTITY_CARD".equals(certificateType)) {
                holder.mIdTypeNameText.setText("身份证");
                holder.mIdNoText.setText(Util.privacyProctectIdNo(item.getPassenger().certificateCode));
            } else if ("护照".equals(certificateType)
                    || "PASSPORT".equals(certificateType)) {
                holder.mIdTypeNameText.setText("护照");
                holder.mIdNoText.setText(Util.privacyProctectOtherCode(item.getPassenger().certificateCode));
            } else if ("其他".equals(certificateType)
                    || "OTHERS".equals(certificateType)) {
                holder.mIdTypeNameText.setText("其他");
                holder.mIdNoText.setText(Util.privacyProctectOtherCode(item.getPassenger().certificateCode));
            }
            if (!mIsResign) {
                holder.mDeleteText.setVisibility(View.VISIBLE);
                holder.mDeleteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the row's position, then re-attaches the adapter so every row
                        // rebinds with its new position.
                        mTrainPassengers.remove(position);
                        TrainPassengerListAdapter.this.setData(mTrainPassengers);
                        mPassengerListView.setAdapter(mListAdapter);
                        updatePriceDetail();
                        showInsurance();
                        updateTotalPriceText();
                    }
                });
            } else {
                holder.mDeleteText.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches one row's views so getView can skip the findViewById lookups on reuse.
         */
        private class ViewHolder {
            private View mDeleteText;
            private TextView mIdNoText;
            private TextView mIdTypeNameText;
            private TextView mPassengerNameText;
            private TextView mTicketTypeText;
        }
    }

}
