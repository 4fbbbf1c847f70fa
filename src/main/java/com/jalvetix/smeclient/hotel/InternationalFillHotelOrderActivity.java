/*
 * Collects and submits an international hotel booking: it reads the chosen hotel, room, rate and
 * stay dates from SmeCache, shows them, lets the user pick guests, room count, contact, order tags
 * and a business-trip number, and then sends a submit-order request. onCreate first restores the
 * SmeCache selections from a saved bundle, then initData copies them into fields and initView
 * binds the views, so that order matters. For one rate source the price is re-quoted by the server
 * at start and after each room-count change; in business mode the screen also loads order tags and
 * a travel-rule check, whose result decides whether a submission first goes through an approval
 * screen. The place-order click validates input, builds mSubmitOrderParam, and checkRoomCountValid
 * routes it to approval or to submitHotelOrder, while the activity's own
 * succeed/fail/occurException handle the reply, including a credit-card guarantee path.
 */
package com.jalvetix.smeclient.hotel;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.common.domain.TravelRuleCheckingData;
import com.jalvetix.common.param.TravelRuleBookingParam;
import com.jalvetix.common.response.GetOrderTagResponse;
import com.jalvetix.common.response.TravelRuleCheckingResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.param.GetPriceParam;
import com.jalvetix.hotel.param.SubmitOrderParamNew;
import com.jalvetix.hotel.response.GetArrivalTimeResponse;
import com.jalvetix.hotel.response.GetHotelDetailResponse;
import com.jalvetix.hotel.response.GetPriceResponse;
import com.jalvetix.hotel.response.SubmitHotelOrderResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.InternationalHotelChoosePassengerActivity;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.common.OrderTagListView;
import com.jalvetix.smeclient.common.hybrid.HybridCache;
import com.jalvetix.smeclient.common.hybrid.HybridRouteParamBuilder;
import com.jalvetix.smeclient.common.hybrid.HybridRouterController;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.database.InternationalHotelCity;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.popmemus.filter.HotelIntegralFilter;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;
import com.jalvetix.util.Validator;
import com.lymobility.shanglv.R;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * Serves as the ControllerListener for the submit-order call itself; tag, rule-check, price and
 * arrival-time requests report to the inner listener classes instead.
 */
public class InternationalFillHotelOrderActivity extends BaseActivity implements View.OnClickListener,
        ControllerListener<SubmitHotelOrderResponse> {

    /**
     * Request code for the guest picker; onActivityResult appends the guests it returns.
     */
    private static final int REQUEST_ADD_MULTIPLE_PASSENGERS = 1;
    /**
     * Request code for the approval-reason screen; its result is attached to the pending order,
     * which is then submitted.
     */
    private static final int REQUEST_ASK_FOR_ARRROVAL = 2;

    /**
     * Stays null until TravelRuleCheckingListener succeeds; askForApproval re-requests the check
     * when it is still null.
     */
    private TravelRuleCheckingResponse.TravelRuleData mTravelRuleCheckingData;
    /**
     * Defaults to false, so in business mode an order placed before the rule check answers is sent
     * to approval rather than submitted.
     */
    private boolean mIsTravelRuleCanPass;
    private TextView mRoomCountText;
    /**
     * Filled from a resource array in initData; dialog item i maps to roomCountArray[i] in
     * RoomCountDialogListener.
     */
    private int[] roomCountArray;
    /**
     * Starts at 1 and is changed only by RoomCountDialogListener; it feeds the total price, the
     * price quote request, the capacity check and the not-enough-rooms warning.
     */
    private int mSelectRoomCount = 1;

    /**
     * Price per room per night: the rate's average rate from initData, replaced by the server
     * quote in GetPriceControllerListener.
     */
    private double mUnitPrice;
    /**
     * Number of nights, computed once in initData from the cached check-in and check-out dates.
     */
    private int mDayDifference;

    private View mTagLayout;
    private OrderTagListView mTagListView;

    private HotelInfo mSelectHotel;
    private GetHotelDetailResponse.RoomInfo mSelectRoom;
    private GetHotelDetailResponse.RoomRate mSelectRoomRate;
    /**
     * Adults allowed per room; remains 0 when no room is cached, which makes checkRoomCountValid
     * skip the capacity check.
     */
    private int mNumberOfPassengerPerRoom;

    /**
     * Guests in display order; appended by the guest picker, removed by a row's delete button, and
     * its first entry drives the default department tag.
     */
    private final List<Passenger> mHotelPassengers = new ArrayList<>();
    private NoScrollableListView mPassengerListView;
    private HotelPassengerListAdapter mListAdapter;

    private View mChoosePassengerDivider;
    private View mNoRoomEnoughWarningView;
    /**
     * Kept equal to mHotelPassengers.size() after every add and delete, for the warning and
     * capacity checks.
     */
    private int mCountOfPassengers;

    private TextView mArriveTimeText;

    private View mRoomRetainTimeLayout;
    private EditText mContactNameEdit;
    private EditText mContactPhoneEdit;
    private EditText mTravelPurposeEditText;
    private TextView mTotalPriceText;
    private Calendar mCheckInDate;
    private Calendar mCheckOutDate;

    /**
     * Either unit price × rooms × nights, or the server's total after a price quote.
     */
    private double mTotalPrice;

    /**
     * Built by the place-order click and kept so the approval result and the guarantee flow can
     * reuse the same order.
     */
    private SubmitOrderParamNew mSubmitOrderParam;
    private GetHotelDetailResponse.HotelDetail mHotelDetail;

    /**
     * Only guests that have a mobile number; the first of them fills the contact name and phone.
     */
    private final List<Passenger> mContactCandidates = new ArrayList<>();

    /**
     * Null until the user types in the apply-number field; sent as the business trip number.
     */
    private String mApplyNumber;
    /**
     * Set only by GetArrivalTimeListener; until then the retain-time dialog formats a null value.
     */
    private String mGranteeStartTime;
    private String mLatestArriveTime;
    /**
     * The chosen end of the room retain time, set by GetArrivalTimeListener and
     * ArriveTimeDialogListener.
     */
    private String mArriveTimeEnd;

    /**
     * Holds the full-screen approval dialog so a previous one can be closed before a new one opens
     * and so its button can close it.
     */
    private Dialog mLoadingDialog;
    /**
     * Tags the user must pick before submitting; filled by GetTagListListener, which drops tags
     * with no values and tags named 部门.
     */
    private final List<OrderTag> mOrderTags = new ArrayList<>();

    @Override
    protected String getActionBarTitle() {

        HotelCity selectInternationalHotelCity = SmeCache.getSelectInternationalHotelCity();

        if (selectInternationalHotelCity != null) {
            return selectInternationalHotelCity.getName();
        }

        return super.getActionBarTitle();
    }

    private boolean checkSubmitFieldValid() {

        if (SmeCache.isBusiness() && mApplyNumber != null && mApplyNumber.equals("")) {
        }

        if (mHotelPassengers.isEmpty()) {
            Toast.makeText(getApplicationContext(), "请添加房客", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(mContactNameEdit.getText())) {
            Toast.makeText(getApplicationContext(), "请填写联系人姓名", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!Validator.isNameValidate(String.valueOf(mContactNameEdit.getText()))) {
            Toast.makeText(getApplicationContext(), R.string.message_invalidate_name, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(mContactPhoneEdit.getText())) {

            Toast.makeText(getApplicationContext(), "请填写联系人电话", Toast.LENGTH_SHORT).show();

            return false;
        }

        getFirstContactCandidate();

        // getContactPhone turns the masked number shown for the first candidate back into the real
        // one, so an unedited masked field still passes the mobile check.
        if (!Validator.isValidMobilePhoneNum(getContactPhone())) {
            Toast.makeText(getApplicationContext(), R.string.message_invalid_mobile, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (SmeCache.isBusiness()) {

            if (!mOrderTags.isEmpty()) {

                // Each tag in mOrderTags must have a selection; the name of the first missing tag
                // goes into the toast.
                for (OrderTag tag : mOrderTags) {

                    if (!mTagListView.isSelected(tag)) {

                        Toast.makeText(getApplicationContext(), getString(R.string.message_select_tag, tag.getName()),
                                Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuItem item = menu.add("客服电话")
                .setIcon(R.drawable.client_phone);

        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // Uses the logged-in user's service number, or the number from the string
                // resources when that is empty.
                String mobile = SmeCache.getLoginUser().getCsTel();

                if (StringUtils.isEmpty(mobile)) {
                    mobile = getString(R.string.text_main_phone);
                }


                String callPermission = Manifest.permission.CALL_PHONE;

                // Dials at once when CALL_PHONE is granted; otherwise asks for it with request
                // code 0x67, and onRequestPermissionsResult places the call after a grant.
                if (ActivityCompat.checkSelfPermission(InternationalFillHotelOrderActivity.this, callPermission) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));

                    startActivity(intent);
                } else {
                    ActivityCompat.requestPermissions(InternationalFillHotelOrderActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 0x67);
                }
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0x67) {
            // Only one permission is requested, so only the first result is checked; a denial does
            // nothing.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                String mobile = SmeCache.getLoginUser().getCsTel();
                if (StringUtils.isEmpty(mobile)) {
                    mobile = getString(R.string.text_main_phone);
                }

                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile)));

            }

        }
    }

    private void submitHotelOrder() {

        // Each of the three reply handlers dismisses this loading dialog.
        showLoadingDialog("正在提交订单");

        ObjectMapper mapper = new ObjectMapper();
        String jsonString = null;
        try {
            jsonString = mapper.writeValueAsString(mSubmitOrderParam);
        } catch (JsonProcessingException e1) {
            e1.printStackTrace();
        }

        Logger.e("submitHotelOrder() -- start");
        HotelController.call(false, HotelClientService.HotelServiceType.SUBMIT_ORDER, this,
                jsonString);
    }

    private void updateTotalPrice() {
        // Local total, used only for the rate source handled in RoomCountDialogListener, e.g.
        // 450.5 × 2 rooms × 3 nights = 2703.0.
        mTotalPrice = mUnitPrice * mSelectRoomCount * mDayDifference;
    }

    private void updateTotalPriceText() {

        DecimalFormat df = new DecimalFormat(".##");

        // Despite its name this local holds the rounded total, not the unit price.
        double unitPrice = Double.valueOf((df.format(mTotalPrice)));
        mTotalPriceText.setText(getString(R.string.total_price_text,
                com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(unitPrice)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // After the activity is recreated, the bundle written by onSaveInstanceState refills
        // SmeCache before initData reads it; each value is restored only when present.
        if (savedInstanceState != null) {

            HotelCity hotelCity = (HotelCity) savedInstanceState.getSerializable("select_city");

            if (hotelCity != null) {
                // The restored city is cast to InternationalHotelCity, so onSaveInstanceState must
                // have stored that subtype.
                SmeCache.setSelectInternationalHotelCity((InternationalHotelCity) hotelCity);
            }

            Calendar checkInDate = (Calendar) savedInstanceState.getSerializable("check_in_date");

            if (checkInDate != null) {
                SmeCache.setSelectCheckInDate(checkInDate);
            }

            Calendar checkOutDate = (Calendar) savedInstanceState.getSerializable("check_out_date");

            if (checkOutDate != null) {
                SmeCache.setSelectCheckOutDate(checkOutDate);
            }

            LatLonPoint point = savedInstanceState.getParcelable("select_point");

            if (point != null) {
                SmeCache.setSelectLocationPoint(point);
            }

            HotelIntegralFilter hotelIntegralFilter = (HotelIntegralFilter) savedInstanceState.getSerializable("filter");

            if (hotelIntegralFilter != null) {
                SmeCache.setHotelFilter(hotelIntegralFilter);
            }

            HotelInfo hotelInfo = (HotelInfo) savedInstanceState.getSerializable("select_hotel");

            if (hotelInfo != null) {

                SmeCache.setSelectInternationalHotelInfo(hotelInfo);
            }

            GetHotelDetailResponse.RoomInfo roomInfo = (GetHotelDetailResponse.RoomInfo) savedInstanceState.getSerializable("select_room");

            if (roomInfo != null) {
                SmeCache.setSelectInternationalRoomInfo(roomInfo);
            }
        }

        setContentView(R.layout.international_hotel_fill_order);

        // initData must run before initView, which reads the fields it sets; both must precede the
        // requests below, whose code and listeners touch the bound views.
        initData();
        initView();

        // For this rate source the cached rate is replaced by a server quote for the current
        // dates, room count and adult count; GetPriceControllerListener then overwrites mUnitPrice
        // and mTotalPrice.
        if (mSelectRoomRate != null && mSelectRoomRate.getSource().equals("maiwang")) {

            showLoadingDialog();

            GetPriceParam getPriceParam = new GetPriceParam();
            getPriceParam.setCheckInDate(mCheckInDate);
            getPriceParam.setCheckOutDate(mCheckOutDate);
            getPriceParam.setHotelSourceId(mSelectRoom.getSourceHotelId());
            getPriceParam.setIntHotel("Y");
            getPriceParam.setSourceRoomId(mSelectRoom.getCode());
            getPriceParam.setSourceRateId(mSelectRoomRate.getCode());
            getPriceParam.setRoomNum(mSelectRoomCount);
            getPriceParam.setHotelSource(mSelectRoomRate.getSource());
            getPriceParam.setAdultNum(SmeCache.getAdultNum());

            HotelController.call(true, HotelClientService.HotelServiceType.GET_PRICE, new GetPriceControllerListener(), getPriceParam);
        }

        // Tags load before the rule check, and both rely on the loading dialog that requestGetTags
        // shows.
        if (SmeCache.isBusiness()) {
            requestGetTags();
            requestTravelRuleChecking();
        }
    }

    private void initData() {

        mSelectHotel = SmeCache.getSelectInternationalHotelInfo();
        mSelectRoom = SmeCache.getSelectInternationalRoomInfo();
        mSelectRoomRate = SmeCache.getSelectInternationalRoomRate();

        if (mSelectRoom != null) {

            int adultNum = mSelectRoom.getAdultAsInt();

            mNumberOfPassengerPerRoom = adultNum;
        }

        mCheckInDate = SmeCache.getSelectCheckInDate();
        mCheckOutDate = SmeCache.getSelectCheckOutDate();
        mListAdapter = new HotelPassengerListAdapter(this);
        roomCountArray = getResources().getIntArray(R.array.room_count_array);

        // The unit price stays 0 when no room is cached, so the totals start at 0 as well.
        if (mSelectRoom != null) {

            mUnitPrice = mSelectRoomRate.getAverageRate();
        }

        mDayDifference = com.jalvetix.smeclient.util.StringUtils.calculateDayDifference(mCheckInDate, mCheckOutDate);

        // Same formula as updateTotalPrice; the price texts are written later by initView.
        mTotalPrice = mUnitPrice * mSelectRoomCount * mDayDifference;

        mHotelDetail = SmeCache.getInternationalHotelDetail();
    }

    private void requestGetTags() {

        showLoadingDialog();

        if (mIsActive && SmeCache.getCompany() != null && SmeCache.getCompany().getCompanyConfig().isOpenOrderChooseProject()) {

            FlightController.call(
                    false, ClientService.SmeService.GET_ORDER_TAG_TYPE, new GetTagListListener());

        } else {

            mTagLayout.setVisibility(View.GONE);
        }
    }

    private void requestTravelRuleChecking() {

        TravelRuleBookingParam travelRuleBookingParam = new TravelRuleBookingParam();
        travelRuleBookingParam.setType("HOTEL");

        // The city field carries both the city code and the hotel name joined by "@", e.g. code
        // "C1" and hotel "Grand" give "C1@Grand".
        String cityCode = String.format("%s@%s", SmeCache.getSelectInternationalHotelCity().getCityCode(), mSelectHotel.getName());
        travelRuleBookingParam.setCityCode(cityCode);
        travelRuleBookingParam.setPrice(Double.toString(mUnitPrice));

        // The login user's id is parsed as an int, so it must be a numeric string.
        int employeeId = Integer.parseInt(SmeCache.getLoginUser().getId());
        travelRuleBookingParam.setEmployeeId(employeeId);
        travelRuleBookingParam.setOrderDate(mCheckInDate.getTimeInMillis());

        FlightController.call(
                false, ClientService.SmeService.TRAVEL_RULE_CHECKING, new TravelRuleCheckingListener(), travelRuleBookingParam);
    }

    private void initView() {

        // Without hotel, room or both dates it only shows a toast and returns before any view is
        // bound or any click handler set.
        if (mSelectHotel == null || mSelectRoom == null || mCheckInDate == null || mCheckOutDate == null) {
            Toast.makeText(getApplicationContext(), "因网络原因,获取信息失败", Toast.LENGTH_SHORT).show();
            return;
        }

        TextView hotelNameText = (TextView) findViewById(R.id.hotel_name_text);
        hotelNameText.setText(mSelectHotel.getName());

        TextView roomTypeText = (TextView) findViewById(R.id.room_type_text);
        roomTypeText.setText(mSelectRoom.getName());

        TextView hotelAddressText = (TextView) findViewById(R.id.hotel_address_text);
        hotelAddressText.setText(getString(R.string.hotel_address_info, mSelectHotel.getAddress()));

        TextView checkInDateText = (TextView) findViewById(R.id.check_in_date_text);
        checkInDateText.setText(DateFormatUtils.format(mCheckInDate, "M月d日"));

        TextView checkOutDateText = (TextView) findViewById(R.id.check_out_date_text);
        checkOutDateText.setText(DateFormatUtils.format(mCheckOutDate, "M月d日"));

        mPassengerListView = (NoScrollableListView) findViewById(R.id.hotel_passenger_list);
        mPassengerListView.setAdapter(mListAdapter);

        View choosePassengerLayout = findViewById(R.id.choose_passenger_layout);
        choosePassengerLayout.setOnClickListener(this);

        mChoosePassengerDivider = findViewById(R.id.choose_passenger_divider);
        // The divider is hidden until onActivityResult or a delete shows at least one guest.
        mChoosePassengerDivider.setVisibility(View.GONE);

        View roomCountLayout = findViewById(R.id.room_count_layout);
        roomCountLayout.setOnClickListener(this);

        mNoRoomEnoughWarningView = findViewById(R.id.no_room_enough_warning);

        mRoomRetainTimeLayout = findViewById(R.id.room_retain_time_layout);
        mRoomRetainTimeLayout.setOnClickListener(this);

        mRoomCountText = (TextView) findViewById(R.id.room_count_text);
        mRoomCountText.setText(Integer.toString(mSelectRoomCount));

        //选择预留时间
        mArriveTimeText = (TextView) findViewById(R.id.room_retain_time_text);

        mContactNameEdit = (EditText) findViewById(R.id.contact_name_edit);
        mContactPhoneEdit = (EditText) findViewById(R.id.contact_phone_edit);

        mTagListView = (OrderTagListView) findViewById(R.id.tag_list);
        mTagLayout = findViewById(R.id.tag_layout);

        // Business orders start with the tag section visible; requestGetTags and
        // GetTagListListener may hide it again.
        mTagLayout.setVisibility(SmeCache.isBusiness() ? View.VISIBLE : View.GONE);

        Button hotelPlaceOrder = (Button) findViewById(R.id.hotel_place_order);
        hotelPlaceOrder.setOnClickListener(this);

        TextView roomPriceText = (TextView) findViewById(R.id.room_price_text);

        DecimalFormat df = new DecimalFormat(".##");

        // The room price is rounded to two decimals in the same way as updateTotalPriceText does
        // for the total.
        double unitPrice = Double.valueOf((df.format(mUnitPrice)));
        roomPriceText.setText(getString(R.string.total_price_text,
                com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(unitPrice)));
        mTotalPriceText = (TextView) findViewById(R.id.total_price);
        updateTotalPriceText();

        mTravelPurposeEditText = (EditText) findViewById(R.id.purpose_edit);

        // A non-empty cancel policy opens the section with the text expanded and the close label;
        // the onClick case for the action title toggles it afterwards.
        if (mSelectRoomRate.getCancelPolicyContext() != null && !mSelectRoomRate.getCancelPolicyContext().equals("")) {
            View cancelLayout = findViewById(R.id.cancel_or_change_layout);

            cancelLayout.setVisibility(View.VISIBLE);

            TextView desText = (TextView) findViewById(R.id.cancel_or_change_des);
            TextView actionText = (TextView) findViewById(R.id.cancel_or_change_action_title);

            desText.setText(mSelectRoomRate.getCancelPolicyContext());
            desText.setVisibility(View.VISIBLE);

            actionText.setText(R.string.cancel_or_change_close);

        } else {
            findViewById(R.id.cancel_or_change_layout).setVisibility(View.GONE);
        }

        View cancelPolicyLayout = findViewById(R.id.cancel_or_change_action_title);
        // The toggle listener is attached even when the cancel section is hidden.
        cancelPolicyLayout.setOnClickListener(this);

        final View applyNumberLayout = findViewById(R.id.apply_number_layout);

        if (SmeCache.isBusiness()) {
            applyNumberLayout.setVisibility(View.VISIBLE);
        } else {
            applyNumberLayout.setVisibility(View.GONE);
        }

        if (SmeCache.isBusiness()) {
            findViewById(R.id.apply_number_layout).setVisibility(View.VISIBLE);
            final EditText applyNumberEdit = (EditText) findViewById(R.id.apply_number_edit);
            // Copies the field into mApplyNumber after every edit, so the place-order click sends
            // the latest text as the business trip number.
            applyNumberEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (applyNumberEdit.getText() != null) {

                        mApplyNumber = applyNumberEdit.getText().toString();
                    }
                }
            });
        } else {
            findViewById(R.id.apply_number_layout).setVisibility(View.GONE);
        }
    }

    private void showPasswordDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        final EditText password = new EditText(this);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        dialog.setView(password);
        dialog.setTitle(R.string.input_login_password);
        dialog.setPositiveButton(R.string.confirm_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String passwd = password.getText().toString();
                if (StringUtils.isBlank(passwd)) {
                    Toast.makeText(getApplicationContext(), R.string.message_password_not_empty, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (passwd.equals(Preference.get("user_pwd"))) {
                    submitHotelOrder();
                } else {
                    Toast.makeText(getApplicationContext(), "密码错误", Toast.LENGTH_SHORT).show();
                }
            }
        }).setNegativeButton(R.string.cancel_text, null);
        dialog.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cancel_or_change_action_title:
                TextView desText = (TextView) findViewById(R.id.cancel_or_change_des);
                TextView actionTitle = (TextView) findViewById(R.id.cancel_or_change_action_title);

                // Flips the policy text between shown and hidden and swaps the action title
                // between the open and close labels.
                if (desText.getVisibility() == View.VISIBLE) {
                    desText.setVisibility(View.GONE);
                    actionTitle.setText(R.string.cancel_or_change_open);
                } else {
                    desText.setText(mSelectRoomRate.getCancelPolicyContext());
                    desText.setVisibility(View.VISIBLE);
                    actionTitle.setText(R.string.cancel_or_change_close);
                }
                break;
            case R.id.choose_passenger_layout:

                // The picker receives a copy of the current guests as its earlier selection;
                // onActivityResult appends whatever it returns.
                Intent intent = new Intent(this, InternationalHotelChoosePassengerActivity.class);

                List<Passenger> hotelPassengers = new ArrayList<>();

                if (mHotelPassengers != null) {
                    for (Passenger p : mHotelPassengers) {
                        hotelPassengers.add(p);
                    }
                }

                intent.putExtra("EXTRA_TRAVEL_TYPE", Constant.TRAVEL_TYPE_HOTEL);
                intent.putExtra("EXTRA_SELECTED_PASSENGER_BEFORE", (Serializable) hotelPassengers);
                intent.putExtra("is_hotel", true);
                startActivityForResult(intent, REQUEST_ADD_MULTIPLE_PASSENGERS);
                break;
            case R.id.room_count_layout:

                int[] roomCountArray = this.roomCountArray;
                // The int array is turned into strings for the single-choice dialog; -1 is passed
                // as the checked index, so no item starts selected.
                String[] roomCountStringArray = new String[roomCountArray.length];
                int index = 0;

                for (int count : roomCountArray) {
                    roomCountStringArray[index] = Integer.toString(count);
                    index++;
                }

                DialogUtils.showSingleChoiceDialog(
                        this, "房间数", roomCountStringArray, new RoomCountDialogListener(), -1).show();
                break;
            case R.id.room_retain_time_layout:

                // Offers two retain-time choices: before the guarantee start time, or from the
                // guarantee start to the latest arrival time, which needs a guarantee;
                // ArriveTimeDialogListener maps index 0 and 1 to them.
                DialogUtils.showSingleChoiceDialog(
                        this,
                        "预留时间",
                        new String[]{
                                String.format("%1$s之前", Util.convertArrivalTimeToUnderstandableString(mGranteeStartTime)),
                                String.format("%1$s-%2$s（需要担保）", Util.convertArrivalTimeToUnderstandableString(mGranteeStartTime), Util.convertArrivalTimeToUnderstandableString(mLatestArriveTime))
                        },
                        new ArriveTimeDialogListener(), -1).show();
                break;

            case R.id.hotel_place_order:
                // Nothing is built or sent unless every field passes validation.
                if (!checkSubmitFieldValid()) {
                    return;
                }
                SubmitOrderParamNew param = new SubmitOrderParamNew();

                HotelCity hotelCity = SmeCache.getSelectInternationalHotelCity();

                String cityCode = hotelCity.getCityCode();
                param.setCityCode(cityCode);

                // Ids and types are filled in the same loop, so index i in both lists refers to
                // the same guest.
                List<String> passengerIds = new ArrayList<String>(0);
                List<String> passengerTypes = new ArrayList<String>(0);

                if (mHotelPassengers != null && !mHotelPassengers.isEmpty()) {
                    for (Passenger passenger : mHotelPassengers) {
                        passengerIds.add(passenger.id);
                        passengerTypes.add(passenger.sourceType);
                    }
                }

                param.setGuestIds(passengerIds);
                param.setGuestTypes(passengerTypes);
                param.setHotelId(mSelectHotel.getId());
                param.setSourceHotelId(mSelectRoom.getSourceHotelId());
                param.setRateCode(mSelectRoomRate.getCode());
                param.setRoomCode(mSelectRoom.getCode());
                param.setDateCheckIn(DateFormatUtils.format(mCheckInDate, "yyyy-MM-dd"));
                param.setDateCheckOut(DateFormatUtils.format(mCheckOutDate, "yyyy-MM-dd"));
                param.setNumOfRooms(Integer.toString(mSelectRoomCount));
                param.setArrivalLatestTime(mSelectRoomRate.getArrivalLatestTime());
                param.setSource(mSelectRoomRate.getSource());

                List<String> tagIds = new ArrayList<String>(0);

                // Tag ids are set only when tags are required; with no tags the param keeps its
                // default tag list.
                if (!mOrderTags.isEmpty()) {

                    List<OrderTag> tags = new ArrayList<OrderTag>(mTagListView.getSelection());

                    for (OrderTag tag : tags) {
                        tagIds.add(tag.getId());
                    }

                    param.setTagIds(tagIds);
                }

                // Prices go out unrounded as Double.toString values, e.g. 2703.0 becomes "2703.0".
                param.setUnitPrice(Double.toString(mUnitPrice));
                param.setTotalPrice(Double.toString(mTotalPrice));

                //联系人姓名
                param.setContactName(String.valueOf(mContactNameEdit.getText()));
                //联系人电话
                param.setContactMobile(getContactPhone());

                // "Y" marks a business order and "N" a private one.
                param.setForBusiness(SmeCache.isBusiness() ? "Y" : "N");

                //出行目的作为备注
                if (mTravelPurposeEditText.getText() == null || mTravelPurposeEditText.getText().toString().equals("")) {
                    // An empty travel purpose sends an empty remark instead of leaving it unset.
                    param.setRemark("");
                } else {
                    param.setRemark(mTravelPurposeEditText.getText().toString());
                }

                //加入国际的标识
                param.setIntHotel("Y");
                //加入人数的属性
                param.setAdultNum(String.valueOf(SmeCache.getAdultNum()));

                if (SmeCache.isBusiness()) {
                    // In business mode the trip number may be null if the apply-number field was
                    // never edited.
                    param.setBusinessTripNumber(mApplyNumber);
                }
                param.setUseCache("false");

                Logger.e("submitHotelOrder() -- param is " + param);

                // The built param is stored before routing, because the approval result and the
                // guarantee flow read it back later.
                mSubmitOrderParam = param;
                //检查是否是需要订单审批的，如果提交的房间数小于有几个旅客就警告，如果大于且没有出差申请就跳到申请页面
                checkRoomCountValid();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ADD_MULTIPLE_PASSENGERS) {
                // Returned guests are appended to the current list, and those with a mobile also
                // become contact candidates.
                List<Passenger> passengers = (List<Passenger>) data.getSerializableExtra("EXTRA_SELECTED_PASSENGER");

                if (passengers != null) {
                    for (Passenger passenger : passengers) {

                        mHotelPassengers.add(passenger);

                        if (StringUtils.isNotEmpty(passenger.mobile)) {
                            mContactCandidates.add(passenger);
                        }
                    }

                    // The department tag is re-derived from the first guest after every add.
                    updateDefaultDepartment();
                }

                // Contact fields follow the first candidate and are cleared when there is none.
                updateContactInfo();//根据乘坐的旅客联动告诉联系人的手机号与姓名
                mCountOfPassengers = mHotelPassengers.size();
                mChoosePassengerDivider.setVisibility(mCountOfPassengers > 0 ? View.VISIBLE : View.GONE);
                // The warning shows when guests are fewer than rooms, e.g. 1 guest with 2 rooms
                // shows it and 2 guests with 2 rooms hide it.
                mNoRoomEnoughWarningView.setVisibility(mCountOfPassengers >= mSelectRoomCount ? View.GONE : View.VISIBLE);

                mListAdapter.setData(mHotelPassengers);
                // Setting the adapter again makes the non-scrolling list redraw its rows.
                mPassengerListView.setAdapter(mListAdapter);

            } else if (requestCode == REQUEST_ASK_FOR_ARRROVAL) {

                // The approval reason is attached to the param stored by the place-order click,
                // and the order is then submitted.
                String reason = data.getStringExtra("EXTRA_ARRROVAL_REASON");

                mSubmitOrderParam.setRequestReason(reason);

                submitHotelOrder();
            }
        }
    }

    private void updateDefaultDepartment() {

        if (mHotelPassengers.size() > 0) {
            String passengerDepartment = mHotelPassengers.get(0).departmentId;

            if (passengerDepartment != null && !passengerDepartment.equals("")) {
                //自动赋值选出选中的部门
                if (mOrderTags != null && mOrderTags.size() > 0) {
                    for (OrderTag tag : mOrderTags) {
                        if (tag.getName().equals("部门")) {
                            boolean find = false;
                            for (OrderTag value : tag.getSelectableValues()) {

                                if (value.getId().equals(passengerDepartment)) {
                                    find = true;

                                    mTagListView.setSelection(tag, value);
                                    break;
                                }
                            }

                            if (!find) {
                                mTagListView.setSelection(tag, null);
                            }
                        }
                    }
                }
            } else {

                if (mOrderTags != null && mOrderTags.size() > 0) {
                    for (OrderTag tag : mOrderTags) {
                        if (tag.getName().equals("部门")) {
                            mTagListView.setSelection(tag, null);
                        }
                    }
                }
            }
        } else {
            if (mOrderTags != null && mOrderTags.size() > 0) {
                for (OrderTag tag : mOrderTags) {
                    if (tag.getName().equals("部门")) {
                        mTagListView.setSelection(tag, null);
                    }
                }
            }
        }
    }

    private void updateContactInfo() {
        // Fills the contact fields from the first candidate, showing the mobile in masked form
        // through Util.privacyProctectMobile; null values clear both fields.
        Passenger firstContactCandidate = getFirstContactCandidate();
        String name = firstContactCandidate == null ? null : firstContactCandidate.name;
        String phoneNum = firstContactCandidate == null ? null : Util.privacyProctectMobile(firstContactCandidate.mobile);

        mContactNameEdit.setText(name);
        mContactPhoneEdit.setText(phoneNum);
    }

    private Passenger getFirstContactCandidate() {
        // Returns the earliest added guest that had a mobile, or null when there is none.
        Passenger firstContactCandidate;
        if (mContactCandidates != null && !mContactCandidates.isEmpty()) {
            firstContactCandidate = mContactCandidates.get(0);
        } else {
            firstContactCandidate = null;
        }
        return firstContactCandidate;
    }

    private String getContactPhone() {
        // Returns the candidate's real mobile when the field still equals its masked form, meaning
        // the user has not edited it; any other text is returned as typed.
        String phone = mContactPhoneEdit.getText().toString();
        Passenger candidate = getFirstContactCandidate();
        if (candidate != null && phone.equals(Util.privacyProctectMobile(candidate.mobile))) {
            return candidate.mobile;
        }
        return phone;
    }

    private void checkRoomCountValid() {
        //如果提交的房间数小于有几个旅客就警告，如果大于且没有出差申请就跳到申请页面
        if (mNumberOfPassengerPerRoom > 0) {
            int maxPassengersForCurrentRoom = mNumberOfPassengerPerRoom * mSelectRoomCount;
            if (mCountOfPassengers > maxPassengersForCurrentRoom) {
                DialogUtils.showAlertDialog(
                        this,
                        "提醒",
                        "你选择了" + mSelectRoomCount + "间房,有" + mCountOfPassengers + "名房客,每间房最多住" + mNumberOfPassengerPerRoom + "人,，您可能需要增加房间数，是否继续提交订单?",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (SmeCache.isBusiness() && !mIsTravelRuleCanPass) {
                                    askForApproval();
                                } else {
                                    submitHotelOrder();
                                }
                            }
                        },
                        new DialogInterface.OnClickListener() {

                            // Declining only closes the dialog; nothing is sent and
                            // mSubmitOrderParam stays for the next attempt.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            } else {
                if (SmeCache.isBusiness() && !mIsTravelRuleCanPass) {
                    askForApproval();
                } else {
                    submitHotelOrder();
                }
            }
        } else {
            if (SmeCache.isBusiness() && !mIsTravelRuleCanPass) {
                askForApproval();
            } else {
                submitHotelOrder();
            }
        }
    }

    private void askForApproval() {

        if (mTravelRuleCheckingData == null) {
            Toast.makeText(getApplicationContext(), R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            requestTravelRuleChecking();
            return;
        }

        StringBuilder appendable = new StringBuilder("");

        // Lists the message of each failed rule as a bullet line followed by two newlines.
        for (TravelRuleCheckingData data : mTravelRuleCheckingData.getData()) {

            if (!data.canPass) {
                appendable.append("●  " + data.message + "\n" + "\n");
            }
        }

        // Removes the second-to-last character, one of the final two newlines, e.g. "●  A\n\n"
        // becomes "●  A\n".
        appendable.delete(appendable.length() - 2, appendable.length() - 1);

        // Closes any approval dialog that is still open before a new one is shown.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }

        mLoadingDialog = DialogUtils.showWholeScreenDialog_approval(
                this, R.drawable.order_error, appendable.toString(), getString(R.string.order_approver), R.string.flight_order_assess_reason, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The approval screen returns its reason under REQUEST_ASK_FOR_ARRROVAL,
                        // and onActivityResult then submits the order.
                        Intent intent = new Intent(InternationalFillHotelOrderActivity.this, AskForApprovalActivity.class);
                        startActivityForResult(intent, REQUEST_ASK_FOR_ARRROVAL);

                        mLoadingDialog.dismiss();
                        mLoadingDialog = null;
                    }
                });
    }

    private void recordHotelInfo() {

        HotelCity hotelCity = SmeCache.getSelectInternationalHotelCity();
        HotelInfo hotelInfo = SmeCache.getSelectInternationalHotelInfo();

        String hotelFormat = "%1$s,%2$f,%3$f";
        // %f writes six decimals, e.g. id "123" at 1.5, 2.25 gives "123,1.500000,2.250000".
        String value = String.format(hotelFormat, hotelInfo.getId(), hotelInfo.getLatitude(), hotelInfo.getLongitude());

        Preference.put("last_booking_city" + "&" + hotelCity.getCityCode(), value);
    }

    @Override
    public void succeed(SubmitHotelOrderResponse response) {

        // The hotel is recorded before the isFinishing check, so it is stored even when the screen
        // is closing.
        recordHotelInfo();

        if (!isFinishing()) {//如果这个页面仍然有效，那就弹框
            dismissLoadingDialog();
            //当订单的状态可以跳支付页面的时候，就去支付页面
            if (response.getOrderStatus() == 2) {
                PlaceOrder.payOrder(this, response.getOrderIds(), "SME_HOTEL_ORDER");
            } else {//当订单的状态不能去支付页面的时候，就提示成功，并且可以进订单列表或者返回首页

                new AlertDialog.Builder(this)
                        .setTitle("提交成功")
                        .setMessage("订单提交成功")
                        .setPositiveButton("进入订单界面", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The order list type is stored in HybridCache before routing to
                                // the hotel order list.
                                HybridCache.put("order_list_type", "hotel");
                                String param = HybridRouteParamBuilder.buildOrderList("hotel");
                                HybridRouterController controller = new HybridRouterController(InternationalFillHotelOrderActivity.this);
                                controller.handleGotoForNative("order_list", param);
                            }
                        })
                        .setNegativeButton("返回首页", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(InternationalFillHotelOrderActivity.this, Main2Activity.class);
                                // CLEAR_TOP with SINGLE_TOP brings back an existing main activity
                                // and closes the activities above it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                                startActivity(intent);
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            }
        }
    }

    @Override
    public void fail(int code, String msg, SubmitHotelOrderResponse response) {
        dismissLoadingDialog();
        if (code == 31) {
            new AlertDialog.Builder(this)
                    .setTitle("提交成功")
                    .setMessage("订单提交成功,等待系统处理")
                    .setPositiveButton("进入订单界面", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HybridCache.put("order_list_type", "hotel");
                            String param = HybridRouteParamBuilder.buildOrderList("hotel");
                            HybridRouterController controller = new HybridRouterController(InternationalFillHotelOrderActivity.this);
                            controller.handleGotoForNative("order_list", param);
                        }
                    })
                    .setNegativeButton("返回首页", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(InternationalFillHotelOrderActivity.this, Main2Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                            startActivity(intent);
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
            return;
        }

        // Code 29 is checked before the 21–30 range, so it never reaches the phone-number dialog.
        if (code == 29) {
            Logger.e("fail() -- code is " + code);
            // The response data holds a guarantee rule id, looked up in the hotel detail's rules;
            // no rules or no match end in occurException.
            String guanranteeId = response.getData();

            List<GetHotelDetailResponse.GuaranteeInfo> infos = mHotelDetail.getGuranteeRules();

            if (infos == null || infos.isEmpty()) {
                occurException(null);
                return;
            }

            GetHotelDetailResponse.GuaranteeInfo guranteeInfo = null;

            for (GetHotelDetailResponse.GuaranteeInfo info : infos) {

                if (info.getGuranteeRuleId().equals(guanranteeId)) {
                    guranteeInfo = info;
                    break;
                }
            }

            if (guranteeInfo == null) {
                occurException(null);
                return;
            }

            //记下担保信息，以便于后续使用
            SmeCache.setGuaranteeInfo(guranteeInfo);

            String type = guranteeInfo.getGuaranteeType();

            // FirstNightCost guarantees one night for every room, e.g. 450 × 2 rooms = 900;
            // FullNightCost guarantees the whole total; any other type aborts.
            if ("FirstNightCost".equals(type)) {
                mSubmitOrderParam.setGuaranteePrice(mUnitPrice * mSelectRoomCount);
            } else if ("FullNightCost".equals(type)) {
                mSubmitOrderParam.setGuaranteePrice(mTotalPrice);
            } else {
                occurException(null);

                return;
            }

            // The completed param goes into SmeCache before the card screen opens; this activity
            // sends nothing more for this order.
            SmeCache.setSubmitHotelOrderParam(mSubmitOrderParam);

            Intent intent = new Intent(this, CreditCardGuaranteeActivity.class);
            startActivity(intent);
        } else if ((code >= 21 && code <= 30) || code == 32) {
            //需要电话的错误码
            String mobile = SmeCache.getLoginUser().getCsTel();
            StringBuilder builder;
            if (StringUtils.isEmpty(mobile)) {
                mobile = getString(R.string.text_main_phone);
            }

            // The dialog text is the server message, a hint to call, and the service number.
            builder = new StringBuilder(msg).append(",如有疑问请拨打客服电话").append(mobile);

            final String cstelephone = mobile;

            new AlertDialog.Builder(this)
                    .setTitle("提交失败")
                    .setMessage(builder.toString())
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setNegativeButton("拨打电话", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String permission = Manifest.permission.CALL_PHONE;

                            if (ActivityCompat.checkSelfPermission(InternationalFillHotelOrderActivity.this, permission) == PackageManager.PERMISSION_GRANTED) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + cstelephone));
                                startActivity(intent);
                            } else {
                                // Uses the same request code 0x67, so a grant makes
                                // onRequestPermissionsResult dial the service number.
                                ActivityCompat.requestPermissions(InternationalFillHotelOrderActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 0x67);
                            }
                        }
                    }).create().show();
            return;
        }

        // Falls back to a generic failure toast when the server message is empty.
        if (StringUtils.isNotEmpty(msg)) {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(), "提交订单失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {

        savedInstanceState.putSerializable("select_city", SmeCache.getSelectInternationalHotelCity());
        savedInstanceState.putSerializable("check_in_date", SmeCache.getSelectCheckInDate());
        savedInstanceState.putSerializable("check_out_date", SmeCache.getSelectCheckOutDate());
        savedInstanceState.putParcelable("select_point", SmeCache.getSelectLocationPoint());
        savedInstanceState.putSerializable("filter", SmeCache.getHotelFilter());
        savedInstanceState.putSerializable("select_hotel", SmeCache.getSelectInternationalHotelInfo());
        savedInstanceState.putSerializable("select_room", SmeCache.getSelectInternationalRoomInfo());
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void occurException(Exception e) {

        dismissLoadingDialog();

        Toast.makeText(getApplicationContext(), "因网络原因，提交订单失败", Toast.LENGTH_LONG).show();
    }

    //====================================内部Adapter、接口、监听====================================
    private class HotelPassengerListAdapter extends BaseListAdapter<Passenger> {

        private HotelPassengerListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.hotel_passenger_list_item, null);

            }

            ViewHolder holder = (ViewHolder) convertView.getTag();

            if (holder == null) {

                holder = new ViewHolder();

                TextView passengerNameText = (TextView) convertView.findViewById(R.id.passenger_name_text);
                holder.mPassengerNameText = passengerNameText;

                TextView mobileText = (TextView) convertView.findViewById(R.id.passenger_phone_text);
                holder.mMobileText = mobileText;

                ImageButton deleteButton = (ImageButton) convertView.findViewById(R.id.delete_button);
                holder.mDeleteButton = deleteButton;

                convertView.setTag(holder);
            }

            Passenger passenger = (Passenger) getItem(position);

            holder.mPassengerNameText.setText(passenger.name);

            // The row shows the masked mobile, the same form the contact field uses.
            holder.mMobileText.setText(Util.privacyProctectMobile(passenger.mobile));
            // A new delete listener is set on each bind and captures this row's position, which
            // indexes mHotelPassengers because setData is always given that list.
            holder.mDeleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Logger.w("onClick() -- start");

                    // Removes the guest, re-derives the department tag, drops the guest from the
                    // contact candidates, then refreshes the count, contact fields and warnings.
                    Passenger p = mHotelPassengers.remove(position);

                    updateDefaultDepartment();

                    if (StringUtils.isNotEmpty(p.mobile)) {
                        mContactCandidates.remove(p);
                    }

                    mCountOfPassengers = mHotelPassengers.size();
                    updateContactInfo();//每次删除了一个联系人的时候都联动联系人手机号跟名称
                    mChoosePassengerDivider.setVisibility(mCountOfPassengers > 0 ? View.VISIBLE : View.GONE);
                    // Same rule as in onActivityResult: the warning shows only when guests are
                    // fewer than rooms.
                    mNoRoomEnoughWarningView.setVisibility(mSelectRoomCount <= mCountOfPassengers ? View.GONE : View.VISIBLE);

                    setData(mHotelPassengers);
                    // Setting the adapter again redraws the list after the row is removed.
                    mPassengerListView.setAdapter(mListAdapter);
                }
            });
            return convertView;
        }

        private class ViewHolder {

            private TextView mPassengerNameText;
            private TextView mMobileText;
            private ImageButton mDeleteButton;
        }
    }

    private class TravelRuleCheckingListener implements ControllerListener<TravelRuleCheckingResponse> {

        @Override
        public void succeed(TravelRuleCheckingResponse response) {

            Logger.e("TravelRuleCheckingListener.succeed() -- start");

            mTravelRuleCheckingData = response.getData();
            mIsTravelRuleCanPass = mTravelRuleCheckingData.isCanPass();

            if (mIsTravelRuleCanPass) {

                View needAccsess = findViewById(R.id.need_access);
                needAccsess.setVisibility(View.GONE);

            } else {

                View needAccsess = findViewById(R.id.need_access);
                needAccsess.setVisibility(View.VISIBLE);
            }

            dismissLoadingDialog();
        }

        @Override
        public void fail(int code, String msg, TravelRuleCheckingResponse response) {

            dismissLoadingDialog();

            if (mIsActive) {

                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();
            Toast.makeText(getApplicationContext(), R.string.message_request_failed, Toast.LENGTH_SHORT).show();

            // Logs the cause of the exception.
            Logger.e("exception.getCause is " + e.getCause());
        }
    }

    private class GetArrivalTimeListener implements ControllerListener<GetArrivalTimeResponse> {

        @Override
        public void succeed(GetArrivalTimeResponse response) {

            dismissLoadingDialog();

            if (mIsActive) {

                mGranteeStartTime = response.getGranteeStartTime();
                mLatestArriveTime = response.getLatestArriveTime();

                mArriveTimeEnd = mLatestArriveTime;

                // When the guarantee start differs from the latest arrival, the end defaults to
                // the start and the retain-time row is shown so the user can choose.
                if (mGranteeStartTime != null && !mGranteeStartTime.equals(mLatestArriveTime)) {
                    mArriveTimeEnd = mGranteeStartTime;

                    mRoomRetainTimeLayout.setVisibility(View.VISIBLE);
                    mArriveTimeText.setText(Util.convertArrivalTimeToUnderstandableString(mArriveTimeEnd));
                }
            }
        }

        @Override
        public void fail(int code, String msg, GetArrivalTimeResponse response) {
            dismissLoadingDialog();
            if (mIsActive) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();
            Logger.e("exception.getCause is " + e.getCause());
        }
    }

    private class GetPriceControllerListener implements ControllerListener<GetPriceResponse> {

        @Override
        public void succeed(GetPriceResponse response) {
            dismissLoadingDialog();
            mUnitPrice = response.getPrice();
            mTotalPrice = response.getTotalPrice();
            updateTotalPriceText();

            DecimalFormat df = new DecimalFormat(".##");

            // Rounds the new unit price to two decimals in the same way as initView.
            double unitPrice = Double.valueOf((df.format(mUnitPrice)));
            ((TextView) findViewById(R.id.room_price_text)).setText(getString(R.string.total_price_text,
                    com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(unitPrice)));
        }

        @Override
        public void fail(int code, String msg, GetPriceResponse response) {
            dismissLoadingDialog();
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void occurException(Exception e) {
            e.printStackTrace();
            dismissLoadingDialog();
            Toast.makeText(getApplicationContext(), R.string.message_request_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private class RoomCountDialogListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            if (which >= 0 && which < roomCountArray.length) {
                mSelectRoomCount = roomCountArray[which];

                mRoomCountText.setText(Integer.toString(mSelectRoomCount));

                // For this source the total is recomputed locally; for the source below the server
                // quote updates it; for any other source the total text is left unchanged.
                if (mSelectRoomRate.getSource().equals("huawei")) {

                    updateTotalPrice();
                    updateTotalPriceText();
                }

                // The warning shows when guests are fewer than the newly chosen number of rooms.
                mNoRoomEnoughWarningView.setVisibility(mCountOfPassengers < mSelectRoomCount ? View.VISIBLE : View.GONE);

                // Requests a new quote for the new room count; GetPriceControllerListener then
                // updates the prices.
                if (mSelectRoomRate.getSource().equals("maiwang")) {
                    showLoadingDialog();

                    GetPriceParam getPriceParam = new GetPriceParam();
                    getPriceParam.setCheckInDate(mCheckInDate);
                    getPriceParam.setCheckOutDate(mCheckOutDate);
                    getPriceParam.setHotelSourceId(mSelectRoom.getSourceHotelId());
                    getPriceParam.setIntHotel("Y");
                    getPriceParam.setSourceRoomId(mSelectRoom.getCode());
                    getPriceParam.setSourceRateId(mSelectRoomRate.getCode());
                    getPriceParam.setRoomNum(mSelectRoomCount);
                    getPriceParam.setHotelSource(mSelectRoomRate.getSource());
                    getPriceParam.setAdultNum(SmeCache.getAdultNum());

                    HotelController.call(true, HotelClientService.HotelServiceType.GET_PRICE, new GetPriceControllerListener(), getPriceParam);
                }
            }
        }
    }

    private class ArriveTimeDialogListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == 0) {
                mArriveTimeEnd = mGranteeStartTime;
                mArriveTimeText.setText(Util.convertArrivalTimeToUnderstandableString(mArriveTimeEnd));
            } else if (which == 1) {
                mArriveTimeEnd = mLatestArriveTime;
                mArriveTimeText.setText(Util.convertArrivalTimeToUnderstandableString(mArriveTimeEnd));
            }
        }
    }

    private class GetTagListListener implements ControllerListener<GetOrderTagResponse> {

        @Override
        public void succeed(GetOrderTagResponse response) {

            dismissLoadingDialog();

            if (mIsActive) {

                // Cleared first so a repeated response does not duplicate tags.
                mOrderTags.clear();

                List<OrderTag> tags = response.getData();

                if (tags != null && !tags.isEmpty()) {

                    for (OrderTag tag : tags) {

                        if (tag.getSelectableValues() != null && !tag.getSelectableValues().isEmpty() && !tag.getName().equals("部门")) {
                            mOrderTags.add(tag);
                        }
                    }

                    if (mOrderTags.isEmpty()) {
                        mTagLayout.setVisibility(View.GONE);
                    } else {
                        mTagLayout.setVisibility(View.VISIBLE);
                        mTagListView.setData(mOrderTags);
                    }

                } else {
                    mTagLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void fail(int code, String msg, GetOrderTagResponse response) {
            dismissLoadingDialog();
            if (mIsActive) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();
            // Only logs the cause; the tag section keeps its current visibility.
            Logger.e("exception.getCause is " + e.getCause());
        }
    }
}
