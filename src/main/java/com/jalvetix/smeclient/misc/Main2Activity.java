/*
 * Home screen after login: a bottom bar switches between a booking grid, a trip list and a
 * personal page, and the other entries open the hotel, flight, train, taxi, apply, reimburse and
 * order screens. On every resume it clears per-booking state in SmeCache, then asks the server
 * through FlightController for the current notice, the count of orders awaiting approval and the
 * user's trips, and each ControllerListener callback updates only its own views. The open tab is
 * kept in a static field, so a recreated instance reopens it when initView replays onClick for it.
 * The business or private flag in SmeCache decides which home grid and which extra tabs show, and
 * refreshMenu must run after each change to it. A notice shows only inside its visible time window
 * and only if a shared-preferences record does not already list the user as having opened it.
 */
package com.jalvetix.smeclient.misc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.MapsInitializer;
import com.jalvetix.common.domain.Company;
import com.jalvetix.common.response.GetApprovalCountResponse;
import com.jalvetix.common.response.GetNoticeResponse;
import com.jalvetix.common.response.GetTripResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.apply.AddApplyActivity;
import com.jalvetix.smeclient.apply.ApplyListActivity;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.BottomCallServerActivity;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.flight.FlightDynamicCheckinActivity;
import com.jalvetix.smeclient.flight.SearchFlight2Activity;
import com.jalvetix.smeclient.flight.SearchI18nFlightActivity;
import com.jalvetix.smeclient.hotel.SearchHotelActivity;
import com.jalvetix.smeclient.manage.EmployeeManagementActivity;
import com.jalvetix.smeclient.order.ApprovalOrderListActivity;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.popmemus.filter.FlightFilter;
import com.jalvetix.smeclient.reimburse.list.ReimburseListActivity;
import com.jalvetix.smeclient.taxi.TaxiMainActivity;
import com.jalvetix.smeclient.taxi.TaxiOrderListActivity;
import com.jalvetix.smeclient.train.SearchTrain2Activity;
import com.jalvetix.smeclient.trip.MainTripController;
import com.jalvetix.smeclient.user.LoginActivity;
import com.jalvetix.smeclient.user.UpdatePasswordActivity;
import com.jalvetix.util.Preference;
import com.lymobility.shanglv.R;
import com.tencent.bugly.Bugly;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Main2Activity extends BaseActivity implements PullToRefreshListView.OnRefreshListener {

    /**
     * Id of the last selected content tab. It is static, so it outlives this instance within the
     * process and initView reopens the same tab when the activity is recreated; it starts on the
     * booking tab.
     */
    private static int tabIndex = R.id.main_tab_book;

    /**
     * Time in ms of the back press that showed the quit toast. It is 0 until then, so the first
     * press always only warns.
     */
    private long mLastClickTime;

    /**
     * Adapter of the pull-to-refresh trip list; getTrip gives it the same list it gives
     * tripController.
     */
    private TripAdapter mTripAdapter;

    MainTripController tripController;
    PullToRefreshListView tripsLv;
    View tripsLayout;
    View bookBizTxv;
    View bookPersonTxv;
    View noTripLayout;
    LinearLayout bookContentLl;
    View mineContent;
    TextView mNameTxv;
    TextView tabTripTxv;
    ImageView tabTripIv;
    View tabTripV;
    ImageView tabBookIv;
    TextView tabBookTxv;
    View tabBookV;
    ImageView tabMoreIv;
    ImageView tabManageIv;
    TextView tabMoreTxv;
    View tabMoreV;
    /**
     * Each booking entry exists twice, plain and with suffix 2, each with its own icon view below.
     * initView enables or disables both copies of a pair together, and onClick treats both ids of
     * a pair alike.
     */
    FrameLayout hotel, hotel2;
    FrameLayout flight, flight2;
    FrameLayout train, train2;
    FrameLayout taxi, taxi2;
    ImageView ivhotel, ivhotel2;
    ImageView ivflight, ivflight2;
    ImageView ivtrain, ivtrain2;
    ImageView ivtaxi, ivtaxi2;

    TextView tabManageTxv;
    /**
     * Preferences key whose value lists who opened the current notice, as noticeId:user&user. Only
     * one notice id is kept at a time.
     */
    private static final String NOTICE_SHOW_INFO = "notice_show_info";
    private SharedPreferences mSp;

    private LinearLayout mNoticeLayout;
    private TextView mNoticeTitle;
    /**
     * The last notice from requestGetNotice, kept so a tap on the notice bar can open it and
     * record it. These fields stay null until a notice arrives.
     */
    private String mNoticeId;
    private String mNoticeTitleText;
    private String mNoticeContent;
    private String mNoticeTime;

    /**
     * With CLEAR_TOP and SINGLE_TOP, an instance already in the task is brought back. The
     * activities above it are finished, and that instance gets the intent instead of a new one
     * being created.
     */
    public static void launch(Context context) {
        Intent launchApp = new Intent(context, Main2Activity.class);
        launchApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchApp.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(launchApp);
    }

    /**
     * Only builds the screen. The requests start in onResume, which runs after this, so the views
     * bound by initView exist before any callback touches them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // bugly
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // Tells the map SDK at creation that its privacy notice was shown and agreed to.
        MapsInitializer.updatePrivacyShow(getApplicationContext(), true, true);
        MapsInitializer.updatePrivacyAgree(getApplicationContext(), true);

        // initView reads SmeCache.getLoginUser() without a null check, so a logged-in user must be
        // cached before this activity starts.
        initView();
        cacheHotelCityList();
    }

    /**
     * Reads every hotel city from the local database on a separate thread so the query does not
     * block the UI thread, then stores the rows in SmeCache. Nothing here waits for it to finish.
     */
    private void cacheHotelCityList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SmeCache.setHotelCityList(DatabaseHelper.instance().queryAllHotelCitiesRaw());
            }
        }).start();
    }

    /**
     * Requests the number of orders awaiting approval. On success the count is cached and written
     * to the badge; on failure the server message or a search-failed text is toasted. A missing
     * user is sent as an empty id.
     */
    private void getUnAuditCount() {
        FlightController.call(false, ClientService.SmeService.GET_UNAUDIT_ORDER_COUNT, new ControllerListener<GetApprovalCountResponse>() {

            @Override
            public void succeed(GetApprovalCountResponse response) {
                SmeCache.setUnAuditApprovalCount(response.getData().getCount());
                updateUnApprovalCount();
            }

            @Override
            public void fail(int errCode, String errMessage, GetApprovalCountResponse response) {
                showToast(errMessage);
            }

            @Override
            public void occurException(Exception e) {
                showToast(R.string.message_search_failed);
            }
        }, SmeCache.getLoginUser() == null ? "" : SmeCache.getLoginUser().id);
    }

    /**
     * Binds the views and makes this activity the trip list's refresh listener. It then greys out
     * booking entries for services the user lacks and replays the saved tab and the mode-dependent
     * menu.
     */
    private void initView() {

        mNoticeLayout = findViewById(R.id.notice_layout);
        mNoticeTitle = findViewById(R.id.notice_title);

        // The controller gets the same layout that tripsLayout refers to below; getTrip feeds it
        // the trips.
        tripController = new MainTripController(this, findViewById(R.id.main_trip_layout));
        tripController.Init();

        mNameTxv = (TextView) findView(R.id.main_name);
        ImageView mePic = (ImageView) findView(R.id.main_me);

        tabTripIv = (ImageView) findView(R.id.main_tab_trip_img);
        tabBookIv = (ImageView) findView(R.id.main_tab_book_img);
        tabMoreIv = (ImageView) findView(R.id.main_tab_more_img);
        tabManageIv = (ImageView) findView(R.id.main_tab_manage_img);

        bookBizTxv = findView(R.id.main_book_buz_txv);
        bookPersonTxv = findView(R.id.main_book_person_txv);
        tabTripTxv = (TextView) findView(R.id.main_tab_trip_txv);
        tabBookTxv = (TextView) findView(R.id.main_tab_book_txv);
        tabMoreTxv = (TextView) findView(R.id.main_tab_more_txv);
        tabManageTxv = (TextView) findView(R.id.main_tab_manage_txv);

        tripsLayout = findView(R.id.main_trip_layout);
        tripsLv = (PullToRefreshListView) findView(R.id.trip_listview);
        mTripAdapter = new TripAdapter(this);
        tripsLv.setAdapter(mTripAdapter);
        tripsLv.setonRefreshListener(this);
        noTripLayout = findView(R.id.no_trip_layout);
        bookContentLl = (LinearLayout) findView(R.id.main_book_content);
        mineContent = findView(R.id.main_content_mine);

        hotel = (FrameLayout) findView(R.id.main_book_hotel);
        hotel2 = (FrameLayout) findView(R.id.main_book_hotel2);
        flight = (FrameLayout) findView(R.id.main_book_flight_nation);
        flight2 = (FrameLayout) findView(R.id.main_book_flight_nation2);
        train = (FrameLayout) findView(R.id.main_book_train);
        train2 = (FrameLayout) findView(R.id.main_book_train2);
        taxi = (FrameLayout) findView(R.id.main_book_taxi);
        taxi2 = (FrameLayout) findView(R.id.main_book_taxi2);

        ivhotel = (ImageView) findView(R.id.iv_main_book_hotel);
        ivhotel2 = (ImageView) findView(R.id.iv_main_book_hotel2);
        ivflight = (ImageView) findView(R.id.iv_main_book_flight_nation);
        ivflight2 = (ImageView) findView(R.id.iv_main_book_flight_nation2);
        ivtrain = (ImageView) findView(R.id.iv_main_book_train);
        ivtrain2 = (ImageView) findView(R.id.iv_main_book_train2);
        ivtaxi = (ImageView) findView(R.id.iv_main_book_taxi);
        ivtaxi2 = (ImageView) findView(R.id.iv_main_book_taxi2);

        // Hotel, train and taxi entries follow the user's service flags. A disabled FrameLayout
        // shows the _dis icon and takes no taps. Flight entries are not toggled here.
        if (SmeCache.getLoginUser().isOpenHotelService()) {
            hotel.setEnabled(true);
            hotel2.setEnabled(true);
            ivhotel.setImageResource(R.drawable.icon_menu_hotel);
            ivhotel2.setImageResource(R.drawable.icon_menu_hotel);
        } else {
            hotel.setEnabled(false);
            hotel2.setEnabled(false);
            ivhotel.setImageResource(R.drawable.icon_menu_hotel_dis);
            ivhotel2.setImageResource(R.drawable.icon_menu_hotel_dis);
        }

        if (SmeCache.getLoginUser().getOpenTrainService()) {
            train.setEnabled(true);
            train2.setEnabled(true);
            ivtrain.setImageResource(R.drawable.icon_menu_train);
            ivtrain2.setImageResource(R.drawable.icon_menu_train);
        } else {
            train.setEnabled(false);
            train2.setEnabled(false);
            ivtrain.setImageResource(R.drawable.icon_menu_train_dis);
            ivtrain2.setImageResource(R.drawable.icon_menu_train_dis);
        }

        if (SmeCache.getLoginUser().isOpenBusService()) {
            taxi.setEnabled(true);
            taxi2.setEnabled(true);
            ivtaxi.setImageResource(R.drawable.icon_menu_taxi);
            ivtaxi2.setImageResource(R.drawable.icon_menu_taxi);
        } else {
            taxi.setEnabled(false);
            taxi2.setEnabled(false);
            ivtaxi.setImageResource(R.drawable.icon_menu_taxi_dis);
            ivtaxi2.setImageResource(R.drawable.icon_menu_taxi_dis);
        }

        // Replays a tap on the remembered tab so its highlight, background and content match
        // tabIndex. refreshMenu then applies the current business or private mode.
        onClick(findViewById(tabIndex));
        refreshMenu();
    }

    /**
     * Shows the count cached by getUnAuditCount, so it must run after that count is stored.
     */
    private void updateUnApprovalCount() {
        TextView countView = findViewById(R.id.unread_approval_count);
        countView.setText(String.valueOf(SmeCache.getUnAuditApprovalCount()));
    }

    /**
     * One click handler for this screen, chosen by view id. The book, trip and more tabs switch
     * content in place and store tabIndex. Other listed ids open a screen or change the mode, and
     * unlisted ids do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            // Each content tab sets the same groups of views: status bar style, root background,
            // one tab highlighted and the rest greyed, and exactly one of the trip, booking and
            // mine areas visible. Adding a tab means updating every group in every case.
            case R.id.main_tab_book:
                tabIndex = R.id.main_tab_book;
                setDarkStatusBar();
                findView(R.id.root).setBackgroundResource(R.drawable.bg_main_home);
                tabTripIv.setImageResource(R.drawable.main_tab_trip_unable);
                tabTripTxv.setTextColor(getResources().getColor(R.color.main_tab_unable));
                tabBookIv.setImageResource(R.drawable.main_tab_book);
                tabBookTxv.setTextColor(getResources().getColor(R.color.main_tab));
                tabMoreIv.setImageResource(R.drawable.main_tab_more_unable);
                tabMoreTxv.setTextColor(getResources().getColor(R.color.main_tab_unable));
                tabManageIv.setImageDrawable(getDrawable(R.drawable.main_tab_manage_unable));
                tabManageTxv.setTextColor(getResources().getColor(R.color.main_tab_unable));
                tripsLayout.setVisibility(View.GONE);
                bookContentLl.setVisibility(View.VISIBLE);
                mineContent.setVisibility(View.GONE);

                refreshMenu();

                break;
            case R.id.main_me:
                Intent intent = new Intent(this, MineActivity.class);
                startActivity(intent);
                break;
            case R.id.main_book_meeting:
                // 会议申请
                intent = new Intent(this, ApplyListActivity.class);
                startActivity(intent);
                // 跳转到申请
                break;
            // Private mode hides the manage and add tabs. refreshMenu then swaps the home grid to
            // match the new flag in SmeCache.
            case R.id.main_book_person_txv:
                SmeCache.setBusiness(false);
                findViewById(R.id.main_tab_manage).setVisibility(View.GONE);
                findViewById(R.id.main_tab_add).setVisibility(View.GONE);
                refreshMenu();
                break;
            // Business mode shows the manage and add tabs again. refreshMenu must follow so the
            // grid and the config-driven entries match.
            case R.id.main_book_buz_txv:
                SmeCache.setBusiness(true);
                findViewById(R.id.main_tab_manage).setVisibility(View.VISIBLE);
                findViewById(R.id.main_tab_add).setVisibility(View.VISIBLE);
                refreshMenu();
                break;
            case R.id.main_tab_trip:
                tabIndex = R.id.main_tab_trip;
                setDarkStatusBar();
                findView(R.id.root).setBackgroundResource(R.drawable.bg_white);

                tabTripIv.setImageResource(R.drawable.main_tab_trip);
                tabTripTxv.setTextColor(getResources().getColor(R.color.main_tab));
                tabBookIv.setImageResource(R.drawable.main_tab_book_unable);
                tabBookTxv.setTextColor(getResources().getColor(R.color.main_tab_unable));
                tabMoreIv.setImageResource(R.drawable.main_tab_more_unable);
                tabMoreTxv.setTextColor(getResources().getColor(R.color.main_tab_unable));
                tabManageIv.setImageDrawable(getDrawable(R.drawable.main_tab_manage_unable));
                tabManageTxv.setTextColor(getResources().getColor(R.color.main_tab_unable));
                tripsLayout.setVisibility(View.VISIBLE);
                bookContentLl.setVisibility(View.GONE);
                mineContent.setVisibility(View.GONE);

                refreshMenu();
                break;
            case R.id.main_reimburse:
                //报销
                intent = new Intent(this, ReimburseListActivity.class);
                startActivity(intent);
                break;
            case R.id.main_tab_add:
                //添加
                intent = new Intent(this, AddApplyActivity.class);
                startActivity(intent);
                break;
            // Unlike the three content tabs, manage and add open their own screens and leave
            // tabIndex unchanged.
            case R.id.main_tab_manage:
                //管理
                intent = new Intent(this, ApprovalOrderListActivity.class);
                startActivity(intent);
                break;
            case R.id.service_layout:
                intent = new Intent(this, BottomCallServerActivity.class);
                startActivity(intent);
                break;
            case R.id.main_tab_more:
                tabIndex = R.id.main_tab_more;
                setLightStatusBar();
                findView(R.id.root).setBackgroundResource(R.drawable.bg_main_mine);

                tabTripIv.setImageResource(R.drawable.main_tab_trip_unable);
                tabTripTxv.setTextColor(getResources().getColor(R.color.main_tab_unable));
                tabBookIv.setImageResource(R.drawable.main_tab_book_unable);
                tabBookTxv.setTextColor(getResources().getColor(R.color.main_tab_unable));
                tabMoreIv.setImageResource(R.drawable.main_tab_more);
                tabMoreTxv.setTextColor(getResources().getColor(R.color.main_tab));
                tabManageIv.setImageDrawable(getDrawable(R.drawable.main_tab_manage_unable));
                tabManageTxv.setTextColor(getResources().getColor(R.color.main_tab_unable));
                tripsLayout.setVisibility(View.GONE);
                bookContentLl.setVisibility(View.GONE);
                mineContent.setVisibility(View.VISIBLE);
                // Name and company are filled from the cached user each time this tab opens. With
                // no user they keep their previous text.
                TextView myTxt = (TextView) findViewById(R.id.txt_my);
                TextView companyTxt = (TextView) findViewById(R.id.txt_company);
                if (null != SmeCache.getLoginUser()) {
                    myTxt.setText(SmeCache.getLoginUser().name);
                    companyTxt.setText(SmeCache.getLoginUser().getBelongCompanyName());
                }

                refreshMenu();
                break;
            case R.id.main_book_flight_inter:
                // 国际机票
                SearchI18nFlightActivity.launch(this, "国际机票");
                break;
            case R.id.main_book_hotel:
            case R.id.main_book_hotel2:
                // 酒店
                intent = new Intent(this, SearchHotelActivity.class);
                startActivity(intent);
                break;
            case R.id.main_book_flight_nation:
            case R.id.main_book_flight_nation2:
                // 国内机票
                SearchFlight2Activity.launch(this, "国内机票");
                break;
            case R.id.main_book_train:
            case R.id.main_book_train2:
                // 国内火车
                intent = new Intent(this, SearchTrain2Activity.class);
                startActivity(intent);
                break;
            case R.id.main_book_taxi:
            case R.id.main_book_taxi2:
                // 打车
                intent = new Intent(this, TaxiMainActivity.class);
                startActivity(intent);
                break;
            // One order-list screen serves hotel, flight and train, told apart by
            // EXTRA_ORDER_TYPE. CLEAR_TOP clears any screens above an order list already in the
            // task.
            case R.id.btn_hotel_order:
                intent = new Intent(this, OrderListActivity.class);
                intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_HOTEL);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
                break;
            case R.id.btn_flight_order:
                intent = new Intent(this, OrderListActivity.class);
                intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_FLIGHT);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
                break;
            // The flight-number entries and flight_seat_verify open the same screen, told apart by
            // CurType: 1 here and 0 for seat verify.
            case R.id.ft_flight_no:
            case R.id.btn_flight_no:
                intent = new Intent(this, FlightDynamicCheckinActivity.class);
                intent.putExtra("CurType", 1);
                startActivity(intent);
                break;
            case R.id.btn_train_order:
                intent = new Intent(this, OrderListActivity.class);
                intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_TRAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
                break;
            case R.id.employee_management:
                intent = new Intent(this, EmployeeManagementActivity.class);
                startActivity(intent);
                break;
            case R.id.flight_seat_verify:
                intent = new Intent(this, FlightDynamicCheckinActivity.class);
                intent.putExtra("CurType", 0);
                startActivity(intent);
                break;
            case R.id.btn_taxi_order:
                intent = new Intent(this, TaxiOrderListActivity.class);
                startActivity(intent);
                break;
            case R.id.about_us:
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.change_password:
                intent = new Intent(this, UpdatePasswordActivity.class);
                startActivity(intent);
                break;
            // Logout asks for confirmation first; the request is sent only from the positive
            // button.
            case R.id.menu:
                new AlertDialog.Builder(this)
                        .setMessage("您确定要退出吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The loading dialog is dismissed in all three callbacks, so no
                                // outcome leaves it on screen.
                                showLoadingDialog(getText(R.string.logouting).toString());
                                FlightController.call(false, ClientService.SmeService.LOGOUT, new ControllerListener<Response>() {
                                    @Override
                                    public void succeed(Response response) {
                                        dismissLoadingDialog();
                                        // Empties the stored password, opens login and finishes
                                        // this screen, so back from login does not return here.
                                        Preference.put("user_pwd", "");
                                        Intent intent = new Intent(Main2Activity.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }

                                    @Override
                                    public void fail(int errCode, String errMessage, Response response) {
                                        dismissLoadingDialog();
                                        Toast.makeText(Main2Activity.this, errMessage, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void occurException(Exception e) {
                                        dismissLoadingDialog();
                                        Preference.put("user_pwd", "");
                                        Intent intent = new Intent(Main2Activity.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            }
                        })
                        .create().show();
                break;
            // Opens the notice with the fields saved by requestGetNotice and hides the bar. It
            // then adds the current user to the seen record so isShowNotice hides this notice for
            // them later.
            case R.id.notice_layout:
                NoticeActivity.launch(this,
                        mNoticeTitleText,
                        mNoticeTime,
                        mNoticeContent);

                mNoticeLayout.setVisibility(View.GONE);

                // 记录已看过该通知的用户
                mSp = getSharedPreferences("history_strs", MODE_PRIVATE);
                String noticeShowInfo = mSp.getString(NOTICE_SHOW_INFO, "");
                // An empty record starts over with just this notice and user.
                if (noticeShowInfo == null || noticeShowInfo.equals("")) {
                    noticeShowInfo = mNoticeId + ":" + SmeCache.getLoginUser().id;
                } else {
                    // Example: with n7:u1 stored, user u2 opening n7 gives n7:u1&u2. Opening n8
                    // instead replaces the record with n8:u2, so only the latest notice is
                    // tracked.
                    String[] infos = noticeShowInfo.split(":");
                    if (infos[0].equals(mNoticeId)) {
                        noticeShowInfo = noticeShowInfo + "&" + SmeCache.getLoginUser().id;
                    } else {
                        noticeShowInfo = mNoticeId + ":" + SmeCache.getLoginUser().id;
                    }
                }

                // commit writes synchronously, so the record is saved before a later onResume
                // reads it in isShowNotice.
                mSp.edit().putString(NOTICE_SHOW_INFO, noticeShowInfo).commit();
                break;
            case R.id.to_book_button:
                // The book tab, as if its tab were tapped.
                onClick(findViewById(R.id.main_tab_book));
                break;
        }
    }

    /**
     * Shows the business or the private home grid per SmeCache.isBusiness(). In business mode the
     * meeting and reimburse entries are enabled or greyed from the company config. Private mode
     * leaves those two entries as they were.
     */
    private void refreshMenu() {
        findView(R.id.main_content_home_business).setVisibility(SmeCache.isBusiness() ? View.VISIBLE : View.GONE);
        findView(R.id.main_content_home_private).setVisibility(!SmeCache.isBusiness() ? View.VISIBLE : View.GONE);

        if (SmeCache.isBusiness()) {
            // Business mode requires a cached company with its config.
            Company.CompanyConfig config = SmeCache.getCompany().getCompanyConfig();
            if (config.isOpenTripApply()) {
                findViewById(R.id.main_book_meeting).setEnabled(true);
                ((ImageView) findViewById(R.id.main_book_meeting_icn)).setImageResource(R.drawable.icon_menu_outside);
            } else {
                findViewById(R.id.main_book_meeting).setEnabled(false);
                ((ImageView) findViewById(R.id.main_book_meeting_icn)).setImageResource(R.drawable.icon_menu_outside_disabled);
            }

            // The reimburse entry follows the company config too.
            if (config.isOpenReimburse()) {
                findViewById(R.id.main_reimburse).setEnabled(true);
                ((ImageView) findViewById(R.id.main_reimburse_icn)).setImageResource(R.drawable.icon_menu_cost);
            } else {
                findViewById(R.id.main_reimburse).setEnabled(false);
                ((ImageView) findViewById(R.id.main_reimburse_icn)).setImageResource(R.drawable.icon_menu_cost_disabled);
            }

        }
    }

    /**
     * Runs on every return to the home screen. It resets the booking state in SmeCache, so a new
     * booking starts with a fresh flight filter and no traveller, plan or apply passengers. It
     * then reloads the name, notice, approval count and trips.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SmeCache.setFlightFilter(new FlightFilter());
        //重置oa_wipe_code
        SmeCache.setOa_wipe_code(null);
        //重置出行人
        SmeCache.setTravellerName(null);
        SmeCache.setPlanId(null);
        SmeCache.setApplyPassengers(null);

        // 设置个人名字
        if (SmeCache.getLoginUser() != null) {
            mNameTxv.setText(SmeCache.getLoginUser().getBelongCompanyName() + "\n" + SmeCache.getLoginUser().getName());
        }

        // 隐藏通知
        mNoticeLayout.setVisibility(View.GONE);

        // 获取通知
        requestGetNotice();

        // Each of the three requests updates only its own views in its callback, so no order among
        // them is needed.
        getUnAuditCount();
        getTrip();
    }

    /**
     * Back quits only on a second press within 3000 ms. Example: a press at 10000 warns and is
     * stored. A press at 12500 quits. A press at 13500 would warn again and restart the window.
     */
    @Override
    public void onBackPressed() {
        long curTime = System.currentTimeMillis();
        if (curTime - mLastClickTime > 3000) {
            mLastClickTime = curTime;
            showToast(R.string.common_confirm_quit_app);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fetches the current notice. With none, the bar stays hidden as onResume left it. Failures
     * and exceptions are ignored without a message.
     */
    private void requestGetNotice() {
        FlightController.call(false, ClientService.SmeService.GET_SME_NOTICE, new ControllerListener<GetNoticeResponse>() {

            @Override
            public void succeed(GetNoticeResponse response) {
                if (response.data.data == null) {
                    return;
                }

                // Stored before the visibility check so that a later tap on the bar opens and
                // records exactly this notice.
                mNoticeId = response.data.data.id;
                mNoticeTitleText = response.data.data.title;
                mNoticeContent = response.data.data.noticeContent;
                mNoticeTime = response.data.data.publishTime;

                // 时间 && 显示过没
                boolean isShow = isShowNotice(response.data.data);
                // This only ever shows the bar; hiding happens in onResume and on tap.
                if (isShow) {
                    mNoticeLayout.setVisibility(View.VISIBLE);
                    mNoticeTitle.setText(mNoticeTitleText);
                }
            }

            @Override
            public void fail(int errCode, String errMessage, GetNoticeResponse response) {
            }

            @Override
            public void occurException(Exception e) {
            }

        });
    }

    /**
     * Pull-to-refresh entry point. While the base activity reports a load in progress, the pull
     * sends no new trip request.
     */
    @Override
    public void onRefresh() {
        if (mLoadingBuilder.isLoading()) {
            return;
        }
        getTrip();
    }

    /**
     * Fetches the user's trips and hands the same list to tripController and the adapter. An empty
     * list shows the no-trip layout instead of the list.
     */
    private void getTrip() {
        String userId = SmeCache.getLoginUser() == null ? "" : SmeCache.getLoginUser().id;
        FlightController.call(false, ClientService.SmeService.GET_TRIP, new ControllerListener<GetTripResponse>() {

            @Override
            public void succeed(GetTripResponse response) {
                // onRefreshComplete runs in all three callbacks so the pull header resets whatever
                // the outcome.
                tripsLv.onRefreshComplete();
                tripController.Refresh(response.getData().getData());

                mTripAdapter.setOrderList(response.getData().getData());

                if (response.getData().getData().size() > 0) {
                    noTripLayout.setVisibility(View.GONE);
                    tripsLv.setVisibility(View.VISIBLE);
                } else {
                    noTripLayout.setVisibility(View.VISIBLE);
                    tripsLv.setVisibility(View.GONE);
                }
            }

            @Override
            public void fail(int errCode, String errMessage, GetTripResponse response) {
                tripsLv.onRefreshComplete();
                showToast(errMessage);
            }

            // An exception only ends the refresh, without a toast.
            @Override
            public void occurException(Exception e) {
                tripsLv.onRefreshComplete();
            }
        }, userId);
    }

    /**
     * Returns false when the notice's flag is N or the time is outside its visible window. It also
     * returns false when the stored record names this notice and already lists the current user.
     */
    private boolean isShowNotice(GetNoticeResponse.NoticeData data) {
        if (data.isVisible.equals("N"))
            return false;

        String timeF = data.visibleTimeFrom;
        String timeT = data.visibleTimeTo;

        // Both bounds are read as yyyy-MM-dd HH:mm in the default time zone. If one fails to
        // parse, that Calendar keeps the time getInstance gave it.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar current = Calendar.getInstance();
        Calendar timeFrom = Calendar.getInstance();
        Calendar timeTo = Calendar.getInstance();
        try {
            timeFrom.setTime(format.parse(timeF));
            timeTo.setTime(format.parse(timeT));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Example: with a window from 09:00 to 18:00 of one day, 08:59 is hidden here and 18:01 by
        // the next check, while 12:00 passes both.
        if (current.compareTo(timeFrom) == -1)
            return false;

        if (current.compareTo(timeTo) == 1)
            return false;

        String userID = SmeCache.getLoginUser().id;
        String noticeID = data.id;

        mSp = getSharedPreferences("history_strs", MODE_PRIVATE);
        String noticeShowInfo = mSp.getString(NOTICE_SHOW_INFO, "");
        // The user list is checked only when the stored notice id matches. A record for another
        // notice means this one counts as unseen.
        if (noticeShowInfo != null && !noticeShowInfo.equals("")) {
            String savedNoticeId = noticeShowInfo.split(":")[0];
            if (noticeID.equals(savedNoticeId)) {
                String[] ids = noticeShowInfo.split(":")[1].split("&");
                for (String id : ids) {
                    if (userID.equals(id)) {
                        return false;
                    }
                }
            }
        }

        // Inside the window and not yet opened by this user.
        return true;
    }
}
