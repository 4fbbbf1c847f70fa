/*
 * Runs the hotel search screen, where typing a keyword shows matching suggestions and an empty box
 * shows chips for saved searches. Each text change goes through the TextWatcher into searchEdit.
 * searchEdit either shows the history chips or passes the query to the list adapter, along with a
 * name-or-place mode read back from the tab text colors. A pick is routed by its HotelQuery type:
 * location and history picks either return a result to the list screen or open it, depending on
 * the extra_hotel_search_src extra, and hotel picks open the room screen through SmeCache.
 * Location picks and bookable hotel picks are stored as '&'-joined entries in a ';'-separated
 * SharedPreferences string. Hot zone groups can be flattened and filtered on worker threads that
 * report back through mHandler, and reaching the list end asks the adapter for the next page.
 */
package com.jalvetix.smeclient.hotel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.HotZoneGroup;
import com.jalvetix.common.domain.LocationItem;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.hotel.item.HotelQuery;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as its own item-click, scroll and click listener, so onClick must tell the tab views and
 * history chips apart by view id.
 */
public class HotelSearchOptionActivity extends BaseActivity implements
        AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener,
        View.OnClickListener {
    /**
     * Message codes posted by the worker threads. The fetch message starts a filter pass over
     * hotZones, and the query message hands the filtered zones to the adapter.
     */
    private static final int MESSAGE_FETCH_HOTZONES_FINISH = 1;
    private static final int MESSAGE_QUERY_HOTZONES_FINISH = 2;
    
    /**
     * The current query text. It is null until the first text change and "" after the box is
     * cleared; onBackPressed checks both cases with StringUtils.isEmpty.
     */
    private String mQuery;

    private EditText mQueryEdit;
    private ListView mListView;
    private View mLoadMoreView;
    private TextView mSearchNameTxv;
    private TextView mSearchPlaceTxv;
    private HotelSearchOptionListAdapter mAdapter;
    /**
     * Scroll positions saved by onScroll, because onScrollStateChanged is not given them and needs
     * them to detect the list end.
     */
    private int firstItemIndex;
    private int visibleItem;
    private int totalItem;
    private ProgressBar mReqMoreProgress;
    /**
     * Names the screen that opened this one. When it is "HotelListActivity", picks are sent back
     * with setResult and this screen closes; otherwise a new list screen is started.
     */
    private String mHotelSearchSrc;

    /**
     * Holds the history chips, shown only while the query is empty.
     */
    private LinearLayout mHistoryDistinctLayout;

    /**
     * Every leaf zone from every group, flattened by fetchAllHotZones on a worker thread.
     */
    private final List<LocationItem> hotZones = new ArrayList<LocationItem>();
    /**
     * Zones whose name contains the query. It is cleared on the calling thread before the filter
     * thread refills it.
     */
    private final List<LocationItem> filteredHotZones = new ArrayList<LocationItem>();
    private List<HotZoneGroup> hotZoneGroups;
    
    /**
     * The last Editable seen by the TextWatcher, kept so a tab switch can rerun the search. It is
     * null until the first edit, so switching tabs before typing does not search.
     */
    private Editable tempTxt;

    /**
     * Load-state flags for the hot zones; isNeedToLoadingHotZones is true only while both are
     * false.
     */
    private boolean mIsLoadingHotZones;
    private boolean mIsFinishLoadingHotZones;
    /**
     * Gates paging in onScrollStateChanged. It starts false, so no page request fires until
     * setIsCanLoadMore(true) is called.
     */
    private boolean mIsCanLoadMore=false;
    /**
     * Set true when the query becomes empty and false once it has text; isClearKeyword reads it.
     */
    private boolean mIsClearKeyword=false;

    /**
     * Created on the thread that constructs the activity, which is the main thread, so
     * handleMessage can touch the adapter even though the messages come from worker threads.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Marks loading as done, then filters the full zone list against the current
                // query.
                case MESSAGE_FETCH_HOTZONES_FINISH:
                    mIsFinishLoadingHotZones = true;
                    queryHotZonesAsync(mQuery);
                    break;
                // filteredHotZones is complete by the time this message is sent, because the
                // filter thread posts it after its loop ends.
                case MESSAGE_QUERY_HOTZONES_FINISH:
                    mAdapter.addHotZoneQuery(filteredHotZones);
                    break;

            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hotel_search_option);

        // initData must run first, because initView attaches mAdapter to the list.
        initData();
        initView();
    }
    
    

    /**
     * Flattens every group into the given list on a worker thread and then posts the
     * fetch-finished message. With no groups it returns without posting, so the finished flag
     * stays false.
     */
    private void fetchAllHotZonesAsync(final List<LocationItem> hotZones) {
        if (hotZoneGroups == null || hotZoneGroups.isEmpty()) {
            return;
        }

        new Thread() {
            @Override
            public void run() {
                for (HotZoneGroup group : hotZoneGroups) {
                    fetchAllHotZones(group, hotZones);
                }
                // Posted after all groups are walked, so the filter pass that follows sees the
                // full list.
                mHandler.sendEmptyMessage(MESSAGE_FETCH_HOTZONES_FINISH);
            }
        }.start();
    }

    /**
     * Fills filteredHotZones with zones whose name contains the query as a plain substring, with
     * case kept. For example, the query "Bund" keeps "The Bund Area" but not "bund".
     */
    private void queryHotZonesAsync(final String query) {
        filteredHotZones.clear();
        new Thread() {
            @Override
            public void run() {
                for (LocationItem zone : hotZones) {
                    if (zone.getName().contains(query)) {
                        filteredHotZones.add(zone);
                    }
                }
                mHandler.sendEmptyMessage(MESSAGE_QUERY_HOTZONES_FINISH);
            }
        }.start();
    }

    /**
     * Walks one group depth-first. A nested HotZoneGroup is walked in turn, and each leaf is
     * tagged with the name of its nearest enclosing group before it is appended; a null or empty
     * group adds nothing.
     */
    private void fetchAllHotZones(HotZoneGroup group, List<LocationItem> hotZones) {
        List<LocationItem> list = group.getHotZones();
        String groupName = group.getName();
        if (list == null || list.isEmpty()) {
            return;
        }

        for (LocationItem item : list) {
            if (item instanceof HotZoneGroup) {
                fetchAllHotZones((HotZoneGroup) item, hotZones);
            } else {
                // The type records the immediate parent group only, not the top-level one.
                item.setType(groupName);
                hotZones.add(item);
            }
        }
    }

    private boolean isNeedToLoadingHotZones() {
        return !mIsLoadingHotZones && !mIsFinishLoadingHotZones;
    }

    private void initData() {
        // The extra is compared with equals on every pick, so the opener is expected to supply it.
        mHotelSearchSrc = getIntent().getStringExtra(
                "extra_hotel_search_src");
        mAdapter = new HotelSearchOptionListAdapter(this);
    }

    private void initView() {
        mSearchNameTxv=(TextView) findViewById(R.id.search_name);
        mSearchPlaceTxv=(TextView) findViewById(R.id.search_place);
        mSearchNameTxv.setOnClickListener(this);
        mSearchPlaceTxv.setOnClickListener(this);
        
        mListView = (ListView) findViewById(R.id.option_list);
        // Hidden until searchEdit gets a non-empty query.
        mListView.setVisibility(View.GONE);

        mLoadMoreView = LayoutInflater.from(this).inflate(
                R.layout.load_more_list_footer_view, null);
        mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
        mLoadMoreView.setOnClickListener(mLoadMoreOnClickListener);
        // The footer is added before setAdapter and removed right after. This makes ListView wrap
        // the adapter in its header/footer adapter, so addFooterView can still be called on this
        // list after the adapter is set, which older Android versions otherwise reject.
        mListView.addFooterView(mLoadMoreView);
        mListView.setAdapter(mAdapter);
        mListView.removeFooterView(mLoadMoreView);

        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);

        mHistoryDistinctLayout=(LinearLayout) findViewById(R.id.history_distinct_layout);
        LinearLayout history_list=(LinearLayout) findViewById(R.id.history_list);
        List<String> history_strs=getSearchHistories();
        // Rows are size / 3 rounded up. For example, 7 histories give ceil(2.33) = 3 rows: indexes
        // 0 to 2, 3 to 5, and 6 alone.
        fillHistoryViews(history_list, history_strs, 0, (int)Math.ceil(history_strs.size()/3.0));

        mQueryEdit = (EditText) findViewById(R.id.query_edit);
        String keyword = getIntent().getStringExtra("extra_keyword");
        
        // Only afterTextChanged does any work; it runs once per edit with the final text.
        mQueryEdit.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                tempTxt = s;
                searchEdit(s);
            }
        });
        
        // Set after the watcher is attached, so a keyword passed in the intent triggers searchEdit
        // at once and its suggestions are shown on open.
        if (StringUtils.isNotEmpty(keyword)) {
            mQueryEdit.setText(keyword);
        }
    }

    /**
     * Reads the text from the EditText rather than from its parameter, so a call from the tab
     * switch uses the current box contents.
     */
    private void searchEdit(Editable s){
        mQuery = mQueryEdit.getText().toString();
        if(mQuery.equals("")){
            mIsClearKeyword=true;
            mAdapter.clear();
            // Removes the paging footer along with the cleared results, so an empty query never
            // shows a loading row.
            mListView.removeFooterView(mLoadMoreView);
            mListView.setVisibility(View.GONE);
            mHistoryDistinctLayout.setVisibility(View.VISIBLE);
        }else{
            mIsClearKeyword=false;
            // Search by hotel name when the name tab is highlighted
            mAdapter.setQuery(mQuery,mSearchNameTxv.getCurrentTextColor() == getResources().getColor(R.color.white_color));
            mListView.setVisibility(View.VISIBLE);
            mHistoryDistinctLayout.setVisibility(View.GONE);
        }
        
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long rowId) {
        // The list holds only HotelQuery rows, since the footer is not counted through the
        // adapter; the row type picks one of three branches.
        HotelQuery item = (HotelQuery) mAdapter.getItem(position);
        if (item.getMQueryType() == HotelQuery.QueryType.LOCATION) {
            
            // Declared outside the branches so both branches assign them before the history entry
            // below reads them.
            double location_longitude;
            double location_latitude;
            // When opened by the list screen, the pick goes back to it as a result instead of
            // opening a second list screen.
            if (mHotelSearchSrc.equals("HotelListActivity")) {
                Intent intent = new Intent();
                intent.putExtra("extra_keyword", item.getMTitle());

                // 提前保持地址位置
                LocationItem location = item.getMLocation();
                location_longitude = location.getLongitude();
                location_latitude = location.getLatitude();
                // Longitude comes first. For example, longitude 121.47 and latitude 31.23 give
                // "121.47,31.23".
                String locationPoint = location.getLongitude() + "," + location.getLatitude();
                intent.putExtra("extra_hotel_search_location_point", locationPoint);
                
                // The whole HotelQuery is passed as a Parcelable/Serializable extra alongside the
                // separate keyword and point.
                intent.putExtra("extra_hotel_query", item);
                intent.putExtra("extra_hotel_search_src", "HotelSearchOptionActivity");
                setResult(RESULT_OK, intent);
                finish();
            } else {
                
                Intent intent = new Intent(this, HotelListActivity.class);
                intent.putExtra("extra_hotel_search_src", "HotelSearchOptionActivity");
                intent.putExtra("extra_keyword", item.getMTitle());

                // 提前保持地址位置
                LocationItem location = item.getMLocation();
                location_longitude = location.getLongitude();
                location_latitude = location.getLatitude();
                String locationPoint = location.getLongitude() + "," + location.getLatitude();
                intent.putExtra("extra_hotel_search_location_point", locationPoint);
                
                intent.putExtra("extra_hotel_query", item);
                startActivity(intent);
            }
            
            // 保存搜索历史记录
            String history = item.getMTitle() + "&keyword=" + item.getMTitle() + "&type=location&latitude=" + location_latitude
                    + "&longitude=" + location_longitude + "&tagetZoneId=" + item.getMLocation().getId() + "&tagetZoneType=" + item.getMLocation().getSource();
            // The first '&' segment is the title used as the chip label, and the key=value
            // segments after it are what the history parsers read back; type=location sends a
            // later pick down the non-hotel path.
            saveSearchHistory(history);
            
        } else if (item.getMQueryType() == HotelQuery.QueryType.HOTEL_NAME) {
            HotelInfo hotelInfo = item.getMHotelInfo();
            // An unbookable hotel shows a toast and returns before anything is cached, opened or
            // saved to history.
            if(!hotelInfo.isAvailable()){
                Toast.makeText(this, "该酒店不可预订", Toast.LENGTH_SHORT).show();
                return;
            }else{
                
                // The hotel reaches the room screen through SmeCache, because the intent below
                // carries no extras.
                SmeCache.setSelectHotelInfo(hotelInfo);
                
                Intent intent = new Intent(this,RoomInfoActivity.class);
                startActivity(intent);
                
                // 保存搜索历史记录
                String history = item.getMHotelInfo().getName() + "&keyword=" + hotelInfo.getName() +
                        "&type=hotel_name"+
                        "&name=" + hotelInfo.getName() + "&id=" + hotelInfo.getSourceId() + "&address=" + hotelInfo.getAddress() + "&reviewScore=" + hotelInfo.getReviewScore() + "&source=" + hotelInfo.getSource()
                        + "&latitude=" + hotelInfo.getLatitude() + "&longitude=" + hotelInfo.getLongitude();
                // The stored name, id, address, score, source and coordinates are enough for a
                // history pick to rebuild a HotelInfo without a lookup.
                saveSearchHistory(history);
            }
        } else if(item.getMQueryType() == HotelQuery.QueryType.SEARCH_HISTORY){
            // A history row whose text equals the clear-history label works as a command that
            // wipes the history, not as an entry.
            if (!item.getMQuery().equals(getResources().getString(R.string.hotel_search_clear_history))) {
                
                String history_str=item.getMQuery();
                // The first segment is the display title and has no key, so only the later
                // key=value segments match the prefixes below.
                List<String> params=Arrays.asList(history_str.split("&"));
                String old_keyword="";
                String type="";
                String name="";
                String id="";
                String address="";
                String reviewScore="";
                String source="";
                String latitude="";
                String longitude="";
                for(String s:params){
                    if(s.startsWith("keyword")){
                        // Each substring offset equals the key length plus '='. For example,
                        // "keyword=Bund".substring(8) gives "Bund", and "type=" is 5 characters.
                        old_keyword=s.substring(8);
                    }else if(s.startsWith("type")){
                        type=s.substring(5);
                    }
                }
                
                // A hotel_name entry goes straight to the room screen. A missing latitude or
                // longitude is left unset on the hotel info.
                if(type.equals("hotel_name")){
                    // The same offset rule applies here; for example,
                    // "reviewScore=4.6".substring(12) gives "4.6".
                    for(String s:params){
                        if(s.startsWith("name")){
                            name=s.substring(5);
                        }else if(s.startsWith("id")){
                            id=s.substring(3);
                        }else if(s.startsWith("address")){
                            address=s.substring(8);
                        }else if(s.startsWith("reviewScore")){
                            reviewScore=s.substring(12);
                        }else if(s.startsWith("source")){
                            source=s.substring(7);
                        }else if(s.startsWith("latitude")){
                            latitude=s.substring(9);
                        }else if(s.startsWith("longitude")){
                            longitude=s.substring(10);
                        }
                    }
                    
                    HotelInfo info=new HotelInfo();
                    info.setName(name);
                    info.setAddress(address);
                    info.setReviewScore(reviewScore);
                    info.setSourceId(id);
                    info.setSource(source);
                    if(StringUtils.isNotEmpty(latitude))info.setLatitude(Double.parseDouble(latitude));
                    if(StringUtils.isNotEmpty(longitude))info.setLongitude(Double.parseDouble(longitude));
                    SmeCache.setSelectHotelInfo(info);
                    
                    Intent intent = new Intent(this,RoomInfoActivity.class);
                    startActivity(intent);
                }else{
                    
                    if (mHotelSearchSrc.equals("HotelListActivity")) {
                        Intent intent = new Intent();
                        intent.putExtra("extra_keyword", old_keyword);
                        // The full stored entry is passed on, so the list screen receives every
                        // saved field and not only the keyword.
                        intent.putExtra("extra_hotel_search_history_param",history_str);
                        intent.putExtra("extra_hotel_query", item);
                        setResult(RESULT_OK, intent);
                    } else {
                        Intent intent = new Intent(this, HotelListActivity.class);
                        intent.putExtra("extra_hotel_search_src", "HotelSearchOptionActivity");
                        intent.putExtra("extra_keyword", old_keyword);
                        intent.putExtra("extra_hotel_search_history_param",history_str);
                        intent.putExtra("extra_hotel_query", item);
                        startActivity(intent);
                    }
                    
                }
                // Covers both history branches: when opened by the list screen, this screen closes
                // after the room screen starts or after the result is set.
                if (mHotelSearchSrc.equals("HotelListActivity")) {
                    finish();
                }
            } else {
                // Clears the three copies of the history: the adapter rows, the stored preference
                // string and the chip views.
                mAdapter.clear();
                clearSearchHistories();
                ((LinearLayout) findViewById(R.id.history_list)).removeAllViews();
            }
        }
    }

    /**
     * Tapping the footer switches it to its loading look: the spinner and the loading text.
     */
    private View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mReqMoreProgress.setVisibility(View.VISIBLE);
            ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                    .setText(R.string.foot_view_loading_text);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected String getActionBarTitle() {
        return "搜索酒店";
    }

    @Override
    public void onBackPressed() {
        // An empty or never-set query exits with RESULT_OK and an empty Intent, so the caller gets
        // a result with no extras; otherwise the base class handles back.
        if (StringUtils.isEmpty(mQuery)) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Requests the next page only when paging is enabled, nothing is loading, scrolling has
     * stopped, the last row is on screen, and the footer is visible. For example, first 12 plus
     * visible 8 equals total 20 at the end.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 当相等时，就是滚动到底了
        if (mIsCanLoadMore && !mLoadingBuilder.isLoading() 
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && firstItemIndex + visibleItem == totalItem 
                && mLoadMoreView.getVisibility() == View.VISIBLE) {
            mReqMoreProgress.setVisibility(View.VISIBLE);
            ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                    .setText(R.string.foot_view_loading_text);

            // Asks for the page after the adapter's current one, with its current hotel name and
            // the cached location point.
            mAdapter.requestGetHotelList(mAdapter.getCurrentPage()+1, mAdapter.getCurrentHotelName(), 
                    SmeCache.getSelectLocationPoint(), false);
        }
        
    }

    /**
     * Only records positions; the load decision waits for the idle state in onScrollStateChanged.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        firstItemIndex = firstVisibleItem;
        visibleItem = visibleItemCount;
        totalItem = totalItemCount;
        
    }
    
    /**
     * Getters and setters for the paging flag, the list and the footer view; the flag is read in
     * onScrollStateChanged.
     */
    public boolean isCanLoadMore() {
        return mIsCanLoadMore;
    }

    public void setIsCanLoadMore(boolean mIsCanLoadMore) {
        this.mIsCanLoadMore = mIsCanLoadMore;
    }

    public ListView getListView() {
        return mListView;
    }

    public void setListView(ListView mListView) {
        this.mListView = mListView;
    }

    public View getLoadMoreView() {
        return mLoadMoreView;
    }

    public void setLoadMoreView(View mLoadMoreView) {
        this.mLoadMoreView = mLoadMoreView;
    }
    
    /**
     * Returns the stored entries in stored order, newest first, or an empty list when nothing is
     * stored.
     */
    private ArrayList<String> getSearchHistories(){
        ArrayList<String> history_list = new ArrayList<String>(0);
        SharedPreferences preference = getSharedPreferences("history_strs", MODE_PRIVATE);
        String history_str=preference.getString("history", "");
        if(history_str==null || history_str.equals(""))return history_list;
        // split drops trailing empty strings, so the trailing ';' written by saveSearchHistory
        // adds no entry; for example, "a;b;" gives [a, b].
        String[] historys=history_str.split(";");
        if(historys.length==0)return history_list;
        for(String hitem:historys){
            history_list.add(hitem);
        }
        
        return history_list;
    }
    
    // Keeps at most ten entries, newest first
    private void saveSearchHistory(String history){
        SharedPreferences preference = getSharedPreferences("history_strs", MODE_PRIVATE);
        String history_str=preference.getString("history", "");
        // The new entry is matched against stored entries by exact string equality.
        String[] historys=history_str.split(";");
        
        // "".split(";") yields one empty element, so an empty store is reset to no entries.
        if(history_str.equals(""))historys = new String[0];
        
        // A duplicate returns before anything is written, so the existing entry keeps its place
        // and is not moved to the front.
        for(int i=0;i<historys.length;i++){
            if(historys[i].equals(history))return;
        }
        
        ArrayList<String> history_list = new ArrayList<String>(0);
        
        // Empty pieces are skipped so they are not counted toward the ten-entry limit.
        for(String hitem:historys){
            if(!hitem.equals("")){
                history_list.add(hitem);
            }
        }
        // When ten are stored, the oldest one at index 9 is dropped before the new one is put in
        // front. For example, [h1..h10] plus h becomes "h;h1;...;h9;".
        if(history_list.size()==10){
            history_list.remove(9);
        }
        
        StringBuilder sb=new StringBuilder();
        sb.append(history+";");
        for(int i=0;i<history_list.size();i++){
            sb.append(history_list.get(i)+";");
        }
        // commit writes synchronously on the main thread and returns whether the write succeeded;
        // the result is ignored here.
        preference.edit().putString("history", sb.toString()).commit();
    }
    
    /**
     * Stores an empty string instead of removing the key; the readers treat that as no history.
     */
    private void clearSearchHistories(){
        SharedPreferences preference = getSharedPreferences("history_strs", MODE_PRIVATE);
        preference.edit().putString("history", "").commit();
    }
    
    /**
     * True while the query box is empty after a clear.
     */
    public boolean isClearKeyword() {
        return mIsClearKeyword;
    }

    /**
     * Builds one horizontal LinearLayout per row, each holding up to three chips for indexes
     * row*3, row*3+1 and row*3+2. A short last row holds only the entries that exist.
     */
    private void fillHistoryViews(ViewGroup parent,List<String> list,int beginIndex,int rows){
        for(int row=beginIndex;row<rows;row++){
            final int indexFor1=row*3;
            final int indexFor2=indexFor1+1;
            final int indexFor3=indexFor1+2;
            LinearLayout layout_trip=new LinearLayout(this);
            if(indexFor1<list.size()){
                String groupItem1=list.get(indexFor1);
                
                // Passing layout_trip as the root attaches the inflated chip to it, so the new
                // chip is child 0, 1 or 2 in the order the chips are added.
                View.inflate(this, R.layout.grid_item_layout, layout_trip);
                View itemView=layout_trip.getChildAt(0);
                // The tag holds the full stored entry, which onClick parses when the chip is
                // tapped.
                itemView.setTag(groupItem1);
                itemView.setOnClickListener(this);
                TextView txv=(TextView) itemView.findViewById(R.id.grid_item_txv);
                // The label is the part before the first '&', which is the title saved first in
                // each entry.
                txv.setText(groupItem1.split("&")[0]);
            }
            if(indexFor2<list.size()){
                String groupItem2=list.get(indexFor2);
                
                View.inflate(this, R.layout.grid_item_layout, layout_trip);
                View itemView=layout_trip.getChildAt(1);
                itemView.setTag(groupItem2);
                itemView.setOnClickListener(this);
                TextView txv=(TextView) itemView.findViewById(R.id.grid_item_txv);
                txv.setText(groupItem2.split("&")[0]);
            }
            if(indexFor3<list.size()){
                String groupItem3=list.get(indexFor3);
                
                View.inflate(this, R.layout.grid_item_layout, layout_trip);
                View itemView=layout_trip.getChildAt(2);
                itemView.setTag(groupItem3);
                itemView.setOnClickListener(this);
                TextView txv=(TextView) itemView.findViewById(R.id.grid_item_txv);
                txv.setText(groupItem3.split("&")[0]);
            }
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            parent.addView(layout_trip,lp);
        }
    }

    /**
     * Routes chip taps and the two tab switches by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The chip case relies on the chip layout's root having the id grid_item_root.
            case R.id.grid_item_root:
                Object obj=v.getTag();
                // Parses the tag the same way onItemClick parses history rows, and opens the room
                // screen for hotel_name entries.
                if(obj instanceof String){
                    String history_str=(String) obj;
                    List<String> params=Arrays.asList(history_str.split("&"));
                    String old_keyword="";
                    String type="";
                    String name="";
                    String id="";
                    String address="";
                    String reviewScore="";
                    String source="";
                    String latitude="";
                    String longitude="";
                    for(String s:params){
                        if(s.startsWith("keyword")){
                            old_keyword=s.substring(8);
                        }else if(s.startsWith("type")){
                            type=s.substring(5);
                        }
                    }
                    
                    if(type.equals("hotel_name")){
                        for(String s:params){
                            if(s.startsWith("name")){
                                name=s.substring(5);
                            }else if(s.startsWith("id")){
                                id=s.substring(3);
                            }else if(s.startsWith("address")){
                                address=s.substring(8);
                            }else if(s.startsWith("reviewScore")){
                                reviewScore=s.substring(12);
                            }else if(s.startsWith("source")){
                                source=s.substring(7);
                            }else if(s.startsWith("latitude")){
                                latitude=s.substring(9);
                            }else if(s.startsWith("longitude")){
                                longitude=s.substring(10);
                            }
                        }
                        
                        HotelInfo info=new HotelInfo();
                        info.setName(name);
                        info.setAddress(address);
                        info.setReviewScore(reviewScore);
                        info.setSourceId(id);
                        info.setSource(source);
                        if(StringUtils.isNotEmpty(latitude))info.setLatitude(Double.parseDouble(latitude));
                        if(StringUtils.isNotEmpty(longitude))info.setLongitude(Double.parseDouble(longitude));
                        SmeCache.setSelectHotelInfo(info);
                        
                        Intent intent = new Intent(this,RoomInfoActivity.class);
                        startActivity(intent);
                    }else{
                        // Wraps the stored entry in a SEARCH_HISTORY HotelQuery, so the list
                        // screen gets the same query extra as from a history row in the list.
                        HotelQuery item=new HotelQuery(history_str, HotelQuery.QueryType.SEARCH_HISTORY);
                        if (mHotelSearchSrc.equals("HotelListActivity")) {
                            Intent intent = new Intent();
                            intent.putExtra("extra_keyword", old_keyword);
                            intent.putExtra("extra_hotel_search_history_param",history_str);
                            intent.putExtra("extra_hotel_query", item);
                            setResult(RESULT_OK, intent);
                        } else {
                            Intent intent = new Intent(this, HotelListActivity.class);
                            intent.putExtra("extra_hotel_search_src", "HotelSearchOptionActivity");
                            intent.putExtra("extra_keyword", old_keyword);
                            intent.putExtra("extra_hotel_search_history_param",history_str);
                            intent.putExtra("extra_hotel_query", item);
                            startActivity(intent);
                        }
                    }
                    
                    // When opened by the list screen, closes after either history branch, as
                    // onItemClick does.
                    if (mHotelSearchSrc.equals("HotelListActivity")) {
                        finish();
                    }
                }
                break;
            case R.id.search_name:
                // The selected tab is shown by white text on blue. searchEdit reads the name tab's
                // text color to choose name search, so these colors are the only record of the
                // mode.
                mSearchNameTxv.setTextColor(getResources().getColor(R.color.white_color));
                mSearchNameTxv.setBackgroundColor(getResources().getColor(R.color.blue_color));
                mSearchPlaceTxv.setTextColor(getResources().getColor(R.color.light_gray_color));
                mSearchPlaceTxv.setBackgroundColor(getResources().getColor(R.color.white_color));
                // Reruns the current query in the new mode, but only after the user has typed at
                // least once.
                if(tempTxt!=null)
                searchEdit(tempTxt);
                break;
            // Place mode is the name tab's text turning light gray, which makes searchEdit pass
            // false for the name flag.
            case R.id.search_place:
                mSearchPlaceTxv.setTextColor(getResources().getColor(R.color.white_color));
                mSearchPlaceTxv.setBackgroundColor(getResources().getColor(R.color.blue_color));
                mSearchNameTxv.setTextColor(getResources().getColor(R.color.light_gray_color));
                mSearchNameTxv.setBackgroundColor(getResources().getColor(R.color.white_color));
                if(tempTxt!=null)
                searchEdit(tempTxt);
                break;
            default:
                break;
        }
    }
}
