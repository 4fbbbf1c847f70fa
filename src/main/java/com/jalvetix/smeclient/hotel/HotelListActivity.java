/*
 * Shows hotels for the cached city and stay dates, either as a paged list or as priced, clustered
 * map markers, and re-queries the server whenever filters, search input, dates or the map target
 * change. onCreate puts saved state back into SmeCache, initData reads that cache into fields,
 * initView wires the list, map and buttons, and the launch source then decides the first request.
 * Both request builders fill a GetHotelListParam and pass it to getHotelList, whose callback drops
 * replies for an outdated target, collects pages into mTotalHotelList, and refreshes the list and
 * the map. Fields such as mTargetPoint, currentPage, mRequestCount and mIsSearchHitory are shared
 * by every path, and tips above the map are shown and hidden through a Handler.
 */
package com.jalvetix.smeclient.hotel;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.param.GetHotelListParam;
import com.jalvetix.hotel.response.GetHotelListResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.BottomSeekBarActivity;
import com.jalvetix.smeclient.common.CommonBottomPopupWindow;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.hotel.item.HotelQuery;
import com.jalvetix.smeclient.location.LocateHelper;
import com.jalvetix.smeclient.popmemus.filter.HotelIntegralFilter;
import com.jalvetix.smeclient.popmemus.filter.HotelPriceFilter;
import com.jalvetix.smeclient.popmemus.filter.HotelRoomStatusFilter;
import com.jalvetix.smeclient.popmemus.filter.HotelStarRatedFilter;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.smeclient.widget.HotelDetailPager;
import com.jalvetix.util.DisplayUtils;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;
import com.lymobility.shanglv.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * Listens to list scrolling for paging, to the filter and search buttons, to long presses that
 * move the target, and to the first map load that draws the markers.
 */
public class HotelListActivity extends BaseActivity implements AbsListView.OnScrollListener, View.OnClickListener,
        AMap.OnMapLongClickListener, AMap.OnMapLoadedListener {

    /**
     * 提示消息类型
     */
    private static final int MESSAGE_SHOW_LOCATION_TIP = 3;
    /**
     * Shown by displayTip with isKeep set, so the tip stays until a MESSAGE_HIDE_TIP arrives; each
     * server reply sends one.
     */
    private static final int MESSAGE_SHOW_LOAD_TIP = 4;
    /**
     * Sent by every request callback and, 3000 ms later, by displayTip for tips that are not kept;
     * handled by hideTip.
     */
    private static final int MESSAGE_HIDE_TIP = 5;

    /**
     * Map中可显示的最大点数。
     */
    private static final int MAP_MAX_COUNT = 20;

    /**
     * Request codes for startActivityForResult; onActivityResult branches on them, so all values
     * must stay distinct. REQUEST_SORT opens the hotel source popup, not an ordering choice.
     */
    private static final int REQUEST_SORT = 1;

    /**
     * Price range sheet; its result carries the two range ends that onActivityResult turns into a
     * HotelPriceFilter.
     */
    private static final int FILTER_PRICE = 2;
    private static final int FILTER_DISTINCT = 4;
    private static final int FILTER_STAR_RATED = 5;
    /**
     * Used by both search bars; the result carries a keyword, a brand id and a HotelQuery
     * describing the search.
     */
    private static final int SEARCH_HOTEL = 3;

    /**
     * Last reverse geocode query sent; the geocode listener compares each reply against it so only
     * the newest address is shown as a tip.
     */
    private RegeocodeQuery mCurrentTargetQuery;

    /**
     * 显示模式
     */
    private enum DisplayMode {
        /**
         * Picks which of the two layouts is visible; the menu item, handleBack and performSort
         * read it.
         */
        MAP_VIEW,
        LIST_VIEW
    }

    /**
     * 排序规则
     */
    public enum SortType {
        /**
         * Each entry pairs an id, the sort code sent to the server through param.setSort, and a
         * local comparator. The default is DISTANCE, which sends "DistanceAsc".
         */
        PRICE(0, "RateAsc", new SortByPrice()),
        DISTANCE(1, "DistanceAsc", new SortByDistance()),
        REVIEW(2, "ReviewDesc", new SortByReview());

        private int mId;
        private String mCode;
        private Comparator<HotelInfo> mComparator;

        SortType(int id, String code, Comparator<HotelInfo> comparator) {
            mId = id;
            mCode = code;
            mComparator = comparator;
        }

        int getId() {
            return mId;
        }

        String getCode() {
            return mCode;
        }

        Comparator<HotelInfo> getComparator() {
            return mComparator;
        }

        /**
         * Maps an id back to an entry; any id other than 0 or 1 yields REVIEW, so of(7) returns
         * REVIEW.
         */
        static SortType of(int id) {
            if (id == PRICE.getId()) {
                return PRICE;
            } else if (id == DISTANCE.getId()) {
                return DISTANCE;
            } else {
                return REVIEW;
            }
        }
    }

    /**
     * 限定的酒店来源，为空表示不限来源
     */
    String onlyZiqianHotel;


    /**
     * 总的酒店列表
     */
    private final List<HotelInfo> mTotalHotelList = new ArrayList<>();

    /**
     * 当前需要显示的酒店列表
     */
    private final List<HotelInfo> mDisplayHotelList = new ArrayList<>();

    /**
     * 当前显示模式
     */
    private DisplayMode mDisplayMode = DisplayMode.LIST_VIEW;

    /**
     * 当前排序方式
     */
    private SortType mSortType = SortType.DISTANCE;


    private HotelInfo mSelectHotelInfo;

    /**
     * 是否能加载更多
     */
    private boolean isCanLoadMore = false;

    /**
     * Shows mHotelListAdapter, which performSort fills from mDisplayHotelList; the load more
     * footer is added and removed at runtime.
     */
    private ListView mListView;
    private HotelListAdapter mHotelListAdapter;

    /**
     * Holds the price, star and room status filters used to build each request; initData takes it
     * from SmeCache or creates a fresh one.
     */
    private HotelIntegralFilter mHotelFilter;

    /**
     * 定位城市
     */
    private HotelCity mLocateCity;

    /**
     * 定位坐标
     */
    private LatLonPoint mLocatePoint;

    /**
     * 预订城市
     */
    private HotelCity mSelectCity;

    /**
     * 目标坐标
     */
    private LatLonPoint mTargetPoint;

    /**
     * 表示目标位置变化前的坐标
     */
    private LatLonPoint mPreTargetPoint;

    /**
     * 用于展示的图钉坐标
     */
    private LatLonPoint mPinPoint;

    private int mRoomType;

    /**
     * 搜索区域id
     */
    private String mTargetZoneId;
    /**
     * 搜索区域类型
     */
    private int mTagetZoneType;

    /**
     * 品牌id列表
     */
    private List<String> mBrandIds;

    /**
     * Set when the price sheet returns equal ends or a value above 800; stored in SmeCache so a
     * later screen restores it.
     */
    private boolean mPriceUnlimited;
    /**
     * When true, the star filter is left out of requests and the star popup opens without a
     * preset.
     */
    private boolean mStarRatedUnlimited;

    /**
     * True only when the located city and the selected city match; it controls the own location
     * marker and the my location button.
     */
    private boolean mIsSameCity;
    /**
     * True after a district or location search; while true, camera moves only redraw markers and
     * never reload by drag.
     */
    private boolean mIsSearch;

    /**
     * Stays null if its constructor throws in initData; its listener is removed in onDestroy.
     */
    private GeocodeSearch mGeocodeSearch;

    /**
     * 标记是否使用用户输入的酒店名
     */
    private boolean mIsUseSearchNameKeyword;

    /**
     * 记录当前缩放等级
     */
    private float currentZoom;

    /**
     * 记录开始请求次数，用以计算加载框的显示和隐藏
     */
    private int mRequestCount;

    /**
     * 用户输入的酒店名
     */
    private String mSearchKeyword;

    /**
     * Sent to the server only when it holds at least one entry.
     */
    private List<String> mRegionPoints;

    /**
     * Rebuilt from the star filter on every request that applies one; the two request builders
     * expand the "2" rating differently.
     */
    private List<String> mStarRatings;

    /**
     * 谁打开HotelListActivity
     */
    private String mHotelSearchSrc;

    /**
     * Loaded once in initData and reused as the background of every marker bitmap, normal and
     * selected.
     */
    private BitmapDrawable mPriceMapItemDrawable;
    private BitmapDrawable mSelectPriceMapItemDrawable;

    /**
     * 地图拖动加载的数据距离
     */
    private double mDragLoadDistance;

    /**
     * 显示目的地提示的文字
     */
    private TextView mTargetDescTextView;

    /**
     * Receives the map lifecycle calls in onCreate, onResume, onPause and onDestroy.
     */
    private MapView mHotelMapView;

    /**
     * Marker whose isSelect flag is cleared when the user taps another cluster.
     */
    private HotelMarker mPreHotelMarker;


    /**
     * Links a cluster of hotels to its map marker; it is stored as the marker's object so a tap
     * can find the hotels behind it. isSelect makes updateHotelMarker draw the selected
     * background.
     */
    private static class HotelMarker {
        private HotelCluster mHotelCluster;
        private Marker mMarker;
        private boolean isSelect;

        private HotelMarker(HotelCluster hotelCluster, Marker marker) {
            mHotelCluster = hotelCluster;
            mMarker = marker;
        }
    }

    /**
     * Markers now on the map; clearMarker destroys them before drawHotelMarker adds a new set.
     */
    private final List<HotelMarker> mHotelMarkers = new ArrayList<>();
    /**
     * Bitmaps created for the current markers; recycleOldIcons hands them to a worker thread and
     * empties the list.
     */
    private final List<Bitmap> mMapIcons = new ArrayList<>();

    /**
     * Set on the first switch to map mode; from then on each page 1 reply redraws the map.
     */
    private boolean mIsMapInit;

    /**
     * Both search bars show the same summary text, so every search branch updates both.
     */
    private TextView mHotelListSearchBarButton;
    private TextView mHotelMapSearchBarButton;

    /**
     * 是否需要将地图范围调整到包含全部酒店
     */
    private boolean mIsNeedToSpan;

    /**
     * Map taken from mHotelMapView in initView; markers, camera and listeners all go through it.
     */
    private AMap mMap;
    /**
     * Pager under the map that lists the hotels of the tapped or preselected cluster; reset on
     * each new request and redraw.
     */
    private HotelDetailPager mHotelDetailPager;
    /**
     * Copied from the last request; performSort shows its processing dialog only when this is true
     * and the list is visible.
     */
    private boolean mIsNeedToShowLoading;

    // 定义标志是历史搜索酒店查询
    private boolean mIsSearchHitory;

    // 定义历史搜索关键字参数查询字符串，利用历史关键字动态查询列表
    private String mHistoryParamStr;

    //标记默认定位酒店id
    private String mDefaultCheckedHotelId;

    private MenuItem mModeMenuItem;

    /**
     * Runs tip display and hiding; created in initData before any request can post to it.
     */
    private HotelListHandler mHotelHandler;
    /**
     * Both animations use fillAfter so the final alpha stays after they end.
     */
    private Animation mFadeInAnimation;
    private Animation mFadeOutAnimation;
    /**
     * Shown instead of the list when a reply has zero pages or the first page fails.
     */
    private View mNoRecordView;

    /**
     * 可见的第一条记录的索引
     */
    private int firstItemIndex;
    /**
     * 可见item数量,更多按钮也在内
     */
    private int visibleItem;
    /**
     * 总记录数
     */
    private int totalItem;
    /**
     * 当前页数
     */
    private int currentPage;
    /**
     * 总页数
     */
    private int mTotalPageNum;
    /**
     * Spinner inside the footer, made visible when the next page is requested.
     */
    private ProgressBar mReqMoreProgress;
    /**
     * Footer inflated in initView; added on a page 1 reply with more pages, removed at the last
     * page and in onResume.
     */
    private View mLoadMoreView;

    private View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    /**
     * Only one of the two layouts is visible at a time, switched by updateDisplayByMode, the menu
     * item and handleBack.
     */
    private LinearLayout mDisplayListLayout;
    private RelativeLayout mDisplayMapLayout;
    /**
     * 记录当前酒店入住日期
     */
    private Calendar mCheckInDate;
    /**
     * 记录当前酒店离店日期
     */
    private Calendar mCheckOutDate;

    /**
     * Uses the cached city name as the title and falls back to the base title when no city is
     * selected.
     */
    @Override
    protected String getActionBarTitle() {
        HotelCity hotelCity = SmeCache.getSelectHotelCity();
        if (hotelCity != null) {
            return hotelCity.getName();
        } else {
            return super.getActionBarTitle();
        }
    }

    /**
     * Each branch runs only for RESULT_OK, updates filter or search state, and then restarts
     * loading from page 1; data is read without a null check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SORT) {// 排序
                // The popup returns one of its two labels; the second limits results to a fixed
                // comma separated source list and any other value sends no source limit.
                String selection = data.getStringExtra("extra_selected_sort_type");
                String[] mSortTypes = {
                        "不限来源", "自签酒店"
                };
                if ("自签酒店".equals(selection)) {
                    onlyZiqianHotel = "consult,huawei,yapi";
                } else {
                    onlyZiqianHotel = null;
                }
                // The two argument overload clears the list, so results for the new source replace
                // the old ones.
                requestGetHotelList(mTargetPoint, true);
            } else if (requestCode == FILTER_PRICE) {
                // 本地化价格数据集需要对ViewPort位置重新加载酒店列表

                // 解析响应数据
                int start = data.getIntExtra("select_filter_range_start", 0);
                // Missing extras default to 0, which makes both ends equal and counts as no price
                // limit.
                int end = data.getIntExtra("select_filter_range_end", 0);

                // 标记是否无限制
                mPriceUnlimited = (start == end) || (end > 800) || (start > 800);

                if (mPriceUnlimited) {
                    // 设定上限所取值
                    if (start > 800) {
                        start = 800;
                    }
                    end = 10000;
                }
                // Kept in SmeCache so the next screen that reads the cache gets the same limit
                // flag.
                SmeCache.setHotelPriceFilterUnlimited(mPriceUnlimited);
                HotelPriceFilter localFilter = new HotelPriceFilter();
                localFilter.setMinPrice(start);
                localFilter.setMaxPrice(end);
                // 判断是否要执行查询动作
                if (!mHotelFilter.getPriceFilterList().equals(localFilter)) {
                    mHotelFilter.setPriceFilterList(localFilter);
                    // 执行查询动作
                    showLoadingDialog(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    });
                    // Empties the adapter at once so old rows do not remain while the new query
                    // loads.
                    mHotelListAdapter.setData(new ArrayList<HotelInfo>());
                    // A history search reloads from its saved parameter string; otherwise the
                    // normal request is rebuilt from the fields.
                    if (mIsSearchHitory) {
                        requestGetHotelListForHistory(1, true);
                    } else {
                        requestGetHotelList(mTargetPoint, true);
                    }
                }
            } else if (requestCode == FILTER_STAR_RATED) {
                // 解析响应数据
                String starRatedStr = data.getStringExtra("select_filter_star_rated");

                // A result of "0", or one that hasSameCharacters matches against "5432", counts as
                // no star limit.
                mStarRatedUnlimited = starRatedStr.equals("0") || StringUtils.hasSameCharacters(starRatedStr, "5432");
                SmeCache.setHotelStarRatedFilterUnlimited(mStarRatedUnlimited);

                HotelStarRatedFilter localFilter = new HotelStarRatedFilter();
                localFilter.setStarRated(starRatedStr);
                // 判断是否要执行查询动作
                if (!mHotelFilter.getStarRatedFilter().equals(localFilter)) {
                    mHotelFilter.setStarRatedFilter(localFilter);
                    // 执行查询动作
                    showLoadingDialog(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
                    mHotelListAdapter.setData(new ArrayList<HotelInfo>());
                    if (mIsSearchHitory) {
                        requestGetHotelListForHistory(1, true);
                    } else {
                        requestGetHotelList(mTargetPoint, true);
                    }
                }
            } else if (requestCode == FILTER_DISTINCT) {
                // 解析响应数据
                mIsUseSearchNameKeyword = false;
                // The district screen returns the caller name, a HotelQuery and optionally a point
                // string.
                mHotelSearchSrc = data.getStringExtra("extra_hotel_search_src");
                HotelQuery hotelQuery = (HotelQuery) data.getSerializableExtra("extra_hotel_query");
                mIsSearch = true;
                mIsUseSearchNameKeyword = false;
                String locationPoint = data.getStringExtra("extra_hotel_search_location_point");

                // Without a point, the target falls back to the cached selected location and a
                // null point is passed, so no target coordinates reach the server.
                if (locationPoint == null) {
                    mTargetPoint = SmeCache.getSelectLocationPoint();
                    requestGetHotelList(null, true);
                } else {
                    // The string is "longitude,latitude", so index 1 becomes the latitude:
                    // "116.40,39.90" gives latitude 39.90 and longitude 116.40.
                    mTargetPoint = new LatLonPoint(Double.parseDouble(locationPoint.split(",")[1]),
                            Double.parseDouble(locationPoint.split(",")[0]));
                    SmeCache.setTargetLocationPoint(mTargetPoint);
                    mPinPoint = mTargetPoint;
                    SmeCache.setPinPoint(mPinPoint);
                    // The address lookup runs in parallel with the hotel request and shows its
                    // result as a tip.
                    requestGetAddressOfTarget();
                    mTargetZoneId = hotelQuery.getMLocation().getId();
                    // A source equal to the administrative district label gives zone type 1; any
                    // other source gives 2.
                    mTagetZoneType = "行政区".equals(hotelQuery.getMLocation().getSource()) ? 1 : 2;
                    requestGetHotelList(mTargetPoint, true);

                }

                // A district choice replaces any keyword search, so the summary text is cleared on
                // both bars.
                mHotelListSearchBarButton.setText("");
                mHotelMapSearchBarButton.setText("");
            } else if (requestCode == SEARCH_HOTEL) {
                mIsUseSearchNameKeyword = false;
                mSearchKeyword = null;
                // 解析响应数据
                mSearchKeyword = data.getStringExtra("extra_keyword");

                mHotelSearchSrc = data.getStringExtra("extra_hotel_search_src");

                // A non-empty brand id becomes a one-element list; an empty or missing id removes
                // the brand limit.
                String brandIdKeyword = data.getStringExtra("extra_hotel_brand_id");
                if (brandIdKeyword != null && !brandIdKeyword.equals("")) {
                    mBrandIds = new ArrayList<>(0);
                    mBrandIds.add(brandIdKeyword);
                } else {
                    mBrandIds = null;
                }

                HotelQuery hotelQuery = (HotelQuery) data.getSerializableExtra("extra_hotel_query");
                // A null query means the search was cleared: keyword and brands are dropped and
                // the target returns to the point saved before the search.
                if (hotelQuery == null) {

                    mIsSearch = false;
                    mSearchKeyword = null;
                    mBrandIds = null;
                    mTargetPoint = mPreTargetPoint;
                    mPinPoint = mPreTargetPoint;
                    SmeCache.setPinPoint(mPinPoint);
                    requestGetHotelList(mTargetPoint, true);

                    mHotelListSearchBarButton.setText(null);
                    mHotelMapSearchBarButton.setText(null);
                } else {
                    mIsSearch = true;
                    HotelQuery.QueryType hotelQueryType = hotelQuery.getMQueryType();
                    // Parses the point like the district branch, but takes the zone id from
                    // getCode and the type from getType instead of getId and getSource.
                    if (hotelQueryType == HotelQuery.QueryType.LOCATION) {
                        mIsUseSearchNameKeyword = false;
                        String locationPoint = data.getStringExtra("extra_hotel_search_location_point");

                        mTargetPoint = new LatLonPoint(Double.parseDouble(locationPoint.split(",")[1]),
                                Double.parseDouble(locationPoint.split(",")[0]));
                        SmeCache.setTargetLocationPoint(mTargetPoint);
                        mPinPoint = mTargetPoint;
                        SmeCache.setPinPoint(mPinPoint);
                        requestGetAddressOfTarget();
                        mTargetZoneId = hotelQuery.getMLocation().getCode();
                        mTagetZoneType = hotelQuery.getMLocation().getType().equals("行政区") ? 1 : 2;
                        requestGetHotelList(mTargetPoint, true);

                        // The bar reads "near <keyword>"; a null keyword is appended as the text
                        // "null".
                        StringBuilder sb = new StringBuilder();
                        sb.append("在 ");
                        sb.append(mSearchKeyword);
                        sb.append(" 附近的酒店");

                        mHotelListSearchBarButton.setText(sb);
                        mHotelMapSearchBarButton.setText(sb);
                    } else if (hotelQueryType == HotelQuery.QueryType.SEARCH_HISTORY) {
                        // 得到参数
                        mHistoryParamStr = data.getStringExtra("extra_hotel_search_history_param");

                        // 经销keyword得到搜索关键字，type得到搜索关键字的类型，latitude取出纬度，longitude取出经度
                        String keyword = "";
                        String type = "";
                        String latitude = "";
                        String longitude = "";

                        List<String> params = Arrays.asList(mHistoryParamStr.split("&"));
                        for (String param : params) {
                            if (param.startsWith("keyword")) {
                                keyword = param.substring(8);
                                continue;
                            }
                            if (param.startsWith("type")) {
                                type = param.substring(5);
                                continue;
                            }
                            if (param.startsWith("latitude")) {
                                latitude = param.substring(9);
                                continue;
                            }
                            if (param.startsWith("longitude")) {
                                longitude = param.substring(10);
                                continue;
                            }
                        }

                        // Coordinates are used only when both are present; a parse error leaves
                        // the earlier target in place.
                        if (!org.apache.commons.lang3.StringUtils.isEmpty(latitude)
                                && !org.apache.commons.lang3.StringUtils.isEmpty(longitude)) {
                            try {
                                mTargetPoint = new LatLonPoint(Double.parseDouble(latitude), Double.parseDouble(longitude));
                                mPinPoint = mTargetPoint;
                            } catch (Exception e) {
                            }
                        }

                        // Only the "brand" and "location" types produce a summary; any other type
                        // leaves both bars empty.
                        StringBuilder sb = new StringBuilder();
                        if (type.equals("brand")) {
                            sb.append("名字包含 ");
                            sb.append(keyword);
                            sb.append(" 的酒店");
                        } else if (type.equals("location")) {
                            sb.append("在 ");
                            sb.append(keyword);
                            sb.append(" 附近的酒店");
                        }

                        mHotelListSearchBarButton.setText(sb);
                        mHotelMapSearchBarButton.setText(sb);
                        // The history request reparses mHistoryParamStr itself for brand,
                        // coordinates and zone.
                        requestGetHotelListForHistory(1, true);
                    }
                }
            }
        }
    }

    /**
     * 根据排序方式对列表进行排序
     */
    private void performSort() {

        if (this.mTotalHotelList == null || this.mTotalHotelList.isEmpty()) {
            this.mHotelListAdapter.setData(null);
            return;
        }

        if (this.mIsNeedToShowLoading) {
            if (this.mDisplayMode == DisplayMode.LIST_VIEW) {
                showLoadingDialog("正在处理");
            }
        }

        this.mDisplayHotelList.clear();
        this.mDisplayHotelList.addAll(this.mTotalHotelList);

        // Launch from the search option screen switches the adapter to its in-place search mode.
        if ("HotelSearchOptionActivity".equals(mHotelSearchSrc)) {
            this.mHotelListAdapter.setIsSearchInPlace(true);
        }
        this.mHotelListAdapter.setData(this.mDisplayHotelList);
        // Only page 1 scrolls back to the top, so appending later pages keeps the user's position.
        if (currentPage == 1) {
            this.mListView.smoothScrollToPosition(0);
        }
        dismissLoadingDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            HotelCity city = (HotelCity) savedInstanceState.getSerializable("select_city");
            if (city != null) {
                SmeCache.setSelectHotelCity(city);
            }

            Calendar checkInDate = (Calendar) savedInstanceState.getSerializable("check_in_date");
            if (checkInDate != null) {
                SmeCache.setSelectCheckInDate(checkInDate);
            }

            Calendar checkOutDate = (Calendar) savedInstanceState.getSerializable("check_out_date");
            if (checkOutDate != null) {
                SmeCache.setSelectCheckOutDate(checkOutDate);
            }

            LatLonPoint selectLocation = savedInstanceState.getParcelable("select_point");
            if (selectLocation != null) {
                SmeCache.setSelectLocationPoint(selectLocation);
            }

            HotelIntegralFilter hotelFilter = (HotelIntegralFilter) savedInstanceState.getSerializable("filter");
            if (hotelFilter != null) {
                SmeCache.setHotelFilter(hotelFilter);
            }
        }

        // The layout must be set before initView looks up its views.
        setContentView(R.layout.hotel_map_list);

        // initData must run first because initView reads mSelectCity, the dates, the filter and
        // the adapter it prepares.
        initData();
        initView();
        // The MapView needs the saved bundle in onCreate before it is used further.
        mHotelMapView.onCreate(savedInstanceState);

        // Only two launch sources start a request here; other sources rely on onResume or user
        // action. With currentPage still 0, the first call asks for page 1.
        if (mHotelSearchSrc.equals("SearchHotelActivity")) {
            // 搜索酒店，不查询最近附近酒店
            mIsSearch = false;
            requestGetAddressOfTarget();
            requestGetHotelList(currentPage + 1, mTargetPoint, true);
        } else if (mHotelSearchSrc.equals("HotelSearchOptionActivity")) {
            mIsUseSearchNameKeyword = false;
            mSearchKeyword = null;
            // 解析响应数据
            mSearchKeyword = getIntent().getStringExtra("extra_keyword");

            String brandIdKeyword = getIntent().getStringExtra("extra_hotel_brand_id");
            if (brandIdKeyword != null && !brandIdKeyword.equals("")) {
                mBrandIds = new ArrayList<>(0);
                mBrandIds.add(brandIdKeyword);
            }

            HotelQuery hotelQuery = (HotelQuery) getIntent().getSerializableExtra("extra_hotel_query");
            if (hotelQuery == null) {

                mIsSearch = false;
                mSearchKeyword = null;
                mBrandIds = null;
                mTargetPoint = mPreTargetPoint;
                mPinPoint = mPreTargetPoint;
                SmeCache.setPinPoint(mPinPoint);
                requestGetHotelList(mTargetPoint, true);

                mHotelListSearchBarButton.setText(null);
                mHotelMapSearchBarButton.setText(null);
            } else {
                mIsSearch = true;
                HotelQuery.QueryType hotelQueryType = hotelQuery.getMQueryType();
                if (hotelQueryType == HotelQuery.QueryType.LOCATION) {
                    mIsUseSearchNameKeyword = false;
                    String locationPoint = getIntent().getStringExtra("extra_hotel_search_location_point");

                    // An empty point string falls back to the cached selected location and also
                    // resets the point to return to when the search is cleared.
                    if (locationPoint == null || locationPoint.equals("")) {
                        mTargetPoint = mPreTargetPoint = SmeCache.getSelectLocationPoint();
                    } else {
                        mTargetPoint = new LatLonPoint(Double.parseDouble(locationPoint.split(",")[1]),
                                Double.parseDouble(locationPoint.split(",")[0]));
                    }

                    SmeCache.setTargetLocationPoint(mTargetPoint);
                    mPinPoint = mTargetPoint;
                    SmeCache.setPinPoint(mPinPoint);
                    requestGetAddressOfTarget();
                    mTargetZoneId = hotelQuery.getMLocation().getCode();
                    mTagetZoneType = hotelQuery.getMLocation().getType().equals("行政区") ? 1 : 2;
                    requestGetHotelList(mTargetPoint, true);

                    StringBuilder sb = new StringBuilder();
                    sb.append("在 ");
                    sb.append(mSearchKeyword);
                    sb.append(" 附近的酒店");

                    mHotelListSearchBarButton.setText(sb);
                    mHotelMapSearchBarButton.setText(sb);
                } else if (hotelQueryType == HotelQuery.QueryType.SEARCH_HISTORY) {
                    // 得到参数
                    mHistoryParamStr = getIntent().getStringExtra("extra_hotel_search_history_param");

                    // keyword得到搜索关键字，type得到搜索关键字的类型
                    String keyword = "";
                    String type = "";

                    List<String> params = Arrays.asList(mHistoryParamStr.split("&"));
                    for (String param : params) {
                        if (param.startsWith("keyword")) {
                            keyword = param.substring(8);
                            continue;
                        }
                        if (param.startsWith("type")) {
                            type = param.substring(5);
                            continue;
                        }
                    }

                    StringBuilder sb = new StringBuilder();
                    if (type.equals("brand")) {
                        sb.append("名字包含 ");
                        sb.append(keyword);
                        sb.append(" 的酒店");
                    } else if (type.equals("location")) {
                        sb.append("在 ");
                        sb.append(keyword);
                        sb.append(" 附近的酒店");
                    }

                    mHotelListSearchBarButton.setText(sb);
                    mHotelMapSearchBarButton.setText(sb);
                    requestGetHotelListForHistory(1, true);
                }
            }
        }
    }

    // 根据显示目的地坐标获取地址信息
    private void requestGetAddressOfTarget() {
        // Asks the AMap geocoder, asynchronously, for the address near mTargetPoint within a
        // radius of 200; the reply goes to the listener set in initData.
        RegeocodeQuery query = new RegeocodeQuery(mTargetPoint, 200, "autonavi");
        mGeocodeSearch.getFromLocationAsyn(query);
        // Stored so the listener can tell this query apart from older ones still in flight.
        mCurrentTargetQuery = query;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs each lifecycle call forwarded.
        mHotelMapView.onResume();

        // The footer is removed here; the next page 1 reply with more than one page adds it back.
        mListView.removeFooterView(mLoadMoreView);

        // Compares the cached dates with those of the last load; a difference means the dates were
        // changed on another screen.
        Calendar checkInDate = SmeCache.getSelectCheckInDate();
        Calendar checkOutDate = SmeCache.getSelectCheckOutDate();
        if (mCheckInDate.compareTo(checkInDate) != 0 || mCheckOutDate.compareTo(checkOutDate) != 0) {
            // Copies the new times into the existing Calendars so later comparisons use them, then
            // reloads page 1 through the history or normal path.
            mCheckInDate.setTimeInMillis(checkInDate.getTimeInMillis());
            mCheckOutDate.setTimeInMillis(checkOutDate.getTimeInMillis());
            if (mIsSearchHitory) {
                requestGetHotelListForHistory(1, true);
            } else {
                requestGetHotelList(1, mTargetPoint, true);
            }
        }
    }

    @Override
    protected void onPause() {
        Logger.e("onPause() -- start");
        super.onPause();
        mHotelMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The listener is detached so a late geocode reply does not reach this activity.
        super.onDestroy();
        if (this.mGeocodeSearch != null) {
            this.mGeocodeSearch.setOnGeocodeSearchListener(null);
        }
        // The MapView is created in onCreate, so it is destroyed whether or not map mode was opened.
        mHotelMapView.onDestroy();
    }

    /**
     * 初始化数据
     */
    private void initData() {

        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).threadPriority(Thread.MIN_PRIORITY + 2).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();

        mHotelListAdapter = new HotelListAdapter(this);

        // 本地滤镜
        mHotelFilter = SmeCache.getHotelFilter();
        if (mHotelFilter == null) {
            mHotelFilter = new HotelIntegralFilter();
        } else {
            // 本地化价格
            HotelPriceFilter priceFilterSource = mHotelFilter.getPriceFilterSeach();
            HotelPriceFilter priceFilterLocal = new HotelPriceFilter();
            priceFilterLocal.setMinPrice(priceFilterSource.getMinPrice());
            priceFilterLocal.setMaxPrice(priceFilterSource.getMaxPrice());
            mHotelFilter.setPriceFilterList(priceFilterLocal);

            // 星级默认不限
            HotelStarRatedFilter hotelStarRatedFilter = new HotelStarRatedFilter();
            mHotelFilter.setStarRatedFilter(hotelStarRatedFilter);
        }

        // 用户输入的关键字
        mSearchKeyword = mHotelFilter.getKeyword();

        mSelectCity = SmeCache.getSelectHotelCity();

        try {
            mGeocodeSearch = new GeocodeSearch(this);
            mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                    // Only result code 1000 (success) is handled, and only when the reply's query
                    // equals the latest one sent. Lookups replaced by a newer
                    // requestGetAddressOfTarget are ignored.
                    if (rCode == 1000) {
                        if (result != null && result.getRegeocodeAddress() != null
                                && result.getRegeocodeAddress().getCity() != null
                                && HotelListActivity.this.mCurrentTargetQuery.equals(result.getRegeocodeQuery())) {
                            // The tip is a fixed destination prefix followed by the formatted
                            // address of the reply.
                            StringBuilder sb = new StringBuilder();
                            sb.append("当前目的地:");
                            sb.append(result.getRegeocodeAddress().getFormatAddress());
                            if (org.apache.commons.lang3.StringUtils.isNotEmpty(sb)) {
                                postDisplayLocationTip(sb.toString());
                            }
                        }
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult result, int rCode) {
                }
            });

        } catch (AMapException e) {
            e.printStackTrace();
        }

        // Both backgrounds are kept as BitmapDrawable so their bitmaps and sizes can be read in
        // generateHotelItemIcon.
        mPriceMapItemDrawable = (BitmapDrawable) getResources().getDrawable(
                R.drawable.map_price_icon);

        mSelectPriceMapItemDrawable = (BitmapDrawable) getResources().getDrawable(
                R.drawable.map_price_red);

        // Target, pre-search point and pin all start at the cached selected location; the target
        // is also written back so SortByDistance reads the same point.
        mTargetPoint = SmeCache.getSelectLocationPoint();
        mPreTargetPoint = mTargetPoint;
        SmeCache.setTargetLocationPoint(mTargetPoint);
        Logger.e("initData() -- targetPoint.lat is " + mTargetPoint.getLatitude());
        Logger.e("initData() -- targetPoint.lon is " + mTargetPoint.getLongitude());
        mPinPoint = mTargetPoint;
        SmeCache.setPinPoint(mPinPoint);

        mLocateCity = SmeCache.getLocateHotelCity();
        mLocatePoint = SmeCache.getLocateLocationPoint();

        // Both cities must be known and match for the own position to be shown.
        if (this.mLocateCity != null && this.mSelectCity != null && this.mLocateCity.isSameCity(this.mSelectCity)) {
            mIsSameCity = true;
        }

        if (org.apache.commons.lang3.StringUtils.isNotEmpty(mSearchKeyword)) {
            mIsUseSearchNameKeyword = true;
        }

        this.mHotelHandler = new HotelListHandler(this);

        this.mFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        this.mFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);

        this.mFadeInAnimation.setFillAfter(true);
        this.mFadeOutAnimation.setFillAfter(true);

        this.mHotelSearchSrc = getIntent().getStringExtra("extra_hotel_search_src");
        this.mPriceUnlimited = SmeCache.isHotelPriceFilterUnlimited();
        this.mStarRatedUnlimited = SmeCache.isHotelStarRatedFilterUnlimited();
        mCheckInDate = SmeCache.getSelectCheckInDate();
        mCheckOutDate = SmeCache.getSelectCheckOutDate();
        // The stored value is comma-separated and its first field is the hotel to preselect on the
        // map, so "123,456" preselects "123".
        String hotelId = Preference.get("last_booking_city&" + SmeCache.getSelectHotelCity().getCityCode());
        if (!TextUtils.isEmpty(hotelId)) {
            mDefaultCheckedHotelId = hotelId.split(",")[0];
        }
    }

    /**
     * Fills the header, sets up the list and its footer, configures the map and its listeners, and
     * shows the initial layout.
     */
    private void initView() {
        TextView tvCity = (TextView) findViewById(R.id.hotel_city_text);
        tvCity.setText(mSelectCity.getName());

        TextView tvCheckIn = (TextView) findViewById(R.id.check_in_date_text);
        // "M-dd" drops the month's leading zero only, so March 5 shows as "3-05".
        String checkInStr = DateFormatUtils.format(mCheckInDate, "M-dd");

        tvCheckIn.setText(checkInStr);

        TextView tvCheckOut = (TextView) findViewById(R.id.check_out_date_text);
        String checkOutStr = DateFormatUtils.format(mCheckOutDate, "M-dd");
        tvCheckOut.setText(checkOutStr);

        // List View - B

        this.mListView = (ListView) findViewById(R.id.hotel_list_view);

        this.mListView.setAdapter(mHotelListAdapter);
        this.mListView.setOnScrollListener(this);
        // Only hotels reported as available open the room screen; the choice is stored in SmeCache
        // and the "APPLY" flag is passed on.
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = parent.getAdapter().getItem(position);

                HotelInfo hotelInfo = (HotelInfo) object;
                if (hotelInfo.isAvailable()) {
                    SmeCache.setSelectHotelInfo(hotelInfo);

                    Intent intent = new Intent(HotelListActivity.this, RoomInfoActivity.class);
                    if (getIntent().hasExtra("APPLY")) {
                        intent.putExtra("APPLY", true);
                    }
                    startActivity(intent);
                }
            }
        });

        this.mNoRecordView = findViewById(R.id.empty_list_text);

        // These four buttons are dispatched by id in onClick.
        findViewById(R.id.sort_button).setOnClickListener(this);
        findViewById(R.id.price_filter_button).setOnClickListener(this);
        findViewById(R.id.distinct_filter_button).setOnClickListener(this);
        findViewById(R.id.star_rate_filter_button).setOnClickListener(this);

        Logger.e("initView() -- mHotelFilter.getKeyword() is " + mHotelFilter.getKeyword());

        // Inflated here but added to the list only when a reply reports more than one page.
        this.mLoadMoreView = LayoutInflater.from(this).inflate(R.layout.load_more_list_footer_view, null);
        this.mReqMoreProgress = (ProgressBar) this.mLoadMoreView.findViewById(R.id.progressbar);
        this.mLoadMoreView.setOnClickListener(this.mLoadMoreOnClickListener);

        // List View - E

        // Map View - B
        this.mHotelMapView = (MapView) findViewById(R.id.hotel_map);
        this.mMap = this.mHotelMapView.getMap();

        // A tap clears the preselected hotel id so it no longer overrides the user's choice, then
        // moves the selection to the tapped marker.
        this.mMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                mDefaultCheckedHotelId = null;
                for (HotelMarker hotelMarker : mHotelMarkers) {
                    // HotelMarker has no equals override, so this matches the instance stored with
                    // setObject on the tapped marker.
                    if (hotelMarker.equals(marker.getObject())) {
                        if (!hotelMarker.isSelect) {
                            if (mPreHotelMarker != null) {
                                mPreHotelMarker.isSelect = false;
                            }
                            hotelMarker.isSelect = true;
                            // At an unchanged zoom this restyles the existing markers, which draws
                            // the selected background on the new choice.
                            updateMapDisplay(mMap.getCameraPosition());
                            mPreHotelMarker = hotelMarker;
                        }
                    }
                }

                HotelMarker targetHotelMarker =
                        (HotelMarker) marker.getObject();
                // The target pin and the own-location marker carry no hotels.
                if (targetHotelMarker == null) {
                    return true;
                }

                // Lists every hotel of the tapped cluster in the pager below the map.
                HotelListActivity.this.mHotelDetailPager.update(targetHotelMarker.mHotelCluster.getHotels());
                HotelListActivity.this.mHotelDetailPager.show();
                return true;
            }
        });

        this.mMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // During a search the target stays fixed, so moving the camera only redraws.
                if (HotelListActivity.this.mIsSearch) {

                    updateMapDisplay(cameraPosition);
                } else {
                    // Reloads around the new center once it lies farther from the target than the
                    // farthest shown hotel. Example: mDragLoadDistance 2.5 and a new center 3.0
                    // away reload; 2.0 away only redraws. A value of 0, the initial one, disables
                    // reloading.
                    LatLng target = cameraPosition.target;
                    double distance = 0;
                    if (mTargetPoint != null) {
                        distance = LocateHelper.calculateDistance(mTargetPoint.getLatitude(),
                                mTargetPoint.getLongitude(), target.latitude, target.longitude);
                        if (mDragLoadDistance > 0 && distance > mDragLoadDistance) {
                            mTargetPoint = new LatLonPoint(target.latitude, target.longitude);
                            SmeCache.setTargetLocationPoint(mTargetPoint);
                            postDisplayLoadTip("正在加载酒店");
                            // Reloading without span keeps the camera where the user dragged it.
                            requestGetHotelListWithoutSpanMap(mTargetPoint);
                        } else {
                            updateMapDisplay(cameraPosition);
                        }
                    } else
                        updateMapDisplay(cameraPosition);
                }
            }
        });

        // Starts the camera at zoom 14 on the selected location; updateMapView later fits it to
        // the hotels.
        this.mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                SmeCache.getSelectLocationPoint().getLatitude(),
                SmeCache.getSelectLocationPoint().getLongitude()), 14));

        this.mMap.setOnMapLongClickListener(this);
        this.mMap.setOnMapLoadedListener(this);

        // Rotation, tilt and built-in zoom controls are off; the layout provides its own zoom
        // buttons.
        UiSettings settings = this.mMap.getUiSettings();
        settings.setRotateGesturesEnabled(false);
        settings.setTiltGesturesEnabled(false);
        settings.setZoomControlsEnabled(false);

        mDisplayListLayout = (LinearLayout) findViewById(R.id.hotel_list_layout);
        mDisplayMapLayout = (RelativeLayout) findViewById(R.id.hotel_map_layout);
        mHotelDetailPager = (HotelDetailPager) findViewById(R.id.hotel_detail_pager);

        mHotelListSearchBarButton = (TextView) findViewById(R.id.hotel_list_search_bar);
        mHotelListSearchBarButton.setOnClickListener(this);

        ImageButton locButton = (ImageButton) findViewById(R.id.my_location_button);
        // The button is shown only with a known own position in the selected city, since its click
        // centers on mLocatePoint.
        if (mIsSameCity && mLocatePoint != null) {
            locButton.setOnClickListener(this);
            locButton.setVisibility(View.VISIBLE);
        } else {
            locButton.setVisibility(View.GONE);
        }
        ((ImageButton) findViewById(R.id.target_button)).setOnClickListener(this);
        findViewById(R.id.zoom_in_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HotelListActivity.this.mMap.animateCamera(CameraUpdateFactory.zoomIn());
            }
        });

        findViewById(R.id.zoom_out_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HotelListActivity.this.mMap.animateCamera(CameraUpdateFactory.zoomOut());
            }
        });

        mHotelMapSearchBarButton = (TextView) findViewById(R.id.map_search_bar_button);
        mHotelMapSearchBarButton.setOnClickListener(this);
        // A name search from the cached filter sets the summary "name contains <keyword>" on both
        // bars.
        if (mIsUseSearchNameKeyword) {
            StringBuilder sb = new StringBuilder();
            sb.append("名称包含 ");
            sb.append(mSearchKeyword);
            sb.append(" 的酒店");
            mHotelListSearchBarButton.setText(sb);
            mHotelMapSearchBarButton.setText(sb);
        }
        mTargetDescTextView = (TextView) findViewById(R.id.target_desc_text);

        // Applies the starting mode, which is LIST_VIEW.
        updateDisplayByMode();
        // Map View - E
    }

    private void updateDisplayByMode() {
        if (mDisplayMode == DisplayMode.MAP_VIEW) {
            mDisplayMapLayout.setVisibility(View.VISIBLE);
            mDisplayListLayout.setVisibility(View.GONE);
        } else {
            mDisplayMapLayout.setVisibility(View.GONE);
            mDisplayListLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        boolean isMapMode = this.mDisplayMode == DisplayMode.MAP_VIEW;
        this.mModeMenuItem = menu.add(isMapMode ? "列表" : "地图").setIcon(isMapMode ? R.drawable.show_list_icon : R.drawable.show_map_icon);

        this.mModeMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (HotelListActivity.this.mDisplayMode == DisplayMode.MAP_VIEW) {
                    HotelListActivity.this.mDisplayListLayout.setVisibility(View.VISIBLE);
                    HotelListActivity.this.mDisplayMapLayout.setVisibility(View.GONE);

                    HotelListActivity.this.mModeMenuItem.setTitle("列表");
                    HotelListActivity.this.mModeMenuItem.setIcon(R.drawable.show_map_icon);
                    HotelListActivity.this.mDisplayMode = DisplayMode.LIST_VIEW;

                    // 当未搜索到任何酒店信息时，给出提示
                    if (mTotalHotelList.isEmpty() && mRequestCount == 0) {
                        Toast.makeText(getApplicationContext(), "没搜索到酒店", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    HotelListActivity.this.mDisplayListLayout.setVisibility(View.GONE);
                    HotelListActivity.this.mDisplayMapLayout.setVisibility(View.VISIBLE);

                    HotelListActivity.this.mModeMenuItem.setTitle("地图");
                    HotelListActivity.this.mModeMenuItem.setIcon(R.drawable.show_list_icon);
                    HotelListActivity.this.mDisplayMode = DisplayMode.MAP_VIEW;

                    // The first entry into map mode enables map redraws on page-1 replies.
                    if (!mIsMapInit) {
                        mIsMapInit = true;
                    }

                    // 当未搜索到任何酒店信息时，给出提示
                    if (mTotalHotelList.isEmpty()) {
                        Toast.makeText(getApplicationContext(), "没搜索到酒店", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });

        this.mModeMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    /**
     * mIsNeedToSpan is cleared after the request because requestGetHotelList sets it to true; the
     * reply then keeps the camera and only refreshes the address tip and markers.
     */
    private void requestGetHotelListWithoutSpanMap(LatLonPoint targetPoint) {
        requestGetHotelList(targetPoint, false);
        this.mIsNeedToSpan = false;
    }

    /**
     * 请求服务端酒店数据
     *
     * @param targetPoint user target
     */
    private void requestGetHotelList(LatLonPoint targetPoint, boolean isNeedToShowLoading) {
        this.currentPage = 0;
        this.mIsNeedToShowLoading = isNeedToShowLoading;

        this.mHotelDetailPager.reset();

        this.mTotalHotelList.clear();
        this.mHotelListAdapter.setData(new ArrayList<HotelInfo>());

        requestGetHotelList(1, targetPoint, isNeedToShowLoading);
    }

    private void requestGetHotelList(int pageNum, LatLonPoint targetPoint, boolean isNeedToShowLoading) {

        // Marks the normal path as active so paging and date reloads come back here.
        mIsSearchHitory = false;
        // Counts requests in flight; each callback decrements it and the loading dialog closes
        // only at 0, e.g. two quick requests keep it open until both reply.
        ++this.mRequestCount;
        this.mIsNeedToSpan = true;
        this.mIsNeedToShowLoading = isNeedToShowLoading;
        if (isNeedToShowLoading) {
            showLoadingDialog("正在获取酒店数据", new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
        }

        GetHotelListParam param = new GetHotelListParam();
        HotelCity city = SmeCache.getSelectHotelCity();
        if (city != null) {
            param.setCityId(city.getCityCode());
        }

        Calendar checkInDate = SmeCache.getSelectCheckInDate();
        if (checkInDate != null) {
            param.setCheckInDate(checkInDate);
        }

        Calendar checkOutDate = SmeCache.getSelectCheckOutDate();
        if (checkOutDate != null) {
            param.setCheckOutDate(checkOutDate);
        }

        // 20 hotels per page.
        param.setPageSize(20);
        param.setPageIndex(pageNum);

        // Target coordinates go only for the listed launch sources; other sources send none, and
        // the reply then carries 0,0, which the staleness check accepts.
        if (targetPoint != null
                && ("HotelSearchOptionActivity".equals(mHotelSearchSrc) || "DistinctFilterActivity".equals(mHotelSearchSrc)
                || "SearchHotelActivity".equals(mHotelSearchSrc))) {
            param.setTargetLatitude(targetPoint.getLatitude());
            param.setTargetLongitude(targetPoint.getLongitude());
        }

        // 本地化价格信息
        HotelPriceFilter priceFilterLocal = this.mHotelFilter.getPriceFilterList();
        // An open price filter sends its range; when the filter reports isMaxPrice, 10000 is sent
        // as the upper bound.
        if (priceFilterLocal.isOpen()) {
            param.setFromPrice(priceFilterLocal.getMinPrice());
            if (priceFilterLocal.isMaxPrice()) {
                param.setToPrice(10000);
            } else {
                param.setToPrice(priceFilterLocal.getMaxPrice());
            }
        }

        HotelRoomStatusFilter roomStatusFilter = this.mHotelFilter.getRoomStatusFilter();
        if (roomStatusFilter.isOpen()) {
            // The four room status labels map to codes 0 to 3; any other label leaves the status
            // unset.
            String roomStatusStr = roomStatusFilter.getRoomStatus();
            if (roomStatusStr.equals("不限")) {
                param.setRoomStatus(0);
            } else if (roomStatusStr.equals("充足")) {
                param.setRoomStatus(1);
            } else if (roomStatusStr.equals("紧张")) {
                param.setRoomStatus(2);
            } else if (roomStatusStr.equals("满房")) {
                param.setRoomStatus(3);
            }
        }
        HotelStarRatedFilter hotelStarRatedFilter = this.mHotelFilter.getStarRatedFilter();
        // Each character of the star string is one rating, and "2" also adds "1" and "0": "32"
        // sends [3, 2, 1, 0].
        if (hotelStarRatedFilter.isOpen() && !this.mStarRatedUnlimited) {
            this.mStarRatings = new ArrayList<>(0);
            for (int i = 0; i < hotelStarRatedFilter.getStarRated().length(); ++i) {
                this.mStarRatings.add(hotelStarRatedFilter.getStarRated().substring(i, i + 1));
                if (hotelStarRatedFilter.getStarRated().substring(i, i + 1).equals("2")) {
                    // 2星级
                    this.mStarRatings.add("1");
                    this.mStarRatings.add("0");
                }
            }

            if (this.mStarRatings != null && this.mStarRatings.size() > 0) {
                param.setStarRatings(this.mStarRatings);
            }
        }
        // 查询酒店名的处理
        if (this.mIsUseSearchNameKeyword && org.apache.commons.lang3.StringUtils.isNotEmpty(this.mSearchKeyword)) {
            param.setKeyword(mSearchKeyword);
        }
        if (this.mBrandIds != null && this.mBrandIds.size() > 0) {
            param.setBrandIds(this.mBrandIds);
        }
        if (this.mRegionPoints != null && this.mRegionPoints.size() > 0) {
            param.setRegionPoints(this.mRegionPoints);
        }

        // The server orders the results; the list shows them in that order.
        param.setSort(this.mSortType.getCode());
        param.setSimpleSearch(true);
        // 筛选自签酒店
        param.setSource(onlyZiqianHotel);

        // The zone type is sent only together with a zone id.
        if (mTargetZoneId != null) {
            param.setTargetZoneId(mTargetZoneId);
            param.setTagetZoneType(mTagetZoneType);
        }
        param.setForBusiness(SmeCache.isBusiness());
        getHotelList(param);
    }

    private void getHotelList(GetHotelListParam param) {
        // Sends the request through HotelController; the listener below handles success, a server
        // failure, or an exception.
        HotelController.call(true, HotelClientService.HotelServiceType.GET_HOTEL_LIST,
                new ControllerListener<GetHotelListResponse>() {

                    @Override
                    public void succeed(GetHotelListResponse response) {

                        // Decremented before the staleness check, so a dropped reply still
                        // releases the loading dialog.
                        -- HotelListActivity.this.mRequestCount;
                        if (HotelListActivity.this.mRequestCount == 0) {
                            dismissLoadingDialog();
                        }

                        // 只处理与当前目标坐标一致的响应
                        double latitude = response.getTargetLatitude();
                        double longitude = response.getTargetLongitude();

                        // A reply is kept when its echoed target matches mTargetPoint exactly or
                        // is 0,0 because no target was sent. Example: after a long press moves the
                        // target, the earlier reply's coordinates differ and it is ignored.
                        if ((latitude != 0 && longitude != 0
                                && HotelListActivity.this.mTargetPoint.getLatitude() == latitude && HotelListActivity.this.mTargetPoint
                                .getLongitude() == longitude) || (latitude == 0 && longitude == 0)) {
                            // OK
                        } else {
                            return;
                        }

                        HotelListActivity.this.mHotelHandler.sendEmptyMessage(MESSAGE_HIDE_TIP);

                        // The server's page index becomes currentPage, which the next load more
                        // request adds one to.
                        HotelListActivity.this.mTotalPageNum = response.getTotalPageNum();
                        HotelListActivity.this.currentPage = response.getPageIndex();

                        Logger.e("succeed() -- response.getData().getPageContent() is " + response.getHotelList());

                        // Page 1 replaces the accumulated hotels; later pages append to them.
                        if (HotelListActivity.this.currentPage == 1) {
                            mTotalHotelList.clear();
                        }
                        // Zero total pages means no results, so nothing is added.
                        if (HotelListActivity.this.mTotalPageNum > 0) {
                            mTotalHotelList.addAll(response.getHotelList());
                        }
                        // The map is redrawn on page 1 only after map mode has been opened; later
                        // pages leave the markers unchanged.
                        if (HotelListActivity.this.currentPage == 1 && HotelListActivity.this.mIsMapInit) {
                            updateMapView();
                        }

                        if (HotelListActivity.this.mTotalPageNum == 0) {
                            HotelListActivity.this.mNoRecordView.setVisibility(View.VISIBLE);
                            HotelListActivity.this.mListView.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "无酒店信息", Toast.LENGTH_SHORT).show();
                        } else {
                            // A first page of a multi-page result enables paging and adds the
                            // footer once.
                            if (HotelListActivity.this.mTotalPageNum > 1 && HotelListActivity.this.currentPage == 1) {
                                HotelListActivity.this.isCanLoadMore = true;
                                if (HotelListActivity.this.mListView.getFooterViewsCount() == 0) {
                                    HotelListActivity.this.mListView.addFooterView(mLoadMoreView);
                                }
                            }

                            // Reaching the last page removes the footer: with 3 pages, page 1 adds
                            // it and page 3 removes it; with 1 page it is removed at once.
                            if (HotelListActivity.this.mTotalPageNum >= 1
                                    && HotelListActivity.this.currentPage == HotelListActivity.this.mTotalPageNum) {
                                HotelListActivity.this.isCanLoadMore = false;
                                if (HotelListActivity.this.mListView.getFooterViewsCount() > 0) {
                                    HotelListActivity.this.mListView.removeFooterView(mLoadMoreView);
                                }
                            }
                            HotelListActivity.this.mNoRecordView.setVisibility(View.GONE);
                            HotelListActivity.this.mListView.setVisibility(View.VISIBLE);
                            // Refreshes the adapter from the accumulated list.
                            performSort();
                        }
                    }

                    @Override
                    public void fail(int errorCode, String message, GetHotelListResponse response) {

                        -- mRequestCount;
                        if (mRequestCount == 0) {
                            dismissLoadingDialog();
                        }

                        mHotelHandler.sendEmptyMessage(MESSAGE_HIDE_TIP);

                        // Only a failure with nothing loaded clears list and map; a failed later
                        // page keeps the rows already shown.
                        if (currentPage == 0) {
                            mNoRecordView.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);

                            mTotalHotelList.clear();
                            updateMapView();
                        }

                        if (org.apache.commons.lang3.StringUtils.isNotEmpty(message)) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.message_search_failed, Toast.LENGTH_SHORT).show();
                        }

                        // Resets the drag threshold to 1.0 so a small drag can trigger the next
                        // reload.
                        mDragLoadDistance = 1.0;
                    }

                    @Override
                    public void occurException(Exception exception) {
                        -- HotelListActivity.this.mRequestCount;
                        if (HotelListActivity.this.mRequestCount == 0) {
                            dismissLoadingDialog();
                        }
                        HotelListActivity.this.mHotelHandler.sendEmptyMessage(MESSAGE_HIDE_TIP);
                        if (HotelListActivity.this.currentPage == 0) {
                            HotelListActivity.this.mNoRecordView.setVisibility(View.VISIBLE);
                            HotelListActivity.this.mListView.setVisibility(View.GONE);
                            mTotalHotelList.clear();
                            updateMapView();
                        }
                        HotelListActivity.this.mDragLoadDistance = 1.0;
                        Toast.makeText(getApplicationContext(), R.string.message_search_failed, Toast.LENGTH_SHORT).show();
                    }
                }, param);
    }

    // 历史搜索查询
    private void requestGetHotelListForHistory(int pageNum, boolean isNeedToShowLoading) {
        // 定义是否为历史搜索
        mIsSearchHitory = true;
        // 读参数字符串列表，并解析
        String brandIdStr = "";
        String latitude = "";
        String longitude = "";

        List<String> params = Arrays.asList(mHistoryParamStr.split("&"));
        for (String param : params) {
            if (param.startsWith("brandId")) {
                // Offsets skip each key and its '=': "brandId=" is 8 characters, "tagetZoneId=" 12
                // and "tagetZoneType=" 14; a zone type equal to the administrative district label
                // gives 1, any other gives 2.
                brandIdStr = param.substring(8);
                continue;
            }
            if (param.startsWith("latitude")) {
                latitude = param.substring(9);
                continue;
            }
            if (param.startsWith("longitude")) {
                longitude = param.substring(10);
                continue;
            }
            if (param.startsWith("tagetZoneId")) {
                mTargetZoneId = param.substring(12);
                continue;
            }
            if (param.startsWith("tagetZoneType")) {
                mTagetZoneType = param.substring(14).equals("行政区") ? 1 : 2;
                continue;
            }
        }

        // The reply later overwrites currentPage with the server's page index.
        currentPage = 1;
        mIsNeedToShowLoading = isNeedToShowLoading;

        mHotelDetailPager.reset();

        // Only page 1 clears the accumulated list; the adapter is emptied on every call and
        // performSort refills it from the full list when the reply arrives.
        if (pageNum == 1) {
            mTotalHotelList.clear();
        }
        mHotelListAdapter.setData(new ArrayList<HotelInfo>());

        ++mRequestCount;
        mIsNeedToSpan = true;
        mIsNeedToShowLoading = isNeedToShowLoading;
        if (isNeedToShowLoading) {
            showLoadingDialog("正在获取酒店数据", new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
        }

        GetHotelListParam param = new GetHotelListParam();

        HotelCity city = SmeCache.getSelectHotelCity();
        if (city != null) {
            param.setCityId(city.getCityCode());
        }

        Calendar checkInDate = SmeCache.getSelectCheckInDate();
        if (checkInDate != null) {
            param.setCheckInDate(checkInDate);
        }

        Calendar checkOutDate = SmeCache.getSelectCheckOutDate();
        if (checkOutDate != null) {
            param.setCheckOutDate(checkOutDate);
        }

        param.setPageSize(20);
        param.setPageIndex(pageNum);

        if (!latitude.equals("") && !longitude.equals("")) {
            // Saved coordinates also become mTargetPoint so the reply passes the staleness check;
            // without them the current target is sent.
            mTargetPoint = new LatLonPoint(Double.parseDouble(latitude), Double.parseDouble(longitude));
            param.setTargetLatitude(Double.parseDouble(latitude));
            param.setTargetLongitude(Double.parseDouble(longitude));

        } else {
            param.setTargetLatitude(mTargetPoint.getLatitude());
            param.setTargetLongitude(mTargetPoint.getLongitude());
        }

        // 本地化价格信息
        HotelPriceFilter priceFilterLocal = this.mHotelFilter.getPriceFilterList();
        if (priceFilterLocal.isOpen()) {
            param.setFromPrice(priceFilterLocal.getMinPrice());
            if (priceFilterLocal.isMaxPrice()) {
                param.setToPrice(10000);
            } else {
                param.setToPrice(priceFilterLocal.getMaxPrice());
            }
        }

        HotelRoomStatusFilter roomStatusFilter = this.mHotelFilter.getRoomStatusFilter();
        if (roomStatusFilter.isOpen()) {
            String roomStatusStr = roomStatusFilter.getRoomStatus();
            if (roomStatusStr.equals("不限")) {
                param.setRoomStatus(0);
            } else if (roomStatusStr.equals("充足")) {
                param.setRoomStatus(1);
            } else if (roomStatusStr.equals("紧张")) {
                param.setRoomStatus(2);
            } else if (roomStatusStr.equals("满房")) {
                param.setRoomStatus(3);
            }
        }
        HotelStarRatedFilter hotelStarRatedFilter = this.mHotelFilter.getStarRatedFilter();
        // Same as the normal path except that "2" adds only "1", so "32" sends [3, 2, 1].
        if (hotelStarRatedFilter.isOpen() && !this.mStarRatedUnlimited) {
            this.mStarRatings = new ArrayList<>(0);
            for (int i = 0; i < hotelStarRatedFilter.getStarRated().length(); ++i) {
                this.mStarRatings.add(hotelStarRatedFilter.getStarRated().substring(i, i + 1));
                if (hotelStarRatedFilter.getStarRated().substring(i, i + 1).equals("2")) {
                    // 2星级
                    this.mStarRatings.add("1");
                }
            }

            if (this.mStarRatings != null && this.mStarRatings.size() > 0) {
                param.setStarRatings(this.mStarRatings);
            }
        }
        // 品牌筛选
        if (!brandIdStr.equals("")) {
            param.setBrandIds(Arrays.asList(brandIdStr));
        }
        param.setSort(this.mSortType.getCode());

        if (mTargetZoneId != null) {
            param.setTargetZoneId(mTargetZoneId);
            param.setTagetZoneType(mTagetZoneType);
        }

        param.setSimpleSearch(true);
        param.setForBusiness(SmeCache.isBusiness());

        getHotelList(param);
    }


    private void cacheIcons(Bitmap icon) {
        this.mMapIcons.add(icon);
    }

    /**
     * The list is copied and cleared on this thread so icons made afterwards are not recycled;
     * callers remove or re-icon the markers that used the old bitmaps.
     */
    private void recycleOldIcons() {
        if (!this.mMapIcons.isEmpty()) {

            final List<Bitmap> oldIcons = new ArrayList<>();
            oldIcons.addAll(this.mMapIcons);

            Thread thread = new Thread() {
                @Override
                public void run() {
                    for (Bitmap icon : oldIcons) {
                        icon.recycle();
                    }
                }
            };

            thread.start();
            this.mMapIcons.clear();
        }
    }

    /**
     * 重绘地图上的图钉，并按酒店位置调整地图的范围
     */
    private void updateMapView() {
        Logger.e("updateMapView() -- start");
        Logger.e("updateMapView() -- currentPage is " + currentPage);

        this.mMap.clear();
        this.mHotelDetailPager.reset();

        recycleOldIcons();

        // The pin and own position markers carry no object, so the marker click handler returns
        // early for them.
        if (this.mPinPoint != null) {
            Logger.e("updateMapView -- display target marker");
            LatLng targetLatLng = new LatLng(mPinPoint.getLatitude(), mPinPoint.getLongitude());
            MarkerOptions targetMarkerOptions = new MarkerOptions().position(targetLatLng).perspective(true)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_target_location));
            this.mMap.addMarker(targetMarkerOptions);
        }

        // 如果是同一城市，将定位也显示到地图上
        if (this.mIsSameCity && mLocatePoint != null) {
            Logger.e("updateMapView -- display locate marker");
            LatLng locLatLng = new LatLng(mLocatePoint.getLatitude(), mLocatePoint.getLongitude());
            MarkerOptions locMarkerOptions = new MarkerOptions().position(locLatLng).perspective(true)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_myself_blue));
            this.mMap.addMarker(locMarkerOptions);
        }
        Logger.e("updateMapView()--mTotalHotelList is " + this.mTotalHotelList);
        if (this.mTotalHotelList != null && !mTotalHotelList.isEmpty()) {

            // The drag threshold is computed from the new list before markers are drawn.
            computeDragLoadDistance();

            drawHotelMarker();

            Logger.e("updateMapView() -- mDragLoadDistance is " + mDragLoadDistance);
            Log.e("hotel_debug", "updateMapView() -- mDragLoadDistance is " + mDragLoadDistance);



            LatLngBounds bounds = computeBounds();
            Logger.e("udpateMapView() -- bounds.north is " + bounds.northeast);
            Logger.e("udpateMapView() -- bounds.sourth is " + bounds.southwest);

            // Fits all points with 50 pixels of padding; a drag reload instead keeps the camera,
            // refreshes the address tip and redraws for the current camera.
            if (mIsNeedToSpan) {
                this.mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
            } else {
                requestGetAddressOfTarget();
                updateMapDisplay(this.mMap.getCameraPosition());
            }
        }
        Logger.e("current time,k cameraPosition.zoom is " + mMap.getCameraPosition().zoom);
    }

    /**
     * Includes the pin and every located hotel in the list, not only the 20 drawn, so the camera
     * may show more area than the markers cover.
     */
    private LatLngBounds computeBounds() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();


        if (this.mPinPoint != null) {
            builder.include(new LatLng(this.mPinPoint.getLatitude(), this.mPinPoint.getLongitude()));
        }

        if (mTotalHotelList != null) {


            for (HotelInfo hotelInfo : mTotalHotelList) {
                if (hotelInfo.isAvailableLocationPoint()) {
                    builder.include(new LatLng(hotelInfo.getLatitude(), hotelInfo.getLongitude()));
                }
            }
        }
        LatLngBounds bounds = builder.build();
        return bounds;
    }

    /**
     * 绘制酒店图钉
     *
     * @param priceText 图钉上显示的文字
     * @param isHearted 是否为选中样式
     * @return 图钉图片
     */
    private Bitmap generateHotelItemIcon(String priceText, boolean isHearted) {
        int width;
        int height;
        Bitmap back;


        if (isHearted) {
            width = this.mSelectPriceMapItemDrawable.getIntrinsicWidth();
            height = this.mSelectPriceMapItemDrawable.getIntrinsicHeight();
            back = this.mSelectPriceMapItemDrawable.getBitmap();
        } else {
            width = this.mPriceMapItemDrawable.getIntrinsicWidth();
            height = this.mPriceMapItemDrawable.getIntrinsicHeight();
            back = this.mPriceMapItemDrawable.getBitmap();
        }


        Bitmap canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        Paint paint = new Paint();

        paint.setDither(true);
        paint.setFilterBitmap(true);
        Rect src = new Rect(0, 0, width, height);
        Rect dst = new Rect(0, 0, width, height);
        canvas.drawBitmap(back, src, dst, paint);
        paint = new Paint(Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);

        paint.setTextSize(DisplayUtils.sp2pix(this, 8));
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        float textHeight = metrics.bottom - metrics.top;
        // ty is the baseline that centers the text vertically; it is divided by 1.9 to move the
        // text into the upper part. Example: height 60, text height 20, bottom 4, ascent -16 give
        // ty 28, and the text is drawn at about 14.7.
        float ty = height - (height - textHeight) / 2 - metrics.bottom + metrics.ascent / 2;
        paint.setTextAlign(Paint.Align.CENTER);
        // With center alignment, x is the text's middle: a width of 90 puts it at 20.
        canvas.drawText(priceText, width / 4.5f, ty / 1.9f, paint);

        return canvasBitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.price_filter_button:
                Intent priceFilterIntent = new Intent(this, BottomSeekBarActivity.class);
                priceFilterIntent.putExtra("extra_sort_title", getResources().getString(R.string.hotel_price_filter));
                HotelPriceFilter priceFilterLocal = this.mHotelFilter.getPriceFilterList();
                int min = priceFilterLocal.getMinPrice();
                int max = priceFilterLocal.getMaxPrice();

                // Mirrors onActivityResult: a minimum of 800 or more is sent as 805 and a maximum
                // of 10000 as 850, so the sheet shows the open top end, e.g. 800 to 10000 becomes
                // 805 and 850.
                priceFilterIntent.putExtra(
                        "select_filter_range_start",
                        (min < 800) ? min : 805);
                priceFilterIntent.putExtra(
                        "select_filter_range_end",
                        (max == 10000) ? 850 : max);
                startActivityForResult(priceFilterIntent, FILTER_PRICE);
                break;
            case R.id.star_rate_filter_button:
                Intent starRatedFilterIntent = new Intent(this, HotelStarRatedPopupWindow.class);
                starRatedFilterIntent.putExtra("extra_sort_title",
                        getResources().getString(R.string.hotel_star_rated_filter));
                // Star presets are passed only when a star limit is active.
                if (!this.mStarRatedUnlimited) {
                    starRatedFilterIntent.putExtra(
                            "select_filter_star_rated",
                            this.mHotelFilter.getStarRatedFilter().getStarRated());
                }
                startActivityForResult(starRatedFilterIntent, FILTER_STAR_RATED);
                break;
            case R.id.sort_button:
                String[] mSortTypes = {
                        "不限来源", "自签酒店"
                };
                Intent sortIntent = new Intent(this, CommonBottomPopupWindow.class);
                sortIntent.putExtra("extra_sort_title", "显示自签酒店");
                sortIntent.putExtra("extra_sort_types", mSortTypes);

                // Preselects the second label whenever a source limit is set.
                sortIntent.putExtra("extra_selected_sort_type",
                        TextUtils.isEmpty(onlyZiqianHotel) ? "不限来源" : "自签酒店");
                startActivityForResult(sortIntent, REQUEST_SORT);
                break;
            case R.id.distinct_filter_button:
                Intent distinctFilterIntent = new Intent(this, DistinctFilterActivity.class);
                startActivityForResult(distinctFilterIntent, FILTER_DISTINCT);
                break;
            case R.id.my_location_button:
                // Recenters on the own position at the current zoom; the button is visible only
                // when mLocatePoint is known.
                this.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(mLocatePoint.getLatitude(), mLocatePoint
                                .getLongitude()), this.mMap.getCameraPosition().zoom));
                break;
            case R.id.target_button:
                // Recenters on the pin at the current zoom.
                this.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(mPinPoint.getLatitude(), mPinPoint
                                .getLongitude()), this.mMap.getCameraPosition().zoom));
                break;
            case R.id.map_search_bar_button:
                Intent searchIntentForMap = new Intent(this, HotelSearchOptionActivity.class);
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(mSearchKeyword)) {
                    searchIntentForMap.putExtra(
                            "extra_keyword", mSearchKeyword);
                }
                // The search screen is told its caller; its result comes back under SEARCH_HOTEL.
                searchIntentForMap.putExtra("extra_hotel_search_src", "HotelListActivity");
                startActivityForResult(searchIntentForMap, SEARCH_HOTEL);
                break;
            case R.id.hotel_list_search_bar:
                Intent searchIntentForList = new Intent(this, HotelSearchOptionActivity.class);
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(mSearchKeyword)) {
                    searchIntentForList.putExtra(
                            "extra_keyword", mSearchKeyword);
                }
                searchIntentForList.putExtra("extra_hotel_search_src", "HotelListActivity");
                startActivityForResult(searchIntentForList, SEARCH_HOTEL);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("select_city", SmeCache.getSelectHotelCity());
        outState.putSerializable("check_in_date", SmeCache.getSelectCheckInDate());
        outState.putSerializable("check_out_date", SmeCache.getSelectCheckOutDate());
        outState.putParcelable("select_point", SmeCache.getSelectLocationPoint());
        outState.putSerializable("filter", SmeCache.getHotelFilter());

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstItemIndex = firstVisibleItem;
        this.visibleItem = visibleItemCount;
        this.totalItem = totalItemCount;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // 滚动到底部时加载下一页
        if (this.isCanLoadMore && !mLoadingBuilder.isLoading() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && this.firstItemIndex + this.visibleItem == this.totalItem && this.mLoadMoreView.getVisibility() == View.VISIBLE) {

            // The footer shows its spinner and loading text while the next page is requested on
            // the active path.
            this.mReqMoreProgress.setVisibility(View.VISIBLE);
            TextView textView = (TextView) this.mLoadMoreView.findViewById(R.id.foot_message);
            textView.setText(R.string.foot_view_loading_text);
            if (mIsSearchHitory) {
                requestGetHotelListForHistory(currentPage + 1, true);
            } else {
                requestGetHotelList(currentPage + 1, mTargetPoint, true);
            }
        }
    }

    // 地图移动展现选中图钉
    private void updateMapDisplay(CameraPosition cameraPosition) {
        float currentTarget = cameraPosition.zoom;
        if (currentZoom != currentTarget) {
            currentZoom = currentTarget;
            this.mHotelDetailPager.reset();
            computeDragLoadDistance();
            drawHotelMarker();
        } else {
            updateHotelMarker();
        }
    }

    @Override
    public void onMapLongClick(LatLng latLng) {


        // A keyword from a location search is cleared; a name search keyword stays.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(mSearchKeyword) && !mIsUseSearchNameKeyword) {
            mSearchKeyword = null;
            mHotelListSearchBarButton.setText(null);
            mHotelMapSearchBarButton.setText(null);
        }
        // Leaving search mode lets later drags reload by distance.
        mIsSearch = false;
        mTargetPoint = new LatLonPoint(latLng.latitude, latLng.longitude);

        SmeCache.setTargetLocationPoint(mTargetPoint);
        mPinPoint = mTargetPoint;
        SmeCache.setPinPoint(mPinPoint);
        // The new pin becomes the point to return to when a later search is cleared.
        mPreTargetPoint = mPinPoint;

        this.mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, this.mMap.getCameraPosition().zoom));
        requestGetAddressOfTarget();
        requestGetHotelList(mTargetPoint, true);

    }

    @Override
    public void onMapLoaded() {

        updateMapView();
    }

    /**
     * Posted through the handler so any pending show and hide messages are removed first.
     */
    private void postDisplayLocationTip(String location) {
        Message msg = Message.obtain();
        msg.what = MESSAGE_SHOW_LOCATION_TIP;
        msg.obj = location;
        this.mHotelHandler.sendMessage(msg);
    }

    private void postDisplayLoadTip(String loadTip) {
        Message msg = Message.obtain();
        msg.what = MESSAGE_SHOW_LOAD_TIP;
        msg.obj = loadTip;
        this.mHotelHandler.sendMessage(msg);
    }

    /**
     * The text is replaced even when the tip is already visible, but only a hidden tip fades in;
     * an empty text leaves it hidden.
     */
    private void displayTip(String location, boolean isKeep) {
        mTargetDescTextView.setText(location);
        Logger.w("displayTip() -- start");
        Logger.w("displayTipText() -- isInitialize is " + mFadeInAnimation.isInitialized());

        if (mTargetDescTextView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (org.apache.commons.lang3.StringUtils.isEmpty(location)) {
            return;
        }
        mTargetDescTextView.startAnimation(mFadeInAnimation);
        mTargetDescTextView.setVisibility(View.VISIBLE);

        if (!isKeep) {
            Logger.w("displayTip() -- isKeep is false");
            // A tip that is not kept hides itself after 3 seconds.
            this.mHotelHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_TIP, 3000L);
        }
    }

    /**
     * Does nothing when already hidden, so repeated hide messages are harmless.
     */
    private void hideTip() {
        Logger.w("hideTip()-- start");
        if (mTargetDescTextView.getVisibility() == View.GONE) {
            return;
        }
        mTargetDescTextView.startAnimation(mFadeOutAnimation);
        mTargetDescTextView.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // The home button acts like back.
        if (id == android.R.id.home) {
            handleBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * In map mode back returns to the list; only the list mode closes the screen.
     */
    private void handleBack() {
        if (mDisplayMode == DisplayMode.MAP_VIEW) {
            this.mDisplayListLayout.setVisibility(View.VISIBLE);
            this.mDisplayMapLayout.setVisibility(View.GONE);

            this.mModeMenuItem.setTitle("列表");
            this.mModeMenuItem.setIcon(R.drawable.show_map_icon);
            mDisplayMode = DisplayMode.LIST_VIEW;
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Finds the largest distance from the target to any located hotel among the first 20, starting
     * from 1.0. Example: distances 0.4, 2.3 and 1.7 give 2.3; all under 1.0 give 1.0.
     */
    private void computeDragLoadDistance() {
        mDragLoadDistance = 1.0d;
        if (mTotalHotelList != null) {
            int size = mTotalHotelList.size();
            if (size > MAP_MAX_COUNT) {
                size = MAP_MAX_COUNT;
            }
            for (int i = 0; i < size; ++i) {
                HotelInfo hotelInfo = this.mTotalHotelList.get(i);
                if (hotelInfo.isAvailableLocationPoint()) {
                    double distance = LocateHelper.calculateDistance(mTargetPoint.getLatitude(),
                            mTargetPoint.getLongitude(), hotelInfo.getLatitude(), hotelInfo.getLongitude());
                    if (distance > mDragLoadDistance) {
                        mDragLoadDistance = distance;
                    }
                }
            }
        }
    }

    /**
     * Destroys old markers, recycles their icons, clusters the map hotels at the current
     * projection around the target, and adds one marker per cluster.
     */
    private void drawHotelMarker() {
        clearMarker();
        recycleOldIcons();

        List<HotelCluster> hotelClusters = ClusterHotelUtil.classifyHotels(this,
                getHotelsForMap(), this.mMap.getProjection(), new LatLng(mTargetPoint.getLatitude(), mTargetPoint.getLongitude()));

        for (HotelCluster hotelCluster : hotelClusters) {
            List<HotelInfo> innerHotelInfos = hotelCluster.getHotels();

            String priceTxt;

            // A cluster shows its hotel count; a single hotel shows its integer price after the
            // currency sign, or "---" when it is not positive, e.g. 328.9 shows as 328.
            if (innerHotelInfos.size() > 1) {
                priceTxt = String.format("共%1$d家", innerHotelInfos.size());
            } else {
                HotelInfo hotelInfo = innerHotelInfos.get(0);
                priceTxt = (hotelInfo.getLowestPrice() > 0.0) ? "￥".concat(StringUtils.convertDoubleToString((int) hotelInfo.getLowestPrice())) : "---";
            }

            // A cluster containing the preselected hotel is drawn as selected and opens the pager.
            boolean isHearted = false;
            if (mDefaultCheckedHotelId != null) {
                for (HotelInfo hotelInfo : innerHotelInfos) {
                    if (hotelInfo.getId().equals(mDefaultCheckedHotelId)) {
                        isHearted = true;
                        break;
                    }
                }
            }
            if (isHearted) {
                this.mHotelDetailPager.update(innerHotelInfos);
                this.mHotelDetailPager.show();
            }
            Bitmap hotelItemIcon = generateHotelItemIcon(priceTxt, isHearted);

            cacheIcons(hotelItemIcon);

            Marker marker = this.mMap.addMarker(new MarkerOptions().position(
                    hotelCluster.getCenter()).icon(BitmapDescriptorFactory.fromBitmap(hotelItemIcon)).perspective(true));

            HotelMarker hotelMarker = new HotelMarker(hotelCluster, marker);
            if (isHearted) {
                hotelMarker.isSelect = true;
                mPreHotelMarker = hotelMarker;
            }
            // Ties the marker to its HotelMarker so the click handler can find the cluster.
            marker.setObject(hotelMarker);

            this.mHotelMarkers.add(hotelMarker);
        }
    }

    /**
     * 清除上一次绘制的酒店图钉
     */
    private void clearMarker() {
        // Each marker is destroyed before the list is emptied.
        for (HotelMarker hotelMarker : mHotelMarkers) {
            hotelMarker.mMarker.destroy();
        }
        mHotelMarkers.clear();
    }

    /**
     * Takes the first 20 hotels and skips those without a location, so fewer may appear: 3
     * unlocated among the first 20 leave 17.
     */
    private List<HotelInfo> getHotelsForMap() {
        List<HotelInfo> mapHotels = new ArrayList<>();
        if (mTotalHotelList != null) {
            int size = mTotalHotelList.size();
            if (size > MAP_MAX_COUNT) {
                size = MAP_MAX_COUNT;
            }
            for (int i = 0; i < size; ++i) {
                HotelInfo hotel = mTotalHotelList.get(i);
                if (hotel.isAvailableLocationPoint()) {
                    mapHotels.add(hotel);
                }
            }
        }
        return mapHotels;
    }

    /**
     * Keeps the existing clusters and positions and regenerates each icon with the current
     * selection; old bitmaps are recycled first.
     */
    private void updateHotelMarker() {
        recycleOldIcons();

        for (HotelMarker hotelMarker : mHotelMarkers) {
            List<HotelInfo> innerHotelInfos = hotelMarker.mHotelCluster.getHotels();

            String priceTxt;
            if (innerHotelInfos.size() > 1) {
                priceTxt = String.format("共%1$d家", innerHotelInfos.size());
            } else {
                HotelInfo hotel = innerHotelInfos.get(0);
                priceTxt = (hotel.getLowestPrice() > 0.0) ? "￥".concat(StringUtils.convertDoubleToString((int) hotel.getLowestPrice())) : "---";
            }

            boolean isHearted = false;
            if (mDefaultCheckedHotelId != null) {
                for (HotelInfo hotel : innerHotelInfos) {
                    if (hotel.getId().equals(mDefaultCheckedHotelId)) {
                        isHearted = true;
                        break;
                    }
                }
            }

            // A marker is selected through the preselected id or a tap; mPreHotelMarker ends on
            // the last selected marker in list order.
            if (isHearted || hotelMarker.isSelect) {
                isHearted = true;
                mPreHotelMarker = hotelMarker;
                this.mHotelDetailPager.update(innerHotelInfos);
                this.mHotelDetailPager.show();
            }
            Bitmap hotelItemIcon = generateHotelItemIcon(priceTxt, isHearted);

            cacheIcons(hotelItemIcon);
            hotelMarker.mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(hotelItemIcon));
        }
    }

    /**
     * The price difference is cut to int, so prices under 1 apart compare equal: 100.5 and 100.2
     * give 0.
     */
    private static class SortByPrice implements Comparator<HotelInfo> {

        @Override
        public int compare(HotelInfo lhs, HotelInfo rhs) {
            return (int) (lhs.getLowestPrice() - rhs.getLowestPrice());
        }
    }

    /**
     * Reads the target from SmeCache on every comparison; hotels with a location sort before those
     * without, and distances are cut to int.
     */
    private static class SortByDistance implements Comparator<HotelInfo> {

        @Override
        public int compare(HotelInfo lhs, HotelInfo rhs) {
            LatLonPoint targetLocationPoint = SmeCache.getTargetLocationPoint();
            if (targetLocationPoint == null) {
                return 0;
            }

            if (!lhs.isAvailableLocationPoint() && !rhs.isAvailableLocationPoint()) {
                return 0;
            }
            if (lhs.isAvailableLocationPoint() && !rhs.isAvailableLocationPoint()) {
                return -1;
            }
            if (!lhs.isAvailableLocationPoint() && rhs.isAvailableLocationPoint()) {
                return 1;
            }

            double lhsDistance = LocateHelper.calculateDistance(lhs.getLatitude(),
                    lhs.getLongitude(), targetLocationPoint.getLatitude(),
                    targetLocationPoint.getLongitude());

            double rhsDistance = LocateHelper.calculateDistance(rhs.getLatitude(),
                    rhs.getLongitude(), targetLocationPoint.getLatitude(),
                    targetLocationPoint.getLongitude());
            return (int) (lhsDistance - rhsDistance);
        }
    }

    /**
     * Higher review scores sort first.
     */
    private static class SortByReview implements Comparator<HotelInfo> {

        @Override
        public int compare(HotelInfo lhs, HotelInfo rhs) {
            return rhs.getReviewIntScore() - lhs.getReviewIntScore();
        }
    }

    /**
     * Holds the activity weakly so a delayed hide message does not keep a finished activity in
     * memory.
     */
    private static class HotelListHandler extends Handler {

        private WeakReference<HotelListActivity> mActivity;

        public HotelListHandler(HotelListActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            HotelListActivity activity = this.mActivity.get();

            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case MESSAGE_SHOW_LOCATION_TIP:
                    String location = (String) msg.obj;
                    // A new tip cancels pending shows and the pending delayed hide, so an earlier
                    // 3 second timer cannot hide it early.
                    this.removeMessages(MESSAGE_SHOW_LOCATION_TIP);
                    this.removeMessages(MESSAGE_SHOW_LOAD_TIP);
                    this.removeMessages(MESSAGE_HIDE_TIP);
                    activity.displayTip(location, false);
                    break;
                case MESSAGE_SHOW_LOAD_TIP:
                    String loadTip = (String) msg.obj;
                    this.removeMessages(MESSAGE_SHOW_LOCATION_TIP);
                    this.removeMessages(MESSAGE_SHOW_LOAD_TIP);
                    this.removeMessages(MESSAGE_HIDE_TIP);
                    // A load tip is kept until the request callback sends MESSAGE_HIDE_TIP.
                    activity.displayTip(loadTip, true);
                    break;
                case MESSAGE_HIDE_TIP:
                    activity.hideTip();
                    break;
            }

            super.handleMessage(msg);
        }
    }

}
