/*
 * Lets the user pick a train station, flight city, or domestic or international hotel city, and
 * returns the choice to the launching activity through its result intent. A caller starts it with
 * launchFor; onCreate builds a searchable indexed list with a three-column grid header, and
 * onStart starts a background thread that loads history, hot and full sections from the local
 * ORMLite database for the requested cityType. When an apply city name is passed, onCreate also
 * sends a server request for apply city groups, and the loader thread polls the shared
 * groupRequesting flag until that request ends before it filters places. A tap on a list row or
 * grid cell puts the chosen place pair or hotel city into the EXTRA_CITY_CHOSEN1 and
 * EXTRA_CITY_CHOSEN2 extras, sets RESULT_OK and finishes.
 */
package com.jalvetix.smeclient.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalvetix.common.response.GetApplyCityGroupResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.diao.DiaoListAdapter;
import com.jalvetix.smeclient.common.diao.DiaoListItem;
import com.jalvetix.smeclient.common.diao.DiaoListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.FlightCity;
import com.jalvetix.smeclient.database.HistoryHotelCity;
import com.jalvetix.smeclient.database.HistoryInternationalHotelCity;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.database.InternationalHotelCity;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.database.RecentTravel;
import com.jalvetix.smeclient.database.TrainStation;
import com.jalvetix.util.Logger;
import com.j256.ormlite.dao.Dao;
import com.lymobility.shanglv.R;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * cityType, read once in onCreate, picks both which tables requestCityData reads and which entity
 * class chooseCity uses to fill in a picked place.
 */
public class ChooseCity2Activity extends BaseActivity {
    /**
     * Ready-made titles a caller can pass as the title argument of launchFor; getActionBarTitle
     * shows whatever string was passed, these or any other.
     */
    public static final String TITLE_FROM = "出发城市";
    public static final String TITLE_TO = "到达城市";
    public static final String TITLE_MID = "中转城市";
    public static final String TITLE_HOTEL = "酒店城市";

    public static final String TITLE = "choose_title";
    public static final String CITY_TYPE = "CITY_TYPE";
    /**
     * Values for the CITY_TYPE extra. requestCityData handles train and flight together through
     * Place DAOs and international hotels in their own branch. Any other value, including 3 and
     * the default 0, falls through to the domestic hotel branch.
     */
    public static final int CITY_TYPE_TRAIN = 2;
    public static final int CITY_TYPE_FLIGHT = 1;
    public static final int CITY_TYPE_HOTEL = 3;
    public static final int CITY_TYPE_HOTEL_INTERNATIONAL = 4;
    private int cityType;
    /**
     * Set only when the launching intent carries the "apply" extra. When it is non-empty and the
     * company is of trip-order type, the train and flight list is narrowed to matching cities and
     * the history section is hidden.
     */
    private String applyCityName;
    /**
     * Replaced by the server's list only on a fully non-null response. If it stays empty, places
     * are matched against applyCityName itself instead of the group site names.
     */
    private List<GetApplyCityGroupResponse.ApplyCityGroup> applyCityGroups = new ArrayList<>();
    /**
     * Request state shared across threads: 0 means no request, 1 means in flight, 2 means finished
     * whether it succeeded or failed. It is volatile because the callback writes it and the loader
     * thread polls it.
     */
    private volatile int groupRequesting = 0;

    /**
     * The context must be an Activity, because the cast fails otherwise. The result arrives in the
     * caller's onActivityResult under requestCode.
     */
    public static void launchFor(Context context, String title, int requestCode, int cityType) {
        Intent intent = new Intent(context, ChooseCity2Activity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(CITY_TYPE, cityType);

        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Adds the "apply" extra. Its presence alone, even with a null value, makes onCreate start the
     * apply city group request.
     */
    public static void launchFor(Context context, String title, int requestCode, int cityType, String applyCityName) {
        Intent intent = new Intent(context, ChooseCity2Activity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(CITY_TYPE, cityType);
        intent.putExtra("apply", applyCityName);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected String getActionBarTitle() {
        // Returns null when the intent was built without a title extra.
        return getIntent().getStringExtra(TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city2);
        // A missing extra yields 0, which requestCityData treats as a domestic hotel.
        cityType = getIntent().getIntExtra(CITY_TYPE, 0);
        if (getIntent().hasExtra("apply")) {
            applyCityName = getIntent().getStringExtra("apply");
            // The group request is sent before the lists start loading, so the loader thread can
            // wait on its result.
            getTripSiteGroup();
            groupRequesting = 1;
        }

        SearchView searchView = (SearchView) findViewById(R.id.city_list_sv);
        if (searchView != null) {
            // Reflection reaches the search view's private plate view so its background can be
            // made transparent. If the field is missing or inaccessible, the exception is only
            // printed and the search box keeps its default look.
            try { //--拿到字节码
                Class<?> argClass = searchView.getClass();
                //--指定某个私有属性,mSearchPlate是搜索框父布局的名字
                Field searchPlateField = argClass.getDeclaredField("mSearchPlate");
                //--暴力反射,只有暴力反射才能拿到私有属性
                searchPlateField.setAccessible(true);
                View searchPlate = (View) searchPlateField.get(searchView);
                //--设置背景
                searchPlate.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting is consumed without action, because filtering already happens on
                // every text change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the query restores the full list and puts the grid header back. Any
                // other text starts an asynchronous search and removes the header so that matches
                // show at the top.
                if (newText == null || newText.length() == 0) {
                    mCityLv.restore();
                    mCityLv.addHeaderView(cityRv);
                } else {
                    mCityLv.searchItemAsync(newText);
                    mCityLv.removeHeaderView(cityRv);
                }
                return true;
            }
        });

        // Three grid columns, which must match the full-row span of 3 that MyCityRvAdapter gives
        // title rows.
        cityRv = (RecyclerView) getLayoutInflater().inflate(R.layout.choose_city_head_layout, null);
        cityRv.setLayoutManager(new GridLayoutManager(this, 3));
        mCityRvAdapter = new MyCityRvAdapter();
        cityRv.setAdapter(mCityRvAdapter);
        mCityLv = ((DiaoListView) findViewById(R.id.city_list_view));
        mCityLv.addHeaderView(cityRv);
        // Index rows and city rows use separate layouts, and each reuses convertView when the list
        // hands one back.
        mCityLv.setAdapter(new DiaoListAdapter() {
            @Override
            public View getIndexView(String index, View convertView) {
                if (convertView == null)
                    convertView = getLayoutInflater().inflate(R.layout.common_city_list_item_index2, null);
                ((TextView) convertView.findViewById(R.id.index_label)).setText(index);
                return convertView;
            }

            @Override
            public View getContentView(DiaoListItem item, View convertView) {
                if (convertView == null)
                    convertView = getLayoutInflater().inflate(R.layout.common_city_list_item, null);
                ((TextView) convertView.findViewById(R.id.city_name)).setText(item.getText());
                return convertView;
            }
        });
        // Dispatches on the row's item class. Rows whose item is none of the three list item types
        // do nothing.
        mCityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Place rows go through chooseCity so that history pairs can have their codes
                // looked up before returning.
                if (parent.getAdapter().getItem(position) instanceof ChooseCity2Activity.PlaceListItem) {
                    ChooseCity2Activity.PlaceListItem p = (ChooseCity2Activity.PlaceListItem) parent.getAdapter().getItem(position);
                    chooseCity(p.getPlace());
                } else if (parent.getAdapter().getItem(position) instanceof ChooseCity2Activity.HotelCityListItem) {
                    HotelCity hotelCity = ((ChooseCity2Activity.HotelCityListItem) parent.getAdapter().getItem(position)).getHotelCity();
                    // Hotel cities are returned as they are in EXTRA_CITY_CHOSEN1, with no second
                    // extra.
                    getIntent().putExtra("EXTRA_CITY_CHOSEN1", hotelCity);
                    setResult(RESULT_OK, getIntent());
                    finish();
                } else if (parent.getAdapter().getItem(position) instanceof ChooseCity2Activity.InternationalHotelCityListItem) {
                    InternationalHotelCity hotelCity = ((ChooseCity2Activity.InternationalHotelCityListItem) parent.getAdapter().getItem(position)).getHotelCity();
                    getIntent().putExtra("EXTRA_CITY_CHOSEN1", hotelCity);
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
            }
        });
    }

    /**
     * Requests apply city groups for the logged-in user. The arguments are the user id, "1" for
     * train or "2" otherwise, and the apply city name. All three outcomes set the flag to 2, so
     * the polling loop in requestCityData ends whatever the server does.
     */
    private void getTripSiteGroup() {
        FlightController.call(false, ClientService.SmeService.GET_APPLY_CITY_GROUP, new ControllerListener<GetApplyCityGroupResponse>() {
            @Override
            public void succeed(GetApplyCityGroupResponse response) {
                if (response != null && response.data != null && response.data.data != null) {
                    // The stored list is replaced only when response, data and data.data are all
                    // present. Otherwise it stays as it was, which is empty unless an earlier call
                    // filled it.
                    applyCityGroups = response.data.data;
                }
                groupRequesting = 2;
            }

            @Override
            public void fail(int code, String desc, GetApplyCityGroupResponse response) {
                groupRequesting = 2;
            }

            @Override
            public void occurException(Exception e) {
                groupRequesting = 2;
            }
        }, new Object[]{SmeCache.getLoginUser().id, cityType == CITY_TYPE_TRAIN ? "1" : "2", applyCityName});
    }

    /**
     * Receives the pair from PlaceListItem.getPlace(). The second element is null for a single
     * city and set for a recent-travel from/to pair. The lookup class is TrainStation or
     * FlightCity, and it stays null for hotel types.
     */
    private void chooseCity(Place[] place) {
        Class clazz = null;
        if (cityType == CITY_TYPE_TRAIN) {
            //火车出发站站 目的站
            clazz = TrainStation.class;
        } else if (cityType == CITY_TYPE_FLIGHT) {
            //飞机出发站 目的站 中转站
            clazz = FlightCity.class;
        }
        // Only the first place with no code is filled from the database, which covers entries
        // rebuilt from RecentTravel names. A place taken from the city tables already has its code
        // and is returned as it is.
        if (place[0] != null && place[0].getCode() == null ? true : false) {
            DatabaseHelper.instance().fillPlace(place[0], clazz);
        }
        // The second place exists only for history pairs, and those carry names alone, so it is
        // always looked up.
        if (place[1] != null)
            DatabaseHelper.instance().fillPlace(place[1], clazz);
        // Both extras are always set. For a single city, EXTRA_CITY_CHOSEN2 holds null.
        getIntent().putExtra("EXTRA_CITY_CHOSEN1", place[0]);
        getIntent().putExtra("EXTRA_CITY_CHOSEN2", place[1]);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    private DiaoListView mCityLv;
    RecyclerView cityRv;
    private MyCityRvAdapter mCityRvAdapter;

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so loading is skipped once the header
        // grid has rows. Train and flight loads put nothing into headData, so for those types the
        // grid stays empty and every onStart loads again.
        if (mCityRvAdapter.getItemCount() <= 0) {
            requestCityData();
        }
    }

    /**
     * Loads on a plain thread so that database queries and the group wait stay off the UI thread.
     * headData feeds the header grid and data feeds the indexed list. LinkedHashMap keeps
     * insertion order, which becomes the section order on screen.
     */
    private void requestCityData() {
        new Thread() {
            public void run() {
                final LinkedHashMap<String, List<? extends DiaoListItem>> headData = new LinkedHashMap<>();
                final LinkedHashMap<String, List<? extends DiaoListItem>> data = new LinkedHashMap<>();
                try {
                    List<DiaoListItem> historyList = new ArrayList<>();
                    Dao<RecentTravel, Integer> recentTravelDao = DatabaseHelper.instance().getDao(RecentTravel.class);
                    if (cityType == CITY_TYPE_TRAIN || cityType == CITY_TYPE_FLIGHT) {
                        String type = cityType == CITY_TYPE_TRAIN ? "support_train" : "support_flight";
                        // Takes the five most recently used trips, newest first, keeping only
                        // those whose support_train or support_flight column matches the type.
                        List<RecentTravel> recentTravels = recentTravelDao.queryBuilder().limit(5L).orderBy("last_use_time", false).where().eq(type, true).query();
                        for (RecentTravel recentTravel : recentTravels) {
                            historyList.add(new PlaceListItem(recentTravel));
                        }
                        if (TextUtils.isEmpty(applyCityName))
                            data.put("历史", historyList);
                        Dao<? extends Place, ?> cityDao = null;
                        if (cityType == CITY_TYPE_TRAIN) {
                            cityDao = DatabaseHelper.instance().getTrainStationDao();
                        } else if (cityType == CITY_TYPE_FLIGHT) {
                            cityDao = DatabaseHelper.instance().getFlightCityDao();
                        }
                        // Ordering by pinyin then name gives the indexed list its alphabetical
                        // sections. cityDao is always set here because this branch is only entered
                        // for train or flight.
                        List<? extends Place> allCities = cityDao.queryBuilder().orderByRaw("pinyin,name").query();
                        List<DiaoListItem> all = new ArrayList<>();
                        List<Place> hotList = new ArrayList<>();
                        List<PlaceListItem> applyList = new ArrayList<>();
                        for (Place place : allCities) {
                            all.add(new ChooseCity2Activity.PlaceListItem(place));
                            // A positive hot index marks a city for the hot section.
                            if (place.getHotIndex() > 0)
                                hotList.add(place);
                            if (!TextUtils.isEmpty(applyCityName)&&SmeCache.getCompany().isTripOrderType()) {
                                // wait until the apply city group request has finished
                                while (groupRequesting==0||groupRequesting==1){
                                    sleep(200);
                                }
                                // With no groups, a plain substring test is used. For example, an
                                // apply name "Shanghai" keeps a place named "Shanghai Hongqiao".
                                if (applyCityGroups.isEmpty()) {
                                    if (place.getName().contains(applyCityName))
                                        applyList.add(new ChooseCity2Activity.PlaceListItem(place));
                                } else {
                                    // A place is added once for each group whose siteName it
                                    // contains, so one place can appear several times here. The
                                    // name dedup below removes those repeats.
                                    for (GetApplyCityGroupResponse.ApplyCityGroup group : applyCityGroups) {
                                        if (place.getName().contains(group.siteName))
                                            applyList.add(new ChooseCity2Activity.PlaceListItem(place));
                                    }
                                }
                            }
                        }

                        // Ascending hot index, so a city with index 1 is listed before one with
                        // index 3.
                        Collections.sort(hotList, new Comparator<Place>() {
                            @Override
                            public int compare(Place lhs, Place rhs) {
                                return lhs.getHotIndex() - rhs.getHotIndex();
                            }
                        });
                        List<DiaoListItem> hots = new ArrayList<>();
                        List<PlaceListItem> distinctApplyList = new ArrayList<>();
                        for (Place hotPlace : hotList) {
                            hots.add(new ChooseCity2Activity.PlaceListItem(hotPlace));
                        }
                        // drop entries with duplicate names
                        for (PlaceListItem item : applyList) {
                            boolean isAdd = true;
                            for (PlaceListItem placeListItem : distinctApplyList) {
                                if (item.place.getName().equals(placeListItem.place.getName())) {
                                    isAdd = false;
                                }
                            }
                            if (isAdd)
                                distinctApplyList.add(item);
                        }
                        // In restricted mode, the filtered list takes the place of both the hot
                        // and full sections under the single full-list key.
                        if (!TextUtils.isEmpty(applyCityName)&&SmeCache.getCompany().isTripOrderType())
                            data.put("全部", distinctApplyList);
                        else {
                            data.put("热门", hots);
                            data.put("全部", all);
                        }

                    } else if (cityType == CITY_TYPE_HOTEL_INTERNATIONAL) {
                        Dao<HistoryInternationalHotelCity, Integer> hotelHistoryInternationalHotelCityDao = DatabaseHelper.instance().getDao(HistoryInternationalHotelCity.class);
                        // Takes the five most recent international hotel cities, with no filter by
                        // type.
                        List<HistoryInternationalHotelCity> hotelHistory = hotelHistoryInternationalHotelCityDao.queryBuilder().limit(5L).orderBy("last_use_time", false).query();
                        if (hotelHistory != null) {
                            for (HistoryInternationalHotelCity hotelCity : hotelHistory) {
                                historyList.add(new ChooseCity2Activity.InternationalHotelCityListItem(hotelCity));
                            }
                        }
                        // History is hidden here under the same condition as for train and flight.
                        if (TextUtils.isEmpty(applyCityName))
                            data.put("历史", historyList);

                        Dao<InternationalHotelCity, Integer> cityDao = null;
                        cityDao = DatabaseHelper.instance().getDao(InternationalHotelCity.class);
                        List<InternationalHotelCity> allCities = cityDao.queryBuilder().orderByRaw("namePinyin,name").query();
                        Logger.e("requestGetCitydATA()-- allHotelCities is " + allCities);
                        List<InternationalHotelCity> hotInternationalHotelCityList = new ArrayList<>();
                        List<DiaoListItem> all = new ArrayList<>();
                        List<DiaoListItem> hots = new ArrayList<>();
                        for (InternationalHotelCity hotelCity : allCities) {
                            all.add(new ChooseCity2Activity.InternationalHotelCityListItem(hotelCity));
                            if (hotelCity.getHotCity() > 0)
                                hotInternationalHotelCityList.add(hotelCity);
                        }

                        // Hot international cities are sorted by name pinyin, not by their hot
                        // value. The hot value is used only to select them.
                        Collections.sort(hotInternationalHotelCityList, new Comparator<InternationalHotelCity>() {
                            @Override
                            public int compare(InternationalHotelCity lhs, InternationalHotelCity rhs) {
                                return lhs.getNamePinyin().compareTo(rhs.getNamePinyin());
                            }
                        });
                        for (InternationalHotelCity hotelCity : hotInternationalHotelCityList) {
                            hots.add(new ChooseCity2Activity.InternationalHotelCityListItem(hotelCity));
                        }
                        data.put("热门", hots);
                        data.put("全部", all);
                    } else {
                        // Domestic hotels show history and hot cities as grid cells in the header,
                        // and only the full list goes into the indexed list.
                        Dao<HistoryHotelCity, Integer> hotelHistoryHotelCityDao = DatabaseHelper.instance().getDao(HistoryHotelCity.class);
                        List<HistoryHotelCity> hotelHistory = hotelHistoryHotelCityDao.queryBuilder().limit(5L).orderBy("last_use_time", false).query();
                        if (hotelHistory != null) {
                            for (HistoryHotelCity hotelCity : hotelHistory) {
                                Logger.e("requestCityData() -- hotelCity is " + hotelCity);
                                historyList.add(new ChooseCity2Activity.HotelCityListItem(hotelCity));
                            }
                        }
                        // Unlike the other branches, this history section is added whether or not
                        // an apply name was given.
                        headData.put("历史", historyList);

                        Dao<HotelCity, Integer> cityDao = null;
                        cityDao = DatabaseHelper.instance().getDao(HotelCity.class);
                        List<HotelCity> allCities = cityDao.queryBuilder().orderByRaw("namePinyin,name").query();
                        Logger.e("requestGetCitydATA()-- allHotelCities is " + allCities);
                        List<HotelCity> hotHotelCityList = new ArrayList<>();
                        List<DiaoListItem> all = new ArrayList<>();
                        List<DiaoListItem> hots = new ArrayList<>();
                        for (HotelCity hotelCity : allCities) {
                            all.add(new ChooseCity2Activity.HotelCityListItem(hotelCity));
                            if (hotelCity.getHotCity() > 0)
                                hotHotelCityList.add(hotelCity);
                        }

                        Collections.sort(hotHotelCityList, new Comparator<HotelCity>() {
                            @Override
                            public int compare(HotelCity lhs, HotelCity rhs) {
                                return lhs.getNamePinyin().compareTo(rhs.getNamePinyin());
                            }
                        });
                        for (HotelCity hotelCity : hotHotelCityList) {
                            hots.add(new ChooseCity2Activity.HotelCityListItem(hotelCity));
                        }
                        headData.put("热门", hots);
                        data.put("全部", all);
                    }
                } catch (SQLException e) {
                    // A database or interrupt error is only printed, and whatever sections were
                    // filled before it are still posted to the screen below.
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The adapters must be updated on the main thread, so the finished maps are handed
                // over through runOnUiThread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        mCityRvAdapter.setDatas(headData);
                        mCityLv.setData(data);
                    }
                });
            }
        }.start();
    }

    /**
     * Holds the label view for a section title row in the header grid.
     */
    class MyTitleHolder extends RecyclerView.ViewHolder {
        TextView mtitleTxv;

        public MyTitleHolder(View headView) {
            super(headView);
            mtitleTxv = (TextView) headView.findViewById(R.id.index_label);
        }
    }

    /**
     * Holds the text view for one city cell in the header grid.
     */
    class MyCityHolder extends RecyclerView.ViewHolder {
        TextView mCityTxv;

        public MyCityHolder(View item) {
            super(item);
            mCityTxv = (TextView) item.findViewById(R.id.city_grid_item_txv);
        }
    }

    /**
     * Turns the header map into a flat list for the RecyclerView. Each key becomes a title row of
     * type 1, followed by one type 2 row per item.
     */
    class MyCityRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<CityRvItem> mItems = new ArrayList<>();

        /**
         * Rows are appended without clearing earlier ones. For example, a history section of 2 and
         * a hot section of 3 give 7 rows: title, 2 cities, title, 3 cities.
         */
        public void setDatas(LinkedHashMap<String, List<? extends DiaoListItem>> datas) {
            for (String num : datas.keySet()) {
                mItems.add(new CityRvItem(num));
                for (DiaoListItem item : datas.get(num)) {
                    mItems.add(new CityRvItem(item));
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return mItems.get(position).type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 uses the index label layout and every other type uses the grid cell
            // layout, matching the type values set by CityRvItem.
            if (viewType == 1) {
                View view = getLayoutInflater().inflate(R.layout.common_city_list_item_index2, null);
                return new MyTitleHolder(view);
            } else {
                View view = getLayoutInflater().inflate(R.layout.city_grid_item_layout, null);
                return new MyCityHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 1) {
                ((MyTitleHolder) holder).mtitleTxv.setText(mItems.get(position).mTitleStr);
            } else {
                ((MyCityHolder) holder).mCityTxv.setText((mItems.get(position).mPlaceListItem).getText());
                // The listener is attached on every bind and reads the holder's current position
                // when clicked, so it follows rows as they move. It handles place items and
                // domestic hotel items. International hotel items never reach the grid, because
                // only the domestic hotel branch fills headData.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItems.get(holder.getLayoutPosition()).mPlaceListItem instanceof PlaceListItem) {
                            ChooseCity2Activity.PlaceListItem p = (ChooseCity2Activity.PlaceListItem) mItems.get(holder.getLayoutPosition()).mPlaceListItem;
                            chooseCity(p.getPlace());
                        } else if (mItems.get(holder.getAdapterPosition()).mPlaceListItem instanceof ChooseCity2Activity.HotelCityListItem) {
                            HotelCity hotelCity = ((ChooseCity2Activity.HotelCityListItem) mItems.get(holder.getAdapterPosition()).mPlaceListItem).getHotelCity();
                            getIntent().putExtra("EXTRA_CITY_CHOSEN1", hotelCity);
                            setResult(RESULT_OK, getIntent());
                            finish();
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                // titles span the full row, cities take one cell
                ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Title rows fill all 3 columns and city cells take one each. For example,
                        // 5 cities under one title lay out as one title row, then a row of 3 and a
                        // row of 2.
                        return getItemViewType(position) != 1 ? 1 : 3;
                    }
                });
            }
        }
    }

    /**
     * One header grid row. type 1 carries only mTitleStr and type 2 carries only mPlaceListItem,
     * and the adapter reads whichever field matches the type.
     */
    class CityRvItem {
        private DiaoListItem mPlaceListItem;
        private int type;
        private String mTitleStr;

        CityRvItem(String string) {
            type = 1;
            mTitleStr = string;
        }

        CityRvItem(DiaoListItem item) {
            mPlaceListItem = item;
            type = 2;
        }
    }

    /**
     * Wraps either a single city from the city tables or a from/to pair rebuilt from a
     * RecentTravel entry. getPlace always returns a two-element array whose second element is null
     * for a single city.
     */
    class PlaceListItem extends DiaoListItem {
        private Place place;
        private Place place2;

        public PlaceListItem(Place place) {
            this.place = place;
        }

        /**
         * Only the names are copied from the trip, so chooseCity looks the rest up in the database
         * before returning the pair.
         */
        public PlaceListItem(RecentTravel p) {
            place = new Place();
            place.setName(p.getFromName());
            place2 = new Place();
            place2.setName(p.getToName());
        }

        public Place[] getPlace() {
            return new Place[]{place, place2};
        }

        @Override
        public String getText() {
            // Pairs are shown as "from - to", and single cities show just their name.
            if (place2 != null)
                return place.getName() + " - " + place2.getName();
            return place.getName();
        }

        @Override
        public String getPinyin() {
            // For pairs, search and indexing use only the first place's pinyin.
            return place.getPinyin();
        }

        @Override
        public String getShortPinyin() {
            return place.getShortpinyin();
        }

    }

    /**
     * Adapts a domestic HotelCity to the list item contract. It gives only full pinyin and returns
     * null as its short pinyin.
     */
    class HotelCityListItem extends DiaoListItem {
        private HotelCity hotelCity;

        HotelCityListItem(HotelCity hotelCity) {
            this.hotelCity = hotelCity;
        }

        @Override
        public String getPinyin() {
            return hotelCity.getNamePinyin();
        }

        @Override
        public String getShortPinyin() {
            return null;
        }

        public HotelCity getHotelCity() {
            return this.hotelCity;
        }

        @Override
        public String getText() {
            return hotelCity.getName();
        }
    }

    /**
     * Adapts an InternationalHotelCity in the same way as HotelCityListItem. Its items are
     * returned under EXTRA_CITY_CHOSEN1 by the list's click handler.
     */
    class InternationalHotelCityListItem extends DiaoListItem {
        private InternationalHotelCity hotelCity;

        InternationalHotelCityListItem(InternationalHotelCity hotelCity) {
            this.hotelCity = hotelCity;
        }

        @Override
        public String getPinyin() {
            return hotelCity.getNamePinyin();
        }

        @Override
        public String getShortPinyin() {
            return null;
        }

        public InternationalHotelCity getHotelCity() {
            return this.hotelCity;
        }

        @Override
        public String getText() {
            return hotelCity.getName();
        }
    }
}
