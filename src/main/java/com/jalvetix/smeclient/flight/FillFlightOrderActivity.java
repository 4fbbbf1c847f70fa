package com.jalvetix.smeclient.flight;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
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
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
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
import com.jalvetix.common.response.GetChangeCommissionFeeResponse;
import com.jalvetix.common.response.GetOrderTagResponse;
import com.jalvetix.common.response.GetPassengerResponse;
import com.jalvetix.common.response.TravelRuleCheckingResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.domain.FlightCabin;
import com.jalvetix.flight.domain.FlightInsuranceType;
import com.jalvetix.flight.param.CheckCabinParam;
import com.jalvetix.flight.param.GetFlightInsuranceProductsParam;
import com.jalvetix.flight.param.NationFlightCreateOrderParam;
import com.jalvetix.flight.param.NationFlightParam;
import com.jalvetix.flight.param.NationFlightPassengerParam;
import com.jalvetix.flight.param.PassengerInsurance;
import com.jalvetix.flight.param.ResignFlightParam;
import com.jalvetix.flight.response.CheckCabinPriceResponse;
import com.jalvetix.flight.response.FlightInsuranceResponse;
import com.jalvetix.flight.response.FlightInsuranceResponse.InsruanceCategory;
import com.jalvetix.flight.response.FlightInsuranceResponse.InsruanceCategory.InsuranceProduct;
import com.jalvetix.flight.response.GetFlightServiceFeeResponse;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;
import com.jalvetix.flight.sme.domain.OrderSmeTag;
import com.jalvetix.flight.sme.domain.OrderSmeTicket;
import com.jalvetix.product.sme.ClientService.SmeService;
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
import com.jalvetix.smeclient.order.AskForChangeApprovalActivity;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an UploadImgUtil.OnUploadProcessListener, this activity receives image upload progress and
 * results from the UploadImgUtil singleton. As the View.OnClickListener, it serves every view
 * registered with setOnClickListener(this), including the image preview enabled by mUploadHandler.
 */
public class FillFlightOrderActivity extends BaseActivity implements View.OnClickListener, UploadImgUtil.OnUploadProcessListener {
    /**
     * Request code for ChoosePassengerActivity, started from the choose-passenger row or the add
     * button in the quick-pick grid. onActivityResult appends the returned
     * EXTRA_SELECTED_PASSENGER list to mFlightPassengers when the result is RESULT_OK.
     */
    private static final int REQUEST_ADD_MULTIPLE_PASSENGERS = 1;

    private static final int REQUEST_TAGS_END = 0;

    /**
     * 选择银行
     */
    private static final int RESULT_CHOOSE_BANK = 0x100;

    /**
     * 选择企业结算
     */
    private static final int RESULT_CHOOSE_COMPANY = 0x111;

    /**
     * 结算方式：公务员卡结算
     */
    public static final String CIVIL_SERVANTS_CARD = "CIVIL_SERVANTS_CARD";

    /**
     * 结算方式：企业支票结算
     */
    public static final String COMPANY_CHEQUE = "COMPANY_CHEQUE";

    /**
     * intent extra，选择的银行名称
     */
    public static final String EXTRA_BANK_NAME = "extra_bank_name";

    /**
     * intent extra，选择的企业名称
     */
    public static final String EXTRA_COMPANY_NAME = "extra_company_name";

    /**
     * 上次选择的结算方式
     */
    public static final String LAST_SELECTED_SETTLEMENT_TYPE_IS_BANK = "last_selected_settlement_type_is_bank";

    /**
     * 上次选择的银行或公司名称
     */
    public static final String LAST_SELECTED_BANK_OR_COMPANY_NAME = "last_selected_bank_or_company_name";

    /** 选择结算方式，传递已选择的公司名称信息 */
    public static final String EXTRA_CHOSE_COMPANY_NAME = "extra_chose_company_name";

    /**
     * Request code for AskForApprovalActivity, started from the over-rule dialog in checkApproval.
     * The reason it returns is kept in mApprovalReason and then either books the order or endorses
     * the ticket.
     */
    public static final int REQUEST_APPROVAL_REASON = 116;
    /**
     * Request code for AskForChangeApprovalActivity in the change flow. A RESULT_OK reply stores
     * the change reason in mResignReason and restarts getTravelRule, so the travel rule check runs
     * only after the reason is known.
     */
    public static final int REQUEST_RESIGN_REASON = 1016;
    private NoScrollableListView mPassengerListView;
    private OrderBookButton orderBookButton;
    private TextView mTotalPriceText;
    private EditText mTravelPurposeEditText;

    /**
     * Created in initView and fed the same list object as mFlightPassengers through setData. Its
     * observer re-checks the quick-pick checkboxes on every notifyDataSetChanged, and
     * updatePriceDetail counts passengers from its data rather than from the field.
     */
    private FlightPassengerListAdapter mPassengerListAdapter;

    /**
     * The passengers on the order. Business bookings with an apply number replace this reference
     * with the server list, while other paths clear it, add to it or remove from it in place.
     * Whichever object it holds must be passed to the adapter again with setData after a change.
     */
    private List<Passenger> mFlightPassengers = new ArrayList<Passenger>();

    /**
     * Order tags the user must fill in before booking, filled by GetTagListListener. The
     * book_order handler refuses to continue while any tag here that has selectable values is not
     * selected in mTagListView.
     */
    private List<OrderTag> mOrderTags = new ArrayList<OrderTag>();

    private Flight        mFlight;
    private FlightCabin   mCabin;

    /**
     * Adult cabin ticket price read from the intent's cabin in initData. Both the change and the
     * new-booking branch read the same value, so it is the price shown at search time, before the
     * server price check.
     */
    private double        mOriginalTicketPrice;
    /**
     * Price confirmed by the cabin price check. For a change it is the adult ticket price; for a
     * new booking it is that ticket price minus the adult refund. The change-fee dialog uses it
     * for the upgrade fee, and the price-changed dialog shows it.
     */
    private double        mTicketPrice;
    private float         mOldTicketPrice;  //改签使用，标准价格

    /**
     * Holds per-type passenger counts and the unit prices and fees from the price check, service
     * fee and insurance choice. Its totals become mTotalTicketPrice, and both the price breakdown
     * and the confirmation dialog read their rows from it.
     */
    private PriceDetail   mPriceDetail = new PriceDetail();

    /**
     * The submit view. It is disabled when the service fee request fails, because the price check
     * chained after that request then never starts.
     */
    private TextView      mSubmitButton;

    /**
     * Flight time from departure to arrival, in milliseconds; the duration label and the hour
     * figure below are both derived from it.
     */
    private long          mDurationInMilliSeconds;
    /**
     * Duration in hours rounded to one decimal. For 2 h 25 min, 8,700,000 ms divided by 3,600,000
     * gives about 2.4167; times 10 and Math.round gives 24, and dividing by 10.0 gives 2.4.
     */
    private double        mHourDuration;

    /**
     * Id of the flights group from the intent extra "flights_id". It is sent with the cabin price
     * check, the travel rule check and the booking parameters.
     */
    private String mFlightsID;
    // 是否为公务员
    private boolean mIsCivilServants;
    // true:公务员卡支付，false:企业结算
    private boolean mIsCivilServantsCard;
    /**
     * Preferences file "history_strs", which remembers the last settlement type and bank or
     * company name across visits. It is read in initView and written in onActivityResult.
     */
    private SharedPreferences mSp;

    /**
     * Description link of the original order's insurance in the change flow, set in initView. The
     * resign insurance link opens it in WebInfoActivity.
     */
    private String mInsuranceDescUrl = null;
    /**
     * Whether insurance counts toward the total in the change flow, where PriceDetail.totalPrice
     * takes it as an argument. showInsurance sets it to true whenever insurance categories are
     * loaded.
     */
    private Boolean insuranceCheckState = false;
    private String mResignReason;//改签机票的原因

    /**
     * Sent with both the booking and the change request only when it is non-empty. It is reset to
     * null when an upload fails.
     */
    private String mImgFileName;//上传图片成功的文件名
    /**
     * Opened in ShowImgActivity when the uploaded-image preview is tapped.
     */
    private String mImgFileUrl;//上传图片成功的地址

    private static final int RESULT_SELECT_PHOTO = 0x200;//选择相册里的照片
    private static final int RESULT_TAKE_PHOTO = 0x211;//拍照
    /**
     * For the camera, set by takePhoto before the capture starts and read back under
     * RESULT_TAKE_PHOTO; for the gallery, replaced by the picked URI.
     */
    private Uri mPhotoUri;//选择的照片的URI
    /**
     * Local file path resolved from the picked or captured image through the MediaStore DATA
     * column, and uploaded by toUploadFile.
     */
    private String mPicPath;
    /**
     * Handled by mUploadHandler; other message codes are ignored.
     */
    private static final int UPLOAD_IMG_DONE = 1;//异步上传完成
    /**
     * 出差申请单号
     */
    private String mApplyNumber;
    /**
     * Found only in the business, non-change branch of initView; onResume writes the chosen apply
     * number into it.
     */
    private EditText mApplyNumberEdit;

    /**
     * Adult par-price discount returned by the cabin price check.
     */
    private double mDiscount;

    /**
     * Result of the last travel rule check. checkApproval refuses to continue while it is null and
     * blocks the order when it is rejected. A failed check replaces it with an empty instance that
     * holds only the error message.
     */
    private TravelRuleCheckingResponse.TravelRuleData mTravelRuleCheckingData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, because initView reads mFlight, mCabin, mFromEndorse
        // and mIsCivilServants, and calls updateTotalPriceText, which reads mTasks and mErrors
        // created there.
        initData();
        setContentView(R.layout.flight_fill_order_new);
        initView();
        // initView has left for the splash screen when nobody is logged in.
        if (isFinishing()) {
            return;
        }

        // Business new bookings ask for the service fee first; GetServiceFeeListener.succeed then
        // starts the price check. Changes and personal bookings go straight to the price check. If
        // the fee request fails, no price check runs at all.
        if(!mFromEndorse && SmeCache.isBusiness()) {  //企业版才在需要获取服务费
            String belongCompanyId = SmeCache.getLoginUser().getBelongCompanyId();
            String airlineCompanyId = mFlight.airlineCompany.getId();
            String cabinCode = mCabin.getCode();
            FlightController.call(false, SmeService.GET_FLIGHT_SERVICE_FEE, new GetServiceFeeListener(), belongCompanyId, airlineCompanyId, cabinCode, SmeCache.isBusiness());
        } else {
            requestCheckCabinPrice();
        }

        if(!mFromEndorse){
            // The loading dialog is closed by whichever request listener finishes last, or by any
            // listener that fails.
            showLoadingDialog();
            // The tag request runs only when the company config turns on project choice for
            // orders; otherwise the tag block stays hidden, mOrderTags stays empty and booking
            // skips the tag check.
            if (SmeCache.isBusiness()
                    && SmeCache.getCompany() != null
                    && SmeCache.getCompany().getCompanyConfig().isOpenOrderChooseProject()) {
                FlightController.call(false, SmeService.GET_ORDER_TAG_TYPE, new GetTagListListener());
            } else {
                findViewById(R.id.tag_layout).setVisibility(View.GONE);
            }
        } else {
            // For a change, the tags shown come from the original order, and only tags with both a
            // name and a type name are kept. The server tag list is not loaded in this case, so
            // mOrderTags stays empty and the book check on tags passes.
            if(mDetailOrder.getTags() != null && mDetailOrder.getTags().size() > 0){
                List<OrderSmeTag> list = new ArrayList<OrderSmeTag>();
                for(OrderSmeTag tag: mDetailOrder.getTags()){
                    if(tag.getName() != null && tag.getTypeName() != null){
                        list.add(tag);
                    }
                }
                findViewById(R.id.tag_layout).setVisibility(View.VISIBLE);
                mTagListView.setEndorseData(list);
            }else{
                findViewById(R.id.tag_layout).setVisibility(View.GONE);
            }
        }

        // With no apply number, business users booking anew have the passenger list reset to the
        // logged-in user alone; other users and endorsements keep whatever the list already holds.
        if(mApplyNumber == null){
            Passenger p = new Passenger();
            p.id = SmeCache.getLoginUser().id;
            p.name = SmeCache.getLoginUser().name;
            p.certificateType = SmeCache.getLoginUser().certificateType;
            p.certificateCode = SmeCache.getLoginUser().certificateCode;
            p.sourceType = "EMPLOYEE";
            p.mobile = SmeCache.getLoginUser().mobile;
            p.type = PASSENGER_TYPE_ADULT;
            if(SmeCache.isBusiness() && !mFromEndorse){
                mFlightPassengers.clear();
                mFlightPassengers.add(p);
            }

            // setData must come before updatePriceDetail, which counts passengers from the
            // adapter's data. showInsurance reads the new count for its "x N" labels, and
            // updateTotalPriceText then recomputes the total unless a request is still pending or
            // has failed.
            mPassengerListAdapter.setData(mFlightPassengers);
            mPassengerListAdapter.notifyDataSetChanged();
            updatePriceDetail();
            showInsurance();
            updateTotalPriceText();
        }


        if (SmeCache.isBusiness()) {
            // With an apply number, the passengers come from the apply order. The cache supplies
            // the apply code, plan id, apply type and dates, and the response list replaces
            // mFlightPassengers as a new reference.
            if (null != mApplyNumber) {
                //获取预加载的出差人/组出差人
                FlightController.call(false, SmeService.GET_APPLY_ORDER_PASSENGER, new ControllerListener<GetPassengerResponse>() {
                    @Override
                    public void succeed(GetPassengerResponse response) {
                        if(response.data!=null){
                            mFlightPassengers = response.data;
                            mPassengerListAdapter.setData(mFlightPassengers);
                            mPassengerListAdapter.notifyDataSetChanged();
                            updatePriceDetail();
                            showInsurance();
                            updateTotalPriceText();
                        }
                    }

                    @Override
                    public void fail(int code, String message, GetPassengerResponse originData) {
                        // A failed load only closes the dialog; the passenger list keeps whatever
                        // it held before.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void occurException(Exception e) {
                        dismissLoadingDialog();
                    }
                }, SmeCache.isBusiness(), SmeCache.getOa_wipe_code(), SmeCache.getPlanId(), SmeCache.getApplyType(), SmeCache.getApplyStartDate(), SmeCache.getApplyEndDate());
            }
        } else {

            // Personal users get their saved passengers for flights. refreshOptions turns them
            // into quick-pick checkboxes, so the list itself changes only when the user ticks one.
            FlightController.call(false, SmeService.GET_PRE_PASSENGER, new ControllerListener<GetPassengerResponse>() {
                @Override
                public void succeed(GetPassengerResponse response) {
                    if(response.data!=null){
                        refreshOptions(response.data);
                        mPassengerListAdapter.setData(mFlightPassengers);
                        mPassengerListAdapter.notifyDataSetChanged();
                        updatePriceDetail();
                        showInsurance();
                        updateTotalPriceText();
                    }
                }

                @Override
                public void fail(int code, String message, GetPassengerResponse originData) {
                    dismissLoadingDialog();
                }

                @Override
                public void occurException(Exception e) {
                    dismissLoadingDialog();
                }
            }, "FLIGHT");
        }
    }

    /**
     * Grid of quick-pick passenger checkboxes plus one add button. The DataSetObserver registered
     * in initView keeps each box's checked state in line with mFlightPassengers.
     */
    private GridLayout optionPassengerRoot;

    /**
     * Builds the personal quick-pick grid from the logged-in user, always first, followed by every
     * returned passenger marked flightPrivateDefault. It then adds an add button that opens
     * ChoosePassengerActivity, and pads the grid with invisible boxes. Children are appended and
     * never removed here, so each call adds another set.
     */
    private void refreshOptions(List<Passenger> data) {
        Passenger p = new Passenger();
        p.id = SmeCache.getLoginUser().id;
        p.name = SmeCache.getLoginUser().name;
        p.certificateType = SmeCache.getLoginUser().certificateType;
        p.certificateCode = SmeCache.getLoginUser().certificateCode;
        p.sourceType = "EMPLOYEE";
        p.mobile = SmeCache.getLoginUser().mobile;
        p.type = PASSENGER_TYPE_ADULT;
        List<Passenger> list = new ArrayList<Passenger>();
        list.add(p);
        for (Passenger passenger : data) {
            if (passenger.flightPrivateDefault) {
                list.add(passenger);
            }
        }

        int size = list.size();
        for (int i = 0; i < size; i++) {
            addOptionPassenger(list.get(i));
        }
        View view = LayoutInflater.from(this).inflate(R.layout.add_passenger, optionPassengerRoot, false);

        optionPassengerRoot.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Passenger> selectedPassengers = new ArrayList<Passenger>();
                if (mFlightPassengers != null) {
                    selectedPassengers.addAll(mFlightPassengers);
                }

                Intent startIntent = new Intent(FillFlightOrderActivity.this, ChoosePassengerActivity.class);
                // A cached apply code switches the chooser to apply-order mode; otherwise it runs
                // in plain flight mode. The current selection is passed along as already chosen.
                if (SmeCache.getOa_wipe_code() != null) {
                    startIntent.putExtra("EXTRA_TRAVEL_TYPE", Constant.TRAVEL_TYPE_APPLY_ORDER);
                } else {
                    startIntent.putExtra("EXTRA_TRAVEL_TYPE", Constant.TRAVEL_TYPE_FLIGHT);
                }
                //已有人员信息
                startIntent.putExtra("EXTRA_SELECTED_PASSENGER_BEFORE", selectedPassengers);
                startActivityForResult(startIntent, REQUEST_ADD_MULTIPLE_PASSENGERS);
            }
        });

        // Pads the grid with invisible boxes so the child count is a multiple of four. With 5
        // passengers, ceil(5/4)*4 = 8 and i runs over 6 and 7, adding 2 boxes, so 5 + 1 add button
        // + 2 = 8 children. With 3 passengers the bound is 4 and nothing is added, giving 3 + 1 =
        // 4.
        for (int i = size + 1; i < Math.ceil(size / 4f) * 4; i++) {
            CheckBox checkBox = (CheckBox) LayoutInflater.from(this).inflate(R.layout.option_passenger_item, optionPassengerRoot, false);
            optionPassengerRoot.addView(checkBox);
            checkBox.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds one checkbox for the passenger, with the Passenger object as its tag. The initView
     * observer reads that tag to decide whether the box shows as checked.
     */
    private void addOptionPassenger(final Passenger passenger) {
        final CheckBox checkBox = (CheckBox) LayoutInflater.from(this).inflate(R.layout.option_passenger_item, optionPassengerRoot, false);
        optionPassengerRoot.addView(checkBox);
        checkBox.setText(passenger.name);
        checkBox.setTag(passenger);
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles membership through Passenger.equals. The box's checked state is not set
                // here; notifyDataSetChanged below triggers the observer, which re-checks every
                // box from the list.
                if (mFlightPassengers.contains(passenger)) {
                    mFlightPassengers.remove(passenger);
                } else {
                    mFlightPassengers.add(passenger);
                }
                mPassengerListAdapter.setData(mFlightPassengers);
                mPassengerListAdapter.notifyDataSetChanged();
                // The count is recomputed before the total so that the total uses the new
                // passenger mix.
                updatePriceDetail();
                updateTotalPriceText();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passengers edited in another screen come back through SmeCache. Each edited passenger
        // replaces the equal entry at the same index; set does not change the list's size, so the
        // inner for-each can keep iterating.
        Set<Passenger> updateSelectedPassengers = SmeCache.getUpdateSelectedPassengers();
        //有更新过的数据
        if (updateSelectedPassengers != null && !updateSelectedPassengers.isEmpty()) {
            for (Passenger updatePassager : updateSelectedPassengers) {
                for (Passenger selectedPassager : mFlightPassengers) {
                    if (updatePassager.equals(selectedPassager)) {
                        int oldPosition = mFlightPassengers.indexOf(selectedPassager);
                        mFlightPassengers.set(oldPosition, updatePassager);
                    }
                }
            }

            //更新
            mPassengerListAdapter.setData(mFlightPassengers);
            mPassengerListAdapter.notifyDataSetChanged();

            // The set is cleared and stored back, so the same edits are not applied again on the
            // next resume.
            updateSelectedPassengers.clear();
            SmeCache.setUpdateSelectedPassengers(updateSelectedPassengers);
        }
        // ChooseApplyActivity leaves the chosen apply code and its passengers in SmeCache. They
        // replace the current apply number and passenger list, and both cache values are reset
        // afterwards so the swap happens once per choice.
        if(!TextUtils.isEmpty(SmeCache.getChosenOa_wipe_code())){
            mApplyNumber = SmeCache.getChosenOa_wipe_code();
            mApplyNumberEdit.setText(mApplyNumber);
            List<Passenger> list = SmeCache.getApplyPassengers();
            mFlightPassengers.clear();
            mFlightPassengers.addAll(list);
            mPassengerListAdapter.setData(mFlightPassengers);
            mPassengerListAdapter.notifyDataSetChanged();
            updatePriceDetail();
            showInsurance();
            updateTotalPriceText();
            SmeCache.setChosenOa_wipe_code(null);//选择出差人后取值后要在onResume时置空
            SmeCache.setApplyPassengers(null);
        }
    }

    /**
     * Starts the server price check for the chosen flight and cabin. Until CheckCabinPriceListener
     * answers, mIsFinishCheckCabinPrice stays false, so book_order only shows a "price confirming"
     * toast. The "check-cabin-price" key in mTasks also holds back the total and the price
     * breakdown.
     */
    private void requestCheckCabinPrice() {
        mIsFinishCheckCabinPrice = false;
        CheckCabinParam checkCabinParam = new CheckCabinParam();
        checkCabinParam.setFlightsId(mFlightsID);
        checkCabinParam.setFlightId(mFlight.id);
        checkCabinParam.setCabinCode(mCabin.getCode());
        checkCabinParam.setCabinId(mCabin.getCabinId());
        // 验价需要传递政务版还是公务员版标示
        if(mIsCivilServants){
          checkCabinParam.setCivilServants(true);
        } else{
          checkCabinParam.setCivilServants(false);
        }
        checkCabinParam.setBusiness(SmeCache.isBusiness());
        mTasks.add("check-cabin-price");
        FlightController.call(false, SmeService.CHECK_CABIN_PRICE, new CheckCabinPriceListener(), checkCabinParam);
    }

    /**
     * True in the change flow. Set from SmeCache.isEndorse and forced on in initData and
     * getActionBarTitle whenever an order to change is present.
     */
    @Deprecated
    private boolean mFromEndorse;
    /**
     * The order whose ticket is being changed; it supplies the tags and insurance shown in the
     * change flow.
     */
    private FlightOrderSmeDetail mDetailOrder;

    /**初始化数据*/
    private void initData() {
        // Reads the flight, cabin and flights id from the intent and the change state from
        // SmeCache, then derives the duration and creates the task and error sets. It must run
        // before initView and before any request is sent.
        mSp = this.getSharedPreferences("history_strs", Context.MODE_PRIVATE);
        // 从搜索层传递过来的
        mFromEndorse = SmeCache.isEndorse();
        mDetailOrder = SmeCache.getToEndorseOrder();
        mFlight = (Flight) getIntent().getSerializableExtra("flight");
        mCabin = (FlightCabin) getIntent().getSerializableExtra("cabin");
        mFlightsID = getIntent().getStringExtra("flights_id");

        // A cached order to change forces change mode even when SmeCache.isEndorse returned false.
        if (mDetailOrder != null) {
            mFromEndorse = true;
        }

        double baseTicketPrice;
        if(mFromEndorse){
            baseTicketPrice = mCabin.getAdultCabinPrice().getTicketPrice();
            // Only the change flow loads the passenger type from the cache.
            mPassengerType = SmeCache.getPassengerType();
        } else {
            baseTicketPrice = mCabin.getAdultCabinPrice().getTicketPrice();
        }
        mOriginalTicketPrice = baseTicketPrice;

        // Uses the difference of the arrival and departure timestamps, so a flight arriving after
        // midnight still gets a positive duration.
        mDurationInMilliSeconds = mFlight.arrDateTime.getTime() - mFlight.depDateTime.getTime();
        mHourDuration = Math.round(mDurationInMilliSeconds / (1000.0 * 60 * 60) * 10) / 10.0;

        // Both sets start empty and collect the keys "check-cabin-price", "get-insurance" and
        // "travel-rule-checking". updateTotalPriceText and openPriceDetail draw nothing while
        // either set holds a key.
        mErrors = new HashSet<String>();
        mTasks = new HashSet<String>();
        // Civil servant mode turns on the settlement type picker in initView and a settlement
        // check on submit.
        mIsCivilServants = FlightCache.isCivilServants();
    }

    @Override
    protected String getActionBarTitle() {
        // Also reads the change order from the intent extra "ENDORSE_DETAIL_ORDER" and turns on
        // change mode when it is present. This replaces whatever mDetailOrder held before; the
        // title then reads as a change request or as the normal order title.
        mDetailOrder = (FlightOrderSmeDetail)getIntent().getSerializableExtra("ENDORSE_DETAIL_ORDER");
        if(mDetailOrder != null){
            mFromEndorse = true;
        }
        return mFromEndorse ? "改签申请" : getString(R.string.Bartitle_complete_order);
    }

    /**控件操作*/
    private void initView() {
        // The observer below reads it, and the endorse passenger's setData notifies it within this
        // method.
        optionPassengerRoot = (GridLayout) findViewById(R.id.optional_passengers);
        // The adapter must exist before the observer is registered and before any setData call in
        // the change branch below.
        mPassengerListAdapter = new FlightPassengerListAdapter(this);
        mPassengerListAdapter.registerDataSetObserver(new DataSetObserver() {
            // Runs on every notifyDataSetChanged. It ticks each quick-pick checkbox whose tagged
            // passenger is in mFlightPassengers. The invisible filler boxes have no tag, so
            // contains(null) leaves them unchecked, and the add button is skipped because it is
            // not a CheckBox.
            public void onChanged() {
                for (int i = 0; i < optionPassengerRoot.getChildCount(); i++) {
                    View view = optionPassengerRoot.getChildAt(i);
                    if (view instanceof CheckBox) {
                        CheckBox checkBox = (CheckBox) view;
                        Passenger p = (Passenger) checkBox.getTag();
                        checkBox.setChecked(mFlightPassengers.contains(p));
                    }
                }
            }
        });


        StringBuilder stringBuilder = new StringBuilder();
        // Header line of airline name, flight code and departure date, formatted with month, day
        // and weekday.
        stringBuilder.append(mFlight.airlineCompany.getName()).append(mFlight.code);
        stringBuilder.append(DateFormatUtils.format(mFlight.depDateTime," MM月dd日 E"));
        ((TextView) findView(R.id.flight_base_info)).setText(stringBuilder);


        // The airline logo address is built from the airline company code. The image loader caches
        // it in memory and on disc, so later screens showing the same airline reuse it.
        String logoUrl = String.format("%1$s/flight/airline_company_logo/%2$s.png", "http://www.bizapp.example",mFlight.airlineCompany.getCode());
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        ImageLoader.getInstance().displayImage(logoUrl, ((ImageView)findView(R.id.img_company_logo)), options);

        if(mFlight != null){
            ((TextView)findViewById(R.id.flight_num)).setText(
                    mFlight.airlineCompany == null ? "" : mFlight.airlineCompany.getName()+" "+mFlight.code);
            ((TextView)findViewById(R.id.airline_type)).setText(
                    mFlight.airplaneType == null ? "" : mFlight.airplaneType.getDescription());
            ((TextView)findViewById(R.id.from_time_text)).setText(DateFormatUtils.format(mFlight.depDateTime,"HH:mm"));
            ((TextView)findViewById(R.id.to_time_text)).setText(DateFormatUtils.format(mFlight.arrDateTime,"HH:mm"));
            ((TextView)findViewById(R.id.from_station_text)).setText(mFlight.depAirport.getShortName()+mFlight.depTerminal);
            ((TextView)findViewById(R.id.to_station_text)).setText(mFlight.arrAirport.getShortName()+mFlight.arrTerminal);

            ((TextView)findViewById(R.id.start_date)).setText(DateFormatUtils.format(this.mFlight.depDateTime, "yyyy-MM-dd"));
            ((TextView)findViewById(R.id.airline_type)).setText(mFlight.airplaneType == null ? "":mFlight.airplaneType.getDescription());

            findViewById(R.id.divider).setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(R.id.fih_ll)).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.duration_text)).setText(StringUtils.convertDurationDesc(mDurationInMilliSeconds));

            ((TextView) findView(R.id.seat_type_name)).setText(mCabin.getName() + " | " + mCabin.getCabinCode());
            ((TextView) findView(R.id.discount)).setText(PriceDiscountFormat.getDisount(mCabin.getAdultCabinPrice().getTicketParPriceDiscount()));
            ((TextView) findView(R.id.cabin_price_detail)).setText(String.format("成人不含税%s 儿童不含税%s 婴儿不含税%s", mCabin.getAdultCabinPrice().getTicketPrice(),mCabin.getChildCabinPrice().getTicketPrice(),mCabin.getBabyCabinPrice().getTicketPrice()));
        }

        ((TextView) findViewById(R.id.train_number)).setText(mCabin.getName());

        // Without a logged-in user, the activity goes to the splash screen and finishes, and
        // returns before any listeners are wired; onCreate checks isFinishing and stops too.
        if (SmeCache.getLoginUser() == null) {
            startActivity(new Intent(FillFlightOrderActivity.this, SplashActivity.class));
            FillFlightOrderActivity.this.finish();
            return;
        }


        if (!mFromEndorse) {
            // Civil servant new bookings show the settlement picker and restore the last choice. A
            // first visit defaults to card payment with an empty name, and an empty name blocks
            // submission in onClick.
            if (mIsCivilServants) {
                findViewById(R.id.civil_servants_info_layout).setVisibility(View.VISIBLE);
                mIsCivilServantsCard = mSp.getBoolean(LAST_SELECTED_SETTLEMENT_TYPE_IS_BANK, true);
                String lastSelectedStr = mSp.getString(LAST_SELECTED_BANK_OR_COMPANY_NAME, "");
                ((TextView) findViewById(R.id.settlement_type_select)).setText(lastSelectedStr);
                findViewById(R.id.civil_servants_info_select_layout).setOnClickListener(this);
            }
        }
        mPassengerListView = (NoScrollableListView) findViewById(R.id.flight_passenger_list);
        mPassengerListView.setAdapter(mPassengerListAdapter);
        mTagListView = (OrderTagListView) findViewById(R.id.tag_list);

        // Tapping the price label toggles the breakdown: an open breakdown closes with the arrow
        // pointing up, and a closed one is rebuilt by openPriceDetail.
        findViewById(R.id.priceDetailLabel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPriceDetailFrame.getVisibility() == View.VISIBLE) {
                    mPriceDetailFrame.setVisibility(View.GONE);
                    mPriceDetailLabel.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            getResources().getDrawable(R.drawable.price_detail_up),
                            null);
                } else {
                    openPriceDetail();
                }
            }
        });

        mTotalPriceText = (TextView) findViewById(R.id.total_price);
        mPlaceOrderInsuranceParentLayout = (RelativeLayout) findViewById(R.id.place_order_insurance_parent_layout);
        mPlaceOrderInsuranceLayout = (LinearLayout) findViewById(R.id.place_order_insurance_layout);
         mResignInsuranceLayout = findViewById(R.id.resign_insurance_parent_layout);
         mPoundageLayout = findViewById(R.id.poundage_parent_layout);
         mPoundageTitleText = (TextView) findViewById(R.id.poundage_title);
        mPoundageDescLinkTextView = (TextView) findViewById(R.id.poundage_des_link);
        mPoundageDescLinkTextView.setOnClickListener(this);
        orderBookButton = (OrderBookButton) findViewById(R.id.order_book);
        mSubmitButton = (TextView) findViewById(R.id.book_order);

        // In the change flow the single passenger comes from the ticket being changed, and the
        // book button switches to its change look.
        if (mFromEndorse) {
            orderBookButton.updateForResign();

            OrderSmeTicket endorseTicket = (OrderSmeTicket) getIntent().getSerializableExtra("ENDORSE_TICKET");
            if (endorseTicket == null) {
                Logger.e("error:endorseTicket is null");
                return;
            }

            Passenger endorsePassenger = new Passenger();
            endorsePassenger.name = endorseTicket.getPassengerName();
            endorsePassenger.certificateType = endorseTicket.getPassengerCertificateTypeName();
            endorsePassenger.certificateCode = endorseTicket.getPassengerCertificateCode();
            endorsePassenger.type = endorseTicket.getPassengerType();
            mFlightPassengers.add(endorsePassenger);
            // Certificate names in the ticket are turned into the codes the adapter knows. The
            // passenger object is already in the list, but it is the same reference, so the change
            // still shows. A name outside these three stays as it is and the row's type label
            // falls back to the birthday label.
            if ("身份证".equals(endorsePassenger.certificateType)) {
                endorsePassenger.certificateType = "IDENTITY_CARD";
            } else if ("护照".equals(endorsePassenger.certificateType)) {
                endorsePassenger.certificateType = "PASSPORT";
            } else if ("其他".equals(endorsePassenger.certificateType)) {
                endorsePassenger.certificateType = "OTHERS";
            }

            // The adapter must hold the list before updatePriceDetail counts the passengers from
            // it.
            mPassengerListAdapter.setData(mFlightPassengers);
            updatePriceDetail();
        } else {
            // Only business users get the choose-passenger row; personal users pick through the
            // quick-pick grid instead.
            findViewById(R.id.choose_passenger_layout).setOnClickListener(this);
            // 是否企业版
            findViewById(R.id.choose_passenger_layout).setVisibility(SmeCache.isBusiness() ? View.VISIBLE : View.GONE);
        }
        findViewById(R.id.cancel_or_change_action_title).setOnClickListener(this);
        mResignInsuranceDescLinkTextView = (TextView) findViewById(R.id.resign_insurance_des_link);
        mResignInsuranceDescLinkTextView.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);
        updateTotalPriceText();

        mResignInsuranceTitleText = (TextView) findViewById(R.id.resign_insurance_title);

        // A change shows the original order's insurance instead of the insurance product picker.
        if(mFromEndorse){//改签
            mResignInsuranceLayout.setVisibility(View.VISIBLE);
            mPlaceOrderInsuranceParentLayout.setVisibility(View.GONE);
            final CheckBox insuranceCheckBox = (CheckBox) findViewById(R.id.resign_insurance_check);
            insuranceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // For business users, the company's insurance method decides. Unless it is
                    // INSURANCE_USR_DECIDE the tick is ignored, with a toast when insurance must
                    // be bought. Personal users and user-decides users update insuranceCheckState
                    // and the total.
                    if(SmeCache.isBusiness() && SmeCache.getLoginUser().getInsuranceMethod() != INSURANCE_USR_DECIDE) {
                        if (SmeCache.isBusiness() && SmeCache.getLoginUser().getInsuranceMethod() == INSURANCE_MUST_BUY) {
                            showToast(R.string.insurance_must_buy_des);
                        }
                    } else {// 个人版或由用户决定时可以选择保险
                        insuranceCheckState = isChecked;
                        updatePriceDetail();
                        updateTotalPriceText();
                    }
                }
            });
            // An insurance price other than null or "0" means the original order carried
            // insurance. Its price is shown in the title and the box is locked.
            if(mDetailOrder.getInsurancePrice() != null && !mDetailOrder.getInsurancePrice().equals("0")){ //有保险信息
                mUploadHandler.sendEmptyMessage(0);
                insuranceCheckBox.setEnabled(false);
                StringBuilder insuranceBuilder = new StringBuilder();
                insuranceBuilder.append("购买保险").append("(￥").append(mDetailOrder.getInsurancePrice()).append(")");
                mResignInsuranceTitleText.setText(insuranceBuilder);

                FlightInsuranceType insuranceType = mDetailOrder.getInsuranceType();
                // The description URL is stored in mInsuranceDescUrl as part of the check, and the
                // link appears only when it is not empty.
                if(insuranceType != null && org.apache.commons.lang3.StringUtils.isNotEmpty(mInsuranceDescUrl = insuranceType.getDescUrl())){
                    mResignInsuranceDescLinkTextView.setVisibility(View.VISIBLE);
                }

            }else{ //没保险
                mResignInsuranceLayout.setVisibility(View.GONE);
            }
        }

        // Assigned after the label's click listener is set up; that listener reads them only when
        // it runs.
        mPriceDetailFrame = (LinearLayout) findViewById(R.id.priceDetailFrame);
        mPriceDetailLabel = (TextView) findViewById(R.id.priceDetailLabel);

        View applyLayout = findViewById(R.id.apply_number_layout);
        if (SmeCache.isBusiness()) {
            applyLayout.setVisibility(View.VISIBLE);
        } else {
            applyLayout.setVisibility(View.GONE);
        }

        // 是否企业版
        if(SmeCache.isBusiness() && !mFromEndorse){
            findViewById(R.id.apply_number_layout).setVisibility(View.VISIBLE);
            mApplyNumberEdit = (EditText) findViewById(R.id.apply_number_edit);
            mApplyNumberEdit.setText(SmeCache.getOa_wipe_code());
            mApplyNumber = SmeCache.getOa_wipe_code();
            mApplyNumberEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text is ignored, so clearing the field keeps the last non-empty apply
                    // number.
                    if(!TextUtils.isEmpty(s)){
                        mApplyNumber= s.toString();
                    }
                }
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            });
            // The choose-apply button is hidden when the search already brought an apply code.
            findView(R.id.flight_choose_apply).setVisibility(SmeCache.getOa_wipe_code() != null ? View.GONE : View.VISIBLE);
            findView(R.id.flight_choose_apply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FillFlightOrderActivity.this, ChooseApplyActivity.class);
                    ChooseApplyParam param = new ChooseApplyParam();
                    // The apply search is filtered by the search's start date and cities, the
                    // typed apply number and the first passenger, or the logged-in user when the
                    // list is empty.
                    param.setStartTime(DateFormatUtils.format(FlightCache.getStartC(), "yyyy-MM-dd"));
                    param.setFromCity(FlightCache.getFromCity().getName());
                    param.setToCity(FlightCache.getToCity().getName());
                    param.setOrderType("FLIGHT");
                    param.setKeyWords(mApplyNumber);
                    param.setEmployeeId(mFlightPassengers.size() > 0 ? mFlightPassengers.get(0).id : SmeCache.getLoginUser().id);
                    // The current passengers are parked in SmeCache. onResume reads
                    // SmeCache.getApplyPassengers back only when a chosen apply code has been left
                    // in the cache.
                    SmeCache.setApplyPassengers(new ArrayList<Passenger>(mFlightPassengers));
                    intent.putExtra("CHOOSE_APPLY_PARAM_EXTRA", param);
                    startActivity(intent);
                }
            });
        }else {
            findViewById(R.id.apply_number_layout).setVisibility(View.GONE);
        }

        if(mFromEndorse){//改签申请不显示出差事由
            findViewById(R.id.purpose_layout).setVisibility(View.GONE);
        }

        final TextView remarkCountText = (TextView) findView(R.id.remark_num);
        mTravelPurposeEditText = (EditText) findViewById(R.id.purpose_edit);
        mTravelPurposeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the typed length over 100, for example "37/100" after 37 characters.
                remarkCountText.setText(String.format(Locale.CHINA, "%d/100", s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**下单*/
    private void getTravelRule() {
        // Personal users have no travel rules and go straight to booking. Business users send the
        // cabin, discount, departure time, current total and passengers to the travel rule check,
        // and TravelRuleCheckingListener passes the result to checkApproval. The change flow
        // reaches this method again after the change reason is entered.
        if (!SmeCache.isBusiness()) {
            requestPassword();
        } else {
            mTasks.add("travel-rule-checking");
            TravelRuleBookingParam param = new TravelRuleBookingParam();
            param.setType("FLIGHT_D");
            param.setCabinType(mCabin.getName());
            param.setCurrentDiscount(Double.toString(mCabin.getAdultCabinPrice().getTicketParPriceDiscount()));
            // Integer.parseInt throws NumberFormatException if the logged-in user's id is not a
            // decimal int.
            param.setEmployeeId(Integer.parseInt(SmeCache.getLoginUser().getId()));
            param.setFlightId(mFlight.id);
            param.setFlightsId(mFlightsID);
            param.setCabinId(mCabin.getCabinId());
            param.setOrderDate(mFlight.depDateTime.getTime());
            // The rule check sees the total as last computed by updateTotalPriceText.
            param.setPrice(String.valueOf(mTotalTicketPrice));
            List<SimplePassenger> simples = new ArrayList<SimplePassenger>();

            // Only the id, source type and certificate of each passenger are sent.
            for (Passenger passenger : mFlightPassengers) {
                SimplePassenger simplePassenger = new SimplePassenger();
                simplePassenger.setPassengerId(passenger.id);
                simplePassenger.setPassengerSourceType(passenger.sourceType);
                simplePassenger.setCertificateType(passenger.certificateType);
                simplePassenger.setCertificateCode(passenger.certificateCode);
                simples.add(simplePassenger);
            }
            param.setPassengers(simples);
            showLoadingDialog("正在验证差规，请稍候");
            FlightController.call(false, SmeService.TRAVEL_RULE_CHECKING, new TravelRuleCheckingListener(), param);
        }
    }

    // --- 保险 ---
    private InsruanceCategory[] mInsruanceCategories;

    /**
     * Choice per insurance category code, stored as "productCode#productId", or null when the user
     * chose not to buy. For "A1#42", showInsurance matches "A1" against product codes, and
     * constructBookingParam sends "42" as the product id.
     */
    private Map<String, String> mSelectedInsruanceProducts = new HashMap<String, String>(0);

    /**
     * Rebuilds the whole insurance section from mInsruanceCategories on every call. For each
     * category it keeps the stored choice if it still matches a product, honours a stored "don't
     * buy", otherwise picks the first product whose buy method is PRESENT or NEED, and failing
     * that the cheapest. The chosen products, keyed by category name, go into mPriceDetail for the
     * breakdown.
     */
    private void showInsurance() {
    if (mInsruanceCategories != null && mInsruanceCategories.length != 0) {
      insuranceCheckState = true;
      mPlaceOrderInsuranceParentLayout.setVisibility(View.VISIBLE);
      mPlaceOrderInsuranceLayout.removeAllViews();
      LayoutInflater factory = LayoutInflater.from(FillFlightOrderActivity.this);
      // The map in mPriceDetail is emptied first and set again at the end, so rows dropped in this
      // pass do not linger.
      mPriceDetail.setSelectedInsruanceProducts(null);
      //选中的保险产品
      Map<String, InsuranceProduct> hashMap = new LinkedHashMap<String, InsuranceProduct>(0);

      for (int i = 0; i < mInsruanceCategories.length; i++) {
          boolean insuranceItemDefaultSelected = false;
        final String categoryCode = mInsruanceCategories[i].code;
        final String categoryName = mInsruanceCategories[i].name;
        final View view = factory.inflate(R.layout.flight_insurance_type_item, null);
        ((TextView) view.findViewById(R.id.insurance_title)).setText(categoryName);
        List<InsuranceProduct> list = new ArrayList<InsuranceProduct>(0);

        final InsuranceProduct[] insuranceProducts = mInsruanceCategories[i].insuranceProducts;
        // A category with no products gets no row, and its stored choice is left as it was.
        if (insuranceProducts.length == 0) {
          continue;
        }
        // 如果已经有选定的保险项，则直接将它设置为选中；选择了不购买时不再设置默认项
        InsuranceProduct initSelectedInsuranceProduct;
        if(mSelectedInsruanceProducts != null){
            initSelectedInsuranceProduct = null;
            for(Map.Entry<String, String> entry: mSelectedInsruanceProducts.entrySet()){
              String key = entry.getKey();
              String value = entry.getValue();
              if(key.equals(categoryCode)){
                  // A null value means the user chose not to buy. The flag makes both default
                  // passes below skip, and the product stays null, so the row shows no price and
                  // the category stays out of the price map.
                  if(value == null) {
                      insuranceItemDefaultSelected = true;
                      break;
                  }
                  for(int index = 0;index <insuranceProducts.length; index ++){
                    // If the stored product code no longer matches any product, the product stays
                    // null and the defaults below choose again.
                    if(value.split("#")[0].equals(insuranceProducts[index].code)){
                        initSelectedInsuranceProduct =  insuranceProducts[index];
                    }
                  }
              }
            }
        }else{
          initSelectedInsuranceProduct =  null;
        }

        if (!insuranceItemDefaultSelected && initSelectedInsuranceProduct == null) {
            // 先设置一个默认的初始值
            for(int index = 0;index <insuranceProducts.length; index ++){
                list.add(insuranceProducts[index]);
                if (insuranceProducts[index].buyMethod != null) {
                  if((insuranceProducts[index].buyMethod.equals("PRESENT")
                          || insuranceProducts[index].buyMethod.equals("NEED"))) {
                      initSelectedInsuranceProduct =  insuranceProducts[index]; // 保存被默认选中的保险项
                      insuranceItemDefaultSelected =  true;
                      break;
                  }
                }
            }
        }
        if (!insuranceItemDefaultSelected && initSelectedInsuranceProduct == null) {
            // 排序后默认选取价格最低的一项
            Collections.sort(list, priorityComparator);//排序
            InsuranceProduct initInsuranceProduct =  list.get(0);
            initSelectedInsuranceProduct = initInsuranceProduct;
        }

        final TextView linkText = (TextView) view.findViewById(R.id.insurance_des_link);
        final TextView priceText = (TextView) view.findViewById(R.id.insurance_price);

        if (initSelectedInsuranceProduct != null) {
          linkText.setVisibility(View.VISIBLE);
          final String descUrl = initSelectedInsuranceProduct.descUrl;
          final String linkCategoryCode = categoryCode;
          final String linkProductCode = initSelectedInsuranceProduct.code;

          linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent i = new Intent(FillFlightOrderActivity.this, WebInfoActivity.class);
                // Civil servant users always get one fixed purchase page. Others get the product's
                // description path, with {categoryCode} and {productCode} replaced by this
                // category and product.
                if (SmeCache.isCivilServants()) {
                    i.putExtra("EXPLAIN_URL", "http://www.bizapp.example/doc/insurance/purchase/purchase.html");
                } else {
                    i.putExtra("EXPLAIN_URL", "http://www.bizapp.example" + descUrl.replaceAll("\\{categoryCode\\}", linkCategoryCode).replaceAll("\\{productCode\\}", linkProductCode));
                }
              i.putExtra("WEBVIEW_TYPE", "保险说明");
              startActivity(i);
            }
          });
          priceText.setVisibility(View.VISIBLE);

          String text;
          // With 3 passengers the label reads as the unit price per share followed by " x3";
          // without passengers the count is left out. A PRESENT product also gets the gift note.
          if (mPriceDetail.getTotalCount() > 0) {
              text = "￥" + PriceDiscountFormat.getPrice(initSelectedInsuranceProduct.price) + "/份" + " x" + mPriceDetail.getTotalCount();
          } else {
            text = "￥" + PriceDiscountFormat.getPrice(initSelectedInsuranceProduct.price) + "/份";
          }
          //设置保险赠送的提示
          if(initSelectedInsuranceProduct.buyMethod != null){
              if(initSelectedInsuranceProduct.buyMethod.equals("PRESENT")){
                  text += "(赠送)";
              }
          }

          priceText.setText(text);
        //将每个险种选中的保险产品放在map里
        mSelectedInsruanceProducts.put(categoryCode,initSelectedInsuranceProduct.code + "#" + initSelectedInsuranceProduct.id);
        hashMap.put(categoryName, initSelectedInsuranceProduct);
        }

        ImageView mImageView = (ImageView) view.findViewById(R.id.to_select_img);
        // 非企业版且有多个产品，或购买方式由用户决定时，可以选择保险产品
        if((!SmeCache.isBusiness() && mInsruanceCategories[i].insuranceProducts.length > 1) ||
           (mInsruanceCategories[i].insuranceProducts[0] != null &&
           "UNDETERMINED".equals(mInsruanceCategories[i].insuranceProducts[0].buyMethod))){
            mImageView.setVisibility(View.VISIBLE);
            view.findViewById(R.id.insurance_item_parent_layout).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {

                    //显示一个不可多选的选项
                      final List<String> displayList = new ArrayList<String>(0);
                      for(InsuranceProduct insuranceProduct: insuranceProducts){
                          displayList.add("￥" + PriceDiscountFormat.getPrice(insuranceProduct.price) + "/份");
                      }
                      displayList.add("不购买");
                      String[] ss = new String[displayList.size()];
                      displayList.toArray(ss);

                      final View insuranceItem = getLayoutInflater().inflate(R.layout.insurance_product_select_item, null);
                      DialogUtils.showSingleChoiceDialog(FillFlightOrderActivity.this, categoryName, ss, new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              if(which >= 0 && which < displayList.size()){
                                  final TextView itemPriceText = (TextView) insuranceItem.findViewById(R.id.product_price);
                                  if(!displayList.get(which).equals("不购买")){
                                      mSelectedInsruanceProducts.put(categoryCode, insuranceProducts[which].code + "#" + insuranceProducts[which].id);
                                      String s;
                                      if(mPriceDetail.getTotalCount() > 0){
                                          s = "￥" + PriceDiscountFormat.getPrice(insuranceProducts[which].price) + "/份" + " x" + mPriceDetail.getTotalCount();
                                      }else{
                                          s = "￥" + PriceDiscountFormat.getPrice(insuranceProducts[which].price) + "/份";
                                      }
                                      priceText.setText(s);
                                      priceText.setVisibility(View.VISIBLE);
                                      linkText.setVisibility(View.VISIBLE);
                                  }else{
                                      mSelectedInsruanceProducts.put(categoryCode, null);
                                      priceText.setVisibility(View.GONE);
                                      linkText.setVisibility(View.GONE);
                                  }
                                itemPriceText.setTextColor(FillFlightOrderActivity.this.getResources().getColor(R.color.header_blue_color));
                                dialog.dismiss();
                                // The rebuild redraws every row from mSelectedInsruanceProducts,
                                // so the text changes made just above are replaced by freshly
                                // built rows. The total is then recomputed with the new choice.
                                showInsurance();
                                updateTotalPriceText();
                              }
                          }
                      }, 0).show();
                }
            });
        }

        mPlaceOrderInsuranceLayout.addView(view);
      }
      mPriceDetail.setSelectedInsruanceProducts(hashMap);
    } else {
      mPlaceOrderInsuranceParentLayout.setVisibility(View.GONE);
    }
  }

    /**
     * Orders insurance products by ascending price; equal prices compare as 0, so stable sorting
     * keeps their original order.
     */
    final Comparator<InsuranceProduct> priorityComparator =  new Comparator<InsuranceProduct>() {
        @Override
        public int compare(InsuranceProduct data1, InsuranceProduct data2) {
            if (data1.price < data2.price) {
                return -1;
            } else if (data1.price > data2.price) {
                return 1;
            } else {
                return 0;
            }
        }
    };

  /**
   * Title of the original order's insurance in the change flow.
   */
  private TextView mResignInsuranceTitleText;
  private TextView mResignInsuranceDescLinkTextView;
  private View mResignInsuranceLayout;
  private LinearLayout mPlaceOrderInsuranceLayout;
  /**
   * Insurance picker container for new bookings, hidden in the change flow and when there are no
   * categories.
   */
  private RelativeLayout mPlaceOrderInsuranceParentLayout;
  /**
   * Poundage row, shown after the price check for new bookings when both the adult price and the
   * vendor commission are positive.
   */
  private View mPoundageLayout;
  private TextView mPoundageTitleText;
  private TextView mPoundageDescLinkTextView;
  // ---保险end---

  private LinearLayout mPriceDetailFrame;
  private TextView     mPriceDetailLabel;
  /**
   * Last total computed by updateTotalPriceText. It is sent as the pay price and the travel rule
   * price, and shown in the confirmation dialog; while it is 0 the breakdown stays closed.
   */
  private double       mTotalTicketPrice;
  /**
   * Reason returned from AskForApprovalActivity, sent as the request reason of the booking. It
   * stays null when no approval was needed.
   */
  private String       mApprovalReason;

  private Set<String>  mTasks;
  /**
   * Keys of failed requests. Nothing in this class removes keys from it, so once any request fails
   * the total text and breakdown keep their last state for the rest of the activity.
   */
  private Set<String>  mErrors;
  /**
   * False from requestCheckCabinPrice until CheckCabinPriceListener answers. Success, failure and
   * exception all set it to true, so a failed check shows its error on submit instead of waiting
   * forever.
   */
  private boolean      mIsFinishCheckCabinPrice;
  private OrderTagListView mTagListView;

  /**
   * Rebuilds the price breakdown rows from mPriceDetail, adding a row only for parts whose price
   * and count are both positive. It shows nothing while any request is pending or any error is
   * recorded.
   */
  private void openPriceDetail() {
    mPriceDetailFrame.removeAllViews();
    if (mTasks.isEmpty() && mErrors.isEmpty()) {
      // The change flow totals with the insurance flag; new bookings use the place-order total. No
      // rows are built when that total is 0 or less.
      double totalPrice = mFromEndorse ? mPriceDetail.totalPrice(insuranceCheckState) : mPriceDetail.totalPriceOfPlaceOrder();
      if (totalPrice > 0) {
        if (mPriceDetail.getAdultPrice() > 0 && mPriceDetail.getAdultCount() > 0) {
          View view = getLayoutInflater().inflate(R.layout.price_detail_item, null);
          TextView priceTypeText = (TextView)view.findViewById(R.id.ticket_type);
          TextView priceText = (TextView)view.findViewById(R.id.ticket_price);
          TextView countText = (TextView)view.findViewById(R.id.ticket_count);
          priceTypeText.setText("成人票");
          priceText.setText(getString(R.string.total_price_text,PriceDiscountFormat.getPrice(mPriceDetail.getAdultPrice())));
          countText.setText(getString(R.string.count_text, mPriceDetail.getAdultCount()));
          mPriceDetailFrame.addView(view);
        }
        if (mPriceDetail.getBabyPrice() > 0 && mPriceDetail.getBabyCount() > 0) {
          View view = getLayoutInflater().inflate(R.layout.price_detail_item, null);
          TextView priceTypeText = (TextView)view.findViewById(R.id.ticket_type);
          TextView priceText = (TextView)view.findViewById(R.id.ticket_price);
          TextView countText = (TextView)view.findViewById(R.id.ticket_count);

          priceTypeText.setText("婴儿票");
          priceText.setText(getString(R.string.total_price_text, PriceDiscountFormat.getPrice(mPriceDetail.getBabyPrice())));
          countText.setText(getString(R.string.count_text, mPriceDetail.getBabyCount()));
          mPriceDetailFrame.addView(view);
        }
        if (mPriceDetail.getChildPrice() > 0 && mPriceDetail.getChildCount() > 0) {
          View view = getLayoutInflater().inflate(R.layout.price_detail_item, null);
          TextView priceTypeText = (TextView)view.findViewById(R.id.ticket_type);
          TextView priceText = (TextView)view.findViewById(R.id.ticket_price);
          TextView countText = (TextView)view.findViewById(R.id.ticket_count);

          priceTypeText.setText("儿童票");
          priceText.setText(getString(R.string.total_price_text, PriceDiscountFormat.getPrice(mPriceDetail.getChildPrice())));
          countText.setText(getString(R.string.count_text, mPriceDetail.getChildCount()));

          mPriceDetailFrame.addView(view);
        }

        //保险
        if(((CheckBox)findViewById(R.id.resign_insurance_check)).isChecked()){
          if (mPriceDetail.getInsurancePrice() > 0 && mPriceDetail.getInsuranceCount() > 0) {
            View view = getLayoutInflater().inflate(R.layout.price_detail_item, null);
            TextView priceTypeText = (TextView)view.findViewById(R.id.ticket_type);
            TextView priceText = (TextView)view.findViewById(R.id.ticket_price);
            TextView countText = (TextView)view.findViewById(R.id.ticket_count);

            priceTypeText.setText("保险费");
            priceText.setText(getString(R.string.total_price_text, PriceDiscountFormat.getPrice(mPriceDetail.getInsurancePrice())));
            countText.setText(getString(R.string.count_text, mPriceDetail.getInsuranceCount()));
            mPriceDetailFrame.addView(view);
          }
        }
        //保险
        if(mPriceDetail.getSelectedInsruanceProducts() != null && mPriceDetail.getSelectedInsruanceProducts().size() > 0){
          for(Map.Entry<String, InsuranceProduct> entry: mPriceDetail.getSelectedInsruanceProducts().entrySet()){
              String categoryName = entry.getKey();
              String insuranceProductPrice = Double.toString(entry.getValue().price);
              View view = getLayoutInflater().inflate(R.layout.price_detail_item, null);
              TextView priceTypeText = (TextView)view.findViewById(R.id.ticket_type);
              TextView priceText = (TextView)view.findViewById(R.id.ticket_price);
              TextView countText = (TextView)view.findViewById(R.id.ticket_count);

              priceTypeText.setText("" + categoryName);
              priceText.setText(getString(R.string.total_price_text, PriceDiscountFormat.getPrice(Double.parseDouble(insuranceProductPrice))));
              InsuranceProduct insurance = entry.getValue();
              if(insurance.buyMethod != null){
                  if(insurance.buyMethod.equals("PRESENT")){
                      countText.setText(getString(R.string.count_text, mPriceDetail.getInsuranceCount()) + "(赠送)");
                  }else{
                      countText.setText(getString(R.string.count_text, mPriceDetail.getInsuranceCount()));
                  }
              }else{
                  countText.setText(getString(R.string.count_text, mPriceDetail.getInsuranceCount()));
              }
              mPriceDetailFrame.addView(view);
          }
        }

        if (mPriceDetail.getAirportConstructionFee() > 0 && mPriceDetail.getAcfCount() > 0) {
          View view = getLayoutInflater().inflate(R.layout.price_detail_item, null);
          TextView priceTypeText = (TextView)view.findViewById(R.id.ticket_type);
          TextView priceText = (TextView)view.findViewById(R.id.ticket_price);
          TextView countText = (TextView)view.findViewById(R.id.ticket_count);

          priceTypeText.setText("机建费");
          priceText.setText(getString(R.string.total_price_text, PriceDiscountFormat.getPrice(mPriceDetail.getAirportConstructionFee())));
          countText.setText(getString(R.string.count_text, mPriceDetail.getAcfCount()));
          mPriceDetailFrame.addView(view);
        }
        if (mPriceDetail.getFuelSurcharge() > 0 && mPriceDetail.getFsCount() > 0) {
          View view = getLayoutInflater().inflate(R.layout.price_detail_item, null);
          TextView priceTypeText = (TextView)view.findViewById(R.id.ticket_type);
          TextView priceText = (TextView)view.findViewById(R.id.ticket_price);
          TextView countText = (TextView)view.findViewById(R.id.ticket_count);

          priceTypeText.setText("燃油附加费");
          priceText.setText(getString(R.string.total_price_text, PriceDiscountFormat.getPrice(mPriceDetail.getFuelSurcharge())));
          countText.setText(getString(R.string.count_text, mPriceDetail.getFsCount()));
          mPriceDetailFrame.addView(view);
        }

        if(mPriceDetail.getServiceFee() > 0){
            View view = getLayoutInflater().inflate(R.layout.price_detail_item, null);
            TextView priceTypeText = (TextView)view.findViewById(R.id.ticket_type);
            TextView priceText = (TextView)view.findViewById(R.id.ticket_price);
            TextView countText = (TextView)view.findViewById(R.id.ticket_count);

            priceTypeText.setText(R.string.service_fee);
            priceText.setText(getString(R.string.total_price_text, PriceDiscountFormat.getPrice(mPriceDetail.getServiceFee())));
            // Service fee and non-working-time surcharge are counted once per passenger of any
            // type.
            countText.setText(getString(R.string.count_text, mPriceDetail.getTotalCount()));

            mPriceDetailFrame.addView(view);
        }

        if(mPriceDetail.getNonwokingTimeSurcharge() > 0){
            View view = getLayoutInflater().inflate(R.layout.price_detail_item, null);
            TextView priceTypeText = (TextView)view.findViewById(R.id.ticket_type);
            TextView priceText = (TextView)view.findViewById(R.id.ticket_price);
            TextView countText = (TextView)view.findViewById(R.id.ticket_count);


            priceTypeText.setText(R.string.nonwoking_time_surcharge);
            priceText.setText(getString(R.string.total_price_text, PriceDiscountFormat.getPrice(mPriceDetail.getNonwokingTimeSurcharge())));
            countText.setText(getString(R.string.count_text, mPriceDetail.getTotalCount()));
            mPriceDetailFrame.addView(view);
        }

        // The vendor commission is counted once per adult only.
        if (mPriceDetail.getAdultTieHangPoundage() > 0 && mPriceDetail.getAdultCount() > 0) {
            View view = getLayoutInflater().inflate(R.layout.price_detail_item, null);
            TextView priceTypeText = (TextView)view.findViewById(R.id.ticket_type);
            TextView priceText = (TextView)view.findViewById(R.id.ticket_price);
            TextView countText = (TextView)view.findViewById(R.id.ticket_count);

            priceTypeText.setText(R.string.poundage);
            priceText.setText(getString(R.string.total_price_text, PriceDiscountFormat.getPrice(mPriceDetail.getAdultTieHangPoundage())));
            countText.setText(getString(R.string.count_text, mPriceDetail.getAdultCount()));
            mPriceDetailFrame.addView(view);
        }
      }
      // Visibility follows the stored mTotalTicketPrice, not the local total computed above, and
      // the arrow points down when the breakdown is open.
      mPriceDetailFrame.setVisibility(mTotalTicketPrice > 0 ? View.VISIBLE : View.GONE);
      mPriceDetailLabel.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            mTotalTicketPrice > 0 ? getResources().getDrawable(R.drawable.price_detail_down) : getResources().getDrawable(R.drawable.price_detail_up),
            null);
    } else {
      mPriceDetailFrame.setVisibility(View.GONE);
      mPriceDetailLabel.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            getResources().getDrawable(R.drawable.price_detail_up),
            null);
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if(ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (v != null && v.getId() != R.id.totalPriceFrame && mPriceDetailFrame.getVisibility() == View.VISIBLE) {
        mPriceDetailFrame.setVisibility(View.GONE);
        mPriceDetailLabel.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                getResources().getDrawable(R.drawable.price_detail_up),
                null);
        return true;
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  private void updateTotalPriceText() {
    // Any pending or failed request leaves mTotalTicketPrice and the text unchanged. For example,
    // while "get-insurance" is still in mTasks nothing is recomputed, and GetInsuranceListener
    // calls this again when the request finishes.
    if (!mErrors.isEmpty() || !mTasks.isEmpty()) {
      return;
    }
      if(mFromEndorse){
          mTotalTicketPrice = mPriceDetail.totalPrice(insuranceCheckState);
      }else{
          mTotalTicketPrice = mPriceDetail.totalPriceOfPlaceOrder();
      }

        Logger.e("updateTotalPriceText() -- mTotalTicketPrice is " + mTotalTicketPrice);
        // The total is stored even before the price check ends, but only shown after it has
        // finished.
        if (mIsFinishCheckCabinPrice) {
            mTotalPriceText.setText(getString(R.string.total_price_text,PriceDiscountFormat.getPrice(mTotalTicketPrice)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.poundage_des_link:
            FlightPoundageDescriptionActivity.launch(this, mPriceDetail.getAdultTieHangPoundage());
            break;
        //退改签说明
        case R.id.cancel_or_change_action_title:
            TextView changeDesText = (TextView) findViewById(R.id.cancel_or_change_des);
            TextView actionTextView = (TextView) findViewById(R.id.cancel_or_change_action_title);
            if(changeDesText.getVisibility() == View.VISIBLE){
                changeDesText.setVisibility(View.GONE);
                actionTextView.setText(R.string.cancel_or_change_open);
            }else{
                // Shows the cabin's refund and change rules, using a default text for either rule
                // when it is null or empty; a second tap hides them.
                changeDesText.setText(getString(R.string.cancel_or_change_des, (mCabin.getRefundRule() == null || mCabin.getRefundRule().equals("")) ? getString(R.string.redund_org_des) : mCabin.getRefundRule(), (mCabin.getEndorsementRule() == null || mCabin.getEndorsementRule().equals("")) ? getString(R.string.redund_org_des) : mCabin.getEndorsementRule()));
                changeDesText.setVisibility(View.VISIBLE);
                actionTextView.setText(R.string.cancel_or_change_close);
            }
            break;

        case R.id.choose_passenger_layout:
            // The current selection is sent so the chooser can mark it; the returned passengers
            // are appended in onActivityResult.
            ArrayList<Passenger> selectedPassengers = new ArrayList<Passenger>();
            if(mFlightPassengers != null) {
                selectedPassengers.addAll(mFlightPassengers);
            }

            Intent startIntent = new Intent(this,ChoosePassengerActivity.class);
            if (SmeCache.getOa_wipe_code() != null) {
                startIntent.putExtra("EXTRA_TRAVEL_TYPE", Constant.TRAVEL_TYPE_APPLY_ORDER);
            } else {
                startIntent.putExtra("EXTRA_TRAVEL_TYPE", Constant.TRAVEL_TYPE_FLIGHT);
            }
            //已有人员信息
            startIntent.putExtra("EXTRA_SELECTED_PASSENGER_BEFORE", selectedPassengers);
            startActivityForResult(startIntent, REQUEST_ADD_MULTIPLE_PASSENGERS);
            break;

        case R.id.book_order:
            // Submission checks, in order: at least one passenger, every required tag chosen, a
            // settlement name for civil servant new bookings, and a finished price check with no
            // price or insurance error. Only then is the order confirmed, or the change fee
            // fetched.
            if (mFlightPassengers != null && !mFlightPassengers.isEmpty()) {
                if (SmeCache.isBusiness() && !mFromEndorse) {
                    TextUtils.isEmpty(mApplyNumber);
                }
                if(!mOrderTags.isEmpty()){
                    for(OrderTag tag: mOrderTags){
                        // A tag counts as required only when it offers selectable values.
                        if(tag.getSelectableValues().size() > 0 && !mTagListView.isSelected(tag)){
                            Toast.makeText(getApplicationContext(), getString(R.string.message_select_tag, new Object[]{tag.getName()}), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                if (mPassengerListAdapter.getData().size() == 0) {
                    Toast.makeText(getApplicationContext(), R.string.flight_add_passenger, Toast.LENGTH_SHORT).show();
                } else {
                    if (!mFromEndorse && mIsCivilServants
                            && (((TextView) findViewById(R.id.settlement_type_select)).getText().toString() == null
                            || ((TextView) findViewById(R.id.settlement_type_select)).getText().toString().equals(""))) {
                        Toast.makeText(getApplicationContext(), R.string.flight_civile_settlement_type, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mIsFinishCheckCabinPrice) {
                        boolean canBook = true;
                        // The first blocking error stops the scan. A "travel-rule-checking" error
                        // does not block, so tapping again simply reruns the rule check.
                        for (String error : mErrors) {
                            if ("check-cabin-price".equals(error)) {
                                canBook = false;
                                Toast.makeText(getApplicationContext(), "验价失败", Toast.LENGTH_SHORT).show();
                                break;
                            } else if ("get-insurance".equals(error)) {
                                canBook = false;
                                Toast.makeText(getApplicationContext(), "获取保险信息失败", Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                        if (canBook) {
                            if(!mFromEndorse){
                                // Names are joined with "、" and the last separator is cut off by
                                // substring, so "出行人：A、B、" becomes "出行人：A、B".
                                StringBuilder sb = new StringBuilder();
                                sb.append("出行人：");
                                for(Passenger p: mPassengerListAdapter.getData()){
                                    sb.append(p.name+"、");
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                LinearLayout priceParent = (LinearLayout) View.inflate(this,R.layout.flight_confirm_order_layout, null);
                                TextView passengerText = (TextView) priceParent.findViewById(R.id.flight_confirm_pass);
                                TextView fromToText = (TextView) priceParent.findViewById(R.id.flight_confirm_from_to);
                                TextView timeText = (TextView) priceParent.findViewById(R.id.flight_confirm_plane_time);
                                TextView planeText = (TextView) priceParent.findViewById(R.id.flight_confirm_plane);
                                passengerText.setText(sb.substring(0, sb.length() - 1));
                                fromToText.setText(mFlight.depAirport.getFullName()+"-"+mFlight.arrAirport.getFullName());
                                planeText.setText(mFlight.airlineCompany.getName()+mFlight.code+"["+mCabin.getName()+"]  "+mPassengerListAdapter.getData().size()+"张");
                                timeText.setText(DateFormatUtils.format(mFlight.getDepDateTime(), "yyyy年M月d日  E HH:mm  ", Locale.CHINA));

                                // The confirmation lists each fare type, tax and fee with its unit
                                // price and count, followed by the stored total in red.
                                if(mPriceDetail.getAdultCount() > 0) {
                                    View priceItem = View.inflate(this, R.layout.flight_confirm_item, null);
                                    TextView title = (TextView) priceItem.findViewById(R.id.flight_confirm_item_name);
                                    TextView price = (TextView) priceItem.findViewById(R.id.flight_confirm_item_price);
                                    title.setText("成人票");
                                    price.setText(getString(R.string.flight_price_detail, PriceDiscountFormat.getPrice(mPriceDetail.getAdultPrice()), (int) mPriceDetail.getAdultCount()));
                                    priceParent.addView(priceItem);
                                }
                                if(mPriceDetail.getChildCount() > 0) {
                                    View priceItem = View.inflate(this, R.layout.flight_confirm_item, null);
                                    TextView title = (TextView) priceItem.findViewById(R.id.flight_confirm_item_name);
                                    TextView price = (TextView) priceItem.findViewById(R.id.flight_confirm_item_price);
                                    title.setText("儿童票");
                                    price.setText(getString(R.string.flight_price_detail, PriceDiscountFormat.getPrice(mPriceDetail.getChildPrice()), (int) mPriceDetail.getChildCount()));
                                    priceParent.addView(priceItem);
                                }
                                if(mPriceDetail.getBabyCount() > 0) {
                                    View priceItem = View.inflate(this, R.layout.flight_confirm_item, null);
                                    TextView title = (TextView) priceItem.findViewById(R.id.flight_confirm_item_name);
                                    TextView price = (TextView) priceItem.findViewById(R.id.flight_confirm_item_price);
                                    title.setText("婴儿票");
                                    price.setText(getString(R.string.flight_price_detail, PriceDiscountFormat.getPrice(mPriceDetail.getBabyPrice()), (int) mPriceDetail.getBabyCount()));
                                    priceParent.addView(priceItem);
                                }
                                if(mPriceDetail.getAcfCount() > 0){
                                    View priceItem = View.inflate(this, R.layout.flight_confirm_item, null);
                                    TextView title = (TextView) priceItem.findViewById(R.id.flight_confirm_item_name);
                                    TextView price = (TextView) priceItem.findViewById(R.id.flight_confirm_item_price);
                                    title.setText("机场建设费");
                                    price.setText(getString(R.string.flight_price_detail, PriceDiscountFormat.getPrice(mPriceDetail.getAirportConstructionFee()), (int) mPriceDetail.getAcfCount()));
                                    priceParent.addView(priceItem);
                                }
                                if(mPriceDetail.getFuelSurcharge() > 0 && mPriceDetail.getFsCount() > 0){
                                    View priceItem = View.inflate(this, R.layout.flight_confirm_item, null);
                                    TextView title = (TextView) priceItem.findViewById(R.id.flight_confirm_item_name);
                                    TextView price = (TextView) priceItem.findViewById(R.id.flight_confirm_item_price);
                                    title.setText("燃油费");
                                    price.setText(getString(R.string.flight_price_detail,"" +  mPriceDetail.getFuelSurcharge(), (int) mPriceDetail.getAcfCount()));
                                    priceParent.addView(priceItem);
                                }
                                if(mPriceDetail.getSelectedInsruanceProducts() != null
                                        && mPriceDetail.getSelectedInsruanceProducts().size() > 0){


                                    // Each chosen insurance category is listed with its unit price
                                    // times the total passenger count.
                                    for(Map.Entry<String, InsuranceProduct> entry: mPriceDetail.getSelectedInsruanceProducts().entrySet()){
                                        String categoryName = entry.getKey();
                                        InsuranceProduct product = entry.getValue();
                                        String insuranceProductPrice = Double.toString(product.price);
                                        if(product.buyMethod != null){
                                            if(product.buyMethod.equals("PRESENT")){
                                            }
                                        }
                                        View insuranceItem = View.inflate(this, R.layout.flight_confirm_item, null);
                                        TextView title = (TextView) insuranceItem.findViewById(R.id.flight_confirm_item_name);
                                        TextView price = (TextView) insuranceItem.findViewById(R.id.flight_confirm_item_price);
                                        title.setText("" + categoryName);
                                        price.setText(getString(R.string.flight_price_detail, PriceDiscountFormat.getPrice(Double.parseDouble(insuranceProductPrice)), (int) mPriceDetail.getTotalCount()));
                                        priceParent.addView(insuranceItem);
                                    }
                                }
                                if(mPriceDetail.getServiceFee() > 0){
                                    View priceItem = View.inflate(this, R.layout.flight_confirm_item, null);
                                    TextView title = (TextView) priceItem.findViewById(R.id.flight_confirm_item_name);
                                    TextView price = (TextView) priceItem.findViewById(R.id.flight_confirm_item_price);
                                    title.setText("服务费");
                                    price.setText(getString(R.string.flight_price_detail, PriceDiscountFormat.getPrice(mPriceDetail.getServiceFee()), (int) mPriceDetail.getTotalCount()));
                                    priceParent.addView(priceItem);
                                }
                                if(mPriceDetail.getNonwokingTimeSurcharge() > 0){
                                    View priceItem = View.inflate(this, R.layout.flight_confirm_item, null);
                                    TextView title = (TextView) priceItem.findViewById(R.id.flight_confirm_item_name);
                                    TextView price = (TextView) priceItem.findViewById(R.id.flight_confirm_item_price);
                                    title.setText("非工作时间服务费");
                                    price.setText(getString(R.string.flight_price_detail, PriceDiscountFormat.getPrice(mPriceDetail.getNonwokingTimeSurcharge()), (int) mPriceDetail.getTotalCount()));
                                    priceParent.addView(priceItem);
                                }

                                if (mPriceDetail.getAdultCount() > 0 && mPriceDetail.getAdultTieHangPoundage() > 0) {
                                    View priceItem = View.inflate(this, R.layout.flight_confirm_item, null);
                                    TextView title = (TextView) priceItem.findViewById(R.id.flight_confirm_item_name);
                                    TextView price = (TextView) priceItem.findViewById(R.id.flight_confirm_item_price);
                                    title.setText("手续费");
                                    price.setText(getString(R.string.flight_price_detail, PriceDiscountFormat.getPrice(mPriceDetail.getAdultTieHangPoundage()), mPriceDetail.getAdultCount()));
                                    priceParent.addView(priceItem);
                                }

                                View totalText = View.inflate(this, R.layout.flight_confirm_item, null);
                                TextView total = (TextView) totalText.findViewById(R.id.flight_confirm_item_name);
                                TextView totalPrice = (TextView) totalText.findViewById(R.id.flight_confirm_item_price);
                                total.setText("总计");
                                totalPrice.setText("￥" + PriceDiscountFormat.getPrice(mTotalTicketPrice) + "元");
                                totalPrice.setTextColor(getResources().getColor(R.color.price_red));
                                priceParent.addView(totalText);

                                builder.setView(priceParent);
                                // The dialog cannot be dismissed by back or an outside tap;
                                // confirm starts getTravelRule and give up just closes it.
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.confirm_text, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getTravelRule();
                                    }
                                });
                                builder.setNegativeButton(R.string.give_up, null);
                                builder.show();
                            }
                            else {
                                // A change handles exactly one ticket. Its id is the only entry in
                                // the list, and its price becomes mOldTicketPrice for the upgrade
                                // fee in getChangeFeeListener.
                                OrderSmeTicket endorseTicket = (OrderSmeTicket) getIntent().getSerializableExtra("ENDORSE_TICKET");
                                if (endorseTicket == null) {
                                    Logger.e("error:endorseTicket is null");
                                    return;
                                }
                                List<String> ids = new ArrayList<String>(0); //改签机票id列表
                                mOldTicketPrice = 0;
                                ids.add(endorseTicket.getId());  //机票id
                                mOldTicketPrice += endorseTicket.getTicketPrice(); //价格
                                showLoadingDialog("正在获取改签费");
                                FlightController.call(false, SmeService.GET_CHANGE_FEE, getChangeFeeListener, ids);
                                // Returns here because the rest of the change flow continues in
                                // getChangeFeeListener.
                                return;
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "价格确认中，请稍候", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.flight_add_passenger, Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.civil_servants_info_select_layout:
            showCivilServantsInfoDialog();
            break;
        case R.id.resign_insurance_des_link:
            Intent i = new Intent(FillFlightOrderActivity.this, WebInfoActivity.class);
            // Opens the original order's insurance description found in initView.
            i.putExtra("EXPLAIN_URL", mInsuranceDescUrl);
            i.putExtra("WEBVIEW_TYPE", "保险说明");
            startActivity(i);
            break;

            // 上传图片按钮
            case R.id.upload_img_layout:
                showUploadImgModeDialog();
                break;

            // 查看上传的图片
            case R.id.show_img:
                // Opens the last uploaded image URL stored by mUploadHandler.
                showImg(mImgFileUrl);
                break;
        }
    }

    /**
     * Shows a remote image by its URL in ShowImgActivity.
     */
    private void showImg(String fileUrl) {
        Intent i = new Intent(FillFlightOrderActivity.this, ShowImgActivity.class);
        i.putExtra("imgName", fileUrl);
        startActivity(i);
    }

    /**
     * Picks card or company cheque settlement, then opens the bank or company chooser. The flag
     * changes as soon as an item is picked, before the chooser returns. The name chosen there is
     * stored in the preferences by onActivityResult and later sent as payment info.
     */
    private void showCivilServantsInfoDialog() {
        String[] items = {"公务员卡结算", "企业支票结算"};
        DialogUtils.showSingleChoiceDialog(FillFlightOrderActivity.this, "结算方式", items,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // 公务员卡结算
                            mIsCivilServantsCard = true;
                            Intent intent = new Intent(FillFlightOrderActivity.this, ChooseBankActivity.class);
                            startActivityForResult(intent, RESULT_CHOOSE_BANK);
                        } else if (which == 1) {
                            // 企业支票结算
                            mIsCivilServantsCard = false;
                            Intent intent = new Intent(FillFlightOrderActivity.this, ChooseCompanySettlementActivity.class);
                            // The current settlement text is passed so the company chooser can
                            // show the present choice.
                            intent.putExtra(EXTRA_CHOSE_COMPANY_NAME,((TextView) findViewById(R.id.settlement_type_select)).getText());
                            startActivityForResult(intent, RESULT_CHOOSE_COMPANY);
                        }
                    }
                },
                -1).show();
    }

    // --- 上传图片 ---
    private void showUploadImgModeDialog() {
        // Offers gallery or camera. Without storage permission it asks first, using request code
        // 112 for the gallery and 113 for the camera, and onRequestPermissionsResult then resumes
        // the chosen action.
        String[] selectType ={"从相册选择图片","拍照"};
        DialogUtils.showSingleChoiceDialog(FillFlightOrderActivity.this, "上传图片", selectType,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            //从相册选择图片
                            if(ActivityCompat.checkSelfPermission(FillFlightOrderActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                                ActivityCompat.requestPermissions(FillFlightOrderActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},112);
                            }else{
                                Intent cameraAlbumIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(cameraAlbumIntent,RESULT_SELECT_PHOTO);
                            }

                        } else if (which == 1) {
                            //拍照上传
                            if(ActivityCompat.checkSelfPermission(FillFlightOrderActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                                ActivityCompat.requestPermissions(FillFlightOrderActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},113);
                            }else{
                                takePhoto();
                            }
                        }
                    }
                },
                -1).show();
    }

    /**
     * Inserts an empty MediaStore image row and hands its URI to the camera as the output target.
     * mPhotoUri keeps that URI for the RESULT_TAKE_PHOTO branch. Without mounted external storage,
     * only a toast is shown.
     */
    private void takePhoto() {
        String sdcardState = Environment.getExternalStorageState();
        if(sdcardState.equals(Environment.MEDIA_MOUNTED)){
            Intent takePictureIntent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values=new ContentValues();
            mPhotoUri=getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
            startActivityForResult(takePictureIntent, RESULT_TAKE_PHOTO);
        }else{
            Toast.makeText(getApplicationContext(), "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied permission, or an empty result array, does nothing, and the user must pick the
        // mode again.
        if(requestCode==113){
            if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                takePhoto();
            }
        }else if(requestCode==112){
            if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                Intent cameraAlbumIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(cameraAlbumIntent,RESULT_SELECT_PHOTO);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branches are tested in order. Settlement, passenger and reason results need
        // RESULT_OK, while the photo branches do not. Any other result with data is treated as a
        // payment result.
        if (requestCode == RESULT_CHOOSE_COMPANY && resultCode == RESULT_OK) {
            String companyName = data.getStringExtra(EXTRA_COMPANY_NAME);
            ((TextView) findViewById(R.id.settlement_type_select)).setText(companyName);
            // Each preference write is committed on its own; the next visit restores both the name
            // and the settlement type.
            mSp.edit().putString(LAST_SELECTED_BANK_OR_COMPANY_NAME, companyName).commit();
            mSp.edit().putBoolean(LAST_SELECTED_SETTLEMENT_TYPE_IS_BANK, false).commit();
        } else if (requestCode == RESULT_CHOOSE_BANK
                   && resultCode == RESULT_OK) {
            String bankName = data.getStringExtra(EXTRA_BANK_NAME);
            ((TextView)findViewById(R.id.settlement_type_select)).setText(bankName);
            mSp.edit().putString(LAST_SELECTED_BANK_OR_COMPANY_NAME, bankName).commit();
            mSp.edit().putBoolean(LAST_SELECTED_SETTLEMENT_TYPE_IS_BANK, true).commit();
        } else if(requestCode == RESULT_SELECT_PHOTO){
            // A cancelled gallery pick usually comes back with no data and is ignored.
            if (data == null)
                return;
            mPhotoUri = data.getData();
            mPhotoUri = getUri(data);
            if(mPhotoUri == null) {
                Toast.makeText(getApplicationContext(), "选择图片文件出错", Toast.LENGTH_SHORT).show();
                return;
            }
            String[] proj = { MediaStore.Images.Media.DATA};
            // Reads the file path of the picked image from the DATA column. Cursors from
            // managedQuery belong to the activity, so they are closed by hand only below Android
            // 4.0.
            Cursor actualimagecursor = managedQuery(mPhotoUri, proj, null, null, null);
            if(actualimagecursor!=null) {
                int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                actualimagecursor.moveToFirst();
                mPicPath = actualimagecursor.getString(actual_image_column_index);
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH) actualimagecursor.close();
            }
            // Only names ending in .png, .PNG, .jpg or .JPG are uploaded; a name like "a.Jpg" or
            // "a.jpeg" is rejected with a toast.
            if(mPicPath!=null&&(mPicPath.endsWith(".png")||mPicPath.endsWith(".PNG")||mPicPath.endsWith(".jpg")||mPicPath.endsWith(".JPG"))){
                toUploadFile();
            }else{
                Toast.makeText(getApplicationContext(), "选择图片文件不正确", Toast.LENGTH_LONG).show();
            }
        }else if(requestCode == RESULT_TAKE_PHOTO) {
            String[] proj = { MediaStore.Images.Media.DATA};
            // Resolves the capture target row set up in takePhoto to a file path.
            Cursor actualimagecursor = managedQuery(mPhotoUri, proj, null, null, null);
            if(actualimagecursor!=null){
                int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(proj[0]);
                actualimagecursor.moveToFirst();
                mPicPath = actualimagecursor.getString(actual_image_column_index);
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH) actualimagecursor.close();
            }
            if(mPicPath!=null&&(mPicPath.endsWith(".png")||mPicPath.endsWith(".PNG")||mPicPath.endsWith(".jpg")||mPicPath.endsWith(".JPG"))){
                toUploadFile();
            }else{
                Toast.makeText(getApplicationContext(), "选择图片文件不正确", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == REQUEST_ADD_MULTIPLE_PASSENGERS && resultCode == RESULT_OK) {
            List<Passenger> list = (List<Passenger>) data.getSerializableExtra("EXTRA_SELECTED_PASSENGER");
            if(list != null && list.size() > 0){
                // Returned passengers are appended as they are; no duplicate check is made here.
                mFlightPassengers.addAll(list);
            }
            mPassengerListAdapter.setData(mFlightPassengers);
            mPassengerListAdapter.notifyDataSetChanged();
            updatePriceDetail();
            showInsurance();
            updateTotalPriceText();
        } else if(resultCode == RESULT_OK && requestCode == REQUEST_RESIGN_REASON){
            mResignReason = data.getStringExtra("resign_reason");
            // The change reason is in place, so the travel rule check can run and lead to
            // checkApproval.
            getTravelRule();
        } else if(resultCode == RESULT_OK && requestCode == REQUEST_APPROVAL_REASON){
            mApprovalReason = data.getStringExtra("EXTRA_ARRROVAL_REASON");
            // With an approval reason, a change goes straight to endorseTicket, while a new
            // booking goes to requestPassword, which submits the order.
            if(mFromEndorse){
                endorseTicket(mApprovalReason);
            }else{
                requestPassword();
            }
        } else if(data != null){
            Bundle bundle = data.getExtras();
            // A payment screen reports "success", "fail" or "cancel" under "pay_result", compared
            // ignoring case. Only success moves on to the flight order list through the hybrid
            // router.
            String str = bundle != null ? bundle.getString("pay_result") : null;
            Logger.e("onActivityResult() -- str is " + str);
            //支付完成，获取支付结果
            if (str != null) {
                boolean success = false;
                if (str.equalsIgnoreCase("success")) {
                    success = true;
                    // 成功
                } else if (str.equalsIgnoreCase("fail")) {
                    Toast.makeText(getApplicationContext(), "支付失败！", Toast.LENGTH_SHORT).show();
                    // 失败
                } else if (str.equalsIgnoreCase("cancel")) {
                    Toast.makeText(getApplicationContext(), "用户取消了支付", Toast.LENGTH_SHORT).show();
                    // 取消
                }
                if(success) {
                    HybridCache.put("order_list_type", "flight");
                    HybridCache.put("base_url", System.getProperty("tmc.host", "http://www.bizapp.example"));
                    String customParam = HybridRouteParamBuilder.buildOrderList("flight");
                    HybridRouterController routerController = new HybridRouterController(FillFlightOrderActivity.this);
                    routerController.handleGotoForNative("order_list", customParam);
                }
            }
        }

    }

    /**
     * Turns a file-scheme image URI into a MediaStore content URI ending in the row id, by looking
     * the path up in MediaStore, so that the later DATA query works. A file URI without a MIME type
     * is looked up as an image too, as the gallery pick asks only for images.
     */
    public Uri getUri(Intent intent) {
        // The URI and its type come from the picked image's intent.
        Uri uri = intent.getData();
        String type = intent.getType();
        if (uri.getScheme().equals("file") && (type == null || type.contains("image/"))) {
            String path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = this.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=")
                        .append("?").append(")");
                Cursor cur = cr.query(
                                     MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                     new String[] { MediaStore.Images.ImageColumns._ID },
                        buff.toString(), new String[] { path }, null);
                // The loop keeps the id of the last matching row. An id of 57 gives the external
                // images content URI ending in /57, and 0 means no match, so the file URI is
                // returned unchanged.
                int index = 0;
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                }
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH) cur.close();
                if (index == 0) {
                    //do nothing
                } else {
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

    /**
     * The upload runs on a plain thread. Its result comes back through onUploadDone on that same
     * thread and is handed to mUploadHandler so that views can be updated.
     */
    private void toUploadFile()
    {
        // The loading dialog is closed by mUploadHandler when the result arrives.
        showLoadingDialog("正在上传图片");
        new Thread(new Runnable() {
            public void run() {
                UploadImgUtil uploadUtil = UploadImgUtil.getInstance();
                // The listener is set on the shared UploadImgUtil instance on every upload, so
                // results go to this activity.
                uploadUtil.setOnUploadProcessListener(FillFlightOrderActivity.this);
                HashMap<String,String> params = new HashMap<String, String>();
                // The file is sent under the form field "file" with no extra parameters.
                uploadUtil.uploadFile(FillFlightOrderActivity.this, mPicPath, "file", params);
            }
        }).start();
    }

    /**
     * Resets the passenger counts in mPriceDetail and counts the adapter's passengers by type. A
     * type other than ADULT, CHILD or BABY is not counted. Prices are untouched; they come from
     * CheckCabinPriceListener.
     */
    private void updatePriceDetail() {
        mPriceDetail.clearCount();
        List<Passenger> list = mPassengerListAdapter.getData();
        if(list!=null && !list.isEmpty()) {
            for (Passenger passenger : list) {
                if (PASSENGER_TYPE_ADULT.equals(passenger.type)) {
                    mPriceDetail.plusAdultCount();
                } else if (PASSENGER_TYPE_BABY.equals(passenger.type)) {
                    mPriceDetail.plusBabyCount();
                } else if (PASSENGER_TYPE_CHILD.equals(passenger.type)) {
                    mPriceDetail.plusChildCount();
                }
            }
        }
    }

    /**
     * Full-screen dialog used for cancelling and for the over-rule notice. Each user dismisses it
     * and sets it to null before showing a new one.
     */
    private Dialog mLoadingDialog;

    private static final String PASSENGER_TYPE_ADULT = "ADULT";
    private static final String PASSENGER_TYPE_CHILD = "CHILD";
    private static final String PASSENGER_TYPE_BABY = "BABY";

    /**
     * Passenger type loaded from the cache in the change flow.
     */
    private String   mPassengerType;
    /**
     * Values of the login user's insurance method, compared in the change-flow insurance checkbox
     * and before requesting insurance products.
     */
    private static final int INSURANCE_MUST_BUY = 1;
    private static final int INSURANCE_MUST_NOT_BUY = 2;
    private static final int INSURANCE_USR_DECIDE = 3;

    /**
     * Gathers the whole booking request: a single one-way flight with order number 1, the orderer
     * and mode flags, the payment method and info, the total, the issue style from the book
     * button, the chosen tag ids, the passengers, insurance per passenger, remark, image and
     * business trip data.
     */
    private NationFlightCreateOrderParam constructBookingParam(){
        NationFlightCreateOrderParam param = new NationFlightCreateOrderParam();
        param.setFlightsId(mFlightsID);
        param.setVoyageType("SINGLE");
        param.setOrdererEmployeeId(SmeCache.getLoginUser().getId());
        param.setCivilServants(SmeCache.isCivilServants() );
        param.setForBusiness(SmeCache.isBusiness());
        // Card payment only when the civil servant picker last chose a bank; in every other case,
        // including non civil servant bookings, company cheque is sent.
        param.setPaymentMethod(mIsCivilServantsCard ? CIVIL_SERVANTS_CARD : COMPANY_CHEQUE);
        param.setPaymentInfo(String.valueOf(((TextView)findViewById(R.id.settlement_type_select)).getText()));
        param.setTotalPayPrice(mTotalTicketPrice);
        param.setIssueStyle(orderBookButton.getOrderBookType());

        Collection<OrderTag> selections = mTagListView.getSelection();
        String[] tagIds = new String[selections.size()];
        int i = 0;
        for (OrderTag orderTag: selections) {
            tagIds[i] = orderTag.getId();
            i++;
        }
        param.setTagIds(tagIds);

        List<NationFlightPassengerParam> passengers = new ArrayList<NationFlightPassengerParam>();
        StringBuilder passengerSb = new StringBuilder();
        passengerSb.append("出行人：");
        for(Passenger p: mPassengerListAdapter.getData()){
            passengers.add(NationFlightPassengerParam.from(p));
            passengerSb.append(p.name + "、");
        }

        param.setPassengers(passengers);
        List<NationFlightParam> flights = new ArrayList<NationFlightParam>();
        NationFlightParam f = new NationFlightParam();
        f.setCabinCode(mCabin.getCode());
        f.setCabinId(mCabin.getCabinId());
        f.setFlightId(mFlight.id);
        f.setOrderNo(1);
        flights.add(f);
        param.setFlights(flights);
        final List <PassengerInsurance> resultInsurances = new ArrayList<PassengerInsurance>(0);
        boolean hasSelectedInsurances = false;//记录勾选的是否有保险
        // One insurance entry per passenger per category with a chosen product, each buying one
        // share. With 2 passengers and 2 categories of which one is declined, 2 entries are sent
        // and insurance is marked as needed.
        for (Passenger p : mPassengerListAdapter.getData()) {
            for (Map.Entry<String, String> entry : mSelectedInsruanceProducts.entrySet()) {
                String value = entry.getValue();
                if(value == null){
                    continue;
                }
                PassengerInsurance resultInsurance = new PassengerInsurance();
                resultInsurance.setPassengerId(p.id);
                resultInsurance.setPassengerSourceType(p.sourceType);
                // The part after "#" in the stored value is the product id.
                resultInsurance.setInsuranceProductId(value.split("#")[1]);
                resultInsurance.setBuyCount("1");
                hasSelectedInsurances = true;
                resultInsurances.add(resultInsurance);
            }
        }
        param.setPassengerInsurances(resultInsurances);

        if(hasSelectedInsurances){
            param.setNeedInsurance(true);
        }else{
            param.setNeedInsurance(false);
        }

        // A blank purpose is sent as an empty remark instead of null.
        if(mTravelPurposeEditText.getText() != null && !mTravelPurposeEditText.getText().toString().equals("")){
            param.setRemark(mTravelPurposeEditText.getText().toString());
        }else{
            param.setRemark("");
        }
        if(mImgFileName!=null&&!mImgFileName.equals("")){
            param.setImgFileName(mImgFileName);
        }

        // 企业版需要传递出差单号和planId
        if(SmeCache.isBusiness()){
            param.setBusinessTripNumber(mApplyNumber);
            param.setPlanId(SmeCache.getPlanId());
        }

        // Null when no approval was needed.
        param.setRequestReason(this.mApprovalReason);
        return param;
    }

    @Override
    public void initUpload(int fileSize) {

    }

    @Override
    public void onUploadDone(int responseCode, String message) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_IMG_DONE;
        msg.arg1 = responseCode;
        msg.obj = message;
        mUploadHandler.sendMessage(msg);
    }

    @Override
    public void onUploadProcess(int uploadSize) {
    }

    /**
     * Created with the activity, so it runs on the main looper. It handles only UPLOAD_IMG_DONE,
     * shows the preview link on success and clears the file name on failure.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mUploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPLOAD_IMG_DONE) {
                dismissLoadingDialog();
                // On success the body must be JSON with fileName and fileUrl. A parse error leaves
                // the earlier file name and URL in place.
                if (msg.arg1 == UploadImgUtil.UPLOAD_SUCCESS_CODE) {
                    Toast.makeText(getApplicationContext(), "上传图片成功", Toast.LENGTH_SHORT).show();
                    String message = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        mImgFileName = jsonObject.getString("fileName");
                        mImgFileUrl = jsonObject.getString("fileUrl");
                        findViewById(R.id.show_img).setVisibility(View.VISIBLE);
                        findViewById(R.id.show_img).setOnClickListener(FillFlightOrderActivity.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "上传图片失败", Toast.LENGTH_SHORT).show();
                    mImgFileName = null;
                    findViewById(R.id.show_img).setVisibility(View.GONE);
                }
            }
        };
    };

    /**
     * 下单
     * */
    public void showConfirmPriceDialog(final String flightOrderId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提醒");
        StringBuilder sb = new StringBuilder();
        sb.append("您预订的").append(mCabin.getName()).append("价格发生了变更，当前航班价格为").append("￥")
                .append(mTicketPrice).append(",是否继续预订");
        builder.setMessage(sb);
        builder.setCancelable(false);

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                com.jalvetix.smeclient.order.PlaceOrder
                        .confirmOrder(
                                FillFlightOrderActivity.this,
                                flightOrderId,
                                "SME_FLIGHT_ORDER");
            }
        };

        // When the company's settle period is "0" the positive button reads as pay now; otherwise
        // it reads as a plain confirm. Both run the same confirm action.
        if(SmeCache.getLoginUser().getBelongCompanySettlePeriod().equals("0")){
            builder.setPositiveButton(R.string.now_pay, onClickListener);
        }else{
            builder.setPositiveButton(R.string.confirm_text, onClickListener);
        }

        builder.setNegativeButton(R.string.give_up,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(FillFlightOrderActivity.this,
                                R.drawable.animal_confirm_price, getString(R.string.canceling));

                        FlightController.call(false, SmeService.CANCEL_OREDER, new ControllerListener<Response>() {

                                    @Override
                                    public void succeed(Response response) {
                                        if (mLoadingDialog != null) {
                                            mLoadingDialog.dismiss();
                                            mLoadingDialog = null;
                                        }
                                        Toast.makeText( getApplicationContext(),
                                                        getString(R.string.alrealdy_canceled), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void fail(int code, String message,Response originData) {
                                        if (mLoadingDialog != null) {
                                            mLoadingDialog.dismiss();
                                            mLoadingDialog = null;
                                        }
                                        // A failed cancel replaces the progress dialog with an
                                        // error dialog holding the server message.
                                        mLoadingDialog = DialogUtils.showWholeScreenDialog(FillFlightOrderActivity.this,R.drawable.order_error, message);
                                    }

                                    @Override
                                    public void occurException(Exception e) {
                                        if (mLoadingDialog != null) {
                                            mLoadingDialog.dismiss();
                                            mLoadingDialog = null;
                                        }
                                        mLoadingDialog = DialogUtils.showWholeScreenDialog(FillFlightOrderActivity.this,R.drawable.order_error, getString(R.string.message_request_failed));
                                    }
                                }, flightOrderId);
                    }
                });

        builder.show();
    }

    public boolean isOpenNetwork() {
        // True only when there is an active network and the system reports it as available.
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connManager.getActiveNetworkInfo() != null) {
            return connManager.getActiveNetworkInfo().isAvailable();
        }
        return false;
    }

    /**
     * Handles the insurance product request that CheckCabinPriceListener starts for new bookings.
     * Success stores the categories and redraws the insurance section and the total. Failure
     * records "get-insurance" in mErrors, which freezes the total and makes submit show an
     * insurance error.
     */
    private class GetInsuranceListener implements ControllerListener<FlightInsuranceResponse> {
        @Override
        public void succeed(FlightInsuranceResponse response) {
            Logger.e("GetInsuranceListener.succeed() -- start");
            mTasks.remove("get-insurance");
            mInsruanceCategories = response.getData();
            updatePriceDetail();
            showInsurance();
            updateTotalPriceText();
            dismissLoadingDialog();
        }
        @Override
        public void fail(int code, String message, FlightInsuranceResponse originData) {
            dismissLoadingDialog();
            mTasks.remove("get-insurance");
            mErrors.add("get-insurance");
            if (mIsActive) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();
            mTasks.remove("get-insurance");
            mErrors.add("get-insurance");
            Toast.makeText(getApplicationContext(), R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            Logger.e("exception.getCause is " + e.getCause());
        }
    }

    //改签
    ControllerListener<GetChangeCommissionFeeResponse> getChangeFeeListener = new ControllerListener<GetChangeCommissionFeeResponse>() {
        @Override
        public void succeed(GetChangeCommissionFeeResponse response) {
            dismissLoadingDialog();
            StringBuilder sb = new StringBuilder();
            float changeFee = 0f;

            Iterator<?> tr = response.getData().getValue().entrySet().iterator();
            while (tr.hasNext()) {
                Map.Entry<?, ?> element = (Map.Entry<?, ?>) tr.next();
                String str = (String) element.getValue();//value
                if(str != null)
                changeFee += Float.parseFloat(str);
            }
            float upgradeFee = (float) mTicketPrice - mOldTicketPrice;
            //改签弹框
            AlertDialog.Builder builder = new AlertDialog.Builder(FillFlightOrderActivity.this);
            sb.append("您本次改签的费用为:\n");
            if(changeFee > 0){
                sb.append("改签费 ").append(changeFee).append("元\n");
            }
            // The upgrade line appears only when the new price is higher, but the total always
            // adds the difference.
            if(upgradeFee > 0){
                sb.append("升舱费 ").append(upgradeFee).append("元\n");
            }
            sb.append("合计 ").append(changeFee + upgradeFee).append("元，仅供参考!");

            builder.setMessage(sb.toString());
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.confirm_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Business users first give a change reason (REQUEST_RESIGN_REASON), which
                    // leads on to the travel rule check and checkApproval. Personal users endorse
                    // directly.
                    if(SmeCache.isBusiness()){
                        Intent intent = new Intent(FillFlightOrderActivity.this, AskForChangeApprovalActivity.class);
                        startActivityForResult(intent, REQUEST_RESIGN_REASON);
                    } else{//非企业版，没有审批
                        endorseTicket(null);
                    }

                }
            });
            builder.setNegativeButton(R.string.give_up, null);
            builder.show();
        }

        @Override
        public void fail(int code, String message,GetChangeCommissionFeeResponse originData) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            dismissLoadingDialog();
        }

        @Override
        public void occurException(Exception e) {
            Toast.makeText(getApplicationContext(), R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
        }
    };

    /**
     * Handles the change submission. Response code 0 goes back to the order list, while any other
     * code only shows an error toast. A failure or exception goes back to the order detail screen.
     */
    ControllerListener<Response> endorseFlightPassengerListener = new ControllerListener<Response>() {
        @Override
        public void succeed(Response response) {
            dismissLoadingDialog();
            if (response.getCode() == 0) {
                Toast.makeText( getApplicationContext(),R.string.order_ticket_endorse_submited, Toast.LENGTH_SHORT).show();
                HybridRouterController routerController = new HybridRouterController(FillFlightOrderActivity.this);
                routerController.handleBack("order_list");
            } else {
                Toast.makeText( getApplicationContext(), R.string.order_ticket_endorse_error, Toast.LENGTH_SHORT).show();
                Logger.e("refund reponse code is " + response.getCode() + "message is" + response.getMessage());
            }

        }

        @Override
        public void fail(int code, String message, Response originData) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            dismissLoadingDialog();
            HybridRouterController routerController = new HybridRouterController(FillFlightOrderActivity.this);
            routerController.handleBack("flight_order_detail");
        }

        @Override
        public void occurException(Exception e) {
            Toast.makeText(getApplicationContext(), R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
            HybridRouterController routerController = new HybridRouterController(FillFlightOrderActivity.this);
            routerController.handleBack("flight_order_detail");
        }
    };


    /**
     * Sends the change for the single ticket from the intent: its order id and ticket code, the
     * new flights, flight and cabin, and the ticket's pay price as a string. The approval reason,
     * the change reason from REQUEST_RESIGN_REASON and the uploaded image are added only when
     * non-empty.
     */
    private void endorseTicket(String approvalReason) {
        showLoadingDialog(getString(R.string.order_ticket_endorsing));
        OrderSmeTicket endorseTicket = (OrderSmeTicket) getIntent().getSerializableExtra("ENDORSE_TICKET");
        List<String> belongOrderId = new ArrayList<String>();
        List<String> ticketNo = new ArrayList<String>();
        belongOrderId.add(endorseTicket.getBelongOrderId());
        ticketNo.add(endorseTicket.getCode());
        ResignFlightParam resignFlightParam = new ResignFlightParam(belongOrderId,ticketNo,getIntent().getStringExtra("flights_id"), mFlight.id, mCabin.getCabinId(), mCabin.getCode(),String.valueOf(endorseTicket.getPayPrice()), SmeCache.isBusiness());
        if (!TextUtils.isEmpty(approvalReason)) {
            resignFlightParam.setRequestReason(approvalReason);
        }
        if (!TextUtils.isEmpty(mResignReason)) {
            resignFlightParam.setChangeReason(mResignReason);
        }
        if (mImgFileName != null&& !"".equals(mImgFileName)) {
            resignFlightParam.setImgFileName(mImgFileName);
        }
        FlightController.call(false, SmeService.ENDORSE_FLIGHT_TICKET, endorseFlightPassengerListener,resignFlightParam);
    }

    /**
     * Decides what follows a finished travel rule check: stop when there is no result or it is
     * rejected, go on when it passes, or ask for an approval reason. The reason then comes back
     * through REQUEST_APPROVAL_REASON in onActivityResult.
     */
    private void checkApproval() {
        if (mTravelRuleCheckingData == null) {
            DialogUtils.showAlertDialog(this, "", "还没有验证差规，不能提交订单", null, null).show();
            return;
        }
        if (mTravelRuleCheckingData.isRejected()) {
            DialogUtils.showAlertDialog(this, "", "根据公司规定，超规不允许提交订单", null, null).show();
            return;
        }

        // If the rules pass, the order is created (or the ticket endorsed) straight away. Otherwise
        // the user is asked for an approval reason, which comes back through REQUEST_APPROVAL_REASON.
        if (mTravelRuleCheckingData.isCanPass()) {
            if (mFromEndorse) {
                endorseTicket(null);
            } else {
                requestPassword();
            }
        } else {
            List<TravelRuleCheckingResponse.TravelRuleData> list = new ArrayList<TravelRuleCheckingResponse.TravelRuleData>();
            list.add(mTravelRuleCheckingData);
            // The notice text is built from the rule result and all selected passengers.
            final TravelRuleNotice travelRuleNotice = new TravelRuleNotice(list, mFlightPassengers);
            final String assessReason = travelRuleNotice.toMessage();
            String prompt = getString(R.string.order_approver);
            // Self-funded over-rule bookings show no approver prompt.
            if (mTravelRuleCheckingData.isSelfFunded()) {
                prompt = "";
            }
            if (mLoadingDialog != null ) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
            mLoadingDialog =
                    DialogUtils.showWholeScreenDialog_approval(this, R.drawable.order_error, assessReason, prompt,
                            R.string.flight_order_assess_reason, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(FillFlightOrderActivity.this, AskForApprovalActivity.class);
                                    // A notice that mentions a discount also passes the adult
                                    // ticket price to the approval screen.
                                    if (assessReason.contains("折扣")) {
                                        intent.putExtra("APPROVAL_PRICE", mCabin.getAdultCabinPrice().getTicketPrice());
                                    }
                                    startActivityForResult(intent, REQUEST_APPROVAL_REASON);
                                    mLoadingDialog.dismiss();
                                    mLoadingDialog = null;
                                }
                            });
        }
    }


    private void requestPassword(){
        // Builds the booking parameters, sends no password and hands them to
        // PlaceOrder.bookNationFlight, which takes over from here.
        NationFlightCreateOrderParam param = constructBookingParam();
        param.setPwd(null);
        com.jalvetix.smeclient.order.PlaceOrder.bookNationFlight(this, param);

    }

    public double getTicketPrice()
    {
        return mTicketPrice;
    }

    /**
     * Turns the server price check into mTicketPrice and the unit prices in mPriceDetail, and
     * marks the check finished. New bookings then request insurance products, so the total follows
     * in GetInsuranceListener; changes load the original insurance price and update the total
     * here.
     */
    private class CheckCabinPriceListener implements ControllerListener<CheckCabinPriceResponse> {
        @Override
        public void succeed(CheckCabinPriceResponse cabinPriceResponse) {
            Logger.e("succeed() -- start");
            double adultCabinPriceTicketParPrice = cabinPriceResponse.getData().getAdult().getTicketPrice();
            double adultCabinPriceRefund = cabinPriceResponse.getData().getAdult().getRefund();
            mTasks.remove("check-cabin-price");

            if (mFromEndorse) {
                mTicketPrice = adultCabinPriceTicketParPrice;
            }else{
                // New bookings take the refund off the ticket price, for example 1000 minus 50
                // gives 950; changes keep the full ticket price.
                mTicketPrice = adultCabinPriceTicketParPrice - adultCabinPriceRefund;
            }

            if(mFromEndorse){
                mPriceDetail.setAdultPrice(cabinPriceResponse.getData().getAdult().getTicketPrice());
                // The fuel surcharge and airport construction fee are truncated to whole numbers,
                // so 50.5 becomes 50.
                mPriceDetail.setFuelSurcharge((int)cabinPriceResponse.getData().getAdult().getFuelSurcharge());
                mPriceDetail.setAirportConstructionFee((int)cabinPriceResponse.getData().getAdult().getAirportConstructionFee());

                // The change flow uses the baby and child par prices with no refund taken off, and
                // carries no vendor commission.
                mPriceDetail.setBabyPrice(cabinPriceResponse.getData().getBaby().getTicketParPrice());
                mPriceDetail.setChildPrice(cabinPriceResponse.getData().getChild().getTicketParPrice());

            }else{
                // New bookings use par price minus refund for every passenger type, plus the adult
                // vendor commission shown as poundage.
                mPriceDetail.setAdultPrice(cabinPriceResponse.getData().getAdult().getTicketParPrice()
                        - cabinPriceResponse.getData().getAdult().getRefund());
                mPriceDetail.setAdultTieHangPoundage(cabinPriceResponse.getData().getAdult().getCommissionChargeFromVendor()); //adult tiehang poundage
                mPriceDetail.setFuelSurcharge((int)cabinPriceResponse.getData().getAdult().getFuelSurcharge());
                mPriceDetail.setAirportConstructionFee((int)cabinPriceResponse.getData().getAdult().getAirportConstructionFee());
                mPriceDetail.setBabyPrice(cabinPriceResponse.getData().getBaby().getTicketParPrice()
                        - cabinPriceResponse.getData().getBaby().getRefund());
                mPriceDetail.setChildPrice(cabinPriceResponse.getData().getChild().getTicketParPrice()
                        - cabinPriceResponse.getData().getChild().getRefund());

                if(!mFromEndorse && mPriceDetail.getAdultPrice() > 0 && mPriceDetail.getAdultTieHangPoundage() > 0) {
                    mPoundageLayout.setVisibility(View.VISIBLE);
                    StringBuilder sb = new StringBuilder().append(getResources().getString(R.string.poundage)).
                            append("(￥").append(PriceDiscountFormat.getPrice(mPriceDetail.getAdultTieHangPoundage())).append(")");
                    mPoundageTitleText.setText(sb);
                    mPoundageDescLinkTextView.setVisibility(View.VISIBLE);
                }
            }

            // Set before the insurance request, so the total can appear as soon as no tasks or
            // errors are left.
            mIsFinishCheckCabinPrice = true;
            mDiscount = cabinPriceResponse.getData().getAdult().getTicketParPriceDiscount();

            if(!mFromEndorse){
                // A new loading dialog covers the insurance request; GetInsuranceListener closes
                // it.
                showLoadingDialog();
                GetFlightInsuranceProductsParam param = new GetFlightInsuranceProductsParam();
                if(SmeCache.isBusiness()){
                    param.setBusiness(true);
                } else{
                    param.setBusiness(false);
                }
                if(SmeCache.isBusiness()) {
                    // Business users whose insurance method is INSURANCE_MUST_NOT_BUY skip the request.
                    // showInsurance then hides the section because no categories have been loaded.
                    if(SmeCache.getLoginUser().getInsuranceMethod() != INSURANCE_MUST_NOT_BUY) {
                        mTasks.add("get-insurance");
                        FlightController.call(false, SmeService.GET_FLIGHT_INSURANCE_PRODUCTS, new GetInsuranceListener(), "flight", param);

                    } else{
                        showInsurance();
                        dismissLoadingDialog();
                    }
                } else {
                    mTasks.add("get-insurance");
                    FlightController.call(false, SmeService.GET_FLIGHT_INSURANCE_PRODUCTS, new GetInsuranceListener(), "flight", param);
                }
            } else {  // get insurance price
                if (mFromEndorse) {
                    try {
                        // The original insurance price is a string; if it is empty or cannot be
                        // parsed, the insurance price in mPriceDetail is left unset.
                        if(org.apache.commons.lang3.StringUtils.isNotEmpty(mDetailOrder.getInsurancePrice())) {
                            double insurancePrice_double = Double.valueOf(mDetailOrder.getInsurancePrice());
                            mPriceDetail.setInsurancePrice(insurancePrice_double);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                updatePriceDetail();
                updateTotalPriceText();
            }
        }

        @Override
        public void fail(int code, String message, CheckCabinPriceResponse originData) {
            dismissLoadingDialog();
            mTasks.remove("check-cabin-price");
            mErrors.add("check-cabin-price");
            if (mIsActive) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
            // A failed check still counts as finished, so submitting shows the price-check error
            // instead of the "price confirming" toast.
            mIsFinishCheckCabinPrice = true;
            updatePriceDetail();
            updateTotalPriceText();
        }

        @Override
        public void occurException(Exception exception) {
            dismissLoadingDialog();
            mTasks.remove("check-cabin-price");
            mErrors.add("check-cabin-price");
            Toast.makeText(getApplicationContext(), R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            Logger.e("exception.getCause is " + exception.getCause());
            mIsFinishCheckCabinPrice = true;
            updatePriceDetail();
            updateTotalPriceText();
        }
    }

    /**
     * Keeps only tags that offer selectable values and are not named "部门" (department). A
     * non-empty list shows the tag block; an empty one hides it. A response arriving after the
     * activity is no longer active is ignored.
     */
    private class GetTagListListener implements ControllerListener<GetOrderTagResponse>{
        @Override
        public void succeed(GetOrderTagResponse response) {
            if (mIsActive) {
                mOrderTags.clear();
                List<OrderTag> orderTags = response.getData();
                if (orderTags != null && !orderTags.isEmpty()) {
                    for (OrderTag orderTag : orderTags) {
                        if (orderTag.getSelectableValues() != null && !orderTag.getSelectableValues().isEmpty()) {
                            if(!orderTag.getName().equals("部门")){
                                mOrderTags.add(orderTag);
                            }
                        }
                    }
                }
                if(mOrderTags.size() > 0){
                    findViewById(R.id.tag_layout).setVisibility(View.VISIBLE);
                    mTagListView.setData(mOrderTags);
                }else{
                    findViewById(R.id.tag_layout).setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void fail(int code, String message, GetOrderTagResponse originData) {
            dismissLoadingDialog();
            findViewById(R.id.tag_layout).setVisibility(View.GONE);
            if (mIsActive) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void occurException(Exception exception) {
            Toast.makeText(getApplicationContext(), R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
            findViewById(R.id.tag_layout).setVisibility(View.GONE);
            Logger.e("exception.getCause is " + exception.getCause());
        }
    }

    /**
     * Stores the service fee in mPriceDetail and only then starts the price check, so the fee is
     * in place before any total is computed. Failure disables the submit view, since no price
     * check follows.
     */
    private class GetServiceFeeListener implements ControllerListener<GetFlightServiceFeeResponse> {
        @Override
        public void succeed(GetFlightServiceFeeResponse data) {
            GetFlightServiceFeeResponse.Data fee = data.getData();
            mPriceDetail.setServiceFee(fee.getValue());

            requestCheckCabinPrice();
        }

        @Override
        public void fail(int code, String message, GetFlightServiceFeeResponse data) {
            dismissLoadingDialog();
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            mSubmitButton.setEnabled(false);
        }

        @Override
        public void occurException(Exception exception) {
            dismissLoadingDialog();
            Toast.makeText(getApplicationContext(), R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            Logger.e("exception.getCause is " + exception.getCause());
            mSubmitButton.setEnabled(false);
        }
    }

    /**
     * Shows each passenger with name, certificate type and a masked certificate number, or the
     * birthday when the type is "NONE". The delete button appears only for new bookings.
     */
    private class FlightPassengerListAdapter extends BaseListAdapter<Passenger> {

        private FlightPassengerListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are reused; the holder is kept in the row's tag, so the delete button is looked
            // up only once per row.
            if (convertView == null) {
                convertView = FillFlightOrderActivity.this.getLayoutInflater().inflate(R.layout.flight_passenger_list_item,
                        null);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.mPassengerName = (TextView) convertView
                        .findViewById(R.id.passenger_name_text);
                holder.mIdType = (TextView) convertView
                        .findViewById(R.id.passenger_id_type_name);
                holder.mIdNo = (TextView) convertView
                        .findViewById(R.id.passenger_id_no);
                // 改签不显示删除按钮
                if (mFromEndorse) {
                    convertView.findViewById(R.id.delete_button).setVisibility(View.INVISIBLE);
                } else {
                    holder.mDeleteButton = (ImageButton) convertView
                            .findViewById(R.id.delete_button);
                }
                convertView.setTag(holder);
            }
            Passenger passenger = (Passenger) getItem(position);
            holder.mPassengerName.setText(passenger.name);
            holder.mIdType.setText(passenger.certificateType);
            // Known certificate codes get their string resources; any other type, including
            // "NONE", is labelled as birthday.
            if("IDENTITY_CARD".equals(passenger.certificateType)){
                holder.mIdType.setText(R.string.identity_card);
            }else if("PASSPORT".equals(passenger.certificateType)){
                holder.mIdType.setText(R.string.passport);
            }else if("OTHERS".equals(passenger.certificateType)){
                holder.mIdType.setText(R.string.identity_other);
            }else{
                holder.mIdType.setText("生日");
            }

            if("NONE".equals(passenger.certificateType)){
                holder.mIdNo.setText(passenger.birthday);
            }else{
                // Identity card numbers and other certificate numbers are masked by different Util
                // helpers.
                if("IDENTITY_CARD".equals(passenger.certificateType))
                    holder.mIdNo.setText(Util.privacyProctectIdNo(passenger.certificateCode));
                else
                    holder.mIdNo.setText(Util.privacyProctectOtherCode(passenger.certificateCode));
            }

            if(!mFromEndorse){
                holder.mDeleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mFlightPassengers.isEmpty()) {
                            // Removes by the row's position at bind time; notifyDataSetChanged
                            // rebinds every row, so positions stay current after each removal.
                            mFlightPassengers.remove(position);
                        }
                        mPassengerListAdapter.setData(mFlightPassengers);
                        mPassengerListAdapter.notifyDataSetChanged();

                        updatePriceDetail();
                        showInsurance();
                        updateTotalPriceText();
                    }
                });
            }

            return convertView;
        }

        /**
         * mDeleteButton stays null in the change flow, which is why getView touches it only when
         * mFromEndorse is false.
         */
        private class ViewHolder {
            private TextView mPassengerName;
            private TextView mIdType;
            private TextView mIdNo;
            private ImageButton mDeleteButton;
        }
    }

    /**
     * Handles the travel rule check from getTravelRule. Success stores the result and hands off to
     * checkApproval. Failure stores an empty result with the message and records
     * "travel-rule-checking", which freezes the total but does not block another submit attempt.
     */
    private class TravelRuleCheckingListener implements ControllerListener<TravelRuleCheckingResponse> {
        @Override
        public void succeed(TravelRuleCheckingResponse travelRuleCheckingResponse) {
            Logger.e("TravelRuleCheckingListener.succeed() -- start");
            dismissLoadingDialog();
            mTasks.remove("travel-rule-checking");
            mTravelRuleCheckingData = travelRuleCheckingResponse.getData();

            checkApproval();
        }

        @Override
        public void fail(int code, String message,TravelRuleCheckingResponse originData) {
            dismissLoadingDialog();
            mTravelRuleCheckingData = new TravelRuleCheckingResponse.TravelRuleData();
            mTravelRuleCheckingData.setMessage(message);
            mTasks.remove("travel-rule-checking");
            mErrors.add("travel-rule-checking");
            if (mIsActive) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void occurException(Exception exception) {
            dismissLoadingDialog();
            mTasks.remove("travel-rule-checking");
            mErrors.add("travel-rule-checking");
            Toast.makeText(getApplicationContext(), R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            Logger.e("exception.getCause is " + exception.getCause());
        }
    }
}
