/*
 * Drives an Android screen that fills in and submits a domestic flight order for the flights
 * passed in the launching intent, treated as a first and a second leg in several places. On create
 * it asks for a service fee for each flight. Each fee success then starts the cabin price check,
 * the order tag lookup and, unless a business user's insurance method forbids it, the insurance
 * lookup. mTaskMap holds the keys of requests still pending, and the loading dialog closes once it
 * is empty. Passenger, insurance and price data feed one PriceDetail per flight, from which the
 * total, the expandable breakdown and the confirm dialog are drawn. Choices made on other screens
 * return through onActivityResult or through values left in SmeCache and read in onResume, and
 * confirming hands a NationFlightCreateOrderParam from constructBookingParam to
 * PlaceOrder.bookNationFlight.
 */
package com.jalvetix.smeclient.flight;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.apply.ChooseApplyParam;
import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.common.domain.SimplePassenger;
import com.jalvetix.common.param.TravelRuleBookingParam;
import com.jalvetix.common.response.GetOrderTagResponse;
import com.jalvetix.common.response.TravelRuleCheckingResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.domain.FlightCabin;
import com.jalvetix.flight.param.GetFlightInsuranceProductsParam;
import com.jalvetix.flight.param.NationFlightCheckCabinPriceParam;
import com.jalvetix.flight.param.NationFlightCreateOrderParam;
import com.jalvetix.flight.param.NationFlightParam;
import com.jalvetix.flight.param.NationFlightPassengerParam;
import com.jalvetix.flight.param.PassengerInsurance;
import com.jalvetix.flight.response.FlightInsuranceResponse;
import com.jalvetix.flight.response.FlightInsuranceResponse.InsruanceCategory;
import com.jalvetix.flight.response.FlightInsuranceResponse.InsruanceCategory.InsuranceProduct;
import com.jalvetix.flight.response.GetFlightServiceFeeResponse;
import com.jalvetix.flight.response.NationFlightCheckPriceResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.apply.ChooseApplyActivity;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChooseBankActivity;
import com.jalvetix.smeclient.common.ChoosePassengerActivity;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.common.OrderTagListView;
import com.jalvetix.smeclient.common.WebInfoActivity;
import com.jalvetix.smeclient.common.hybrid.HybridCache;
import com.jalvetix.smeclient.common.hybrid.HybridRouteParamBuilder;
import com.jalvetix.smeclient.common.hybrid.HybridRouterController;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.SplashActivity;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.smeclient.util.TravelRuleNotice;
import com.jalvetix.smeclient.util.UploadImgUtil;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.OrderBookButton;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the views wired in initView, dispatching on view id in onClick.
 * It is also the upload listener that UploadImgUtil reports to from the worker thread started by
 * toUploadFile.
 */
public class FillNationFlightOrderActivity extends BaseActivity implements OnClickListener, UploadImgUtil.OnUploadProcessListener {

    /**
     * Extra keys. The first two are read in onActivityResult for the name returned by the company
     * or bank picker. EXTRA_CHOSE_COMPANY_NAME carries the settlement text currently shown to the
     * company picker.
     */
    public static final String EXTRA_COMPANY_NAME = "extra_company_name";
    public static final String EXTRA_BANK_NAME = "extra_bank_name";
    public static final String EXTRA_CHOSE_COMPANY_NAME = "extra_chose_company_name";
    /**
     * Passenger type values that updatePriceDetail counts. A passenger whose type matches none of
     * the three is left out of every count.
     */
    private static final String PASSENGER_TYPE_ADULT = "ADULT";
    private static final String PASSENGER_TYPE_BABY = "BABY";
    private static final String PASSENGER_TYPE_CHILD = "CHILD";
    /**
     * Keys in the history_strs preferences. They remember whether the last settlement was by card
     * (true) or by cheque (false) and which bank or company name was chosen; initView reads them
     * back for civil-servant bookings.
     */
    public static final String LAST_SELECTED_SETTLEMENT_TYPE_IS_BANK = "last_selected_settlement_type_is_bank";
    public static final String LAST_SELECTED_BANK_OR_COMPANY_NAME = "last_selected_bank_or_company_name";
    /**
     * Keys for mTaskMap. The cabin price key gets an index suffix, giving check-cabin-price-0, and
     * the travel rule listeners receive their key as a tag.
     */
    private static final String CHECK_CABIN_PRICE = "check-cabin-price";
    private static final String GET_FLIGHT_INSURANCE = "get-flight-insurance";
    private static final String GET_TAG = "get-tag";
    private static final String GET_FIRST_TRAVEL_RULE = "get-first-travel-rule";
    private static final String GET_SECOND_TRAVEL_RULE = "get-second-travel-rule";
    /**
     * Request code for ChoosePassengerActivity. Its OK result appends the returned passengers to
     * the current list.
     */
    private static final int REQUEST_ADD_MULTIPLE_PASSENGERS = 1;
    /**
     * Compared with the login user's insurance method. Must-not-buy skips the insurance request
     * for business bookings, user-decide lets the resign-insurance checkbox change the insurance
     * state, and must-buy only shows a toast when the box is touched.
     */
    private static final int INSURANCE_MUST_BUY = 1;
    private static final int INSURANCE_MUST_NOT_BUY = 2;
    private static final int INSURANCE_USR_DECIDE = 3;
    /**
     * Request codes matched in onActivityResult. REQUEST_APPROVAL_REASON books the order once a
     * reason comes back, the bank and company codes update the settlement text, and the two photo
     * codes lead to an upload.
     */
    private static final int REQUEST_APPROVAL_REASON = 0x100;
    private static final int RESULT_CHOOSE_BANK = 0x0a;
    private static final int RESULT_CHOOSE_COMPANY = 0x0b;
    private static final int RESULT_SELECT_PHOTO = 512;
    private static final int RESULT_TAKE_PHOTO = 529;

    /**
     * Supplies the issue style written into the booking parameter by constructBookingParam.
     */
    private OrderBookButton orderBookButton;
    /**
     * Payment method values. constructBookingParam sends the card value when mIsCivilServantsCard
     * is true and the cheque value otherwise.
     */
    public static final String CIVIL_SERVANTS_CARD = "CIVIL_SERVANTS_CARD";
    public static final String COMPANY_CHEQUE = "COMPANY_CHEQUE";
    /**
     * Tags the user must pick a value for before submit. GetTagListListener fills it with tags
     * that have selectable values and are not named 部门.
     */
    private List<OrderTag> mOrderTags = new ArrayList<OrderTag>();

    // 附件上传相关
    private Uri mPhotoUri;
    /**
     * Filesystem path of the picked or captured picture, read from the media store's DATA column
     * and handed to UploadImgUtil. Only paths ending in .png, .PNG, .jpg or .JPG are uploaded.
     */
    private String mPicPath;
    /**
     * Server URL of the uploaded picture, opened by the show_img view through showImg.
     */
    private String mImgFileUrl;
    /**
     * Name returned by a successful upload. constructBookingParam sends it only when it is
     * non-empty, and a failed upload clears it.
     */
    private String mImgFileName;
    /**
     * Message what-code used to move the upload result from the worker thread to mHandler.
     */
    private static final int UPLOAD_IMG_DONE = 1;

    // 乘机人
    private final List<Passenger> mFlightPassengers = new ArrayList<>();

    /**
     * Flights ids, index-aligned with mFlights. Entry 0 goes into the cabin price check and the
     * booking parameter, and entry 1 goes into the second travel rule check.
     */
    private ArrayList<String> mFlightsIDs;
    private ArrayList<Flight> mFlights;
    /**
     * Is given the mFlightPassengers list through setData, so getData() in updatePriceDetail and
     * constructBookingParam reads the same passengers.
     */
    private FlightPassengerListAdapter mPassengerListAdapter;
    private TextView mTotalPriceText;
    private TextView mSubmitButton;
    /**
     * Sum of totalPriceOfPlaceOrder over every leg, set only by updateTotalPriceText. The confirm
     * dialog shows it and the order sends it as the total pay price, so it keeps its last value
     * while a cabin price check is pending.
     */
    private double mTotalPrice;
    private LinearLayout mPriceDetailFrame;
    private TextView mPriceDetailLabel;
    private OrderTagListView mTagListView;

    private String mInsuranceDescUrl = null;
    /**
     * Insurance categories from the last insurance response. While null or empty, showInsurance
     * hides the whole insurance section.
     */
    private InsruanceCategory[] mInsruanceCategories;
    private View mPoundageLayout;
    private TextView mPoundageDescLinkTextView;
    private TextView mInsuranceDescLinkTextView;
    private TextView mResignInsuranceDescLinkTextView;
    private LinearLayout mPlaceOrderInsuranceLayout;
    private RelativeLayout mPlaceOrderInsuranceParentLayout;
    private View mResignInsuranceLayout;
    /**
     * Civil-servant flag read from FlightCache. It turns on the settlement section, the settlement
     * check on submit and the fixed insurance explanation page.
     */
    private boolean mIsCivilServants;
    /**
     * True for card settlement and false for company cheque. It is restored from preferences and
     * set again as soon as the settlement dialog is answered.
     */
    private boolean mIsCivilServantsCard;
    /**
     * Preferences file that keeps the last settlement choice between visits to this screen.
     */
    private SharedPreferences mSp;
    /**
     * Travel rule results for leg 0 and leg 1. A failed check still stores an object holding the
     * failure message, so null means the check has not answered yet.
     */
    private TravelRuleCheckingResponse.TravelRuleData mFirstTravelRuleCheckingData;
    private TravelRuleCheckingResponse.TravelRuleData mSecondTravelRuleCheckingData;
    /**
     * Travel purpose input. Its text becomes the order remark, or an empty string when blank.
     */
    private EditText mTravelPurposeEditText;
    /**
     * Business trip number sent with business orders. It is set from the cached OA wipe code, from
     * a code returned by the apply screen, and from each non-empty edit of the apply number field.
     */
    private String mApplyNumber;
    private EditText mApplyNumberEdit;
    /**
     * Reason returned by AskForApprovalNationActivity. It is sent as the request reason and stays
     * null until that screen returns OK.
     */
    private String mApprovalReason;
    private Boolean insuranceCheckState = false;
    /**
     * Keys of requests still in flight. Each listener removes its own key and closes the loading
     * dialog once the map is empty, so a key must be put before its call is made. Only the keys
     * matter; the values are always true.
     */
    private Map<String, Boolean> mTaskMap = new HashMap<String, Boolean>();
    /**
     * One PriceDetail per flight, in flight order. Listeners write prices and fees into it by
     * index, and updatePriceDetail refreshes its passenger counts.
     */
    private List<PriceDetail> mPriceDetailList;
    private TextView mPoundageTitleText;
    /**
     * Insurance choice per category code. A value of the form productCode#productId marks the
     * chosen product, and a null value marks a category the user declined. showInsurance reads it
     * back whenever it rebuilds the rows, and constructBookingParam sends one insurance per
     * non-null entry and passenger.
     */
    private Map<String, String> mSelectedInsruanceProducts = new HashMap<String, String>(0);

    // 正在确认价格的请求和确认出错的请求
    private Set<String> mCabinPriceCheckSet;
    /**
     * Tags of cabin price checks still waiting and of checks that failed. While the first set is
     * non-empty the total is not recomputed and submit is refused. Any entry in the second set
     * keeps blocking submit and the price breakdown.
     */
    private Set<String> mCabinPriceCheckErrorSet;

    // 上传图片回调
    private final Handler mHandler = new Handler() {
        // Runs on the thread that built the activity, because the no-argument Handler binds to the
        // current thread's looper. That is what lets the upload result touch views.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_IMG_DONE:
                    // The loading dialog opened by toUploadFile closes whatever the upload
                    // outcome.
                    dismissLoadingDialog();
                    // On success the JSON in msg.obj must carry fileName and fileUrl. A parse
                    // error leaves the previous file name in place and keeps the preview hidden.
                    if (msg.arg1 == UploadImgUtil.UPLOAD_SUCCESS_CODE) {
                        Toast.makeText(getApplicationContext(), "上传图片成功", Toast.LENGTH_SHORT).show();
                        String jsonString = (String) (msg.obj);
                        try {
                            JSONObject object = new JSONObject(jsonString);
                            mImgFileName = object.getString("fileName");
                            mImgFileUrl = object.getString("fileUrl");
                            findViewById(R.id.show_img).setVisibility(View.VISIBLE);
                            findViewById(R.id.show_img).setOnClickListener(FillNationFlightOrderActivity.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "上传图片失败", Toast.LENGTH_SHORT).show();
                        // A failed upload forgets the file name, so constructBookingParam sends no
                        // image name for this order.
                        mImgFileName = null;
                        findViewById(R.id.show_img).setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * Order matters: initData must fill mFlights and mPriceDetailList before initView draws the
     * headers, and the fee requests below index into both lists. Each flight gets its own service
     * fee request, keyed by its index.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nation_flight_fill_order);
        initData();
        initView();
        // initView has left for the splash screen when nobody is logged in.
        if (isFinishing()) {
            return;
        }
        // The dialog stays up until every key in mTaskMap has been removed by its listener.
        showLoadingDialog();
        // 先获取费用
        for (int i = 0; i < mFlights.size(); i++) {
            // The key is put before the call. The listener parses the same string back as an index
            // into mPriceDetailList, so key 1 updates the second leg's service fee.
            mTaskMap.put(String.valueOf(i), true);
            Flight flight = mFlights.get(i);
            String belongCompanyId = SmeCache.getLoginUser().getBelongCompanyId();
            String airlineCompanyId = flight.getAirlineCompany().getId();
            String cabinCode = flight.getCabin().getCode();
            // Sends the login user's company id, the flight's airline company id, the cabin code
            // and whether the booking is for business.
            FlightController.call(false,
                    ClientService.SmeService.GET_FLIGHT_SERVICE_FEE,
                    new GetServiceFeeListener(i + ""), belongCompanyId, airlineCompanyId,
                    cabinCode, SmeCache.isBusiness());

        }
    }

    /**
     * Only business bookings whose company config enables choosing a project on orders show the
     * tag section and fetch tags. Otherwise the section is hidden and mOrderTags stays empty, so
     * submit asks for no tag.
     */
    private void getOrderTagType() {
        if (SmeCache.isBusiness() && SmeCache.getCompany() != null
                && SmeCache.getCompany().getCompanyConfig().isOpenOrderChooseProject()) {
            mTaskMap.put(GET_TAG, true);
            findViewById(R.id.tag_layout).setVisibility(View.VISIBLE);
            FlightController.call(false, ClientService.SmeService.GET_ORDER_TAG_TYPE,
                    new GetTagListListener(GET_TAG));
        } else {
            findViewById(R.id.tag_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Puts its key before the call. The listener stores and shows the returned categories and then
     * removes the key.
     */
    private void getFlightInsurance() {
        mTaskMap.put(GET_FLIGHT_INSURANCE, true);
        GetFlightInsuranceProductsParam param = new GetFlightInsuranceProductsParam();
        param.setBusiness(SmeCache.isBusiness());
        FlightController.call(false,
                ClientService.SmeService.GET_FLIGHT_INSURANCE_PRODUCTS,
                new GetInsuranceListener(GET_FLIGHT_INSURANCE), "flight", param);
    }

    /**
     * Builds the travel rule check for the first leg. It sends type FLIGHT_D, the cabin name as
     * cabin type, the adult par-price discount as text, the departure time in milliseconds as
     * order date and the first leg's order price. Every current passenger is sent with id, source
     * type and certificate. Integer.parseInt throws if the login user id is not numeric.
     */
    private void getFirstTravelRule() {
        FlightCabin cabin = mFlights.get(0).getCabin();
        TravelRuleBookingParam param = new TravelRuleBookingParam();
        param.setType("FLIGHT_D");
        param.setCabinType(cabin.getName());
        param.setCurrentDiscount(Double.toString(cabin.getAdultCabinPrice().getTicketParPriceDiscount()));
        param.setEmployeeId(Integer.parseInt(SmeCache.getLoginUser().getId()));
        param.setFlightId(mFlights.get(0).getId());
        param.setFlightsId(mFlightsIDs.get(0));
        param.setCabinId(cabin.getCabinId());
        param.setOrderDate(mFlights.get(0).getDepDateTime().getTime());
        param.setPrice(String.valueOf(mPriceDetailList.get(0).totalPriceOfPlaceOrder()));
        List<SimplePassenger> passengers = new ArrayList<SimplePassenger>();
        for (Passenger passenger : mFlightPassengers) {
            SimplePassenger simplePassenger = new SimplePassenger();
            simplePassenger.setPassengerId(passenger.getId());
            simplePassenger.setPassengerSourceType(passenger.getSourceType());
            simplePassenger.setCertificateType(passenger.getCertificateType());
            simplePassenger.setCertificateCode(passenger.getCertificateCode());
            passengers.add(simplePassenger);
        }
        param.setPassengers(passengers);
        FlightController.call(false, ClientService.SmeService.TRAVEL_RULE_CHECKING,
                new FirstTravelRuleCheckingListener(GET_FIRST_TRAVEL_RULE), param);
    }

    /**
     * Mirror of getFirstTravelRule for the second leg. It needs at least two flights, two flights
     * ids and two price details, and it forwards the tag to its listener.
     */
    private void getSecondTravelRule(String tag) {
        FlightCabin cabin = mFlights.get(1).getCabin();
        TravelRuleBookingParam param = new TravelRuleBookingParam();
        param.setType("FLIGHT_D");
        param.setCabinType(cabin.getName());
        param.setCurrentDiscount(Double.toString(cabin.getAdultCabinPrice().getTicketParPriceDiscount()));
        param.setEmployeeId(Integer.parseInt(SmeCache.getLoginUser().getId()));
        param.setFlightId(mFlights.get(1).getId());
        param.setFlightsId(mFlightsIDs.get(1));
        param.setCabinId(cabin.getCabinId());
        param.setOrderDate(mFlights.get(1).getDepDateTime().getTime());
        param.setPrice(String.valueOf(mPriceDetailList.get(1).totalPriceOfPlaceOrder()));
        List<SimplePassenger> passengers = new ArrayList<SimplePassenger>();
        for (Passenger passenger : mFlightPassengers) {
            SimplePassenger simplePassenger = new SimplePassenger();
            simplePassenger.setPassengerId(passenger.getId());
            simplePassenger.setPassengerSourceType(passenger.getSourceType());
            simplePassenger.setCertificateType(passenger.getCertificateType());
            simplePassenger.setCertificateCode(passenger.getCertificateCode());
            passengers.add(simplePassenger);
        }
        param.setPassengers(passengers);
        FlightController.call(false, ClientService.SmeService.TRAVEL_RULE_CHECKING,
                new SecondTravelRuleCheckingListener(tag), param);
    }

    /**
     * Second step of the rule-check chain. Its success is the point where the approval screen
     * opens.
     */
    private class SecondTravelRuleCheckingListener implements
            ControllerListener<TravelRuleCheckingResponse> {
        private String tag;

        public SecondTravelRuleCheckingListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void succeed(TravelRuleCheckingResponse response) {
            Logger.e("TravelRuleCheckingListener.succeed() -- start");
            dismissLoadingDialog();
            // The loading dialog shown for the chain closes here, after both legs have answered.
            mSecondTravelRuleCheckingData = response.getData();
            // The approval screen receives the flights. Its reason comes back under
            // REQUEST_APPROVAL_REASON, where onActivityResult builds the booking parameter and
            // books.
            Intent intent = new Intent(FillNationFlightOrderActivity.this,AskForApprovalNationActivity.class);
            intent.putExtra("extra.selected-flights", mFlights);
            startActivityForResult(intent, REQUEST_APPROVAL_REASON);
        }

        @Override
        public void fail(int code, String message, TravelRuleCheckingResponse response) {
            // A failure still stores an object carrying the message, so later reads see an answer
            // rather than null.
            mSecondTravelRuleCheckingData = new TravelRuleCheckingResponse.TravelRuleData();
            mSecondTravelRuleCheckingData.setMessage(message);
            // The toast is shown only while mIsActive is set.
            if (mIsActive) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
            dismissLoadingDialog();
        }

        @Override
        public void occurException(Exception exception) {
            Toast.makeText(getApplicationContext(), R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            Logger.e("exception.getCause is " + exception.getCause());
            dismissLoadingDialog();
        }
    }

    /**
     * First step of the chain. Success stores leg 0's result and immediately checks leg 1, leaving
     * the loading dialog open for the second request.
     */
    private class FirstTravelRuleCheckingListener implements
            ControllerListener<TravelRuleCheckingResponse> {
        private String tag;

        public FirstTravelRuleCheckingListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void succeed(TravelRuleCheckingResponse response) {
            Logger.e("TravelRuleCheckingListener.succeed() -- start");
            mFirstTravelRuleCheckingData = response.getData();
            getSecondTravelRule(tag);
        }

        @Override
        public void fail(int code, String message, TravelRuleCheckingResponse response) {
            // On failure the chain ends here and the second leg is never checked.
            mFirstTravelRuleCheckingData = new TravelRuleCheckingResponse.TravelRuleData();
            mFirstTravelRuleCheckingData.setMessage(message);
            if (mIsActive) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
            dismissLoadingDialog();
        }

        @Override
        public void occurException(Exception exception) {
            Toast.makeText(getApplicationContext(), R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            Logger.e("exception.getCause is " + exception.getCause());
            dismissLoadingDialog();
        }
    }

    /**
     * Called by UploadImgUtil on the upload thread. The result is packed into a pooled Message and
     * posted, so mHandler handles it on the main thread.
     */
    public void onUploadDone(int responseCode, String message) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_IMG_DONE;
        msg.arg1 = responseCode;
        msg.obj = message;
        mHandler.sendMessage(msg);

    }

    @Override
    public void initUpload(int fileSize) {

    }

    @Override
    public void onUploadProcess(int uploadSize) {

    }

    /**
     * Picks up two hand-offs left in SmeCache by other screens: edited passengers, and a business
     * trip chosen on the apply screen. Each is cleared after use so a later resume does not apply
     * it twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Set<Passenger> selectedPassenger = SmeCache.getUpdateSelectedPassengers();
        if (selectedPassenger != null && !selectedPassenger.isEmpty()) {
            // Each edited passenger replaces every entry equal to it under Passenger.equals.
            // Edited passengers not already in the list are ignored.
            for (Passenger p1 : selectedPassenger) {
                for (Passenger p2 : mFlightPassengers) {
                    if (p1.equals(p2)) {
                        // indexOf returns the first equal entry, which is p2 itself unless an
                        // earlier entry is also equal.
                        int index = mFlightPassengers.indexOf(p2);
                        // set on an ArrayList does not change its structure, so writing during the
                        // for-each does not raise a ConcurrentModificationException.
                        mFlightPassengers.set(index, p1);
                    }
                }
            }
            mPassengerListAdapter.setData(mFlightPassengers);
            mPassengerListAdapter.notifyDataSetChanged();
            // Empties the set and stores it back, so the same edits are not applied again on the
            // next resume.
            selectedPassenger.clear();
            SmeCache.setUpdateSelectedPassengers(selectedPassenger);
        }
        // A chosen code means the apply screen has returned. Its number fills the field, and its
        // passengers, when present, replace the whole passenger list before counts, insurance and
        // total are refreshed.
        String oa_wipe_code = SmeCache.getChosenOa_wipe_code();
        if (!TextUtils.isEmpty(oa_wipe_code)) {
            mApplyNumber = oa_wipe_code;
            mApplyNumberEdit.setText(oa_wipe_code);
            List<Passenger> applyPassengers = SmeCache.getApplyPassengers();
            if (applyPassengers != null) {
                mFlightPassengers.clear();
                mFlightPassengers.addAll(applyPassengers);
            }
            mPassengerListAdapter.setData(mFlightPassengers);
            mPassengerListAdapter.notifyDataSetChanged();
             updatePassengerDivider();
             // updatePriceDetail must run before showInsurance and updateTotalPriceText, because
             // both read the passenger counts it sets.
             updatePriceDetail();
             showInsurance();
             updateTotalPriceText();
            SmeCache.setChosenOa_wipe_code(null);
            SmeCache.setApplyPassengers(null);
        }
    }

    private void updatePassengerDivider() {
    }

    /**
     * Receives one flight's service fee. The tag is the flight index as text and selects the
     * PriceDetail to update.
     */
    private class GetServiceFeeListener implements ControllerListener<GetFlightServiceFeeResponse> {

        private String tag;

        public GetServiceFeeListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void succeed(GetFlightServiceFeeResponse response) {
            // The key is removed first, and the follow-up calls below add their own keys. As a
            // result, the check at the end closes the dialog only when nothing else is pending.
            mTaskMap.remove(tag);
            // The fee is stored on the matching leg; for tag 1 the second PriceDetail gets it.
            double serviceFee = response.getData().getValue();
            PriceDetail p = mPriceDetailList.get(Integer.parseInt(tag));
            p.setServiceFee(serviceFee);
            // Every fee success repeats the cabin price check, the tag lookup and, when allowed,
            // the insurance lookup. The repeats reuse the same fixed keys.
            checkCabinPrice();
            getOrderTagType();
            if (SmeCache.isBusiness()) {
                // Business users whose insurance method is must-not-buy get no insurance request.
                // Personal bookings always get one.
                if (SmeCache.getLoginUser().getInsuranceMethod() != INSURANCE_MUST_NOT_BUY) {
                    getFlightInsurance();
                } else {
                    if (mTaskMap.size() == 0) {
                        dismissLoadingDialog();
                    }
                }
            } else {
                getFlightInsurance();
            }
            if (mTaskMap.size() == 0) {
                dismissLoadingDialog();
            }
        }

        @Override
        public void fail(int code, String message, GetFlightServiceFeeResponse data) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
                    .show();
            // A failed fee disables the submit view.
            mSubmitButton.setEnabled(false);
            mTaskMap.remove(tag);
            if (mTaskMap.size() == 0) {
                dismissLoadingDialog();
            }
        }

        @Override
        public void occurException(Exception exception) {
            Toast.makeText(getApplicationContext(),
                    R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            Logger.e("exception.getCause is " + exception.getCause());
            mSubmitButton.setEnabled(false);
            mTaskMap.remove(tag);
            if (mTaskMap.size() == 0) {
                dismissLoadingDialog();
            }
        }
    }

    /**
     * Loads the order tags that fill the tag section and mOrderTags.
     */
    private class GetTagListListener implements ControllerListener<GetOrderTagResponse> {

        private String tag;

        public GetTagListListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void succeed(GetOrderTagResponse data) {
            // The UI and mOrderTags change only while the activity is active. The key is removed
            // either way, so the dialog can still close.
            if (mIsActive) {
                mOrderTags.clear();
                List<OrderTag> tags = data.getData();
                if (tags != null && !tags.isEmpty()) {
                    // The loop variable shadows the tag key field inside the loop. After the loop,
                    // tag again means the String key that is removed from mTaskMap.
                    for (OrderTag tag : tags) {
                        // 要的是用户可选的值的，并且不是部门的属性
                        if (tag.getSelectableValues() != null && !tag.getSelectableValues().isEmpty() && !tag.getName().equals("部门")) {
                            mOrderTags.add(tag);
                        }
                    }
                }
                // With no usable tag the section is hidden and mOrderTags stays empty, so submit
                // asks for no tag.
                if (mOrderTags.size() > 0) {
                    findViewById(R.id.tag_layout).setVisibility(View.VISIBLE);
                    mTagListView.setData(mOrderTags);
                } else {
                    findViewById(R.id.tag_layout).setVisibility(View.GONE);
                }
            }
            mTaskMap.remove(tag);
            if (mTaskMap.size() == 0) {
                dismissLoadingDialog();
            }
        }

        @Override
        public void fail(int code, String message, GetOrderTagResponse data) {
            findViewById(R.id.tag_layout).setVisibility(View.GONE);
            if (mIsActive) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
            mTaskMap.remove(tag);
            if (mTaskMap.size() == 0) {
                dismissLoadingDialog();
            }
        }

        @Override
        public void occurException(Exception exception) {
            Toast.makeText(getApplicationContext(), R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            findViewById(R.id.tag_layout).setVisibility(View.GONE);
            Logger.e("exception.getCause is " + exception.getCause());
            mTaskMap.remove(tag);
            if (mTaskMap.size() == 0) {
                dismissLoadingDialog();
            }
        }
    }

    /**
     * Handles the single cabin price request sent by checkCabinPrice. Its reply carries one price
     * entry per flight.
     */
    private class CheckCabinPriceListener implements ControllerListener<NationFlightCheckPriceResponse> {
        private String tag;
        private int index;

        public CheckCabinPriceListener(String tag, int index) {
            this.tag = tag;
            this.index = index;
        }

        @Override
        public void succeed(NationFlightCheckPriceResponse response) {
            NationFlightCheckPriceResponse.DataEntity entity = response.getData();
            // The reply is read by flight position, so entry 0 fills leg 0 and entry 1 fills leg
            // 1.
            for (int i = 0; i < mFlights.size(); i++) {
                NationFlightCheckPriceResponse.CabinPrices priceResponse = entity.get(i);
                PriceDetail p = mPriceDetailList.get(i);
                // Ticket prices come per passenger type. Airport fee, fuel surcharge and vendor
                // commission are taken from the adult price only.
                p.setAdultPrice(priceResponse.getAdultPrice().getTicketPrice());
                p.setChildPrice(priceResponse.getChildPrice().getTicketPrice());
                p.setBabyPrice(priceResponse.getBabyPrice().getTicketPrice());
                p.setAirportConstructionFee(priceResponse.getAdultPrice().getAirportConstructionFee());
                p.setFuelSurcharge(priceResponse.getAdultPrice().getFuelSurcharge());
                p.setAdultTieHangPoundage(priceResponse
                        .getAdultPrice().getCommissionChargeFromVendor());
                // The poundage row appears when a leg has both an adult price and a vendor
                // commission, and a later qualifying leg overwrites the title. The title is the
                // poundage label followed by the commission formatted by PriceDiscountFormat
                // inside (￥…).
                if (p.getAdultPrice() > 0.0 && p.getAdultTieHangPoundage() > 0.0) {
                    mPoundageLayout.setVisibility(View.VISIBLE);
                    StringBuilder builder = new StringBuilder();
                    builder.append(getResources().getString(R.string.poundage)).append("(￥")
                            .append(PriceDiscountFormat.getPrice(p.getAdultTieHangPoundage())).append(")");
                    mPoundageTitleText.setText(builder);
                    mPoundageDescLinkTextView.setVisibility(View.VISIBLE);
                }
            }
            // Emptying the pending set is what lets updateTotalPriceText below recompute the total
            // and lets submit go ahead.
            mCabinPriceCheckSet.remove(tag);
            mTaskMap.remove(tag);
            if (mTaskMap.size() == 0) {
                dismissLoadingDialog();
            }
            updatePriceDetail();
            updateTotalPriceText();
        }

        @Override
        public void fail(int code, String message, NationFlightCheckPriceResponse dataEntity) {
            if (mIsActive) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
            mCabinPriceCheckSet.remove(tag);
            // A failed check is remembered in the error set, which keeps submit and the price
            // breakdown blocked.
            mCabinPriceCheckErrorSet.add(tag);
            mTaskMap.remove(tag);
            if (mTaskMap.size() == 0) {
                dismissLoadingDialog();
            }
            updatePriceDetail();
            updateTotalPriceText();
        }

        @Override
        public void occurException(Exception exception) {
            Toast.makeText(getApplicationContext(), R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            Logger.e("exception.getCause is " + exception.getCause());
            mCabinPriceCheckSet.remove(tag);
            mCabinPriceCheckErrorSet.add(tag);
            mTaskMap.remove(tag);
            if (mTaskMap.size() == 0) {
                dismissLoadingDialog();
            }
            updatePriceDetail();
            updateTotalPriceText();
        }
    }

    /**
     * Sends one price check for the whole order, keyed as check-cabin-price-0 in both the pending
     * set and mTaskMap.
     */
    private void checkCabinPrice() {

        int index = 0;
        String tag = CHECK_CABIN_PRICE + "-" + index;

        mCabinPriceCheckSet.add(tag);
        mTaskMap.put(CHECK_CABIN_PRICE + "-" + index, true);
        Flight flight1 = mFlights.get(index);
        NationFlightCheckCabinPriceParam param=new NationFlightCheckCabinPriceParam();
        param.setFlightsId(mFlightsIDs.get(index));
        param.setFlightId(flight1.getId());
        param.setEmployeeId(SmeCache.getLoginUser().getId());
        param.setCabinCode(flight1.getCabin().getCode());
        param.setCabinId(flight1.getCabin().getCabinId());
        // A second flight's cabin id rides in the same request; with one flight, only the first
        // cabin is checked.
        if (mFlights.size() == 2) {
            param.setCabinId2( mFlights.get(1).getCabin().getCabinId());
        }
        // The civil-servant flag travels with the check.
        param.setCivilServants(mIsCivilServants);
        FlightController.call(false, ClientService.SmeService.CHECK_NATION_FLIGHT_CABIN_PRICE,
                new CheckCabinPriceListener(tag, index), param);
    }

    private class GetInsuranceListener implements ControllerListener<FlightInsuranceResponse> {

        private String tag;

        public GetInsuranceListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void succeed(FlightInsuranceResponse response) {
            Logger.e("GetInsuranceListener.succeed() -- start");
            // Stores the categories and redraws in order: counts first, then the insurance rows,
            // then the total.
            mInsruanceCategories = response.getData();
            updatePriceDetail();
            showInsurance();
            updateTotalPriceText();
            mTaskMap.remove(tag);
            if (mTaskMap.size() == 0) {
                dismissLoadingDialog();
            }
        }

        @Override
        public void fail(int code, String message, FlightInsuranceResponse data) {
            if (mIsActive) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
            mTaskMap.remove(tag);
            if (mTaskMap.size() == 0) {
                dismissLoadingDialog();
            }
        }

        @Override
        public void occurException(Exception exception) {
            Toast.makeText(getApplicationContext(), R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            Logger.e("exception.getCause is " + exception.getCause());
            mTaskMap.remove(tag);
            if (mTaskMap.size() == 0) {
                dismissLoadingDialog();
            }
        }
    }

    /**
     * Orders products by ascending price. showInsurance uses it to pick the cheapest product when
     * no default applies.
     */
    final Comparator<InsuranceProduct> priorityComparator =
            new Comparator<InsuranceProduct>() {
                @Override
                public int compare(InsuranceProduct ip1, InsuranceProduct ip2) {
                    return Double.compare(ip1.price, ip2.price);
                }
            };

    /**
     * Rebuilds the insurance section from mInsruanceCategories and mSelectedInsruanceProducts. For
     * each category it keeps the user's earlier choice; failing that it picks the first product
     * marked PRESENT or NEED, and failing that the cheapest. The chosen products are then given to
     * every PriceDetail. Without categories the section is hidden.
     */
    private void showInsurance() {
        if (mInsruanceCategories != null && mInsruanceCategories.length != 0) {
            insuranceCheckState = true;
            mPlaceOrderInsuranceParentLayout.setVisibility(View.VISIBLE);
            // Rows are recreated on every call, so the click handlers always close over the
            // current products and views.
            mPlaceOrderInsuranceLayout.removeAllViews();
            final LayoutInflater inflater = LayoutInflater.from(this);
            // Selections are cleared first and set again at the end, so a category the user
            // declines drops out of every leg.
            for (PriceDetail p : mPriceDetailList) {
                p.setSelectedInsruanceProducts(null);
            }
            // Keyed by category display name, in category order. The price breakdown and the
            // confirm dialog print these names.
            final Map<String, InsuranceProduct> selectedInsuranceProductsTmp = new LinkedHashMap<String, InsuranceProduct>(0);
            for (int categoryIndex = 0; categoryIndex < mInsruanceCategories.length; categoryIndex++) {
                final String code = mInsruanceCategories[categoryIndex].code;
                final String name = mInsruanceCategories[categoryIndex].name;
                final View insurancePrice = inflater.inflate(R.layout.flight_insurance_type_item, null);
                ((TextView) insurancePrice.findViewById(R.id.insurance_title)).setText(name);
                final List<InsuranceProduct> displayList = new ArrayList<InsuranceProduct>(0);
                final InsuranceProduct[] insuranceProducts = mInsruanceCategories[categoryIndex].insuranceProducts;
                // A category with no products is skipped: its row is inflated but never added, and
                // no choice is stored for it.
                if (insuranceProducts.length == 0) {
                    continue;
                }
                InsuranceProduct selectedInsuranceProduct = null;
                boolean selected = false;

                // Restores an earlier choice for this category code. A null value means the user
                // picked 不购买, and the category stays unchosen. Otherwise the product code before #
                // must match one of the current products.
                if (mSelectedInsruanceProducts != null) {
                    for (Map.Entry<String, String> entry : mSelectedInsruanceProducts.entrySet()) {
                        if (entry.getKey().equals(code)) {
                            if (entry.getValue() == null) {
                                selected = true;
                                break;
                            }
                            for (int i = 0; i < insuranceProducts.length; i++) {
                                // Example: a stored value of P1#42 gives product code P1. If no
                                // current product has code P1, nothing is selected and selected
                                // stays false.
                                String productCode = entry.getValue().split("#")[0];
                                if (productCode.equals(insuranceProducts[i].code)) {
                                    selectedInsuranceProduct = insuranceProducts[i];
                                    selected = true;
                                }
                            }
                        }
                    }
                }

                // Default pick: walk the products in server order and stop at the first whose
                // buyMethod is PRESENT or NEED. displayList collects the products walked, so if
                // none qualifies it holds them all.
                if (!selected && selectedInsuranceProduct == null) {
                    for (int i = 0; i < insuranceProducts.length; i++) {
                        displayList.add(insuranceProducts[i]);
                        if (insuranceProducts[i].buyMethod != null && (insuranceProducts[i].buyMethod
                                .equals("PRESENT") || insuranceProducts[i].buyMethod.equals("NEED"))) {
                            selectedInsuranceProduct = insuranceProducts[i];
                            break;
                        }
                    }
                }
                // When no default is found, the cheapest product wins. Example: prices 30, 20 and
                // 50 with no PRESENT or NEED product give the 20 product.
                if (!selected && selectedInsuranceProduct == null) {
                    Collections.sort(displayList, priorityComparator);
                    selectedInsuranceProduct = displayList.get(0);
                }
                final TextView insuranceDescLinkTextView = (TextView) insurancePrice.findViewById(R.id.insurance_des_link);
                final TextView insurancePriceTextView = (TextView) insurancePrice.findViewById(R.id.insurance_price);
                // Null here only when the user declined this category. In that case no price, no
                // link and no stored choice are shown for it.
                if (selectedInsuranceProduct != null) {
                    insuranceDescLinkTextView.setVisibility(View.VISIBLE);
                    final String descUrl = selectedInsuranceProduct.descUrl;
                    final String productCode = selectedInsuranceProduct.code;
                    insuranceDescLinkTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FillNationFlightOrderActivity.this,
                                    WebInfoActivity.class);
                            // Civil-servant bookings use one fixed explanation page. Other
                            // bookings fill the {categoryCode} and {productCode} placeholders in
                            // the product's descUrl with this category's code and the chosen
                            // product's code.
                            if (mIsCivilServants) {
                                intent.putExtra("EXPLAIN_URL", "http://www.travel-app.example/doc/insurance/purchase/purchase.html");
                            } else {
                                intent.putExtra("EXPLAIN_URL", "http://www.travel-app.example" + descUrl
                                        .replaceAll("\\{categoryCode\\}", code)
                                        .replaceAll("\\{productCode\\}", productCode));
                            }
                            intent.putExtra("WEBVIEW_TYPE", "保险说明");
                            startActivity(intent);
                        }
                    });
                    insurancePriceTextView.setVisibility(View.VISIBLE);
                    String priceText = "";
                    // The count shown is the first leg's total passenger count times two, so three
                    // passengers read x6. With no passengers, only the per-copy price is shown.
                    if (mPriceDetailList.get(0).getTotalCount() > 0) {
                        priceText = "￥" + PriceDiscountFormat.getPrice(selectedInsuranceProduct.price) + "/份 x" + mPriceDetailList.get(0).getTotalCount() * 2;
                    } else {
                        priceText = "￥" + PriceDiscountFormat.getPrice(selectedInsuranceProduct.price) + "/份";
                    }
                    // PRESENT products get 赠送 after the price.
                    if (selectedInsuranceProduct.buyMethod != null && selectedInsuranceProduct.buyMethod.equals("PRESENT")) {
                        priceText += "(赠送)";
                    }
                    insurancePriceTextView.setText(priceText);
                    // Writes the choice back as code#id, so the next rebuild keeps it and
                    // constructBookingParam can send its id.
                    mSelectedInsruanceProducts.put(code, selectedInsuranceProduct.code + "#" + selectedInsuranceProduct.id);
                    selectedInsuranceProductsTmp.put(name, selectedInsuranceProduct);
                }

                final ImageView selectImage = (ImageView) insurancePrice.findViewById(R.id.to_select_img);
                // A selector is offered for personal bookings whose category has more than one
                // product, or whenever the first product's buyMethod is UNDETERMINED.
                if ((!SmeCache.isBusiness() && mInsruanceCategories[categoryIndex].insuranceProducts.length > 1)
                        || (mInsruanceCategories[categoryIndex].insuranceProducts[0] != null && "UNDETERMINED".equals(mInsruanceCategories[categoryIndex].insuranceProducts[0].buyMethod))) {
                    selectImage.setVisibility(View.VISIBLE);
                    insurancePrice.findViewById(R.id.insurance_item_parent_layout).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Dialog items are the products' prices in server order plus a final
                            // 不购买 item. An index below the product count is therefore the same
                            // index in insuranceProducts.
                            final List<String> displayList = new ArrayList<String>(0);

                            for (InsuranceProduct ip : insuranceProducts) {
                                displayList.add("￥" + PriceDiscountFormat.getPrice(ip.price) + "/份");
                            }
                            displayList.add("不购买");
                            String[] priceItems = new String[displayList.size()];
                            displayList.toArray(priceItems);
                            View productView = getLayoutInflater().inflate(
                                    R.layout.insurance_product_select_item, null);
                            DialogUtils.showSingleChoiceDialog(FillNationFlightOrderActivity.this,
                                    name, priceItems,
                                    new android.content.DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Out-of-range indexes, such as -1 when nothing is
                                            // picked, are ignored.
                                            if (which < 0 || which >= displayList.size()) {
                                                return;
                                            }
                                            final TextView productPrice = (TextView) productView
                                                    .findViewById(R.id.product_price);
                                            // Picking a product stores code#id. Picking 不购买 stores
                                            // null, so showInsurance keeps this category unchosen.
                                            if (!displayList.get(which).equals("不购买")) {
                                                mSelectedInsruanceProducts.put(code, insuranceProducts[which].code + "#" + insuranceProducts[which].id);
                                                // showInsurance below rebuilds every row, so this
                                                // text is replaced by the rebuilt one.
                                                final String text = mPriceDetailList.get(0).getTotalCount() > 0
                                                        ? "￥" + PriceDiscountFormat.getPrice(insuranceProducts[which].price) + "/份 x"
                                                        + mPriceDetailList.get(0).getTotalCount() : "￥" + PriceDiscountFormat.getPrice(insuranceProducts[which].price) + "/份";
                                                insurancePriceTextView.setText(text);
                                                insurancePriceTextView.setVisibility(View.VISIBLE);
                                                insuranceDescLinkTextView.setVisibility(View.VISIBLE);
                                            } else {
                                                mSelectedInsruanceProducts.put(code, null);
                                                insurancePriceTextView.setVisibility(View.GONE);
                                                insuranceDescLinkTextView.setVisibility(View.GONE);
                                            }
                                            productPrice.setTextColor(getResources().getColor(
                                                    R.color.header_blue_color));
                                            dialog.dismiss();
                                            // Rebuilding refreshes the per-leg selections before
                                            // the total is recomputed.
                                            showInsurance();
                                            updateTotalPriceText();
                                        }
                                    }, 0).show();
                        }
                    });
                }
                mPlaceOrderInsuranceLayout.addView(insurancePrice);
            }
            // Every leg receives the same map instance.
            for (PriceDetail p : mPriceDetailList) {
                p.setSelectedInsruanceProducts(selectedInsuranceProductsTmp);
            }
        } else {
            mPlaceOrderInsuranceParentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the flights and their ids from the launching intent and creates one PriceDetail per
     * flight. The launching intent must carry both extras with these list types.
     */
    private void initData() {
        // Mode 0 is Context.MODE_PRIVATE.
        mSp = getSharedPreferences("history_strs", 0);
        mFlights = (ArrayList<Flight>) getIntent().getSerializableExtra(
                "extra.selected-flights");
        mFlightsIDs = (ArrayList<String>) getIntent().getSerializableExtra(
                "flights_ids");
        mIsCivilServants = FlightCache.isCivilServants();
        mPriceDetailList = new ArrayList<>();
        mCabinPriceCheckSet = new HashSet<String>();
        mCabinPriceCheckErrorSet = new HashSet<String>();
        int size = mFlights.size();
        for (int i = 0; i < size; i++) {
            mPriceDetailList.add(new PriceDetail());
        }
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.Bartitle_complete_order);
    }

    /**
     * Draws one header per flight. Then, if someone is logged in, it wires the passenger list,
     * price frame, insurance and settlement views and seeds the passenger list. Without a
     * logged-in user it opens SplashActivity and finishes before any of that wiring.
     */
    private void initView() {
        mPassengerListAdapter = new FlightPassengerListAdapter(this);
        LinearLayout root = (LinearLayout) findViewById(R.id.root);
        int count = mFlights.size();
        for (int i = 0; i < count; i++) {
            Flight flight = mFlights.get(i);
            LinearLayout newGroup = (LinearLayout) getLayoutInflater().inflate(R.layout.flight_information_head, root, false);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) newGroup.getLayoutParams();
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.first_level_lr_padding);
            // Inserting at position i keeps the headers at the top of root, in flight order, ahead
            // of the layout's own children.
            root.addView(newGroup, i);
            ImageView ticketTypeImage = (ImageView) newGroup.findViewById(R.id.ticket_type);
            ticketTypeImage.setVisibility(View.GONE);
            ticketTypeImage.setImageResource(i == 0 ? R.drawable.ic_to : R.drawable.ic_return);

            // 重要信息 航空公司 航班号
            TextView filghtText = (TextView) newGroup.findViewById(R.id.flight_num);
            // Shows the airline name and flight code, or empty text when the flight has no airline
            // company.
            filghtText.setText(flight.getAirlineCompany() == null ? "" : flight.getAirlineCompany().getName() + " " + flight.getCode());

            // 飞机型号
            TextView airlineTypeText = (TextView) newGroup.findViewById(R.id.airline_type);
            airlineTypeText.setText(flight.getAirplaneType() == null ? "" : flight.getAirplaneType().getDescription());

            ((TextView)newGroup.findViewById(R.id.flight_base_info)).setText(flight.getAirlineCompany().getName() +  flight.getCode()+DateFormatUtils.format(flight.getDepDateTime(), " MM月dd日 E"));

            String airline_company_logo_url = String
                    .format("%1$s/flight/airline_company_logo/%2$s.png", "http://www.travel-app.example",
                            flight.getAirlineCompany().getCode());
            // The logo is cached in memory and on disc by Universal Image Loader.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisc(true)
                    .build();
            ImageLoader.getInstance().displayImage(airline_company_logo_url, (ImageView) findView(R.id.img_company_logo), options);

            ((TextView)newGroup.findViewById(R.id.from_time_text)).setText(DateFormatUtils.format(flight.getDepDateTime(), "HH:mm"));
            ((TextView)newGroup.findViewById(R.id.to_time_text)).setText(DateFormatUtils.format(flight.getArrDateTime(), "HH:mm"));
            ((TextView)newGroup.findViewById(R.id.from_station_text)).setText(
                    flight.getDepAirport().getShortName() + flight.getDepTerminal());
            ((TextView)newGroup.findViewById(R.id.to_station_text))
                    .setText(flight.getArrAirport().getShortName() + flight.getArrTerminal());

            ((TextView) newGroup.findViewById(R.id.start_date)).setText(DateFormatUtils.format(flight.getDepDateTime(), "yyyy-MM-dd"));
            ((TextView) newGroup.findViewById(R.id.airline_type)).setText(flight.getAirplaneType()==null?"":flight.getAirplaneType().getDescription());
            ((TextView) newGroup.findViewById(R.id.duration_text))
                    .setText(StringUtils.convertDurationDesc(flight.getArrDateTime().getTime() - flight.getDepDateTime().getTime()));
            // 舱位
            ((TextView) newGroup.findViewById(R.id.train_number)).setText(flight.getCabin().getName());
        }
        // This check comes after the headers are drawn. onCreate then sees isFinishing() and skips
        // the fee requests.
        if (SmeCache.getLoginUser() == null) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }
        if (mIsCivilServants) {
            findViewById(R.id.civil_servants_info_layout).setVisibility(
                    View.VISIBLE);
            // Card settlement is assumed when no choice has been saved. The saved name, or an
            // empty text, fills the settlement field, and an empty field blocks submit.
            mIsCivilServantsCard = mSp.getBoolean(
                    LAST_SELECTED_SETTLEMENT_TYPE_IS_BANK, true);
            String str = mSp.getString(LAST_SELECTED_BANK_OR_COMPANY_NAME, "");
            ((TextView) findViewById(R.id.settlement_type_select))
                    .setText(str);
            findViewById(R.id.civil_servants_info_select_layout)
                    .setOnClickListener(this);
        }
        NoScrollableListView listView = (NoScrollableListView) findViewById(R.id.flight_passenger_list);
        listView.setAdapter(mPassengerListAdapter);
        mTagListView = (OrderTagListView) findViewById(R.id.tag_list);

        // Tapping the total closes an open breakdown, or otherwise asks openPriceDetail to open
        // it. openPriceDetail refuses while prices are pending or have failed.
        findViewById(R.id.totalPriceFrame).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPriceDetailFrame.getVisibility() == View.VISIBLE) {
                            mPriceDetailFrame.setVisibility(View.GONE);
                            mPriceDetailLabel.setCompoundDrawablesWithIntrinsicBounds(
                                    null, null, getResources().getDrawable(
                                            R.drawable.price_detail_up), null);
                        } else {
                            openPriceDetail();
                        }
                    }
                });
        mTotalPriceText = (TextView) findViewById(R.id.total_price);
        orderBookButton = (OrderBookButton) findViewById(R.id.order_book);
        mSubmitButton = (TextView) findViewById(R.id.book_order);

        findViewById(R.id.choose_passenger_layout).setOnClickListener(this);
        findViewById(R.id.cancel_or_change_action_title).setOnClickListener(this);
        mPlaceOrderInsuranceParentLayout = (RelativeLayout) findViewById(R.id.place_order_insurance_parent_layout);
        mPlaceOrderInsuranceLayout = (LinearLayout) findViewById(R.id.place_order_insurance_layout);
        mResignInsuranceLayout = findViewById(R.id.resign_insurance_parent_layout);
        mResignInsuranceDescLinkTextView = (TextView) findViewById(R.id.resign_insurance_des_link);
        mResignInsuranceDescLinkTextView.setOnClickListener(this);

        mPoundageLayout = findViewById(R.id.poundage_parent_layout);
        mPoundageTitleText = (TextView) findViewById(R.id.poundage_title);
        mPoundageDescLinkTextView = (TextView) findViewById(R.id.poundage_des_link);
        mPoundageDescLinkTextView.setOnClickListener(this);

        mSubmitButton.setOnClickListener(this);

        // Draws the total once before any reply arrives.
        updateTotalPriceText();
        ((CheckBox) findViewById(R.id.resign_insurance_check))
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Only personal bookings or user-decides accounts change the insurance
                        // state here. Must-buy accounts just get a toast.
                        if (!SmeCache.isBusiness() || SmeCache.getLoginUser().getInsuranceMethod() == INSURANCE_USR_DECIDE) {
                            insuranceCheckState = isChecked;
                            updatePriceDetail();
                            updateTotalPriceText();
                        } else if (SmeCache.isBusiness() && SmeCache.getLoginUser().getInsuranceMethod() == INSURANCE_MUST_BUY) {
                            showToast(R.string.insurance_must_buy_des);
                        }
                    }
                });
        mPriceDetailFrame = (LinearLayout) findViewById(R.id.priceDetailFrame);
        mPriceDetailLabel = (TextView) findViewById(R.id.priceDetailLabel);
        mTravelPurposeEditText = (EditText) findViewById(R.id.purpose_edit);

        // Without an OA wipe code, the login user is seeded as the only passenger: an adult of
        // source type EMPLOYEE. Counts, insurance and total are then drawn for that one passenger.
        if (SmeCache.getOa_wipe_code() == null) {
            Passenger passenger = new Passenger();
            passenger.setId(SmeCache.getLoginUser().getId());
            passenger.setName(SmeCache.getLoginUser().getName());
            passenger.setCertificateType(SmeCache.getLoginUser().getCertificateType());
            passenger.setCertificateCode(SmeCache.getLoginUser().getCertificateCode());
            passenger.setSourceType("EMPLOYEE");
            passenger.setMobile(SmeCache.getLoginUser().getMobile());
            passenger.setType(PASSENGER_TYPE_ADULT);
            mFlightPassengers.clear();
            mFlightPassengers.add(passenger);
            mPassengerListAdapter.setData(mFlightPassengers);
            mPassengerListAdapter.notifyDataSetChanged();
            updatePassengerDivider();
            updatePriceDetail();
            showInsurance();
            updateTotalPriceText();
        }
        // Business bookings show the apply number field, prefilled with the cached OA wipe code,
        // and the choose-apply entry.
        if (SmeCache.isBusiness()) {
            findViewById(R.id.apply_number_layout).setVisibility(View.VISIBLE);
            mApplyNumberEdit = (EditText) findViewById(R.id.apply_number_edit);
            mApplyNumberEdit.setText(SmeCache.getOa_wipe_code());
            mApplyNumber = SmeCache.getOa_wipe_code();
            mApplyNumberEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text is ignored, so clearing the field keeps the last number in
                    // mApplyNumber.
                    if (!TextUtils.isEmpty(s)) {
                        mApplyNumber = s.toString();
                    }
                }
            });
            // Choose-apply is offered only when no wipe code is cached and the return type is not
            // 2.
            findView(R.id.flight_choose_apply).setVisibility(SmeCache.getOa_wipe_code() == null && FlightCache.getReturnType() != 2 ? View.VISIBLE : View.GONE);
            findView(R.id.flight_choose_apply).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FillNationFlightOrderActivity.this, ChooseApplyActivity.class);
                    ChooseApplyParam param = new ChooseApplyParam();
                    param.setStartTime(DateFormatUtils.format(FlightCache.getStartC(), "yyyy-MM-dd"));
                    param.setFromCity(FlightCache.getFromCity().getName());
                    param.setToCity(FlightCache.getToCity().getName());
                    param.setOrderType("FLIGHT");
                    param.setRound(FlightCache.getReturnType() == 2 ? "true" : "false");
                    param.setKeyWords(mApplyNumber);
                    // The apply search uses the first passenger's id, or the login user's id when
                    // the list is empty.
                    param.setEmployeeId(mFlightPassengers.size() > 0 ? mFlightPassengers.get(0).getId() : SmeCache.getLoginUser().getId());
                    // A copy of the current passengers is left in SmeCache; onResume swaps it back
                    // in when a wipe code returns.
                    SmeCache.setApplyPassengers(new ArrayList<>(mFlightPassengers));
                    intent.putExtra("CHOOSE_APPLY_PARAM_EXTRA",
                            param);
                    startActivity(intent);
                }
            });

        } else {
            findViewById(R.id.apply_number_layout).setVisibility(View.GONE);
        }

    }

    /**
     * Resets and recounts adults, babies and children on every leg from the adapter's passengers.
     * Example: two ADULT and one CHILD give every leg adult 2, child 1 and baby 0. An empty or
     * null list leaves all counts at zero.
     */
    private void updatePriceDetail() {
        List<Passenger> passengers = mPassengerListAdapter.getData();
        for (PriceDetail p : mPriceDetailList) {
            p.clearCount();
            if (passengers != null && !passengers.isEmpty()) {
                for (Passenger basePassenger : passengers) {
                    if (PASSENGER_TYPE_ADULT.equals(basePassenger.getType())) {
                        p.plusAdultCount();
                    } else if (PASSENGER_TYPE_BABY.equals(basePassenger.getType())) {
                        p.plusBabyCount();
                    } else if (PASSENGER_TYPE_CHILD.equals(basePassenger.getType())) {
                        p.plusChildCount();
                    }
                }
            }
        }

    }

    /**
     * Binds each passenger to a row showing name, certificate label, masked number and a delete
     * button.
     */
    private class FlightPassengerListAdapter extends
            BaseListAdapter<Passenger> {

        private FlightPassengerListAdapter(Context ctx) {
            super(ctx);
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the ViewHolder stored as the tag of a recycled row.
            ViewHolder holder = (ViewHolder) (convertView != null ? convertView
                    .getTag() : null);
            if (convertView == null) {
                convertView = FillNationFlightOrderActivity.this.getLayoutInflater().inflate(
                        R.layout.flight_passenger_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            Passenger item = (Passenger) getItem(position);
            holder.mPassengerName.setText(item.getName());
            holder.mIdType.setText(item.getCertificateType());
            // IDENTITY_CARD, PASSPORT and OTHERS get their string labels. Any other type,
            // including NONE, gets the label 生日.
            if ("IDENTITY_CARD".equals(item.getCertificateType())) {
                holder.mIdType.setText(R.string.identity_card);
            } else if ("PASSPORT".equals(item.getCertificateType())) {
                holder.mIdType.setText(R.string.passport);
            } else if ("OTHERS".equals(item.getCertificateType())) {
                holder.mIdType.setText(R.string.identity_other);
            } else {
                holder.mIdType.setText("生日");
            }
            // Identity card numbers are masked with privacyProctectIdNo and other codes with
            // privacyProctectOtherCode. NONE shows the birthday instead of a code.
            if (!"NONE".equals(item.getCertificateType())) {
                if ("IDENTITY_CARD".equals(item.getCertificateType())) {
                    holder.mIdNo.setText(Util.privacyProctectIdNo(item.getCertificateCode()));
                } else {
                    holder.mIdNo.setText(Util.privacyProctectOtherCode(item.getCertificateCode()));
                }
            } else {
                holder.mIdNo.setText(item.getBirthday());
            }

            // The listener removes by the position bound with this row, then redraws the list,
            // counts, insurance and total.
            holder.mDeleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.w("onClick() -- start");
                    mFlightPassengers.remove(position);
                    mPassengerListAdapter.setData(mFlightPassengers);
                    mPassengerListAdapter.notifyDataSetChanged();
                    updatePriceDetail();
                    showInsurance();
                    updateTotalPriceText();
                    updatePassengerDivider();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private TextView mPassengerName;
            private TextView mIdType;
            private TextView mIdNo;
            private ImageButton mDeleteButton;

            public ViewHolder(View convertView) {
                mPassengerName = (TextView) convertView
                        .findViewById(R.id.passenger_name_text);
                mIdType = (TextView) convertView
                        .findViewById(R.id.passenger_id_type_name);
                mIdNo = (TextView) convertView
                        .findViewById(R.id.passenger_id_no);
                mDeleteButton = (ImageButton) convertView
                        .findViewById(R.id.delete_button);
            }
        }
    }

    /**
     * Recomputes only when no cabin price check is pending. Otherwise the text and mTotalPrice
     * keep their old values until a listener calls this again. Example: legs totalling 680 and 720
     * give 1400, formatted into total_price_text.
     */
    private void updateTotalPriceText() {
        if (mCabinPriceCheckSet.isEmpty()) {
            mTotalPrice = 0;
            for (PriceDetail p : mPriceDetailList) {
                mTotalPrice += p.totalPriceOfPlaceOrder();
            }
            mTotalPriceText.setText(getString(R.string.total_price_text,
                    PriceDiscountFormat.getPrice(mTotalPrice)));
        }
    }

    /**
     * Rebuilds the price breakdown from scratch, leg by leg, and shows it when the sum is
     * positive. Nothing happens while a price check is pending or after one has failed.
     */
    private void openPriceDetail() {
        if (!mCabinPriceCheckSet.isEmpty() || !mCabinPriceCheckErrorSet.isEmpty()) {
            return;
        }
        mPriceDetailFrame.removeAllViews();
        int count = mPriceDetailList.size();
        double totalPrice = 0;
        for (int i = 0; i < count; i++) {
            PriceDetail p = mPriceDetailList.get(i);
            totalPrice += p.totalPriceOfPlaceOrder();
            // A leg whose total is not positive gets no header and no rows.
            if (p.totalPriceOfPlaceOrder() > 0) {
                View head = getLayoutInflater().inflate(R.layout.price_detail_header, null);
                TextView headTextView = (TextView) head.findViewById(R.id.header);
                // Leg headers are 去程/回程 for return type 2 and 一程/二程 for type 3. Other types leave
                // the header text as inflated.
                if (FlightCache.getReturnType() == 2) {
                    headTextView.setText(i == 0 ? "去程" : "回程");
                } else if (FlightCache.getReturnType() == 3) {
                    headTextView.setText(i == 0 ? "一程" : "二程");
                }
                mPriceDetailFrame.addView(head);
                // 成人票数
                if (p.getAdultPrice() > 0 && p.getAdultCount() > 0) {
                    // 成人票
                    View adultPrice = getLayoutInflater().inflate(
                            R.layout.price_detail_item, null);
                    TextView adultTicketType = (TextView) adultPrice.findViewById(R.id.ticket_type);
                    TextView adultTicketPrice = (TextView) adultPrice.findViewById(R.id.ticket_price);
                    TextView adultTicketCount = (TextView) adultPrice.findViewById(R.id.ticket_count);
                    adultTicketType.setText("成人票");
                    adultTicketPrice.setText(getString(
                            R.string.total_price_text,
                            PriceDiscountFormat.getPrice(p.getAdultPrice())));
                    adultTicketCount.setText(getString(R.string.count_text, p.getAdultCount()));
                    mPriceDetailFrame.addView(adultPrice);
                }
                if (p.getBabyPrice() > 0 && p.getBabyCount() > 0) {
                    // 婴儿票
                    View babyPrice = getLayoutInflater().inflate(
                            R.layout.price_detail_item, null);
                    TextView babyTicketType = (TextView) babyPrice.findViewById(R.id.ticket_type);
                    TextView babyTicketPrice = (TextView) babyPrice.findViewById(R.id.ticket_price);
                    TextView babyTicketCount = (TextView) babyPrice.findViewById(R.id.ticket_count);
                    babyTicketType.setText("婴儿票");
                    babyTicketPrice.setText(getString(
                            R.string.total_price_text,
                            PriceDiscountFormat.getPrice(p.getBabyPrice())));
                    babyTicketCount.setText(getString(R.string.count_text, p.getBabyCount()));
                    mPriceDetailFrame.addView(babyPrice);
                }
                if (p.getChildPrice() > 0 && p.getChildCount() > 0) {
                    // 儿童票
                    View childPrice = getLayoutInflater().inflate(
                            R.layout.price_detail_item, null);
                    TextView childTicketType = (TextView) childPrice.findViewById(R.id.ticket_type);
                    TextView childTicketPrice = (TextView) childPrice.findViewById(R.id.ticket_price);
                    TextView childTicketCount = (TextView) childPrice.findViewById(R.id.ticket_count);
                    childTicketType.setText("儿童票");
                    childTicketPrice.setText(getString(
                            R.string.total_price_text,
                            PriceDiscountFormat.getPrice(p.getChildPrice())));
                    childTicketCount.setText(getString(R.string.count_text, p.getChildCount()));
                    mPriceDetailFrame.addView(childPrice);
                }
                // The insurance price row appears only while the resign-insurance checkbox is
                // ticked and the leg has a positive insurance price and count.
                if (((CheckBox) findViewById(R.id.resign_insurance_check))
                        .isChecked() && p.getInsurancePrice() > 0 && p.getInsuranceCount() > 0) {
                    // 保险费
                    View insurancePriceView = getLayoutInflater().inflate(
                            R.layout.price_detail_item, null);
                    TextView insurancePriceTextView = (TextView) insurancePriceView.findViewById(R.id.ticket_type);
                    TextView insurancePrice = (TextView) insurancePriceView.findViewById(R.id.ticket_price);
                    TextView insuranceCount = (TextView) insurancePriceView.findViewById(R.id.ticket_count);
                    insurancePriceTextView.setText("保险费");
                    insurancePrice.setText(getString(
                            R.string.total_price_text,
                            PriceDiscountFormat.getPrice(p.getInsurancePrice())));
                    insuranceCount.setText(getString(R.string.count_text, p
                            .getInsuranceCount()));
                    mPriceDetailFrame.addView(insurancePriceView);
                }
                // Adds one row per chosen insurance product, named by category, with the leg's
                // insurance count and a 赠送 mark for PRESENT products.
                if (mPriceDetailList.get(i).getSelectedInsruanceProducts() != null && mPriceDetailList.get(i).getSelectedInsruanceProducts().size() > 0) {

                    for (Map.Entry<String, InsuranceProduct> entry : mPriceDetailList.get(i).getSelectedInsruanceProducts().entrySet()) {
                        String name = entry.getKey();
                        InsuranceProduct ip = entry.getValue();
                        // The price goes through a string and back to a double before formatting;
                        // the value is unchanged.
                        String productInfo = Double.toString(ip.price);
                        View detailpriceView = getLayoutInflater().inflate(
                                R.layout.price_detail_item, null);
                        TextView detailpriceTextView = (TextView) detailpriceView.findViewById(R.id.ticket_type);
                        TextView detailPrice = (TextView) detailpriceView.findViewById(R.id.ticket_price);
                        TextView detailCount = (TextView) detailpriceView.findViewById(R.id.ticket_count);
                        detailpriceTextView.setText(name);
                        detailPrice.setText(getString(
                                R.string.total_price_text,
                                PriceDiscountFormat.getPrice(Double.parseDouble(productInfo))));
                        if (ip.buyMethod != null && ip.buyMethod.equals("PRESENT")) {
                            detailCount.setText(getString(R.string.count_text, mPriceDetailList.get(i).getInsuranceCount()) + "(赠送)");
                        } else {
                            detailCount.setText(getString(R.string.count_text, mPriceDetailList.get(i).getInsuranceCount()));
                        }

                        mPriceDetailFrame.addView(detailpriceView);
                    }
                }
                // The airport construction and fuel rows use their own counts from PriceDetail.
                // The service fee and non-working-time rows use the total passenger count.
                if (p.getAirportConstructionFee() > 0 && p.getAcfCount() > 0) {
                    // 机建费
                    View airportConstructionFee = getLayoutInflater().inflate(
                            R.layout.price_detail_item, null);
                    TextView airportConstructionFeeTextView = (TextView) airportConstructionFee.findViewById(R.id.ticket_type);
                    TextView acfPrice = (TextView) airportConstructionFee.findViewById(R.id.ticket_price);
                    TextView acfCount = (TextView) airportConstructionFee.findViewById(R.id.ticket_count);
                    airportConstructionFeeTextView.setText("机建费");
                    acfPrice.setText(getString(
                            R.string.total_price_text,
                            PriceDiscountFormat.getPrice(p.getAirportConstructionFee())));
                    acfCount.setText(getString(R.string.count_text, p.getAcfCount()));
                    mPriceDetailFrame.addView(airportConstructionFee);
                }
                if (p.getFuelSurcharge() > 0 && p.getFsCount() > 0) {
                    // 燃油附加费
                    View fuelSurcharge = getLayoutInflater().inflate(
                            R.layout.price_detail_item, null);
                    TextView fuelSurchargeTextView = (TextView) fuelSurcharge.findViewById(R.id.ticket_type);
                    TextView fsPrice = (TextView) fuelSurcharge.findViewById(R.id.ticket_price);
                    TextView fsCount = (TextView) fuelSurcharge.findViewById(R.id.ticket_count);
                    fuelSurchargeTextView.setText("燃油附加费");
                    fsPrice.setText(getString(
                            R.string.total_price_text,
                            PriceDiscountFormat.getPrice(p.getFuelSurcharge())));
                    fsCount.setText(getString(R.string.count_text, p.getFsCount()));
                    mPriceDetailFrame.addView(fuelSurcharge);
                }
                if (p.getServiceFee() > 0) {
                    // 服务费
                    View serviceFee = getLayoutInflater().inflate(
                            R.layout.price_detail_item, null);
                    TextView serviceTextView = (TextView) serviceFee.findViewById(R.id.ticket_type);
                    TextView servicePrice = (TextView) serviceFee.findViewById(R.id.ticket_price);
                    TextView serviceCount = (TextView) serviceFee.findViewById(R.id.ticket_count);
                    serviceTextView.setText(R.string.service_fee);
                    servicePrice.setText(getString(
                            R.string.total_price_text,
                            PriceDiscountFormat.getPrice(p.getServiceFee())));
                    serviceCount.setText(getString(R.string.count_text,
                            p.getTotalCount()));
                    mPriceDetailFrame.addView(serviceFee);
                }
                if (p.getNonwokingTimeSurcharge() > 0) {
                    // 非工作时间附加费
                    View nonworking = getLayoutInflater().inflate(
                            R.layout.price_detail_item, null);
                    TextView nonworkingTextView = (TextView) nonworking.findViewById(R.id.ticket_type);
                    TextView nonworkingPrice = (TextView) nonworking.findViewById(R.id.ticket_price);
                    TextView nonworkingCount = (TextView) nonworking.findViewById(R.id.ticket_count);
                    nonworkingTextView.setText(R.string.nonwoking_time_surcharge);
                    nonworkingPrice.setText(getString(
                            R.string.total_price_text,
                            PriceDiscountFormat.getPrice(p.getNonwokingTimeSurcharge())));
                    nonworkingCount.setText(getString(R.string.count_text,
                            p.getTotalCount()));
                    mPriceDetailFrame.addView(nonworking);
                }

                // 手续费
                if (p.getAdultTieHangPoundage() > 0 && p.getAdultCount() > 0) {
                    // Poundage is charged per adult, so its row shows the adult count.
                    View taxPrice = getLayoutInflater().inflate(
                            R.layout.price_detail_item, null);
                    TextView taxPriceTextView = (TextView) taxPrice.findViewById(R.id.ticket_type);
                    TextView tiehangPrice = (TextView) taxPrice.findViewById(R.id.ticket_price);
                    TextView tiehangCount = (TextView) taxPrice.findViewById(R.id.ticket_count);
                    taxPriceTextView.setText(R.string.poundage);
                    tiehangPrice.setText(getString(
                            R.string.total_price_text,
                            PriceDiscountFormat.getPrice(p.getAdultTieHangPoundage())));
                    tiehangCount.setText(getString(R.string.count_text, p.getAdultCount()));
                    mPriceDetailFrame.addView(taxPrice);
                }
            }
        }
        // When every leg totals zero, the frame keeps its previous visibility.
        if (totalPrice > 0) {
            mPriceDetailFrame.setVisibility(View.VISIBLE);
            mPriceDetailLabel.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, getResources().getDrawable(R.drawable.price_detail_down),
                    null);
        }
    }

    /**
     * While a view other than the total frame holds focus, a touch-down closes an open price
     * breakdown and consumes the touch, so that first tap does not reach the view beneath.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null) {
                if (v.getId() != R.id.totalPriceFrame) {
                    if (mPriceDetailFrame.getVisibility() == View.VISIBLE) {
                        mPriceDetailFrame.setVisibility(View.GONE);
                        mPriceDetailLabel.setCompoundDrawablesWithIntrinsicBounds(
                                null, null, getResources().getDrawable(
                                        R.drawable.price_detail_up), null);
                        return true;
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Sends a copy of the current passengers as already selected. The chosen ones come
            // back under REQUEST_ADD_MULTIPLE_PASSENGERS and are appended.
            case R.id.choose_passenger_layout: {
                ArrayList<Passenger> passengers = new ArrayList<Passenger>();
                if (mFlightPassengers != null) {
                    for (Passenger p : mFlightPassengers) {
                        passengers.add(p);
                    }
                }
                Intent intent = new Intent(this,
                        ChoosePassengerActivity.class);
                intent.putExtra("EXTRA_TRAVEL_TYPE", Constant.TRAVEL_TYPE_FLIGHT);
                intent.putExtra("EXTRA_SELECTED_PASSENGER_BEFORE", passengers);
                startActivityForResult(intent, REQUEST_ADD_MULTIPLE_PASSENGERS);
                break;
            }
            case R.id.civil_servants_info_select_layout: {
                showCivilServantsInfoDialog();
                break;
            }
            case R.id.insurance_des_link: {
                Intent intent = new Intent(this, WebInfoActivity.class);
                intent.putExtra("EXPLAIN_URL", mInsuranceDescUrl);
                intent.putExtra("WEBVIEW_TYPE", "保险说明");
                startActivity(intent);
                break;
            }
            // Submit runs its checks in order and stops at the first failure: a price check
            // pending, a price check failed, no passengers, an unchosen tag, an empty adapter
            // list, and a missing civil-servant settlement. Only after all of them is the confirm
            // dialog built.
            case R.id.book_order: {
                if (SmeCache.isBusiness() && (mApplyNumber == null || mApplyNumber.equals(""))) {
                }
                if (!mCabinPriceCheckSet.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "价格确认中，请稍候", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!mCabinPriceCheckErrorSet.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "价格确认出错", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mFlightPassengers == null || mFlightPassengers.isEmpty()) {
                    Toast.makeText(getApplicationContext(),
                            R.string.flight_add_passenger, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                if (!mOrderTags.isEmpty()) {
                    for (OrderTag orderTag : mOrderTags) {
                        // Every kept tag must have a value picked in mTagListView; the toast names
                        // the first one missing.
                        if (orderTag.getSelectableValues().size() > 0
                                && !mTagListView.isSelected(orderTag)) {
                            showToast(getString(R.string.message_select_tag, orderTag.getName()));
                            return;
                        }
                    }
                }
                if (mPassengerListAdapter.getData().size() == 0) {
                    // 没有选择乘机人
                    showToast(R.string.flight_add_passenger);
                    return;
                }

                if (mIsCivilServants
                        && TextUtils.isEmpty(((TextView) findViewById(R.id.settlement_type_select))
                        .getText())) {
                    showToast(R.string.flight_civile_settlement_type);
                    return;
                }
                // Names are joined with 、 and the trailing 、 is dropped. The passenger checks
                // above ensure at least one name, so the builder is not empty when its last
                // character is deleted.
                StringBuilder builder = new StringBuilder();
                for (Passenger passenger : mPassengerListAdapter.getData()) {
                    builder.append(passenger.getName()).append("、");
                }
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                String str = "您预订了";
                builder.deleteCharAt(builder.length() - 1);
                str += builder.toString();
                str += "\n";
                View roundConfirmDialog = LayoutInflater.from(this).inflate(
                        R.layout.flight_confirm_round_order_dialog, null);
                LinearLayout orderLayout = (LinearLayout) roundConfirmDialog
                        .findViewById(R.id.flight_confirm_round_order_layout);
                ((TextView) roundConfirmDialog.findViewById(R.id.flight_confirm_pass))
                        .setText("出行人：" + builder.toString());
                // Adds one ticket block per leg, using the PriceDetail at the same index.
                for (int i = 0; i < mFlights.size(); i++) {
                    Flight flight = mFlights.get(i);
                    PriceDetail priceDetail = mPriceDetailList.get(i);
                    String time = DateFormatUtils.format(
                            flight.getDepDateTime(), "yyyy-MM-dd HH:mm");
                    String place = "从" + flight.getDepAirport().getShortName()
                            + "至" + flight.getArrAirport().getShortName() + " ";
                    str += time + place + flight.getAirlineCompany().getName()
                            + flight.getCode() + "(" + flight.getCabin().getName()
                            + ")机票共" + mPassengerListAdapter.getData().size()
                            + "张，每张机票当前价格为：\n";
                    View ticketLayout = LayoutInflater.from(this).inflate(
                            R.layout.flight_confirm_round_order_item, null);
                    TextView fromTo = (TextView) ticketLayout
                            .findViewById(R.id.flight_confirm_from_to);
                    TextView airLineCompany = (TextView) ticketLayout
                            .findViewById(R.id.flight_confirm_plane);
                    // With two flights, size/2 is 1. Index 0 is labelled 去程 or 一程 and index 1 is
                    // labelled 回程 or 二程; other return types leave the route text as inflated.
                    if (FlightCache.getReturnType() == 2) {
                        fromTo.setText(((i < mFlights.size() / 2) ? "【去程】"
                                : "【回程】")
                                + flight.getDepAirport().getFullName() + "-"
                                + flight.getArrAirport().getFullName());
                    } else if (FlightCache.getReturnType() == 3) {
                        fromTo.setText(((i < mFlights.size() / 2) ? "【一程】"
                                : "【二程】")
                                + flight.getDepAirport().getFullName() + "-"
                                + flight.getArrAirport().getFullName());
                    }

                    // The ticket count is the number of passengers, the same on every leg.
                    airLineCompany.setText(flight.getAirlineCompany().getName()
                            + flight.getCode() + "["
                            + flight.getCabin().getName() + "]  "
                            + mPassengerListAdapter.getData().size() + "张");

                    // Only the adult price fills a row in the ticket block.
                    if (priceDetail.getAdultCount() > 0) {
                        str += getString(R.string.adult_price_detail,
                                PriceDiscountFormat.getPrice(priceDetail.getAdultPrice()),
                                priceDetail.getAdultCount());
                        ((TextView) ticketLayout.findViewById(R.id.flight_adult_price))
                                .setText(getString(R.string.flight_price_detail,
                                        PriceDiscountFormat.getPrice(priceDetail.getAdultPrice()),
                                        priceDetail.getAdultCount()));
                    }
                    if (priceDetail.getChildCount() > 0) {
                        str += getString(R.string.child_price_detail,
                                PriceDiscountFormat.getPrice(priceDetail.getChildPrice()),
                                priceDetail.getChildCount());
                    }
                    if (priceDetail.getBabyCount() > 0) {
                        str += getString(R.string.baby_price_detail,
                                PriceDiscountFormat.getPrice(priceDetail.getBabyPrice()),
                                priceDetail.getBabyCount());
                    }
                    LinearLayout airport = (LinearLayout) ticketLayout
                            .findViewById(R.id.flight_airport_layout);
                    // The airport row is shown when the leg has an airport-fee count, and hidden
                    // otherwise.
                    if (priceDetail.getAcfCount() > 0) {
                        str += getString(R.string.airportConstructionFee_detail,
                                priceDetail.getAirportConstructionFee() + "",
                                priceDetail.getAcfCount());
                        airport.setVisibility(View.VISIBLE);
                        ((TextView) ticketLayout.findViewById(R.id.flight_airport_price))
                                .setText(getString(R.string.flight_price_detail,
                                        priceDetail.getAirportConstructionFee() + "",
                                        priceDetail.getAcfCount()));
                    } else {
                        airport.setVisibility(View.GONE);
                    }
                    if (priceDetail.getFuelSurcharge() > 0 && priceDetail.getFsCount() > 0) {
                        str += getString(R.string.fuelSurcharge, priceDetail.getFuelSurcharge() + "",
                                mPassengerListAdapter.getData().size());
                        ticketLayout.findViewById(R.id.flight_airport_layout).setVisibility(
                                View.VISIBLE);
                        ((TextView) ticketLayout.findViewById(R.id.flight_fuel_price))
                                .setText(getString(R.string.flight_price_detail,
                                        priceDetail.getFuelSurcharge() + "", mPassengerListAdapter
                                                .getData().size()));
                    } else {
                        ticketLayout.findViewById(R.id.flight_fuel_layout).setVisibility(
                                View.GONE);
                    }

                    // Chosen insurance products fill the insure row with the category name and the
                    // price times the leg's total count. Without any product the row is hidden.
                    if (priceDetail.getSelectedInsruanceProducts() != null && priceDetail.getSelectedInsruanceProducts().size() > 0) {

                        for (Map.Entry<String, InsuranceProduct> entry : priceDetail.getSelectedInsruanceProducts().entrySet()) {
                            String name = entry.getKey();
                            InsuranceProduct ip = entry.getValue();
                            String productInfo = Double.toString(ip.price);
                            if (ip.buyMethod != null && ip.buyMethod.equals("PRESENT")) {
                                str += name + " " + PriceDiscountFormat.getPrice(Double.parseDouble(productInfo)) + "元 x" + priceDetail.getTotalCount() + "(赠送)\n";
                            } else {
                                str += name + " " + PriceDiscountFormat.getPrice(Double.parseDouble(productInfo)) + "元 x" + priceDetail.getTotalCount() + "\n";
                            }
                            ticketLayout.findViewById(R.id.flight_insure_layout).setVisibility(View.VISIBLE);
                            TextView flight_insure_name = (TextView) ticketLayout.findViewById(R.id.flight_insure_name);
                            TextView flight_insure_price = (TextView) ticketLayout.findViewById(R.id.flight_insure_price);
                            flight_insure_name.setText(name);
                            flight_insure_price.setText(getString(R.string.flight_price_detail,
                                    PriceDiscountFormat.getPrice(Double.parseDouble(productInfo)), priceDetail.getTotalCount()));

                        }

                    } else {
                        ticketLayout.findViewById(R.id.flight_insure_layout).setVisibility(
                                View.GONE);
                    }


                    // The service fee, non-working-time surcharge and poundage rows each show only
                    // when their amount is positive. The first two are counted per passenger and
                    // poundage per adult.
                    if (priceDetail.getServiceFee() > 0) {
                        str += getString(R.string.service_fee_detail,
                                PriceDiscountFormat.getPrice(priceDetail.getServiceFee()),
                                priceDetail.getTotalCount());
                        ticketLayout.findViewById(R.id.flight_service_layout).setVisibility(
                                View.VISIBLE);
                        ((TextView) ticketLayout.findViewById(R.id.flight_service_price))
                                .setText(getString(R.string.flight_price_detail,
                                        PriceDiscountFormat.getPrice(priceDetail.getServiceFee()),
                                        priceDetail.getTotalCount()));
                    } else {
                        ticketLayout.findViewById(R.id.flight_service_layout).setVisibility(
                                View.GONE);
                    }
                    if (priceDetail.getNonwokingTimeSurcharge() > 0) {
                        str += getString(R.string.offline_work_service_fee_detail,
                                PriceDiscountFormat.getPrice(priceDetail.getNonwokingTimeSurcharge()),
                                priceDetail.getTotalCount());
                        ticketLayout.findViewById(R.id.flight_none_work_layout).setVisibility(
                                View.VISIBLE);
                        ((TextView) ticketLayout.findViewById(R.id.flight_none_work_price))
                                .setText(getString(R.string.flight_price_detail,
                                        PriceDiscountFormat.getPrice(priceDetail.getNonwokingTimeSurcharge()),
                                        priceDetail.getTotalCount()));
                    } else {
                        ticketLayout.findViewById(R.id.flight_none_work_layout).setVisibility(
                                View.GONE);
                    }


                    if (priceDetail.getAdultCount() > 0 && priceDetail.getAdultTieHangPoundage() > 0) {
                        str += getString(R.string.poundage_detail,
                                PriceDiscountFormat.getPrice(priceDetail.getAdultTieHangPoundage()),
                                priceDetail.getAdultCount());
                        ticketLayout.findViewById(R.id.flight_tax_layout).setVisibility(
                                View.VISIBLE);
                        ((TextView) ticketLayout.findViewById(R.id.flight_tax_price))
                                .setText(getString(R.string.flight_price_detail,
                                        PriceDiscountFormat.getPrice(priceDetail.getAdultTieHangPoundage()), priceDetail.getAdultCount()));
                    } else {
                        ticketLayout.findViewById(R.id.flight_tax_layout).setVisibility(
                                View.GONE);
                    }

                    orderLayout.addView(ticketLayout);
                }
                // The closing row shows mTotalPrice as last computed by updateTotalPriceText.
                View total = View.inflate(this, R.layout.flight_confirm_item,
                        null);
                TextView confirmItemName = (TextView) total
                        .findViewById(R.id.flight_confirm_item_name);
                TextView confirmItemPrice = (TextView) total
                        .findViewById(R.id.flight_confirm_item_price);
                confirmItemName.setText("总计");
                confirmItemPrice.setText("￥"
                        + PriceDiscountFormat.getPrice(mTotalPrice) + "元");
                confirmItemPrice.setTextColor(getResources().getColor(
                        R.color.price_red));
                orderLayout.addView(total);
                str += "总价格为："
                        + PriceDiscountFormat.getPrice(mTotalPrice) + "元";
                dialog.setView(roundConfirmDialog);
                // The dialog cannot be dismissed by back or by an outside touch, so the user must
                // confirm or give up.
                dialog.setCancelable(false);
                dialog.setPositiveButton(R.string.confirm_text,
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface,
                                                int which) {
                                // Confirming books straight away with an empty password.
                                NationFlightCreateOrderParam param = constructBookingParam();
                                param.setPwd("");
                                PlaceOrder.bookNationFlight(FillNationFlightOrderActivity.this, param);
                            }
                        });

                dialog.setNegativeButton(R.string.give_up, null);
                dialog.show();
                break;
            }
            case R.id.show_img: {
                showImg(mImgFileUrl);
                break;
            }
            case R.id.upload_img_layout: {
                showUploadImgModeDialog();
                break;
            }
            // Toggles the refund and change rules text. Opening it reads the cabin rules of the
            // first and second legs, so it needs two flights. A null or empty rule falls back to
            // redund_org_des.
            case R.id.cancel_or_change_action_title: {
                TextView cancelOrChangeDes = (TextView) findViewById(R.id.cancel_or_change_des);
                TextView action = (TextView) findViewById(R.id.cancel_or_change_action_title);
                if (cancelOrChangeDes.getVisibility() == View.VISIBLE) {
                    cancelOrChangeDes.setVisibility(View.GONE);
                    action.setText(R.string.cancel_or_change_open);
                } else {
                    FlightCabin cabin1 = mFlights.get(0).getCabin();
                    String cancel1;
                    String change1;
                    String cancelDesc1;
                    if (cabin1.getRefundRule() != null && !cabin1.getRefundRule().equals("")) {
                        cancel1 = cabin1.getRefundRule();
                    } else {
                        cancel1 = getString(R.string.redund_org_des);
                    }
                    if (cabin1.getEndorsementRule() != null && !cabin1.getEndorsementRule().equals("")) {
                        change1 = cabin1.getEndorsementRule();
                    } else {
                        change1 = getString(R.string.redund_org_des);
                    }
                    // Return type 2 uses the round-trip wording for both parts and any other type
                    // uses the connection wording. The two parts are joined by a blank line.
                    cancelDesc1 = FlightCache.getReturnType() == 2 ? getString(
                            R.string.cancel_or_change_des_to, cancel1, change1)
                            : getString(R.string.lc_cancel_or_change_des_to, cancel1,
                            change1);
                    FlightCabin cabin2 = mFlights.get(1).getCabin();
                    String cancel2;
                    String change2;
                    if (cabin2.getRefundRule() != null && !cabin2.getRefundRule().equals("")) {
                        cancel2 = cabin2.getRefundRule();
                    } else {
                        cancel2 = getString(R.string.redund_org_des);
                    }
                    if (cabin2.getEndorsementRule() != null && !cabin2.getEndorsementRule().equals("")) {
                        change2 = cabin2.getEndorsementRule();
                    } else {
                        change2 = getString(R.string.redund_org_des);
                    }

                    String cancelDesc2 = cancelDesc1 + ((FlightCache.getReturnType() == 2) ? "\n\n"
                            + getString(R.string.cancel_or_change_des_return, cancel2, change2)
                            : "\n\n" + getString(R.string.lc_cancel_or_change_des_return, cancel2,
                            change2));
                    cancelOrChangeDes.setText(cancelDesc2);
                    cancelOrChangeDes.setVisibility(View.VISIBLE);
                    action.setText(R.string.cancel_or_change_close);
                }
                break;
            }
            // Opens the poundage explanation with the first positive adult poundage over the legs,
            // or 0 when no leg has one.
            case R.id.poundage_des_link: {
                double adultTiehangPoundage = 0;
                for (PriceDetail p : mPriceDetailList) {
                    if (p.getAdultTieHangPoundage() > 0) {
                        adultTiehangPoundage = p.getAdultTieHangPoundage();
                        break;
                    }
                }
                FlightPoundageDescriptionActivity.launch(this, adultTiehangPoundage);
                break;
            }
        }
    }

    /**
     * The picture URL is passed under the key imgName.
     */
    private void showImg(String imgUrl) {
        Intent intent = new Intent(this, ShowImgActivity.class);
        intent.putExtra("imgName", imgUrl);

        startActivity(intent);
    }


    /**
     * Asks for card or cheque settlement. The flag is set as soon as a choice is made, before the
     * bank or company picker returns; the picked name arrives in onActivityResult.
     */
    private void showCivilServantsInfoDialog() {
        DialogUtils.showSingleChoiceDialog(this, "结算方式",
                new String[]{"公务员卡结算", "企业支票结算"},
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            mIsCivilServantsCard = true;
                            Intent intent = new Intent(FillNationFlightOrderActivity.this,ChooseBankActivity.class);
                            startActivityForResult(intent, RESULT_CHOOSE_BANK);
                        } else if (which == 1) {
                            mIsCivilServantsCard = false;
                            Intent intent = new Intent(FillNationFlightOrderActivity.this,ChooseCompanySettlementActivity.class);
                            // The company picker receives the settlement text currently shown.
                            intent.putExtra(EXTRA_CHOSE_COMPANY_NAME,
                                    ((TextView) findViewById(R.id.settlement_type_select)).getText());
                            startActivityForResult(intent, RESULT_CHOOSE_COMPANY);
                        }
                    }
                }, -1).show();
    }

    /**
     * Asks for a gallery pick or a photo, and each path first needs WRITE_EXTERNAL_STORAGE. When
     * the permission is missing it is requested with code 112 for the gallery or 113 for the
     * camera, and onRequestPermissionsResult continues the same path once it is granted.
     */
    private void showUploadImgModeDialog() {
        DialogUtils.showSingleChoiceDialog(this,
                "上传图片",
                new String[]{"从相册选择图片", "拍照"},
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            if (ActivityCompat.checkSelfPermission(FillNationFlightOrderActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(FillNationFlightOrderActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
                            } else {
                                Intent intentPic = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intentPic, RESULT_SELECT_PHOTO);
                            }
                        } else if (which == 1) {
                            if (ActivityCompat.checkSelfPermission(FillNationFlightOrderActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(FillNationFlightOrderActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 113);
                            } else {
                                takePhoto();
                            }
                        }
                    }
                }, -1).show();
    }

    /**
     * Needs mounted external storage. An empty row is inserted into the media store to get a
     * content URI, and the camera is told to write there. onActivityResult later reads that row's
     * DATA path and uploads it.
     */
    private void takePhoto() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent intentPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            mPhotoUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
            intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT,
                    mPhotoUri);
            startActivityForResult(intentPhoto, RESULT_TAKE_PHOTO);
        } else {
            Toast.makeText(getApplicationContext(), "内存卡不存在", Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied or empty result does nothing; the user has to start again from the dialog.
        if (requestCode == 113) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            }
        } else if (requestCode == 112 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intentPic = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intentPic, RESULT_SELECT_PHOTO);
        }
    }

    /**
     * Routes results by request code: the settlement pickers, the approval reason, a gallery pick
     * and a camera shot. Anything else that carries data is checked for a payment result before
     * being treated as a passenger-picker result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.e("onActivityResult() -- start");
        if (requestCode == RESULT_CHOOSE_COMPANY
                && resultCode == RESULT_OK) {
            String name = data.getStringExtra(EXTRA_COMPANY_NAME);
            ((TextView) findViewById(R.id.settlement_type_select)).setText(name);
            // Both values are committed synchronously, so the next visit restores this company and
            // cheque settlement.
            mSp.edit().putString(LAST_SELECTED_BANK_OR_COMPANY_NAME, name).commit();
            mSp.edit().putBoolean(LAST_SELECTED_SETTLEMENT_TYPE_IS_BANK, false).commit();
        } else if (requestCode == REQUEST_APPROVAL_REASON) {
            // Only an OK result books; cancelling the approval screen leaves the order unsent.
            if (resultCode == RESULT_OK) {
                mApprovalReason = data.getStringExtra("reason");
                NationFlightCreateOrderParam param = constructBookingParam();
                param.setPwd("");
                PlaceOrder.bookNationFlight(
                        FillNationFlightOrderActivity.this, param);
            }
        } else if (requestCode == RESULT_CHOOSE_BANK
                && resultCode == RESULT_OK) {
            String name = data.getStringExtra(EXTRA_BANK_NAME);
            ((TextView) findViewById(R.id.settlement_type_select)).setText(name);
            mSp.edit().putString(LAST_SELECTED_BANK_OR_COMPANY_NAME, name).commit();
            mSp.edit().putBoolean(LAST_SELECTED_SETTLEMENT_TYPE_IS_BANK, true).commit();
        } else if (requestCode == RESULT_SELECT_PHOTO) {
            // 相册选择图片
            if (data == null) {
                // A cancelled gallery pick returns no data and is ignored.
                return;
            }
            mPhotoUri = data.getData();
            // getUri replaces the raw URI, turning a file URI into a media store content URI when
            // a matching row exists.
            mPhotoUri = getUri(data);
            if (mPhotoUri == null) {
                Toast.makeText(getApplicationContext(), "选择图片文件出错", Toast.LENGTH_SHORT).show();
                return;
            }
            Uri originalUri = mPhotoUri;
            String[] arrPro = {MediaStore.Images.Media.DATA};
            // managedQuery ties the cursor to the activity's lifecycle.
            Cursor cursor = managedQuery(originalUri, arrPro, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(arrPro[0]);

                // Reads the first row. When the cursor is null, mPicPath keeps its earlier value.
                cursor.moveToFirst();
                mPicPath = cursor.getString(columnIndex);
                // From API 14 on, a managed cursor should not be closed by hand, so it is closed
                // here only on older platforms.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    cursor.close();
                }
            }
            // Only paths ending in .png, .PNG, .jpg or .JPG are uploaded; a mixed-case ending such
            // as .Jpg is refused.
            if (mPicPath == null
                    || !(mPicPath.endsWith(".png") || mPicPath.endsWith(".PNG")
                    || mPicPath.endsWith(".jpg") || mPicPath.endsWith(".JPG"))) {
                Toast.makeText(getApplicationContext(), "选择图片文件不正确",
                        Toast.LENGTH_LONG).show();
            } else {
                toUploadFile();
            }

        } else if (requestCode == RESULT_TAKE_PHOTO) {
            // 拍照
            String[] arrPro = {MediaStore.Images.Media.DATA};
            // Looks up the row inserted by takePhoto, which the camera has written into.
            Cursor cursor = managedQuery(mPhotoUri, arrPro, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(arrPro[0]);

                cursor.moveToFirst();
                mPicPath = cursor.getString(columnIndex);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    cursor.close();
                }
            }
            if (mPicPath == null
                    || !(mPicPath.endsWith(".png") || mPicPath.endsWith(".PNG")
                    || mPicPath.endsWith(".jpg") || mPicPath.endsWith(".JPG"))) {
                Toast.makeText(getApplicationContext(), "选择图片文件不正确",
                        Toast.LENGTH_LONG).show();
            } else {
                toUploadFile();
            }
        } else if (data != null) {
            // A pay_result extra marks a payment result: success opens the hybrid order list
            // below, while fail and cancel show a toast. Without that extra, an OK
            // passenger-picker result appends the selected passengers and redraws.
            Bundle bundle = data.getExtras();
            String str = bundle.getString("pay_result");
            Logger.e("onActivityResult() -- str is " + str);
            boolean paid = false;
            if (str != null) {
                if (str.equalsIgnoreCase("success")) {
                    paid = true;
                } else if (str.equalsIgnoreCase("fail")) {
                    Toast.makeText(getApplicationContext(), "支付失败！", Toast.LENGTH_SHORT).show();
                } else if (str.equalsIgnoreCase("cancel")) {
                    Toast.makeText(getApplicationContext(), "用户取消了支付", Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == RESULT_OK && requestCode == REQUEST_ADD_MULTIPLE_PASSENGERS) {
                @SuppressWarnings("unchecked") List<Passenger> selectPass = (List<Passenger>) data
                        .getSerializableExtra("EXTRA_SELECTED_PASSENGER");
                if (selectPass != null) {
                    // Selected passengers are appended to the current list, not swapped in.
                    mFlightPassengers.addAll(selectPass);
                }
                mPassengerListAdapter.setData(mFlightPassengers);
                mPassengerListAdapter.notifyDataSetChanged();
                updatePassengerDivider();
                updatePriceDetail();
                showInsurance();
                updateTotalPriceText();
            }
            if (paid) {
                // The cache values are set before routing, so the hybrid order list gets the type
                // and the base URL. The base URL comes from the tmc.host system property when it
                // is set.
                HybridCache.put("order_list_type", "flight");
                HybridCache.put("base_url", System.getProperty("tmc.host", "http://www.travel-app.example"));
                String sourceHybrid = HybridRouteParamBuilder
                        .buildOrderList("flight");
                HybridRouterController router = new HybridRouterController(
                        this);
                router.handleGotoForNative("order_list",
                        sourceHybrid);
            }
        }

    }

    /**
     * Turns a file-scheme image URI into a content URI from the media store by looking up the row
     * whose DATA column equals the decoded path. Any other scheme, or a path with no matching row,
     * returns the URI from the intent unchanged. A file URI without a MIME type is looked up as an
     * image too, as the gallery pick asks only for images.
     */
    public Uri getUri(Intent data) {
        Uri uri = data.getData();
        String type = data.getType();
        // Only file URIs are rewritten, and only when the intent's type is absent or contains
        // image/.
        if ("file".equals(uri.getScheme()) && (type == null || type.contains("image/"))) {
            String path = uri.getEncodedPath();
            if (path != null) {
                // Decoding turns escapes such as %20 back into characters, so the path matches the
                // DATA column.
                path = Uri.decode(path);
                ContentResolver cr = getContentResolver();
                StringBuffer buff = new StringBuffer();
                // Builds the selection (_data=?) with the path as its argument, so the path is
                // bound rather than spliced into the SQL text.
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=").append("?").append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        buff.toString(), new String[]{path}, null);
                // Stays 0 when no row matches. With several matching rows, the last id read wins.
                int index = 0;
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    index = cur.getInt(cur
                            .getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    cur.moveToNext();
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    cur.close();
                }

                // Id 0 is taken to mean no match, and the file URI is returned unchanged.
                if (index != 0) {
                    Uri uri_temp = Uri
                            .parse("content://media/external/images/media/"
                                    + index);

                    if (uri_temp != null) {
                        uri = uri_temp;
                    }
                }
            }
        }
        return uri;
    }

    // 上传文件
    private void toUploadFile() {
        // The upload runs on a new thread because uploadFile blocks. Completion comes back through
        // onUploadDone, which forwards the result to mHandler.
        showLoadingDialog("正在上传图片");
        new Thread(new Runnable() {
            @Override
            public void run() {
                UploadImgUtil uploadImgUtil = UploadImgUtil.getInstance();
                uploadImgUtil.setOnUploadProcessListener(FillNationFlightOrderActivity.this);
                HashMap<String, String> map = new HashMap<String, String>();
                // Uploads mPicPath as the form field file with no extra parameters.
                uploadImgUtil.uploadFile(FillNationFlightOrderActivity.this,
                        mPicPath, "file", map);
            }
        }).start();
    }

    private void getTravelRule() {

        if (!SmeCache.isBusiness()) {
            NationFlightCreateOrderParam param = constructBookingParam();
            param.setPwd("");
            PlaceOrder.bookNationFlight(
                    FillNationFlightOrderActivity.this, param);
            return;
        }

        showLoadingDialog("正在验证差规，请稍候");
        getFirstTravelRule();

    }

    private void requestPassword() {
        PlaceOrder.showPasswordDialog(this,
                new PlaceOrder.Action1<String>() {

                    @Override
                    public void call(String pwd) {
                        NationFlightCreateOrderParam param = constructBookingParam();
                        param.setPwd(pwd);
                        PlaceOrder.bookNationFlight(
                                FillNationFlightOrderActivity.this, param);
                    }
                });
    }

    /**
     * Collects everything the order needs: legs, passengers, chosen insurance, tags, settlement,
     * remark, picture, trip number and approval reason. It reads views and fields as they are at
     * the moment of the call.
     */
    private NationFlightCreateOrderParam constructBookingParam() {

        NationFlightCreateOrderParam param = new NationFlightCreateOrderParam();
        // Only the first flights id is sent; each leg is identified below by flight id, cabin code
        // and cabin id.
        param.setFlightsId(mFlightsIDs.get(0));
        // Return type 2 is sent as ROUND and every other type as CONNECTION.
        param.setVoyageType(FlightCache.getReturnType() == 2 ? "ROUND" :"CONNECTION");
        param.setOrdererEmployeeId(SmeCache.getLoginUser().getId());
        param.setCivilServants(mIsCivilServants);
        param.setForBusiness(SmeCache.isBusiness());
        param.setPaymentMethod(mIsCivilServantsCard ? CIVIL_SERVANTS_CARD : COMPANY_CHEQUE);
        // Payment info is the settlement field's text, that is, the chosen bank or company name.
        param.setPaymentInfo(((TextView) findViewById(R.id.settlement_type_select)).getText().toString());
        param.setTotalPayPrice(mTotalPrice);
        param.setIssueStyle(orderBookButton.getOrderBookType());

        // Sends the ids of the tags picked in mTagListView, in the order its selection yields
        // them.
        Collection<OrderTag> tags = mTagListView.getSelection();
        String[] tagIds = new String[tags.size()];
        int i = 0;
        for (OrderTag tag : tags) {
            tagIds[i++] = tag.getId();
        }

        param.setTagIds(tagIds);
        List<NationFlightPassengerParam> nationFlightPassengerParams =new ArrayList<>();
        for (Passenger passenger :mPassengerListAdapter.getData()) {
            NationFlightPassengerParam nationFlightPassengerParam= NationFlightPassengerParam.from(passenger);
            nationFlightPassengerParams.add(nationFlightPassengerParam);
        }
        param.setPassengers(nationFlightPassengerParams);
        List<NationFlightParam> flightParams=new ArrayList<>();
        int count = mFlights.size();
        for (int k = 0; k < count; k++) {
            Flight flight = mFlights.get(k);
            NationFlightParam cp = new NationFlightParam();
            cp.setCabinCode(flight.getCabin().getCode());
            cp.setCabinId(flight.getCabin().getCabinId());
            cp.setFlightId(flight.getId());
            // Leg order number is 1 for the first flight and 2 for every later one.
            cp.setOrderNo(k==0?1:2);
            flightParams.add(cp);
        }
        param.setFlights(flightParams);
        List<PassengerInsurance>  insurances = new ArrayList<PassengerInsurance>(0);
        boolean needInsurance = false;
        StringBuilder builder = new StringBuilder();
        // Adds one PassengerInsurance per passenger and chosen category, with buy count 1 and the
        // product id taken from after #. Example: two passengers and two categories, one of them
        // declined, give two entries, and needInsurance becomes true.
        for (Passenger passenger :mPassengerListAdapter.getData()) {
            builder.append(passenger.getName()).append("、");
            for (Map.Entry<String, String> entry : mSelectedInsruanceProducts.entrySet()) {
                String productInfo = entry.getValue();
                // A null value is a declined category and adds nothing.
                if (productInfo == null) {
                    continue;
                }
                PassengerInsurance insurance=new PassengerInsurance();
                insurance.setPassengerId(passenger.getId());
                insurance.setPassengerSourceType(passenger.getSourceType());
                String[] split = productInfo.split("#");
               insurance.setInsuranceProductId(split[1]);
                insurance.setBuyCount("1");
                insurances.add(insurance);
                needInsurance = true;
            }
        }
        param.setPassengerInsurances(insurances);
        if (needInsurance) {
            param.setNeedInsurance(true);
        } else {
            param.setNeedInsurance(false);
        }

        // Blank purpose text becomes an empty remark.
        if (mTravelPurposeEditText.getText() != null && !mTravelPurposeEditText.getText().toString().equals("")) {
            param.setRemark(mTravelPurposeEditText.getText().toString());
        } else {
            param.setRemark("");
        }
        // The picture name is sent only after a successful upload has set it.
        if (mImgFileName != null && !mImgFileName.equals("")) {
            param.setImgFileName(mImgFileName);
        }
        // Business orders also carry the trip number and SmeCache's plan id.
        if (SmeCache.isBusiness()) {
            param.setBusinessTripNumber(mApplyNumber);
            param.setPlanId(SmeCache.getPlanId());
        }
        // Null until AskForApprovalNationActivity returns a reason.
        param.setRequestReason(mApprovalReason);
        return param;
    }

    private void checkApproval() {

        if (mFirstTravelRuleCheckingData == null || mSecondTravelRuleCheckingData == null) {
            DialogUtils.showAlertDialog(this,
                    "", "还没有验证差规，不能提交订单", null, null).show();
            return;
        }
        if (mFirstTravelRuleCheckingData.isRejected() || mSecondTravelRuleCheckingData.isRejected()) {
            DialogUtils.showAlertDialog(this,
                    "", "根据公司规定，超规不允许提交订单", null, null).show();
            return;
        }
        List<TravelRuleCheckingResponse.TravelRuleData> dataList = new ArrayList<TravelRuleCheckingResponse.TravelRuleData>();
        dataList.add(mFirstTravelRuleCheckingData);
        dataList.add(mSecondTravelRuleCheckingData);
        String msg = new TravelRuleNotice(
                dataList, mFlightPassengers).toMessage();
        String approver = getString(R.string.order_approver);
        if (mFirstTravelRuleCheckingData.isSelfFunded()) {
            approver = "";
        }
        // Any dialog mLoadingDialog holds is closed before being replaced.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        mLoadingDialog = DialogUtils
                .showWholeScreenDialog_approval(
                        FillNationFlightOrderActivity.this,
                        R.drawable.order_error, msg, approver,
                        R.string.flight_order_assess_reason,
                        new OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(
                                        FillNationFlightOrderActivity.this,
                                        AskForApprovalNationActivity.class);
                                intent.putExtra(
                                        "extra.selected-flights",
                                        mFlights);
                                startActivityForResult(intent,
                                        REQUEST_APPROVAL_REASON);
                                mLoadingDialog.dismiss();
                                mLoadingDialog = null;
                            }
                        });

    }

    /**
     * 确认价格的
     *
     * @param orderId
     */
    public void showConfirmPriceDialog(final String orderId) {
        // Asks whether to keep booking at the changed price and shows mTotalPrice. Confirming
        // calls PlaceOrder.confirmOrder for the order id with type SME_FLIGHT_ORDER. Giving up
        // cancels the order on the server behind an animated dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提醒");
        dialog.setMessage("您预订的" + "价格发生了变更，当前航班价格为" + "￥"
                + PriceDiscountFormat.getPrice(mTotalPrice) + ",是否继续预订");
        dialog.setCancelable(false);
        DialogInterface.OnClickListener confirmClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                PlaceOrder.confirmOrder(FillNationFlightOrderActivity.this, orderId,"SME_FLIGHT_ORDER");
            }
        };
        // A settle period of "0" labels the confirm button now_pay; any other period uses the
        // plain confirm label. Both buttons run the same listener.
        String setPeriod = SmeCache.getLoginUser().getBelongCompanySettlePeriod();
        if (setPeriod.equals("0")) {// 立即支付
            dialog.setPositiveButton(R.string.now_pay, confirmClickListener);
        } else {
            dialog.setPositiveButton(R.string.confirm_text, confirmClickListener);
        }
        dialog.setNegativeButton(R.string.give_up,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any earlier full-screen dialog is closed before the cancelling animation
                        // replaces it.
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(
                                FillNationFlightOrderActivity.this,
                                R.drawable.animal_confirm_price,
                                getString(R.string.canceling));
                        FlightController.call(false,
                                ClientService.SmeService.CANCEL_OREDER,
                                new ControllerListener<Response>() {

                                    @Override
                                    public void succeed(Response data) {
                                        // On success the animation closes and a toast confirms the
                                        // cancel. On failure or exception it is replaced by an
                                        // error dialog showing the server message or the
                                        // request-failed text.
                                        if (mLoadingDialog != null) {
                                            mLoadingDialog.dismiss();
                                            mLoadingDialog = null;
                                        }
                                        Toast.makeText(
                                                FillNationFlightOrderActivity.this
                                                        .getApplicationContext(), getString(R.string.alrealdy_canceled),
                                                Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void fail(int arg0, String msg,
                                                     Response arg2) {
                                        if (mLoadingDialog != null) {
                                            mLoadingDialog.dismiss();
                                            mLoadingDialog = null;
                                        }
                                        mLoadingDialog = DialogUtils
                                                .showWholeScreenDialog(
                                                        FillNationFlightOrderActivity.this,
                                                        R.drawable.order_error,
                                                        msg);
                                    }

                                    @Override
                                    public void occurException(Exception e) {
                                        if (mLoadingDialog != null) {
                                            mLoadingDialog.dismiss();
                                            mLoadingDialog = null;
                                        }
                                        mLoadingDialog = DialogUtils
                                                .showWholeScreenDialog(
                                                        FillNationFlightOrderActivity.this,
                                                        R.drawable.order_error,
                                                        getString(R.string.message_request_failed));
                                    }
                                }, orderId);
                    }
                });
        dialog.show();
    }

    /**
     * Full-screen dialog opened by the cancel flow. Each path that replaces it first dismisses and
     * clears the one it holds.
     */
    private Dialog mLoadingDialog;

}
