/*
 * Lets the user pick a flight city, a train station, a domestic hotel city or an international
 * hotel city, and hands the choice back to the caller in the launching Intent with RESULT_OK.
 * onCreate reads the city type and, if given an "apply" name, starts a network request for the
 * city groups tied to that name. It also sets up the list adapter and the click handling. onStart
 * then loads the list sections from the local ORMLite database on a background thread and passes
 * them to the list on the UI thread. The loader thread and the network callbacks share
 * groupRequesting and applyCityGroups, and the loader polls groupRequesting until the request has
 * ended before it filters. A search view in the action bar filters the same list and restores it
 * when the search is cleared or collapsed.
 */
package com.jalvetix.smeclient.common;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.j256.ormlite.stmt.QueryBuilder;
import com.lymobility.shanglv.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@Deprecated
public class ChooseCityActivity extends BaseActivity {
	
	public static final String EXTRA_SHOW_HISTORY = "EXTRA_SHOW_HISTORY";//用于展示的历史记录
	public static final String EXTRA_CITY_TYPE = "EXTRA_CITY_TYPE";//传递类型
	/**
	 * These are the values of EXTRA_CITY_TYPE. Flight and train share the Place-based path, and
	 * international hotel has its own path. Any other value, including taxi and the missing-extra
	 * default 0, falls into the domestic hotel branches of the loader and the click handler.
	 */
	public static final int CITY_TYPE_FLIGHT = 1;//机票类型
	public static final int CITY_TYPE_TRAIN = 2;//车票类型
	public static final int CITY_TYPE_HOTEL = 3;//酒店类型
	public static final int CITY_TYPE_HOTEL_INTERNATIONAL = 4;//国际酒店类型
	public static final int CITY_TYPE_TAXI = 5;// 用车
	private DiaoListView cityListView;
	
	private int cityType;
	
	public static final String FOREIGN_HOTEL = "http://www.booking.com/?aid=YOUR_AFFILIATE_ID&label=android";
	
	public static final String EXTR_CITY_CHOOSE_TYPE = "EXTR_CITY_CHOOSE_TYPE";
	public static final String EXTRA_CITY_FOR_TAXI = "extra_city_for_taxi";// 用于判断是否用于打车，等同于打车选择城市
	
	/**
	 * The GET_APPLY_CITY_GROUP success callback replaces this list. When it is non-empty, its site
	 * names take the place of applyCityName as the keys for the apply filter. The loader thread
	 * reads it only after groupRequesting has reached 2.
	 */
	private List<GetApplyCityGroupResponse.ApplyCityGroup> applyCityGroups = new ArrayList<GetApplyCityGroupResponse.ApplyCityGroup>();
	private String applyCityName;
	/**
	 * The field is volatile so the loader thread sees values written by the request callbacks.
	 * Every callback path sets it to 2, and that ends the loader's wait.
	 */
	private volatile int groupRequesting = 0; // 0: 未请求，1：请求中，2：请求结束
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_choose_city);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(getResources().getColor(R.color.white_color));
		
		cityType = getIntent().getIntExtra(EXTRA_CITY_TYPE, 0);
		// An "apply" name limits the flight and train lists to matching cities. It also removes
		// the history section from those lists and from the domestic hotel list.
		if(getIntent().hasExtra("apply")) {
			applyCityName = getIntent().getStringExtra("apply");
			getTripSiteGroup();
			groupRequesting = 1;
		
		}
		cityListView = (DiaoListView) this.findViewById(R.id.city_list_view);
		// Index rows show a section heading. Content rows show DiaoListItem.getText(), so a route
		// item reads "from - to". Both reuse convertedView when one is given.
		DiaoListAdapter adapter = new DiaoListAdapter() {
			public View getIndexView(String index, View convertedView){
				if(convertedView == null){
					convertedView = getLayoutInflater().inflate(R.layout.common_city_list_item_index, null);
				}
				TextView indexLabel = (TextView) convertedView.findViewById(R.id.index_label);
				indexLabel.setText(index);
				return convertedView;
			}
			public View getContentView(DiaoListItem item, View convertedView){
				if(convertedView == null){
					convertedView = getLayoutInflater().inflate(R.layout.common_city_list_item, null);
				}
				TextView label = (TextView) convertedView.findViewById(R.id.city_name);
				label.setText(item.getText());
				return convertedView;
			}
		};
		cityListView.setAdapter(adapter);
		
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				
				// The item's class has to match the one requestCityData built for the same
				// cityType; if it does not, the cast fails.
				if(cityType == CITY_TYPE_TRAIN || cityType == CITY_TYPE_FLIGHT){
					PlaceListItem item = (PlaceListItem) parent.getAdapter().getItem(position);
					Place[] place = item.getPlace();
					Class placeClass = null;
					if (cityType == CITY_TYPE_TRAIN){
						placeClass = TrainStation.class;
					} else if (cityType == CITY_TYPE_FLIGHT){
						placeClass = FlightCity.class;
					}
					// A history route builds Places that carry only a name, so their codes are
					// filled from the station or city table. place[0] taken from the full list
					// already has a code and is skipped. place[1] is null for every item except a
					// route.
					if (place[0] != null && place[0].getCode() == null){
						DatabaseHelper.instance().fillPlace(place[0], placeClass);
					}
					if (place[1] != null){
						DatabaseHelper.instance().fillPlace(place[1], placeClass);
					}
					// EXTRA_CITY_CHOSEN2 holds the destination of a chosen history route and is
					// null for a single place.
					getIntent().putExtra("EXTRA_CITY_CHOSEN1", place[0]);
					getIntent().putExtra("EXTRA_CITY_CHOSEN2", place[1]);
					ChooseCityActivity.this.setResult(RESULT_OK, getIntent());
					finish();
				} else if(cityType == CITY_TYPE_HOTEL_INTERNATIONAL){

					InternationalHotelCityListItem item = (InternationalHotelCityListItem) parent.getAdapter().getItem(position);
					InternationalHotelCity hotelCity = item.getHotelCity();
					getIntent().putExtra("EXTRA_CITY_CHOSEN1", hotelCity);
					ChooseCityActivity.this.setResult(RESULT_OK, getIntent());
					finish();
				} else {
					HotelCityListItem item = (HotelCityListItem) parent.getAdapter().getItem(position);
					HotelCity hotelCity = item.getHotelCity();
					getIntent().putExtra("EXTRA_CITY_CHOSEN1", hotelCity);
					ChooseCityActivity.this.setResult(RESULT_OK, getIntent());
					finish();
				}
				
			}
		});
	}
	
	/**
	 * Wraps a domestic hotel city for the list. Search matching uses the name pinyin; the short
	 * pinyin is always null.
	 */
	class HotelCityListItem extends DiaoListItem {

		private HotelCity hotelCity;

		public HotelCityListItem(HotelCity hotelCity) {
			this.hotelCity = hotelCity;
		}
		
		public String getText() {
			return hotelCity.getName();
		}

		public String getPinyin() {
			return hotelCity.getNamePinyin();
		}

		@Override
		public String getShortPinyin() {
			return null;
		}
		public HotelCity getHotelCity(){
			return hotelCity;
		}
		
	}
	
	/**
	 * Wraps an international hotel city the same way: the text is the name, matching uses the name
	 * pinyin, and there is no short pinyin.
	 */
	class InternationalHotelCityListItem extends DiaoListItem {

		private InternationalHotelCity hotelCity;

		public InternationalHotelCityListItem(InternationalHotelCity hotelCity) {
			this.hotelCity = hotelCity;
		}
		
		public String getText() {
			return hotelCity.getName();
		}

		public String getPinyin() {
			return hotelCity.getNamePinyin();
		}

		@Override
		public String getShortPinyin() {
			return null;
		}
		public InternationalHotelCity getHotelCity(){
			return hotelCity;
		}
		
	}
	/**
	 * Holds either one Place from the station or city table, or a route made of two name-only
	 * Places from a RecentTravel record. getPlace always returns two elements, with place2 null in
	 * the single-place case. Pinyin matching looks only at the first place.
	 */
	class PlaceListItem extends DiaoListItem {

		private Place place;
		private Place place2;

		public PlaceListItem(Place place) {
			this.place = place;
		}
		public PlaceListItem(RecentTravel recentTravel){
			this.place = new Place();
			this.place.setName(recentTravel.getFromName());

			this.place2 = new Place();
			this.place2.setName(recentTravel.getToName());
		}
		public Place[] getPlace(){
			return new Place[]{place, place2};
		}
		public String getText() {
			if(place2 != null){
				return place.getName() + " - " + place2.getName();
			} else {
				return place.getName();
			}
		}

		public String getPinyin() {
			return place.getPinyin();
		}

		public String getShortPinyin() {
			return place.getShortpinyin();
		}

	}
	
	/**
	 * The title is set only when getActionBarTitle returns non-empty text, so an unmatched city
	 * type keeps the default title.
	 */
	protected void initActionBar(){
		ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setHomeButtonEnabled(true);
		ColorDrawable bg = new ColorDrawable(getResources().getColor(R.color.header_blue_color));
		bar.setBackgroundDrawable(bg);
		String title = getActionBarTitle();
		if(StringUtils.isNotEmpty(title)){
			bar.setTitle(title);
		}
	}
	
	@Override
	protected String getActionBarTitle() {
		Intent intent = getIntent();
		// A value of 1, which is also the default, means choosing the origin. Any other value
		// means choosing the destination.
		int type = intent.getIntExtra(EXTR_CITY_CHOOSE_TYPE, 1);
		cityType = getIntent().getIntExtra(EXTRA_CITY_TYPE, 0);
		boolean forTaxi = intent.getBooleanExtra(EXTRA_CITY_FOR_TAXI, false);
		// The taxi flag takes precedence over every type-specific title.
		if (forTaxi) {
			return "选择城市";
		}
		
		if(cityType == CITY_TYPE_FLIGHT){

			if(type == 1){
				return getString(R.string.Bartitle_choosefrom_city);
			}else
				return getString(R.string.Bartitle_chooseto_city);
		}else if(cityType == CITY_TYPE_TRAIN){
			if(type == 1){
				return getString(R.string.Bartitle_choosefrom_station);
			}else
				return getString(R.string.Bartitle_chooseto_station);
		}

		if (cityType == CITY_TYPE_HOTEL || cityType == CITY_TYPE_HOTEL_INTERNATIONAL)
			return "请选择入住城市";
		return "";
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
		// Data reloads on every start, so history changes made while the activity was stopped
		// appear when it comes back.
		requestCityData();
       
	}
	/**
	 * The request is asynchronous. Whatever the outcome, groupRequesting ends at 2.
	 * applyCityGroups is replaced only when the response contains a non-null group list.
	 */
	private void getTripSiteGroup() {
		FlightController.call(false, ClientService.SmeService.GET_APPLY_CITY_GROUP, new ControllerListener<GetApplyCityGroupResponse>() {

			@Override
			public void succeed(GetApplyCityGroupResponse entity) {
				if(entity == null || entity.data == null || entity.data.data == null){
					groupRequesting = 2;
					return;
				} else {

					applyCityGroups = entity.data.data;
					groupRequesting = 2;

				}

			}

			@Override
			public void fail(int errorCode, String errorText, GetApplyCityGroupResponse entity) {
				groupRequesting = 2;
			}

			@Override
			public void occurException(Exception e) {
				groupRequesting = 2;
			}
		}, SmeCache.getLoginUser().id, "1",applyCityName);
	}
	/**
	 * Queries run off the UI thread and build a map from section heading to items. LinkedHashMap
	 * keeps insertion order, so sections appear as history, then hot, then all.
	 */
	private void requestCityData(){
		new Thread() {
			public void run() {
				// 构造listView所需要的数据结构
				final LinkedHashMap<String, List<? extends DiaoListItem>> data = new LinkedHashMap<String, List<? extends DiaoListItem>>();

				try {
					final List<DiaoListItem> history = new ArrayList<DiaoListItem>();
					Dao<RecentTravel, Long> recentDao = DatabaseHelper.instance().getDao(RecentTravel.class);

					if (cityType == CITY_TYPE_TRAIN || cityType == CITY_TYPE_FLIGHT) {
						String column = null;
						if (cityType == CITY_TYPE_TRAIN) {
							column = "support_train";
						} else if (cityType == CITY_TYPE_FLIGHT){
							column = "support_flight";
						}

						QueryBuilder<RecentTravel, Long> builder = recentDao.queryBuilder();

						// Passing false sorts last_use_time in descending order. That takes the
						// five most recently used routes that support this transport.
						builder.limit(5L);
						builder.orderBy("last_use_time", false/* asc */);
						builder.where().eq(column, true);
						List<RecentTravel> cities = builder.query();
						for(RecentTravel city : cities){
							history.add(new PlaceListItem(city));
						}
						// History appears only outside taxi mode and only when no apply name is
						// set.
						if (getIntent().getBooleanExtra(EXTRA_CITY_FOR_TAXI, false)==false
								&& (TextUtils.isEmpty(applyCityName)))
							data.put("历史", history);


						Dao<? extends Place, ?> cityDao = null;

						if (cityType == CITY_TYPE_TRAIN){// 车站
							cityDao = DatabaseHelper.instance().getTrainStationDao();
						} else if (cityType == CITY_TYPE_FLIGHT){// 机场
							cityDao = DatabaseHelper.instance().getFlightCityDao();
						}
						// Sorting by pinyin and then by name gives the alphabetical order of the
						// "全部" section.
						List<? extends Place> allCities = cityDao.queryBuilder().orderByRaw("pinyin,name").query();

						List<DiaoListItem> all = new ArrayList<DiaoListItem>();
						List<Place> hot = new ArrayList<Place>();

						List<PlaceListItem> apply = new ArrayList<>();

						for(Place city : allCities){
							all.add(new PlaceListItem(city));
							// Any positive hot index marks a city as hot; the index then sets its
							// rank in the hot section.
							if (city.getHotIndex() > 0) hot.add(city);

							// A city matches by substring. With no groups fetched and
							// applyCityName "上海", the city "上海虹桥" is kept. With groups, a city is
							// added once for each group name it contains, so duplicates can appear
							// and are removed below.
							if (!TextUtils.isEmpty(applyCityName)){

								/*
									判断是否已经请求到了选择城市的名字，没有请求到就等待，200 ms 检测一次。
								 */
								while (groupRequesting ==0 || groupRequesting ==1) {
									// This blocks only the loader thread. Once the request has
									// ended, the check passes at once for every later city.
									sleep(200);
								}

								if (applyCityGroups.isEmpty()){
									if (city.getName().contains(applyCityName)){
										apply.add(new PlaceListItem(city));
									}
								}else {
									for (GetApplyCityGroupResponse.ApplyCityGroup group : applyCityGroups){
										if (city.getName().contains(group.siteName)){
											apply.add(new PlaceListItem(city));
										}
									}
								}


							}
						}
						// Sorting is by ascending hot index, so index 1 comes first. Both indexes
						// are positive here, so the subtraction cannot overflow.
						Collections.sort(hot, new Comparator<Place>(){

							@Override
							public int compare(Place lhs, Place rhs) {
								return lhs.getHotIndex() - rhs.getHotIndex();
							}
						});
						List<DiaoListItem> hots = new ArrayList<DiaoListItem>();
						for(Place city : hot){
							hots.add(new PlaceListItem(city));
						}
						if (TextUtils.isEmpty(applyCityName)) {
							data.put("热门", hots);
							data.put("全部", all);
						}else {
							// Keeps the first item for each city name and drops later items with
							// the same name. This removes copies from multi-group matches and
							// same-named records while keeping pinyin order.
							List<DiaoListItem> items = new ArrayList<DiaoListItem>();
							for (PlaceListItem item : apply){
								boolean notIn = true;
								for (DiaoListItem item2 : items){
									if (item.place.getName().equals(((PlaceListItem)item2).place.getName()))
										notIn = false;
								}
								if(notIn) items.add(item);
							}
							data.put("全部", items);
						}
					} else if (cityType == CITY_TYPE_HOTEL_INTERNATIONAL ){

						// International history has no apply or taxi condition. It is always
						// shown, limited to the five most recent cities.
						QueryBuilder<HistoryInternationalHotelCity, ?> internationalBuilder = DatabaseHelper.instance().getDao(HistoryInternationalHotelCity.class).queryBuilder();

						internationalBuilder.limit(5L);
						internationalBuilder.orderBy("last_use_time", false/* asc */);

						List<HistoryInternationalHotelCity> cities = internationalBuilder.query();
						if(cities != null){
							for(HistoryInternationalHotelCity city : cities){
								Logger.e("requestCityData() -- hotelCity is " + city);
								history.add(new InternationalHotelCityListItem(city));
							}
						}
						data.put("历史", history);
						QueryBuilder<InternationalHotelCity, ?> builder = DatabaseHelper.instance().getDao(InternationalHotelCity.class).queryBuilder();
						builder.orderByRaw("namePinyin,name");
						List<InternationalHotelCity> allCities = builder.query();
						Logger.e("requestGetCitydATA()-- allHotelCities is " + allCities);
						List<InternationalHotelCity> hot = new ArrayList<InternationalHotelCity>();
						List<DiaoListItem> all = new ArrayList<DiaoListItem>();
						for(InternationalHotelCity city : allCities){
							all.add(new InternationalHotelCityListItem(city));
							if(city.getHotCity() > 0)
								hot.add(city);
						}
						// Hot international cities are ordered by name pinyin, not by their hot
						// value.
						Collections.sort(hot, new Comparator<InternationalHotelCity>(){
							@Override
							public int compare(InternationalHotelCity lhs, InternationalHotelCity rhs) {
								return lhs.getNamePinyin().compareTo(rhs.getNamePinyin());
							}
						});
						List<DiaoListItem> hots = new ArrayList<DiaoListItem>();
						for(InternationalHotelCity city : hot){
							hots.add(new InternationalHotelCityListItem(city));
						}
						data.put("热门", hots);
						data.put("全部", all);
					}else{

						QueryBuilder<HistoryHotelCity, ?> builder = DatabaseHelper.instance().getDao(HistoryHotelCity.class).queryBuilder();

						builder.limit(5L);
						builder.orderBy("last_use_time", false/* asc */);

						List<HistoryHotelCity> cities = builder.query();
						if(cities != null){
							for(HistoryHotelCity city : cities){
								Logger.e("requestCityData() -- hotelCity is " + city);
								history.add(new HotelCityListItem(city));
							}
						}
						// Unlike the flight and train path, taxi mode does not hide this history;
						// only an apply name does.
						if (TextUtils.isEmpty(applyCityName))
							data.put("历史", history);
						QueryBuilder<HotelCity, ?> cityBuilder = DatabaseHelper.instance().getDao(HotelCity.class).queryBuilder();
						cityBuilder.orderByRaw("namePinyin,name");
						List<HotelCity> allCities = cityBuilder.query();
						Logger.e("requestGetCitydATA()-- allHotelCities is " + allCities);
						List<HotelCity> hot = new ArrayList<HotelCity>();
						List<DiaoListItem> all = new ArrayList<DiaoListItem>();
						for(HotelCity city : allCities){
							all.add(new HotelCityListItem(city));
							if(city.getHotCity() > 0)
								hot.add(city);
						}
						Collections.sort(hot, new Comparator<HotelCity>(){
							@Override
							public int compare(HotelCity lhs, HotelCity rhs) {
								return lhs.getNamePinyin().compareTo(rhs.getNamePinyin());
							}
						});
						List<DiaoListItem> hots = new ArrayList<DiaoListItem>();
						for(HotelCity city : hot){
							hots.add(new HotelCityListItem(city));
						}
						data.put("热门", hots);
						data.put("全部", all);
					}

				} catch (SQLException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// This runs even after a caught exception, so the list receives whatever sections
				// were added before the failure.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						cityListView.setData(data);
					}
				});
			};
		}.start();
	}
	
    /**
     * The list is filtered as the text changes. An empty query, or collapsing the view, calls
     * restore to bring back the full sectioned data. Submitting only consumes the event.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Place an action bar item for searching.
        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        if(cityType == CITY_TYPE_HOTEL_INTERNATIONAL)
        	searchView.setQueryHint("汉字/英文");
        else
        	searchView.setQueryHint("简拼/全拼/汉字");
        
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String query) {
				
				return true;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				if(newText == null || newText.length() == 0){
					cityListView.restore();
				}else{
					cityListView.searchItemAsync(newText);
				}
				return true;
			}
		});
        
        
        
        MenuItem item = menu.add("Search")
                .setIcon(R.drawable.search_icon)
                .setActionView(searchView);
        // The item shows as the search icon when there is room in the bar and expands into the
        // search view when tapped.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW|MenuItem.SHOW_AS_ACTION_IF_ROOM);
            
        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				cityListView.restore();
				return true;
			}

			
		
        });

       

        return true;
    }


}
