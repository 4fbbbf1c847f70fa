/*
 * Collects a ride request to or from an airport or train station and asks the server for
 * chauffeured-car prices. The ACT_TYPE extra picks plane or train mode, which sets the tab labels,
 * the hints and whether the flight-number row shows. Two tabs switch between pickup and drop-off,
 * and the left indicator's visibility later decides which point is the origin. The city comes from
 * the first location fix unless the user has picked one in ChooseCityActivity. Its numeric code is
 * looked up in an asset JSON and kept as the view tag. Picked places return through
 * onActivityResult with coordinates, and the check button validates input, builds
 * ZhuanchePriceParam, calls FlightController and opens TaxiTypesActivity with the results.
 */
package com.jalvetix.smeclient.taxi;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChooseCityActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.location.LocateHelper;
import com.jalvetix.smeclient.misc.SmeApplication;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.widget.wheelview.ArrayWheelAdapter;
import com.jalvetix.smeclient.widget.wheelview.WheelView;
import com.jalvetix.taxi.ZhuanchePriceParam;
import com.jalvetix.taxi.ZhuanchePriceResult;
import com.lymobility.shanglv.R;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

/**
 * 专车接送机
 */

public class TaxiForPlaneActivity extends BaseActivity implements LocateHelper
        .HFLocationListener {

    /**
     * Intent extra key whose value is TYPE_PLANE or TYPE_TRAIN; any other value leaves the
     * layout's labels in place and makes getActionBarTitle return an empty title.
     */
    public static final String ACT_TYPE = "act_type";
    public static final String TYPE_PLANE = "plane";
    public static final String TYPE_TRAIN = "train";
    private TextView mLeftTxv;
    private TextView mRightTxv;
    private String mTypeStr;
    private View mLeftIndicator, mRightIndicator;

    private View mPlaneLayout;
    private EditText mFlightEtv;

    private TextView mFromCity;
    private TextView mFromPlace;
    private TextView mDestination;

    private LocateHelper mLocateHelper;

    /**
     * True from initView until the first location callback, success or failure, so location fills
     * or re-hints the city at most once.
     */
    private boolean mIsLoadingCity;

    /**
     * Set only after a manual city choice; from then on location results no longer overwrite the
     * city, and the place pickers receive a preset search keyword.
     */
    private boolean mIsChooseCity;
    private TextView mTimeTxv;

    RelativeLayout mWheelLayout;
    WheelView mWVHour, mWVDate;

    /**
     * Stay 0.0 until the matching picker returns; they are sent to the server as strings, and
     * which pair is origin depends on pickup versus drop-off.
     */
    private double mFromLatitude, mFromLongitude, mToLatitude, mToLongitude;

    public static final String EXTRA_ZHUANCHE_PRICE = "extra_zhuanche_price";

    public static final String EXTRA_ZHUANCHE_PARAM = "extra_zhuanche_param";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The contains check keeps this activity as a single entry in the list shared through
        // TaxiMainActivity.
        if (!TaxiMainActivity.mTaxiActs.contains(this)) {
            TaxiMainActivity.mTaxiActs.add(this);
        }
        // The mode is read before super.onCreate, so getActionBarTitle already sees it if the base
        // class asks for the title there.
        mTypeStr = getIntent().getStringExtra(ACT_TYPE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_for_plane);
        initView();
    }

    private void initView() {
        mLeftTxv = (TextView) findViewById(R.id.taxi_come_txv);
        mRightTxv = (TextView) findViewById(R.id.taxi_send_txv);
        mLeftIndicator = findViewById(R.id.taxi_indicator_left);
        mRightIndicator = findViewById(R.id.taxi_indicator_right);
        mPlaneLayout = findViewById(R.id.taxi_plane_layout);
        mFlightEtv = (EditText) findViewById(R.id.taxi_flight_num);

        mFromCity = (TextView) findViewById(R.id.taxi_from_city);
        mFromPlace = (TextView) findViewById(R.id.taxi_from_place);
        mDestination = (TextView) findViewById(R.id.taxi_destination);
        mTimeTxv = (TextView) findViewById(R.id.taxi_time_txv);

        // Registering here pairs with removal in onDestroy; locating itself starts in onStart once
        // permission is granted.
        mLocateHelper = LocateHelper.getInstance((SmeApplication) getApplication());
        mLocateHelper.addHFLocationListener(this);

        // Flag and hint are set before any location callback can arrive, so onLocateSuccess and
        // onLocationFailed find the loading state.
        mIsLoadingCity = true;
        mFromCity.setHint("正在定位");

        if (TYPE_PLANE.equals(mTypeStr)) {
            mLeftTxv.setText("接机");
            mRightTxv.setText("送机");
            mFromPlace.setHint("请指定机场");
            mPlaneLayout.setVisibility(View.VISIBLE);
        } else if (TYPE_TRAIN.equals(mTypeStr)) {
            mLeftTxv.setText("接站");
            mRightTxv.setText("送站");
            mFromPlace.setHint("请指定火车站");
            mPlaneLayout.setVisibility(View.GONE);
        }

        // Left tab means pickup. Only the indicator visibility is read later by the check button;
        // the icons swap so the city row carries the start marker.
        findViewById(R.id.taxi_layout_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLeftTxv.setTextColor(Color.parseColor("#246DD5"));
                mRightTxv.setTextColor(Color.parseColor("#9B9B9B"));
                mLeftIndicator.setVisibility(View.VISIBLE);
                mRightIndicator.setVisibility(View.INVISIBLE);
                mFromCity.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.taxi_start),
                        null, null, null);
                mDestination.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.taxi_end),
                        null, null, null);
                mDestination.setHint("您要去哪儿");
            }
        });
        // Right tab means drop-off: the destination row becomes the boarding point, so its icon
        // and hint switch to the start role.
        findViewById(R.id.taxi_layout_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRightTxv.setTextColor(Color.parseColor("#246DD5"));
                mLeftTxv.setTextColor(Color.parseColor("#9B9B9B"));
                mRightIndicator.setVisibility(View.VISIBLE);
                mLeftIndicator.setVisibility(View.INVISIBLE);
                mFromCity.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.taxi_end),
                        null, null, null);
                mDestination.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.taxi_start),
                        null, null, null);
                mDestination.setHint("您从哪上车");
            }
        });
        mFromCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaxiForPlaneActivity.this, ChooseCityActivity.class);
                // City list type 1 is used in plane mode, and 2 in train mode or with an unknown
                // mode.
                int cityType = 2;
                if (TYPE_PLANE.equals(mTypeStr)) {
                    cityType = 1;
                }
                intent.putExtra("EXTRA_CITY_TYPE", cityType);
                intent.putExtra("extra_city_for_taxi", true);
                startActivityForResult(intent, REQUEST_CHOOSE_CITY);
            }
        });
        mFromPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cityName = mFromCity.getText().toString();
                // getText ignores the hint, so while the city still shows only the locating hint
                // this stops with a toast.
                if (TextUtils.isEmpty(cityName)) {
                    DialogUtils.showToast(TaxiForPlaneActivity.this, "请先选择城市");
                    return;
                }
                Intent intent = new Intent(TaxiForPlaneActivity.this, AboardLocationActivity.class);
                intent.putExtra("extra_city_name", cityName);
                // The airport or station keyword is preset only after a manual city choice; a
                // located city opens the picker with just the city name.
                if (mIsChooseCity) {
                    intent.putExtra("extra_search_place", TYPE_PLANE.equals(mTypeStr) ? "机场" : "火车站");
                }
                intent.putExtra("need_location", false);
                startActivityForResult(intent, REQUEST_CHOOSE_PLACE);
            }
        });
        mDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaxiForPlaneActivity.this, AboardLocationActivity.class);
                // Without a manual city choice no city name is passed at all, so the picker works
                // from its own defaults.
                if (mIsChooseCity) {
                    intent.putExtra("extra_city_name", mFromCity.getText().toString());
                    intent.putExtra("extra_search_place", "市政府");
                }
                intent.putExtra("need_location", false);
                startActivityForResult(intent, REQUEST_CHOOSE_DESTINATION);
            }
        });
        mTimeTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWheelLayout.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.taxi_time_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWheelLayout.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.taxi_time_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWheelLayout.setVisibility(View.GONE);
                // The time text becomes the date item, a space, then the time item, i.e. the
                // pattern yyyy-MM-dd HH:mm that the check button later strips.
                mTimeTxv.setText(mWVDate.getSelectionItem() + " " + mWVHour.getSelectionItem());
            }
        });

        findViewById(R.id.taxi_check_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 校验接机输入信息
                if (TYPE_PLANE.equals(mTypeStr) && TextUtils.isEmpty(mFlightEtv.getText
                        ().toString())) {
                    DialogUtils.showToast(TaxiForPlaneActivity.this, "请输入航班号");
                    return;
                }
                if (TextUtils.isEmpty(mFromCity.getText().toString())) {
                    DialogUtils.showToast(TaxiForPlaneActivity.this, "请选择城市");
                    return;
                }
                if (TextUtils.isEmpty(mFromPlace.getText().toString())) {
                    DialogUtils.showToast(TaxiForPlaneActivity.this, "请指定" + (TYPE_PLANE.equals(mTypeStr) ? "机场" : "车站"));
                    return;
                }
                if (TextUtils.isEmpty(mTimeTxv.getText().toString())) {
                    DialogUtils.showToast(TaxiForPlaneActivity.this, "请选择用车时间");
                    return;
                }
                // Every listener branch below dismisses this dialog, so a new branch must do the
                // same.
                showLoadingDialog();
                final ZhuanchePriceParam param = new ZhuanchePriceParam();
                // The tag holds the Integer from getCityCode, so this yields a digit string, "0"
                // when the city name had no match in the asset.
                param.setCityCode(String.valueOf(mFromCity.getTag()));
                // 1 接送机 2 接送火车
                param.setUseType(TYPE_TRAIN.equals(mTypeStr) ? 2 : 1);
                // 1 接 2 送
                boolean isPickUp = mLeftIndicator.getVisibility() == View.VISIBLE;
                param.setPatternType(isPickUp ? 1 : 2);
                // 专车车型列表
                param.setVehicleTypeList(null);
                // Pickup starts at the airport or station and ends at the destination; drop-off
                // starts at the destination row and ends at the station, so the coordinate pairs
                // swap with the addresses.
                if (isPickUp) {
                    param.setDuseLocationDetailAddress(mFromPlace.getText().toString());
                    param.setDuseLocationAddress(mFromCity.getText().toString());
                    // 出发地纬度
                    param.setDuseLocationLatitude(String.valueOf(mFromLatitude));
                    // 出发地经度
                    param.setDuseLocationLongitude(String.valueOf(mFromLongitude));
                    param.setAuseLocationAddress(mDestination.getText().toString());
                    param.setAuseLocationDetailAddress(mDestination.getText().toString());
                    // 目的地纬度
                    param.setAuseLocationLatitude(String.valueOf(mToLatitude));
                    // 目的地经度
                    param.setAuseLocationLongitude(String.valueOf(mToLongitude));
                } else {
                    param.setDuseLocationDetailAddress(mDestination.getText().toString());
                    param.setDuseLocationAddress(mFromCity.getText().toString());
                    param.setDuseLocationLatitude(String.valueOf(mToLatitude));
                    param.setDuseLocationLongitude(String.valueOf(mToLongitude));
                    param.setAuseLocationAddress(mFromPlace.getText().toString());
                    param.setAuseLocationDetailAddress(mFromPlace.getText().toString());
                    param.setAuseLocationLatitude(String.valueOf(mFromLatitude));
                    param.setAuseLocationLongitude(String.valueOf(mFromLongitude));
                }
                // 用车时间
                param.setUseTime(mTimeTxv.getText().toString().replace("-", "").replace(" ",
                        "").replace
                        (":", ""));
                param.setFixedCode("");
                // 航班号
                if (TYPE_PLANE.equals(mTypeStr)) {
                    param.setFlightNum(mFlightEtv.getText().toString());
                }
                FlightController.call(false, ClientService.SmeService.QUERY_ZHUANCHE_PRICE, new
                        ControllerListener<ZhuanchePriceResult>() {
                            @Override
                            public void succeed(ZhuanchePriceResult object) {
                                dismissLoadingDialog();
                                // A non-empty quote list opens the vehicle-type screen with both
                                // the result data and the request, so that screen can reuse the
                                // request; an empty or null list shows the server's message
                                // instead.
                                if (object.data.QueryResultList != null && object.data
                                        .QueryResultList.size() > 0) {
                                    Intent intent = new Intent(TaxiForPlaneActivity.this,
                                            TaxiTypesActivity.class);
                                    intent.putExtra(EXTRA_ZHUANCHE_PRICE, object.data);
                                    intent.putExtra(EXTRA_ZHUANCHE_PARAM, param);
                                    startActivity(intent);
                                } else {
                                    DialogUtils.showToastShort(TaxiForPlaneActivity.this, object
                                            .data.MsgInfo);
                                }
                            }

                            @Override
                            public void fail(int statusCode, String message, ZhuanchePriceResult
                                    object) {
                                dismissLoadingDialog();
                                DialogUtils.showToastShort(TaxiForPlaneActivity.this, message);
                            }

                            // An exception only closes the dialog; no message is shown to the
                            // user.
                            @Override
                            public void occurException(Exception e) {
                                dismissLoadingDialog();
                            }
                        }, param);
            }
        });

        // The wheels are built once at the end of initView, after all listeners are attached, and
        // stay hidden until the time row is tapped.
        showWheelDialog();
    }

    @Override
    protected String getActionBarTitle() {
        // Only the plane and train modes have titles; any other mode yields an empty title.
        if (TYPE_PLANE.equals(mTypeStr)) {
            return "国内接送机";
        } else if (TYPE_TRAIN.equals(mTypeStr)) {
            return "接送火车";
        }
        return "";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so each return to this screen asks for a new fix once the
        // permission callback allows it.
        handlePermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionCallBack() {
            @Override
            public void allowed() {
                mLocateHelper.startLocate();
            }
        });
    }

    /**
     * 时间滚轮
     */
    private void showWheelDialog() {
        // The null check means the views are looked up once even if this method runs again.
        if (mWheelLayout == null) {
            mWheelLayout = (RelativeLayout) findViewById(R.id.taxi_time_layout);
            mWVDate = (WheelView) findViewById(R.id.taxi_date);
            mWVHour = (WheelView) findViewById(R.id.taxi_time);
        }

        // Date wheel covers today through the same date next year, both ends included, so it holds
        // 366 or 367 entries.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);
        ArrayList<String> days = getDaysBetween(Calendar.getInstance(), end);
        mWVDate.setWheelAdapter(new ArrayWheelAdapter(this));
        mWVDate.setSkin(WheelView.Skin.Holo);
        mWVDate.setWheelData(days);
        WheelView.WheelViewStyle dateStyle = new WheelView.WheelViewStyle();
        dateStyle.selectedTextSize = 20;
        dateStyle.selectedTextColor = Color.parseColor("#4E5370");
        dateStyle.textSize = 18;
        dateStyle.textColor = Color.parseColor("#9B9B9B");
        mWVDate.setStyle(dateStyle);
        mWVDate.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
            }
        });

        Calendar endTime = Calendar.getInstance();
        // Both calendars share the same date, so only the time of day matters; walking back from
        // 23:50 in 10-minute steps gives 144 entries from 00:00 to 23:50.
        Calendar st = Calendar.getInstance();
        st.set(1970, 1, 1, 0, 0, 0);
        endTime.set(1970, 1, 1, 23, 50, 59);
        ArrayList<String> times = getTimeBetween(st, endTime);
        mWVHour.setWheelAdapter(new ArrayWheelAdapter(this));
        mWVHour.setSkin(WheelView.Skin.Holo);
        mWVHour.setWheelData(times);
        WheelView.WheelViewStyle hourStyle = new WheelView.WheelViewStyle();
        hourStyle.selectedTextSize = 20;
        hourStyle.selectedTextColor = Color.parseColor("#4E5370");
        hourStyle.textSize = 18;
        hourStyle.textColor = Color.parseColor("#9B9B9B");
        mWVHour.setStyle(hourStyle);
        // The last slot, 23:50, starts out selected.
        mWVHour.setSelection(times.size() - 1);

        // INVISIBLE hides the picker while keeping its layout space; the time row's click makes it
        // visible and cancel or confirm set it to GONE.
        mWheelLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Emits one yyyy-MM-dd string per day, comparing year first and then day of year, so time of
     * day is ignored and the end day is included; starting on day 364 of a year and ending on day
     * 1 of the next gives days 364, 365 (and 366 in a leap year), then 1.
     */
    public static ArrayList<String> getDaysBetween(Calendar start, Calendar end) {
        ArrayList<String> result = new ArrayList<>();
        // A null bound gives an empty list rather than an exception.
        if (start == null) return result;
        if (end == null) return result;
        // 按年份和年内天数逐日比较，包含结束当天
        Calendar current = (Calendar) start.clone();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        while (end.get(Calendar.YEAR) > current.get(Calendar.YEAR) || (end.get(Calendar.YEAR)==
                current.get(Calendar.YEAR) && end.get(Calendar.DAY_OF_YEAR) >= current.get(Calendar.DAY_OF_YEAR))) {
            result.add(sdf.format(current.getTime()));
            current.add(Calendar.DAY_OF_YEAR, 1);
        }
        return result;
    }

    /**
     * Walks back from end in 10-minute steps, keeping each slot while it is still at or after
     * start's time of day, then reverses the list to ascending order. Both arguments must be
     * non-null. Example: start 00:00 and end 00:25 give 00:25, 00:15, 00:05, reversed to 00:05,
     * 00:15, 00:25.
     */
    public static ArrayList<String> getTimeBetween(Calendar start, Calendar end) {
        Calendar current = (Calendar) end.clone();
        ArrayList<String> result = new ArrayList<>();
        while (current.getTimeInMillis() > start.getTimeInMillis() && current.get(Calendar.HOUR_OF_DAY) > start.get(Calendar.HOUR_OF_DAY) || (
                current.get(Calendar.HOUR_OF_DAY) == start.get(Calendar.HOUR_OF_DAY) && (current.get
                        (Calendar.MINUTE) - start.get(Calendar.MINUTE)) >= 0)) {
            result.add(formatDateOnlyWithTime(current));
            current.add(Calendar.MINUTE, -10);
        }
        Collections.reverse(result);
        return result;
    }

    /**
     * Zero-padded 24-hour time, e.g. 9:05 becomes "09:05".
     */
    public static String formatDateOnlyWithTime(Calendar ca) {
        return String.format("%02d:%02d", ca.get(Calendar.HOUR_OF_DAY), ca.get(Calendar.MINUTE));
    }

    /**
     * These codes route each picker's reply in onActivityResult.
     */
    private static final int REQUEST_CHOOSE_CITY = 111;
    private static final int REQUEST_CHOOSE_PLACE = 112;
    private static final int REQUEST_CHOOSE_DESTINATION = 113;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers are ignored, so the fields keep their earlier values.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CHOOSE_CITY) {
                Place dirVO = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
                if (dirVO != null) {
                    mFromCity.setText(dirVO.getName());
                    // A name with no match in the asset stores code 0 as the tag.
                    mFromCity.setTag(getCityCode(dirVO.getName()));
                    mIsChooseCity = true;
                }
            } else if (requestCode == REQUEST_CHOOSE_PLACE) {
                String address = data.getStringExtra("extra_aboard_location_name");
                String area = data.getStringExtra("extra_aboard_location_area");
                // The extra keys must match what AboardLocationActivity puts, spelling included; a
                // missing coordinate becomes 0.
                mFromLatitude = data.getDoubleExtra("extra_aboard_location_latitude", 0);
                mFromLongitude = data.getDoubleExtra("extra_aboard_location_longtitude", 0);
                mFromPlace.setText(address);
            } else if (requestCode == REQUEST_CHOOSE_DESTINATION) {
                String address = data.getStringExtra("extra_aboard_location_name");
                String area = data.getStringExtra("extra_aboard_location_area");
                mToLatitude = data.getDoubleExtra("extra_aboard_location_latitude", 0);
                mToLongitude = data.getDoubleExtra("extra_aboard_location_longtitude", 0);
                mDestination.setText(address);
            }
        }
    }

    /**
     * Reads the whole asset on each call: the \A delimiter makes next() return the entire stream,
     * and Jackson maps it to TaxiCity entries while skipping unknown fields. Returns the id of the
     * first entry whose name is contained in cityName, so a located name with a suffix, such as
     * 上海市, matches an entry named 上海. Any read or parse error, or no match, returns 0. Closing the
     * Scanner also closes the asset stream.
     */
    private int getCityCode(String cityName) {
        Scanner scanner = null;
        try {
            InputStream in = getAssets().open("df_taxi_cities.json");
            scanner = new Scanner(in, "utf-8");
            String json = scanner.useDelimiter("\\A").next();
            ObjectMapper mapper = new ObjectMapper();
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            TypeReference<List<TaxiCity>> ref = new TypeReference<List<TaxiCity>>() {};
            List<TaxiCity> list = mapper.readValue(json, ref);
            for (TaxiCity city : list) {
                if (cityName.contains(city.getCityName())) {
                    return city.getId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }
        return 0;
    }

    @Override
    public void onLocateSuccess(AMapLocation aMapLocation) {
        // Only the first non-empty fix fills the city, and only while the user has not chosen one.
        if (!mIsChooseCity && mIsLoadingCity && !TextUtils.isEmpty(aMapLocation.getCity())) {
            mFromCity.setText(aMapLocation.getCity());
            mIsLoadingCity = false;
            mFromCity.setTag(getCityCode(aMapLocation.getCity()));
        }
    }

    @Override
    public void onLocationFailed(String s) {
        // A failed fix only swaps the hint to ask for a manual choice; the city stays empty.
        if (!mIsChooseCity && mIsLoadingCity) {
            mIsLoadingCity = false;
            mFromCity.setHint("请选择城市");
        }
    }

    @Override
    protected void onDestroy() {
        // The helper comes from getInstance, so the listener is removed here to stop callbacks
        // reaching this destroyed activity.
        mLocateHelper.removeHFLocationListener(this);
        super.onDestroy();
    }

}
