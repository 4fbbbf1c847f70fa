/*
 * Collects a city, a start time and a day count for a day rental, then queries the charter-bus
 * price and opens TaxiTypesActivity with both the request and the result. The city comes from the
 * first usable location fix or from TaxiCitiesActivity. A chosen city wins and stops later
 * location updates from changing the field. The city id is kept in the city TextView's tag. The
 * start time comes from two wheel views in a hidden layout that the time field reveals. The check
 * button validates the form, fills a CharterBusPriceParam and runs the query through
 * FlightController; every callback dismisses the loading dialog.
 */
package com.jalvetix.smeclient.taxi;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.location.LocateHelper;
import com.jalvetix.smeclient.misc.SmeApplication;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.widget.wheelview.ArrayWheelAdapter;
import com.jalvetix.smeclient.widget.wheelview.WheelView;
import com.jalvetix.taxi.CharterBusPriceParam;
import com.jalvetix.taxi.CharterBusPriceResult;
import com.lymobility.shanglv.R;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

public class TaxiForDaysActivity extends BaseActivity implements LocateHelper.HFLocationListener {

    private TextView mCityTxv;
    private TextView mTimeTxv;
    private EditText mDaysEtv;
    private ImageView mMinusDaysBtn;
    private ImageView mPlusDaysBtn;
    /**
     * Day count: 0.5 (half day) or whole days 1 through 10. It is a double so it can hold 0.5.
     */
    private double mDays = 1;
    /**
     * Set once the user picks a city in TaxiCitiesActivity; after that, location callbacks leave
     * the city field alone.
     */
    private boolean mIsChooseCity;
    /**
     * True while the field shows the locating placeholder; the first location success or failure
     * clears it, so only one result is applied.
     */
    private boolean mIsLoadingCity;
    private LocateHelper mLocateHelper;
    public static final String EXTRA_ZUCHE_PARAM = "extra_zuche_param";
    public static final String EXTRA_RENT_PRICE = "extra_rent_price";
    /**
     * Request code that onActivityResult matches to recognise the city picker's reply.
     */
    private static final int REQUEST_CHOOSE_CITY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_for_days);
        // Adds this activity to TaxiMainActivity's shared mTaxiActs list, skipping it if already
        // present.
        if(!TaxiMainActivity.mTaxiActs.contains(this)){
            TaxiMainActivity.mTaxiActs.add(this);
        }
        init();
    }

    private void init() {
        mLocateHelper = LocateHelper.getInstance((SmeApplication) getApplication());
        // The listener is removed in onDestroy.
        mLocateHelper.addHFLocationListener(this);
        mCityTxv = (TextView) findViewById(R.id.taxi_days_city_txv);
        // The check button rejects this placeholder text, so a city must be located or chosen
        // first.
        mCityTxv.setText("正在定位");
        mIsLoadingCity = true;
        mCityTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent chooseCity = new Intent(TaxiForDaysActivity.this, TaxiCitiesActivity.class);
                startActivityForResult(chooseCity, REQUEST_CHOOSE_CITY);
            }
        });
        mTimeTxv = (TextView) findViewById(R.id.taxi_days_time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        mTimeTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mWheelLayout.setVisibility(View.VISIBLE);
            }
        });
        mMinusDaysBtn = (ImageView) findViewById(R.id.taxi_days_minus_btn);
        mMinusDaysBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: from 1 the count drops to 0, is replaced by 0.5, and the minus button is
                // disabled. From 10 it drops to 9, and because 9 < 10 the plus button is enabled
                // again.
                mDays--;
                if (mDays == 0) {
                    mDays = 0.5;
                    v.setEnabled(false);
                } else if (mDays < 10) {
                    mPlusDaysBtn.setEnabled(true);
                }
                mDaysEtv.setText(String.valueOf(mDays));
            }
        });
        mDaysEtv = (EditText) findViewById(R.id.taxi_days_txv);
        mDaysEtv.setText(String.valueOf(mDays));
        // The field is disabled, so the count changes only through the two buttons.
        mDaysEtv.setEnabled(false);
        mPlusDaysBtn = (ImageView) findViewById(R.id.taxi_days_plus_btn);
        mPlusDaysBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: from 0.5 the count becomes 1.5, is reset to 1, and the minus button is
                // enabled again. From 9 it reaches 10 and the plus button is disabled.
                mDays++;
                if (mDays == 10) {
                    v.setEnabled(false);
                } else if (mDays == 1.5) {
                    mDays = 1;
                    mMinusDaysBtn.setEnabled(true);
                }
                mDaysEtv.setText(String.valueOf(mDays));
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
            public void onClick(View view) {
                mWheelLayout.setVisibility(View.GONE);
                // The time text is the selected date item, a space and the selected hour item; the
                // check button later parses this text with the "yyyy-MM-dd HH:mm" pattern.
                mTimeTxv.setText(mWVDate.getSelectionItem() + " " + mWVHour.getSelectionItem());
            }
        });
        try {
            // Fills and hides the wheel layout once at startup; a ParseException is only logged.
            showWheelDialog();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        findViewById(R.id.taxi_check_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String city = mCityTxv.getText().toString();
                // Rejects both placeholder texts, the locating one and the one set after a
                // location failure.
                if ("正在定位".equals(city) || "请选择城市".equals(city)) {
                    DialogUtils.showToastShort(TaxiForDaysActivity.this, "请选择城市");
                    return;
                }
                if (TextUtils.isEmpty(mTimeTxv.getText().toString())) {
                    DialogUtils.showToastShort(TaxiForDaysActivity.this, "请选择用车时间");
                    return;
                }
                showLoadingDialog();
                final CharterBusPriceParam param = new CharterBusPriceParam();
                // Departure and arrival both get the same city name and the id from the city
                // field's tag. The tag is set by a location fix or by the city picker, and the
                // casts expect an Integer there.
                param.setVendorID(13580);
                param.setDepartCityName(mCityTxv.getText().toString());
                param.setDepartCityID((Integer) mCityTxv.getTag());
                param.setArriveCityName(mCityTxv.getText().toString());
                param.setArriveCityID((Integer) mCityTxv.getTag());
                String time = mTimeTxv.getText().toString();
                time.replace("-", "")
                        .replace(" ", "")
                        .replace(":", "");
                // If parsing fails, the trace is printed and the request is still sent without
                // setUseDate being called.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                try {
                    param.setUseDate(format.parse(time).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A half day (0.5) is sent as 999; whole days are cast, for example 3.0 becomes 3.
                param.setUseDuration(mDays == 0.5 ? 999 : (int) mDays);
                param.setUseType(1);
                param.setRoute(0);
                param.setOutsideStay(1);
                // The call is asynchronous; the param is passed as its only argument.
                FlightController.call(false, ClientService.SmeService.QUERY_CHARTERBUS_PRICE, new ControllerListener<CharterBusPriceResult>() {
                    @Override
                    public void succeed(CharterBusPriceResult data) {
                        dismissLoadingDialog();
                        // The vehicle-type screen opens only when at least one vendor vehicle type
                        // comes back; otherwise a no-service toast is shown.
                        if (null != data.data.getVendorVehicleTypes() && !data.data.getVendorVehicleTypes().isEmpty()) {
                            Intent typesIntent = new Intent(TaxiForDaysActivity.this, TaxiTypesActivity.class);
                            typesIntent.putExtra(EXTRA_ZUCHE_PARAM, param);
                            typesIntent.putExtra(EXTRA_RENT_PRICE, data.data);
                            startActivity(typesIntent);
                        } else {
                            DialogUtils.showToastShort(TaxiForDaysActivity.this, "该地无服务");
                        }
                    }

                    @Override
                    public void fail(int statusCode, String errMsg, CharterBusPriceResult data) {
                        dismissLoadingDialog();
                        DialogUtils.showToastShort(TaxiForDaysActivity.this, errMsg);
                    }

                    @Override
                    public void occurException(Exception e) {
                        dismissLoadingDialog();
                    }
                }, new Object[]{(Object) param});
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Locating restarts on every onStart when the permission is held; otherwise the permission
        // is requested with code 113, which onRequestPermissionsResult checks.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            if (mLocateHelper != null) {
                mLocateHelper.startLocate();
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION}, 113);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Locating starts only if the first result was granted. If it was denied, the field keeps
        // the locating placeholder until the user picks a city.
        if (requestCode == 113
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (mLocateHelper != null) {
                mLocateHelper.startLocate();
            }
        }
    }

    /**
     * Looked up lazily in showWheelDialog, which init calls before any click can reach them.
     */
    WheelView mWVDate;
    WheelView mWVHour;
    RelativeLayout mWheelLayout;

    /**
     * Fills the date and hour wheels, then hides their layout. The findViewById calls run only on
     * the first call.
     */
    private void showWheelDialog() throws ParseException {
        if (mWheelLayout == null) {
            mWheelLayout = (RelativeLayout) findViewById(R.id.taxi_time_layout);
            mWVDate = (WheelView) findViewById(R.id.taxi_date);
            mWVHour = (WheelView) findViewById(R.id.taxi_time);
        }
        Calendar now = Calendar.getInstance();
        Calendar nextYearDay = Calendar.getInstance();
        nextYearDay.add(Calendar.YEAR, 1);
        // Date entries run from today to the same day one year later and are built by
        // TaxiForPlaneActivity.getDaysBetween.
        ArrayList<String> days = TaxiForPlaneActivity.getDaysBetween(now, nextYearDay);
        mWVDate.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        mWVDate.setSkin(WheelView.Skin.Holo); // 皮肤
        mWVDate.setWheelData(days);  // 数据集合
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
        Calendar endHourCal = Calendar.getInstance();
        Calendar startHourCal = Calendar.getInstance();
        // The hour wheel covers 00:00 to 23:50:59 on one fixed day; only the time of day is used.
        startHourCal.set(1970, 1, 1, 0, 0, 0);
        endHourCal.set(1970, 1, 1, 23, 50, 59);

        ArrayList<String> hours = TaxiForPlaneActivity.getTimeBetween(startHourCal, endHourCal);
        mWVHour.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        mWVHour.setSkin(WheelView.Skin.Holo); // 皮肤
        mWVHour.setWheelData(hours);  // 数据集合
        WheelView.WheelViewStyle hourstyle = new WheelView.WheelViewStyle();
        hourstyle.selectedTextSize = 20;
        hourstyle.selectedTextColor = Color.parseColor("#4E5370");
        hourstyle.textSize = 18;
        hourstyle.textColor = Color.parseColor("#9B9B9B");
        mWVHour.setStyle(hourstyle);
        // Preselects the last hour entry.
        mWVHour.setSelection(hours.size() - 1);
        // INVISIBLE hides the layout while keeping its space; clicking the time field makes it
        // VISIBLE.
        mWheelLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a successful reply from the city picker; a cancelled pick leaves the field
        // as it was.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CHOOSE_CITY) {
            TaxiCity city = (TaxiCity) data.getSerializableExtra(TaxiCitiesActivity.TAXI_CITY);
            mCityTxv.setText(city.getCityName());
            mCityTxv.setTag(city.getId());
            // Stops later location callbacks from overwriting the user's choice.
            mIsChooseCity = true;
        }
    }

    @Override
    protected String getActionBarTitle() {
        return "日租包车";
    }

    /**
     * Re-reads the same asset as TaxiCitiesActivity and returns the id of the first city whose
     * name appears anywhere in location. For example, a location of "Foo City" matches a listed
     * name "Foo". It returns 0 when nothing matches or reading fails.
     */
    private int getCityCode(String location) {
        InputStream cancelIs = null;

        try {
            cancelIs = getAssets().open(TaxiCitiesActivity.FILE_NAME_CITIES);
            String cities =  new Scanner(cancelIs,"utf-8").useDelimiter("\\A").next();
            ObjectMapper mapper = new ObjectMapper();
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            List<TaxiCity> jsonCities = mapper.readValue(cities,
                    new TypeReference<List<TaxiCity>>() {
                    });

            for (TaxiCity city : jsonCities) {
                if (location.contains(city.getCityName())) {
                    return city.getId();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cancelIs != null) {
                try {
                    cancelIs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    @Override
    public void onLocateSuccess(AMapLocation aMapLocation) {
        // Applies only the first fix with a non-empty city, and only while no city has been
        // chosen.
        if (!mIsChooseCity && mIsLoadingCity && !TextUtils.isEmpty(aMapLocation.getCity())) {
            mCityTxv.setText(aMapLocation.getCity());
            // The tag becomes 0 when the located name matches no city in the asset.
            mCityTxv.setTag(getCityCode(aMapLocation.getCity()));
            mIsLoadingCity = false;
        }
    }

    @Override
    public void onLocationFailed(String msg) {
        // On failure the placeholder becomes the please-choose-city text, which the check button
        // also rejects.
        if (!mIsChooseCity && mIsLoadingCity) {
            mIsLoadingCity = false;
            mCityTxv.setText("请选择城市");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the shared LocateHelper so it no longer calls back into this activity.
        mLocateHelper.removeHFLocationListener(this);
        super.onDestroy();
    }

}
