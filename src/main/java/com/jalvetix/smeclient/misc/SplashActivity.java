/*
 * Runs the launch screen. On first start it shows a consent dialog and continues only after
 * consent is stored; on later starts it goes straight to initialisation, which sets up libraries
 * and the local database and then starts several independent network calls. Automatic login uses
 * saved credentials: a successful login fans out into company, assessor and employee-detail
 * requests that fill the shared SmeCache, and only the company reply opens the main screen, while
 * a login or company failure returns to the login screen. Alongside this, flight-city,
 * train-station and hotel-city lists are refreshed by version into SQLite, and a background thread
 * fetches the hybrid route table when its version changes.
 */
package com.jalvetix.smeclient.misc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.common.domain.Company;
import com.jalvetix.common.domain.Employee;
import com.jalvetix.common.domain.EmployeeDTO;
import com.jalvetix.common.response.CompanyResponse;
import com.jalvetix.common.response.GetAssessorResponse;
import com.jalvetix.common.response.GetEmployeeDetailResponse;
import com.jalvetix.common.response.LoginResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Http;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.domain.City;
import com.jalvetix.flight.response.GetCityListResponse;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.hotel.domain.HotelCity;
import com.jalvetix.hotel.response.GetHotelCityListResponse;
import com.jalvetix.hotel.response.GetInternationalHotelCityListResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.TmcUpdateService;
import com.jalvetix.smeclient.common.hybrid.HybridRouterManager;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.location.LocateHelper;
import com.jalvetix.smeclient.user.LoginActivity;
import com.jalvetix.smeclient.util.ChannelUtil;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.util.PrivateDialog;
import com.jalvetix.smeclient.util.UmengUtil;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.train.response.GetStationListResponse;
import com.jalvetix.update.UpdateAgent;
import com.jalvetix.util.Preference;
import com.jalvetix.util.Utils;
import com.lymobility.shanglv.R;
import com.tencent.bugly.Bugly;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 起始页
 */
public class SplashActivity extends BaseActivity {

    /**
     * Static handler shared by every instance. Only the no-credentials path posts to it, and
     * onDestroy clears it so a destroyed splash screen cannot open the login screen afterwards.
     */
    private static Handler mSplashHandler = new Handler();
    /**
     * Delay in milliseconds before the login screen opens when no credentials are saved.
     */
    private final int SPLASH_TIME = 2000; // 闪屏时间 2s
    /**
     * Roles from the login reply. They are assigned before the company request is sent, so
     * companyListener can read them when deciding privacy protection.
     */
    private List<String> mRoles;
    /**
     * Created lazily on the first startLocate call and reused after that.
     */
    private LocateHelper mLocateHelper;

    UpdateAgent mUpdateAgent;
    /**
     * Read once in onCreate; it stays true until the user accepts the consent dialog.
     */
    private boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host comes from the tmc.host system property, with a built-in default. It is set
        // before initData issues any controller call.
        Constant.CURRENT_HOST.url = System.getProperty("tmc.host", "http://www.travel.example");
        setContentView(R.layout.splash);
        // The first-start flag lives in its own private preferences file. A missing key reads as
        // true, so a fresh install always shows the consent dialog.
        SharedPreferences sharedPreferences = getSharedPreferences
                ("AppIsFirstStarter", Context.MODE_PRIVATE);
        isFirst = sharedPreferences.getBoolean("isFirst", true);
        if (!isFirst) {
            initData();
        } else {
            // initData is reached only through sureClick, so no SDK initialisation, database
            // access or network call happens before consent.
            PrivateDialog.getInstace().message("").sure("同意").cancle("退出应用").setOnTipItemClickListener(new PrivateDialog
                    .OnTipItemClickListener() {
                @Override
                public void cancleClick() {
                    // Declining closes this activity and every activity below it in the same task.
                    finishAffinity();
                }

                @Override
                public void sureClick() {
                    // Writing false before initData makes later launches skip the dialog; apply
                    // stores the value asynchronously.
                    SharedPreferences.Editor editor = getSharedPreferences("AppIsFirstStarter",
                            Context.MODE_PRIVATE).edit();
                    editor.putBoolean("isFirst", false);
                    editor.apply();
                    initData();
                }

                @Override
                public void userClick() {
                    Intent intent = new Intent(SplashActivity.this, AgreementActivity.class);
                    // whatItem 0 and 1 tell AgreementActivity which agreement to show. The dialog
                    // is not dismissed, so the user returns to it.
                    intent.putExtra("whatItem", 0);
                    startActivity(intent);
                }

                @Override
                public void termsClick() {
                    Intent intent = new Intent(SplashActivity.this, AgreementActivity.class);
                    intent.putExtra("whatItem", 1);
                    startActivity(intent);
                }
            }).create(SplashActivity.this);
        }

    }

    /**
     * Called exactly once per launch after consent is known. The writable database is opened
     * before the list updates whose callbacks write into it.
     */
    private void initData() {
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        UmengUtil.openActivityDurationTask(false);
        DatabaseHelper.instance().getWritableDatabase();

        // autoLogin alone decides which screen follows. The four list updates below do not wait
        // for it and do not affect navigation.
        autoLogin();

        updateFlightCity();
        updateTrainStation();
        updateHotelCity();
        updateInternationalHotelCity();

        // checkRoute makes blocking HTTP calls, so it runs on its own thread. Any exception there,
        // including a JSON parse error, is only printed, and the stored route stays as it was.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    checkRoute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // Uses the same channel tag, "ika", that checkRoute sends to the route server.
        ChannelUtil.getChannel(this, "ika");
    }

    /**
     * Starts TmcUpdateService for the logged-in user's company. A login user must already be in
     * SmeCache, because the company id is read from it.
     */
    private void updateTmcInfo() {
        Intent service = new Intent(this, TmcUpdateService.class);
        service.putExtra("extra.tmc.company-id", SmeCache.getLoginUser().getBelongCompanyId());
        startService(service);
    }

    /**
     * Decodes the logo from the Base64 "tmc.logo" preference, or uses the launcher icon when that
     * preference is empty. It fixes the width at 98 dp and keeps the aspect ratio; if decoding
     * returns null, the logo view is left unchanged.
     */
    private void showTmcLogo() {
        String enc = Preference.get("tmc.logo");
        Bitmap bmp = null;
        if (TextUtils.isEmpty(enc)) {
            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        } else {
            byte[] buf = Base64.decode(enc, Base64.DEFAULT);
            bmp = BitmapFactory.decodeByteArray(buf, 0, buf.length);
        }

        ImageView logo = (ImageView) findViewById(R.id.logo);
        if (bmp != null) {
            int w = bmp.getWidth();
            int h = bmp.getHeight();
            int logoWidth = Util.dp2Px(this, 98.0F);
            // Multiplying before dividing keeps integer precision. For example, a 200×100 bitmap
            // with a 294 px target width gives 100*294/200 = 147 px.
            int logoHeight = h * logoWidth / w;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) logo.getLayoutParams();
            lp.width = logoWidth;
            lp.height = logoHeight;

            logo.setImageBitmap(bmp);
            logo.setVisibility(View.VISIBLE);
        }

        // The company name falls back to the bundled string resource when no name has been stored.
        String name = Preference.get("tmc.name");
        if (TextUtils.isEmpty(name)) {
            name = getString(R.string.tmc_name);
        }

        TextView tv_name = (TextView) findViewById(R.id.name);
        tv_name.setText(name);
        tv_name.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses the same LocateHelper on repeated calls, so only the first call fetches the instance.
     */
    private void startLocate() {
        if (mLocateHelper == null) {
            mLocateHelper = LocateHelper.getInstance((SmeApplication) getApplication());
        }
        mLocateHelper.startLocate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, including the delayed
        // login-screen launch.
        mSplashHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Compares the numeric values from Utils.getVersionValue. Equal values return false, so only a
     * strictly higher server version counts as new.
     */
    private boolean hasNewVersion(String current, String server) {
        if (Utils.getVersionValue(server) > Utils.getVersionValue(current)) {
            return true;
        }
        return false;
    }

    /**
     * Login runs only when both the saved user name and password are non-empty; otherwise the
     * login screen opens after the splash delay.
     */
    private void autoLogin() {
        // 自动登陆 判断是否保存用户名和密码 如果有自动登陆
        String username = Preference.get("user_name");
        String password = Preference.get("user_pwd");

        // The review-order count is reset to -1 on every launch, before any login result is known.
        SmeCache.setReviewOrderNum(-1);
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            // The saved user name and password are passed as trailing arguments to the LOGIN call.
            FlightController.call(false, ClientService.SmeService.LOGIN,
                    new ControllerListener<LoginResponse>() {
                        @Override
                        public void succeed(LoginResponse response) {
                            if (response == null) return;
                            if (response.isSuccessful()) {
                                // The user is cached and persisted under "user_info" before the
                                // follow-up requests, because the employee-detail request reads
                                // the id back from SmeCache.
                                SmeCache.setLoginUser(response.getData());
                                Preference.putObject(SplashActivity.this, SmeCache.getLoginUser(), "user_info");

                                // Must be set before GET_COMPANY is sent, because companyListener
                                // reads mRoles.
                                mRoles = response.getData().getRoles();
                                // The company request takes the tmc id, then the company id, and
                                // its listener handles navigation. The assessor and detail
                                // requests only enrich the cached Employee, may finish after
                                // navigation, and ignore failures.
                                FlightController.call(false, ClientService.SmeService.GET_COMPANY,
                                        companyListener, new Object[]{response.getData().getBelongTmcId(),
                                                response.getData().getBelongCompanyId()});
                                FlightController.call(false, ClientService.SmeService.GET_ASSESSOR,
                                        getAssessorListener, new Object[]{response.getData().getId()});
                                FlightController.call(false, ClientService.SmeService.GET_EMPLOYEE_DETAIL,
                                        employeeDetailListener, new Object[]{SmeCache.getLoginUser().id});
                            }
                        }

                        @Override
                        public void fail(int errorCode, String errorMsg, LoginResponse response) {
                            // Shows the server's message and returns to the login screen. finish
                            // removes the splash screen from the back stack.
                            showToast(errorMsg);
                            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();

                        }

                        @Override
                        public void occurException(Exception e) {
                            // Network or parsing exceptions get a generic login-failed message
                            // instead of the server's text.
                            showToast(R.string.message_login_failed);
                            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, username, password);
        } else {
            // No saved credentials: the login screen opens after SPLASH_TIME, which is 2000 ms.
            mSplashHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity.this,
                            LoginActivity.class);
                    startActivity(intent);

                    finish();
                }
            }, SPLASH_TIME);
        }

    }

    /**
     * Handles the company reply, which is the only success path that opens Main2Activity. It
     * caches the company and its trip-order-fee flag before leaving.
     */
    ControllerListener<CompanyResponse> companyListener = new ControllerListener<CompanyResponse>() {
        @Override
        public void succeed(CompanyResponse response) {
            Company company = response.getData().getData();
            SmeCache.setTripOrderFeeChoose(company.isTripOrderFeeChoose());
            SmeCache.setCompany(company);
            // Privacy protection applies only when the company enables it and the user lacks
            // ROLE_EMPLOYEE_MANAGE. For example, an enabled company with roles
            // [ROLE_EMPLOYEE_MANAGE] gives false.
            if (company.isPrivacyProtection() && !mRoles.contains("ROLE_EMPLOYEE_MANAGE")) {
                SmeCache.setPrivacyProtected(true);
            } else {
                SmeCache.setPrivacyProtected(false);
            }
            // The business flag is set before Main2Activity starts, so the main screen can read it
            // from SmeCache.
            SmeCache.setBusiness(true);
            Intent intent = new Intent(SplashActivity.this, Main2Activity.class);
            SplashActivity.this.startActivity(intent);
            finish();
        }

        @Override
        public void fail(int errorCode, String errorMsg, CompanyResponse response) {
            showToast(errorMsg);
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        public void occurException(Exception e) {
            showToast(R.string.message_login_failed);
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    };

    /**
     * Copies the first assessor's name onto the cached user. A null or empty list leaves the name
     * unchanged, and failures are ignored.
     */
    ControllerListener<GetAssessorResponse> getAssessorListener = new ControllerListener<GetAssessorResponse>() {
        @Override
        public void succeed(GetAssessorResponse response) {
            if (response != null && response.getData() != null && response.getData().data != null && response.getData()
                    .data.size() > 0) {
                SmeCache.getLoginUser().assessorName = response.getData().data.get(0).assessorName;
            }
        }

        @Override
        public void fail(int errorCode, String errorMsg, GetAssessorResponse response) {
        }

        @Override
        public void occurException(Exception e) {
        }
    };

    ControllerListener<GetEmployeeDetailResponse> employeeDetailListener = new
            ControllerListener<GetEmployeeDetailResponse>() {
                @Override
                public void succeed(GetEmployeeDetailResponse response) {
                    // Updates the cached Employee in place, so other holders of the same object
                    // see the mobile number, department and allowance days.
                    Employee loginUser = SmeCache.getLoginUser();
                    EmployeeDTO employeeDTO = response.getData().getData();
                    if (employeeDTO != null) {
                        loginUser.mobile = employeeDTO.getMobile();
                        loginUser.deptName = employeeDTO.getDeptName();
                        // Expand is created only when it is missing, so the allowance value always
                        // has somewhere to go.
                        if (loginUser.getExpand() == null) {
                            loginUser.setExpand(new Employee.Expand());
                        }
                        EmployeeDTO.EmployeeExtend extend = employeeDTO.getExtend();
                        if (extend != null) {
                            loginUser.getExpand().allowancesDay = extend.getAllowancesDay();
                        }
                    }
                }

                @Override
                public void fail(int errorCode, String errorMsg, GetEmployeeDetailResponse response) {
                }

                @Override
                public void occurException(Exception e) {
                }
            };

    /**
     * Sends the locally stored version with the request. The table is rebuilt only when the code
     * is 0 and the list is non-empty, and it is written with the version the server returns.
     */
    private void updateHotelCity() {
        int version = Preference.getInt("HOTEL_CITY_VERSION");
        HotelController.call(false, HotelClientService.HotelServiceType.GET_LATEST_CITIES,
                new ControllerListener<GetHotelCityListResponse>() {
                    @Override
                    public void succeed(GetHotelCityListResponse response) {
                        if (response != null && response.getCode() == 0) {
                            List<HotelCity> cities = response.getCities();
                            if (cities != null && cities.size() != 0) {
                                SQLiteDatabase db = DatabaseHelper.instance().getWritableDatabase();
                                DatabaseHelper.instance().initHotelCityTable(db, cities, response.getVersion());
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String message, GetHotelCityListResponse response) {

                    }

                    @Override
                    public void occurException(Exception ex) {

                    }
                }, version);
    }

    /**
     * Same flow as updateHotelCity for international cities: a non-zero code, a null list or an
     * empty list keeps the existing table.
     */
    private void updateInternationalHotelCity() {
        int version = Preference.getInt("INTERNATIONAL_HOTEL_CITY_VERSION");
        HotelController.call(false, HotelClientService.HotelServiceType.GET_LATEST_INTERNATIONAL_CITIES,
                new ControllerListener<GetInternationalHotelCityListResponse>() {
                    @Override
                    public void succeed(GetInternationalHotelCityListResponse response) {
                        if (response != null && response.getCode() == 0) {
                            List<HotelCity> cities = response.getCities();
                            if (cities != null && cities.size() != 0) {
                                SQLiteDatabase db = DatabaseHelper.instance().getWritableDatabase();
                                DatabaseHelper.instance().initInternationalHotelCityTable(db, cities, response
                                        .getVersion());
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String message, GetInternationalHotelCityListResponse response) {

                    }

                    @Override
                    public void occurException(Exception ex) {

                    }
                }, version);
    }

    // 更新城市
    private void updateFlightCity() {
        // Sends the stored flight-city version. A non-empty list rebuilds the city table with the
        // server's version; an empty list keeps the current table.
        int version = Preference.getInt("FLIGHT_CITY_VERSION");
        FlightController.call(false, ClientService.SmeService.GET_LATEST_CITY,
                new ControllerListener<GetCityListResponse>() {
                    @Override
                    public void succeed(GetCityListResponse response) {
                        if (response == null) return;
                        List<City> citys = response.getData().data;
                        if (citys != null && citys.size() > 0) {
                            SQLiteDatabase db = DatabaseHelper.instance().getWritableDatabase();
                            DatabaseHelper.instance().initCityTable(db, citys, response.getData().version);

                        }
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg, GetCityListResponse response) {
                    }

                    @Override
                    public void occurException(Exception e) {
                    }

                }, version);
    }

    private void updateTrainStation() {
        int version = Preference.getInt("TRAIN_STATION_VERSION");
        // Uses a static listener, so the pending request holds no reference to this activity.
        FlightController.call(false, ClientService.SmeService.GET_LATEST_STATION, new MyStationListener(), version);
    }

    /**
     * Train stations arrive as a single string, not a list. A null or empty string leaves the
     * existing station table alone.
     */
    static class MyStationListener implements ControllerListener<GetStationListResponse> {

        @Override
        public void succeed(GetStationListResponse response) {

            Log.e("test", "load over");
            if (response == null) return;
            String stations = response.getData().getValue();
            if (stations != null && !stations.equals("")) {
                SQLiteDatabase db = DatabaseHelper.instance().getWritableDatabase();
                DatabaseHelper.instance().initTrainStationTable(db, stations, response.getData().getVersion());
            }
        }

        @Override
        public void fail(int errorCode, String errorMsg, GetStationListResponse response) {
        }

        @Override
        public void occurException(Exception e) {
        }

    }

    @Override
    protected void onStop() {
        // Only delegates; no work is paused or stopped here.
        super.onStop();
    }

    /**
     * Asks the route server for the current route manifest of this app version, channel and
     * platform. Any difference from the stored ROUTE_VERSION, higher or lower, triggers a download
     * of the note named by the reply's id.
     */
    private void checkRoute() throws IOException, PackageManager.NameNotFoundException, JSONException {
        PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        String versionName = packageInfo.versionName;
        PairSet params = new PairSet();
        params.put("tag", "route-dongfeng");
        params.put("platform", "Android");
        params.put("product", "sme");
        params.put("version", versionName);
        params.put("channel", "ika");
        Request request = new Request("GET", "/notes/version.json", params);
        Http http = new Http(new Host(System.getProperty("tmc.host", "http://app.routes.example")));
        String response = http.sendRequestToGetResponse(request);
        // An empty reply ends the check without touching stored data.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        JSONObject json = new JSONObject(response);
        long version = json.getLong("version");
        long lastVersion = Preference.getLong("ROUTE_VERSION");
        if (lastVersion != version) {
            int id = json.getInt("id");
            updateRoute(version, id);
        }
    }

    private void updateRoute(long version, int no) throws IOException, JSONException {
        // The note id is formatted into the path; for example, id 42 requests "/notes/42.json".
        Request request = new Request("GET", String.format("/notes/%1$d.json", no));
        Http http = new Http(new Host(System.getProperty("tmc.host", "http://app.routes.example")));
        String response = http.sendRequestToGetResponse(request);
        if (TextUtils.isEmpty(response)) {
            return;
        }

        JSONObject json = new JSONObject(response);
        JSONObject content = json.getJSONObject("content");
        if (content != null) {
            // The route content is saved before its version, and the router is refreshed last so
            // it reads the new content.
            Preference.put("ROUTE", content.toString());
            Preference.putLong("ROUTE_VERSION", version);
            HybridRouterManager.refreshRouter();
        }
    }
}
