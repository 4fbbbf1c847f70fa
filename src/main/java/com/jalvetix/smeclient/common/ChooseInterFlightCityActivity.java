/*
 * Lets the user pick a city for an international flight search and returns the choice to the
 * calling activity as a result. On start it takes the city list from SmeCache, or requests it
 * through I18nFlightController when the cache is empty. In that case the listener stores the list
 * in the cache and then builds the sections. requestCityData builds an ordered map of section
 * titles to list items on a background thread, with saved search-history pairs first, and hands
 * the map to InterFlightCityListView on the UI thread. A tap on an item writes the chosen city or
 * pair into SmeCache and into the intent extras, sets RESULT_OK and finishes.
 */
package com.jalvetix.smeclient.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.i18n.FlightCityEntity;
import com.jalvetix.flight.domain.i18n.GetFlightCityListEntity;
import com.jalvetix.flight.response.GetI18nFlightCityListResponse;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.smeclient.common.entity.FlightCityListItem;
import com.jalvetix.smeclient.control.I18nFlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.widget.InterFlightCityListView;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public class ChooseInterFlightCityActivity extends BaseActivity {

    /**
     * Intent extra key read in onCreate. The code acts on the values 3 and 4, and
     * getActionBarTitle shows the departure title for any value other than 4.
     */
    public static final String EXTR_CITY_CHOOSE_TYPE = "EXTR_CITY_CHOOSE_TYPE";

    /**
     * City type value that marks a domestic city. It selects the domestic hot cities and keeps
     * domestic cities out of the Asia/Oceania section.
     */
    public static final String HOT_CITY_TYPE_DOMESTIC = "1";

    /**
     * City type value that marks an international city, used to select the international hot
     * cities.
     */
    public static final String HOT_CITY_TYPE_INTER = "2";

    /**
     * Type 3 picks a departure city and type 4 an arrival city. It also decides which SmeCache
     * slot a single city goes to and the order of the sections.
     */
    private int mCityChooseType;

    private InterFlightCityListView mCityListView;

    /**
     * Full city list, set in onStart from SmeCache or by the fetch listener. requestCityData reads
     * it from its worker thread, so it must be non-null before that method is called.
     */
    private GetFlightCityListEntity mCityListEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.choose_inter_flight_city);

        // Defaults to 1 when the extra is missing. With 1, a tap on a single city stores it in
        // neither SmeCache slot, and requestCityData adds no hot or area sections, only history.
        mCityChooseType = getIntent().getIntExtra(EXTR_CITY_CHOOSE_TYPE, 1);

        SearchView searchView = (SearchView) findViewById(R.id.city_list_sv);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText == null || newText.length() == 0) {
                    mCityListView.restore();
                }
                else {
                    mCityListView.searchItemAsync(newText);
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing more, because onQueryTextChange already filters on every
                // change; returning true marks the event as handled.
                return true;
            }
        });

        mCityListView = (InterFlightCityListView) findViewById(R.id.city_list_view);
        mCityListView.setActivity(this);
        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // International city choose here
                Adapter adapter = parent.getAdapter();
                // The cast relies on the list view's adapter returning FlightCityListItem rows,
                // each holding a two-slot city array.
                FlightCityListItem item = (FlightCityListItem) adapter.getItem(position);
                FlightCityEntity[] city = item.getCity();

                Place place1 = null;
                // city[1] is set only for history pairs. A pair stores city[0] as the departure
                // city. Otherwise type 3 stores it as the departure city and type 4 as the arrival
                // city.
                if (city[0] != null) {
                    place1 = new Place();
                    place1.setName(city[0].getName());
                    place1.setCode(city[0].getCode());
                    place1.setType(city[0].getType());
                    // A history pair overrides the choose type. Picking a saved pair A-B while
                    // choosing an arrival city (type 4) still stores A as the departure city and B
                    // as the arrival city.
                    if (mCityChooseType == 3 || city[1] != null) {
                        SmeCache.setInterFlightFromCityEntity(city[0]);
                    }
                    else if (mCityChooseType == 4) {
                        SmeCache.setInterFlightToCityEntity(city[0]);
                    }
                }

                Place place2 = null;
                if (city[1] != null) {
                    place2 = new Place();
                    place2.setName(city[1].getName());
                    place2.setCode(city[1].getCode());
                    place2.setType(city[1].getType());
                    SmeCache.setInterFlightToCityEntity(city[1]);
                }

                // Both extras are always put, so the caller gets null for the second place when a
                // single city was picked.
                getIntent().putExtra("EXTRA_CITY_CHOSEN1", place1);
                getIntent().putExtra("EXTRA_CITY_CHOSEN2", place2);
                // The activity's own launch intent is reused as the result data, so the extras it
                // arrived with, including the choose type, are returned too.
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }
        });

        mCityListView.initCityTypeBar(mCityChooseType);
    }

    @Override
    protected String getActionBarTitle() {
        // Only 4 gets the arrival title; 3, the default 1 and any other value show the departure
        // title.
        switch(mCityChooseType) {
            case 3:
                return getString(R.string.Bartitle_choosefrom_city);
            case 4:
                return getString(R.string.Bartitle_chooseto_city);
             default:
                 return getString(R.string.Bartitle_choosefrom_city);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so coming back to the screen rebuilds the sections from the cached
        // list and rereads history without a new request.
        mCityListEntity = SmeCache.getFlightCityListEntity();
        if (mCityListEntity == null ) {
            getInterFlightCity();
        }
        else {
            requestCityData();
        }
    }

    /**
     * Opens a loading dialog that each GetInterFlightCityListener callback dismisses. The empty
     * argument array means the city request is sent with no parameters.
     */
    private void getInterFlightCity() {
        Logger.d("getInterFlightCity enter");
        showLoadingDialog();
        I18nFlightController.call(
                false,
                I18nClientService.SmeService.GET_FLIGHT_CITY,
                new GetInterFlightCityListener(),
                new Object[0]);
        Logger.d("getInterFlightCity exit");
    }

    /**
     * Builds every section off the UI thread and hands the finished map to the list view only
     * through runOnUiThread, because views may be touched only on the UI thread. A LinkedHashMap
     * keeps the sections in the order they are put.
     */
    private void requestCityData() {
        new Thread() {
            @Override
            public void run() {
                final LinkedHashMap<String, List<? extends FlightCityListItem>> data = new LinkedHashMap<>();
                // Search histories
                ArrayList<String> cityList = getInterFlightSearchHistories();
                if (cityList.size() > 0) {
                    List<FlightCityListItem> history = new ArrayList<>(0);
                    for(String cityInfo : cityList){
                        // Each history entry holds six ';'-separated fields: name, code and type
                        // of the departure city, then of the arrival city. An entry "A;a;2;B;b;2"
                        // becomes one item with A in slot 0 and B in slot 1. An entry with fewer
                        // than six fields throws ArrayIndexOutOfBoundsException on this worker
                        // thread.
                        String name1 = cityInfo.split(";")[0];
                        String code1 = cityInfo.split(";")[1];
                        String type1 = cityInfo.split(";")[2];
                        String name2 = cityInfo.split(";")[3];
                        String code2 = cityInfo.split(";")[4];
                        String type2 = cityInfo.split(";")[5];
                        history.add(new FlightCityListItem(name1,code1,type1,name2,code2,type2));
                    }
                    // The history section is put first when present, so it is the top section for
                    // every choose type.
                    data.put("历史", history);
                }
                // Hot cities
                // Domestic
                List<FlightCityEntity> cityEntities = mCityListEntity.getData();
                List<FlightCityListItem> hotDomesticCityList = new ArrayList<>();
                for (FlightCityEntity city : cityEntities) {
                    // getType() and, below, getArea() are dereferenced without null checks, so
                    // every city in the list needs both set.
                    if (city.isHot() && city.getType().equals(HOT_CITY_TYPE_DOMESTIC)) {
                        hotDomesticCityList.add(new FlightCityListItem(city));
                    }
                }
                Collections.sort(hotDomesticCityList, new Comparator<FlightCityListItem>() {
                    @Override
                    public int compare(FlightCityListItem lhs, FlightCityListItem rhs) {
                        // Sorts by ascending hot index, so indexes 3, 1, 2 come out as 1, 2, 3.
                        // Because the comparator subtracts, the indexes must stay small enough not
                        // to overflow an int.
                        return lhs.getHotIndex() - rhs.getHotIndex();
                    }
                });
                // International
                List<FlightCityListItem> hotInterCityList = new ArrayList<>();
                for (FlightCityEntity city : cityEntities) {
                    if (city.isHot() && city.getType().equals(HOT_CITY_TYPE_INTER)) {
                        hotInterCityList.add(new FlightCityListItem(city));
                    }
                }
                Collections.sort(hotInterCityList, new Comparator<FlightCityListItem>() {
                    @Override
                    public int compare(FlightCityListItem lhs, FlightCityListItem rhs) {
                        return lhs.getHotIndex() - rhs.getHotIndex();
                    }
                });
                // Asia/Oceania should not contain domestic cities, otherwise there will be
                // duplicate.
                List<FlightCityListItem> asiaCityList = new ArrayList<>();
                for (FlightCityEntity city : cityEntities) {
                    if (city.getArea().equals("亚洲/大洋洲")
                            && !city.getType().equals(HOT_CITY_TYPE_DOMESTIC)) {
                        asiaCityList.add(new FlightCityListItem(city));
                    }
                }
                // Europe cities
                List<FlightCityListItem> euCityList = new ArrayList<>();
                // Area sections ignore the hot flag, so a hot international city appears both in
                // the international hot section and in its area section.
                for (FlightCityEntity city : cityEntities) {
                    if (city.getArea().equals("欧洲")) {
                        euCityList.add(new FlightCityListItem(city));
                    }
                }
                // Americas cities
                List<FlightCityListItem> usaCityList = new ArrayList<>();
                for (FlightCityEntity city : cityEntities) {
                    if (city.getArea().equals("美洲")) {
                        usaCityList.add(new FlightCityListItem(city));
                    }
                }
                // Africa cities
                List<FlightCityListItem> afCityList = new ArrayList<>();
                for (FlightCityEntity city : cityEntities) {
                    if (city.getArea().equals("非洲")) {
                        afCityList.add(new FlightCityListItem(city));
                    }
                }

                // Type 3 puts the domestic hot cities first. Type 4 moves them last, after the
                // area sections. Any other type adds nothing here, leaving only history.
                if (mCityChooseType == 3) {
                    data.put("国内热门", hotDomesticCityList);
                    data.put("国际热门",hotInterCityList);
                    data.put("亚/大洋洲", asiaCityList);
                    data.put("欧洲", euCityList);
                    data.put("美洲", usaCityList);
                    data.put("非洲",afCityList);
                }
                else if (mCityChooseType == 4){
                    data.put("国际热门",hotInterCityList);
                    data.put("亚/大洋洲",asiaCityList);
                    data.put("欧洲",euCityList);
                    data.put("美洲", usaCityList);
                    data.put("非洲",afCityList);
                    data.put("国内热门", hotDomesticCityList);
                }

                ChooseInterFlightCityActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCityListView.setData(data);
                    }
                });
            }
        }.start();
    }

    /**
     * Reads the history string saved under interFlightSearchHistory in the private history_strs
     * preferences and splits it on '|' into one entry per saved search. A missing or empty value
     * gives an empty list.
     */
    private ArrayList<String> getInterFlightSearchHistories() {
        ArrayList<String> cityList = new ArrayList<>(0);
        SharedPreferences shPre = this.getSharedPreferences(
                "history_strs",
                Context.MODE_PRIVATE);
        String sharedStr = shPre.getString(
                "interFlightSearchHistory", "");
        if (sharedStr != null && !sharedStr.equals("")) {
            String[] cities = sharedStr.split("\\|");
            int len = cities.length;
            if (len == 0) {
                return cityList;
            }
            for (String city : cities) {
                cityList.add(city);
            }
        }
        return cityList;
    }

    /**
     * Handles the result of the city list request. Each outcome dismisses the loading dialog
     * opened in getInterFlightCity.
     */
    private class GetInterFlightCityListener implements ControllerListener<GetI18nFlightCityListResponse> {

        @Override
        public void succeed(GetI18nFlightCityListResponse response) {
            // A response with no data leaves the cache and the list as they are.
            if (response.getData() == null) {
                Toast.makeText(ChooseInterFlightCityActivity.this,
                        R.string.message_search_failed,
                        Toast.LENGTH_SHORT).show();
                ChooseInterFlightCityActivity.this.dismissLoadingDialog();
                return;
            }

            GetFlightCityListEntity flightCityListEntity = response.getData();
            // Set city list data into cache
            SmeCache.setFlightCityListEntity(flightCityListEntity);
            mCityListEntity = flightCityListEntity;
            // requestCityData only starts its thread, so the dialog closes without waiting for the
            // sections to be built.
            requestCityData();
            ChooseInterFlightCityActivity.this.dismissLoadingDialog();
        }

        @Override
        public void fail(int error, String reason,
                         GetI18nFlightCityListResponse response) {
            // Shows the server's reason as it is. Nothing is cached, so the next onStart sends the
            // request again.
            Toast.makeText(ChooseInterFlightCityActivity.this, reason,
                    Toast.LENGTH_SHORT).show();
            ChooseInterFlightCityActivity.this.dismissLoadingDialog();
        }

        @Override
        public void occurException(Exception e) {
            Toast.makeText(ChooseInterFlightCityActivity.this,
                    R.string.message_search_failed,
                    Toast.LENGTH_SHORT).show();
            ChooseInterFlightCityActivity.this.dismissLoadingDialog();
        }
    }
}
