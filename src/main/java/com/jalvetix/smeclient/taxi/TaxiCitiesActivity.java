/*
 * Loads a list of taxi cities from a JSON asset, shows them in a list with an action-bar search
 * box that filters by name, and hands the tapped city back to the caller. onCreate calls init,
 * which parses the asset into mCities before the adapter is built. The adapter holds whichever
 * list is on screen: the full mCities or a filtered copy from searchCities. Clearing the query or
 * collapsing the search view puts the full list back. Tapping a row returns the city under
 * TAXI_CITY with RESULT_OK and closes the screen.
 */
package com.jalvetix.smeclient.taxi;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.smeclient.common.BaseActivity;
import com.lymobility.shanglv.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.apache.commons.lang3.StringUtils;

public class TaxiCitiesActivity extends BaseActivity {

    /**
     * Created in init; the search listeners added in onCreateOptionsMenu swap its list, so they
     * rely on init having run first.
     */
    private MyAdapter mAdapter;
    /**
     * Full city list; getCitiesFromJson replaces this reference with the parsed list, and it stays
     * empty if the asset can't be read or parsed.
     */
    private List<TaxiCity> mCities = new ArrayList<TaxiCity>();
    /**
     * Intent extra key for the chosen TaxiCity; TaxiForDaysActivity reads it in onActivityResult.
     */
    public static final String TAXI_CITY = "taxi_city";
    /**
     * Asset file name, also opened by TaxiForDaysActivity.getCityCode to map a located city name
     * to an id.
     */
    public static final String FILE_NAME_CITIES = "df_taxi_cities.json";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_cities);

        init();
    }

    private void init() {

        Toolbar toolbar = (Toolbar) findView(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.header_blue_color));

        // Must come before setCities: getCitiesFromJson assigns a new list object to mCities, so
        // an adapter given the list earlier would keep the old empty one.
        getCitiesFromJson();

        ListView listView = (ListView) findViewById(R.id.taxi_cities);
        mAdapter = new MyAdapter();
        mAdapter.setCities(mCities);
        listView.setAdapter(mAdapter);
    }

    /**
     * Turns on up navigation, sets the blue bar background, and sets the title only when
     * getActionBarTitle returns a non-empty string.
     */
    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.header_blue_color)));
        String title = getActionBarTitle();
        if (StringUtils.isNotEmpty(title)) {
            actionBar.setTitle(title);
        }
    }


    @Override
    protected String getActionBarTitle() {
        return getString(R.string.Bartitle_choosefrom_city);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 单击ActionBar 返回按钮

        switch (item.getItemId()) {
            // The up button closes the screen without calling setResult, so the caller gets
            // RESULT_CANCELED.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        // The search view is built in code and attached below as the action view of a menu item.
        SearchView searchView = new SearchView(this);
        searchView.setQueryHint("汉字");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting adds nothing, because filtering already runs on every text change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // An empty or null query shows the full list again.
                if (s == null || s.length() == 0) {
                    mAdapter.setCities(mCities);
                } else {
                    List<TaxiCity> cities = searchCities(s);
                    mAdapter.setCities(cities);
                }
                return true;
            }
        });
        MenuItem searchItem = menu.add("Search")
                .setIcon(R.drawable.common_search_city)
                .setActionView(searchView);
        // The collapse flag lets the item shrink back to its icon; the expand listener below
        // handles that collapse.
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
                | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // On collapse the query listener may have left a filtered list in the adapter, so
                // the full list is put back here.
                mAdapter.setCities(mCities);
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });
        return true;
    }

    /**
     * Matches with case-sensitive String.contains and keeps asset order. For example, "sh" matches
     * "Wushan" but not "Shantou". An empty result gives an empty list, not null.
     */
    private List<TaxiCity> searchCities(String searchText) {
        List<TaxiCity> cities = new ArrayList<TaxiCity>();
        for (TaxiCity city : mCities) {
            if (city.getCityName().contains(searchText)) {
                cities.add(city);
            }
        }

        return cities;
    }

    /**
     * Shows whatever list setCities last gave it; it keeps the reference rather than a copy.
     */
    class MyAdapter extends BaseAdapter {

        List<TaxiCity> cities = new ArrayList<TaxiCity>();

        public void setCities(List<TaxiCity> cities) {
            this.cities = cities;
            // Tells the ListView to query the count and rows again after the list is swapped.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so the same city gets a different id when the filter
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call; convertView is not reused.
            convertView = getLayoutInflater().inflate(R.layout.common_city_list_item, null);

            TextView cityName = (TextView) convertView.findViewById(R.id.city_name);
            cityName.setText(cities.get(position).getCityName());

            // The city is stored on the row so the click listener can read it from the clicked
            // view instead of capturing position.
            convertView.setTag(cities.get(position));

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra(TAXI_CITY, (TaxiCity) v.getTag());
                    setResult(RESULT_OK, data);
                    finish();
                }
            });


            return convertView;
        }
    }

    /**
     * Reads the whole asset as one string: the "\A" delimiter matches only the start of input, so
     * next() returns everything. Jackson then parses it into TaxiCity objects and skips unknown
     * JSON properties. On any exception the trace is printed and mCities is left as it was. The
     * finally block closes the stream in every case.
     */
    private void getCitiesFromJson(){
        InputStream cancelIs = null;
        try {
            cancelIs = getAssets().open(FILE_NAME_CITIES);
            String cities =  new Scanner(cancelIs,"utf-8").useDelimiter("\\A").next();
            ObjectMapper mapper = new ObjectMapper();
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,false);
            List<TaxiCity> jsonCities = mapper.readValue(cities,
                    new TypeReference<List<TaxiCity>>() {});
            mCities = jsonCities;

        }catch (Exception e){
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
    }

}
