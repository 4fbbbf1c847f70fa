/*
 * Screen where the user types a keyword for an international hotel search and picks a location, a
 * hotel or a saved search. Selections are handled by the item-click and grid-click methods: they
 * either return an intent to the caller via setResult and finish, or open
 * InternationalHotelListActivity or InternationalRoomInfoActivity, depending on the
 * "extra_hotel_search_src" extra. Each pick is stored in SharedPreferences as a ";"-separated list
 * of entries, newest first and at most ten. Each entry is a label followed by "&"-joined key=value
 * pairs, which the click handlers parse back by fixed prefix offsets. Hot zones come from
 * HotelController, are flattened and filtered on worker threads, and reach the adapter through
 * Handler messages.
 */
package com.jalvetix.smeclient.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvetix.common.domain.HotZoneGroup;
import com.jalvetix.common.domain.LocationItem;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.response.GetHotelHotZoneResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.InternationalHotelCity;
import com.jalvetix.smeclient.hotel.item.HotelQuery;
import com.jalvetix.smeclient.hotel.item.HotelQuery.QueryType;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the item-click and scroll listener for the result list and as the click listener for
 * every history grid cell built in fillHistoryViews.
 */
public class InternationalHotelSearchOptionActivity extends BaseActivity 
												   implements OnItemClickListener, OnScrollListener, OnClickListener{
	private EditText mQueryEdit;
	private ListView mListView;
	private LinearLayout mHistoryDistinctLayout;
	/**
	 * Latest text of the query box, written in afterTextChanged; it stays null until the text
	 * first changes, which onBackPressed treats the same as an empty keyword.
	 */
	private String mQuery;
	private View mLoadMoreView;
	private ProgressBar mReqMoreProgress;
	/**
	 * Assigned only through setIsCanLoadMore; onScrollStateChanged requests the next page only
	 * while it is true.
	 */
	private boolean mIsCanLoadMore = false;
	private boolean mIsClearKeyword = false;
	/**
	 * When equal to "HotelListActivity", selections are returned to the caller with setResult; any
	 * other value starts a new InternationalHotelListActivity instead.
	 */
	private String mHotelSearchSrc;
	/**
	 * Together with mIsFinishLoadingHotZones this forms three states (idle, loading, finished),
	 * and isNeedToLoadingHotZones allows a request only in the idle state.
	 */
	private boolean mIsLoadingHotZones;
	private boolean mIsFinishLoadingHotZones;
	private InternationalHotelSearchOptionListAdapter mAdapter;
	/**
	 * Group tree from the last successful hot-zone response; groups may nest other groups.
	 */
	private List<HotZoneGroup> hotZoneGroups;
	/**
	 * Flat list of leaf zones appended by the worker thread in fetchAllHotZonesAsync; final so the
	 * worker and the handler share the same instance.
	 */
	private final List<LocationItem> hotZones = new ArrayList<LocationItem>();
	/**
	 * Subset of hotZones whose names contain the current query, rebuilt by queryHotZonesAsync and
	 * handed to the adapter.
	 */
	private final List<LocationItem> filteredHotZones = new ArrayList<LocationItem>();

	/**
	 * Cached from onScroll so onScrollStateChanged can tell whether the last row is on screen.
	 */
	private int firstItemIndex, visibleItem, totalItem;
	private static final int MESSAGE_FETCH_HOTZONES_FINISH = 1;
	private static final int MESSAGE_QUERY_HOTZONES_FINISH = 2;
	
	/**
	 * Created on the thread that builds the activity, so messages sent by the worker threads are
	 * handled on the UI thread, where the adapter may be changed. A finished fetch marks hot zones
	 * as loaded and immediately filters them by the current query; a finished filter passes the
	 * result to the adapter.
	 */
	private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_FETCH_HOTZONES_FINISH:
                	mIsFinishLoadingHotZones = true;
            		queryHotZonesAsync(mQuery);
                    break;
                case MESSAGE_QUERY_HOTZONES_FINISH:
                	mAdapter.addHotZoneQuery(filteredHotZones);
                	break;
            }
        }
    };
    
    /**
     * Only switches the footer into its loading look (spinner plus loading text).
     */
    private OnClickListener mLoadMoreOnClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            mReqMoreProgress.setVisibility(View.VISIBLE);
            
            TextView msgView = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
            msgView.setText(R.string.foot_view_loading_text);
        }
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_search_option);
		// initData must run first because initView sets mAdapter on the list view.
		initData();
		initView();
	}

	/**
	 * Flattens every group on a new thread, then posts MESSAGE_FETCH_HOTZONES_FINISH. With no
	 * groups it starts no thread and sends no message, so the caller must mark loading finished
	 * itself, as succeed does.
	 */
	private void fetchAllHotZonesAsync(final List<LocationItem> hotZones) {
		if (hotZoneGroups != null && !hotZoneGroups.isEmpty()) {
			new Thread() {
				@Override
				public void run() {
					for (HotZoneGroup group : hotZoneGroups) {
						fetchAllHotZones(group, hotZones);
					}
					mHandler.sendEmptyMessage(MESSAGE_FETCH_HOTZONES_FINISH);
				}
			}.start();
		}
	}
	
	/**
	 * Clears the filtered list on the calling thread, then scans hotZones on a worker with a
	 * case-sensitive substring test. For example, "Ba" matches "Bangkok Center" but not "bangkok".
	 */
	private void queryHotZonesAsync(String query) {
		filteredHotZones.clear();
		new Thread() {
			@Override
			public void run() {
				for (LocationItem location : hotZones) {
					if (location.getName().contains(query)) {
						filteredHotZones.add(location);
					}
				}
				mHandler.sendEmptyMessage(MESSAGE_QUERY_HOTZONES_FINISH);
			}
		}.start();
	}
	
	/**
	 * Depth-first walk: nested groups are descended into, and each leaf gets its type set to the
	 * name of its direct parent group before it is appended. For example, a leaf under group
	 * "North", itself inside "Districts", gets type "North". Null or empty children add nothing.
	 */
	private void fetchAllHotZones(HotZoneGroup group, List<LocationItem> hotZones) {
		List<LocationItem> children = group.getHotZones();
		String groupName = group.getName();
		if (children != null && !children.isEmpty()) {
			for (LocationItem lc : children) {
				if (lc instanceof HotZoneGroup) {
					fetchAllHotZones((HotZoneGroup) lc, hotZones);
				} else {
					lc.setType(groupName);
					hotZones.add(lc);
				}
			}
		}
	}
	
	private class GetHotelHotZoneControllerListener implements ControllerListener<GetHotelHotZoneResponse> {

		@Override
		public void succeed(GetHotelHotZoneResponse response) {
			// Replacing the tree and clearing the flat list before refilling keeps a repeated
			// success from duplicating leaves.
			hotZoneGroups = response.getHotZoneGroups();
			hotZones.clear();
			mIsLoadingHotZones = false;
			if (hotZoneGroups != null && !hotZoneGroups.isEmpty()) {
				// 获取所有的热区后，本地过滤
				fetchAllHotZonesAsync(hotZones);
			} else {
				// An empty response counts as finished, so requestGetHotZones will not ask again.
				mIsFinishLoadingHotZones = true;
			}
		}

		@Override
		public void fail(int error, String text, GetHotelHotZoneResponse response) {
			// Only the loading flag is reset, so the finished flag stays false and a later
			// requestGetHotZones retries.
			mIsLoadingHotZones = false;
		}

		@Override
		public void occurException(Exception e) {
			mIsLoadingHotZones = false;
		}
	}
	
	// 异步获取热区
	private void requestGetHotZones() {
		// Needs a city selected in SmeCache. The loading flag is set before the call so that a
		// second call made before the reply arrives is skipped.
		InternationalHotelCity city = SmeCache.getSelectInternationalHotelCity();
		if (city != null
				&& isNeedToLoadingHotZones()) {
			mIsLoadingHotZones = true;
			HotelController.call(false, HotelClientService.HotelServiceType.GET_HOT_ZONES, 
					new GetHotelHotZoneControllerListener(), city.getCityCode());
		}
	}
	
	private boolean isNeedToLoadingHotZones() {
		return !mIsLoadingHotZones && !mIsFinishLoadingHotZones;
	}
	
	private void initData() {
		// Read once here; the click handlers compare it to "HotelListActivity" on every selection.
		mHotelSearchSrc = getIntent().getStringExtra("extra_hotel_search_src");
		mAdapter = new InternationalHotelSearchOptionListAdapter(this);
	}
	
	private void initView() {		
		findViewById(R.id.hotel_search_type).setVisibility(View.GONE);
        mListView = (ListView) findViewById(R.id.option_list);
        // The list stays hidden until a non-empty query is typed; the history panel is shown
        // meanwhile.
        mListView.setVisibility(View.GONE);
     // 初始化加载时footer view
        mLoadMoreView = LayoutInflater.from(this)
                .inflate(R.layout.load_more_list_footer_view, null);
        mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
        mLoadMoreView.setOnClickListener(mLoadMoreOnClickListener);
        
        // On older Android releases a footer can be added only before setAdapter. Adding it first
        // and removing it right after lets the list wrap the adapter, so the footer can be
        // re-added later without showing it now.
        mListView.addFooterView(mLoadMoreView);
        
        mListView.setAdapter(mAdapter);
        mListView.removeFooterView(mLoadMoreView);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        mHistoryDistinctLayout = (LinearLayout) findViewById(R.id.history_distinct_layout);
        LinearLayout history_list = (LinearLayout) findViewById(R.id.history_list);
        
        List<String> histories = getSearchHistories();
        // Three history cells per row: seven entries give ceil(7/3.0) = 3 rows, and no entries
        // give 0 rows, so nothing is drawn.
        int rows = (int) Math.ceil(histories.size() / 3.0);
        fillHistoryViews(history_list, histories, 0, rows);
        findViewById(R.id.distinct_title).setVisibility(View.GONE);
        findViewById(R.id.distinct_list).setVisibility(View.GONE);
        mQueryEdit = (EditText) findViewById(R.id.query_edit);
        String keyword = getIntent().getStringExtra("extra_keyword");
        mQueryEdit.addTextChangedListener(new TextWatcher() {

        	@Override
        	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        	}

        	@Override
        	public void onTextChanged(CharSequence s, int start, int before, int count) {
        	}

        	@Override
        	public void afterTextChanged(Editable s) {
        		
        		// An empty box clears the adapter, drops the footer and shows the history panel
        		// again; any other text is passed to the adapter and shows the list.
        		mQuery = mQueryEdit.getText().toString();
        		
        		if (mQuery.equals("")) {
        			mIsClearKeyword = true;
        			mAdapter.clear();
        			mListView.removeFooterView(mLoadMoreView);
        			mListView.setVisibility(View.GONE);
        			mHistoryDistinctLayout.setVisibility(View.VISIBLE);
        		}
        		else {
        			mIsClearKeyword = false;
        			mAdapter.setQuery(mQuery);
        			mListView.setVisibility(View.VISIBLE);
        			mHistoryDistinctLayout.setVisibility(View.GONE);
        		}
        	}
        });
        
        // The text is set only after the watcher is attached, so a keyword passed in runs
        // afterTextChanged and shows results at once.
        if (StringUtils.isNotEmpty(keyword)) {
            mQueryEdit.setText(keyword);
        }
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long itemId) {
		// Dispatches on the query type of the tapped row: LOCATION, HOTEL_NAME or SEARCH_HISTORY,
		// each ending in its own return or branch.
		final HotelQuery query = (HotelQuery) mAdapter.getItem(position);
		if (query.getMQueryType() == QueryType.LOCATION) {
			double latitude, longitude;
			if (mHotelSearchSrc.equals("HotelListActivity")) {
				Intent intent = new Intent();
				intent.putExtra("extra_keyword", query.getMTitle());
				LocationItem location = query.getMLocation();
				
				longitude = location.getLongitude();
				latitude = location.getLatitude(); 
				// The point is written as "longitude,latitude"; for example, lon 100.5 and lat
				// 13.7 give "100.5,13.7".
				intent.putExtra("extra_hotel_search_location_point", location.getLongitude() + "," +
						location.getLatitude());
				intent.putExtra("extra_hotel_query", query);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			else {
				Intent intent = new Intent(this,
						InternationalHotelListActivity.class);
				intent.putExtra("extra_hotel_search_src", "HotelSearchOptionActivity");
				
				intent.putExtra("extra_keyword", query.getMTitle());
				LocationItem location = query.getMLocation();
				
				longitude = location.getLongitude();
				latitude = location.getLatitude();
				intent.putExtra("extra_hotel_search_location_point", location.getLongitude() + "," +
						location.getLatitude());
				intent.putExtra("extra_hotel_query", query);
				startActivity(intent);
			}
			
			// The saved entry starts with the title as its display label; for example,
			// "Siam&keyword=Siam&type=location&latitude=13.7&longitude=100.5".
			saveSearchHistory(query.getMTitle() + "&keyword=" + query.getMTitle() 
					+ "&type=location" + "&latitude="
					+ latitude + "&longitude=" + longitude);
			return;
		}
		if (query.getMQueryType() == QueryType.HOTEL_NAME) {
			HotelInfo hotelInfo = query.getMHotelInfo();
			// An unavailable hotel does nothing. An available one is cached in SmeCache before the
			// room screen starts, so that screen can read it.
			if(hotelInfo.isAvailable()){			
				SmeCache.setSelectInternationalHotelInfo(hotelInfo);
				
				Intent intent = new Intent(this, InternationalRoomInfoActivity.class);
				startActivity(intent);						
				
				// Every field written here is read back by the hotel_name parsing branches, whose
				// substring offsets depend on these exact key names. The name and address are
				// encoded, so an '&' or ';' in them does not split the entry.
				saveSearchHistory(Uri.encode(query.getMHotelInfo().getName()) + 
						"&keyword=" + Uri.encode(hotelInfo.getName()) +
						"&type=hotel_name&name=" + Uri.encode(hotelInfo.getName())
						+ "&id=" + hotelInfo.getSourceId() 
						+ "&address=" + Uri.encode(hotelInfo.getAddress())
						+ "&reviewScore=" + hotelInfo.getReviewScore()
						+ "&source=" + hotelInfo.getSource()
						+ "&latitude=" + hotelInfo.getLatitude()
						+ "&longitude=" + hotelInfo.getLongitude());
			}
			return;
		}
		
		if (query.getMQueryType() == QueryType.SEARCH_HISTORY) {
			// The clear-history row is recognised by its label matching the string resource; every
			// other history row holds a stored entry in getMQuery.
			if (!query.getMQuery().equals(getResources().getString(R.string.hotel_search_clear_history))) {
				String history = query.getMQuery();
				// The first element is the display label. Because every real key comes after it, a
				// label that happens to begin with a key name is overwritten by the real pair.
				String[] elems = history.split("&");
				List<String> keyValues = Arrays.asList(elems);
				String type = "";
				String keyword = "";
				String name = "";
				String id = "";
				String address = "";
				String reviewScore = "";
				String source = "";
				String latitude = "";
				String longitude = "";
				for (String keyValue : keyValues) {
					if (keyValue.startsWith("keyword")) {
						// Each offset is the key length plus one, which skips the "=": "keyword="
						// is 8 characters and "type=" is 5.
						keyword = keyValue.substring(8);
						continue;
					}
					if (keyValue.startsWith("type")) {
						type = keyValue.substring(5);
						continue;
					}
				}
				// Only hotel entries carry these keys. Offsets are 5 for name, 3 for id, 8 for
				// address, 12 for reviewScore, 7 for source, 9 for latitude and 10 for longitude;
				// for example, "id=12345" yields "12345".
				if (type.equals("hotel_name")) { // 如果是宾馆直接跳转
					HotelInfo info = new HotelInfo();
					for (String keyValue : keyValues) {
						if (keyValue.startsWith("name")) {
							name = Uri.decode(keyValue.substring(5));
							continue;
						}
						if (keyValue.startsWith("id")) {
							id = keyValue.substring(3);
							continue;
						}
						if (keyValue.startsWith("address")) {
							address = Uri.decode(keyValue.substring(8));
							continue;
						}
						if (keyValue.startsWith("reviewScore")) {
							reviewScore = keyValue.substring(12);
							continue;
						}
						if (keyValue.startsWith("source")) {
							source = keyValue.substring(7);
							continue;
						}
						if (keyValue.startsWith("latitude")) {
							latitude = keyValue.substring(9);
							continue;
						}
						if (keyValue.startsWith("longitude")) {
							longitude = keyValue.substring(10);
							continue;
						}
					}
					
					info.setName(name);
					info.setAddress(address);
					info.setReviewScore(reviewScore);
					info.setSourceId(id);
					info.setSource(source);
					// A missing latitude or longitude is left unset on the hotel info.
					if (StringUtils.isNotEmpty(latitude)) info.setLatitude(Double.parseDouble(latitude));
					if (StringUtils.isNotEmpty(longitude)) info.setLongitude(Double.parseDouble(longitude));
					SmeCache.setSelectInternationalHotelInfo(info);
					startActivity(new Intent(this, InternationalRoomInfoActivity.class));
				}
				else {
					// Non-hotel entries hand the keyword and the raw entry string on, either as a
					// result or to a new list screen.
					if (mHotelSearchSrc.equals("HotelListActivity")) {
						Intent intent = new Intent();
						intent.putExtra("extra_keyword", keyword);
						intent.putExtra("extra_hotel_search_history_param", history);
						intent.putExtra("extra_hotel_query", query);
						setResult(Activity.RESULT_OK, intent);
					}
					else {
						Intent intent = new Intent(this, InternationalHotelListActivity.class);
						intent.putExtra("extra_hotel_search_src", "HotelSearchOptionActivity");
						intent.putExtra("extra_keyword", keyword);
						intent.putExtra("extra_hotel_search_history_param", history);
						intent.putExtra("extra_hotel_query", query);
						startActivity(intent);
					}
				}
				// This screen finishes only when it was opened from the hotel list; otherwise it
				// stays on the back stack. This also holds after opening a hotel's room screen.
				if (mHotelSearchSrc.equals("HotelListActivity")) {
					finish();
				}
			}
			else {
				// Clears the adapter, the stored preference and the drawn grid, so all three agree
				// that no history is left.
				mAdapter.clear();
				clearSearchHistories();
				((LinearLayout) findViewById(R.id.history_list)).removeAllViews();
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
		    // The action-bar home button goes through onBackPressed, so it gets the same
		    // empty-keyword handling.
		    onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onBackPressed() {
	    // 在列表时，空关键字时回到上一页面
	    if (StringUtils.isEmpty(mQuery)) {
            // With a null or empty query the caller receives RESULT_OK with an intent that has no
            // extras; otherwise the default back handling runs.
            setResult(Activity.RESULT_OK, new Intent());
            finish();
            return;
	    }
	    super.onBackPressed();
	}
	
	@Override
	public void onScrollStateChanged(final AbsListView view, int scrollState) {
		// Pages only when paging is enabled, mLoadingBuilder reports no load in progress, the list
		// is idle, the footer is visible and the last row is on screen. For example, first 10 plus
		// 8 visible equals 18 total.
		if (mIsCanLoadMore && !mLoadingBuilder.isLoading()
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& firstItemIndex + visibleItem == totalItem &&
				mLoadMoreView.getVisibility() == View.VISIBLE) {
			mReqMoreProgress.setVisibility(View.VISIBLE);
            
            TextView msgView = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
            msgView.setText(R.string.foot_view_loading_text);
            
            // Asks the adapter for the page after its current one, using its current hotel name
            // and the location point cached in SmeCache.
            mAdapter.requestGetHotelList(mAdapter.getCurrentPage() + 1,
            									mAdapter.getCurrentHotelName(),
            									SmeCache.getSelectLocationPoint(),
            									false);
		}	
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstItemIndex = firstVisibleItem;
        this.visibleItem = visibleItemCount;
        this.totalItem = totalItemCount;		
	}
	
	public boolean isCanLoadMore() {
		return mIsCanLoadMore;
	}

	/**
	 * The only place mIsCanLoadMore is changed after construction.
	 */
	public void setIsCanLoadMore(boolean isCanLoadMore) {
		this.mIsCanLoadMore = isCanLoadMore;
	}

	public ListView getListView() {
		return mListView;
	}

	/**
	 * Replacing the list or the footer only swaps the reference; no listeners or adapter are
	 * attached to the new view, and later checks use the new object.
	 */
	public void setListView(ListView listView) {
		this.mListView = listView;
	}

	public View getLoadMoreView() {
		return mLoadMoreView;
	}

	public void setLoadMoreView(View loadMoreView) {
		this.mLoadMoreView = loadMoreView;
	}
	
	/**
	 * Returns entries newest first. String.split drops trailing empty strings, so "a;b;" gives
	 * ["a","b"]; a value made only of ";" gives an empty array.
	 */
	private ArrayList<String> getSearchHistories() {
		ArrayList<String> histories = new ArrayList<String>(0);
		SharedPreferences history_strs = getSharedPreferences("history_strs", Context.MODE_PRIVATE);
		String history_str = history_strs.getString("international_history", "");
		if (history_str != null && !history_str.equals("")) {
			String[] histories_str = history_str.split(";");
			if (histories_str.length == 0) {
				return histories;
			}
			for (String str : histories_str) {
				histories.add(str);
			}
		}
		
		return histories;
	}
	
	/**
	 * An exact duplicate returns early and keeps its old position. An empty stored value splits to
	 * [""] and is treated as no entries, and empty pieces are skipped.
	 */
	private void saveSearchHistory(String history) {
		SharedPreferences history_strs = getSharedPreferences("history_strs", Context.MODE_PRIVATE);
		String old_history_str = history_strs.getString("international_history", "");
		String[] histories_str = old_history_str.split(";");
		if (old_history_str.equals("")) {
			histories_str = new String[0];
		}
		for (int i = 0; i < histories_str.length; i++) {
			if (histories_str[i].equals(history)) {
				return;
			}
		}
		
		ArrayList<String> histories = new ArrayList<String>(0);
		for (String str : histories_str) {
			if (!str.equals("")) {
				histories.add(str);
			}
		}
		// When ten entries are stored the oldest is dropped before the new one is prepended, so
		// the list never grows past ten once it reaches that size.
		if (histories.size() == 10) {
			histories.remove(9);
		}
		// Each entry is followed by ";". For example, stored "B;A;" plus "C" gives "C;B;A;".
		// commit writes synchronously before returning.
		StringBuilder builder = new StringBuilder();
		builder.append(history);
		builder.append(";");
		for (int i = 0; i < histories.size(); i++) {
			builder.append(histories.get(i));
			builder.append(";");
		}
		
		history_strs.edit().putString("international_history", builder.toString()).commit();
	}
	
	private void clearSearchHistories() {
		SharedPreferences history_strs = getSharedPreferences("history_strs", Context.MODE_PRIVATE);
		// Stores an empty string instead of removing the key; both readers treat "" as no history.
		history_strs.edit().putString("international_history", "").commit();
	}
	
	/**
	 * True after the box was emptied and false after non-empty text was typed; false before any
	 * change.
	 */
	public boolean isClearKeyword() {
		return mIsClearKeyword;
	}

	@Override
	protected String getActionBarTitle() {
		return "搜索酒店";
	}
	
	/**
	 * Builds rows beginRow up to, but not including, endRow, with cells at indexes irow*3 to
	 * irow*3+2. For example, row 2 of 7 entries holds only index 6.
	 */
	private void fillHistoryViews(ViewGroup parent, List<String> historyTags, int beginRow, int endRow) {
        for (int irow = beginRow; irow < endRow; irow++) {
            int itag1 = irow * 3;
            int itag2 = itag1 + 1;
            int itag3 = itag1 + 2;
           
            LinearLayout row = new LinearLayout(this);
            
            if (itag1 < historyTags.size()) {
                String historyTag1 = historyTags.get(itag1);
                
                // inflate attaches the cell to the row, so getChildAt(0), (1) and (2) pick the
                // cell just added. This holds because cells are added in index order and a later
                // cell exists only if the earlier ones do.
                View.inflate(this, R.layout.grid_item_layout, row);
                
                View view = row.getChildAt(0);
                view.setTag(historyTag1);
                view.setOnClickListener(this);
                TextView txv = (TextView) view.findViewById(R.id.grid_item_txv);
                // Only the label before the first "&" is shown, decoded. The full entry stays in
                // the tag for onClick to parse.
                txv.setText(Uri.decode(historyTag1.split("&")[0]));
            }
            
            if (itag2 < historyTags.size()) {
                String historyTag2 = historyTags.get(itag2);
                
                View.inflate(this, R.layout.grid_item_layout, row);
                
                View view = row.getChildAt(1);
                view.setTag(historyTag2);
                view.setOnClickListener(this);
                TextView txv = (TextView) view.findViewById(R.id.grid_item_txv);
                txv.setText(Uri.decode(historyTag2.split("&")[0]));
            }
            
            if (itag3 < historyTags.size()) {
                String historyTag3 = historyTags.get(itag3);
                
                View.inflate(this, R.layout.grid_item_layout, row);
                
                View view = row.getChildAt(2);
                view.setTag(historyTag3);
                view.setOnClickListener(this);
                TextView txv = (TextView) view.findViewById(R.id.grid_item_txv);
                txv.setText(Uri.decode(historyTag3.split("&")[0]));
            }
            
            // Each row is added to the parent even if it holds fewer than three cells.
            parent.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
	
	@Override
    public void onClick(View v) {
        // Handles only views with the id grid_item_root. A String tag is a stored history entry; a
        // LocationItem tag is treated as a location pick.
        if (v.getId() == R.id.grid_item_root) {
            Object tagObj = v.getTag();
            if (tagObj instanceof String) {
                String tag = (String) tagObj;
                // Parses the entry the same way onItemClick does, with the same prefix offsets.
                String[] elems = tag.split("&");
                List<String> keyValues = Arrays.asList(elems);
                String type = "";
				String keyword = "";
				String name = "";
				String id = "";
				String address = "";
				String reviewScore = "";
				String source = "";
				String latitude = "";
				String longitude = "";
				for (String keyValue : keyValues) {
					if (keyValue.startsWith("keyword")) {
						keyword = keyValue.substring(8);
						continue;
					}
					if (keyValue.startsWith("type")) {
						type = keyValue.substring(5);
						continue;
					}
				}
				// This branch caches the hotel with setSelectInternationalHotelInfo and opens
				// InternationalRoomInfoActivity, like the list-item path.
				if (type.equals("hotel_name")) { // 如果是宾馆直接跳转
					HotelInfo info = new HotelInfo();
					for (String keyValue : keyValues) {
						if (keyValue.startsWith("name")) {
							name = Uri.decode(keyValue.substring(5));
							continue;
						}
						if (keyValue.startsWith("id")) {
							id = keyValue.substring(3);
							continue;
						}
						if (keyValue.startsWith("address")) {
							address = Uri.decode(keyValue.substring(8));
							continue;
						}
						if (keyValue.startsWith("reviewScore")) {
							reviewScore = keyValue.substring(12);
							continue;
						}
						if (keyValue.startsWith("source")) {
							source = keyValue.substring(7);
							continue;
						}
						if (keyValue.startsWith("latitude")) {
							latitude = keyValue.substring(9);
							continue;
						}
						if (keyValue.startsWith("longitude")) {
							longitude = keyValue.substring(10);
							continue;
						}
					}
					
					info.setName(name);
					info.setAddress(address);
					info.setReviewScore(reviewScore);
					info.setSourceId(id);
					info.setSource(source);
					if (StringUtils.isNotEmpty(latitude)) info.setLatitude(Double.parseDouble(latitude));
					if (StringUtils.isNotEmpty(longitude)) info.setLongitude(Double.parseDouble(longitude));
					SmeCache.setSelectInternationalHotelInfo(info);
					startActivity(new Intent(this, InternationalRoomInfoActivity.class));
				}
				else {
					// Wraps the raw entry as a SEARCH_HISTORY query, so the receiver gets the same
					// shape as from the list path.
					HotelQuery query = new HotelQuery(tag, QueryType.SEARCH_HISTORY);
					if (mHotelSearchSrc.equals("HotelListActivity")) {
						Intent intent = new Intent();
						intent.putExtra("extra_keyword", keyword);
						intent.putExtra("extra_hotel_search_history_param", tag);
						intent.putExtra("extra_hotel_query", query);
						setResult(Activity.RESULT_OK, intent);
					}
					else {
						Intent intent = new Intent(this, InternationalHotelListActivity.class);
						intent.putExtra("extra_hotel_search_src", "HotelSearchOptionActivity");
						intent.putExtra("extra_keyword", keyword);
						intent.putExtra("extra_hotel_search_history_param", tag);
						intent.putExtra("extra_hotel_query", query);
						startActivity(intent);
					}
				}
                if (mHotelSearchSrc.equals("HotelListActivity")) {
        			finish();
        		}
                return;
            }
            
            // Mirrors the LOCATION branch of onItemClick, but the saved entry also records
            // tagetZoneId and tagetZoneType from the item's id and source.
            if (tagObj instanceof LocationItem) {
                LocationItem locationItem = (LocationItem) tagObj;
                HotelQuery query = new HotelQuery(locationItem);
                query.setMTitle(locationItem.getName());
                
                double latitude, longitude;
    			if (mHotelSearchSrc.equals("HotelListActivity")) {
    				Intent intent = new Intent();
    				intent.putExtra("extra_keyword", query.getMTitle());
    				LocationItem location = query.getMLocation();
    				
    				longitude = location.getLongitude();
    				latitude = location.getLatitude(); 
    				intent.putExtra("extra_hotel_search_location_point", location.getLongitude() + "," +
    						location.getLatitude());
    				intent.putExtra("extra_hotel_query", query);
    				setResult(Activity.RESULT_OK, intent);
    				finish();
    			}
    			else {
    				Intent intent = new Intent(this,
    						InternationalHotelListActivity.class);
    				intent.putExtra("extra_hotel_search_src", "HotelSearchOptionActivity");
    				
    				intent.putExtra("extra_keyword", query.getMTitle());
    				LocationItem location = query.getMLocation();
    				
    				longitude = location.getLongitude();
    				latitude = location.getLatitude();
    				intent.putExtra("extra_hotel_search_location_point", location.getLongitude() + "," +
    						location.getLatitude());
    				intent.putExtra("extra_hotel_query", query);
    				startActivity(intent);
    			}
    			
    			// An example entry is
    			// "Siam&keyword=Siam&type=location&latitude=13.7&longitude=100.5&tagetZoneId=…&tagetZoneType=…".
    			// Its type=location keeps it out of the hotel parsing branch.
    			saveSearchHistory(query.getMTitle() + "&keyword=" + query.getMTitle() 
    					+ "&type=location" + "&latitude="
    					+ latitude + "&longitude=" + longitude + "&tagetZoneId=" + query.getMLocation().getId()
    					+ "&tagetZoneType=" + query.getMLocation().getSource());
            }
        }
    }
}
