/*
 * Lets the user finish and submit a car booking in one of two modes, a point-to-point ride or a
 * day charter. onCreate picks the mode by which price parameter the launching intent carries,
 * reads the serialized quote data and runs that mode's init method, which calls initCommon to bind
 * the shared contact, price and apply views. It then seeds the contact from the logged-in user.
 * The contact and passenger list can later be replaced by the passenger chooser result in
 * onActivityResult, or by values the apply chooser leaves in SmeCache, which onResume uses once.
 * Submitting builds the mode's order param, sends it through FlightController, and goes to payment
 * or the order list depending on the returned status.
 */
package com.jalvetix.smeclient.taxi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.apply.ChooseApplyParam;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.apply.ChooseApplyActivity;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChoosePassengerActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.taxi.CharterBusOrderParam;
import com.jalvetix.taxi.CharterBusOrderResult;
import com.jalvetix.taxi.CharterBusPriceParam;
import com.jalvetix.taxi.CharterBusPriceResult;
import com.jalvetix.taxi.ZhuancheOrderParam;
import com.jalvetix.taxi.ZhuancheOrderResult;
import com.jalvetix.taxi.ZhuanchePriceParam;
import com.jalvetix.taxi.ZhuanchePriceResult;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * One screen serves both modes; isZc and isZuc record which mode's fields are filled, and each
 * mode's init method hides the other mode's layout section.
 */
public class TaxiFillOrderActivity extends BaseActivity {

    private TextView mAddressTxv;
    private EditText mApplyNumEtv;
    private TextView mNameEtv;
    private EditText mPhoneEtv;

    private TextView mPriceDetailTxv;
    private LinearLayout mPriceDetailLayout;
    /**
     * Written only by openPriceDetail, which recomputes it from the quote data each time the
     * detail panel opens; it stays 0 until then.
     */
    private double mTotalPrice;
    private ZhuanchePriceParam mZCPriceParam;
    private ZhuanchePriceResult.TaxiData mZCCarData;
    /**
     * Optional second quote; when present its price is used instead of mZCCarData's.
     */
    private ZhuanchePriceResult.TaxiData mZCBusData;
    private CharterBusPriceParam mZucPriceParam;
    private CharterBusPriceResult.VendorVehicleType mZucCarData;
    /**
     * Optional second quote for the charter mode; when present its price, vehicle type and price
     * mark are used instead of mZucCarData's.
     */
    private CharterBusPriceResult.VendorVehicleType mZucBusData;

    /**
     * Set in onCreate from the intent extras; at most one becomes true because the two checks are
     * an if/else-if.
     */
    private boolean isZc, isZuc;
    private static final int REQUEST_ADD_PASSENGER = 111;
    private static final int REQUEST_CHOOSE_PLACE = 112;

    /**
     * Holds the current passengers. The apply-chooser click stores a copy of it in SmeCache, and
     * the chooser, onResume and onActivityResult replace its contents wholesale.
     */
    private List<Passenger> mTaxiPassengers = new ArrayList<>();
    //出发地址经纬度
    private double mDepLatitude;
    private double mDepLongitude;

    /**
     * Builds the screen for whichever mode the intent names, then fills the contact with the
     * logged-in user. mNameEtv and mPhoneEtv are bound only inside initCommon, which is reached
     * through one of the two init branches, so the contact lines at the end require the intent to
     * carry one of the two param extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_fill_order);

        // Registers this instance in the static list kept by TaxiMainActivity; the contains check
        // keeps a re-run of onCreate on the same instance from adding it twice.
        if (!TaxiMainActivity.mTaxiActs.contains(this)) {
            TaxiMainActivity.mTaxiActs.add(this);
        }

        if (getIntent().hasExtra("extra_zhuanche_param")) {
            isZc = true;
            mZCPriceParam = (ZhuanchePriceParam) getIntent().getSerializableExtra("extra_zhuanche_param");
            mZCCarData = (ZhuanchePriceResult.TaxiData) getIntent().getSerializableExtra("extra_zhuanche_car_data");
            // The bus quote is read only when its extra is present, so mZCBusData stays null
            // otherwise and the price selection falls back to the car quote.
            if (getIntent().hasExtra("extra_zhuanche_bus_data")) {
                mZCBusData = (ZhuanchePriceResult.TaxiData) getIntent().getSerializableExtra("extra_zhuanche_bus_data");
            }
            initZhuanche();
        } else if (getIntent().hasExtra("extra_zuche_param")) {
            isZuc = true;
            mZucPriceParam = (CharterBusPriceParam) getIntent().getSerializableExtra("extra_zuche_param");
            mZucCarData = (CharterBusPriceResult.VendorVehicleType) getIntent().getSerializableExtra("extra_zuche_car_data");
            if (getIntent().hasExtra("extra_zuche_bus_data")) {
                mZucBusData = (CharterBusPriceResult.VendorVehicleType) getIntent().getSerializableExtra("extra_zuche_bus_data");
            }
            initZuche();
        }
        // The apply-number row is shown only in business mode; mApplyNumEtv is bound after the
        // init methods run, which is fine because their listeners read it only on click.
        findViewById(R.id.taxi_apply_number_layout).setVisibility(SmeCache.isBusiness() ? View.VISIBLE : View.GONE);
        mApplyNumEtv = (EditText) findViewById(R.id.taxi_apply_number_edit);

        // The default passenger is the logged-in user, tagged as source type "EMPLOYEE"; it stays
        // the sole entry until a chooser result or apply passengers replace the list.
        Passenger taxiPassenger = new Passenger();
        taxiPassenger.id = SmeCache.getLoginUser().id;
        taxiPassenger.name = SmeCache.getLoginUser().name;
        taxiPassenger.certificateType = SmeCache.getLoginUser().certificateType;
        taxiPassenger.certificateCode = SmeCache.getLoginUser().certificateCode;
        taxiPassenger.sourceType = "EMPLOYEE";
        taxiPassenger.mobile = SmeCache.getLoginUser().mobile;
        mTaxiPassengers.clear();
        mTaxiPassengers.add(taxiPassenger);
        mNameEtv.setText(taxiPassenger.name);
        mPhoneEtv.setText(taxiPassenger.mobile);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These are one-shot values left in SmeCache by the apply chooser. They are applied only
        // when chosenOa_wipe_code is non-empty, and both are cleared afterwards so a later resume does
        // not apply them again.
        if (!TextUtils.isEmpty(SmeCache.getChosenOa_wipe_code())) {
            mApplyNumEtv.setText(SmeCache.getChosenOa_wipe_code());

            // An empty or null passenger list from the apply chooser leaves the current passengers
            // and contact fields as they are; only the apply number is taken.
            List<Passenger> applyPassengers = SmeCache.getApplyPassengers();
            if (applyPassengers != null && applyPassengers.size() > 0) {
                mTaxiPassengers.clear();
                mTaxiPassengers.addAll(applyPassengers);
                mNameEtv.setText(applyPassengers.get(0).name);
                mPhoneEtv.setText(applyPassengers.get(0).mobile);
            }
            SmeCache.setChosenOa_wipe_code(null);
            SmeCache.setApplyPassengers(null);
        }
    }
    /**
     * 初始化专车
     */
    private void initZhuanche(){
        ((TextView) findViewById(R.id.taxi_type)).setText(mZCCarData.getName());
        ((TextView) findViewById(R.id.taxi_pass_num)).setText("x" + 4);
        ((TextView) findViewById(R.id.taxi_bag_num)).setText("x" + 2);

        // The use time is expected as a 12-character string in yyyyMMddHHmm form. The substrings
        // at 0-4, 4-6, 6-8, 8-10 and 10-12 become year, month, day, hour and minute with Chinese
        // unit labels, and a shorter string makes substring throw.
        String time = mZCPriceParam.getUseTime();
        String str = time.substring(0, 4) + "年"
                + time.substring(4, 6) + "月"
                + time.substring(6, 8) + "日"
                + " " + time.substring(8, 10) + ":"
                + time.substring(10, 12);
        ((TextView) findViewById(R.id.taxi_use_time)).setText(str);
        ((TextView) findViewById(R.id.taxi_detail1)).setText(mZCPriceParam.getDuseLocationAddress() + "接送专车服务");
        ((TextView) findViewById(R.id.taxi_detail2)).setText(" 本次用车将由”巴士专车”为您提供服务");
        mAddressTxv = (TextView) findViewById(R.id.taxi_fill_address);
        // The pickup-address row is hidden in this mode because the departure address comes from
        // the quote parameters rather than from a user choice.
        findViewById(R.id.taxi_order_address).setVisibility(View.GONE);

        // The bus quote wins whenever it was passed, otherwise the car quote's price is used. The
        // double is turned into text by concatenation, so 128.5 shows as "128.5" and 100 shows as
        // "100.0".
        final double price = mZCBusData == null ? mZCCarData.getPrice() : mZCBusData.getPrice();
        initCommon(price+"");

        Button placeOrder = (Button) findViewById(R.id.taxi_place_order);
        // Business users submit the order, while others are labelled as going to payment. The
        // success handler picks the next screen from the returned status either way.
        if (SmeCache.isBusiness()) {
            placeOrder.setText("提 交");
        } else {
            placeOrder.setText("去 支 付");
        }
        placeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SmeCache.isBusiness()) {
                    TextUtils.isEmpty(mApplyNumEtv.getText().toString());
                }
                // The contact name and phone are required. Each missing field shows its own toast
                // and stops the submit before any request is built.
                if (TextUtils.isEmpty(mNameEtv.getText().toString())) {
                    DialogUtils.showToast(TaxiFillOrderActivity.this, "请选择联系人");
                    return;
                }
                if (TextUtils.isEmpty(mPhoneEtv.getText().toString())) {
                    DialogUtils.showToast(TaxiFillOrderActivity.this, "请填写联系人电话");
                    return;
                }
                ZhuancheOrderParam param = new ZhuancheOrderParam();
                // The same logged-in user id is sent as both the orderer and the creator.
                param.setOrdererId(SmeCache.getLoginUser().getId());//预订人ID
                param.setCreatorID(SmeCache.getLoginUser().getId());
                param.setUseType(mZCPriceParam.getUseType());
                param.setPatternType(mZCPriceParam.getPatternType());
                // The city code is kept as text in the price param and parsed here, so a
                // non-numeric code throws NumberFormatException and the submit goes no further.
                param.setCityCode(Integer.parseInt(mZCPriceParam.getCityCode()));
                param.setCityName(mZCPriceParam.getDuseLocationAddress());
                // The price and the submitted price use bus data whenever it is non-null. The car
                // type and the price mark instead choose by mZCCarData.isTypeBus(), so a true flag
                // requires mZCBusData to have been passed in.
                param.setCarType(mZCCarData.isTypeBus() ? mZCBusData.getVehicleType() : mZCCarData.getVehicleType());
                param.setDepAddr(mZCPriceParam.getDuseLocationDetailAddress());
                param.setDepLongititude(mZCPriceParam.getDuseLocationLongitude());
                param.setDepLatitude(mZCPriceParam.getDuseLocationLatitude());
                param.setArrAddr(mZCPriceParam.getAuseLocationAddress());
                param.setArrLongititude(mZCPriceParam.getAuseLocationLongitude());
                param.setArrLatitude(mZCPriceParam.getAuseLocationLatitude());
                param.setContactName(mNameEtv.getText().toString());
                param.setContactMobile(mPhoneEtv.getText().toString());

                // The trip number and plan id are attached only in business mode, matching the
                // visibility of the apply-number row.
                if (SmeCache.isBusiness()) {
                    param.setBusinessTripNumber(mApplyNumEtv.getText().toString());
                    param.setPlanId(SmeCache.getPlanId());
                }

                // The same yyyyMMddHHmm string shown on screen is parsed into epoch milliseconds.
                // On ParseException the stack trace is printed and the order is still sent without
                // setUseTime having been called.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA);
                try {
                    Date date = sdf.parse(mZCPriceParam.getUseTime());
                    param.setUseTime(date.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                param.setFlightNum(mZCPriceParam.getFlightNum());
                param.setPriceMark(mZCCarData.isTypeBus() ? mZCBusData.getPriceMark() : mZCCarData.getPriceMark());
                // Sends the same price shown at the top of the screen, formatted the same way.
                param.setPrice(price + "");
                param.setAddServiceList(null);
                param.setForBusiness(SmeCache.isBusiness() ? "Y" : "N");
                param.setTagIds(null);

                // The loading dialog shown here is dismissed in every one of the three callbacks:
                // success, failure and exception.
                TaxiFillOrderActivity.this.showLoadingDialog();
                FlightController.call(false, ClientService.SmeService.CREATE_ZHUANCHE_ORDER, new ControllerListener<ZhuancheOrderResult>() {
                    @Override
                    public void succeed(ZhuancheOrderResult response) {
                        TaxiFillOrderActivity.this.dismissLoadingDialog();

                        // Only a returned status of 10 leads to payment, using the new order id.
                        // Null data or any other status opens the order list instead.
                        if (response.data != null && response.data.status == 10) {
                            PlaceOrder.payTaxiOrder(TaxiFillOrderActivity.this, String.valueOf(
                                    response.data.id), isZc);
                        } else {
                            Intent orderList = new Intent(TaxiFillOrderActivity.this, TaxiOrderListActivity.class);
                            TaxiFillOrderActivity.this.startActivity(orderList);
                        }

                    }

                    @Override
                    public void fail(int errorCode, String message, ZhuancheOrderResult response) {
                        // The failure message from the server is shown as a toast; an exception
                        // only closes the dialog, with no message.
                        DialogUtils.showToast(TaxiFillOrderActivity.this, message);
                        TaxiFillOrderActivity.this.dismissLoadingDialog();
                    }

                    @Override
                    public void occurException(Exception e) {
                        TaxiFillOrderActivity.this.dismissLoadingDialog();
                    }
                }, new Object[]{param});
            }
        });

        // The charter-only section is hidden in this mode, just as initZuche hides the ride-only
        // section.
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
    }

    /**
     * 初始化租车
     */
    private void initZuche() {
        ((TextView)findViewById(R.id.taxi_type)).setText(mZucCarData.getName());
        ((TextView)findViewById(R.id.taxi_pass_num)).setText("x" + 4);
        ((TextView)findViewById(R.id.taxi_bag_num)).setText("x" + 2);

        // The charter use date is already epoch milliseconds, so it is formatted directly instead
        // of being sliced like the ride mode's string.
        long date = mZucPriceParam.getUseDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
        String str = sdf.format(new Date(date));
        ((TextView) findViewById(R.id.taxi_use_time)).setText(str);

        ((TextView) findViewById(R.id.taxi_detail1)).setText(mZucPriceParam.getDepartCityName() +" "+
                (mZucPriceParam.getUseDuration() == 999 ? "半" : mZucPriceParam.getUseDuration())+" 日包车服务");
        ((TextView) findViewById(R.id.taxi_detail2)).setText(" 本次用车将由”巴士专车”为您提供服务");
        mAddressTxv = (TextView) findViewById(R.id.taxi_fill_address);
        // Opens the place picker for the departure city, with a fixed search keyword and
        // current-location lookup off. The result comes back in onActivityResult under
        // REQUEST_CHOOSE_PLACE and fills mAddressTxv and the departure coordinates.
        findViewById(R.id.taxi_order_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaxiFillOrderActivity.this, AboardLocationActivity.class);
                intent.putExtra("extra_city_name", mZucPriceParam.getDepartCityName());
                intent.putExtra("extra_search_place", "市政府");//在哪里搜索
                intent.putExtra("need_location", false);//需不需要定位到当前位置
                startActivityForResult(intent, REQUEST_CHOOSE_PLACE);
            }
        });

        // The same bus-over-car choice as the ride mode: bus data is used whenever it was passed.
        final double price = mZucBusData == null ? mZucCarData.getPrice() : mZucBusData.getPrice();

        initCommon(price + "");

        findViewById(R.id.taxi_place_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SmeCache.isBusiness()) {
                    TextUtils.isEmpty(mApplyNumEtv.getText().toString());
                }
                if (TextUtils.isEmpty(mNameEtv.getText().toString())) {
                    DialogUtils.showToast(TaxiFillOrderActivity.this, "请选择联系人");
                    return;
                }
                if (TextUtils.isEmpty(mPhoneEtv.getText().toString())) {
                    DialogUtils.showToast(TaxiFillOrderActivity.this, "请填写联系人电话");
                    return;
                }
                // Unlike the ride mode, a charter needs a departure address picked by the user,
                // since the quote parameters do not supply one.
                if (TextUtils.isEmpty(mAddressTxv.getText().toString())) {
                    DialogUtils.showToast(TaxiFillOrderActivity.this, "请输入出发地址");
                    return;
                }

                CharterBusOrderParam param = new CharterBusOrderParam();
                param.setOrdererId(SmeCache.getLoginUser().getId());//预订人ID
                // The vendor vehicle type is turned into text by concatenation, taking it from the
                // bus quote when that is present.
                param.setVendorVehicleType(((mZucBusData == null ? mZucCarData.getVendorVehicleType():mZucBusData.getVendorVehicleType())) + "");
                param.setUseTime(mZucPriceParam.getUseDate());
                param.setUseDuration(mZucPriceParam.getUseDuration());
                param.setUseType(mZucPriceParam.getUseType());
                param.setRoute(mZucPriceParam.getRoute());
                param.setOutsideStay(mZucPriceParam.getOutsideStay());
                param.setContactName(mNameEtv.getText().toString());
                param.setContactPhone(mPhoneEtv.getText().toString());
                param.setDepartCity(mZucPriceParam.getDepartCityName());
                // The picked place name is sent as both the departure address and the detail
                // address. The coordinates stay 0 until a place has been picked.
                param.setDepartAddress(mAddressTxv.getText().toString());
                param.setDepartDetailAddress(mAddressTxv.getText().toString());
                param.setDepartLatitude(mDepLatitude);
                param.setDepartLongitude(mDepLongitude);
                // The arrival city is set to the departure city, and the arrival address fields
                // are sent empty with zero coordinates.
                param.setArriveCity(mZucPriceParam.getDepartCityName());
                param.setArriveAddress("");
                param.setArriveDetailAddress("");
                param.setArriveLatitude(0);
                param.setArriveLongitude(0);
                param.setCouponeName("");
                param.setCouponeAmount(0);
                // Product amount and total amount are the same quote price, with no coupon and no
                // extra services added.
                param.setProductAmount(price + "");
                param.setProductTotalAmount(price + "");
                param.setRemark("");
                param.setPriceMark(mZucBusData == null ? mZucCarData.getPriceMark() : mZucBusData.getPriceMark());
                param.setAccessorialServiceTotalAmount(0);
                param.setAccessorialService(null);
                param.setCharteredType(0);
                param.setCharteredCount(1);
                param.setForBusiness(SmeCache.isBusiness() ? "Y" : "N");
                param.setTagIds(null);
                if (SmeCache.isBusiness()) {
                    param.setBusinessTripNumber(mApplyNumEtv.getText().toString());
                    param.setPlanId(SmeCache.getPlanId());
                }

                TaxiFillOrderActivity.this.showLoadingDialog();

                FlightController.call(false, ClientService.SmeService.CREATE_CHARTERBUS_ORDER, new ControllerListener<CharterBusOrderResult>() {
                    @Override
                    public void succeed(CharterBusOrderResult response) {
                        TaxiFillOrderActivity.this.dismissLoadingDialog();

                        // A returned status of 1 leads to payment with the new order id; null data
                        // or any other status opens the order list.
                        if (response.data != null && response.data.status == 1) {
                            PlaceOrder.payTaxiOrder(TaxiFillOrderActivity.this, String.valueOf(
                                    response.data.id), isZc);
                        } else {
                            Intent orderList = new Intent(TaxiFillOrderActivity.this, TaxiOrderListActivity.class);
                            TaxiFillOrderActivity.this.startActivity(orderList);
                        }
                    }

                    @Override
                    public void fail(int errorCode, String message, CharterBusOrderResult response) {
                        TaxiFillOrderActivity.this.dismissLoadingDialog();
                        DialogUtils.showToast(TaxiFillOrderActivity.this,message);
                    }

                    @Override
                    public void occurException(Exception e) {
                        TaxiFillOrderActivity.this.dismissLoadingDialog();
                    }
                }, new Object[]{param});
            }
        });

        // Hides the ride-mode section; the three charter rule checkboxes below each show their
        // text only while checked.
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

    /**
     * Binds the views both modes share and wires the passenger chooser, the price-detail toggle
     * and the apply chooser. It must run before onCreate sets the contact fields, because this is
     * where mNameEtv and mPhoneEtv are found.
     */
    private void initCommon(String price) {
        ((TextView)findViewById(R.id.total_price)).setText(price);
        mNameEtv = (TextView) findViewById(R.id.taxi_order_name);
        mPhoneEtv = (EditText) findViewById(R.id.taxi_order_phone);
        findViewById(R.id.taxi_choose_passenger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addPassenger = new Intent(TaxiFillOrderActivity.this, ChoosePassengerActivity.class);
                // Opens the passenger chooser with travel type 4; the selection comes back in
                // onActivityResult under REQUEST_ADD_PASSENGER.
                addPassenger.putExtra("EXTRA_TRAVEL_TYPE", 4);
                startActivityForResult(addPassenger, REQUEST_ADD_PASSENGER);
            }
        });

        mPriceDetailLayout = (LinearLayout) findViewById(R.id.taxi_price_detail_layout);
        mPriceDetailTxv = (TextView) findViewById(R.id.taxi_price_detail_txv);
        findViewById(R.id.taxi_price_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle. An open panel is hidden and its arrow set to the up icon,
                // while a closed one is rebuilt by openPriceDetail.
                if (mPriceDetailLayout.getVisibility() == View.VISIBLE) {
                    mPriceDetailLayout.setVisibility(View.GONE);
                    mPriceDetailTxv.setCompoundDrawablesWithIntrinsicBounds(
                            null, null,
                            getResources().getDrawable(R.drawable.price_detail_up), null);
                } else {
                    openPriceDetail();
                }
            }
        });
        // The apply-chooser row is hidden whenever SmeCache holds a non-null apply code from
        // earlier.
        findView(R.id.taxi_choose_apply).setVisibility(SmeCache.getOa_wipe_code() != null ? View.GONE : View.VISIBLE);
        findView(R.id.taxi_choose_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaxiFillOrderActivity.this, ChooseApplyActivity.class);
                String startTime = null;
                String destination = null;
                ChooseApplyParam param = new ChooseApplyParam();
                // Picks the mode from the intent extra rather than from isZc. Both branches
                // produce a yyyy-MM-dd start date, one by slicing the ride string and one by
                // formatting the charter timestamp.
                if (getIntent().hasExtra("extra_zhuanche_param")) {
                    String time = mZCPriceParam.getUseTime();
                    startTime = time.substring(0,4) + "-"
                            + time.substring(4, 6) + "-"
                            + time.substring(6, 8);
                    destination = mZCPriceParam.getDuseLocationAddress();
                } else {
                    long date = mZucPriceParam.getUseDate();
                    startTime = DateFormatUtils.format(new Date(date), "yyyy-MM-dd");
                    // The charter branch uses the arrive city name, while the ride branch uses the
                    // pickup location address as the destination.
                    destination = mZucPriceParam.getArriveCityName();
                }
                param.setStartTime(startTime);
                param.setFromCity(null);
                param.setToCity(destination);
                param.setOrderType("BUS");
                // Whatever is typed in the apply-number field is passed as the search keywords, so
                // an empty field searches with an empty string.
                param.setKeyWords(mApplyNumEtv.getText().toString());
                param.setEmployeeId(SmeCache.getLoginUser().id);

                // Stores a fresh list holding the current passengers, so later changes to
                // mTaxiPassengers do not change what SmeCache holds. onResume reads this value
                // back and clears it.
                SmeCache.setApplyPassengers(new ArrayList<>(mTaxiPassengers));
                intent.putExtra("CHOOSE_APPLY_PARAM_EXTRA", param);
                // Started without a request code, so nothing comes back through onActivityResult;
                // the chosen apply code and passengers arrive through SmeCache and are picked up
                // in onResume.
                startActivity(intent);
            }
        });
    }

    /**
     * Rebuilds the price panel from scratch each time it opens. If the price is positive it adds
     * one "总价" row with count 1, shows the panel and sets the down arrow; otherwise it hides the
     * panel and sets the up arrow.
     */
    private void openPriceDetail() {
        mPriceDetailLayout.removeAllViews();
        if (isZc) {
            mTotalPrice  = mZCBusData == null ? mZCCarData.getPrice() : mZCBusData.getPrice();
        } else if (isZuc) {
            mTotalPrice  = mZucBusData == null ? mZucCarData.getPrice() : mZucBusData.getPrice();
        }
        // If neither mode flag is set, mTotalPrice keeps its earlier value, 0 at first, so no row
        // is added and the panel stays hidden.
        if (mTotalPrice > 0) {
            View detailItem = getLayoutInflater().inflate(
                    R.layout.price_detail_item, null);
            TextView ticketTypeTxv = (TextView) detailItem.findViewById(R.id.ticket_type);
            TextView ticketPriceTxv = (TextView) detailItem.findViewById(R.id.ticket_price);
            TextView ticketCountTxv = (TextView) detailItem.findViewById(R.id.ticket_count);

            ticketTypeTxv.setText("总价");
            ticketPriceTxv.setText(getString(
                    R.string.total_price_text,
                    PriceDiscountFormat.getPrice(mTotalPrice)));
            ticketCountTxv.setText(getString(R.string.count_text, 1));
            mPriceDetailLayout.addView(detailItem);
        }

        mPriceDetailLayout.setVisibility(mTotalPrice > 0 ? View.VISIBLE : View.GONE);
        mPriceDetailTxv.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                getResources().getDrawable(mTotalPrice > 0 ? R.drawable.price_detail_down : R.drawable.price_detail_up), null);
    }

    /**
     * Results other than RESULT_OK are ignored, so cancelling either chooser keeps the current
     * passengers and address.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ADD_PASSENGER) {
                List<Passenger> passengers = (List<Passenger>) data.getSerializableExtra("EXTRA_SELECTED_PASSENGER");
                // A non-empty selection replaces the whole passenger list, and the first passenger
                // becomes the contact; an empty or null selection changes nothing.
                if (passengers != null && passengers.size() > 0) {
                    mTaxiPassengers.clear();
                    mTaxiPassengers.addAll(passengers);
                    mNameEtv.setText(passengers.get(0).name);
                    mPhoneEtv.setText(passengers.get(0).mobile);
                }
            } else if (requestCode == REQUEST_CHOOSE_PLACE) {
                String address = data.getStringExtra("extra_aboard_location_name");
                data.getStringExtra("extra_aboard_location_area");
                // Missing coordinate extras default to 0, which is then sent as the departure
                // latitude or longitude.
                mDepLatitude = data.getDoubleExtra("extra_aboard_location_latitude", 0);
                mDepLongitude = data.getDoubleExtra("extra_aboard_location_longtitude", 0);
                mAddressTxv.setText(address);
            }
        }
    }

    /**
     * Both booking modes use the same action bar title.
     */
    @Override
    protected String getActionBarTitle() {
        return "订单填写";
    }

}
