/*
 * Lets the user pick a place on an AMap map, or from a list of nearby or keyword-matched points of
 * interest, and returns the chosen place's title, district name and coordinates to the calling
 * activity. A one-shot location fix centres the map and the pin. From then on, each finished
 * camera move runs a 500-metre search around the map centre, while the toolbar search box, or a
 * keyword passed in the intent, runs a keyword search within the city. Both kinds of search share
 * mQuery, mCurrentPage, mCurrentSearchResultSize and mPoiItems. Each request advances the page;
 * onPoiSearched appends the results and keeps fetching pages until at least 16 items arrive;
 * scrolling to the bottom loads the next page. The confirm button returns the item at
 * mSelectedIndex.
 */
package com.jalvetix.smeclient.taxi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.util.Util;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下车定位页面
 */
public class AboardLocationActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, LocationSource,
        AMapLocationListener, AbsListView.OnScrollListener, AMap.OnCameraChangeListener, AdapterView.OnItemClickListener,
        DistrictSearch.OnDistrictSearchListener {

    // 搜索模式 : 周边搜索
    private static final int SEARCH_MODE_BOUND = 0;
    // 搜索模式 : 关键词搜索
    private static final int SEARCH_MODE_KEY = 1;
    // 每页至少显示的数据条数
    private static final int PER_PAGE_SHOW_MIN_SIZE = 16;
    // 每页显示的数据条数
    private static final int QUERY_SIZE = 30;
    // 地图缩放级别
    public static final int MAP_ZOOM_SCALE = 16;
    // 地址名字定位信息
    public static final String EXTRA_LOCATION_NAME = "extra_aboard_location_name";
    // 地址所属区域定位信息
    public static final String EXTRA_LOCATION_AREA = "extra_aboard_location_area";
    // 纬度定位信息
    public static final String EXTRA_LOCATION_LATITUDE = "extra_aboard_location_latitude";
    // 经度定位信息
    public static final String EXTRA_LOCATION_LONGTITUDE = "extra_aboard_location_longtitude";
    // 城市名称
    public static final String EXTRA_CITY_NAME = "extra_city_name";
    // 是否需要定位
    public static final String NEED_LOCATION = "need_location";
    // 搜索关键字
    public static final String EXTRA_SEARCH_PLACE = "extra_search_place";
    // 地址- 位置查询条件
    private static final String POSITION_TYPE = new StringBuilder()
            .append("购物服务;家居建材市场;家具城").append("|")                  // 家具城
            .append("购物服务;体育用品店;体育用品店").append("|")                             // 体育用品店
            .append("购物服务;商场;商场").append("|").append("购物服务;商场;普通商场").append("|").append("购物服务;商场;购物中心").append("|") // 商场
            .append("购物服务;家具建材市场;家具建材市场").append("|")                               // 家具建材市场
            .append("体育休闲服务;运动场馆;综合体育馆").append("|")                             // 综合体育馆
            .append("体育休闲服务;影剧院;剧院").append("|")                               // 影剧院
            .append("医疗保健服务;综合医院;三级甲等医院").append("|")                           // 三级甲等医院
            .append("住宿服务;宾馆酒店;宾馆酒店").append("|")                               // 宾馆酒店
            .append("住宿服务;宾馆酒店;六星级及以上宾馆").append("|")                           // 六星级及以上宾馆
            .append("住宿服务;宾馆酒店;五星级宾馆").append("|")                             // 五星级宾馆
            .append("住宿服务;宾馆酒店;四星级宾馆").append("|")                             // 四星级宾馆
            .append("住宿服务;宾馆酒店;三星级宾馆").append("|")                             // 三星级宾馆
            .append("住宿服务;宾馆酒店;经济型连锁酒店").append("|")                           // 经济型连锁酒店
            .append("风景名胜;公园广场;公园广场").append("|")                               // 公园广场
            .append("风景名胜;公园广场;公园").append("|")                          // 公园
            .append("风景名胜;公园广场;动物园").append("|")                        // 动物园
            .append("风景名胜;公园广场;植物园").append("|")                        // 植物园
            .append("风景名胜;公园广场;城市广场").append("|")                      // 城市广场
            .append("风景名胜;风景名胜;世界遗产").append("|")                       // 世界遗产
            .append("风景名胜;风景名胜;国家级景点").append("|")                       // 国家级景点
            .append("风景名胜;风景名胜;省级景点").append("|")                         // 省级景点
            .append("风景名胜;风景名胜;纪念馆").append("|")                          // 纪念馆
            .append("商务住宅;产业园区;产业园区").append("|")                             // 产业园区
            .append("商务住宅;楼宇;楼宇相关").append("|")                          // 楼宇相关
            .append("商务住宅;楼宇;商务写字楼").append("|")                          // 商务写字楼
            .append("商务住宅;楼宇;工业大厦建筑物").append("|")                        // 工业大厦建筑物
            .append("商务住宅;楼宇;商住两用楼宇").append("|")                           // 商住两用楼宇
            .append("商务住宅;住宅区;住宅区").append("|")                               // 住宅区
            .append("商务住宅;住宅区;住宅小区").append("|")                            // 住宅小区
            .append("科教文化服务;学校;高等院校").append("|")                      // 高等院校
            .append("交通设施服务;飞机场;飞机场").append("|")                       // 飞机场
            .append("交通设施服务;火车站;火车站").append("|")                         // 火车站
            .append("交通设施服务;长途汽车站;长途汽车站").append("|")                    // 长途汽车站
            .append("交通设施服务;公交车站;公交车站相关").append("|")                    // 公交车站相关
            .append("交通设施服务;地铁站;地铁站").append("|")                      // 地铁站
            .append("地名地址信息;交通地名;路口名").append("|")                // 路口名
            .append("地名地址信息;交通地名;立交桥").append("|")                    // 立交桥
            .append("地名地址信息;交通地名;道路名").toString();                    // 道路名



    /**
     * The activity forwards its onCreate, onResume, onPause, onSaveInstanceState and onDestroy
     * calls to this MapView, which the view needs to manage its own state.
     */
    private MapView mMap;
    /**
     * Obtained from mMap once in initView; the null check there makes setupMap run only on that
     * first pass.
     */
    private AMap mAMap;
    private ListView mLocationNameList;
    /**
     * Keeps no data of its own: it reads mPoiItems, mSelectedIndex, mSearchMode and
     * mSelectedPositionName directly, so those fields must be set before notifyDataSetChanged is
     * called.
     */
    private LocationNameListAdapter mLocationNameListAdapter;
    // 是否是设置地址列表项
    private boolean mIsSelectPosition;
    // 当前位置点
    private LatLonPoint mLatLonPoint;
    // 当前城市中心点
    private LatLonPoint mCityCenter;
    // 城市名称
    private String mCityName = "";
    // 城市名称编码
    private String mCityCode = "";
    // 是否使用定位得到的城市
    private boolean mNeedLoc = true;
    /**
     * Footer row shown while more pages may follow. Callers add it only when getFooterViewsCount()
     * is 0, so it is never attached twice. It is removed when the last page arrives or a search
     * finds nothing.
     */
    private View mMoreView;
    // 当前结果页
    private int mCurrentPage;
    // 最后一次结果页
    private int mLastCurrentPage;
    // 总结果页数目
    private int mTotalQueryResultPage;
    // 最后一次总结果页数目
    private int mLastTotalQueryResultPage;
    // 当前搜索到的结果数据条数
    private int mCurrentSearchResultSize;
    // 查询
    private PoiSearch.Query mQuery;
    // 当前搜索结果列表
    private List<PoiItem> mPoiItems = new ArrayList<>();
    /**
     * Keyword for the next query. startBoundSearch clears it after sending, so a title set in
     * onItemClick narrows only the one nearby search that follows.
     */
    private String mSearchKey;
    // 当前搜索模式
    private int mSearchMode;
    // 最后一次搜索结果列表
    private List<PoiItem> mLastPoiItems = new ArrayList<>();
    // 最后一次选定的地址项
    private int mLastSelectedIndex;
    // 当前选定的地址项
    private int mSelectedIndex;
    // 选定地址项的地址名称
    private String mSelectedPositionName;
    // 关键字查询字符串
    private String mExtraSearchStr;
    /**
     * Built once in initView and reused for every pin this activity adds to the map.
     */
    private BitmapDescriptor mSearchLocationBitmapDescriptor;
    // 地图标识
    private Marker mSearchLocationMarker;
    /**
     * Set by the map in activate and cleared in deactivate; onLocationChanged does nothing while
     * it is null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Created lazily in activate; released both in deactivate and in onDestroy.
     */
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because initView reads mExtraSearchStr to decide
        // whether to start a keyword search at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboard_location_activity);
        initData();
        initView(savedInstanceState);
    }

    private void initData() {
        // getStringExtra returns null when the caller sets no city, so mCityName can be null until
        // a location fix fills it.
        mCityName = getIntent().getStringExtra(EXTRA_CITY_NAME);
        // Defaults to true, in which case the city from the location fix replaces any city passed
        // by the caller.
        mNeedLoc = getIntent().getBooleanExtra(NEED_LOCATION, true);
        mExtraSearchStr = getIntent().getStringExtra(EXTRA_SEARCH_PLACE);
        // Starts empty so the first nearby search carries no keyword.
        mSearchKey = "";
    }

    private void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white_color));
        TextView confirmText = (TextView) findViewById(R.id.map_confirm);
        // Result is built from the row at mSelectedIndex. When nothing valid is selected, for
        // example when the index is -1 after a camera move that remembered a name, or when the
        // list is empty, the caller gets RESULT_CANCELED with an empty intent.
        confirmText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                // The bounds check covers both a negative index and an index left over from a
                // longer list that has since been cleared.
                if (mPoiItems != null && mSelectedIndex >= 0 && mPoiItems.size() > mSelectedIndex) {
                    PoiItem poiItem = mPoiItems.get(mSelectedIndex);
                    intent.putExtra(EXTRA_LOCATION_NAME, poiItem.getTitle());
                    intent.putExtra(EXTRA_LOCATION_AREA, poiItem.getAdName());
                    intent.putExtra(EXTRA_LOCATION_LATITUDE, poiItem.getLatLonPoint().getLatitude());
                    intent.putExtra(EXTRA_LOCATION_LONGTITUDE, poiItem.getLatLonPoint().getLongitude());
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    setResult(Activity.RESULT_CANCELED, intent);
                }
                finish();
            }
        });
        mSearchLocationBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.location);
        mMap = (MapView) findViewById(R.id.map);
        mMap.setVisibility(View.VISIBLE);
        // The MapView gets its saved state here before getMap is used below.
        mMap.onCreate(savedInstanceState);

        if (mAMap == null) {
            mAMap = mMap.getMap();
            setupMap();
        }

        mLocationNameList = (ListView) findViewById(R.id.location_name_list);
        mLocationNameList.setOnScrollListener(this);
        // Inflated now but not attached; it is added as a footer only when a search or page load
        // starts.
        mMoreView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_footer_more, null);
        // Places the list below the map. onItemClick and the home handler rebuild these same
        // params to return to this layout after the map has been hidden.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, R.id.map);
        mLocationNameList.setLayoutParams(lp);
        mLocationNameListAdapter = new LocationNameListAdapter();
        mLocationNameList.setAdapter(mLocationNameListAdapter);
        mLocationNameList.setOnItemClickListener(this);
        // 根据传入的关键字查询
        if (null != mExtraSearchStr) {
            mSearchKey = mExtraSearchStr;
            mPoiItems.clear();
            mLocationNameListAdapter.notifyDataSetChanged();
            mCurrentSearchResultSize = 0;
            mCurrentPage = 0;
            startKeySearch();
        }
    }

    private void setupMap() {
        // Registering this activity as the location source, together with enabling the my-location
        // layer below, makes the map call activate, which starts the one-shot fix.
        mAMap.setLocationSource(this);// 设置定位监听
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);// 设置地图是否可以倾斜
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
    }

    @Override
    protected void onDestroy() {
        // The location client is released here as well, because deactivate may not have run before
        // the activity is destroyed.
        super.onDestroy();
        mMap.onDestroy();
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMap.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMap.onSaveInstanceState(outState);
    }

    /**
     * Single-item lookups are never requested, so this callback does nothing.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Any result code other than 1000 is treated as a failure: the footer is removed and a "no
        // results" toast is shown.
        if (rCode == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {
                // A result is used only if its query equals mQuery. Setting mQuery to null
                // therefore makes any answer still in flight be dropped.
                if (poiResult.getQuery().equals(mQuery)) {
                    // 一共可以查询到多少结果页
                    mTotalQueryResultPage = poiResult.getPageCount();
                    // mCurrentPage was already incremented when the request was sent, so it equals
                    // the page count exactly when this response is the last page. Example: with 3
                    // pages, the request for page number 2 leaves mCurrentPage at 3, so the footer
                    // is removed.
                    if (mCurrentPage == mTotalQueryResultPage) { // 所有结果页已加载完
                        mLocationNameList.removeFooterView(mMoreView);
                    }
                    // 取得当前页的poiitems数据
                    if (poiResult.getPois() != null && poiResult.getPois().size() > 0) {
                        List<PoiItem> poiItems = poiResult.getPois();
                        // Counts the items received since the last reset. It is reset to 0 for a
                        // new search and before each scroll-triggered load, so the minimum of 16
                        // applies to each batch.
                        mCurrentSearchResultSize += poiItems.size();
                        mPoiItems.addAll(poiItems);
                        if (mCurrentPage == mTotalQueryResultPage && mPoiItems.size() == 0) {
                            mLocationNameList.removeFooterView(mMoreView);
                            Toast.makeText(this, "抱歉，没有搜索结果", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            mLocationNameListAdapter.notifyDataSetChanged();
                            // 当前页的结果小于每页显示的最小结果数并且当前页数没超过最大页数加载下一页
                            if (mCurrentPage < mTotalQueryResultPage && mCurrentSearchResultSize < PER_PAGE_SHOW_MIN_SIZE) {
                                if (mSearchMode == SEARCH_MODE_BOUND) {
                                    startBoundSearch();
                                } else if (mSearchMode == SEARCH_MODE_KEY) {
                                    startKeySearch();
                                }
                            } else {
                                // A null mQuery marks that no chain is running;
                                // onScrollStateChanged loads another page only in this state.
                                mQuery = null;
                            }
                            // While an intent keyword is set, every page that arrives here selects
                            // row 0 and moves the pin and camera to it. mIsSelectPosition makes
                            // the next onCameraChangeFinish skip the nearby search that this
                            // camera move would otherwise start.
                            if (null != mExtraSearchStr) {
                                mIsSelectPosition = true;
                                mSelectedIndex = 0;
                                mSelectedPositionName = null;
                                mLocationNameListAdapter.notifyDataSetChanged();
                                PoiItem tempPoiItem = mPoiItems.get(0);
                                if (mSearchLocationMarker != null) {
                                    mSearchLocationMarker.setPosition(new LatLng(tempPoiItem.getLatLonPoint().getLatitude(),
                                            tempPoiItem.getLatLonPoint().getLongitude()));
                                } else {
                                    mSearchLocationMarker = mAMap.addMarker(new MarkerOptions().position(new LatLng(tempPoiItem.getLatLonPoint()
                                            .getLatitude(), tempPoiItem.getLatLonPoint().getLongitude())).icon(mSearchLocationBitmapDescriptor).period(50));
                                    mSearchLocationMarker.showInfoWindow();
                                }
                                LatLng latLng = new LatLng(tempPoiItem.getLatLonPoint().getLatitude(), tempPoiItem.getLatLonPoint().getLongitude());
                                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
                                mAMap.moveCamera(cameraUpdate);// 移动地图
                                mAMap.moveCamera(CameraUpdateFactory.zoomTo(MAP_ZOOM_SCALE)); // 移动地图放大比例
                            }
                        }
                    } else {// 数据已经加载完 不再允许访问下一页
                        // A page with no items means paging is over, so the footer goes away.
                        mLocationNameList.removeFooterView(mMoreView);
                        Toast.makeText(this, "抱歉，没有搜索结果", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                mLocationNameList.removeFooterView(mMoreView);
                Toast.makeText(this, "抱歉，没有搜索结果", Toast.LENGTH_SHORT).show();
            }
        } else {
            mLocationNameList.removeFooterView(mMoreView);
            Toast.makeText(this, "抱歉，没有搜索结果", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // The map hands over its listener here; the client is built only once, until deactivate
        // clears it.
        mListener = listener;
        if (mLocationClient == null) {
            try {
                mLocationClient = new AMapLocationClient(this);
                mLocationOption = new AMapLocationClientOption();
                mLocationClient.setLocationListener(this);
                // 设置为高精度定位模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // Once-only mode means each startLocation delivers a single fix to
                // onLocationChanged instead of continuous updates.
                mLocationOption.setOnceLocation(true);
                mLocationClient.setLocationOption(mLocationOption);
                mLocationClient.startLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener first makes any fix that arrives late be ignored by
        // onLocationChanged.
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // Set to null so that the next activate builds a fresh client.
        mLocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener != null && aMapLocation != null) {
            // An error code of 0 marks a usable fix; anything else only shows the SDK's error text
            // through showToast.
            if (0 == aMapLocation.getErrorCode()) {
                // This point becomes the centre for startBoundSearch and the reference that
                // onCameraChangeFinish compares the camera target against.
                mLatLonPoint = new LatLonPoint(aMapLocation.getLatitude(),aMapLocation.getLongitude());
                // When location is wanted, the located city and its code replace the caller's
                // values, so later keyword searches are limited to the located city.
                if (mNeedLoc) {
                    mCityName = aMapLocation.getCity();
                    mCityCode = aMapLocation.getCityCode();
                }
                MyLocationStyle myLocationStyle;
                myLocationStyle = new MyLocationStyle();
                myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                        .fromResource(R.drawable.map_myself_blue));
                // Stroke and fill colours with alpha 0 and a stroke width of 0 hide the accuracy
                // circle, leaving only the icon.
                myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
                myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
                myLocationStyle.strokeWidth(0);
                mAMap.setMyLocationStyle(myLocationStyle);
                // Passing the fix on to the map's listener moves the my-location dot.
                mListener.onLocationChanged(aMapLocation);
                // The existing marker is moved to each successful fix; one is added only if none
                // exists yet.
                if (mSearchLocationMarker != null) {
                    mSearchLocationMarker.setPosition(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                } else {
                    mSearchLocationMarker = mAMap.addMarker(new MarkerOptions().position(new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude())).icon(mSearchLocationBitmapDescriptor).period(50));
                    mSearchLocationMarker.showInfoWindow();
                }
                // The pin exists before the camera listener is registered on the next line, so
                // onCameraChange always finds a pin. A camera callback whose target equals
                // mLatLonPoint exactly is skipped by onCameraChangeFinish.
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), MAP_ZOOM_SCALE));
                mAMap.setOnCameraChangeListener(this);
            } else {
                showToast(aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Starts an asynchronous city-level district lookup for mCityName, with boundaries included;
     * the answer arrives in onDistrictSearched. Setup failures are only printed.
     */
    private void districtSearch() {
        DistrictSearch districtSearch = null;
        try {
            districtSearch = new DistrictSearch(this);
            DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
            districtSearchQuery.setKeywords(mCityName);
            districtSearchQuery.setKeywordsLevel(DistrictSearchQuery.KEYWORDS_CITY);
            districtSearchQuery.setShowBoundary(true);
            districtSearch.setQuery(districtSearchQuery);
            districtSearch.setOnDistrictSearchListener(this);
            districtSearch.searchDistrictAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        // Only an error code of 1000 is processed; otherwise mCityCenter keeps its previous value.
        if (districtResult.getAMapException().getErrorCode() == 1000) {
            ArrayList<DistrictItem> districtItems = districtResult.getDistrict();
            String name;
            for (DistrictItem districtItem : districtItems) {
                name = districtItem.getName();
                // Both the name and the city code must match. mCityCode is filled only from a
                // location fix, so without one it stays empty and no item matches.
                if (name.equals(mCityName) && districtItem.getCitycode().equals(mCityCode)) {
                    mCityCenter = districtItem.getCenter();
                    break;
                }
            }
        }
    }


    /**
     * Shows mPoiItems as rows of title and snippet, with a check mark on the selected row; every
     * change to that list must be followed by notifyDataSetChanged.
     */
    private class LocationNameListAdapter extends BaseAdapter {

        /**
         * Replaces the shared list with a copy of poiItems; null leaves it empty.
         */
        public void setData(List<PoiItem> poiItems) {
            mPoiItems.clear();
            if (poiItems != null) {
                mPoiItems.addAll(poiItems);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mPoiItems.size();
        }

        @Override
        public PoiItem getItem(int position) {
            return mPoiItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids are only stable while the list is
            // unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(AboardLocationActivity.this).inflate(R.layout.location_list_item, null);
            }
            // Returns null when no holder was stored on the view, in which case a new holder is
            // built from the row's views.
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.mLocationNameText = (TextView) convertView.findViewById(R.id.location_name_text);
                viewHolder.mAddressText = (TextView) convertView.findViewById(R.id.address_text);
                viewHolder.mSelectedImage = (ImageView) convertView.findViewById(R.id.selected_image);
            }

            PoiItem item = getItem(position);
            viewHolder.mLocationNameText.setText(item.getTitle());
            viewHolder.mAddressText.setText(item.getSnippet());
            // In nearby mode the row at mSelectedIndex gets the check mark. Otherwise, a row whose
            // title equals mSelectedPositionName is marked, takes over mSelectedIndex, and clears
            // the name. Example: after tapping a result titled X, a later list with X at row 4
            // marks row 4 and sets mSelectedIndex to 4. Because this happens at draw time, the
            // selection moves only when that row is actually rendered.
            if (position == mSelectedIndex && mSearchMode == SEARCH_MODE_BOUND) {
                viewHolder.mSelectedImage.setVisibility(View.VISIBLE);
            } else if (mSelectedPositionName != null && mSelectedPositionName.equals(viewHolder.mLocationNameText.getText())) {
                viewHolder.mSelectedImage.setVisibility(View.VISIBLE);
                mSelectedPositionName = null;
                mSelectedIndex = position;
            } else {
                viewHolder.mSelectedImage.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Caches the three views of one list row.
     */
    private class ViewHolder {
        private TextView mLocationNameText;
        private TextView mAddressText;
        private ImageView mSelectedImage;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // A SearchView placed in the toolbar; submitting non-empty text starts a fresh keyword
        // search.
        final SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setQueryHint("请输入地址");
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Empty input is ignored. Returning true tells the SearchView that the submit has
                // been handled.
                if (!TextUtils.isEmpty(query)) {
                    mSearchKey = query;
                    // Shows the loading footer for the new search unless it is already attached.
                    if (mLocationNameList.getFooterViewsCount() == 0) {
                        mLocationNameList.addFooterView(mMoreView);
                        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                Util.dp2Px(AboardLocationActivity.this, 60));
                        mMoreView.setLayoutParams(params);
                    }
                    // The surrounding results and paging are kept so home can restore them.
                    if (mSearchMode != SEARCH_MODE_KEY) {
                        // Saved only when leaving nearby mode, so a second keyword search does not
                        // overwrite the saved nearby list with keyword results.
                        mLastPoiItems.clear();
                        mLastPoiItems.addAll(mPoiItems);
                        mLastSelectedIndex = mSelectedIndex;
                        mLastCurrentPage = mCurrentPage;
                        mLastTotalQueryResultPage = mTotalQueryResultPage;
                    }
                    // Clearing the list and resetting the page and count makes startKeySearch
                    // request page 0 and count the new batch from zero.
                    mPoiItems.clear();
                    mLocationNameListAdapter.notifyDataSetChanged();
                    mCurrentSearchResultSize = 0;
                    mCurrentPage = 0;
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard so that the results are visible.
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    startKeySearch();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        });

        MenuItem searchItem = menu.add("Search").setIcon(R.drawable.search_icon).setActionView(searchView);
        // The menu item collapses its action view; both expand and collapse listeners return true,
        // which lets each change happen.
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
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
     * Switches to a full-height list with the map hidden. It saves the page counters into the
     * last-values fields and clears the results, leaving page 0 for the next query.
     */
    private void initKeySearch() {
        mMap.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mLocationNameList.setLayoutParams(lp);
        mLocationNameList.removeFooterView(mMoreView);
        mLastCurrentPage = mCurrentPage;
        mCurrentPage = 0;
        mLastTotalQueryResultPage = mTotalQueryResultPage;
        mCurrentSearchResultSize = 0;
        mPoiItems.clear();
        mLocationNameListAdapter.notifyDataSetChanged();
    }

    private void startKeySearch() {
        // Marks keyword mode before sending, so that chained pages in onPoiSearched and scroll
        // loads go through this method again.
        mSearchMode = SEARCH_MODE_KEY;
        if (mSearchKey == null) {
            mSearchKey = "";
        }

        // Searches the keyword within the current city, limited to the listed top-level
        // categories.
        mQuery = new PoiSearch.Query(mSearchKey,
                "购物服务|体育休闲服务|医疗保健服务|风景名胜|商务住宅|住宿服务|风景名胜|交通设施服务|地名地址信息|科教文化服务",
                mCityName);
        // Each page holds at most 30 items, which is more than the 16 that onPoiSearched waits
        // for.
        mQuery.setPageSize(QUERY_SIZE);// 设置每页最多返回多少条poiitem
        mQuery.setPageNum(mCurrentPage);// 设置查询页码
        PoiSearch poiSearch;
        try {
            poiSearch = new PoiSearch(this, mQuery);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // Incremented after sending, so mCurrentPage counts the pages requested rather than the
        // pages received.
        mCurrentPage++;
    }

    private void startBoundSearch() {
        // Does nothing until a centre is known, that is, until a location fix, camera move or row
        // tap has set mLatLonPoint.
        if (mLatLonPoint == null) {
            return;
        }

        mSearchMode = SEARCH_MODE_BOUND;
        if (mSearchKey == null) {
            mSearchKey = "";
        }
        mQuery = new PoiSearch.Query(mSearchKey,
                "购物服务|体育休闲服务|医疗保健服务|风景名胜|商务住宅|住宿服务|风景名胜|交通设施服务|地名地址信息|科教文化服务",
                mCityName);
        mQuery.setPageSize(QUERY_SIZE);// 设置每页最多返回多少条poiitem
        mQuery.setPageNum(mCurrentPage);// 设置查询页码
        PoiSearch poiSearch;
        try {
            poiSearch = new PoiSearch(this, mQuery);
            // Limits the search to a 500-metre radius around mLatLonPoint.
            poiSearch.setBound(new PoiSearch.SearchBound(mLatLonPoint, 500));
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // Any keyword set by onItemClick is used for this request only; later nearby pages and
        // searches carry no keyword.
        mSearchKey = "";
        mCurrentPage++;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A non-null mQuery means a request chain is still running, so scrolling must not start a
        // second one.
        if (mQuery != null) {
            return;
        }
        // Loads the next page only when the list has settled with its last row visible and fewer
        // pages have been requested than exist. Example: after 1 of 3 pages, 1 < 3, so page 1 is
        // loaded.
        if (view.getLastVisiblePosition() == view.getCount() - 1 && mCurrentPage < mTotalQueryResultPage && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (mLocationNameList.getFooterViewsCount() == 0) {
                mLocationNameList.addFooterView(mMoreView);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        Util.dp2Px(this, 60));
                mMoreView.setLayoutParams(params);
            }
            // 滑动到底部时加载下一页
            mCurrentSearchResultSize = 0;
            if (mSearchMode == SEARCH_MODE_BOUND) {
                startBoundSearch();
            } else if (mSearchMode == SEARCH_MODE_KEY) {
                startKeySearch();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Keeps the pin at the map centre while the map moves.
        mSearchLocationMarker.setPosition(new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude));
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Skips the search when the camera rests exactly on mLatLonPoint, or when a row tap set
        // mIsSelectPosition because that tap moved the camera itself. The flag is cleared so the
        // next drag does search. Note that && binds tighter than ||.
        if (mLatLonPoint != null
                && mLatLonPoint.getLatitude() == cameraPosition.target.latitude
                && mLatLonPoint.getLongitude() == cameraPosition.target.longitude
                || mIsSelectPosition) {
            mIsSelectPosition = false;
            return;
        }
        if (mLocationNameList.getFooterViewsCount() == 0) {
            mLocationNameList.addFooterView(mMoreView);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Util.dp2Px(this, 60));
            mMoreView.setLayoutParams(params);
        }
        // The new map centre becomes the centre of the nearby search.
        mLatLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        mSearchLocationMarker.setPosition(new LatLng(mLatLonPoint.getLatitude(), mLatLonPoint.getLongitude()));
        mCurrentPage = 0;
        mPoiItems.clear();
        mLocationNameListAdapter.notifyDataSetChanged();
        // Setting mQuery to null first means any earlier request still in flight fails the
        // equality check in onPoiSearched, so only this search fills the list.
        mQuery = null;
        mCurrentSearchResultSize = 0;
        startBoundSearch();

        // If a name is remembered from a tapped row, no row is selected until getView finds the
        // row with that title; otherwise the first row is selected.
        if (mSelectedPositionName != null && !mSelectedPositionName.equals("")) {
            mSelectedIndex = -1;
        } else {
            mSelectedIndex = 0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row has no item behind it.
        if (position >= mPoiItems.size()) {
            return;
        }
        // A hidden map means the full-height keyword list is showing. Tapping a row brings the map
        // back with the list below it, clears the list, and moves the camera to the place. The
        // title becomes the keyword for the nearby search that follows, and mSelectedPositionName
        // lets getView mark the matching row in the new results.
        if (mMap.getVisibility() == View.GONE) {
            mMap.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.BELOW, R.id.map);
            mLocationNameList.setLayoutParams(lp);

            RelativeLayout.LayoutParams addrParms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            addrParms.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            addrParms.addRule(RelativeLayout.CENTER_VERTICAL);
            addrParms.setMargins(Util.dp2Px(this, 6), 0, 0, 0);
            RelativeLayout.LayoutParams cnfParams = new RelativeLayout.LayoutParams(Util.dp2Px(this, 26),
                    Util.dp2Px(this, 26));
            cnfParams.addRule(RelativeLayout.LEFT_OF, R.id.confirm);
            cnfParams.addRule(RelativeLayout.CENTER_VERTICAL);
            cnfParams.setMargins(0, 0, Util.dp2Px(this, 16), 0);

            // The item is read before the list is cleared a few lines below, so its data is still
            // available.
            PoiItem poiItem = mPoiItems.get(position);
            mLatLonPoint = new LatLonPoint(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
            mSelectedPositionName = poiItem.getTitle();
            mCurrentPage = 0;
            mPoiItems.clear();
            mLocationNameListAdapter.notifyDataSetChanged();
            mSearchKey = poiItem.getTitle();
            mSelectedIndex = position;
            mLocationNameListAdapter.notifyDataSetChanged();
            mSearchLocationMarker.setPosition(new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()));
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()));
            mAMap.moveCamera(cameraUpdate);// 移动地图
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(MAP_ZOOM_SCALE)); // 移动地图放大比例
        } else {
            // With the map visible, the tapped row is selected and the map moves to it.
            // mIsSelectPosition stops onCameraChangeFinish from replacing the list with a new
            // nearby search.
            mIsSelectPosition = true;
            mSelectedIndex = position;
            mSelectedPositionName = null;
            mLocationNameListAdapter.notifyDataSetChanged();
            PoiItem poiItem = mPoiItems.get(position);
            // A pin is added only if none exists yet, for example when no location fix has
            // arrived.
            if (mSearchLocationMarker != null) {
                mSearchLocationMarker.setPosition(new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()));
            } else {
                mSearchLocationMarker = mAMap.addMarker(new MarkerOptions().position(new LatLng(poiItem.getLatLonPoint().getLatitude(),poiItem.getLatLonPoint().getLongitude())).icon(mSearchLocationBitmapDescriptor).period(50));
                mSearchLocationMarker.showInfoWindow();
            }
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()));
            mAMap.moveCamera(cameraUpdate);// 移动地图
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(MAP_ZOOM_SCALE)); // 移动地图放大比例
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // In keyword mode, the toolbar home button returns to the saved nearby results instead of
        // closing the screen; in any other mode it finishes the activity.
        if (item.getItemId() == android.R.id.home) {
            if (mSearchMode == SEARCH_MODE_KEY) {
                // Setting mQuery to null drops any keyword page still arriving and allows scroll
                // paging again.
                mQuery = null;
                mSearchKey = "";
                mCurrentPage = mLastCurrentPage;
                mTotalQueryResultPage = mLastTotalQueryResultPage;

                mMap.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.BELOW, R.id.map);
                mLocationNameList.setLayoutParams(lp);
                mLocationNameList.removeFooterView(mMoreView);

                RelativeLayout.LayoutParams addrParms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                addrParms.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                addrParms.addRule(RelativeLayout.CENTER_VERTICAL);
                addrParms.setMargins(Util.dp2Px(this, 6), 0, 0, 0);
                RelativeLayout.LayoutParams cnfParams = new RelativeLayout.LayoutParams(Util.dp2Px(this, 26),
                        Util.dp2Px(this, 26));
                cnfParams.addRule(RelativeLayout.LEFT_OF, R.id.confirm);
                cnfParams.addRule(RelativeLayout.CENTER_VERTICAL);
                cnfParams.setMargins(0, 0, Util.dp2Px(this, 16), 0);

                // Restores the list and the selection that were saved on the first keyword submit.
                mPoiItems.clear();
                mPoiItems.addAll(mLastPoiItems);
                mSelectedIndex = mLastSelectedIndex;
                mLocationNameListAdapter.notifyDataSetChanged();
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Switching back to nearby mode makes the adapter mark rows by index again and
                // makes scroll paging use startBoundSearch.
                mSearchMode = SEARCH_MODE_BOUND;
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getActionBarTitle() {
        // Text used for the action bar title.
        return "位置";
    }

    /**
     * 将数据过滤，只保留位置服务
     */
    private List<PoiItem> filterPosition(List<PoiItem> poiItems) {
        List<PoiItem> filterPois = new ArrayList<PoiItem>(0);
        String typeDes;
        for (PoiItem poi : poiItems) {
            typeDes = poi.getTypeDes();
            String[] typeDesTemp = null;
            boolean isContain = false;
            // A description without "|" is treated as a single part, so the loop below has one
            // element.
            if (typeDes.contains("|")) {
                typeDesTemp = typeDes.split("\\|");
            } else {
                typeDesTemp = new String[1];
                typeDesTemp[0] = typeDes;
            }
            for (String type : typeDesTemp) {
                // The first matching part adds the POI and stops the inner loop, so the POI is
                // never added twice.
                isContain = POSITION_TYPE.contains(type);
                if (isContain == true) {
                    filterPois.add(poi);
                    break;
                }
            }
        }
        return filterPois;
    }
}
