/*
 * Runs the screen for creating or editing a business-trip application: trip routes, travellers,
 * copy recipients, cost department and project, applied project, trip days and estimated cost.
 * onCreate picks one of three starting points: an existing application passed in for editing, a
 * chosen order that pre-fills one route, or a draft fetched from the server. The route, traveller
 * and copy lists live in fields shared with three list adapters, which edit them in place. A
 * traveller change re-queries approvers, and that query rebuilds the automatic copy recipients. A
 * Handler loop saves the form as a draft every five seconds until a submit succeeds, while
 * commitApply checks the form, posts it and leaves the screen.
 */
package com.jalvetix.smeclient.apply;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.apply.AddApplyParam;
import com.jalvetix.apply.AddApplyResponse;
import com.jalvetix.apply.ApplyDetailResponse;
import com.jalvetix.apply.ApplyEstimateParam;
import com.jalvetix.apply.ApplyEstimateResponse;
import com.jalvetix.apply.ChooseApplyParam;
import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.common.response.GetApplyPassengerResponse;
import com.jalvetix.common.response.GetApprovalsResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.domain.OrderTagType;
import com.jalvetix.reimburse.response.OrderTagTypeListResponse;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChooseCity2Activity;
import com.jalvetix.smeclient.common.ChoosePassengerActivity;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.taxi.TaxiForPlaneActivity;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.utils.TxtUtils;
import com.lymobility.shanglv.R;

import java.io.Serializable;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * Buttons registered in initView share the single onClick below, which branches on the clicked
 * view's id, while list rows and choosers install their own listeners.
 */
public class AddApplyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Id of the cost department, taken from a draft or edited application, from a dialog choice,
     * or set to the first option for a new application; sent as depId on save and submit.
     */
    String departmentId;

    /**
     * Id of the cost project, filled the same way as departmentId but from the project option
     * list.
     */
    String projectId;
    /**
     * Id of the applied project chosen from mOrderTags; initProject and the project dialog set it,
     * and it is sent with the name shown in applyProjectTxv.
     */
    String applyProjectId;
    EditText reasonEdt;

    EditText daysEdt;

    EditText estimatePrice;

    private NoScrollableListView mTravelLv;

    private NoScrollableListView mPassengerLv;

    private NoScrollableListView mCopyLv;
    /**
     * Day count produced by the last days estimate; zero means no estimate yet, and while it is
     * zero the days field accepts any value.
     */
    int mEstiDays = 0;

    private RouteListAdapter mRouteAdapter;

    PassengerAdapter mPassengerAdapter;

    CopyPassAdapter mCopyPassAdapter;

    /**
     * Routes shown by RouteListAdapter, whose rows write edits straight into these objects.
     * initCacheData replaces the list reference, so the adapter must be handed the new list
     * afterwards, which initView does.
     */
    private List<AddApplyParam.ApplyRoute> mRoutes = new ArrayList<>();

    /**
     * Travellers shown by PassengerAdapter; each change to it is followed by getApprovals so that
     * approvers and automatic copy recipients match the current travellers.
     */
    private List<Passenger> mPassengers = new ArrayList<>();

    /**
     * Copy recipients, made of the user's own picks plus the automatic ones from mCCEmpsUsers;
     * getApprovals removes and re-adds the automatic part.
     */
    private List<Passenger> mCopyPasses = new ArrayList<>();

    /**
     * 自动抄送人员
     */
    private List<Passenger> mCCEmpsUsers = new ArrayList<>();

    /**
     * Transport options filled once by initTravelType in the order flight, train, other; index 0
     * is the default that RouteListAdapter gives a route with no tool code.
     */
    private List<TravelType> mTravelTypes = new ArrayList<>();

    TextView approvalTxv;

    /**
     * Request codes that onActivityResult uses to tell the city-chooser and passenger-chooser
     * results apart.
     */
    private static final int REQUEST_FOR_FROM_CITY = 112;
    private static final int REQUEST_FOR_TO_CITY = 113;
    private static final int REQUEST_ADD_MULTIPLE_PASSENGERS = 114;
    private static final int REQUEST_ADD_COPY_PASSENGERS = 115;

    TextView mNameTxv;

    TextView mTimeTxv;

    /**
     * Index of the route whose city field was tapped last; onActivityResult writes the chosen
     * cities into the route at this index.
     */
    private int mPos;

    /**
     * The departure and arrival fields of the tapped route row, saved before the city chooser
     * opens so that the result can be shown in that row.
     */
    private TextView mCurrentDepartTextView;
    private TextView mCurrentArriveTextView;

    /**
     * Today's date as yyyy-MM-dd, set in initView, shown as the apply time and sent as the start
     * date on save and submit.
     */
    String applyDate;

    TextView estiDetailTxv;

    TextView departsTxv;

    TextView projectTxv;

    TextView applyProjectTxv;

    /**
     * Application being edited, read from EXTRA_APPLY; when it is non-null, rows whose route is
     * not updatable are locked, and the temporary-save button is shown.
     */
    private ApplyDetailResponse.ApplyDetail mDetail;

    /**
     * Last estimate returned by the server; the cost breakdown dialog only opens while it is
     * non-null, and each failed estimate clears it.
     */
    ApplyEstimateResponse.ApplyEstimatePrice mEstimatePrice;

    /**
     * Order information passed in by the caller; when present, initData builds the first route
     * from it, and a successful submit returns the new application to the caller.
     */
    private ChooseApplyParam mChooseApplyParam;

    /**
     * Key used both for the application passed in for editing and for the application put into the
     * result intent after a submit.
     */
    public final static String EXTRA_APPLY = "EXTRA_APPLY";
    /**
     * Boolean extra; when true, a successful ADD_APPLY response is returned to the caller at once,
     * whatever the response code.
     */
    public final static String PARAM_BACK_DIRECTLY = "PARAM_BACK_DIRECTLY";

    public static final String APPLY_TYPE_BEFORE = "10";
    public static final String APPLY_TYPE_AFTER = "20";
    public static final String APPLY_TYPE_LEADER = "30";
    /**
     * City and train-station lists read by queryFlightCities on a background thread; they stay
     * null until that thread assigns them, so readers check for null.
     */
    List<? extends Place> mFlightCities;
    List<? extends Place> mTrainCities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of calls matters: initData creates the default route and may start the draft
        // load, initCacheData then replaces the lists with the edited application's, and only then
        // does initView bind the adapters to the current list objects.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_apply);

        mDetail = (ApplyDetailResponse.ApplyDetail) getIntent().getSerializableExtra(AddApplyActivity.EXTRA_APPLY);
        // Travellers cached by an earlier submit in order mode are copied into a new list, so
        // later edits here do not change the cached list.
        if (SmeCache.getApplyPassengers() != null && SmeCache.getApplyPassengers().size() > 0) {
            mPassengers = new ArrayList<Passenger>(SmeCache.getApplyPassengers());
        }

        mChooseApplyParam = (ChooseApplyParam) getIntent().getSerializableExtra("CHOOSE_APPLY_PARAM_EXTRA");
        initData();
        if (mDetail != null) {
            initCacheData(mDetail);
        }
        initView();

        // Approvers depend on mPassengers, so this call runs after the cached or edited travellers
        // are in place; with no travellers it just clears the approver label and the copy list.
        getApprovals();
        getCostBelongs();
        getProjectTags();

        // Starts the background read of city lists that route editing and the return-route button
        // use.
        queryFlightCities();
    }

    @Override
    protected String getActionBarTitle() {
        // The title reads as new when no application to edit was passed in, and as edit otherwise.
        boolean isAdd = !getIntent().hasExtra(EXTRA_APPLY);
        return isAdd ? "新增申请单" : "编辑申请单";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending autosave messages are dropped and the handler is set to null; callbacks that
        // arrive later test for null before posting again.
        mHandler.removeMessages(0);
        mHandler = null;

    }

    /**
     * Handler bound to the looper of the thread that creates the activity. Message 0 is the
     * autosave tick: each tick posts the next one five seconds ahead and then uploads the form
     * through cacheData.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Removing any queued tick before posting a new one keeps exactly one tick
                // pending, even when a failed submit posts an extra message 0.
                AddApplyActivity.this.mHandler.removeMessages(0);
                AddApplyActivity.this.mHandler.sendEmptyMessageDelayed(0, 5000l);
                cacheData();
            }
        }
    };
    /**
     * Option lists for the cost department and project, filled from the budget tag response; a
     * department list with no id-0 entry gets a shared-cost option inserted at index 0.
     */
    List<OrderTagType> departments = new ArrayList<OrderTagType>();
    List<OrderTagType> projects = new ArrayList<OrderTagType>();

    /**
     * Builds the starting routes and, for a new application that has no order context, asks the
     * server for a saved draft. The autosave loop is started only on that draft path.
     */
    private void initData() {
        mRoutes.clear();
        // A single route is always created. In order mode its tool and cities come from the order:
        // TRAIN maps to train, FLIGHT to flight, and any other order type to other. City codes are
        // filled in later by queryFlightCities.
        AddApplyParam.ApplyRoute route = new AddApplyParam.ApplyRoute();
        route.setIsUpdate(true);
        if (mChooseApplyParam != null) {
            if ("TRAIN".equals(mChooseApplyParam.getOrderType())) {
                route.setTool("火车/高铁");
                route.setToolCode("train");
            } else if ("FLIGHT".equals(mChooseApplyParam.getOrderType())) {
                route.setTool("飞机");
                route.setToolCode("flight");

            } else {
                route.setTool("其它");
                route.setToolCode("other");
            }
            route.setStartDate(mChooseApplyParam.getStartTime());
            route.setEndDate(mChooseApplyParam.getEndTime());
            route.setFromCity(mChooseApplyParam.getFromCity());
            route.setEndCity(mChooseApplyParam.getToCity());
        }

        mRoutes.add(route);
        initTravelType();
        // In order mode with travellers already cached, fillSelf narrows them down to people the
        // user may apply for, rather than adding the user.
        if (mChooseApplyParam != null && !(mPassengers == null || mPassengers.isEmpty())) {
            fillSelf();
        }
        // The draft lookup only runs for a fresh application without an order. Each outcome calls
        // fillSelf unless the draft already has travellers, then schedules the first autosave
        // tick.
        if (mDetail == null && mChooseApplyParam == null) {
            FlightController.call(false, ClientService.SmeService.GET_CACHE_APPLY_DETAIL, new ControllerListener<ApplyDetailResponse>() {
                @Override
                public void succeed(ApplyDetailResponse response) {
                    ApplyDetailResponse.ApplyDetail result = response.getData().getBusinessTripOrder();
                    if (result != null) {
                        // A draft saved with no travellers gets the logged-in user added as a
                        // traveller, through fillSelf.
                        if (result.getEmpList() == null || result.getEmpList().isEmpty()) {
                            fillSelf();
                        }
                        initCacheData(result);
                        // initView runs again because initCacheData replaced the list objects; the
                        // adapters are rebuilt on the new lists before the draft's field values
                        // are written.
                        initView();
                        initCacheViews(result);
                        // The ids from the draft are stored first, and then initCostBelongs and
                        // initProject are called to show the matching names if the option lists
                        // have loaded. If they have not, the later option callbacks use these ids.
                        if (!TextUtils.isEmpty(result.getDepId())) {
                            departmentId = result.getDepId();
                            initCostBelongs();
                        }
                        if (!TextUtils.isEmpty(result.getProjectId())) {
                            projectId = result.getProjectId();
                            initCostBelongs();
                        }
                        if (!TextUtils.isEmpty(result.getApplyProjectId())) {
                            applyProjectId = result.getApplyProjectId();
                            initProject();
                        }
                    } else {
                        fillSelf();

                    }
                    // The first autosave waits twenty seconds, then the handler repeats every five
                    // seconds.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 20000l);
                    }
                }

                @Override
                public void fail(int code, String error, ApplyDetailResponse response) {
                    // If the draft cannot be loaded, the form starts empty with the user as the
                    // traveller, and autosave starts anyway.
                    fillSelf();

                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 20000l);
                    }
                }

                @Override
                public void occurException(Exception e) {
                    fillSelf();
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 20000l);
                    }
                }
            }, SmeCache.getLoginUser().id);
        }
    }

    /**
     * Looks up the form views, binds the three adapters to the current lists and registers click
     * handlers. It can run twice, from onCreate and after a draft loads, and the second run
     * replaces the adapters.
     */
    private void initView() {
        daysEdt = (EditText)findViewById(R.id.apply_days);
        reasonEdt = (EditText) findViewById(R.id.apply_reason_edit);
        estimatePrice = findViewById(R.id.apply_cast);
        mTravelLv = findViewById(R.id.apply_travel_list);
        mPassengerLv = findViewById(R.id.apply_passenger_list);
        mCopyLv = findViewById(R.id.apply_copy_pass_list);
        mRouteAdapter = new RouteListAdapter(this);
        mTravelLv.setAdapter(mRouteAdapter);
        mRouteAdapter.setData(mRoutes);

        mPassengerAdapter = new PassengerAdapter(this);
        mPassengerAdapter.setData(mPassengers);
        mPassengerLv.setAdapter(mPassengerAdapter);

        mCopyPassAdapter = new CopyPassAdapter(this);
        mCopyPassAdapter.setData(mCopyPasses);
        mCopyLv.setAdapter(mCopyPassAdapter);

        findViewById(R.id.apply_add_travel).setOnClickListener(this);
        findViewById(R.id.apply_add_last_travel).setOnClickListener(this);
        findViewById(R.id.apply_add_passenger).setOnClickListener(this);
        findViewById(R.id.apply_add_copy_passenger).setOnClickListener(this);
        findViewById(R.id.apply_get_cast).setOnClickListener(this);
        findViewById(R.id.apply_get_days).setOnClickListener(this);
        applyProjectTxv = findViewById(R.id.apply_project);
        departsTxv = findViewById(R.id.department);
        projectTxv = (TextView)findView(R.id.project);
        mNameTxv = findViewById(R.id.apply_name);
        // Applicant and approver labels start from the logged-in user; initCacheViews or
        // getApprovals may overwrite them later.
        mNameTxv.setText("申请人: " + SmeCache.getLoginUser().getName());
        approvalTxv = findViewById(R.id.apply_leader);
        approvalTxv.setText("审批人: " + (SmeCache.getLoginUser().assessorName != null ? SmeCache.getLoginUser().assessorName : ""));
        mTimeTxv = findViewById(R.id.apply_time);
        applyDate = DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
        mTimeTxv.setText("申请时间: " + applyDate);
        findViewById(R.id.apply_btn).setOnClickListener(this);
        findViewById(R.id.apply_reset_btn).setOnClickListener(this);
        // The temporary-save button only appears while an existing application is being edited.
        if (mDetail != null) {
            findViewById(R.id.apply_temp_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.apply_temp_btn).setOnClickListener(this);
        }
        estiDetailTxv = (TextView) findViewById(R.id.apply_estimate_detail);
        estiDetailTxv.setOnClickListener(AddApplyActivity.this);
        daysEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Caps typed days at the estimate. With mEstiDays 3, typing 5 shows a toast and
                // resets the field to 3. That setText calls the watcher again, but 3 is not
                // greater than 3, so the loop stops. While mEstiDays is 0 nothing is capped.
                if (!TextUtils.isEmpty(editable.toString())) {
                    int days = Integer.parseInt(editable.toString());
                    if (mEstiDays != 0 && days > mEstiDays) {
                        showToast("填写的天数不能超过预估天数");
                        daysEdt.setText(mEstiDays + "");
                    }
                }
            }
        });
        if (mDetail != null) {
            initCacheViews(mDetail);
        }
    }

    /**
     * Dispatches every form button; the validation in each branch exits early through return, so
     * later steps only run when all routes are filled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_get_days:
                // Estimating days needs every route's dates, so a single route that reports
                // hasEmpty blocks the estimate.
                for (AddApplyParam.ApplyRoute route : mRoutes) {
                    if (route.hasEmpty()) {
                        showToast("请先填写行程内容");
                        return;
                    }
                }
                // Writing the estimate into the field also sets the cap that the days watcher
                // enforces.
                mEstiDays = estimateDays();
                daysEdt.setText(mEstiDays + "");
                break;
            case R.id.apply_get_cast:
                for (AddApplyParam.ApplyRoute route : mRoutes) {
                    if (route.hasEmpty()) {
                        showToast("行程内容不能有空");
                        return;
                    }
                }
                // The price estimate is requested for the ids of all current travellers and the
                // full route list, so both must be present.
                if (mPassengers.isEmpty()) {
                    showToast("出行人不能为空");
                    return;
                }
                showLoadingDialog();
                ApplyEstimateParam param = new ApplyEstimateParam();
                List<String> ids = new ArrayList<>();
                for (Passenger p : mPassengers) {
                    ids.add(p.id);
                }
                param.setEmployeeIds(ids);
                param.setEstimateRoute(mRoutes);
                FlightController.call(false, ClientService.SmeService.APPLY_ESTIMATE_PRICE, new ControllerListener<ApplyEstimateResponse>() {
                    @Override
                    public void succeed(ApplyEstimateResponse response) {
                        dismissLoadingDialog();
                        // A success carrying no estimate object is treated the same as a failure:
                        // the detail link is hidden and the stored estimate cleared.
                        if (response.getData().getData() != null) {
                            estimatePrice.setText("" + response.getData().getData().getTotalAllPrice());
                            mEstimatePrice = response.getData().getData();
                            estiDetailTxv.setVisibility(View.VISIBLE);
                        } else {
                            estiDetailTxv.setVisibility(View.INVISIBLE);
                            mEstimatePrice = null;
                            showToast("获取预估费用失败");
                        }
                    }

                    @Override
                    public void fail(int code, String error, ApplyEstimateResponse response) {
                        dismissLoadingDialog();
                        estiDetailTxv.setVisibility(View.INVISIBLE);
                        mEstimatePrice = null;
                        showToast("获取预估费用失败");
                    }

                    @Override
                    public void occurException(Exception e) {
                        dismissLoadingDialog();
                        estiDetailTxv.setVisibility(View.INVISIBLE);
                        mEstimatePrice = null;
                        showToast("获取预估费用失败");
                    }
                }, param);
                break;
            case R.id.apply_estimate_detail:
                if (mEstimatePrice != null) {
                    // Shows the flight, train and hotel parts of the last estimate in a
                    // single-choice dialog that has no selection listener.
                    DialogUtils.showSingleChoiceDialog(this, "", new CharSequence[]{"机票费用：" + mEstimatePrice.getTotalFlightPrice() + "元", "火车费用：" + mEstimatePrice.getTotalTrainPrice() + "元", "酒店费用：" + mEstimatePrice.getTotalHotelPrice() + "元"}, null, 0).show();
                }
                break;
            case R.id.apply_add_last_travel:
                // A return trip is only built when every route is complete and at least one
                // exists. It becomes a flight going from the last route's arrival city back to the
                // first route's departure city.
                for (AddApplyParam.ApplyRoute route : mRoutes) {
                    if (route.hasEmpty()) {
                        showToast("请填写完整的行程内容");
                        return;
                    }
                }
                if (mRoutes.isEmpty()) {
                    showToast("请填写完整的行程内容");
                    return;
                }
                AddApplyParam.ApplyRoute route = new AddApplyParam.ApplyRoute();
                // Example: for routes A→B and B→C, firstRoute is A→B and lastRoute is B→C, so the
                // new route goes from C to A.
                AddApplyParam.ApplyRoute firstRoute = mRoutes.get(0);
                AddApplyParam.ApplyRoute lastRoute = mRoutes.get(mRoutes.size() - 1);
                route.setIsUpdate(true);
                route.setToolCode("flight");
                route.setTool("飞机");
                boolean hasEnd = false;
                boolean hasFrom = false;
                String endCityCode = null;
                String fromCityCode = null;
                // Each end is only filled when its city name appears in the flight city list,
                // which also supplies the code; until the background query finishes, both ends
                // stay empty.
                if (mFlightCities != null) {

                    for (Place city : mFlightCities) {
                        if (lastRoute.getEndCity().equals(city.getName())) {
                            hasEnd = true;
                            endCityCode = city.getCode();
                        }
                        if (firstRoute.getFromCity().equals(city.getName())) {
                            hasFrom = true;
                            fromCityCode = city.getCode();
                        }
                    }
                }
                if (hasEnd) {
                    route.setFromCity(lastRoute.getEndCity());
                    route.setFromCityCode(endCityCode);

                }
                if (hasFrom) {
                    route.setEndCity(firstRoute.getFromCity());
                    route.setEndCityCode(fromCityCode);
                }
                // The return route starts and ends on the last route's end date; the user can
                // change the dates in the row afterwards.
                route.setStartDate(lastRoute.getEndDate());
                route.setEndDate(lastRoute.getEndDate());
                route.setIsUpdate(true);
                mRoutes.add(route);
                mRouteAdapter.setData(mRoutes);
                mRouteAdapter.notifyDataSetChanged();
                break;
            case R.id.apply_add_travel:
                // Adds a blank route. Its empty tool code makes RouteListAdapter default it to the
                // first travel type when the row is drawn.
                route = new AddApplyParam.ApplyRoute();
                route.setIsUpdate(true);
                mRoutes.add(route);
                mRouteAdapter.setData(mRoutes);
                mRouteAdapter.notifyDataSetChanged();
                break;
            case R.id.apply_add_copy_passenger:
                // The chooser receives a copy of the current copy recipients, and whatever it
                // returns is appended in onActivityResult.
                List<Passenger> nowCopyPasses = new ArrayList<>(mCopyPasses);
                Intent copyPassIntent = new Intent(this, ChoosePassengerActivity.class);
                copyPassIntent.putExtra("EXTRA_TRAVEL_TYPE", 5);
                copyPassIntent.putExtra("EXTRA_SELECTED_PASSENGER_BEFORE", (ArrayList<Passenger>) nowCopyPasses);
                copyPassIntent.putExtra("is_add_copy", true);
                startActivityForResult(copyPassIntent, REQUEST_ADD_COPY_PASSENGERS);
                break;
            case R.id.apply_add_passenger:
                boolean update = false;
                // When editing, travellers can only change if every route in the application is
                // still updatable; a single route that already incurred costs blocks the chooser.
                if (mDetail != null) {
                    update = true;
                    for (AddApplyParam.ApplyRoute r : mDetail.getTripList()) {
                        if (!r.isUpdate()) {
                            update = false;
                        }
                    }
                    if (!update) {
                        showToast("行程已发生费用，不能编辑出行人");
                        return;
                    }
                }
                List<Passenger> nowPass = new ArrayList<>(mPassengers);
                Intent passIntent = new Intent(this, ChoosePassengerActivity.class);
                passIntent.putExtra("EXTRA_TRAVEL_TYPE", 5);
                passIntent.putExtra("EXTRA_SELECTED_PASSENGER_BEFORE", (ArrayList<Passenger>) nowPass);
                startActivityForResult(passIntent, REQUEST_ADD_MULTIPLE_PASSENGERS);
                break;
            case R.id.apply_reset_btn:
                resetUi();
                break;
            case R.id.apply_temp_btn:
                // The temporary save goes through commitApply with temp set, so it needs the same
                // complete form as a submit; it adds the TEMP status.
                new AlertDialog.Builder(this)
                        .setMessage("确定暂存出差申请吗")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                commitApply(true);
                            }
                        }).setNegativeButton("继续编辑", null)
                        .create()
                        .show();
                break;
            case R.id.apply_btn:
                new AlertDialog.Builder(this)
                        .setMessage("确定提交出差申请吗")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                commitApply(false);
                            }
                        }).setNegativeButton("继续编辑", null)
                        .create()
                        .show();
                break;
        }
    }

    /**
     * Empties the input fields and all three lists. The route list is left empty, so a route must
     * be added before the form can be saved.
     */
    private void resetUi() {
        daysEdt.setText("");
        reasonEdt.setText("");
        estimatePrice.setText("");
        mRoutes.clear();
        mRouteAdapter.notifyDataSetChanged();
        // Existing row views are also removed from the list containers, beside the adapter
        // refresh.
        mTravelLv.removeAllViews();
        mPassengers.clear();
        mPassengerAdapter.notifyDataSetChanged();
        mPassengerLv.removeAllViews();
        mCopyPasses.clear();
        mCopyPassAdapter.notifyDataSetChanged();
        mCopyLv.removeAllViews();
        daysEdt.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; for city requests, mPos and the saved row text
        // views tell which route and row to update.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_FOR_FROM_CITY) {
                Serializable ser1 = data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
                Serializable ser2 = data.getSerializableExtra("EXTRA_CITY_CHOSEN2");
                // The city chooser can return a pair of places; when both are present they set
                // departure and arrival together, whichever field opened the chooser.
                if (ser1 != null && ser2 != null) {
                    Place city1 = (Place) ser1;
                    mCurrentDepartTextView.setText(city1.getName());
                    // Both the code and the name are stored on the route, because the route's
                    // empty check and the server request use the route object, not the row's text.
                    mRoutes.get(mPos).setFromCityCode(city1.getCode());
                    mRoutes.get(mPos).setFromCity(city1.getName());
                    Place city2 = (Place) ser2;
                    mCurrentArriveTextView.setText(city2.getName());
                    mRoutes.get(mPos).setEndCityCode(city2.getCode());
                    mRoutes.get(mPos).setEndCity(city2.getName());
                } else if (requestCode == REQUEST_FOR_FROM_CITY) {
                    Place city1 = (Place) ser1;
                    mCurrentDepartTextView.setText(city1.getName());
                    mRoutes.get(mPos).setFromCityCode(city1.getCode());
                    mRoutes.get(mPos).setFromCity(city1.getName());
                }

            }
            if (requestCode == REQUEST_FOR_TO_CITY) {
                Serializable ser1 = data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
                Serializable ser2 = data.getSerializableExtra("EXTRA_CITY_CHOSEN2");
                if (ser1 != null && ser2 != null) {
                    Place city1 = (Place) ser1;
                    mCurrentDepartTextView.setText(city1.getName());
                    mRoutes.get(mPos).setFromCityCode(city1.getCode());
                    mRoutes.get(mPos).setFromCity(city1.getName());
                    Place city2 = (Place) ser2;
                    mCurrentArriveTextView.setText(city2.getName());
                    mRoutes.get(mPos).setEndCityCode(city2.getCode());
                    mRoutes.get(mPos).setEndCity(city2.getName());
                } else if (requestCode == REQUEST_FOR_TO_CITY) {
                    Place city1 = (Place) ser1;
                    mCurrentArriveTextView.setText(city1.getName());
                    mRoutes.get(mPos).setEndCityCode(city1.getCode());
                    mRoutes.get(mPos).setEndCity(city1.getName());
                }
            }
            if (requestCode == REQUEST_ADD_MULTIPLE_PASSENGERS) {
                final List<Passenger> passengers = (List<Passenger>)data.getSerializableExtra("EXTRA_SELECTED_PASSENGER");
                if (passengers != null && passengers.size() > 0) {
                    // Chosen travellers are appended to the existing ones; this step does not
                    // remove duplicates.
                    mPassengers.addAll(passengers);
                    mPassengerAdapter.setData(mPassengers);
                    mPassengerAdapter.notifyDataSetChanged();
                    // Approvers and automatic copy recipients depend on the traveller set, so they
                    // are fetched again.
                    getApprovals();
                }
            }
            if (requestCode == REQUEST_ADD_COPY_PASSENGERS) {
                final List<Passenger> passengers = (List<Passenger>)data.getSerializableExtra("EXTRA_SELECTED_PASSENGER");
                if (passengers != null && passengers.size() > 0) {
                    mCopyPasses.addAll(passengers);
                    mCopyPassAdapter.setData(mCopyPasses);
                    mCopyPassAdapter.notifyDataSetChanged();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads an application's lists into the shared fields. Routes and travellers replace the
     * current lists, so initView must bind the adapters afterwards. Travellers are converted from
     * the ApplyTraveller form.
     */
    private void initCacheData(ApplyDetailResponse.ApplyDetail detail) {
        mRoutes = detail.getTripList();
        mPassengers = travel2Pass(detail.getEmpList());
        // Copy recipients are appended, not replaced: first the current automatic recipients, then
        // the application's stored copy list.
        if (detail.getCcEmpsUser() != null) {
            mCopyPasses.addAll(mCCEmpsUsers);
            mCopyPasses.addAll(travel2Pass(detail.getCcEmpsUser()));
        }
    }

    /**
     * Writes an application's scalar values into the form views. It needs initView to have looked
     * up the views, and it only stores the ids; initCostBelongs and initProject match them to
     * names later.
     */
    private void initCacheViews(ApplyDetailResponse.ApplyDetail detail) {
        reasonEdt.setText(TextUtils.isEmpty(detail.getRemark()) ? "" : detail.getRemark());
        // The day count is written as text. This goes through the days watcher, but the watcher
        // caps nothing while mEstiDays is 0.
        daysEdt.setText(detail.getTripDayNumber() + "");
        estimatePrice.setText(TextUtils.isEmpty(detail.getEstimatePrice()) ? "" : detail.getEstimatePrice());
        mNameTxv.setText("申请人: " + (TextUtils.isEmpty(detail.getTravellerName()) ? SmeCache.getLoginUser().getName() : detail.getTravellerName()));
        if (detail.getAssessorList() != null && !detail.getAssessorList().isEmpty()) {
            // Stored assessor names are joined with commas, and the trailing comma is removed. For
            // assessors X and Y this gives "X,Y".
            StringBuilder assess = new StringBuilder();
            for (AddApplyParam.ApplyAssessor asess : detail.getAssessorList()) {
                assess.append(asess.getAssessorName());
                assess.append(",");
            }
            assess.deleteCharAt(assess.length() - 1);
            approvalTxv.setText("审批人:" + assess);
        } else {
            // An application with no stored assessors gets its approvers from the server based on
            // the current travellers.
            getApprovals();
        }
        // The application's own creation time is preferred; today's date is shown only when it is
        // empty.
        mTimeTxv.setText("申请时间: " + (TextUtils.isEmpty(detail.getCreateTime()) ? applyDate : detail.getCreateTime()));
        applyProjectTxv.setText(detail.getApplyProjectName());
        if (!TextUtils.isEmpty(detail.getApplyProjectId())) {
            applyProjectId = detail.getApplyProjectId();
        }
        departsTxv.setText(detail.getDepName());
        if (!TextUtils.isEmpty(detail.getDepId())) {
            departmentId = detail.getDepId();
        }
        projectTxv.setText(detail.getProjectName());
        if (!TextUtils.isEmpty(detail.getProjectId())) {
            projectId = detail.getProjectId();
        }
    }

    /**
     * Fetches the people the logged-in user may apply for and uses that list to fill or narrow
     * mPassengers; success updates the adapter and refreshes approvers.
     */
    private void fillSelf() {
        FlightController.call(false, ClientService.SmeService.GET_APPLY_PASSENGER, new ControllerListener<GetApplyPassengerResponse>() {
            @Override
            public void succeed(GetApplyPassengerResponse response) {
                List<Passenger> passList = response.data.data;
                if (passList != null && passList.size() > 0) {
                    // In order mode, travellers that were prefilled from the cache are kept only
                    // if they appear in the returned list, and the user is not added.
                    if (mChooseApplyParam != null && mPassengers != null && !mPassengers.isEmpty()) {
                        // The index runs from the end so that removing an element does not shift
                        // the elements still to be checked.
                        for (int i = mPassengers.size() - 1; i >= 0; i--) {
                            // 只保留可申请的出行人
                            if (!passList.contains(mPassengers.get(i))) {
                                mPassengers.remove(i);
                            }
                        }
                        mPassengerAdapter.setData(mPassengers);
                        mPassengerAdapter.notifyDataSetChanged();
                        getApprovals();
                    } else {
                        // Otherwise the entry whose id equals the logged-in user is appended. Each
                        // match refreshes the adapter and approvers.
                        for (Passenger p : passList) {
                            if (SmeCache.getLoginUser().id.equals(p.id)) {
                                mPassengers.add(p);
                                mPassengerAdapter.setData(mPassengers);
                                mPassengerAdapter.notifyDataSetChanged();
                                getApprovals();
                            }
                        }
                    }
                }
            }

            @Override
            public void fail(int code, String error, GetApplyPassengerResponse response) {
                // Failures only dismiss the loading dialog, so the traveller list stays as it was.
                dismissLoadingDialog();
            }

            @Override
            public void occurException(Exception e) {
                dismissLoadingDialog();
            }
        }, SmeCache.getLoginUser().id);
    }

    /**
     * Builds the same request fields as commitApply, but skips all checks, status and OA code, and
     * posts them as a draft through CACHE_APPLY. The result is ignored, so a failed save is
     * retried on the next tick.
     */
    private void cacheData() {
        AddApplyParam param = new AddApplyParam();
        param.setRemark(reasonEdt.getText().toString());
        param.setEmployeeId(SmeCache.getLoginUser().id);
        param.setStartDate(applyDate);
        param.setApplyProjectId(applyProjectId);
        param.setApplyProjectName(applyProjectTxv.getText().toString());
        param.setDepId(departmentId);
        param.setDepName(departsTxv.getText().toString());
        param.setProjectId(projectId);
        param.setProjectName(projectTxv.getText().toString());
        param.setTripDayNumber(daysEdt.getText().toString());
        param.setEstimatePrice(estimatePrice.getText().toString());
        param.setTripList(mRoutes);
        param.setEmpList(pass2Travel(mPassengers));
        param.setCcEmpsUser(pass2Travel(mCopyPasses));
        FlightController.call(false, ClientService.SmeService.CACHE_APPLY, new ControllerListener() {
            @Override
            public void succeed(Response response) {

            }

            @Override
            public void fail(int code, String error, Response response) {

            }

            @Override
            public void occurException(Exception e) {

            }
        }, param);
    }

    /**
     * Creates the three transport options in a fixed order. RouteListAdapter uses index 0 as the
     * default and compares the display names when the user picks an option.
     */
    private void initTravelType() {
        TravelType travelType = new TravelType();
        travelType.setTool("飞机");
        travelType.setToolCode("flight");

        mTravelTypes.add(travelType);
        travelType = new TravelType();
        travelType.setTool("火车/高铁");
        travelType.setToolCode("train");

        mTravelTypes.add(travelType);
        travelType = new TravelType();
        travelType.setTool("其它");
        travelType.setToolCode("other");
        mTravelTypes.add(travelType);
    }

    /**
     * Shows or hides the department and project rows according to the company settings, then loads
     * the option lists for both from the budget tag service.
     */
    private void getCostBelongs() {
        // These rows are hidden before the request. They stay hidden even when the request later
        // succeeds.
        if (!SmeCache.isTripOrderFeeChoose()) {
            findView(R.id.department_layout).setVisibility(View.GONE);
            findView(R.id.department_divider).setVisibility(View.GONE);
        }
        if (SmeCache.getCompany() == null || !SmeCache.getCompany().getCompanyConfig().isTripOrderFeeProjectChoose()) {
            findView(R.id.project_layout).setVisibility(View.GONE);
            findView(R.id.project_divider).setVisibility(View.GONE);
        }
        // Without a company there is no id to query with, so loading stops after the rows are
        // hidden.
        if (SmeCache.getCompany() == null) {
            return;
        }
        FlightController.call(false, ClientService.SmeService.queryBudgetOrderTagType, new ControllerListener<OrderTagTypeListResponse>() {
            @Override
            public void succeed(OrderTagTypeListResponse response) {
                // Each tag type in the response fills departments or projects. If several
                // non-department types exist, the last one wins for projects.
                for (OrderTagType type : response.getData().getData()) {
                    if (type.isDepartment()) {
                        departments = type.getSelectableValues();
                        // When no option has id 0, a shared-cost option is added at index 0, so
                        // that entry becomes the default for a new application.
                        boolean hasSelf = false;
                        for (OrderTagType tyg : departments) {
                            if (tyg.getId() == 0) {
                                hasSelf = true;
                            }
                        }
                        if (!hasSelf) {
                            OrderTagType owen = new OrderTagType();
                            owen.setName("各自承担成本");
                            owen.setActive(true);
                            owen.setIsDepartment(true);
                            departments.add(0, owen);
                        }
                    } else {
                        projects = type.getSelectableValues();
                    }
                }
                // Names are bound, and default ids chosen, only once the option lists exist. The
                // same method is also called when a draft arrives.
                initCostBelongs();
            }

            @Override
            public void fail(int code, String error, OrderTagTypeListResponse response) {

            }

            @Override
            public void occurException(Exception e) {

            }
        }, Integer.parseInt(SmeCache.getCompany().getId()));
    }

    /**
     * Fills the department and project labels and their choosers from the loaded lists; when a
     * list is empty, that part is skipped.
     */
    private void initCostBelongs() {
        if (SmeCache.getCompany().isTripOrderFeeChoose() && !departments.isEmpty()) {
            final List<String> names = new ArrayList<>();
            for (OrderTagType tag : departments) {
                names.add(tag.getName());
                // The label shows the option whose string id equals the stored id; when nothing
                // matches, the label keeps its current text.
                if (tag.getIdStr().equals(departmentId)) {
                    departsTxv.setText(tag.getName());
                }
            }
            // Defaults to the first option only for a new application with no id yet, so a draft
            // or edited application keeps its stored choice.
            if (mDetail == null && departmentId == null) {
                departsTxv.setText(names.get(0));
                departmentId = departments.get(0).getIdStr();
            }
            departsTxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The dialog uses the names list built above, which is in the same order as
                    // departments, so the chosen index maps straight to an option id.
                    DialogUtils.showSingleChoiceDialog(AddApplyActivity.this, "", names.toArray(new CharSequence[]{}), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((TextView) view).setText(names.get(which));
                            // The id is read by position, so the department list must not be
                            // replaced between building names and the user's choice.
                            departmentId = departments.get(which).getIdStr();
                            dialog.dismiss();
                        }
                    }, 0).show();
                }
            });
        }
        // The project part is gated on the company config flag and on a non-empty project list,
        // and is otherwise built the same way as the department part.
        if (SmeCache.getCompany().getCompanyConfig() != null && SmeCache.getCompany().getCompanyConfig().isTripOrderFeeProjectChoose() && !projects.isEmpty()) {
            final List<String> names = new ArrayList<>();
            for (OrderTagType tag : projects) {
                names.add(tag.getName());
                if (tag.getIdStr().equals(projectId)) {
                    projectTxv.setText(tag.getName());
                }
            }
            if (mDetail == null && projectId == null) {
                projectTxv.setText(names.get(0));
                projectId = projects.get(0).getIdStr();
            }
            projectTxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    DialogUtils.showSingleChoiceDialog(AddApplyActivity.this, "", names.toArray(new CharSequence[]{}), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((TextView) view).setText(names.get(which));
                            projectId = projects.get(which).getIdStr();
                            dialog.dismiss();
                        }
                    }, 0).show();
                }
            });
        }
    }
    /**
     * 订单项目
     */
    List<OrderTagType> mOrderTags = new ArrayList<>();

    /**
     * Loads the options for the applied project when the company allows choosing one; otherwise it
     * hides the applied-project row and its divider.
     */
    private void getProjectTags() {

        if (SmeCache.getCompany() != null && SmeCache.getCompany().getCompanyConfig().isOpenTripApplyChooseProject()) {
            FlightController.call(false, ClientService.SmeService.queryOrderTagType4Select, new ControllerListener<OrderTagTypeListResponse>() {
                @Override
                public void succeed(OrderTagTypeListResponse response) {
                    for (OrderTagType orderTagType : response.getData().getData()) {
                        if (!orderTagType.isDepartment()) {
                            // Only non-department tag types fill mOrderTags, and the last such
                            // type in the response wins.
                            mOrderTags = orderTagType.getSelectableValues();
                        }
                    }
                    initProject();
                }

                @Override
                public void fail(int i, String s, OrderTagTypeListResponse orderTagTypeListResponse) {

                }

                @Override
                public void occurException(Exception e) {

                }
            }, Integer.parseInt(SmeCache.getCompany().getId()));
        } else {
            findViewById(R.id.apply_project_layout).setVisibility(View.GONE);

            findViewById(R.id.apply_project_divider).setVisibility(View.GONE);

        }
    }

    /**
     * Binds the applied-project label and chooser to mOrderTags; when the list is null or empty,
     * nothing happens.
     */
    private void initProject() {
        if (mOrderTags != null && mOrderTags.size() > 0) {
            final List<String> names = new ArrayList<>();
            for (OrderTagType orderTagType : mOrderTags) {
                names.add(orderTagType.getName());
                // A stored id shows its tag's name; with no stored id and a new application, the
                // first tag becomes the default below.
                if (applyProjectId != null && applyProjectId.equals(orderTagType.getIdStr())) {
                    applyProjectTxv.setText(orderTagType.getName());
                }
            }
            if (mDetail == null && applyProjectId == null) {
                applyProjectTxv.setText(names.get(0));
                applyProjectId = mOrderTags.get(0).getIdStr();
            }
            applyProjectTxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    DialogUtils.showSingleChoiceDialog(AddApplyActivity.this, "", names.toArray(new CharSequence[names.size()]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The index is range-checked before use, so a dialog callback outside
                            // the names list leaves the choice unchanged.
                            if (which < 0 || which >= names.size()) {
                                return;
                            }
                            String text = names.get(which);
                            ((TextView) view).setText(text);
                            // Unlike the cost chooser, this one finds the id by matching names, so
                            // when two tags share a name the first one's id is used.
                            for (OrderTagType orderTagType : mOrderTags) {
                                if (text.equals(orderTagType.getName())) {
                                    applyProjectId = orderTagType.getIdStr();
                                    break;
                                }
                            }
                            dialog.dismiss();
                        }
                    }, 0).show();
                }
            });
        }
    }

    /**
     * Checks the form, stops autosave, and posts the application; temp marks a temporary save of
     * an edited application. A validation failure shows one toast and sends nothing.
     */
    private void commitApply(boolean temp) {
        AddApplyParam param = new AddApplyParam();
        // The checks run in order: reason, each route, travellers, estimated cost, days. Only the
        // first failing check is reported.
        if (TxtUtils.isEmpty(reasonEdt.getText().toString())) {
            showToast("出差事由不能为空");
            return;
        }
        for (AddApplyParam.ApplyRoute route : mRoutes) {
            if (route.hasEmpty()) {
                showToast("行程内容不能有空");
                return;
            }
        }
        if (mPassengers.isEmpty()) {
            showToast("出行人不能为空");
            return;
        }
        if (TxtUtils.isEmpty(estimatePrice.getText().toString())) {
            showToast("预估费用不能为空");
            return;
        }
        if (TxtUtils.isEmpty(daysEdt.getText().toString())) {
            showToast("出差总天数不能为空");
            return;
        }
        // The OA code and the TEMP status are only set when editing; for a new application the
        // temp flag has no effect on the request.
        if (mDetail != null) {
            param.setOaWipeCode(mDetail.getOaWipeCode());
            if (temp) {
                param.setStatus("TEMP");
            }
        }
        // Autosave stops before the request so that no draft upload overlaps the submit. It only
        // resumes when the submit fails.
        mHandler.removeMessages(0);
        param.setRemark(reasonEdt.getText().toString());
        param.setEmployeeId(SmeCache.getLoginUser().id);
        param.setStartDate(applyDate);
        param.setApplyProjectId(applyProjectId);
        param.setApplyProjectName(applyProjectTxv.getText().toString());
        param.setDepId(departmentId);
        param.setDepName(departsTxv.getText().toString());
        param.setProjectId(projectId);
        param.setProjectName(projectTxv.getText().toString());
        param.setTripDayNumber(daysEdt.getText().toString());
        param.setEstimatePrice(estimatePrice.getText().toString());
        // The route list is passed by reference. Travellers and copy recipients are converted by
        // pass2Travel, which leaves out the automatic copy recipients.
        param.setTripList(mRoutes);
        param.setEmpList(pass2Travel(mPassengers));
        param.setCcEmpsUser(pass2Travel(mCopyPasses));
        showLoadingDialog();
        FlightController.call(false, ClientService.SmeService.ADD_APPLY, new ControllerListener<AddApplyResponse>() {
            @Override
            public void succeed(AddApplyResponse response) {
                dismissLoadingDialog();
                // With PARAM_BACK_DIRECTLY set, the response data goes back to the caller and the
                // screen closes before the response code is checked.
                if (getIntent().getBooleanExtra(PARAM_BACK_DIRECTLY, false)) {
                    Intent result = getIntent();
                    result.putExtra(EXTRA_APPLY, response.getData());
                    setResult(RESULT_OK, result);
                    finish();
                    return;
                }
                // In order mode, a successful response caches the travellers for the next
                // application and returns the created order to the caller.
                if (mChooseApplyParam != null && response.getCode() == 0 && response.getData() != null) {
                    if (response != null && response.getData() != null) {
                        // 暂时缓存
                        SmeCache.setApplyPassengers(mPassengers);
                    }
                    showToast("提交成功，返回订单");
                    Intent result = getIntent();
                    result.putExtra(EXTRA_APPLY, response.getData().getBusinessTripOrder());
                    setResult(RESULT_OK, result);
                    finish();
                    return;
                }

                // Other callers get a dialog that cannot be cancelled and offers the application
                // list or the home screen. The list option finishes this screen explicitly, and
                // the home option relies on the intent flags.
                if (response.getCode() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddApplyActivity.this)
                            .setMessage((mDetail == null ? "订单提交成功" : "订单修改成功") + "，请选择跳转页面")
                            .setPositiveButton("申请单列表", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent listIntent = new Intent(AddApplyActivity.this, ApplyListActivity.class);
                                    // The flag pair clears the activities above an existing list
                                    // screen and brings it to the front, instead of stacking a new
                                    // one on top.
                                    listIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                    startActivity(listIntent);
                                    AddApplyActivity.this.finish();
                                }
                            }).setNegativeButton("应用首页", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent homeIntent = new Intent(AddApplyActivity.this, Main2Activity.class);
                                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(homeIntent);
                                }
                            });
                    builder.setCancelable(false);
                    builder.create().show();

                } else {
                    // When the server rejects the application, message 0 runs at once, which saves
                    // a draft and restarts the five-second autosave loop.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(0);
                    }
                    showToast(response.getMsg());
                }

            }

            @Override
            public void fail(int code, String error, AddApplyResponse response) {
                dismissLoadingDialog();
                showToast(error);
                // A transport failure or exception also shows the error and resumes autosave.
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void occurException(Exception e) {
                dismissLoadingDialog();
                showToast(e.getMessage());
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(0);
                }
            }
        }, param);
    }

    /**
     * Refreshes the approver label and the automatic copy recipients for the current travellers;
     * with no travellers it clears all copy recipients, including the ones the user added.
     */
    private void getApprovals() {
        List<String> passIds = new ArrayList<>();
        if (mPassengers.size() == 0) {
            approvalTxv.setText("审批人：");
            mCopyPasses.clear();
            mCopyPassAdapter.setData(mCopyPasses);
            mCopyPassAdapter.notifyDataSetChanged();
            return;
        }
        for (Passenger p : mPassengers) {
            passIds.add(p.id);
        }
        // The request carries the logged-in user's id and the ids of all current travellers.
        FlightController.call(false, ClientService.SmeService.GET_APPROVALS, new ControllerListener<GetApprovalsResponse>() {
            @Override
            public void succeed(GetApprovalsResponse response) {
                // Approver names are joined with an enumeration comma and the trailing one is
                // removed; an empty approver list leaves the label unchanged.
                if (response.getData().employeeDtoList != null && response.getData().employeeDtoList.size() > 0) {
                    StringBuilder approverNameBuilder = new StringBuilder();
                    for (GetApprovalsResponse.Approvals approvals : response.getData().employeeDtoList) {
                        approverNameBuilder.append(approvals.name);
                        approverNameBuilder.append("、");
                    }
                    approverNameBuilder.deleteCharAt(approverNameBuilder.length() - 1);
                    approvalTxv.setText("审批人：" + approverNameBuilder.toString());
                }

                // mCCEmpsUsers is rebuilt from scratch on every response. mCopyPasses drops the
                // previous automatic recipients and is then appended to. An id already present in
                // mCopyPasses is not added a second time.
                mCopyPasses.removeAll(mCCEmpsUsers);
                mCCEmpsUsers.clear();
                List<GetApprovalsResponse.Approvals> approvalses = response.getData().ccDtoList;
                if (approvalses != null && approvalses.size() > 0) {

                    for (GetApprovalsResponse.Approvals approvals : approvalses) {
                        // 添加到抄送人
                        Passenger p = new Passenger();
                        // Each automatic recipient becomes a Passenger holding only the fields the
                        // response provides.
                        p.id = approvals.id;
                        p.name = approvals.name;
                        p.mobile = approvals.mobile;
                        p.birthday = approvals.birthday;
                        p.departmentId = approvals.departmentId;
                        // The duplicate check compares ids, so a recipient the user already picked
                        // by hand is not listed twice.
                        boolean has = false;
                        if (mCopyPasses.size() > 0) {
                            for (Passenger cc : mCopyPasses) {
                                if (cc.id.equals(approvals.id)) {
                                    has = true;
                                }
                            }
                        }
                        if (!has) {
                            mCopyPasses.add(p);
                        }
                        // Every automatic recipient is recorded, even when it was not appended,
                        // because the copy adapter and pass2Travel test membership in this list.
                        mCCEmpsUsers.add(p);

                    }
                }

                // The adapter is refreshed after each response so that the delete buttons follow
                // the new set of automatic recipients.
                mCopyPassAdapter.setData(mCopyPasses);
                mCopyPassAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(int code, String error, GetApprovalsResponse response) {
                showToast(error);
            }

            @Override
            public void occurException(Exception e) {

            }
        }, SmeCache.getLoginUser().id, passIds);
    }

    /**
     * Converts Passenger entries into request travellers, skipping any entry contained in
     * mCCEmpsUsers. It is used for both the traveller list and the copy list.
     */
    private ArrayList<AddApplyParam.ApplyTraveller> pass2Travel(List<Passenger> passengers) {
        ArrayList<AddApplyParam.ApplyTraveller> travellers = new ArrayList<>();
        for (Passenger p : passengers) {
            if (mCCEmpsUsers.contains(p)) {
                continue;

            }
            AddApplyParam.ApplyTraveller traveller = new AddApplyParam.ApplyTraveller();
            traveller.setTravellerName(p.name);
            // The mobile number goes into the traveller code field; travel2Pass reads it back the
            // same way.
            traveller.setTraveller_code(p.mobile);
            traveller.setEmployeeId(p.id);
            traveller.setDepId(p.departmentId);
            traveller.setDepName(p.deptName);
            travellers.add(traveller);
        }
        return travellers;
    }

    /**
     * Inverse of pass2Travel for loading stored applications; every traveller is converted, with
     * no filtering.
     */
    private ArrayList<Passenger> travel2Pass(List<AddApplyParam.ApplyTraveller> travellers) {
        ArrayList<Passenger> passengers = new ArrayList<>();
        for (AddApplyParam.ApplyTraveller apply : travellers) {
            Passenger passenger = new Passenger();
            passenger.name = apply.getTravellerName();
            passenger.mobile = apply.getTraveller_code();
            passenger.id = apply.getEmployeeId();
            passenger.departmentId = apply.getDepId();
            passenger.deptName = apply.getDepName();
            passengers.add(passenger);
        }
        return passengers;
    }

    /**
     * 按所有行程的最早开始日期与最晚结束日期计算出差天数
     */
    private int estimateDays() {
        // Two reused calendars hold each route's dates, and the running minimum and maximum are
        // stored as clones so that later routes do not overwrite them.
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // Route dates use the same yyyy-MM-dd pattern that the date pickers write.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar earliestStart = null;
        Calendar latestEnd = null;
        for (AddApplyParam.ApplyRoute route : mRoutes) {
            Date startDate = null;
            Date endDate;
            try {
                startDate = sdf.parse(route.getStartDate());
                endDate = sdf.parse(route.getEndDate());
            } catch (ParseException e) {
                e.printStackTrace();
                endDate = null;
            }
            start.setTime(startDate);
            end.setTime(endDate);
            // The first route seeds both bounds; each later route can only pull the start earlier
            // or push the end later.
            if (earliestStart == null) {
                earliestStart = (Calendar) start.clone();
                latestEnd = (Calendar) end.clone();
            }
            // Example: if one route spans the 3rd to the 5th and another the 4th to the 8th, the
            // span becomes the 3rd to the 8th.
            if (start.before(earliestStart)) {
                earliestStart = (Calendar) start.clone();
            }
            if (end.after(latestEnd)) {
                latestEnd = (Calendar) end.clone();
            }
        }
        // The estimate is the number of entries that getDaysBetween returns for the earliest start
        // and the latest end.
        return TaxiForPlaneActivity.getDaysBetween(earliestStart, latestEnd).size();
    }


    /**
     * Draws traveller rows, each with a delete action that edits mPassengers directly.
     */
    private class PassengerAdapter extends BaseListAdapter<Passenger> {
        private PassengerAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.apply_passenger_list_item, null);
            }
            // The holder is cached in the view tag, so recycled rows skip the view lookups.
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.mPassNameTxv = (TextView) convertView.findViewById(R.id.passenger_name);
                viewHolder.mPhoneTxv = (TextView) convertView.findViewById(R.id.passenger_phone);
                viewHolder.mDepNameTxv = (TextView) convertView.findViewById(R.id.passenger_department);
                viewHolder.mDeleteText = (TextView) convertView.findViewById(R.id.delete_text);
                convertView.setTag(viewHolder);
            }

            Passenger passenger = getItem(position);
            viewHolder.mPassNameTxv.setText(passenger.name);
            viewHolder.mPhoneTxv.setText(passenger.mobile);
            viewHolder.mDepNameTxv.setText(passenger.deptName);
            // The delete listener captures this row's position; the list rebinds after each
            // change, so positions stay current.
            viewHolder.mDeleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDetail != null) {
                        boolean update = true;
                        for (AddApplyParam.ApplyRoute r : mDetail.getTripList()) {
                            if (!r.isUpdate()) {
                                update = false;
                            }
                        }
                        if (!update) {
                            showToast("行程已发生费用，不能编辑出行人");
                            return;
                        }
                    }
                    // Removing a traveller is followed by an approver refresh, which also updates
                    // the automatic copy recipients.
                    mPassengers.remove(position);
                    mPassengerAdapter.setData(mPassengers);
                    mPassengerAdapter.notifyDataSetChanged();
                    getApprovals();
                }
            });

            return convertView;
        }

        private class ViewHolder {
            TextView mPassNameTxv;
            TextView mPhoneTxv;
            TextView mDepNameTxv;
            TextView mDeleteText;
        }
    }

    /**
     * Draws copy-recipient rows, letting the user delete only the recipients they added.
     */
    private class CopyPassAdapter extends BaseListAdapter<Passenger> {
        private CopyPassAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.apply_passenger_list_item, null);
            }
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.mPassNameTxv = (TextView) convertView.findViewById(R.id.passenger_name);
                viewHolder.mPhoneTxv = (TextView) convertView.findViewById(R.id.passenger_phone);
                viewHolder.mDepNameTxv = (TextView) convertView.findViewById(R.id.passenger_department);
                viewHolder.mDeleteText = (TextView) convertView.findViewById(R.id.delete_text);
                convertView.setTag(viewHolder);
            }

            Passenger passenger = getItem(position);
            viewHolder.mPassNameTxv.setText(passenger.name);
            viewHolder.mPhoneTxv.setText(passenger.mobile);
            viewHolder.mDepNameTxv.setText(passenger.deptName);
            // Automatic recipients, found through mCCEmpsUsers, have their delete action hidden;
            // they change only when getApprovals runs again.
            if (mCCEmpsUsers.contains(passenger)) {
                viewHolder.mDeleteText.setVisibility(View.GONE);
            } else {
                viewHolder.mDeleteText.setVisibility(View.VISIBLE);
                viewHolder.mDeleteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting removes the entry at the bound position from mCopyPasses.
                        mCopyPasses.remove(position);
                        mCopyPassAdapter.setData(mCopyPasses);
                        mCopyPassAdapter.notifyDataSetChanged();
                    }
                });
            }

            return convertView;
        }

        private class ViewHolder {
            TextView mPassNameTxv;
            TextView mPhoneTxv;
            TextView mDepNameTxv;
            TextView mDeleteText;
        }
    }

    /**
     * Draws one editable row per route and writes the user's input straight into the ApplyRoute
     * objects in mRoutes.
     */
    private class RouteListAdapter extends BaseListAdapter<AddApplyParam.ApplyRoute> {

        private RouteListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.apply_route_item, null);
            }
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.mRouteTitle = (TextView) convertView.findViewById(R.id.trip_banner);
                viewHolder.mDelete = (TextView) convertView.findViewById(R.id.delete);
                viewHolder.mTravelTypeTxv = (EditText) convertView.findViewById(R.id.travel_type_txv);
                viewHolder.mDepart = (EditText) convertView.findViewById(R.id.depart);
                viewHolder.mArrive = (EditText) convertView.findViewById(R.id.arrive);
                viewHolder.mStartTime = (TextView) convertView.findViewById(R.id.start_time);
                viewHolder.mEndTime = (TextView) convertView.findViewById(R.id.end_time);
                viewHolder.remarkEdt = (EditText) convertView.findViewById(R.id.remark_edit);
                convertView.setTag(viewHolder);
            }
            final AddApplyParam.ApplyRoute route = getItem(position);
            // Watchers from the row's previous binding are detached first, so that setting this
            // route's text does not write into another route. New watchers are attached after the
            // text is set.
            viewHolder.mDepart.removeTextChangedListener(viewHolder.departWatcher);
            viewHolder.mArrive.removeTextChangedListener(viewHolder.arriveWatcher);
            viewHolder.remarkEdt.removeTextChangedListener(viewHolder.remarkWatcher);
            // In edit mode, a route that is not updatable gets a grey background and a title
            // saying it has departed and cannot be edited.
            if (mDetail != null && !route.isUpdate()) {
                convertView.setBackgroundColor(getResources().getColor(R.color.very_light_gray_color));
                viewHolder.mRouteTitle.setText("行程" + (position + 1) + "(行程已出发不可编辑)");
            } else {
                convertView.setBackgroundColor(getResources().getColor(R.color.white_color));
                viewHolder.mRouteTitle.setText("行程" + (position + 1));
            }
            // The delete action is hidden while there is only one route, because the form needs at
            // least one route.
            if (getCount() == 1) {
                viewHolder.mDelete.setVisibility(View.GONE);
            } else {
                viewHolder.mDelete.setVisibility(View.VISIBLE);
            }
            final TextView currentDepartTextView = viewHolder.mDepart;
            final TextView currentArriveTextView = viewHolder.mArrive;
            final TextView currentStartTimeTextView = viewHolder.mStartTime;
            final TextView currentEndTimeTextView = viewHolder.mEndTime;
            // A locked route gets no new delete listener; a deletion asks for confirmation and
            // then removes the route at this position.
            if (mDetail == null || route.isUpdate()) {
                viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mRoutes.size() == 1) {
                            Toast.makeText(AddApplyActivity.this, "至少需要一个行程", Toast.LENGTH_SHORT).show();
                        } else {

                            new AlertDialog.Builder(AddApplyActivity.this)
                                    .setMessage("是否删除当前行程？")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            mRoutes.remove(position);
                                            mRouteAdapter.setData(mRoutes);
                                            mRouteAdapter.notifyDataSetChanged();
                                        }
                                    }).create().show();
                        }
                    }
                });
            }
            TextView selectedText = viewHolder.mTravelTypeTxv;
            // A route with no tool code is given the first travel type, flight, here.
            if (TextUtils.isEmpty(route.getToolCode())) {
                route.setToolCode(mTravelTypes.get(0).getToolCode());
                route.setTool(mTravelTypes.get(0).getTool());
            }
            // The choice list shows the display names in mTravelTypes order, and each pick is
            // mapped back by matching names.
            final List<String> names = new ArrayList<>(0);
            for (TravelType t : mTravelTypes) {
                names.add(t.getTool());
            }
            selectedText.setText(TextUtils.isEmpty(route.getTool()) ? "" : route.getTool());
            if (!TextUtils.isEmpty(route.getFromCity())) {
                viewHolder.mDepart.setText(route.getFromCity());
            }
            if (!TextUtils.isEmpty(route.getEndCity())) {
                viewHolder.mArrive.setText(route.getEndCity());
            }
            // The transport field is not focusable, so taps open the chooser instead of the
            // keyboard; locked routes get a listener that does nothing.
            selectedText.setFocusable(false);
            if (mDetail != null && !route.isUpdate()) {
                selectedText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                selectedText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Picking a transport updates the route, re-checks its cities against the
                        // list for that mode, and for other also asks for a custom name.
                        DialogUtils.showSingleChoiceDialog(AddApplyActivity.this, "", names.toArray(new CharSequence[names.size()]), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which < 0 || which >= names.size()) {
                                    return;
                                }
                                String text = names.get(which);
                                ((TextView) view).setText(text);
                                // Tool and code are copied from the option whose name matches the
                                // chosen text.
                                for (TravelType type : mTravelTypes) {
                                    if (text.equals(type.getTool())) {
                                        mRoutes.get(position).setTool(type.getTool());
                                        mRoutes.get(position).setToolCode(type.getToolCode());
                                    }
                                }
                                // The names are read before the loop because the loop may rewrite
                                // them on the route.
                                String fromCity = mRoutes.get(position).getFromCity();
                                String endCity = mRoutes.get(position).getEndCity();
                                // For flight, each city is kept only if its name is in the flight
                                // list, which also provides the code; otherwise both are cleared.
                                // Example: changing a route to flight when its arrival city is not
                                // in the list clears the arrival.
                                if ("flight".equals(mRoutes.get(position).getToolCode())) {
                                    boolean hasFrom = false;
                                    boolean hasEnd = false;
                                    for (Place city : mFlightCities != null ? mFlightCities : new ArrayList<Place>()) {

                                        if (fromCity != null && fromCity.equals(city.getName())) {
                                            mRoutes.get(position).setFromCity(city.getName());
                                            mRoutes.get(position).setFromCityCode(city.getCode());
                                            hasFrom = true;
                                        }
                                        if (endCity != null && endCity.equals(city.getName())) {
                                            mRoutes.get(position).setEndCity(city.getName());
                                            mRoutes.get(position).setEndCityCode(city.getCode());
                                            hasEnd = true;
                                        }

                                    }
                                    // Clearing an unmatched city makes the route fail its empty
                                    // check until the user picks a city again.
                                    if (!hasFrom) {
                                        mRoutes.get(position).setFromCity(null);
                                        mRoutes.get(position).setFromCityCode(null);
                                    }
                                    if (!hasEnd) {
                                        mRoutes.get(position).setEndCity(null);
                                        mRoutes.get(position).setEndCityCode(null);
                                    }
                                } else if ("train".equals(mRoutes.get(position).getToolCode())) {
                                    boolean hasFrom = false;
                                    boolean hasEnd = false;
                                    for (Place city : mTrainCities != null ? mTrainCities : new ArrayList<Place>()) {
                                        if (fromCity != null && fromCity.equals(city.getName())) {
                                            mRoutes.get(position).setFromCity(fromCity);
                                            mRoutes.get(position).setFromCityCode(city.getCode());
                                            hasFrom = true;
                                        }
                                        if (endCity != null && endCity.equals(city.getName())) {
                                            mRoutes.get(position).setEndCity(city.getName());
                                            mRoutes.get(position).setEndCityCode(city.getCode());
                                            hasEnd = true;
                                        }
                                    }
                                    if (!hasFrom) {
                                        mRoutes.get(position).setFromCity(null);
                                        mRoutes.get(position).setFromCityCode(null);
                                    }
                                    if (!hasEnd) {
                                        mRoutes.get(position).setEndCity(null);
                                        mRoutes.get(position).setEndCityCode(null);
                                    }
                                }
                                dialog.dismiss();
                                // Choosing other opens a text prompt for a custom transport name;
                                // the route's tool code stays other.
                                if ("其它".equals(text)) {
                                    final EditText edt = new EditText(AddApplyActivity.this);
                                    new AlertDialog.Builder(AddApplyActivity.this)
                                            .setMessage("请输入交通工具")
                                            .setView(edt)
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    String str = edt.getText().toString();
                                                    if (!TextUtils.isEmpty(str)) {
                                                        for (TravelType type : mTravelTypes) {
                                                            if (!"其它".equals(type.getTool())) {
                                                                // The custom name is rejected if it equals a fixed
                                                                // option's name or either of the words 火车 or 高铁; the
                                                                // tool then falls back to the generic other label.
                                                                if (type.getTool().equals(str) || "火车".equals(str) || "高铁".equals(str)) {
                                                                    showToast("不能输入已有的交通工具");

                                                                    mRoutes.get(position).setTool("其它");
                                                                    RouteListAdapter.this.notifyDataSetChanged();
                                                                    return;
                                                                }
                                                            }
                                                        }

                                                        // An accepted custom name replaces only the display
                                                        // tool; the code stays other, so the row still
                                                        // allows typing cities.
                                                        mRoutes.get(position).setTool(str);
                                                        RouteListAdapter.this.notifyDataSetChanged();
                                                    }
                                                }
                                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Cancelling restores other only when the tool is
                                                    // null, and otherwise leaves the tool as it is.
                                                    if (mRoutes.get(position).getTool() == null) {
                                                        mRoutes.get(position).setToolCode("other");
                                                        mRoutes.get(position).setTool("其它");
                                                    }
                                                    RouteListAdapter.this.notifyDataSetChanged();

                                                }
                                            }).create().show();
                                }

                                // The list redraws right after the pick, so the row switches
                                // between typed and chooser-based city fields while the prompt is
                                // still open.
                                RouteListAdapter.this.notifyDataSetChanged();
                            }
                        }, 0).show();
                    }
                });
            }

            // A locked route's city fields cannot be focused and ignore taps.
            if (mDetail != null && !route.isUpdate()) {
                viewHolder.mDepart.setFocusable(false);
                viewHolder.mArrive.setFocusable(false);
                viewHolder.mDepart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                viewHolder.mArrive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            } else {
                // For other, cities are typed, and watchers copy each edit into the route. No city
                // code is set in this mode.
                if ("other".equals(route.getToolCode())) {
                    viewHolder.mDepart.setFocusable(true);
                    viewHolder.mDepart.setOnClickListener(null);
                    // The watcher is saved in the holder so that the row's next binding can detach
                    // it.
                    viewHolder.mDepart.addTextChangedListener(viewHolder.departWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            mRoutes.get(position).setFromCity(editable.toString());
                        }
                    });
                    viewHolder.mArrive.setFocusable(true);
                    viewHolder.mArrive.setOnClickListener(null);
                    viewHolder.mArrive.addTextChangedListener(viewHolder.arriveWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            mRoutes.get(position).setEndCity(editable.toString());
                        }
                    });
                } else {
                    // For flight and train, cities come from a chooser; tapping saves the row's
                    // position and text views for onActivityResult.
                    viewHolder.mDepart.setFocusable(false);
                    viewHolder.mDepart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPos = position;
                            if ("flight".equals(mRoutes.get(position).getToolCode())) {
                                // Flight routes open the chooser with mode 1 and other routes with
                                // mode 2; both use the departure request code, which
                                // onActivityResult handles.
                                ChooseCity2Activity.launchFor(AddApplyActivity.this, "出发城市", REQUEST_FOR_FROM_CITY, 1);
                                mCurrentDepartTextView = currentDepartTextView;
                                mCurrentArriveTextView = currentArriveTextView;
                            } else {
                                ChooseCity2Activity.launchFor(AddApplyActivity.this, "出发城市", REQUEST_FOR_FROM_CITY, 2);
                                mCurrentDepartTextView = currentDepartTextView;
                                mCurrentArriveTextView = currentArriveTextView;
                            }
                        }
                    });
                    viewHolder.mArrive.setFocusable(false);
                    viewHolder.mArrive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPos = position;
                            if ("flight".equals(mRoutes.get(position).getToolCode())) {
                                ChooseCity2Activity.launchFor(AddApplyActivity.this, "到达城市", REQUEST_FOR_TO_CITY, 1);
                                mCurrentDepartTextView = currentDepartTextView;
                                mCurrentArriveTextView = currentArriveTextView;
                            } else {
                                ChooseCity2Activity.launchFor(AddApplyActivity.this, "到达城市", REQUEST_FOR_TO_CITY, 2);
                                mCurrentDepartTextView = currentDepartTextView;
                                mCurrentArriveTextView = currentArriveTextView;
                            }
                        }
                    });
                }
            }
            // Dates are shown only when set, and the pickers write yyyy-MM-dd strings, the format
            // estimateDays parses.
            if (!TextUtils.isEmpty(route.getStartDate())) {
                viewHolder.mStartTime.setText(route.getStartDate());
            }
            viewHolder.mStartTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The start date is stored as picked, without comparing it to an existing end
                    // date.
                    DateWidgetDlg.createForApply(AddApplyActivity.this, new DateWidgetDlg.DateSelectDone() {
                        @Override
                        public void dateSelected(Calendar time) {
                            String date = DateFormatUtils.format(time, "yyyy-MM-dd");
                            currentStartTimeTextView.setText(date);
                            mRoutes.get(position).setStartDate(date);
                        }
                    }, false).show();
                }
            });
            if (!TextUtils.isEmpty(route.getEndDate())) {
                viewHolder.mEndTime.setText(route.getEndDate());
            }
            viewHolder.mEndTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DateWidgetDlg.createForApply(AddApplyActivity.this, new DateWidgetDlg.DateSelectDone() {
                        @Override
                        public void dateSelected(Calendar time) {
                            // An end date before the start date is replaced by the start date
                            // after a toast. The same day is accepted, since only a start strictly
                            // after the end is rejected.
                            String startData = mRoutes.get(position).getStartDate();
                            if (!TextUtils.isEmpty(startData)) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                try {
                                    Date st = sdf.parse(startData);
                                    if (st.after(time.getTime())) {
                                        showToast("结束时间必须晚于开始时间");
                                        currentEndTimeTextView.setText(startData);
                                        mRoutes.get(position).setEndDate(startData);
                                        return;
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            String date = DateFormatUtils.format(time, "yyyy-MM-dd");
                            currentEndTimeTextView.setText(date);
                            mRoutes.get(position).setEndDate(date);
                        }
                    }, false).show();
                }
            });
            // The remark is set before its watcher is attached, so binding does not write the text
            // back; every later edit updates the route's remark.
            if (!TextUtils.isEmpty(route.getRemark())) {
                viewHolder.remarkEdt.setText(route.getRemark());
            }
            viewHolder.remarkEdt.addTextChangedListener(viewHolder.remarkWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    mRoutes.get(position).setRemark(editable.toString());
                }
            });
            return convertView;
        }

        /**
         * Holds a route row's views and the three watchers attached during its last binding.
         */
        private class ViewHolder {
            TextView mRouteTitle;
            TextView mDelete;
            EditText mTravelTypeTxv;
            EditText mDepart;
            EditText mArrive;
            RelativeLayout startRoot;
            TextView mStartTime;
            RelativeLayout endRoot;
            TextView mEndTime;
            LinearLayout remarkRoot;
            EditText remarkEdt;
            /**
             * Stored watchers are removed at the start of the next binding so that a recycled row
             * stops updating its previous route.
             */
            TextWatcher departWatcher;
            TextWatcher arriveWatcher;
            TextWatcher remarkWatcher;
        }
    }

    /**
     * Value type holding a transport display name and code; mTravelTypes uses it to turn a chosen
     * name into the code stored on a route.
     */
    private class TravelType {
        private String tool;
        private String toolCode;

        /**
         * Used by equals to check that both objects accept the comparison, which keeps equality
         * symmetric if a subclass overrides it.
         */
        protected boolean canEqual(Object other) {
            return other instanceof TravelType;
        }

        /**
         * Equal when both tool and code match, with two nulls counting as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof TravelType)) return false;
            TravelType other = (TravelType) o;
            if (!other.canEqual(this)) return false;
            Object this$tool = this.getTool();
            Object other$tool = other.getTool();
            if (this$tool == null ? other$tool != null : !this$tool.equals(other$tool)) return false;
            Object this$toolCode = this.getToolCode();
            Object other$toolCode = other.getToolCode();
            if (this$toolCode == null ? other$toolCode != null : !this$toolCode.equals(other$toolCode)) return false;
            return true;
        }

        /**
         * Combines both fields with multiplier 59 and uses 43 for a null field, so equal objects
         * get equal hashes.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            Object $tool = this.getTool();
            result = result * PRIME + ($tool == null ? 43 : $tool.hashCode());
            Object $toolCode = this.getToolCode();
            result = result * PRIME + ($toolCode == null ? 43 : $toolCode.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "AddApplyActivity.TravelType(tool=" + this.getTool() + ", toolCode=" + this.getToolCode() + ")";
        }

        public String getTool() {
            return this.tool;
        }

        public String getToolCode() {
            return this.toolCode;
        }

        public void setTool(String tool) {
            this.tool = tool;
        }

        public void setToolCode(String toolCode) {
            this.toolCode = toolCode;
        }

        public TravelType() {
        }
    }

    /**
     * Loads flight cities and train stations off the main thread, and in order mode fills in the
     * first route's city codes.
     */
    private void queryFlightCities() {
        // The lists are assigned from the worker thread. Until it finishes, other code sees null
        // and uses an empty list or skips the match.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mFlightCities = DatabaseHelper.instance().getFlightCityDao()
                            .queryBuilder()
                            .orderByRaw("pinyin,name").query();
                    mTrainCities = DatabaseHelper.instance().getTrainStationDao()
                            .queryBuilder()
                            .orderByRaw("pinyin,name").query();
                    // The order's city names are matched against the list for its mode to fill the
                    // codes of the one route initData created; cities without a match get no code.
                    if (mChooseApplyParam != null) {
                        if ("TRAIN".equals(mChooseApplyParam.getOrderType())) {
                            // Both ends are checked against every station, so the departure and
                            // arrival codes are filled in the same pass.
                            for (Place train : mTrainCities) {
                                if (train.getName().equals(mChooseApplyParam.getFromCity())) {
                                    mRoutes.get(0).setFromCityCode(train.getCode());
                                }
                                if (train.getName().equals(mChooseApplyParam.getToCity())) {
                                    mRoutes.get(0).setEndCityCode(train.getCode());
                                }
                            }

                        } else if ("FLIGHT".equals(mChooseApplyParam.getOrderType())) {
                            for (Place flight : mFlightCities) {
                                if (flight.getName().equals(mChooseApplyParam.getFromCity())) {
                                    mRoutes.get(0).setFromCityCode(flight.getCode());
                                }
                                if (flight.getName().equals(mChooseApplyParam.getToCity())) {
                                    mRoutes.get(0).setEndCityCode(flight.getCode());
                                }
                            }
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
