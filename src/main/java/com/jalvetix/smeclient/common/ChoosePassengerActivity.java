/*
 * Lets the user pick passengers for a trip and hands them back through the launching intent when
 * the confirm button is pressed. Where rows come from depends on travelType: types 5 and 6 load
 * one full list in onResume, and other types page through a keyword search with pull-to-refresh
 * and load-more. handleResult filters each batch by certificate type and splits extra certificates
 * into their own rows. It also hides passengers chosen before and moves the login user into a
 * header row. The checkbox listeners, the header and onActivityResult add to selectedPassengers
 * under per-type caps. SmeCache carries the query list and edited-passenger state to and from
 * other screens.
 */
package com.jalvetix.smeclient.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.Employee;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.common.response.GetApplyPassengerResponse;
import com.jalvetix.common.response.GetPassengerResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.diao.DiaoListItem;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.util.Util;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * Paging state (mPageIndex, hasMore, mKeyWord) is shared by search, pull-to-refresh, load-more and
 * onResume, and each path that restarts a list sets mPageIndex to 1 and hasMore to true before
 * requesting.
 */
public class ChoosePassengerActivity extends BaseActivity {

    private PullToRefreshListView mPassengerListView;

    private PassengerListAdapter mPassengerListAdapter;

    private TextView mSelectedPassengerNumberText;

    /**
     * Key of the result extra: the confirm button stores selectedPassengers under it in the
     * launching intent.
     */
    public final static String EXTRA_SELECTED_PASSENGER = "EXTRA_SELECTED_PASSENGER";
    /**
     * Key of the input list of earlier picks; these rows show checked and disabled, are removed
     * from loaded batches, count toward the caps, and are forwarded to AddPassengerActivity.
     */
    public final static String EXTRA_SELECTED_PASSENGER_BEFORE = "EXTRA_SELECTED_PASSENGER_BEFORE";
    /**
     * Key under which QueryPassengerActivity returns one Passenger, read in onActivityResult.
     */
    public static final String EXTRA_PASSENGERS_QUERY_RESULT = "EXTRA_PASSENGERS_QUERY_RESULT";
    /**
     * Limit checked only at confirm; a missing extra reads as 0, which turns that check off.
     */
    public static final String EXTRA_MAX_NUMBER_OF_PASSENGER = "EXTRA_MAX_NUMBER_OF_PASSENGER_";

    /**
     * Read in onCreateOptionsMenu, defaulting to true, so the Add item is hidden only when a
     * caller passes false.
     */
    public final static String EXTRA_SHOW_MENU = "EXTRA.SHOW_MENU";

    /**
     * Compared at confirm with selectedPassengers.size() alone; zero means no limit there.
     */
    private int mMaxNumber;
    /**
     * Request code used to start QueryPassengerActivity and to match its result.
     */
    private static final int QUERY_PASSENGER = 1;
    /**
     * Set by handleResult when a loaded row matches the login user and is not an earlier pick.
     * Nothing in this class sets it back to null, so the header stays once it has been found.
     */
    private Passenger mLoginPassenger;

    /**
     * Cap used by every type 1 check, counting earlier picks plus current picks.
     */
    protected int maxPassengerCount = FLIGHT_MAX_PASSENGER;
    /**
     * Picks made on this screen, returned as the result. The login passenger is inserted at index
     * 0 and every other add appends.
     */
    protected Vector<Passenger> selectedPassengers = new Vector<Passenger>();
    /**
     * Filled once in onCreate from EXTRA_SELECTED_PASSENGER_BEFORE and only read afterwards.
     */
    private Vector<Passenger> mSelectedPassengersBefore = new Vector<Passenger>();

    /**
     * Set registered with SmeCache. handleResult puts the freshly loaded copy of an edited
     * passenger here when that passenger was an earlier pick.
     */
    private Set<Passenger> mUpdateSelectedPassengers = new HashSet<Passenger>();

    /**
     * Read from EXTRA_TRAVEL_TYPE (default 0). 5 and 6 select the one-shot loaders, 1, 2 and 4
     * select the pick limits, and handleResult filters by type.
     */
    private int travelType;
    //分页信息
    private int mPageIndex = 1;
    /**
     * Sent as the page size on every paged request; hasMore compares the server's totalSize
     * against it.
     */
    private static int PAGE_SIZE = 20;
    /**
     * Assigned only in getActionBarTitle, and only when no "title" extra is present; otherwise it
     * stays false. It chooses the dates of the type 6 request and is passed to
     * AddPassengerActivity.
     */
    private boolean mIsHotel;

    SearchView searchView;
    /**
     * Last submitted search text, reused by refresh, load-more and onResume; null after the box is
     * cleared.
     */
    private String mKeyWord;
    /**
     * When false, getPassengers returns without a request. Types 5 and 6 set it false after
     * loading, so load-more cannot page them.
     */
    private boolean hasMore = true;
    public final static int FLIGHT_MAX_PASSENGER = 9;
    public static final String CERTIFICATE_TYPE_IDENTITY_CARD = "IDENTITY_CARD";
    public static final String CERTIFICATE_TYPE_PASSPORT = "PASSPORT";
    public static final String CERTIFICATE_TYPE_OTHERS = "OTHERS";
    public static final String CERTIFICATE_TYPE_NO_CARD = "NONE";

    /**
     * Rows of the latest batch after earlier picks and the login user are removed; handed to
     * QueryPassengerActivity through SmeCache.
     */
    private List<Passenger> mPassengersForQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // travelType must be known before initView, which wires different listeners for types 5
        // and 6.
        this.travelType = this.getIntent().getIntExtra("EXTRA_TRAVEL_TYPE", 0);
        // Unchecked cast of the serializable extra; null or empty input leaves
        // mSelectedPassengersBefore empty.
        List<Passenger> alreadySelected = (List<Passenger>) this.getIntent().getSerializableExtra(EXTRA_SELECTED_PASSENGER_BEFORE);
        this.mMaxNumber = this.getIntent().getIntExtra(EXTRA_MAX_NUMBER_OF_PASSENGER, 0);

        if ((alreadySelected != null) && (!alreadySelected.isEmpty())) {
            // The cap counts the passengers passed in, as the checks below add them to those
            // picked here.
            mSelectedPassengersBefore.addAll(alreadySelected);
        }

        // Registers this screen's set with SmeCache and clears any edited passenger left in the
        // cache, so a stale edit does not trigger the update step in handleResult.
        SmeCache.setUpdateSelectedPassengers(mUpdateSelectedPassengers);
        SmeCache.setUpdatedPassenger(null);

        // Starts empty so the search focus listener can iterate it before any load completes.
        mPassengersForQuery = new ArrayList<Passenger>(0);

        initView();
    }

    @Override
    protected String getActionBarTitle() {
        // Title priority is the explicit "title" extra, then the hotel flag, then the copy flag,
        // then the default string resource.
        String barTitle = this.getIntent().getStringExtra("title");
        if (barTitle != null) {
            return barTitle;
        }
        mIsHotel = getIntent().getBooleanExtra("is_hotel", false);
        if (mIsHotel) {
            return "添加房客";
        }
        boolean addCopy = getIntent().getBooleanExtra("is_add_copy", false);
        if (addCopy) {
            return "添加抄送人";
        }
        return getString(R.string.Bartitle_addmore_passage);
    }

    /**
     * Shows only this screen's picks; earlier picks are not counted in the label.
     */
    private void updateSelectedPassengerCountText() {
        String desc = getString(R.string.selected_passenger_number_desc, "" + selectedPassengers.size());
        mSelectedPassengerNumberText.setText(desc);
    }

    private void initView() {
        setContentView(R.layout.common_choose_passenger);
        mPassengerListView = findView(R.id.passenger_list_view);
        // Pull-to-refresh is wired only for paged types; types 5 and 6 get no refresh listener.
        if(!(travelType == 5 || travelType == 6)){
            mPassengerListView.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    searchView.clearFocus();
                    if(travelType == 5 || travelType == 6){
                        mPassengerListView.onRefreshComplete();
                    }else{
                        mPageIndex = 1;
                        hasMore = true;
                        getPassengers(mKeyWord, mPageIndex);
                    }
                }
            });
        }

        // Load-more fetches only when mPageIndex is above 1, which happens after page 1 has loaded
        // rows, and only while hasMore holds.
        mPassengerListView.setonLoadListener(new PullToRefreshListView.OnLoadListener() {

            @Override
            public void onLoad() {
                if (travelType == 5 || travelType == 6) {
                    mPassengerListView.onRefreshComplete();
                }else {
                    if (mPageIndex > 1) {
                        if (hasMore) {
                            searchView.clearFocus();
                            getPassengers(mKeyWord, mPageIndex);
                        }
                    }
                }

            }

        });

        // The header holds the login user's row and stays hidden until handleResult finds that
        // user.
        LinearLayout header = (LinearLayout) getLayoutInflater().inflate(R.layout.passenger_listview_header, null);
        mPassengerListView.addHeaderView(header);
        View loginUserHeader = findViewById(R.id.passenger_header_container);
        loginUserHeader.setVisibility(View.GONE);

        mPassengerListAdapter = new PassengerListAdapter();
        mPassengerListView.setAdapter(mPassengerListAdapter);

        mSelectedPassengerNumberText = (TextView) findViewById(R.id.selected_passenger_number);
        // Starts the count label at zero before any pick is made.
        mSelectedPassengerNumberText.setText(getString(R.string.selected_passenger_number_desc, '0'));

        findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: mMaxNumber 3 with four picks shows the toast and keeps the screen open;
                // with mMaxNumber 0 any count passes.
                if (mMaxNumber > 0 && selectedPassengers.size() > mMaxNumber) {
                    Toast.makeText(getApplicationContext(), "所选乘客数超过上限", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The result is the launching intent with the picks added, so extras the caller
                // sent come back too; earlier picks are not added to the result list.
                getIntent().putExtra(EXTRA_SELECTED_PASSENGER, selectedPassengers);
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
        searchView = (SearchView) findViewById(R.id.passenger_sv);

        // For types 5 and 6 the search box does not filter in place: focusing it opens
        // QueryPassengerActivity with the cached rows.
        if(travelType == 5 || travelType == 6){
            searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if(selectedPassengers != null && selectedPassengers.size() > 0){
                            // Drops rows whose id and certificateType match a current pick, so the
                            // query screen cannot offer someone already picked.
                            Iterator<Passenger> it = mPassengersForQuery.iterator();
                            while (it.hasNext()){
                                Passenger p = it.next();
                                for (Passenger selected : selectedPassengers) {
                                    if(p.id.equals(selected.id) && p.certificateType.equals(selected.certificateType)){
                                        it.remove();
                                    }
                                }
                            }
                        }
                        Intent apply = new Intent(ChoosePassengerActivity.this, QueryPassengerActivity.class);
                        SmeCache.setPassengersForQuery(mPassengersForQuery);
                        startActivityForResult(apply, QUERY_PASSENGER);
                    }
                }
            });
        }else{
            // Paged types search on the server: submit loads page 1 for the query.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    mPageIndex = 1;
                    hasMore = true;
                    mKeyWord = query;
                    searchView.clearFocus();
                    getPassengers(query, mPageIndex);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Only an emptied box reloads, as an unfiltered page 1; typing text alone
                    // sends no request.
                    if (TextUtils.isEmpty(newText)) {
                        mPageIndex = 1;
                        hasMore = true;
                        mKeyWord = null;
                        searchView.clearFocus();
                        getPassengers(null, mPageIndex);
                    }

                    return true;
                }

            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs again after AddPassengerActivity closes, so each return reloads the list
        // and shows new passengers.
        if(travelType == 5){
            showLoadingDialog();
            FlightController.call(false, ClientService.SmeService.GET_APPLY_PASSENGER, new ControllerListener<GetApplyPassengerResponse>() {
                @Override
                public void succeed(GetApplyPassengerResponse response) {
                    // Blocks load-more; the whole list arrives in this one response.
                    hasMore = false;
                    handleResult(response.data.data);
                }

                @Override
                public void fail(int code, String message, GetApplyPassengerResponse response) {
                    dismissLoadingDialog();
                }

                @Override
                public void occurException(Exception e) {
                    dismissLoadingDialog();
                }
            }, SmeCache.getLoginUser().id);
        }else if(travelType == 6){
            showLoadingDialog();
            // Type 6 passes the business flag, wipe code, plan id and apply type. The hotel flag
            // picks check-in and check-out dates formatted as yyyy-MM-dd, otherwise the apply
            // start and end dates.
            FlightController.call(false, ClientService.SmeService.GET_APPLY_ORDER_PASSENGER, new ControllerListener<GetPassengerResponse>() {
                @Override
                public void succeed(GetPassengerResponse response) {
                    hasMore = false;
                    handleResult(response.data);
                }

                @Override
                public void fail(int code, String message, GetPassengerResponse response) {
                    dismissLoadingDialog();
                }

                @Override
                public void occurException(Exception e) {
                    dismissLoadingDialog();
                }
            }, SmeCache.isBusiness(), SmeCache.getOa_wipe_code(), SmeCache.getPlanId(), SmeCache.getApplyType(),
                    mIsHotel ? DateFormatUtils.format(SmeCache.getSelectCheckInDate(), "yyyy-MM-dd") : SmeCache.getApplyStartDate(),
                    mIsHotel ? DateFormatUtils.format(SmeCache.getSelectCheckOutDate(), "yyyy-MM-dd") : SmeCache.getApplyEndDate());
        }else{
            // Reloads from page 1 with the current keyword, as pull-to-refresh does.
            mPageIndex = 1;
            hasMore = true;
            getPassengers(mKeyWord, mPageIndex);
        }
    }

    private void getPassengers(String key, int pageNumber) {
        // A request made after the last page returns at once, before any loading dialog is shown.
        if(!hasMore){
            return;
        }
        showLoadingDialog();
        FlightController.call(false, ClientService.SmeService.GET_PASSENGER_BY_PAGE, new ControllerListener<GetPassengerResponse>() {

            @Override
            public void succeed(GetPassengerResponse response) {
                mPassengerListView.onRefreshComplete();
                // handleResult runs before mPageIndex++ so it still sees the page just loaded:
                // page 1 replaces the adapter data and later pages append.
                if (null != response.data && response.data.size() > 0) {
                    handleResult(response.data);
                    mPageIndex++;
                    // Compares the total with the page size, not with rows loaded so far. With
                    // totalSize 45, pages 1, 2 and 3 keep hasMore true, and the empty page 4 sets
                    // it false in the branch below.
                    hasMore = (response.data.get(0).totalSize > PAGE_SIZE);
                } else {
                    // An empty first page clears the list; an empty later page keeps the rows
                    // already shown.
                    if (mPageIndex == 1) {
                        mPassengerListAdapter.setData(new ArrayList<Passenger>());
                        mPassengerListAdapter.notifyDataSetChanged();
                    }
                    dismissLoadingDialog();
                    hasMore = false;
                }
            }

            @Override
            public void fail(int code, String message, GetPassengerResponse response) {
                mPassengerListView.onRefreshComplete();
                dismissLoadingDialog();
            }

            @Override
            public void occurException(Exception e) {
                mPassengerListView.onRefreshComplete();
                dismissLoadingDialog();
            }
        }, SmeCache.isBusiness(), key, pageNumber, PAGE_SIZE);
    }

    private void handleResult(List<Passenger> data) {
        List<Passenger> filterList = new ArrayList<Passenger>();

        // Type rules: 2 and 3 drop only rows whose certificate is "NONE", while 1, 5 and 6 keep
        // rows with a non-empty certificateType. Type 4 keeps every row, and other values add no
        // primary row.
        for (Passenger item : data) {
            if(travelType == 2 || travelType == 3){
                if (CERTIFICATE_TYPE_NO_CARD.equals(item.certificateType)) {
                    continue;
                }
                filterList.add(item);
            }

            if(travelType == 1 ){
                if(!TextUtils.isEmpty(item.certificateType)){
                    filterList.add(item);
                }
            }

            if(travelType == 5 || travelType == 6){
                if(!TextUtils.isEmpty(item.certificateType)){
                    filterList.add(item);
                }
            }

            if(travelType == 4){
                filterList.add(item);
            }

            // Each certificate whose type differs from the primary one becomes its own row,
            // whatever the type filter did. For example, a primary IDENTITY_CARD holder with
            // IDENTITY_CARD and PASSPORT entries yields two rows.
            for (Passenger.Certificate certificate : item.certificates) {
                if(!certificate.type.equals(item.certificateType)){
                    Passenger p = new Passenger();
                    p.id = item.id;
                    p.birthday = item.birthday;
                    p.canOrderFor = item.canOrderFor;
                    p.certificateCode = certificate.code;
                    p.certificateType = certificate.type;
                    p.name = item.name;
                    p.mobile = item.mobile;
                    p.gender = item.gender;
                    p.needInsurance = item.needInsurance;
                    p.passengerBirthday = item.passengerBirthday;
                    p.passengerNeedAddToContacts = item.passengerNeedAddToContacts;
                    p.namePinyin = item.namePinyin;
                    p.sourceType = item.sourceType;
                    p.type = item.type;
                    p.deptName = item.deptName;
                    p.departmentId = item.departmentId;
                    filterList.add(p);
                }
            }
        }
        // Snapshot taken before earlier picks and the login user are removed, so the
        // edited-passenger lookup below can still find them.
        List<Passenger> originList = new ArrayList<Passenger>(filterList);
        if (!filterList.isEmpty()) {
            // Earlier picks are removed by Passenger equality, so they never appear as rows.
            filterList.removeAll(mSelectedPassengersBefore);
            // Only the first matching row moves to the header. The break right after remove is
            // also needed because continuing the for-each after a removal would throw
            // ConcurrentModificationException.
            for (Passenger passenger : filterList) {
                if (passenger.isSamePassenger(SmeCache.getLoginUser())
                        && (!mSelectedPassengersBefore.contains(passenger))) {
                    mLoginPassenger = passenger;
                    filterList.remove(passenger);
                    break;
                }
            }
            // Holds only this batch, so in paged mode the query screen sees the latest page rather
            // than every loaded page.
            mPassengersForQuery.clear();
            mPassengersForQuery.addAll(filterList);
            if (mLoginPassenger == null) {
                findViewById(R.id.passenger_header_container).setVisibility(View.GONE);
            } else {
                displayLoginUser();
            }
        }

        // An empty filtered batch leaves the adapter unchanged, even on page 1.
        if (!filterList.isEmpty()) {
            if (mPageIndex == 1) {
                mPassengerListAdapter.setData(filterList);
            } else {
                mPassengerListAdapter.addData(filterList);
            }
            mPassengerListAdapter.notifyDataSetChanged();
        }

        if (SmeCache.getUpdatedPassenger() != null) {
            Passenger changedOne = SmeCache.getUpdatedPassenger();
            // Finds the first row with the edited passenger's id; index ends equal to
            // originList.size() when none matches.
            int index = 0;
            for (Passenger origin : originList) {
                if (changedOne.id.equals(origin.id)) {
                    break;
                }
                index++;
            }
            // the updated passenger may not be part of this result
            if (index < originList.size()) {
                Passenger changed = originList.get(index);
                if (mSelectedPassengersBefore.contains(changed)) {
                    // HashSet.add keeps an existing equal element, so the old entry is removed
                    // first to store the freshly loaded copy.
                    if (mUpdateSelectedPassengers.contains(changed)) {
                        mUpdateSelectedPassengers.remove(changed);
                    }
                    mUpdateSelectedPassengers.add(changed);
                }
            }
            // Publishes the set and clears the edited passenger so the edit is handled once.
            SmeCache.setUpdateSelectedPassengers(mUpdateSelectedPassengers);
            SmeCache.setUpdatedPassenger(null);
        }
        // Paths that reach handleResult close the loading dialog here rather than in their
        // callbacks.
        dismissLoadingDialog();
    }

    private void displayLoginUser() {
        if (mLoginPassenger == null) {
            return;
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.passenger_header_container);
        // Shown only once a login row was found; handleResult hides it otherwise.
        linearLayout.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.loginer_name)).setText(mLoginPassenger.name);
        // Identity cards and other certificates use different masking helpers before display.
        if ("IDENTITY_CARD".equals(mLoginPassenger.certificateType)) {
            ((TextView) findViewById(R.id.passenger_id_no)).setText(Util.privacyProctectIdNo(mLoginPassenger.certificateCode));
        } else {
            ((TextView) findViewById(R.id.passenger_id_no)).setText(Util.privacyProctectOtherCode(mLoginPassenger.certificateCode));
        }
        TextView passengerIdCardTypeText = (TextView) findViewById(R.id.loginer_id_type_name);
        // A "NONE" certificate sets no label, leaving the header's existing text.
        if ("IDENTITY_CARD".equals(mLoginPassenger.certificateType)) {
            passengerIdCardTypeText.setText(R.string.identity_card);
        } else if ("PASSPORT".equals(mLoginPassenger.certificateType)) {
            passengerIdCardTypeText.setText(R.string.passport);

        } else if ("OTHERS".equals(mLoginPassenger.certificateType)) {
            passengerIdCardTypeText.setText(R.string.identity_other);


        }

        final CheckBox checkBox = (CheckBox) findViewById(R.id.loginer_checkbox);
        // The listener is detached before syncing the checked state, so refreshing the header does
        // not run the cap checks or change selectedPassengers.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(selectedPassengers.contains(mLoginPassenger));
        // Tapping anywhere on the header toggles the checkbox, which runs the listener below.
        findViewById(R.id.login_passenger_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isInputCheck) {
                if (isInputCheck) {
                    // Earlier picks count toward the cap. For type 1 with 9 as the cap, 2 earlier
                    // plus 7 current gives 9, so the check is undone with a toast.
                    int selectedNumber = mSelectedPassengersBefore.size() + selectedPassengers.size();
                    if (travelType == 1) {
                        if (selectedNumber >= maxPassengerCount) {
                            checkBox.setChecked(false);
                            Toast.makeText(getApplicationContext(), getString(R.string.choose_passenger_max_num, selectedNumber), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (travelType == 2) {
                        if (selectedNumber >= Constant.TRAIN_MAX_PASSENGER) {
                            checkBox.setChecked(false);
                            Toast.makeText(getApplicationContext(), getString(R.string.choose_passenger_max_num, selectedNumber), Toast.LENGTH_SHORT).show();
                            return;
                        } else if (!CERTIFICATE_TYPE_PASSPORT.equals(mLoginPassenger.certificateType) && !CERTIFICATE_TYPE_IDENTITY_CARD.equals(mLoginPassenger.certificateType)) {
                            checkBox.setChecked(false);
                            Toast.makeText(getApplicationContext(), R.string.choose_passenger_certificate_unsupport, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }else if(travelType == 4){
                        // Type 4 allows a single pick in total, counting earlier picks.
                        if(selectedNumber >= 1){
                            checkBox.setChecked(false);
                            return;
                        }
                    }
                    // Inserted first; unchecking removes index 0, which still holds it because
                    // every other add appends.
                    selectedPassengers.add(0, mLoginPassenger);
                } else if (selectedPassengers.contains(mLoginPassenger)) {
                    selectedPassengers.remove(0);
                }
                updateSelectedPassengerCountText();
            }
        });
    }

    private LinkedHashMap<String, List<? extends DiaoListItem>> prepareData(List<? extends Passenger> data) {
        // Builds a map with one "全部" key. With the business flag and ROLE_ONLY_ORDER_FOR_SELF it
        // holds just the first row matching the login user, otherwise every row. With no login
        // user or null roles the map is empty.
        LinkedHashMap<String, List<? extends DiaoListItem>> passengersMap = new LinkedHashMap<String, List<? extends DiaoListItem>>();
        List<DiaoListItem> passengers = new ArrayList<DiaoListItem>();
        Employee loginEmployee = SmeCache.getLoginUser();
        if (loginEmployee != null) {
            List<String> roles = loginEmployee.getRoles();
            if (roles != null) {
                if (SmeCache.isBusiness() && roles.contains("ROLE_ONLY_ORDER_FOR_SELF")) {
                    for (Passenger p : data) {
                        if (loginEmployee.isSamePassenger(p)) {
                            passengers.add(new PassengerListItem(p));
                            break;
                        }
                    }
                    passengersMap.put("全部", passengers);
                } else {
                    for (Passenger p : data) {
                        passengers.add(new PassengerListItem(p));
                    }
                    passengersMap.put("全部", passengers);
                }
            }
        }
        return passengersMap;
    }

    /**
     * Wraps a Passenger as a DiaoListItem: the name is the text, namePinyin the pinyin, and there
     * is no short pinyin.
     */
    class PassengerListItem extends DiaoListItem {

        private Passenger rawData;

        public PassengerListItem(Passenger passenger) {
            this.rawData = passenger;
        }

        public Passenger getPassenger() {
            return rawData;
        }

        @Override
        public String getText() {
            return rawData.name;
        }

        @Override
        public String getPinyin() {
            return rawData.namePinyin;
        }

        @Override
        public String getShortPinyin() {
            return null;
        }

    }

    class PassengerListAdapter extends BaseAdapter {

        private List<Passenger> passengers = new ArrayList<Passenger>();

        /**
         * Keeps the given list itself, so later addData calls append into the list passed here.
         */
        public void setData(List<Passenger> data) {
            passengers = data;
        }

        public void addData(List<Passenger> data) {
            if (data != null) {
                passengers.addAll(data);
            }
        }

        @Override
        public int getCount() {
            // A null list counts as no rows.
            return passengers != null ? passengers.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return passengers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id; the position is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Recycles convertView when given, so every field and listener below is reset for the
            // new row.
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.common_passenger_list_item, null);
            } else {
                view = convertView;
            }
            final Passenger passenger = (Passenger) getItem(position);
            TextView passengerNameText = (TextView) view.findViewById(R.id.passenger_name);
            passengerNameText.setText(passenger.name);

            TextView passengerIdCardTypeText = (TextView) view.findViewById(R.id.passenger_id_type_name);
            if (CERTIFICATE_TYPE_IDENTITY_CARD.equals(passenger.certificateType)) {
                passengerIdCardTypeText.setText(R.string.identity_card);
            } else if (CERTIFICATE_TYPE_PASSPORT.equals(passenger.certificateType)) {
                passengerIdCardTypeText.setText(R.string.passport);

            } else if (CERTIFICATE_TYPE_OTHERS.equals(passenger.certificateType)) {
                passengerIdCardTypeText.setText(R.string.identity_other);


            } else {
                // Rows with any other certificate type, including "NONE", are labelled as a
                // birthday.
                passengerIdCardTypeText.setText("生日");
            }

            TextView passengerIdCardNoText = (TextView) view.findViewById(R.id.passenger_id_no);
            if (CERTIFICATE_TYPE_IDENTITY_CARD.equals(passenger.certificateType)) {
                passengerIdCardNoText.setText(Util.privacyProctectIdNo(passenger.certificateCode));
            } else {
                passengerIdCardNoText.setText(Util.privacyProctectOtherCode(passenger.certificateCode));
            }

            // For "NONE" rows the birthday replaces the masked code set just above.
            if (CERTIFICATE_TYPE_NO_CARD.equals(passenger.certificateType)) {

                passengerIdCardNoText.setText(passenger.birthday);
            }

            final CheckBox checkBox = (CheckBox) view.findViewById(R.id.passenger_checkbox);
            // Recycled views still carry the previous row's listener; clearing it before
            // setChecked keeps that old listener from editing selectedPassengers.
            checkBox.setOnCheckedChangeListener(null);

            boolean isSelected = selectedPassengers.contains(passenger);
            boolean isAlreadySelected = mSelectedPassengersBefore.contains(passenger);
            // Earlier picks show checked and cannot be toggled, as both the checkbox and the row
            // are disabled.
            checkBox.setChecked(isSelected || isAlreadySelected);
            checkBox.setEnabled(!isAlreadySelected);
            view.setEnabled(!isAlreadySelected);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        // Same caps as the header: earlier plus current picks, checked before the
                        // new row is added.
                        int selectedNumber = mSelectedPassengersBefore.size() + selectedPassengers.size();
                        if (travelType == 1) {
                            if (selectedNumber >= maxPassengerCount) {
                                checkBox.setChecked(false);
                                showToast(getString(R.string.choose_passenger_max_num, selectedNumber));
                                return;
                            }
                        } else if (travelType == 2) {
                            if (selectedNumber >= Constant.TRAIN_MAX_PASSENGER) {
                                checkBox.setChecked(false);
                                showToast(getString(R.string.choose_passenger_max_num, selectedNumber));
                                return;
                            } else if (!CERTIFICATE_TYPE_PASSPORT.equals(passenger.certificateType) && !CERTIFICATE_TYPE_IDENTITY_CARD.equals(passenger.certificateType)) {
                                checkBox.setChecked(false);
                                showToast(R.string.choose_passenger_certificate_unsupport);
                                return;
                            }
                        } else if(travelType == 4){
                            if(selectedNumber >= 1){
                                checkBox.setChecked(false);
                                return;
                            }
                        }
                        selectedPassengers.add(passenger);
                    } else {
                        // Removal goes by Passenger equality, so any equal entry in
                        // selectedPassengers is removed.
                        selectedPassengers.remove(passenger);
                    }
                    updateSelectedPassengerCountText();
                }
            });
            // A row tap toggles its checkbox, which goes through the cap checks above.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            return view;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.add("Add").setIcon(R.drawable.add_passenger_icon_blue);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // Opens AddPassengerActivity with the hotel flag, type and earlier picks. It is not
        // started for a result; the reload in onResume shows what was added.
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent add = new Intent(ChoosePassengerActivity.this, AddPassengerActivity.class);
                add.putExtra("is_hotel", mIsHotel);
                add.putExtra("EXTRA_TRAVEL_TYPE", travelType);
                add.putExtra(EXTRA_SELECTED_PASSENGER_BEFORE, mSelectedPassengersBefore);
                startActivity(add);
                return true;
            }
        });
        // Visibility rule: hidden when EXTRA_SHOW_MENU is false. Otherwise it shows only when a
        // login user with non-null roles exists and either the business flag is off or the roles
        // include ROLE_TRAVELLER_MANAGE.
        boolean bShowMenu = getIntent().getBooleanExtra(EXTRA_SHOW_MENU, true);
        if (!bShowMenu) {
            menuItem.setVisible(false);
            return true;
        } else {
            Employee loginEmployee = SmeCache.getLoginUser();
            if (loginEmployee != null) {
                List<String> roles = loginEmployee.getRoles();
                if (roles != null) {
                    if (!SmeCache.isBusiness() || roles.contains("ROLE_TRAVELLER_MANAGE")) {
                        menuItem.setVisible(true);
                        return true;
                    }
                }
            }
            menuItem.setVisible(false);
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == QUERY_PASSENGER){
            if (resultCode == RESULT_OK) {
                Passenger passenger = (Passenger) data.getSerializableExtra(EXTRA_PASSENGERS_QUERY_RESULT);
                // A passenger from the query screen passes the same type 1 and type 2 checks as a
                // checkbox before being added.
                int selectedNumber = mSelectedPassengersBefore.size() + selectedPassengers.size();
                if (travelType == 1) {
                    if (selectedNumber >= maxPassengerCount) {
                        showToast(getString(R.string.choose_passenger_max_num, selectedNumber));
                        return;
                    }
                } else if (travelType == 2) {
                    if (selectedNumber >= Constant.TRAIN_MAX_PASSENGER) {
                        showToast(getString(R.string.choose_passenger_max_num, selectedNumber));
                        return;
                    } else if (!CERTIFICATE_TYPE_PASSPORT.equals(passenger.certificateType) && !CERTIFICATE_TYPE_IDENTITY_CARD.equals(passenger.certificateType)) {
                        showToast(R.string.choose_passenger_certificate_unsupport);
                        return;
                    }
                }
                selectedPassengers.add(passenger);
                // Refreshes the list so a visible row for the added passenger shows as checked.
                mPassengerListAdapter.notifyDataSetChanged();
                updateSelectedPassengerCountText();
            }
        }
    }

}
