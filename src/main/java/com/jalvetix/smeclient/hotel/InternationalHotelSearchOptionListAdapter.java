/*
 * Builds the suggestion list for the international hotel search screen from several asynchronous
 * sources. setQuery clears the list and, for a non-empty keyword, starts a map POI search scoped
 * to the selected city and a first-page hotel list request through HotelController. The listeners
 * for both append their results only when they still match the current keyword, the list is not a
 * search history list, and the hosting activity has not cleared its keyword. The hotel listener
 * also adds or removes the activity's load-more footer as pages arrive. The Context must be an
 * InternationalHotelSearchOptionActivity, because it is cast to that type throughout.
 */
package com.jalvetix.smeclient.hotel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jalvetix.common.domain.LocationItem;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.param.GetHotelListParam;
import com.jalvetix.hotel.response.GetHotelListResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.InternationalHotelCity;
import com.jalvetix.smeclient.hotel.item.HotelQuery;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.xmlpull.v1.XmlPullParserException;

public class InternationalHotelSearchOptionListAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Insertion point for hot-zone rows; it grows with each inserted zone and returns to 0 only in
     * clear().
     */
    private int mBrandIndex;
    private String mCurrentHotelName;
    /**
     * The keyword of the latest setQuery call; async callbacks compare their own keyword against
     * it to discard stale results.
     */
    private String mCurrentKeywords;
    /**
     * Page index of the latest hotel response for the current keyword; the load-more logic reads
     * it to decide on the footer.
     */
    private int mCurrentPage;

    private final List<HotelQuery> mHotelQueries = new ArrayList<HotelQuery>();
    private PoiSearch.Query mLandmarkPoiQuery;
    private LatLonPoint mTargetPoint;
	/**
	 * Pipe-separated POI categories passed to the map search; POI results are also filtered by
	 * substring match against this string.
	 */
	private static final String AMAP_SEARCH_TYPE = "道路名|风景名胜|产业园区|商务写字楼|飞机场|火车站|知名企业";

    public InternationalHotelSearchOptionListAdapter(Context context) {
        mHotelQueries.clear();
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mHotelQueries.size();
    }

    @Override
    public Object getItem(int position) {
        return mHotelQueries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids can't tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotelQuery currItem = (HotelQuery) getItem(position);
        // A new row is inflated on every call and convertView is ignored, so a type label hidden
        // by a history row never carries over into another row.
        convertView = mInflater.inflate(R.layout.hotel_search_list_item, null);
        TextView searchContentText = (TextView) convertView.findViewById(R.id.search_content_text);
        TextView searchTypeText = (TextView) convertView.findViewById(R.id.search_type_text);
        // A LOCATION query with no location item, or any other type, is left with the layout's
        // default texts.
        if (currItem.getMQueryType() == HotelQuery.QueryType.LOCATION && currItem.getMLocation() != null) {
            LocationItem currLocation = currItem.getMLocation();
            String poiName = currLocation.getName();
            searchContentText.setText(poiName);
            String type = currLocation.getType();
            // A location with a null or empty type shows a fixed generic label instead of a blank.
            if (type == null || type.equals("")) {
                searchTypeText.setText("地点");
            } else {
                searchTypeText.setText(type);
            }

        } else if (currItem.getMQueryType() == HotelQuery.QueryType.HOTEL_NAME) {
            String hotelName = currItem.getMHotelInfo().getName();
            searchContentText.setText(hotelName);
            searchTypeText.setText("酒店");
        } else if (currItem.getMQueryType() == HotelQuery.QueryType.SEARCH_HISTORY) {
            // History entries hold a query with '&'-separated parts, and only the first part is
            // shown; "abc&x=1" displays "abc".
            searchContentText.setText(currItem.getMQuery().split("&")[0]);
            searchTypeText.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setQuery(String keywords) {
        clear();
        mCurrentKeywords = keywords;
        // A null or empty keyword leaves the list empty with no searches started.
        if (StringUtils.isNotEmpty(keywords)) {
            generateQueryList(keywords);
        }
        notifyDataSetChanged();
    }

    public void addHotZoneQuery(List<LocationItem> hotZones) {
        if (hotZones != null && !hotZones.isEmpty()) {
            if (!isHistoryList()) {
                if (!((InternationalHotelSearchOptionActivity) mContext).isClearKeyword()) {
                    for (LocationItem hotZone : hotZones) {
                        HotelQuery hotelQuery = new HotelQuery(hotZone);
                        hotelQuery.setMTitle(hotZone.getName());
                        // Hot zones are inserted at the moving index rather than appended; with
                        // index 0 and zones A, B, A goes to 0, B to 1, and both stay ahead of rows
                        // added before them.
                        mHotelQueries.add(mBrandIndex, hotelQuery);
                        mBrandIndex++;
                    }
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Replaces the whole list with the given locations; clear() has already notified, so an empty
     * input still refreshes to an empty list.
     */
    public void setLocationOptions(List<LocationItem> locations) {
        clear();
        if (locations != null && !locations.isEmpty()) {
            for (LocationItem location : locations) {
                HotelQuery hotelQuery = new HotelQuery(location);
                mHotelQueries.add(hotelQuery);
            }
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mHotelQueries.clear();
        mBrandIndex = 0;
        notifyDataSetChanged();
    }

    private void generateQueryList(String keywords) {
        InternationalHotelSearchOptionActivity activity = (InternationalHotelSearchOptionActivity) mContext;
        // The previous keyword's load-more footer is removed first; the hotel listener adds it
        // again only if the new results have more than one page.
        activity.getListView().removeFooterView(activity.getLoadMoreView());

        // Both lookups are asynchronous, so POI rows and hotel rows are appended in whichever
        // order their responses arrive.
        getMapLocation(keywords);
        getHotel(keywords);

    }

    /**
     * 获取指定的酒店品牌
     */
    private ArrayList<String> getHotelBrands(String keywords)
            throws XmlPullParserException, IOException {
        // Scans the hotel_brand XML and stops at the first HotelBrand whose ShortName starts with
        // the keyword; the result holds at most one "BrandId:ShortName" entry, for example "7:Ab"
        // for keyword "A".
        ArrayList<String> brands = new ArrayList<String>(0);
        XmlResourceParser xpp = mContext.getResources().getXml(R.xml.hotel_brand);
        while (xpp.getEventType() != XmlResourceParser.END_DOCUMENT) {
            if (xpp.getEventType() == XmlResourceParser.START_TAG) {
                if (xpp.getName().equals("HotelBrand")) {
                    String brandShortName = xpp.getAttributeValue(null, "ShortName");
                    String brandId = xpp.getAttributeValue(null, "BrandId");

                    if (brandShortName.equals(keywords) || brandShortName.startsWith(keywords)) {
                        brands.add(brandId + ":" + brandShortName);
                        // The break leaves the loop before xpp.next(), so the parser stays on the
                        // matched tag.
                        break;
                    }
                }
            }
            xpp.next();
        }
        return brands;
    }

    private void getMapLocation(final String keywords) {
        // The query is scoped to the selected international hotel city's name. It is kept in a
        // field so the callback can drop responses to an older query.
        mLandmarkPoiQuery = new PoiSearch.Query(keywords, AMAP_SEARCH_TYPE, SmeCache.getSelectInternationalHotelCity().getName());

        try {
            PoiSearch poiSearch = new PoiSearch(mContext, mLandmarkPoiQuery);
            poiSearch.setOnPoiSearchListener(new GetHotelLocationListener(keywords));
            // The search runs asynchronously; on an AMapException it is logged and no POI rows are
            // added.
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }

    }

    private void getHotel(String keywords) {
        mCurrentHotelName = keywords;
        // Always starts at page 1 with no loading dialog, using the cached selected location point
        // as the reference point.
        requestGetHotelList(1, keywords, SmeCache.getSelectLocationPoint(), false);
    }

    private class GetHotelLocationListener implements PoiSearch.OnPoiSearchListener {
        /**
         * The keyword captured when the search started; it is compared with mCurrentKeywords when
         * results arrive.
         */
        private String searchKeyword;

        public GetHotelLocationListener(String searchKeyword) {
            this.searchKeyword = searchKeyword;
        }

        /**
         * POI查询回调方法
         *
         * @param result    返回的poi的结果
         * @param errorCode 返回结果的错误码
         */
        @Override
        public void onPoiSearched(final PoiResult result, int errorCode) {
            // Only 1000 (the search service's success code) is handled; any other code leaves the
            // list unchanged.
            if (errorCode == 1000) {
                if (result != null && result.getQuery() != null) {
                    // Only a response to the latest POI query is used; a reply to an earlier query
                    // is a different Query object and is dropped.
                    if (result.getQuery().equals(mLandmarkPoiQuery)) {
                        ArrayList<PoiItem> poiItems = result.getPois();
                        if (poiItems != null && poiItems.size() > 0) {
                            if (!isHistoryList()) {
                                if (!((InternationalHotelSearchOptionActivity) mContext).isClearKeyword()) {
                                    for (PoiItem poiItem : poiItems) {
                                        double longitude = poiItem
                                                .getLatLonPoint().getLongitude();
                                        double latitude = poiItem
                                                .getLatLonPoint().getLatitude();
                                        // The type description is split on ';' and its third
                                        // segment is taken as the type, so "A;B;C" yields "C".
                                        String typeCode = poiItem.getTypeDes().split(";")[2];
                                        // Only POIs whose type appears within AMAP_SEARCH_TYPE
                                        // become rows, and the matched type is shown as the row
                                        // label.
                                        if (typeCode != null
                                                && AMAP_SEARCH_TYPE.contains(typeCode)) {
                                            LocationItem destination = new LocationItem();
                                            destination.setName(poiItem.getTitle());
                                            destination.setLongitude(longitude);
                                            destination.setLatitude(latitude);
                                            destination
                                                    .setType(typeCode);
                                            HotelQuery hotelQuery = new HotelQuery(destination);
                                            hotelQuery.setMTitle(poiItem.getTitle());
                                            // A user can type again while this search is in
                                            // flight, so rows are added only if the keyword has
                                            // not changed since.
                                            if (mCurrentKeywords.equals(searchKeyword)) {
                                                mHotelQueries.add(hotelQuery);
                                            }
                                        }
                                    }
                                    // Notifies even when every POI was filtered out, which leaves
                                    // the list unchanged.
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int arg1) {
        }
    }


    private class GetHotelListener implements ControllerListener<GetHotelListResponse> {
        private String searchKeyword;

        public GetHotelListener(String searchKeyword) {
            this.searchKeyword = searchKeyword;
        }

        @Override
        public void succeed(GetHotelListResponse response) {
            int totalPageNum = response.getTotalPageNum();
            // The page index is taken only from a response whose keyword is still current.
            if (StringUtils.equals(mCurrentKeywords, searchKeyword)) {
                // mCurrentPage is not updated for stale responses, so a late reply for an old
                // keyword can't move the paging state.
                mCurrentPage = response.getPageIndex();
            }
            List<HotelInfo> hotelList = response.getHotelList();
            if (!isHistoryList()) {
                if (!((InternationalHotelSearchOptionActivity) mContext).isClearKeyword()) {
                    for (HotelInfo itemHotel : hotelList) {
                        HotelQuery hotelQuery = new HotelQuery(itemHotel,
                                HotelQuery.QueryType.HOTEL_NAME);
                        // Hotel rows are appended after any POI and hot-zone rows already present,
                        // and only for the current keyword.
                        if (mCurrentKeywords.equals(searchKeyword)) {
                            mHotelQueries.add(hotelQuery);
                        }
                    }
                    notifyDataSetChanged();
                    if (mCurrentKeywords.equals(searchKeyword)) {
                        if (totalPageNum > 0) {
                            // The footer is added only on page 1 of a multi-page result; checking
                            // the footer count keeps a second copy from being added.
                            if (totalPageNum > 1 && mCurrentPage == 1) {
                                if (((InternationalHotelSearchOptionActivity) mContext).getListView()
                                        .getFooterViewsCount() == 0) {
                                    ((InternationalHotelSearchOptionActivity) mContext).setIsCanLoadMore(true);
                                    ((InternationalHotelSearchOptionActivity) mContext).getListView()
                                            .addFooterView(((InternationalHotelSearchOptionActivity) mContext)
                                                    .getLoadMoreView());
                                }
                            }
                            // On the last page the footer is removed and loading more is disabled;
                            // with 3 pages, page 1 adds it and page 3 removes it, and a 1-page
                            // result skips the add and takes this branch.
                            if (totalPageNum >= 1 && mCurrentPage == totalPageNum) {
                                if (((InternationalHotelSearchOptionActivity) mContext).getListView()
                                        .getFooterViewsCount() > 0) {
                                    ((InternationalHotelSearchOptionActivity) mContext).setIsCanLoadMore(false);
                                    ((InternationalHotelSearchOptionActivity) mContext).getListView()
                                            .removeFooterView(((InternationalHotelSearchOptionActivity) mContext)
                                                    .getLoadMoreView());
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Failures and exceptions are ignored, so the list keeps whatever rows it already had.
         */
        @Override
        public void fail(int errorCode, String errorMessage,
                         GetHotelListResponse response) {
        }

        @Override
        public void occurException(Exception exception) {
        }

    }

    /**
     * 请求酒店列表，并记录搜索的目标点。
     *
     * @param targetPoint 参考点位
     */
    public void requestGetHotelList(final int pageIndex, final String sourceKeyword,
                                    final LatLonPoint targetPoint, boolean isloading) {

        // The reference point is stored in a field before the private overload sends the request.
        mTargetPoint = targetPoint;
        requestGetHotelList(pageIndex, targetPoint, isloading, sourceKeyword);
    }

    /**
     * 请求酒店列表
     *
     * @param pageIndex 指定获取的页码
     * @param isLoading 是否锁定用户界面并显示“正在加载”动画
     */
    private void requestGetHotelList(final int pageIndex, final LatLonPoint targetPoint,
                                      boolean isLoading, String sourceKeyword) {
        Logger.e("requestGetHotelList() -- targetPoint is " + targetPoint);
        
        // The dialog goes to the hosting activity, which is why the Context must be that activity;
        // its cancel listener is empty.
        if (isLoading) {
			String text = "正在获取酒店数据";
			DialogInterface.OnCancelListener listener = new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			};
			((InternationalHotelSearchOptionActivity) mContext).showLoadingDialog(text, listener);
        }

        GetHotelListParam hotelListParam = new GetHotelListParam();
        InternationalHotelCity cityItem = SmeCache.getSelectInternationalHotelCity();
        // City and stay dates are sent only when the cache holds them; otherwise those parameters
        // keep their defaults.
        if (cityItem != null) {
			hotelListParam.setCityId(cityItem.getCityCode());
		}
        Calendar checkInDate = SmeCache.getSelectCheckInDate();
        if (checkInDate != null) {
			hotelListParam.setCheckInDate(checkInDate);
		}
        Calendar checkOutDate = SmeCache.getSelectCheckOutDate();
        if (checkOutDate != null) {
			hotelListParam.setCheckOutDate(checkOutDate);
		}
        
        // Fixed request shape: 20 hotels per page, a price range of 0 to 10000, sorted by
        // distance, flagged as a simple international search.
        hotelListParam.setPageSize(20);
        hotelListParam.setPageIndex(pageIndex);
        hotelListParam.setFromPrice(0);
        hotelListParam.setToPrice(10000);
        hotelListParam.setKeyword(sourceKeyword);
        
        hotelListParam.setSort(HotelListActivity.SortType.DISTANCE.getCode());
        hotelListParam.setSimpleSearch(true);
        
        hotelListParam.setInternational(true);
        hotelListParam.setAdultNum(SmeCache.getAdultNum());
      
        Logger.e("requestGetHotelList() -- param is " + hotelListParam);

        // The listener carries this request's keyword so its response can be checked against the
        // keyword that is current when it arrives.
        InternationalHotelSearchOptionListAdapter.GetHotelListener listener = new GetHotelListener(sourceKeyword);
        HotelController.call(true, HotelClientService.HotelServiceType.GET_HOTEL_LIST, listener, hotelListParam);
    }

    public int getCurrentPage() {
        return this.mCurrentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.mCurrentPage = currentPage;
    }

    public String getCurrentHotelName() {
        return mCurrentHotelName;
    }

    public void setCurrentHotelName(String currentHotelName) {
        this.mCurrentHotelName = currentHotelName;
    }

    /**
     * Returns the adapter's own backing list, so changes made through it bypass
     * notifyDataSetChanged.
     */
    public List<HotelQuery> getHotelQueries() {
        return mHotelQueries;
    }

    private boolean isHistoryList() {
        // The list counts as search history when its last row's query equals the clear-history
        // string resource; while that holds, async results are not added.
        if (null != mHotelQueries && mHotelQueries.size() != 0) {
            HotelQuery lastHotel = mHotelQueries.get(mHotelQueries.size() - 1);
            if (lastHotel.getMQuery() != null
                    && lastHotel.getMQuery().equals(mContext.getResources().getString(R.string.hotel_search_clear_history))) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

}
