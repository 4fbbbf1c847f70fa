/*
 * Backs the hotel search suggestion list, where each row is a HotelQuery that is either a
 * location, a hotel found by name or a history entry, and getView renders each kind with its own
 * type label. setQuery clears the rows, records the keyword in mCurrentKeywords and starts either
 * a paged hotel-list request through HotelController or an asynchronous AMap POI search. The
 * listeners for those searches add rows only while their own captured keyword still equals
 * mCurrentKeywords, so replies to older keywords are dropped. addHotZoneQuery inserts locations at
 * mBrandIndex, ahead of rows that are appended later. The Context must be a
 * HotelSearchOptionActivity, because the adapter casts it to drive that activity's list footer,
 * loading dialog and clear-keyword check.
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
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.hotel.item.HotelQuery;
import com.jalvetix.smeclient.hotel.item.HotelQuery.QueryType;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HotelSearchOptionListAdapter extends BaseAdapter {
    /**
     * Pipe-separated POI categories sent as the type filter of the landmark query; onPoiSearched
     * also keeps only landmarks with a type segment that occurs as a substring of this string.
     */
    private static final String AMAP_SEARCH_TYPE = "道路名|风景名胜|产业园区|商务写字楼|飞机场|火车站|知名企业";
    /**
     * Insertion index for hot-zone rows: clear resets it to 0 and each inserted item advances it,
     * so successive hot zones keep their order at the front of the list.
     */
    private int mBrandIndex;
    /**
     * 当前分页
     */
    private int mCurrentPage;
    /**
     * 酒店搜索关键字
     */
    private String mCurrentHotelName;
    /**
     * Latest keyword given to setQuery; listeners compare their captured keyword with it to ignore
     * replies from earlier searches.
     */
    private String mCurrentKeywords;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Backing rows of the adapter; getHotelQueries hands out this same list, so changes made
     * through it appear after the next notifyDataSetChanged.
     */
    private final List<HotelQuery> mHotelQueries = new ArrayList<HotelQuery>();
    /**
     * Latest landmark query; onPoiSearched accepts a result only when its query equals this one,
     * so starting a newer search makes results of older ones be ignored.
     */
    private PoiSearch.Query mLandmarkPoiQuery;
    private LatLonPoint mTargetPoint;

    /**
     * The context is cast to HotelSearchOptionActivity in several methods, so it must be that
     * activity.
     */
    public HotelSearchOptionListAdapter(Context context) {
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotelQuery query = (HotelQuery) getItem(position);
        // A fresh row is inflated on each call, so the GONE visibility set for a history row never
        // carries over to a location or hotel row.
        View view = mInflater.inflate(R.layout.hotel_search_list_item, null);
        TextView mSearchJoinTextView = (TextView) view.findViewById(R.id.search_content_text);
        TextView mSearchTypeTextView = (TextView) view.findViewById(R.id.search_type_text);

        // A LOCATION query without a LocationItem matches none of the branches and keeps the
        // layout's default texts; a null or empty location type falls back to the generic location
        // label.
        if (query.getMQueryType() == QueryType.LOCATION && query.getMLocation() != null) {
            LocationItem locationItem = query.getMLocation();

            mSearchJoinTextView.setText(locationItem.getName());

            String type = locationItem.getType();
            if (type != null && !type.equals("")) {
                mSearchTypeTextView.setText(type);
            } else {
                mSearchTypeTextView.setText("地点");
            }
        } else if (query.getMQueryType() == QueryType.HOTEL_NAME) {
            mSearchJoinTextView.setText(query.getMHotelInfo().getName());
            mSearchTypeTextView.setText("酒店");
        } else if (query.getMQueryType() == QueryType.SEARCH_HISTORY) {
            // Only the text before the first '&' is shown, e.g. "abc&xyz" displays "abc"; history
            // rows hide the type label.
            mSearchJoinTextView.setText(query.getMQuery().split("&")[0]);
            mSearchTypeTextView.setVisibility(View.GONE);
        }

        return view;
    }

	/**
	 * A null or empty keyword leaves the list empty; otherwise the keyword is stored first, so the
	 * listeners of the search started here treat their replies as current.
	 */
	public void setQuery(String keywords, boolean isSearchHotel) {
        clear();
        this.mCurrentKeywords = keywords;
        if (StringUtils.isNotEmpty(keywords)) {
            generateQueryList(keywords, isSearchHotel);
        }

        this.notifyDataSetChanged();
    }

    /**
     * Nothing is added for null or empty input, while the list shows history (its last row is the
     * clear-history entry), or when the activity reports the keyword was cleared.
     */
    public void addHotZoneQuery(List<LocationItem> hotZones) {
        if(null == hotZones || hotZones.isEmpty() || isHistoryList()) {
            return;
        }
        if (((HotelSearchOptionActivity) mContext).isClearKeyword()) {
            return;
        }
        for(LocationItem locationItem : hotZones) {
            HotelQuery query = new HotelQuery(locationItem);
            query.setMTitle(locationItem.getName());
            mHotelQueries.add(mBrandIndex, query);
            mBrandIndex++;
        }
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the whole list with the given locations; on null or empty input the list stays
     * cleared, and clear has already notified observers.
     */
    public void setLocationOptions(List<LocationItem> mLocationItems) {
        clear();
        if (null == mLocationItems || mLocationItems.isEmpty()) {
            return;
        }

        for (LocationItem item: mLocationItems) {
            HotelQuery option = new HotelQuery(item);
            mHotelQueries.add(option);
        }

        this.notifyDataSetChanged();
    }

    /**
     * Resetting mBrandIndex with the rows makes the next hot zones insert at index 0 again.
     */
    public void clear() {
        mBrandIndex = 0;
        mHotelQueries.clear();
        this.notifyDataSetChanged();
    }

    /**
     * The load-more footer is removed before each new search; the hotel listener adds it back only
     * when page 1 reports more than one page.
     */
    private void generateQueryList(String keywords, boolean isSearchHotel) {
        ((HotelSearchOptionActivity) mContext).getListView().removeFooterView(((HotelSearchOptionActivity) mContext).getLoadMoreView());

            if (isSearchHotel) {
                getHotel(keywords);
            } else {
                getMapLocation(keywords);
            }
    }

    /**
     * Walks the hotel_brand XML resource and returns at most one "brandId:shortName" entry, for
     * the first HotelBrand tag whose ShortName starts with the keyword; an empty list means no
     * match.
     */
    private ArrayList<String> getHotelBrands(String keywords) throws XmlPullParserException, IOException {
        ArrayList<String> brands = new ArrayList<String>(0);
        XmlResourceParser xmlResourceParser = mContext.getResources().getXml(R.xml.hotel_brand);
        while (xmlResourceParser.getEventType() != XmlPullParser.END_DOCUMENT) {
            if (xmlResourceParser.getEventType() == XmlPullParser.START_TAG
                    && xmlResourceParser.getName().equals("HotelBrand")) {

                String shortName = xmlResourceParser.getAttributeValue(null, "ShortName");
                String brandId = xmlResourceParser.getAttributeValue(null, "BrandId");

                if (shortName.equals(keywords) || shortName.startsWith(keywords)) {
                    brands.add(brandId + ":" + shortName);
                    break;
                }
            }
            // Advancing the parser on each pass is what moves the loop toward END_DOCUMENT.
            xmlResourceParser.next();
        }
        return brands;
    }

    private void getMapLocation(String keywords) {
        // The query is limited to the selected hotel city's name, or an empty city when none is
        // selected, and is stored before the search starts so the listener can match the result to
        // this call.
        mLandmarkPoiQuery = new PoiSearch.Query(keywords, AMAP_SEARCH_TYPE, SmeCache.getSelectHotelCity() != null ? SmeCache.getSelectHotelCity().getName() : "");
        try {
            PoiSearch mLandmarkPoiSearch = new PoiSearch(mContext, mLandmarkPoiQuery);
            // The listener captures the keyword so its results are dropped if setQuery has moved
            // on before they arrive.
            mLandmarkPoiSearch.setOnPoiSearchListener(new GetHotelLocationListener(keywords));
            mLandmarkPoiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            // If the search cannot be created, the failure is only printed and the list stays
            // cleared.
            e.printStackTrace();
        }
    }

    private void getHotel(String keywords) {
        this.mCurrentHotelName = keywords;
        // Always requests page 1 around the cached location point; false means no loading dialog
        // is shown for these searches.
        requestGetHotelList(1, keywords, SmeCache.getSelectLocationPoint(), false);
    }

    /**
     * Public entry that records the target point and forwards with the arguments reordered; the
     * boolean decides whether the loading dialog is shown.
     */
    public void requestGetHotelList(int pageIndex, String mCurrentHotelName, LatLonPoint targetPoint, boolean checkOrUncheckLocation) {
        this.mTargetPoint = targetPoint;
        requestGetHotelList(pageIndex, targetPoint, checkOrUncheckLocation, mCurrentHotelName);
    }

    /**
     * Builds the request from the cached city and check-in/check-out dates (each set only when
     * cached), 20 hotels per page, a price range of 0 to 10000, distance sort and simple-search
     * mode, then hands it to HotelController with a listener bound to this keyword.
     */
    private void requestGetHotelList(int pageIndex, LatLonPoint targetPoint, boolean uncheckDefault, String mCurrentHotelName) {
        if (targetPoint != null) {
            Logger.e("requestGetHotelList() -- targetPoint.lat is " + targetPoint.getLatitude() + "-- targetPoint.lon is " + targetPoint.getLongitude());
        }
        // The dialog's cancel listener does nothing; each listener callback calls
        // dismissLoadingDialog.
        if (uncheckDefault) {
            ((HotelSearchOptionActivity) mContext).showLoadingDialog("正在获取酒店数据", new DialogInterface.OnCancelListener() {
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

        Calendar mStartDay = SmeCache.getSelectCheckInDate();
        if (mStartDay != null) {
            param.setCheckInDate(mStartDay);
        }

        Calendar mEndDay = SmeCache.getSelectCheckOutDate();
        if (mEndDay != null) {
            param.setCheckOutDate(mEndDay);
        }

        param.setPageSize(20);
        param.setPageIndex(pageIndex);
        param.setFromPrice(0);
        param.setToPrice(10000);
        //模糊搜索
        param.setKeyword(mCurrentHotelName);
        param.setSort(HotelListActivity.SortType.DISTANCE.getCode());
        param.setSimpleSearch(true);
      
        Logger.e("requestGetHotelList() -- param is " + param);
        
        ControllerListener<GetHotelListResponse> listener = new GetHotelListener(mCurrentHotelName);

        HotelController.call(true, HotelClientService.HotelServiceType.GET_HOTEL_LIST, listener, param);
    }

    /**
     * Handles one hotel-list reply for the keyword it was created with; success, failure and
     * exception all call dismissLoadingDialog.
     */
    private class GetHotelListener implements ControllerListener<GetHotelListResponse> {
        private String searchKeyword;

        public GetHotelListener(String keyword) {
            searchKeyword = keyword;
        }

        @Override
        public void succeed(GetHotelListResponse data) {
            ((HotelSearchOptionActivity) mContext).dismissLoadingDialog();
            int totalPage = data.getTotalPageNum();
            // Recorded only for the still-current keyword, so a response from an older search
            // does not change it.
            if (mCurrentKeywords.equals(searchKeyword)) {
                // mCurrentPage is the last page received for the current keyword, which the footer
                // rules below compare with totalPage.
                mCurrentPage = data.getPageIndex();
            }
            List<HotelInfo> hotels = data.getHotelList();
            // The page index is recorded before this check, so it still updates when no rows are
            // added because history is shown or the keyword was cleared.
            if(isHistoryList() || ((HotelSearchOptionActivity) mContext).isClearKeyword() ) {
                return;
            }

            // Each hotel becomes a HOTEL_NAME row appended after the existing rows, including any
            // hot zones.
            for (HotelInfo hotel : hotels) {
                HotelQuery hotelSearchOption = new HotelQuery(hotel, QueryType.HOTEL_NAME);
                if (mCurrentKeywords.equals(searchKeyword)) {
                	mHotelQueries.add(hotelSearchOption);
                }
            }
            HotelSearchOptionListAdapter.this.notifyDataSetChanged();

            // Example: with totalPage 3 the footer is added when page 1 arrives and removed when
            // page 3 arrives; with totalPage 1 it is never added and is removed if present.
            if (mCurrentKeywords.equals(searchKeyword)) {
                if(totalPage > 0 ) {
                    if( (totalPage > 1) && (mCurrentPage == 1) && ((HotelSearchOptionActivity) mContext).getListView().getFooterViewsCount()==0 ){
                        ((HotelSearchOptionActivity) mContext).setIsCanLoadMore(true);
                        ((HotelSearchOptionActivity) mContext).getListView().addFooterView(((HotelSearchOptionActivity) mContext).getLoadMoreView());
                    }
                    if( (totalPage >= 1) && (mCurrentPage == totalPage) && ((HotelSearchOptionActivity) mContext).getListView().getFooterViewsCount()>0){
                        ((HotelSearchOptionActivity) mContext).setIsCanLoadMore(false);
                        ((HotelSearchOptionActivity) mContext).getListView().removeFooterView(((HotelSearchOptionActivity) mContext).getLoadMoreView());
                    }
                }

            }
        }

        @Override
        public void fail(int rspCode, String failMsg, GetHotelListResponse rsp) {
            ((HotelSearchOptionActivity) mContext).dismissLoadingDialog();
        }

        @Override
        public void occurException(Exception e) {
            ((HotelSearchOptionActivity) mContext).dismissLoadingDialog();
        }

    }

    /**
     * Handles the landmark search started by getMapLocation, turning matching POIs into location
     * rows.
     */
    private class GetHotelLocationListener implements PoiSearch.OnPoiSearchListener {

        private String searchKeyword;

        public GetHotelLocationListener(String keyword) {
            searchKeyword = keyword;
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int rCode) {

        }

        @Override
        public void onPoiSearched(PoiResult poiResult, int rCode) {
            // Results are handled only for rCode 1000; any other code leaves the list unchanged.
            if (rCode == 1000) {
                if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                    if (poiResult.getQuery().equals(mLandmarkPoiQuery)) {// 是否是同一条
                        ArrayList<PoiItem> mLandmarks = poiResult.getPois();
                        if (mLandmarks != null && mLandmarks.size() > 0) {
                            if(isHistoryList() || ((HotelSearchOptionActivity) mContext).isClearKeyword() ) {
                                return;
                            }
                            for (PoiItem landmark : mLandmarks) {
                                double mLongitude = landmark.getLatLonPoint().getLongitude();
                                double mLatitude = landmark.getLatLonPoint().getLatitude();
                                // A type descriptor such as "A;B;C" is split on ';', and the
                                // landmark is kept if any segment occurs inside AMAP_SEARCH_TYPE.
                                String[] types = landmark.getTypeDes().split(";");
                                boolean isContain = false;
                                for (String s : types){
                                    if(AMAP_SEARCH_TYPE.contains(s)) {
                                        isContain = true;
                                        break;
                                    }
                                }
                                if(!isContain) {
                                    continue;
                                }

                                // Kept landmarks become location rows with their title,
                                // coordinates and a fixed landmark label, which getView shows in
                                // place of the generic location label.
                                LocationItem item = new LocationItem();
                                item.setName(landmark.getTitle());
                                item.setLongitude(mLongitude);
                                item.setLatitude(mLatitude);
                                item.setType("地标");

                                HotelQuery option = new HotelQuery(item);
                                option.setMTitle(landmark.getTitle());
                                if (mCurrentKeywords.equals(searchKeyword)) {
                                	mHotelQueries.add(option);
                                }
                            }
                            HotelSearchOptionListAdapter.this.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPage(int mCurrentPage) {
        this.mCurrentPage = mCurrentPage;
    }

    public String getCurrentHotelName() {
        return mCurrentHotelName;
    }

    public void setCurrentHotelName(String mCurrentHotelName) {
        this.mCurrentHotelName = mCurrentHotelName;
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<HotelQuery> getHotelQueries() {
        return mHotelQueries;
    }

    /**
     * The list counts as history when its last row's query text equals the clear-history string
     * resource; search results and hot zones are then not added, so history rows stay as they are.
     */
    private boolean isHistoryList(){
        if(mHotelQueries != null && mHotelQueries.size() != 0) {
            HotelQuery query = mHotelQueries.get(mHotelQueries.size() - 1);
            if(query.getMQuery() != null && query.getMQuery().equals(mContext.getResources().getString(R.string.hotel_search_clear_history))){
                return true;
            }
        }

        return false;
    }
}
