/*
 * Lets the user pick an airport from a two-part list and returns the choice to the activity that
 * launched it. On start it reads the airport list from SmeCache, or requests it through
 * FlightController when the cache is empty. It then builds section maps on a background thread and
 * hands them to two views: a three-column RecyclerView grid shown as a list header, and an indexed
 * DiaoListView. Typing in the SearchView hides the grid and searches the list, and clearing the
 * query restores both. A tap in either view goes through chooseCity, which fills in missing place
 * data, puts the places into the Intent and finishes with RESULT_OK.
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
import android.widget.Toast;

import com.jalvetix.common.response.AirportsResponse;
import com.jalvetix.common.response.GetAirportsResponse;
import com.jalvetix.common.response.GetApplyCityGroupResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.FlightAirport;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.diao.DiaoListAdapter;
import com.jalvetix.smeclient.common.diao.DiaoListItem;
import com.jalvetix.smeclient.common.diao.DiaoListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.FlightCity;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.database.RecentTravel;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ChooseAirportActivity extends BaseActivity {

    /**
     * Intent extra key for the city type. onCreate reads it with a default of 0, so only callers
     * passing CITY_TYPE_FLIGHT get FlightCity as the lookup class in chooseCity.
     */
    public static final String CITY_TYPE = "CITY_TYPE";

    public static final int CITY_TYPE_FLIGHT = 1;

    /**
     * Intent extra key for the action bar title; TITLE_FROM and TITLE_TO are ready-made values for
     * it.
     */
    public static final String TITLE = "choose_title";
    public static final String TITLE_FROM = "出发城市机场";
    public static final String TITLE_TO = "到达城市机场";
    /**
     * Adapter for the header grid; onStart takes an empty item count as the sign that no data has
     * been loaded yet.
     */
    private MyCityRvAdapter mCityRvAdapter;
    /**
     * Header view inflated in onCreate, added to and removed from mCityLv as the search query
     * becomes empty or non-empty.
     */
    RecyclerView cityRv;
    private DiaoListView mCityLv;

    private int cityType;

    /**
     * Starts the chooser for a result. The Context must be an Activity because it is cast to one;
     * the result Intent carries EXTRA_CITY_CHOSEN1 and EXTRA_CITY_CHOSEN2.
     */
    public static void launchFor(Context activity, String choose_title,
            int request, int cityType) {
        Intent intent = new Intent(activity, ChooseAirportActivity.class);
        intent.putExtra(TITLE, choose_title);
        intent.putExtra(CITY_TYPE, cityType);
        ((Activity)activity).startActivityForResult(intent, request);
    }

    /**
     * Same as the four-argument launchFor, but also puts the given string under the "apply" extra
     * key.
     */
    public static void launchFor(Context activity, String choose_title,
            int requestCode, int cityType, String apply) {
        Intent intent = new Intent(activity, ChooseAirportActivity.class);
        intent.putExtra(TITLE, choose_title);
        intent.putExtra(CITY_TYPE, cityType);
        intent.putExtra("apply", apply);
        ((Activity)activity).startActivityForResult(intent, requestCode);
    }

    @Override
    protected String getActionBarTitle() {
        // Returns null when the launcher put no title extra.
        return getIntent().getStringExtra(TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_airport);
        // Falls back to 0 when the extra is missing, and chooseCity handles that like any
        // non-flight type.
        cityType = getIntent().getIntExtra(CITY_TYPE, 0);
        SearchView searchView = ((SearchView)findViewById(R.id.city_list_sv));
        if(searchView!=null)
        {
            try
            {
                // Uses reflection to reach the SearchView's private search plate and make its
                // background transparent. If the field is missing or cannot be read, the exception
                // is printed and the default background stays.
                Field searchPlateField = searchView.getClass().getDeclaredField("mSearchPlate");
                searchPlateField.setAccessible(true);
                View searchPlate = (View) searchPlateField.get(searchView);
                searchPlate.setBackgroundColor(Color.TRANSPARENT);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A non-empty query switches the list to async search results and drops the grid
                // header. An empty query restores the full list and puts the header back.
                if (newText != null && newText.length() != 0) {
                    mCityLv.searchItemAsync(newText);
                    mCityLv.removeHeaderView(cityRv);
                } else {
                    mCityLv.restore();
                    mCityLv.addHeaderView(cityRv);
                }
                return true;
            }
        });
        // Inflated without a parent so it can serve as a list header. Its three-span
        // GridLayoutManager pairs with the span lookup in MyCityRvAdapter.
        cityRv = (RecyclerView) getLayoutInflater().inflate(R.layout.choose_city_head_layout, null);
        cityRv.setLayoutManager(new GridLayoutManager(this, 3));
        mCityRvAdapter = new MyCityRvAdapter();
        cityRv.setAdapter(mCityRvAdapter);
        mCityLv = (DiaoListView) findViewById(R.id.city_list_view);
        mCityLv.addHeaderView(cityRv);
        mCityLv.setAdapter(new DiaoListAdapter() {
            @Override
            public View getIndexView(String indexStr, View content) {
                // Reuses the passed row when there is one and inflates a new one only when content
                // is null.
                if (content == null) {
                    content = getLayoutInflater().inflate(
                            R.layout.common_city_list_item_index2, null);
                }
                ((TextView) content.findViewById(R.id.index_label))
                        .setText(indexStr);
                return content;
            }

            @Override
            public View getContentView(DiaoListItem item, View content) {
                if (content == null) {
                    content = getLayoutInflater().inflate(
                            R.layout.common_city_list_item, null);
                }
                ((TextView) content.findViewById(R.id.city_name)).setText(item
                        .getText());
                return content;
            }
        });
        mCityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int position, long id) {
                // Only PlaceListItem rows lead to a choice; any other item at the position,
                // including null, is ignored.
                if (!(adapterView.getAdapter().getItem(position) instanceof PlaceListItem)) {
                    return;
                }
                PlaceListItem item = (PlaceListItem) adapterView.getAdapter()
                        .getItem(position);
                chooseCity(item.getPlace());
            }
        });
    }

    /* 获取机场信息 */
    private AirportsResponse mCityListEntity;

    /**
     * places always has two slots; places[1] is null for a single-place item. placeClass stays null
     * unless the type is CITY_TYPE_FLIGHT.
     */
    private void chooseCity(Place[] places) {
        Class<? extends FlightCity> placeClass = null;
        if (cityType == CITY_TYPE_FLIGHT) {
            placeClass = FlightCity.class;
        }
        // The first place is filled from the database only when it has no code, so places built
        // from airport data, which already carry a code, go back as they are. The second place is
        // filled whenever it is present.
        if (places[0] != null && places[0].getCode() == null) {
            DatabaseHelper.instance().fillPlace(places[0], placeClass);
        }
        if (places[1] != null) {
            DatabaseHelper.instance().fillPlace(places[1], placeClass);
        }
        // The result is written into this activity's own launching Intent, which is then returned
        // with RESULT_OK. places[1] is put even when it is null.
        getIntent().putExtra("EXTRA_CITY_CHOSEN1", places[0]);
        getIntent().putExtra("EXTRA_CITY_CHOSEN2", places[1]);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs only while the grid is empty, so coming back to a screen that already has data does
        // not load it again.
        if (mCityRvAdapter.getItemCount()<= 0) {
            List<FlightAirport> airPortInfoList;
            if (SmeCache.getAirportsResponse() != null) {
                airPortInfoList = SmeCache.getAirportsResponse()
                        .getAirPortInfoList();
            } else {
                airPortInfoList = null;
            }
            // A missing or empty cached list starts a network fetch; otherwise the cached list is
            // rendered without a request.
            if ((airPortInfoList == null || airPortInfoList.size() <= 0)) {
                getAirportList();
            } else {
                requestCityData(airPortInfoList);
            }
        }
    }

    /**
     * Shows the loading dialog and starts the airport request. GetInterFlightCityListener
     * dismisses the dialog on every outcome, and on success with data it caches the list and calls
     * requestCityData.
     */
    private void getAirportList() {
        Logger.d("getInterFlightCity enter");
        showLoadingDialog();
        FlightController.call(false,
                ClientService.SmeService.GET_ALL_AIR_PORT,
                new GetInterFlightCityListener());
        Logger.d("getInterFlightCity exit");
    }

    /**
     * Builds the section maps off the UI thread, then sets both views through runOnUiThread. Every
     * airport goes into the 全部 list, and hot ones also go into 热门, both in input order. hotIndex
     * is the airport's position in the input: a hot airport at index 4 gets hotIndex 4.
     */
    private void requestCityData(final List<FlightAirport> airPortInfoList) {
        new Thread() {
            public void run() {
                final LinkedHashMap<String, List<? extends DiaoListItem>> topData = new LinkedHashMap<>();
                final LinkedHashMap<String, List<? extends DiaoListItem>> allData = new LinkedHashMap<>();
                List<DiaoListItem> topHotList = new ArrayList<>();
                List<DiaoListItem> topAllList = new ArrayList<>();
                for (int i = 0; i < airPortInfoList.size(); i++) {
                    Place place = new Place();
                    place.setName(airPortInfoList.get(i).getShortName());
                    place.setCode(airPortInfoList.get(i).getCode());
                    place.setPinyin(airPortInfoList.get(i).getNameSpell());
                    place.setType("1");
                    if (airPortInfoList.get(i).isHotBoolean()) {
                        place.setHotIndex(i);
                        topHotList.add(new PlaceListItem(place));
                    }
                    topAllList.add(new PlaceListItem(place));
                }
                // Sections are filled only when applyCityName is empty or the company's
                // isTripOrderType is false. Otherwise both maps stay empty and both views receive
                // no entries. SmeCache.getCompany() is consulted only when applyCityName is
                // non-empty.
                if(TextUtils.isEmpty(applyCityName) || !SmeCache.getCompany().isTripOrderType()){
                    topData.put("热门", topHotList);
                    // The grid map and the list map share the same hot list object.
                    allData.put("热门", topHotList);
                    allData.put("全部", topAllList);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCityRvAdapter.setDatas(topData);
                        mCityLv.setData(allData);
                    }
                });
            }
        }.start();
    }

    class MyCityHolder extends RecyclerView.ViewHolder {
        TextView mCityTxv;

        public MyCityHolder(View itemView) {
            super(itemView);
            mCityTxv = (TextView) itemView.findViewById(R.id.city_grid_item_txv);
        }
    }

    class MyTitleHolder extends RecyclerView.ViewHolder {

        TextView mtitleTxv;

        public MyTitleHolder(View itemView) {
            super(itemView);

            mtitleTxv = (TextView) itemView.findViewById(R.id.index_label);
        }
    }

    /**
     * Flattens a section map into one list of grid rows. View type 1 is a section title and any
     * other type is a place cell.
     */
    class MyCityRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<CityRvItem> mItems = new ArrayList<>();

        public MyCityRvAdapter() {

        }

        /**
         * Appends rather than replaces, so each call adds rows after the existing ones. For
         * example, {热门: [A, B]} adds the rows title, A, B.
         */
        public void setDatas(LinkedHashMap<String, List<? extends DiaoListItem>> data) {
            for (String info : data.keySet()) {
                mItems.add(new CityRvItem(info));
                for (DiaoListItem value : data.get(info)) {
                    mItems.add(new CityRvItem(value));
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
            if (viewType == 1) {
                return new MyTitleHolder(getLayoutInflater().inflate(R.layout.common_city_list_item_index2, null));
            }
            return new MyCityHolder(getLayoutInflater().inflate(R.layout.city_grid_item_layout, null));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            // Type 1 rows show a title. Place cells read the holder's current layout position
            // inside the click listener, so the chosen place matches the row on screen even after
            // rebinding.
            if (getItemViewType(position) == 1) {
                ((MyTitleHolder) holder).mtitleTxv.setText(mItems.get(position).mTitleStr);
            } else {

                ((MyCityHolder) holder).mCityTxv.setText(mItems.get(position).mPlaceListItem.getText());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mItems.get(holder.getLayoutPosition()).mPlaceListItem instanceof PlaceListItem){
                            chooseCity(((PlaceListItem)mItems.get(holder.getLayoutPosition()).mPlaceListItem).getPlace());
                        }
                    }
                });
            }

        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // The span lookup applies only when the RecyclerView uses a GridLayoutManager; the
            // title span of 3 matches the span count set in onCreate.
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // titles take the whole row of three columns
                        return (getItemViewType(position) == 1) ? 3 : 1;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    /**
     * One grid row. The String constructor makes a type 1 title and the DiaoListItem constructor
     * makes a type 2 cell; the field the row does not use stays null.
     */
    class CityRvItem {
        private int type;
        private String mTitleStr;
        private DiaoListItem mPlaceListItem;

        CityRvItem(String data) {
            type = 1;
            mTitleStr = data;
        }

        CityRvItem(DiaoListItem data) {
            mPlaceListItem = data;
            type = 2;
        }
    }

    /**
     * Wraps either one place or a from/to pair built from a RecentTravel. getPlace always returns
     * a two-slot array with place2 null for a single place, which is the shape chooseCity expects.
     */
    class PlaceListItem extends DiaoListItem {

        private Place place, place2;

        public PlaceListItem(Place place) {
            this.place = place;
        }

        public PlaceListItem(RecentTravel rt) {
            place = new Place();
            place.setName(rt.getFromName());
            place2 = new Place();
            place2.setName(rt.getToName());
        }

        public Place[] getPlace() {
            return new Place[] {
                    place, place2
            };
        }

        @Override
        public String getText() {
            // A pair is shown as "from - to", while the pinyin used for search comes only from the
            // first place.
            if (place2 != null) {
                return place.getName() + " - " + place2.getName();
            } else {
                return place.getName();
            }
        }

        @Override
        public String getPinyin() {
            return place.getPinyin();
        }

        @Override
        public String getShortPinyin() {
            return place.getShortpinyin();
        }

    }
    private List<GetApplyCityGroupResponse.ApplyCityGroup> applyCityGroups = new ArrayList<>();
    private int groupRequesting = 0;
    private String applyCityName;

    /**
     * Handles the airport request result. A null payload or an empty list leaves the views
     * unchanged; only a non-empty list is cached in SmeCache and rendered.
     */
    private class GetInterFlightCityListener implements
            ControllerListener<GetAirportsResponse> {

        @Override
        public void succeed(GetAirportsResponse result) {
            if (result.getData() == null) {
                dismissLoadingDialog();
                return;
            }
            AirportsResponse response = result.getData();
            mCityListEntity = response;
            if (response != null && response.getAirPortInfoList() != null
                    && response.getAirPortInfoList().size() > 0) {
                SmeCache.setAirportsResponse(response);
                requestCityData(response.getAirPortInfoList());
            }
            dismissLoadingDialog();
        }

        @Override
        public void fail(int errorCode, String errorMsg,
                GetAirportsResponse orgData) {
            // Failures show a toast and leave the grid empty, so the next onStart requests the
            // list again.
            Toast.makeText(ChooseAirportActivity.this, errorMsg,
                    Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
        }

        @Override
        public void occurException(Exception e) {
            Toast.makeText(ChooseAirportActivity.this,
                    R.string.message_search_failed, Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
        }
    }

}
