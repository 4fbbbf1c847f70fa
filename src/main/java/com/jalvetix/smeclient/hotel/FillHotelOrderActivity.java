/*
 * Fills in and submits a hotel booking for the hotel, room and rate already chosen and held in
 * SmeCache. onCreate restores SmeCache from saved state, initData copies the selection and prices
 * into fields, and initView binds the form or closes the screen when the selection is incomplete;
 * guests, order tags and, for the "maiwang" source, a server price then load asynchronously. The
 * guest list mHotelPassengers is shared by the list adapter, the option check boxes, contact
 * filling and the submit param, so each change to it is followed by recounting, updating the room
 * warning and notifying the adapter. Submitting runs validation, builds mSubmitOrderParam, warns
 * on room capacity, checks travel rules for business bookings and may pass through an
 * approval-reason screen before the order JSON is sent. The activity is itself the submit listener
 * and routes success to payment or the order list, and failures by status code to a guarantee
 * screen, a support-call dialog or a toast.
 */
package com.jalvetix.smeclient.hotel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.apply.ChooseApplyParam;
import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.common.domain.SimplePassenger;
import com.jalvetix.common.param.TravelRuleBookingParam;
import com.jalvetix.common.response.GetOrderTagResponse;
import com.jalvetix.common.response.GetPassengerResponse;
import com.jalvetix.common.response.TravelRuleCheckingResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.param.GetPriceParam;
import com.jalvetix.hotel.param.SubmitOrderParamNew;
import com.jalvetix.hotel.response.GetArrivalTimeResponse;
import com.jalvetix.hotel.response.GetHotelDetailResponse;
import com.jalvetix.hotel.response.GetHotelDetailResponse.GuaranteeInfo;
import com.jalvetix.hotel.response.GetHotelDetailResponse.RoomInfo;
import com.jalvetix.hotel.response.GetHotelDetailResponse.RoomRate;
import com.jalvetix.hotel.response.GetPriceResponse;
import com.jalvetix.hotel.response.SubmitHotelOrderResponse;
import com.jalvetix.product.sme.ClientService.SmeService;
import com.jalvetix.product.sme.HotelClientService.HotelServiceType;
import com.jalvetix.smeclient.apply.ChooseApplyActivity;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChoosePassengerActivity;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.common.OrderTagListView;
import com.jalvetix.smeclient.common.hybrid.HybridCache;
import com.jalvetix.smeclient.common.hybrid.HybridRouteParamBuilder;
import com.jalvetix.smeclient.common.hybrid.HybridRouterController;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.popmemus.filter.HotelIntegralFilter;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.util.TravelRuleNotice;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;
import com.jalvetix.util.Validator;
import com.jalvetix.utils.TxtUtils;
import com.lymobility.shanglv.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 填写酒店订单页面
 */
public class FillHotelOrderActivity extends BaseActivity implements View.OnClickListener, ControllerListener<SubmitHotelOrderResponse> {
	/**
	 * Request code for ChoosePassengerActivity. Both the other-guests row and the add button after
	 * the option check boxes use it, and onActivityResult appends the returned guests to
	 * mHotelPassengers.
	 */
	private static final int REQUEST_ADD_MULTIPLE_PASSENGERS = 1;
	/**
	 * Request code for AskForApprovalActivity. Its result carries the reason text, which is put on
	 * the pending mSubmitOrderParam before the order is sent.
	 */
	private static final int REQUEST_ASK_FOR_ARRROVAL = 2;
    private TextView mRoomCountText;
    /**
     * Rooms to book. It starts at 1 and afterwards is set only from roomCountArray by
     * RoomCountDialogListener. It multiplies into the local total, is sent as numOfRooms and room
     * count, and is compared with the guest count for the shortage warning.
     */
    private int mSelectRoomCount = 1;
    private NoScrollableListView mPassengerListView;
	private GridLayout optionPassengerRoot;
    private OrderTagListView mTagListView;

	private Calendar mCheckInDate;
    private Calendar mCheckOutDate;
    private EditText mContactNameEdit;
    private EditText mContactPhoneEdit;
    /**
     * Unmasked contact mobile. The phone field shows the masked form, so getContactPhone uses this
     * value whenever the field text contains an asterisk.
     */
    private String mContactPhone;
    /**
     * Order total. Locally it is unit price times rooms times nights, e.g. 300 × 2 × 3 = 1800; for
     * the "maiwang" source it is taken as is from the price response instead.
     */
    private double mTotalPrice;
    private double mUnitPrice;
    private TextView mTotalPriceText;
	/**
	 * Approval form number, sent as businessTripNumber on business bookings. It is set from
	 * SmeCache in initView, from the edit box whenever non-empty text is typed, and from a form
	 * chosen in ChooseApplyActivity when onResume runs.
	 */
	private String mApplyNumber;
	private EditText mApplyNumberEdit;
    private EditText mTravelPurposeEditText;
    // 已选入住人列表
    private List<Passenger> mHotelPassengers = new ArrayList<>();
    
    /**
     * Result of the last travel rule check. It is null until a check answers, and checkApproval
     * refuses to submit while it is null.
     */
    private TravelRuleCheckingResponse.TravelRuleData mTravelRuleCheckingData;
    
    /**
     * People whose mobile may fill the contact fields. getFirstContactCandidate takes the first
     * entry with a non-empty mobile, so insertion order decides the default contact.
     */
    private final List<Passenger> mContactCandidates = new ArrayList<>();

    /**
     * Order tags that must each have a selection before a business order passes validation.
     * GetTagListListener fills it only with tags that have selectable values.
     */
    private final List<OrderTag> mOrderTags = new ArrayList<>();
    private View mTagLayout;

	/**
	 * Param built when the place-order button passes validation. The approval result in
	 * onActivityResult, the guarantee branch of fail and submitHotelOrder all read or change this
	 * same object.
	 */
	private SubmitOrderParamNew mSubmitOrderParam;
	
	private HotelPassengerListAdapter mListAdapter;
    
    private Dialog mLoadingDialog;
    /**
     * Guest count, refreshed from mHotelPassengers.size() after each change. It is compared with
     * mSelectRoomCount for the warning and with room capacity in checkRoomCountValid.
     */
    private int mCountOfPassengers;
    private HotelInfo mSelectHotel;
    private RoomInfo mSelectRoom;
    private RoomRate mSelectRoomRate;
    private int mDayDifference;
    /**
     * Adults one room holds, read from the room info. It stays 0 when no room is selected, and 0
     * turns the capacity check off.
     */
    private int mNumberOfPassengerPerRoom;
    /**
     * Room counts offered in the room dialog, read from a resource array. A dialog index maps
     * straight to an entry here.
     */
    private int[] roomCountArray;
    private View mNoRoomEnoughWarningView;
    private GetHotelDetailResponse.HotelDetail mHotelDetail;
    private View mRoomRetainTimeLayout;
    private String mArriveTimeEnd;
    private TextView mArriveTimeText;
    /**
     * The two arrival times set by GetArrivalTimeListener. The retain-time dialog builds both of
     * its choices from them.
     */
    private String mLatestArriveTime;
    private String mGranteeStartTime;

	@Override
	protected String getActionBarTitle() {
		// The action bar title is the name of the hotel selected in SmeCache.
		return SmeCache.getSelectHotelInfo().getName();
	}

	/**
	 * Checks run in order, and the first failure shows its toast and returns false: at least one
	 * guest, a contact name, a contact phone, a resolved phone that passes the mobile format
	 * check, and for business orders a selection for every tag in mOrderTags.
	 */
	private boolean checkSubmitFieldValid() {
		if (SmeCache.isBusiness()) {
            TextUtils.isEmpty(mApplyNumber);
        }

		if (mHotelPassengers.isEmpty()) {
			Toast.makeText(getApplicationContext(), "请添加房客", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(mContactNameEdit.getText())) {
			Toast.makeText(getApplicationContext(), "请填写联系人姓名", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(mContactPhoneEdit.getText())) {
			Toast.makeText(getApplicationContext(), "请填写联系人电话", Toast.LENGTH_SHORT).show();
			return false;
		}

        // check format
        getFirstContactCandidate();
        // The resolved number from getContactPhone is validated, not the field text, so a masked
        // display is checked as the stored real number.
        if (!Validator.isValidMobilePhoneNum(getContactPhone())) {
            Toast.makeText(getApplicationContext(), R.string.message_invalid_mobile, Toast.LENGTH_SHORT).show();
            return false;
        }

        // Only business bookings need tags. Each tag without a selection in mTagListView stops
        // submission with a message that names the tag.
        if (SmeCache.isBusiness()) {
            if (!mOrderTags.isEmpty()) {
                for (OrderTag tag : mOrderTags) {
                    if (!mTagListView.isSelected(tag)) {
                        Toast.makeText(this, getString(R.string.message_select_tag, tag.getName()), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
        }
		return true;
	}
	
	/**
	 * An asterisk in the field means the text is the masked display written by updateContactInfo,
	 * so the stored real number replaces it. A number the user typed has no asterisk and is
	 * returned as typed.
	 */
	private String getContactPhone() {
        String phone = String.valueOf(mContactPhoneEdit.getText());

        // get real phone number if currently it is privacy proctected
        if (phone.contains("*")) {
            phone = mContactPhone;
        }
        return phone;
    }
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds an always-shown action that calls customer service. It dials the login user's
        // service number, or a default string resource when that number is empty.
        MenuItem item = menu.add("客服电话");
        item.setIcon(android.R.drawable.stat_sys_speakerphone);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                String phone = SmeCache.getLoginUser().getCsTel();
                if (StringUtils.isEmpty(phone)) {
                    phone = getString(R.string.text_main_phone);
                }
                
                // The call is placed at once when CALL_PHONE is granted. Otherwise permission is
                // requested with code 103, and onRequestPermissionsResult places the call after a
                // grant.
                if (ActivityCompat.checkSelfPermission(FillHotelOrderActivity.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                } else {
                    ActivityCompat.requestPermissions(FillHotelOrderActivity.this, new String[]{android.Manifest.permission.CALL_PHONE}, 103);
                }
                
                return true;
            }

        });
        return super.onCreateOptionsMenu(menu);
    }
	
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 103 comes from both the menu action and the call button in the failure dialog. The
        // number is re-read the same way, so the same service number is dialled in either case.
        if (requestCode == 103 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            String phone = SmeCache.getLoginUser().getCsTel();
            if (StringUtils.isEmpty(phone)) {
                phone = getString(R.string.text_main_phone);
            }
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
        }
    }

	/**
	 * Serializes mSubmitOrderParam to JSON with Jackson and sends it as SUBMIT_ORDER with this
	 * activity as listener, so the reply arrives in succeed, fail or occurException. Every submit
	 * path ends here through showPasswordDialog.
	 */
	private void submitHotelOrder() {
        showLoadingDialog("正在提交订单");
        // 配置要提交的参数
        ObjectMapper objectMapper = new ObjectMapper();
        String paramJsonStr = null;
        try {
            paramJsonStr = objectMapper.writeValueAsString(mSubmitOrderParam);
        } catch (JsonProcessingException e1) {
            e1.printStackTrace();
        }
        HotelController.call(false, HotelServiceType.SUBMIT_ORDER, this, paramJsonStr);
    }
	
	private void updateTotalPrice() {
        // Local total for rates priced on the device, e.g. unit 300, 2 rooms, 3 nights gives 1800.
        // RoomCountDialogListener calls it only for rates that are not "maiwang", whose totals
        // come from the server.
        mTotalPrice = mUnitPrice * mSelectRoomCount * mDayDifference;
    }

    private void updateTotalPriceText() {
        double price = mTotalPrice;
        // Rounds to at most two decimals before display. 123.456 formats as "123.46" and parses
        // back to 123.46; DecimalFormat rounds half-even by default.
        DecimalFormat df = new DecimalFormat(".##");
        price = Double.valueOf(df.format(price));
        mTotalPriceText.setText(getString(R.string.total_price_text,
                com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(price)));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved selection is written back into SmeCache before initData reads it, so a
        // recreated activity sees the hotel, room, dates, filter and location it was built with.
        // Each key matches one written in onSaveInstanceState.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            HotelCity selectCity = (HotelCity) savedInstanceState.getSerializable("select_city");
            if (selectCity != null) {
                SmeCache.setSelectHotelCity(selectCity);
            }
            
            Calendar checkInDate = (Calendar) savedInstanceState.getSerializable("check_in_date");
            if (checkInDate != null) {
                SmeCache.setSelectCheckInDate(checkInDate);
            }
            
            Calendar checkOutDate = (Calendar) savedInstanceState.getSerializable("check_out_date");
            if (checkOutDate != null) {
                SmeCache.setSelectCheckOutDate(checkOutDate);
            }
            
            LatLonPoint point = (LatLonPoint) savedInstanceState.getParcelable("select_point");
            if (point != null) {
                SmeCache.setSelectLocationPoint(point);
            }
            
            HotelIntegralFilter filter = (HotelIntegralFilter) savedInstanceState.getSerializable("filter");
            if (filter != null) {
                SmeCache.setHotelFilter(filter);
            }
            
            HotelInfo hotel = (HotelInfo) savedInstanceState.getSerializable("select_hotel");
            if (hotel != null) {
                SmeCache.setSelectHotelInfo(hotel);
            }
            
            RoomInfo roomInfo = (RoomInfo) savedInstanceState.getSerializable("select_room");
            if (roomInfo != null) {
                SmeCache.setSelectRoomInfo(roomInfo);
            }
        }
        // Order matters here. initData copies SmeCache into fields and creates the adapter, which
        // initView then uses. initView may call finish, and then the remaining setup is skipped.
        setContentView(R.layout.hotel_fill_order);
        initData();
        initView();
        if (isFinishing()) {
            return;
        }
        // Rates from the "maiwang" source are priced by the server for the current room count.
        // GetPriceControllerListener then replaces the unit and total prices and both price texts.
        if (mSelectRoomRate.getSource().equals("maiwang")) {
            showLoadingDialog();
            GetPriceParam param = new GetPriceParam();
            param.setCheckInDate(mCheckInDate);
            param.setCheckOutDate(mCheckOutDate);
            param.setHotelSourceId(mSelectRoom.getSourceHotelId());
            param.setIntHotel("N");
            param.setSourceRoomId(mSelectRoom.getCode());
            param.setSourceRateId(mSelectRoomRate.getCode());
            param.setRoomNum(mSelectRoomCount);
            param.setHotelSource(mSelectRoomRate.getSource());
            HotelController.call(true, HotelServiceType.GET_PRICE, new GetPriceControllerListener(), param);
        }
        // initView has already set mApplyNumber from SmeCache for business users. This branch
        // therefore runs for business bookings not started from an approval form and for every
        // personal booking.
        if (mApplyNumber == null) {//如果不是通过申请进入的
            // A passenger built from the login user. Only business bookings make it the default
            // guest and contact candidate; personal bookings start with no guest and pick guests
            // from the option check boxes.
            Passenger passenger = new Passenger();
            passenger.id = SmeCache.getLoginUser().id;
            passenger.name = SmeCache.getLoginUser().name;
            passenger.certificateType = SmeCache.getLoginUser().certificateType;
            passenger.certificateCode = SmeCache.getLoginUser().certificateCode;
            passenger.sourceType = "EMPLOYEE";
            passenger.mobile = SmeCache.getLoginUser().mobile;
            if (SmeCache.isBusiness()) {
                mHotelPassengers.clear();
                mHotelPassengers.add(passenger);
                mContactCandidates.add(passenger);
            }
            updateDefaultDepartment();
            updateContactInfo();
            mCountOfPassengers = mHotelPassengers.size();
            // The warning shows when guests are fewer than rooms, e.g. 1 guest and 2 rooms.
            mNoRoomEnoughWarningView.setVisibility(mCountOfPassengers < mSelectRoomCount ? View.VISIBLE : View.GONE);
            mListAdapter.setData(mHotelPassengers);
            mListAdapter.notifyDataSetChanged();
        }
	    
		if (SmeCache.isBusiness()) {
			requestGetTags();
		    // For a booking opened from an approval form, the guests come from that form. The
		    // request carries the business flag, form code, plan id, apply type and both dates as
		    // yyyy-MM-dd.
		    if (mApplyNumber!=null) {
		        // 获取申请中的旅客信息
		        FlightController.call(false, SmeService.GET_APPLY_ORDER_PASSENGER, new ControllerListener<GetPassengerResponse>() {

		            @Override
		            public void succeed(GetPassengerResponse response) {
		                if (response.data != null) {
		                    // The response list replaces the field itself, so the adapter is given
		                    // the new list right after.
		                    mHotelPassengers = response.data;

		                    mContactCandidates.addAll(mHotelPassengers);

		                    updateContactInfo();
		                    mCountOfPassengers = mHotelPassengers.size();
		                    mNoRoomEnoughWarningView.setVisibility(mCountOfPassengers < mSelectRoomCount ? View.VISIBLE : View.GONE);
		                    mListAdapter.setData(mHotelPassengers);
		                    mListAdapter.notifyDataSetChanged();                        
		                }

		            }

		            @Override
		            public void fail(int statusCode, String message,
		                    GetPassengerResponse response) {
		                dismissLoadingDialog();

		            }

		            @Override
		            public void occurException(Exception exception) {
		                dismissLoadingDialog();

		            }
		        }, SmeCache.isBusiness(), SmeCache.getOa_wipe_code(), SmeCache.getPlanId(), SmeCache.getApplyType(),
		        DateFormatUtils.format(SmeCache.getSelectCheckInDate(), "yyyy-MM-dd"),
		                DateFormatUtils.format(SmeCache.getSelectCheckOutDate(), "yyyy-MM-dd"));
		    }
		}

        // Personal bookings fill the contact fields at once, falling back to the login user, and
        // then load past guests to build the option check boxes.
        if (!SmeCache.isBusiness()) {
            updateContactInfo();
            // 获取差旅人员
            FlightController.call(false, SmeService.GET_PRE_PASSENGER, new ControllerListener<GetPassengerResponse>() {
                @Override
                public void succeed(GetPassengerResponse response) {
                    if (response.data != null) {
                        refreshOptions(response.data);
                        mListAdapter.setData(mHotelPassengers);
                        mListAdapter.notifyDataSetChanged();
                        updateTotalPriceText();
                    }
                }

                @Override
                public void fail(int statusCode, String message,
                                 GetPassengerResponse response) {
                    dismissLoadingDialog();
                }

                @Override
                public void occurException(Exception exception) {
                    dismissLoadingDialog();
                }
            }, "HOTEL");
        }
        
	}

    /**
     * Adds one check box per option, the login user first and then each past guest flagged
     * flightPrivateDefault. The add button follows, then invisible padding boxes.
     */
    private void refreshOptions(List<Passenger> pastPassengers) {
        Passenger me = new Passenger();
        me.id = SmeCache.getLoginUser().id;
        me.name = SmeCache.getLoginUser().name;
        me.certificateType = SmeCache.getLoginUser().certificateType;
        me.certificateCode = SmeCache.getLoginUser().certificateCode;
        me.sourceType = "EMPLOYEE";
        me.mobile = SmeCache.getLoginUser().mobile;
        
        List<Passenger> passengerList = new ArrayList<Passenger>();
        passengerList.add(me);
        for (Passenger passenger : pastPassengers) {
            if (passenger.flightPrivateDefault == true) {
                passengerList.add(passenger);
            }
        }
        int size = passengerList.size();
        for (int i = 0; i < size; i++) {
            addOptionPassenger(passengerList.get(i));
        }
        //add an add button
        View addBtn = LayoutInflater.from(this).inflate(R.layout.add_passenger, optionPassengerRoot, false);
        optionPassengerRoot.addView(addBtn);
        // The add button opens the passenger chooser with the current selection. An approval form
        // code in SmeCache switches the travel type passed to the chooser.
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<Passenger> selectedPassenger = new ArrayList<Passenger>();
                if (mHotelPassengers != null) {
                    selectedPassenger.addAll(mHotelPassengers);
                }
                Intent intent = new Intent(FillHotelOrderActivity.this, ChoosePassengerActivity.class);
                if (SmeCache.getOa_wipe_code()!=null) {
                    intent.putExtra("EXTRA_TRAVEL_TYPE", Constant.TRAVEL_TYPE_APPLY_ORDER);
                } else {
                    intent.putExtra("EXTRA_TRAVEL_TYPE", Constant.TRAVEL_TYPE_FLIGHT);
                }
                intent.putExtra("EXTRA_SELECTED_PASSENGER_BEFORE", selectedPassenger);    // 传递已选的旅客过去
                startActivityForResult(intent, REQUEST_ADD_MULTIPLE_PASSENGERS);
            }
        });
        
        // Pads the grid to a multiple of four cells with invisible boxes. With 2 options the limit
        // is ceil(2/4)·4 = 4, so only i = 3 runs: 2 boxes, the add button and 1 pad make 4. With 5
        // options the limit is 8 and pads go in at 6 and 7. With 4 options the loop never runs.
        for (int i = size + 1; i < Math.ceil(size / 4f) * 4; i++) {
            CheckBox v = (CheckBox) LayoutInflater.from(this).inflate(R.layout.option_passenger_item, optionPassengerRoot, false);
            optionPassengerRoot.addView(v);
            v.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Each box is tagged with its passenger, and a click toggles that passenger in
     * mHotelPassengers. The notify then triggers the DataSetObserver from initData, which resets
     * the checked state of every box from the list.
     */
    private void addOptionPassenger(final Passenger passenger) {
        final CheckBox v = (CheckBox) LayoutInflater.from(this).inflate(R.layout.option_passenger_item, optionPassengerRoot, false);
        optionPassengerRoot.addView(v);
        v.setText(passenger.name);
        v.setTag(passenger);
        v.setVisibility(View.VISIBLE);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHotelPassengers.contains(passenger)) {
                    mHotelPassengers.remove(passenger);
                } else {
                    mHotelPassengers.add(passenger);
                }
                mListAdapter.setData(mHotelPassengers);
                mListAdapter.notifyDataSetChanged();
            }
        });
    }
    
	
	@Override
	protected void onResume() {
		super.onResume();
		// Picks up a form chosen in ChooseApplyActivity through SmeCache. The guest list is
		// rebuilt from the passengers that screen's caller saved before leaving, and those with a
		// mobile become contact candidates.
		if (!TextUtils.isEmpty(SmeCache.getChosenOa_wipe_code())) {// 读取申请单返回的申请单号
            mApplyNumber = SmeCache.getChosenOa_wipe_code();
            mApplyNumberEdit.setText(mApplyNumber);
            
	        List<Passenger> applyPassengers = SmeCache.getApplyPassengers();
            mHotelPassengers.clear();
            for (Passenger passenger : applyPassengers) {
                mHotelPassengers.add(passenger);
                
                if (TxtUtils.isNotEmpty(passenger.mobile))
                {
                	mContactCandidates.add(passenger);	
                }
            }
            updateDefaultDepartment();
            updateContactInfo();
            mCountOfPassengers = mHotelPassengers.size();
            mNoRoomEnoughWarningView.setVisibility(mCountOfPassengers < mSelectRoomCount ? View.VISIBLE : View.GONE);
            mListAdapter.setData(mHotelPassengers);
            mListAdapter.notifyDataSetChanged();

            // Both cache values are cleared, so this block runs once per return from the chooser
            // and not on every resume.
            SmeCache.setChosenOa_wipe_code(null);
            SmeCache.setApplyPassengers(null);
	    }
	}
    
    /**
     * Copies the selection from SmeCache into fields and sets the starting unit price, nights and
     * total. A missing room or rate leaves the unit price, and so the total, at 0.
     */
    private void initData() {
        mSelectHotel = SmeCache.getSelectHotelInfo();
        mSelectRoom = SmeCache.getSelectRoomInfo();
        mSelectRoomRate = SmeCache.getSelectRoomRate();
        if (mSelectRoom != null) {
            mNumberOfPassengerPerRoom = mSelectRoom.getAdultAsInt();
        }
        mCheckInDate = SmeCache.getSelectCheckInDate();
        mCheckOutDate = SmeCache.getSelectCheckOutDate();
        mListAdapter = new HotelPassengerListAdapter(this);
        // Keeps the option check boxes in step with the guest list. On each notifyDataSetChanged
        // every box is checked only if its tagged passenger is in mHotelPassengers, so padding
        // boxes, which have no tag, stay unchecked while the list holds no null.
        mListAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                int count = optionPassengerRoot.getChildCount();
                for (int i = 0; i < count; i++) {
                    View v = optionPassengerRoot.getChildAt(i);
                    if (v instanceof CheckBox) {
                        final CheckBox checkbox = (CheckBox) v;
                        final Passenger passenger = (Passenger) checkbox.getTag();
                        checkbox.setChecked(mHotelPassengers.contains(passenger));
                    }
                }
            }
        });
        roomCountArray = getResources().getIntArray(R.array.room_count_array);
        if ((mSelectRoom != null) && (mSelectRoomRate != null)) {
            mUnitPrice = mSelectRoomRate.getAverageRate();
        }
        // Nights between the two dates. It is the third factor of the total, e.g. a one-night stay
        // keeps the total equal to the unit price for one room.
        mDayDifference = com.jalvetix.smeclient.util.StringUtils.calculateDayDifference(mCheckInDate, mCheckOutDate);
        mTotalPrice = mUnitPrice * mSelectRoomCount * mDayDifference;
        mHotelDetail = SmeCache.getHotelDetail();
    }

    /**
     * Tags load only when the activity is active, a company is cached and its config enables
     * choosing a project on orders. Otherwise the tag section is hidden and mOrderTags stays
     * empty, so no tag is required.
     */
    private void requestGetTags() {
        if (!mIsActive || SmeCache.getCompany() == null || !SmeCache.getCompany().getCompanyConfig().isOpenOrderChooseProject()) {
            mTagLayout.setVisibility(View.GONE);
            return;
        }
        showLoadingDialog();
        FlightController.call(false, SmeService.GET_ORDER_TAG_TYPE, new GetTagListListener());
    }

    /**
     * Personal bookings skip the check and submit directly. Business bookings send type HOTEL, the
     * city code and hotel name joined by "@", the dates, room count, login employee id and each
     * guest's id, type and certificate; TravelRuleCheckingListener handles the answer.
     */
    private void requestTravelRuleChecking() {
        if (!SmeCache.isBusiness()) {
            showPasswordDialog();
            return;
        }

        TravelRuleBookingParam travelRuleCheckingParam = new TravelRuleBookingParam();

        travelRuleCheckingParam.setType("HOTEL");

        travelRuleCheckingParam.setCityCode(SmeCache.getSelectHotelCity().getCityCode() + "@" + mSelectHotel.getName());
        travelRuleCheckingParam.setPrice(Double.toString(mUnitPrice));
        travelRuleCheckingParam.setEmployeeId(Integer.parseInt(SmeCache.getLoginUser().getId()));
        travelRuleCheckingParam.setOrderDate(mCheckInDate.getTimeInMillis());
        travelRuleCheckingParam.setBeginDate(DateFormatUtils.format(mCheckInDate, "yyyy-MM-dd"));
        travelRuleCheckingParam.setEndDate(DateFormatUtils.format(mCheckOutDate, "yyyy-MM-dd"));
        travelRuleCheckingParam.setRoomNum(mSelectRoomCount);
        // setPrice is called twice and this later call wins, so the check receives the order
        // total, e.g. 1800, rather than the unit price 300.
        travelRuleCheckingParam.setPrice(String.valueOf(mTotalPrice));

        List<SimplePassenger> passengerList = new ArrayList<>();
        for (Passenger passenger : mHotelPassengers) {
            SimplePassenger simplePassenger = new SimplePassenger();
            simplePassenger.setPassengerId(passenger.id);
            simplePassenger.setPassengerSourceType(passenger.sourceType);
            simplePassenger.setCertificateType(passenger.certificateType);
            simplePassenger.setCertificateCode(passenger.certificateCode);
            passengerList.add(simplePassenger);
        }
        travelRuleCheckingParam.setPassengers(passengerList);

        showLoadingDialog("正在验证差规，请稍候");

        FlightController.call(false, SmeService.TRAVEL_RULE_CHECKING, new TravelRuleCheckingListener(), travelRuleCheckingParam);
    }

	/**
	 * Binds the form to the copied selection. It must run before anything that uses
	 * mNoRoomEnoughWarningView, mContactNameEdit, mTagLayout or optionPassengerRoot, all of which
	 * are assigned here.
	 */
	private void initView() {
        // The screen needs a hotel, a room and both dates from SmeCache. Without them, the
        // remaining views are not set up and the screen closes.
        if ((mSelectHotel == null) || (mSelectRoom == null) || (mCheckInDate == null) || (mCheckOutDate == null)) {
            Toast.makeText(getApplicationContext(), "因网络原因,获取信息失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // 房间信息
        TextView roomType = (TextView) findViewById(R.id.room_type_text);
        roomType.setText(mSelectRoom.getName() + " | " + mSelectRoom.getRateName());

        TextView roomDate = (TextView) findViewById(R.id.room_date_text);
        // Nights are the millisecond gap between the dates divided by one day, so check-in and
        // check-out three days apart read as 3 nights.
        String roomDateString = String.format(Locale.CHINA, "%s - %s 住%d晚", 
												DateFormatUtils.format(mCheckInDate, "MM月dd日E"),
                								DateFormatUtils.format(mCheckOutDate, "MM月dd日E"),
                								(int)(mCheckOutDate.getTimeInMillis() - mCheckInDate.getTimeInMillis())/(24*60*60*1000));
        roomDate.setText(roomDateString);
        
        TextView cancelPolicyText = (TextView) findViewById(R.id.txt_cancel_policy);
        cancelPolicyText.setText(mSelectRoom.getCancelPolicy());
        
        // 入住人列表
        mPassengerListView = (NoScrollableListView) findViewById(R.id.hotel_passenger_list);
        mPassengerListView.setAdapter(mListAdapter);
        // 其它入住人
        View choosePassengerLayout = findViewById(R.id.choose_passenger_layout);
        choosePassengerLayout.setOnClickListener(this);
        // The other-guests row shows only for business bookings.
        choosePassengerLayout.setVisibility(SmeCache.isBusiness() ? View.VISIBLE : View.GONE);
        // 房间数量
        findViewById(R.id.room_count_layout).setOnClickListener(this);
        mNoRoomEnoughWarningView = findViewById(R.id.no_room_enough_warning);
        
        mRoomRetainTimeLayout = findViewById(R.id.room_retain_time_layout);
        mRoomRetainTimeLayout.setOnClickListener(this);
        mRoomCountText = (TextView) findViewById(R.id.room_count_text);
        mRoomCountText.setText(Integer.toString(mSelectRoomCount));
        mArriveTimeText = (TextView) findViewById(R.id.room_retain_time_text);
        
        // 联系人
        mContactNameEdit = (EditText) findViewById(R.id.contact_name_edit);
        mContactPhoneEdit = (EditText) findViewById(R.id.contact_phone_edit);
        
        mTagListView = (OrderTagListView) findViewById(R.id.tag_list);
        mTagLayout = findViewById(R.id.tag_layout);
        mTagLayout.setVisibility(SmeCache.isBusiness() ? View.VISIBLE : View.GONE);
        optionPassengerRoot = (GridLayout) findViewById(R.id.optional_passengers);
        
        // 提交
        findViewById(R.id.hotel_place_order).setOnClickListener(this);

        // 价格
        DecimalFormat df = new DecimalFormat(".##");
        // The per-room price is rounded the same way as the total, e.g. 299.999 shows as 300.0
        // before convertDoubleToString formats it.
        double roomPrice = mUnitPrice;
        roomPrice = Double.valueOf(df.format(roomPrice));
        TextView roomPriceText = (TextView) findViewById(R.id.room_price_text);
        roomPriceText.setText(getString(R.string.total_price_text,
                com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(roomPrice)));
        
        // 总计
        mTotalPriceText = (TextView) findViewById(R.id.total_price);
        updateTotalPriceText();
        
        mTravelPurposeEditText = (EditText) findViewById(R.id.purpose_edit);
        // The cancel-policy section shows only when the rate has non-empty policy text. It starts
        // expanded with the close label, and onClick toggles it.
        if (mSelectRoomRate!=null) {
            if (mSelectRoomRate.getCancelPolicyContext()==null || mSelectRoomRate.getCancelPolicyContext().equals("")) {
                findViewById(R.id.cancel_or_change_layout).setVisibility(View.GONE);
            } else {
                findViewById(R.id.cancel_or_change_layout).setVisibility(View.VISIBLE);
                TextView cancel_or_change_des = (TextView) findViewById(R.id.cancel_or_change_des);
                TextView cancel_or_change_action_title = (TextView) findViewById(R.id.cancel_or_change_action_title);
                cancel_or_change_des.setText(mSelectRoomRate.getCancelPolicyContext());
                cancel_or_change_des.setVisibility(View.VISIBLE);
                cancel_or_change_action_title.setText(R.string.cancel_or_change_close);
            }
        } else {
            findViewById(R.id.cancel_or_change_layout).setVisibility(View.GONE);
        }
        findViewById(R.id.cancel_or_change_action_title).setOnClickListener(this);
        
        View applyNumberLayout = findViewById(R.id.apply_number_layout);//申请单布局
        if (SmeCache.isBusiness()) {
            applyNumberLayout.setVisibility(View.VISIBLE);
        } else {
            applyNumberLayout.setVisibility(View.GONE);
        }
        // Business bookings show the form number box prefilled from SmeCache and keep mApplyNumber
        // in step with typing.
        if (SmeCache.isBusiness()) {
            findViewById(R.id.apply_number_layout).setVisibility(View.VISIBLE);
            mApplyNumberEdit = (EditText) findViewById(R.id.apply_number_edit);
            mApplyNumberEdit.setText(SmeCache.getOa_wipe_code());
            mApplyNumber = SmeCache.getOa_wipe_code();
            mApplyNumberEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Empty text is ignored, so clearing the box keeps the last number rather than
					// removing it from the order.
					if (!TextUtils.isEmpty(s)) {
						mApplyNumber = s.toString();
					}
				}
			});
            // The chooser button is hidden when the booking already came from an approval form.
            findView(R.id.hotel_choose_apply).setVisibility(SmeCache.getOa_wipe_code() != null ?View.GONE:View.VISIBLE);
            findView(R.id.hotel_choose_apply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the form chooser with the stay dates, city, order type "other", the
                    // current number as keywords and the first guest's id, or the login user's
                    // when there is no guest. The guests are saved to SmeCache so onResume can
                    // restore them.
                    Intent intent = new Intent(FillHotelOrderActivity.this, ChooseApplyActivity.class);
                    ChooseApplyParam applyParam = new ChooseApplyParam();
                    applyParam.setStartTime(DateFormatUtils.format(mCheckInDate, "yyyy-MM-dd"));
                    applyParam.setEndTime(DateFormatUtils.format(mCheckOutDate, "yyyy-MM-dd"));
                    applyParam.setToCity(SmeCache.getSelectHotelCity().getName());
                    applyParam.setOrderType("other");
                    applyParam.setKeyWords(mApplyNumber);
                    if (mHotelPassengers.size() > 0) {
                        applyParam.setEmployeeId(mHotelPassengers.get(0).id);
                    } else {
                        applyParam.setEmployeeId(SmeCache.getLoginUser().id);
                    }
                    //记住之前的数据
                    SmeCache.setApplyPassengers(new ArrayList<>(mHotelPassengers));
                    intent.putExtra("CHOOSE_APPLY_PARAM_EXTRA", applyParam);
                    startActivity(intent);
                }
            });
        } else {
            findViewById(R.id.apply_number_layout).setVisibility(View.GONE);
        }
    }
	
	/**
	 * Goes straight to submission; every path that passes the checks reaches the order call
	 * through here.
	 */
	private void showPasswordDialog() {
		submitHotelOrder();
	}
	
	@Override
	public void onClick(View view) {
        switch (view.getId()) {
        // Passes a copy of the current guests so the chooser can show them as selected. "is_hotel"
        // and the travel type, which depends on whether a form code is cached, tell it the
        // context.
        case R.id.choose_passenger_layout:// 选择旅客
            Intent intent = new Intent(this, ChoosePassengerActivity.class);
            ArrayList<Passenger> selectedPassenger = new ArrayList<Passenger>();
            if (mHotelPassengers != null) {
                for (Passenger p : mHotelPassengers) {
                    selectedPassenger.add(p);
                }
            }
            if (SmeCache.getOa_wipe_code()!=null) {
                intent.putExtra("EXTRA_TRAVEL_TYPE", Constant.TRAVEL_TYPE_APPLY_ORDER);
            } else {
                intent.putExtra("EXTRA_TRAVEL_TYPE", Constant.TRAVEL_TYPE_HOTEL);
            }
            intent.putExtra("EXTRA_SELECTED_PASSENGER_BEFORE", selectedPassenger);    // 传递已选的旅客过去
            intent.putExtra("is_hotel", true);
            
            
            startActivityForResult(intent, REQUEST_ADD_MULTIPLE_PASSENGERS);
            break;
        case R.id.room_count_layout:
        	// Turns the room counts into labels for a single-choice dialog with no preselected
        	// item; RoomCountDialogListener maps the chosen index back to roomCountArray.
        	int[] intRooms = roomCountArray;
			String[] stringRooms = new String[intRooms.length];
			int index = 0;
			for (int i : intRooms) {
				stringRooms[index++] = Integer.toString(i);
			}
			
			DialogInterface.OnClickListener listener = new RoomCountDialogListener();
			AlertDialog dialog = DialogUtils.showSingleChoiceDialog(this, "房间数", stringRooms, listener, -1);
			dialog.show();
            break;
        // Start of the submit chain: validate, build and store the param, then
        // checkRoomCountValid, which leads to the rule check, possible approval and finally
        // submitHotelOrder.
        case R.id.hotel_place_order:// 提交订单
            if (!checkSubmitFieldValid()) {
                return;
            }
            // 配置要提交的参数
            SubmitOrderParamNew param = new SubmitOrderParamNew();
            param.setCityCode(SmeCache.getSelectHotelCity().getCityCode());

            // Guest ids and their source types are added in the same loop, so index i of both
            // lists describes the same guest.
            List<String> passengerIds = new ArrayList<>(0);
            List<String> guestTypes = new ArrayList<>(0);
            if (mHotelPassengers != null && !mHotelPassengers.isEmpty()) {
                for (Passenger passenger : mHotelPassengers) {
                    passengerIds.add(passenger.id);
                    guestTypes.add(passenger.sourceType);
                }
            }

            param.setGuestIds(passengerIds);
            param.setGuestTypes(guestTypes);

            param.setHotelId(mSelectHotel.getId());
            param.setSourceHotelId(mSelectRoom.getSourceHotelId());
            param.setRateCode(mSelectRoomRate.getCode());
            param.setRoomCode(mSelectRoom.getCode());
            param.setDateCheckIn(DateFormatUtils.format(mCheckInDate, "yyyy-MM-dd"));
            param.setDateCheckOut(DateFormatUtils.format(mCheckOutDate, "yyyy-MM-dd"));
            param.setNumOfRooms(Integer.toString(mSelectRoomCount));
            param.setArrivalLatestTime(mSelectRoomRate.getArrivalLatestTime());
            param.setSource(mSelectRoomRate.getSource());

            List<String> tagIds = new ArrayList<>(0);
            // Tag ids are set only when tags were required; otherwise the param has no tag list at
            // all.
            if (!mOrderTags.isEmpty()) {
                List<OrderTag> tags = new ArrayList<>(mTagListView.getSelection());
                for (OrderTag t : tags) {
                    tagIds.add(t.getId());
                }
                param.setTagIds(tagIds);
            }

            param.setUnitPrice(Double.toString(mUnitPrice));
            param.setTotalPrice(Double.toString(mTotalPrice));
            param.setContactName(String.valueOf(mContactNameEdit.getText()));
            // The submitted contact mobile is the phone field's number, the real one when the
            // field shows the masked form.
            param.setContactMobile(getContactPhone());
            param.setForBusiness(SmeCache.isBusiness() ? "Y" : "N");
            if ((mTravelPurposeEditText.getText() != null) && !mTravelPurposeEditText.getText().toString().equals("")) {
            	param.setRemark(mTravelPurposeEditText.getText().toString());
            } else {
                param.setRemark("");
            }

            if (SmeCache.isBusiness()) {
                param.setBusinessTripNumber(mApplyNumber);
                param.setPlanId(SmeCache.getPlanId());
            }
            param.setUseCache("false");
            Logger.e("submitHotelOrder() -- param is " + param);
            mSubmitOrderParam = param;
            // The param is stored first because every later step in the chain reads
            // mSubmitOrderParam.
            checkRoomCountValid();
            break;
        case R.id.room_retain_time_layout:
            // Index 0 means before the guarantee start time, and index 1 means the range up to the
            // latest time that needs a guarantee; ArriveTimeDialogListener reads these same
            // indexes.
            AlertDialog dialog2 = DialogUtils
                    .showSingleChoiceDialog(
                            this,
                            "预留时间",
                            new String[] {
                                    String.format("%1$s之前", Util.convertArrivalTimeToUnderstandableString(mGranteeStartTime)),
                                    String.format("%1$s-%2$s（需要担保）", 
                                            Util.convertArrivalTimeToUnderstandableString(mGranteeStartTime),
                                            Util.convertArrivalTimeToUnderstandableString(mLatestArriveTime)) },
                            new ArriveTimeDialogListener(), -1);
            dialog2.show();
            break;
        case R.id.cancel_or_change_action_title:
            TextView cancel_or_change_des = (TextView) findViewById(R.id.cancel_or_change_des);
            TextView cancel_or_change_action_title = (TextView) findViewById(R.id.cancel_or_change_action_title);
            // Toggles the policy text, swapping the title between the open and close labels.
            if (cancel_or_change_des.getVisibility()==View.VISIBLE) {
                cancel_or_change_des.setVisibility(View.GONE);
                cancel_or_change_action_title.setText(R.string.cancel_or_change_open);
            } else {
                cancel_or_change_des.setText(mSelectRoomRate.getCancelPolicyContext());
                cancel_or_change_des.setVisibility(View.VISIBLE);
                cancel_or_change_action_title.setText(R.string.cancel_or_change_close);
            }
            break;
        }
    }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so leaving the chooser or the approval screen without a
        // result changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_ADD_MULTIPLE_PASSENGERS) {
            @SuppressWarnings("unchecked")
            List<Passenger> passengers = (List<Passenger>) data.getSerializableExtra("EXTRA_SELECTED_PASSENGER");
            if (passengers != null) {
                // Each returned guest is appended to the current list, and those with a mobile
                // also become contact candidates.
                for (Passenger passenger : passengers) {
                    mHotelPassengers.add(passenger);
                    if (StringUtils.isNotEmpty(passenger.mobile)) {
                        mContactCandidates.add(passenger);
                    }
                }
                updateDefaultDepartment();
            }
            // The contact fields, count, warning and adapter are refreshed even when the chooser
            // returned no list.
            updateContactInfo();
            mCountOfPassengers = mHotelPassengers.size();
            mNoRoomEnoughWarningView.setVisibility(mCountOfPassengers < mSelectRoomCount ? View.VISIBLE : View.GONE);

            mListAdapter.setData(mHotelPassengers);
            mListAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_ASK_FOR_ARRROVAL) {
            // The reason text is put on the pending param, and the order is submitted with it.
            String reason = data.getStringExtra("EXTRA_ARRROVAL_REASON");
            mSubmitOrderParam.setRequestReason(reason);
            showPasswordDialog();
        }
    }

    /**
     * For each tag named "部门" in mOrderTags, selects the value whose id equals the first guest's
     * departmentId. The selection is cleared when no value matches, the first guest has no
     * department, or there are no guests.
     */
    private void updateDefaultDepartment() {
        if (mHotelPassengers.size()>0) {
            Passenger p = mHotelPassengers.get(0);
            if (p.departmentId!=null && !p.departmentId.equals("")) {
                if (mOrderTags!=null && mOrderTags.size()>0) {
                    for (OrderTag t: mOrderTags) {
                        if (t.getName().equals("部门")) {
                            boolean found = false;
                            List<OrderTag> tips = t.getSelectableValues();
                            for (OrderTag tip: tips) {
                                if (tip.getId().equals(p.departmentId)) {
                                    found = true;
                                    mTagListView.setSelection(t,tip);
                                    break;
                                }
                            }
                            if (!found) {
                                mTagListView.setSelection(t,null);
                            }
                        }
                    }
                }
            } else {
                if (mOrderTags!=null && mOrderTags.size()>0) {
                    for (OrderTag t: mOrderTags) {
                        if (t.getName().equals("部门")) {
                            mTagListView.setSelection(t,null);
                        }
                    }
                }
            }
        } else {
            if (mOrderTags!=null && mOrderTags.size()>0) {
                for (OrderTag t: mOrderTags) {
                    if (t.getName().equals("部门")) {
                        mTagListView.setSelection(t,null);
                    }
                }
            }
        }
    }

    /**
     * Fills the contact fields only when both are empty, so text the user entered is kept. The
     * phone shows in masked form while the real number goes to mContactPhone for getContactPhone.
     */
    private void updateContactInfo() {
        if (!TextUtils.isEmpty(mContactNameEdit.getText())) {
            return;
        }
        if (!TextUtils.isEmpty(mContactPhoneEdit.getText())) {
            return;
        }
        Passenger firstContactCandidate = getFirstContactCandidate();
        mContactNameEdit.setText(firstContactCandidate == null ? null : firstContactCandidate.name);
        mContactPhoneEdit.setText(firstContactCandidate == null ? null : Util.privacyProctectMobile(firstContactCandidate.mobile));
        mContactPhone = firstContactCandidate != null ? firstContactCandidate.mobile : null;
    }

    /**
     * The first chosen guest with a mobile, else a new passenger built from the login user, so
     * this never returns null.
     */
    private Passenger getFirstContactCandidate() {
        for (Passenger candidate : mContactCandidates) {
            if (StringUtils.isNotEmpty(candidate.mobile)) {
                return candidate;
            }
        }
        Passenger passenger = new Passenger();
        passenger.id = SmeCache.getLoginUser().id;
        passenger.name = SmeCache.getLoginUser().name;
        passenger.mobile = SmeCache.getLoginUser().mobile;
        return passenger;
    }
    
    /**
     * Capacity is rooms times adults per room, e.g. 1 × 2 = 2. Three guests exceed it and show a
     * confirm dialog whose positive button continues to the rule check, while the negative button
     * leaves the order unsent. With 0 per room the check is skipped.
     */
    private void checkRoomCountValid() {
        if (mNumberOfPassengerPerRoom > 0) {
            int roomCount = mSelectRoomCount * mNumberOfPassengerPerRoom;
            // 人数超过房间容纳量
            if (mCountOfPassengers > roomCount) {
                String title = "提醒";
                String message = "你选择了" + mSelectRoomCount + "间房," + "有" + mCountOfPassengers + "名房客,每间房最多住" + mNumberOfPassengerPerRoom + "人,";
                message += "，您可能需要增加房间数，是否继续提交订单?";
                DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestTravelRuleChecking();
                    }
                };
                DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                };
                AlertDialog dialog = DialogUtils.showAlertDialog(this, title, message, positiveButtonListener, negativeButtonListener);
                dialog.show();
                return;
            }
        }
        requestTravelRuleChecking();
    }
	
	/**
	 * Decides from the last rule result. A missing result or a rejection shows a blocking notice,
	 * a passing result submits, and any other result goes to askForApproval.
	 */
	private void checkApproval() {
	    if (mTravelRuleCheckingData == null) {
            String title = "";
            String message = "还没有验证差规，不能提交订单";
            DialogInterface.OnClickListener positiveButtonListener = null;
            DialogInterface.OnClickListener negativeButtonListener = null;
            AlertDialog dialog = DialogUtils.showAlertDialog(this, title, message, positiveButtonListener, negativeButtonListener);
            dialog.show();
            return;
        }
        if (mTravelRuleCheckingData.isRejected()) {
            String title = "";
            String message = "根据公司规定，超规不允许提交订单";
            DialogInterface.OnClickListener positiveButtonListener = null;
            DialogInterface.OnClickListener negativeButtonListener = null;
            AlertDialog dialog = DialogUtils.showAlertDialog(this, title, message, positiveButtonListener, negativeButtonListener);
            dialog.show();
            return;
        }
	    if (mTravelRuleCheckingData.isCanPass()) {
	        showPasswordDialog();
	    } else {
	        askForApproval();
	    }
	}

    private void askForApproval() {
        // A rule result that carries a message is shown only as a toast, and the booking goes no
        // further.
        if (mTravelRuleCheckingData != null && mTravelRuleCheckingData.getMessage() != null) {
            Toast.makeText(getApplicationContext(), mTravelRuleCheckingData.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            List<TravelRuleCheckingResponse.TravelRuleData> checkingDataList = new ArrayList<>();
            checkingDataList.add(mTravelRuleCheckingData);
            // Otherwise a full-screen notice is built from the rule data and the guests. A
            // self-funded result clears the approver text, and the dialog's button opens
            // AskForApprovalActivity for a reason.
            String message = new TravelRuleNotice(checkingDataList,mHotelPassengers).toMessage();
            
            String approver = getString(R.string.order_approver);
            if (mTravelRuleCheckingData.isSelfFunded()) {
                approver = "";
            }
            
            // Any previous dialog is dismissed first. This keeps only one approval dialog
            // referenced at a time.
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
            mLoadingDialog = DialogUtils.showWholeScreenDialog_approval(this, R.drawable.order_error,
                    message, approver, R.string.flight_order_assess_reason, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FillHotelOrderActivity.this, AskForApprovalActivity.class);
                            startActivityForResult(intent, REQUEST_ASK_FOR_ARRROVAL);
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                    });
        }
    }

    /**
     * Stores the booked hotel under "last_booking_city&" plus the city code as "id,lat,lon". %f
     * gives six decimals, e.g. "H1,31.200000,121.500000".
     */
    private void recordHotelInfo() {
        HotelCity hotelCity = SmeCache.getSelectHotelCity();
        HotelInfo hotel = SmeCache.getSelectHotelInfo();
        String value = String.format("%1$s,%2$f,%3$f", hotel.getId(), hotel.getLatitude(), hotel.getLongitude());
        Preference.put("last_booking_city&" + hotelCity.getCityCode(), value);
    }

    @Override
    public void succeed(SubmitHotelOrderResponse response) {
        // The hotel is recorded before the finishing check, so it is saved even if the screen is
        // closing.
        recordHotelInfo();
        if (isFinishing()) {
            return;
        }
        dismissLoadingDialog();
        // Order status 2 goes to payment with the order ids and type "SME_HOTEL_ORDER". Any other
        // status shows a dialog that cannot be cancelled and offers the order list or the home
        // screen.
        if (response.getOrderStatus() == 2) {
            PlaceOrder.payOrder(this, response.getOrderIds(), "SME_HOTEL_ORDER");
        } else {
            new AlertDialog.Builder(this).setTitle("提交成功").setMessage("订单提交成功")
                    .setPositiveButton("进入订单界面", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(FillHotelOrderActivity.this, OrderListActivity.class);
                            intent.putExtra("EXTRA_ORDER_TYPE", 2);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            startActivity(intent);
                        }
                    }).setNegativeButton("返回首页", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(FillHotelOrderActivity.this, Main2Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    }).setCancelable(false).create().show();
        }
    }

    @Override
    public void fail(int statusCode, String message, SubmitHotelOrderResponse response) {
        dismissLoadingDialog();
        // Status 31 is still shown as a submitted order waiting for processing. Its order-list
        // button routes through the hybrid router with type "hotel" rather than the native list.
        if (statusCode==31) {
            new AlertDialog.Builder(this).setTitle("提交成功")
            .setMessage("订单提交成功,等待系统处理")
            .setPositiveButton("进入订单界面", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HybridCache.put("order_list_type", "hotel");
                    String param = HybridRouteParamBuilder.buildOrderList("hotel");
                    new HybridRouterController(FillHotelOrderActivity.this).handleGotoForNative("order_list", param);
                }
            }).setNegativeButton("返回首页", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(FillHotelOrderActivity.this, Main2Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }).setCancelable(false).create().show();
            return;
        }
        // For a guarantee, the response data is the rule id, which is matched against the hotel
        // detail's rules. Missing rules, no match or an unknown guarantee type all end in
        // occurException and its network-failure toast.
        if (statusCode == 29) {//需要提供信用卡担保
            Logger.e("fail() -- code is " + statusCode);
            String guranteeRuleId = response.getData();
            List<GuaranteeInfo> guranteeRules = mHotelDetail.getGuranteeRules();
            if (guranteeRules == null || guranteeRules.isEmpty()) {
                occurException(null);
                return;
            }
            GuaranteeInfo guaranteeInfo  = null;
            for (GuaranteeInfo g : guranteeRules) {
                if (g.getGuranteeRuleId().equals(guranteeRuleId)) {
                    guaranteeInfo = g;
                    break;
                }
            }
            if (guaranteeInfo == null) {
                occurException(null);
                return;
            }
            SmeCache.setGuaranteeInfo(guaranteeInfo);
            String type = guaranteeInfo.getGuaranteeType();
            // First-night cost is unit price times rooms, e.g. 300 × 2 = 600. Full cost is the
            // whole total, e.g. 1800.
            if ("FirstNightCost".equals(type)) {//首晚
                mSubmitOrderParam.setGuaranteePrice(mUnitPrice * mSelectRoomCount);
            } else if ("FullNightCost".equals(type)) {// 全额
                mSubmitOrderParam.setGuaranteePrice(mTotalPrice);
            } else {
                occurException(null);
                return;
            }
            // The param and guarantee info reach CreditCardGuaranteeActivity through SmeCache.
            SmeCache.setSubmitHotelOrderParam(mSubmitOrderParam);
            startActivity(new Intent(this, CreditCardGuaranteeActivity.class));
        } else if (statusCode>=21 && statusCode<=30 || statusCode==32) {
            String phone = SmeCache.getLoginUser().getCsTel();
            if (StringUtils.isEmpty(phone)) {
                phone = getString(R.string.text_main_phone);
            }
            StringBuilder builder = new StringBuilder(message);
            builder.append(",如有疑问请拨打客服电话").append(phone);
            final String csTel = phone;
            AlertDialog dialog = new AlertDialog.Builder(this)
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
                            // Same permission flow as the menu action; after a grant,
                            // onRequestPermissionsResult dials the number it re-reads.
                            if (ActivityCompat.checkSelfPermission(FillHotelOrderActivity.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + csTel));
                                startActivity(intent);
                            } else {
                                ActivityCompat.requestPermissions(FillHotelOrderActivity.this, new String[]{android.Manifest.permission.CALL_PHONE}, 103);
                            }
                        }
                    })
                    .create();
            dialog.show();
        } else {
            // Any other status shows the server message, or a generic failure text when the
            // message is empty.
            if (StringUtils.isNotEmpty(message)) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "提交订单失败", Toast.LENGTH_LONG).show();
            }
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These seven keys are exactly the ones onCreate reads back into SmeCache.
        outState.putSerializable("select_city", SmeCache.getSelectHotelCity());
        outState.putSerializable("check_in_date", SmeCache.getSelectCheckInDate());
        outState.putSerializable("check_out_date", SmeCache.getSelectCheckOutDate());
        outState.putParcelable("select_point", SmeCache.getSelectLocationPoint());
        outState.putSerializable("filter", SmeCache.getHotelFilter());
        outState.putSerializable("select_hotel", SmeCache.getSelectHotelInfo());
        outState.putSerializable("select_room", SmeCache.getSelectRoomInfo());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void occurException(Exception exception) {
        // Also used by the guarantee branch of fail, so a guarantee mismatch shows this same
        // network-failure toast.
        dismissLoadingDialog();
        Toast.makeText(getApplicationContext(), "因网络原因，提交订单失败", Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the same SubmitOrderParamNew fields as the place-order branch of onClick, but returns
     * the param instead of storing it in mSubmitOrderParam.
     */
    private SubmitOrderParamNew constructParam() {
        SubmitOrderParamNew param = new SubmitOrderParamNew();
        param.setCityCode(SmeCache.getSelectHotelCity().getCityCode());

        List<String> passengerIds = new ArrayList<>(0);
        List<String> guestTypes = new ArrayList<>(0);
        if (mHotelPassengers != null && !mHotelPassengers.isEmpty()) {
            for (Passenger passenger : mHotelPassengers) {
                passengerIds.add(passenger.id);
                guestTypes.add(passenger.sourceType);
            }
        }

        param.setGuestIds(passengerIds);
        param.setGuestTypes(guestTypes);

        param.setHotelId(mSelectHotel.getId());
        param.setSourceHotelId(mSelectRoom.getSourceHotelId());
        param.setRateCode(mSelectRoomRate.getCode());
        param.setRoomCode(mSelectRoom.getCode());
        param.setDateCheckIn(DateFormatUtils.format(mCheckInDate, "yyyy-MM-dd"));
        param.setDateCheckOut(DateFormatUtils.format(mCheckOutDate, "yyyy-MM-dd"));
        param.setNumOfRooms(Integer.toString(mSelectRoomCount));
        param.setArrivalLatestTime(mSelectRoomRate.getArrivalLatestTime());
        param.setSource(mSelectRoomRate.getSource());

        List<String> tagIds = new ArrayList<>(0);
        if (!mOrderTags.isEmpty()) {
            List<OrderTag> tags = new ArrayList<>(mTagListView.getSelection());
            for (OrderTag t : tags) {
                tagIds.add(t.getId());
            }
            param.setTagIds(tagIds);
        }

        param.setUnitPrice(Double.toString(mUnitPrice));
        param.setTotalPrice(Double.toString(mTotalPrice));
        param.setContactName(String.valueOf(mContactNameEdit.getText()));
        param.setContactMobile(getContactPhone());
        param.setForBusiness(SmeCache.isBusiness() ? "Y" : "N");
        if ((mTravelPurposeEditText.getText() != null) && !mTravelPurposeEditText.getText().toString().equals("")) {
            param.setRemark(mTravelPurposeEditText.getText().toString());
        } else {
            param.setRemark("");
        }

        if (SmeCache.isBusiness()) {
            param.setBusinessTripNumber(mApplyNumber);
            param.setPlanId(SmeCache.getPlanId());
        }
        param.setUseCache("false");
        Logger.e("submitHotelOrder() -- param is " + param);
        return param;
    }
    
    private class GetTagListListener implements ControllerListener<GetOrderTagResponse> {

        @Override
        public void succeed(GetOrderTagResponse response) {
            dismissLoadingDialog();
            // Replies that arrive after the activity stops being active change nothing except
            // closing the loading dialog.
            if (mIsActive) {
                mOrderTags.clear();
                List<OrderTag> tags = response.getData();
                if (tags != null && !tags.isEmpty()) {
                    for (OrderTag tag : tags) {
                        if ((tag.getSelectableValues() != null) && !tag.getSelectableValues().isEmpty()) {
                            // Tags named "部门" are left out, as are tags without selectable values,
                            // so neither becomes a required tag.
                            if (!tag.getName().equals("部门")) {
                                mOrderTags.add(tag);
                            }
                            
                        }
                    }
                    // The tag section stays visible only when at least one required tag remains.
                    if (mOrderTags.isEmpty()) {
                        mTagLayout.setVisibility(View.GONE);
                        return;
                    } else {
                        mTagLayout.setVisibility(View.VISIBLE);
                    }
                    mTagListView.setData(mOrderTags);
                } else {
                    mTagLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void fail(int statusCode, String message, GetOrderTagResponse response) {
            dismissLoadingDialog();
            if (mIsActive) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void occurException(Exception exception) {
            dismissLoadingDialog();
        }

    }
    
    private class RoomCountDialogListener implements DialogInterface.OnClickListener {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// An index outside roomCountArray, e.g. -1, is ignored.
			if (which < 0 || which >= roomCountArray.length) {
				return;
			}
			mSelectRoomCount = roomCountArray[which];
			mRoomCountText.setText(Integer.toString(mSelectRoomCount));

            // Rates that are not "maiwang" recompute the total locally. "maiwang" rates request a
            // new server price for the new room count, and GetPriceControllerListener updates both
            // prices.
            if (!mSelectRoomRate.getSource().equals("maiwang")) {
                updateTotalPrice();
                updateTotalPriceText();
            }
			mNoRoomEnoughWarningView.setVisibility(mCountOfPassengers < mSelectRoomCount ? View.VISIBLE : View.GONE);

            if (mSelectRoomRate.getSource().equals("maiwang")) {
                showLoadingDialog();
                GetPriceParam param = new GetPriceParam();
                param.setCheckInDate(mCheckInDate);
                param.setCheckOutDate(mCheckOutDate);
                param.setHotelSourceId(mSelectRoom.getSourceHotelId());
                param.setIntHotel("N");
                param.setSourceRoomId(mSelectRoom.getCode());
                param.setSourceRateId(mSelectRoomRate.getCode());
                param.setRoomNum(mSelectRoomCount);
                param.setHotelSource(mSelectRoomRate.getSource());
                HotelController.call(true, HotelServiceType.GET_PRICE, new GetPriceControllerListener(), param);
            }
		}
		
	}
    
    private class ArriveTimeDialogListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Index 0 keeps the arrival time before the guarantee start, and index 1 extends it to
            // the latest time.
            if (which == 0) {
                mArriveTimeEnd = mGranteeStartTime;
                mArriveTimeText.setText(Util.convertArrivalTimeToUnderstandableString(mArriveTimeEnd));
            } else if (which == 1) {
                mArriveTimeEnd = mLatestArriveTime;
                mArriveTimeText.setText(Util.convertArrivalTimeToUnderstandableString(mArriveTimeEnd));
            }
        }

    }
    
    private class TravelRuleCheckingListener implements ControllerListener<TravelRuleCheckingResponse> {

        @Override
        public void succeed(TravelRuleCheckingResponse response) {
            dismissLoadingDialog();

            Logger.e("TravelRuleCheckingListener.succeed() -- start");
            // A successful answer replaces the previous result and goes straight to checkApproval.
            mTravelRuleCheckingData = response.getData();
            checkApproval();
        }
        
        @Override
        public void fail(int statusCode, String message, TravelRuleCheckingResponse response) {
            dismissLoadingDialog();
            // A failed check stores a new rule result holding only the server message.
            // checkApproval is not called, so nothing is submitted.
            mTravelRuleCheckingData = new TravelRuleCheckingResponse.TravelRuleData();
            mTravelRuleCheckingData.setMessage(message);
            if (mIsActive) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void occurException(Exception exception) {
            dismissLoadingDialog();
            Toast.makeText(getApplicationContext(), R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            Logger.e("exception.getCause is " + exception.getCause());
        }
    }
    
    private class GetArrivalTimeListener implements ControllerListener<GetArrivalTimeResponse> {

        @Override
        public void succeed(GetArrivalTimeResponse response) {
            dismissLoadingDialog();
            if (mIsActive) {
                // Defaults to the latest time. When a guarantee start time exists and differs from
                // it, the retain-time row is shown and the default moves to the guarantee start.
                mGranteeStartTime = response.getGranteeStartTime();
                mLatestArriveTime = response.getLatestArriveTime();
                
                mArriveTimeEnd = mLatestArriveTime;
                if (mGranteeStartTime != null && !mGranteeStartTime.equals(mLatestArriveTime)) {
                    mArriveTimeEnd = mGranteeStartTime;
                    mRoomRetainTimeLayout.setVisibility(View.VISIBLE);
                    mArriveTimeText.setText(Util.convertArrivalTimeToUnderstandableString(mArriveTimeEnd));
                }
            }
            
        }

        @Override
        public void fail(int statusCode, String message, GetArrivalTimeResponse response) {
            dismissLoadingDialog();
            if (mIsActive) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void occurException(Exception exception) {
            dismissLoadingDialog();
            Logger.e("exception.getCause is " + exception.getCause());
        }
    }
    
    private class GetPriceControllerListener implements ControllerListener<GetPriceResponse> {
        @Override
        public void succeed(GetPriceResponse response) {
            dismissLoadingDialog();
            // Both prices come from the server; the total is taken as is, not recomputed from
            // unit, rooms and nights.
            mUnitPrice = response.getPrice();
            mTotalPrice = response.getTotalPrice();
            updateTotalPriceText();
            DecimalFormat df = new DecimalFormat(".##");
            double roomPrice = mUnitPrice;
            roomPrice = Double.valueOf(df.format(roomPrice));
            TextView roomPriceText = (TextView) findViewById(R.id.room_price_text);
            roomPriceText.setText(getString(R.string.total_price_text,
                    com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(roomPrice)));
        }

        @Override
        public void fail(int statusCode, String message, GetPriceResponse response) {
            dismissLoadingDialog();
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void occurException(Exception exception) {
            exception.printStackTrace();
            dismissLoadingDialog();
            Toast.makeText(getApplicationContext(), R.string.message_request_failed, Toast.LENGTH_SHORT).show();
        }
    }
    
    private class HotelPassengerListAdapter extends BaseListAdapter<Passenger> {
		
		private HotelPassengerListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = FillHotelOrderActivity.this.getLayoutInflater().inflate(R.layout.hotel_passenger_list_item, null);
			}
			// The holder is cached on the row view, so reused rows skip the findViewById calls.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.mPassengerNameText = (TextView) convertView.findViewById(R.id.passenger_name_text);
				holder.mMobileText = (TextView) convertView.findViewById(R.id.passenger_phone_text);
				holder.mDeleteButton = convertView.findViewById(R.id.delete_button);
				convertView.setTag(holder);
			}
			Passenger passenger = (Passenger) getItem(position);
			
			holder.mPassengerNameText.setText(passenger.name);
			holder.mMobileText.setText(Util.privacyProctectMobile(passenger.mobile));
	
			// The listener is set again on each bind and captures this row's position. It removes
			// that guest, updates the department, contact candidates, count, contact fields and
			// warning, then sets the adapter again so rows and positions are rebuilt.
			holder.mDeleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Passenger passenger = mHotelPassengers.remove(position);
					updateDefaultDepartment();
					if (StringUtils.isNotEmpty(passenger.mobile)) {
                        mContactCandidates.remove(passenger);
                    }
					mCountOfPassengers = mHotelPassengers.size();
                    updateContactInfo();
					// The same shortage test as elsewhere, written with the operands swapped: more
					// rooms than guests shows the warning.
					mNoRoomEnoughWarningView.setVisibility(mSelectRoomCount > mCountOfPassengers ? View.VISIBLE : View.GONE);
					setData(getOuterActivity().mHotelPassengers);
					mPassengerListView.setAdapter(mListAdapter);
				}
			});
	        return convertView;
		}
	    
		private final FillHotelOrderActivity getOuterActivity() {
			return FillHotelOrderActivity.this;
		}
    	
    	/**
    	 * Views of one guest row: the name, the masked mobile and the delete button.
    	 */
    	private class ViewHolder {
    		private TextView mPassengerNameText;
    		private TextView mMobileText;
    		private View mDeleteButton;
    	}
    }
    

}
