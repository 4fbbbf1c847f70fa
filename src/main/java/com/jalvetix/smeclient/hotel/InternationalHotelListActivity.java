/*
 * Shows a paged list of international hotels for the city, dates and filters held in SmeCache, and
 * lets the user re-sort it, filter it by price or search it by keyword, brand, location or a saved
 * search. Requests go out through HotelController with this activity as the listener. succeed
 * appends each page to mTotalHotelList, and performSort copies that list into mDisplayHotelList in
 * the chosen order for the adapter. There are two request paths: requestGetHotelList builds its
 * query from fields, while requestGetHotelListForHistory re-reads the saved history string.
 * mIsSearchHitory records which path ran last, so reloads after a filter change, date change or
 * scroll use the same path.
 */
package com.jalvetix.smeclient.hotel;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.param.GetHotelListParam;
import com.jalvetix.hotel.response.GetHotelListResponse;
import com.jalvetix.product.sme.HotelClientService.HotelServiceType;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.BottomSeekBarActivity;
import com.jalvetix.smeclient.common.CommonBottomPopupWindow;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.database.InternationalHotelCity;
import com.jalvetix.smeclient.hotel.item.HotelQuery;
import com.jalvetix.smeclient.location.LocateHelper;
import com.jalvetix.smeclient.popmemus.filter.HotelIntegralFilter;
import com.jalvetix.smeclient.popmemus.filter.InternationalHotelIntegralFilter;
import com.jalvetix.smeclient.popmemus.filter.InternationalHotelPriceFilter;
import com.jalvetix.smeclient.popmemus.filter.InternationalHotelRoomStatusFilter;
import com.jalvetix.smeclient.popmemus.filter.InternationalHotelStarRatedFilter;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;
import com.lymobility.shanglv.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 国际酒店列表
 */
public class InternationalHotelListActivity extends BaseActivity
		implements ControllerListener<GetHotelListResponse>, OnScrollListener, OnClickListener {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult branches on them to decide
	 * how to read the returned extras.
	 */
	private static final int REQUEST_SORT = 1;

	private static final int FILTER_PRICE = 2;

	private static final int SEARCH_HOTEL = 3;

	private static final int FILTER_STAR_RATED = 5;

	/**
	 * Set by every request; performSort shows its own dialog only when the request that produced
	 * the data asked for one.
	 */
	private boolean mIsNeedToShowLoading;// 是否需要显示请求对话框

	/**
	 * Page count from the latest successful reply; 0 means the search found nothing and the empty
	 * view is shown.
	 */
	private int mTotalPageNum;

	/**
	 * 0 after requestGetHotelList(boolean) resets it and before any reply arrives; afterwards it
	 * is the page index of the last reply. fail and occurException show the empty view only while
	 * it is 0.
	 */
	private int currentPage;
	private String mHistoryParamStr; // 历史搜索参数

	/**
	 * All hotels loaded so far across pages, in server order; cleared on a fresh search and
	 * whenever page 1 arrives.
	 */
	private final List<HotelInfo> mTotalHotelList = new ArrayList<HotelInfo>();

	/**
	 * Sorted copy of mTotalHotelList; this is the list the adapter receives.
	 */
	private final List<HotelInfo> mDisplayHotelList = new ArrayList<HotelInfo>();

	private DisplayMode mDisplayMode = DisplayMode.LIST_VIEW;

	private SortType mSortType = SortType.DISTANCE;

	private InternationalHotelIntegralFilter mHotelFilter;

	private String mHotelSearchSrc;// 搜索界面的来源

	private boolean mIsSearchHitory; // 是否是历史搜索

	/**
	 * Last scroll position reported by onScroll; onScrollStateChanged uses these three values to
	 * tell when the list bottom is reached.
	 */
	private int firstItemIndex;
	private int visibleItem;
	private int totalItem;

	/**
	 * Becomes true when page 1 of a multi-page result arrives and false when the last page
	 * arrives; it gates the load-more request in onScrollStateChanged.
	 */
	private boolean isCanLoadMore = false;

	/**
	 * Mirrors SmeCache's price-unlimited flag, which is updated whenever a price range comes back.
	 */
	private boolean mPriceUnlimited;

	private boolean mStarRatedUnlimited;

	/**
	 * The keyword is sent to the server only while this is true. initData sets it when the cached
	 * filter holds a keyword, and every search result clears it.
	 */
	private boolean mIsUseSearchNameKeyword; // 是否使用名称关键字搜索酒店
	/**
	 * One entry per character of the returned star string; null when no star rating is chosen.
	 */
	private List<String> mStarRatings;

	/**
	 * Bitmaps held until recycleOldIcons hands them to a background thread.
	 */
	private final List<Bitmap> mMapIcons = new ArrayList<Bitmap>();

	private MenuItem mModeMenuItem;

	private InternationalHotelListAdapter mHotelListAdapter;

	private ListView mListView;

	private View mNoRecordView;

	private ProgressBar mReqMoreProgress;

	private View mLoadMoreView;

	private OnClickListener mLoadMoreOnClickListener = new OnClickListener() {

		public void onClick(View v) {
		}
	};

	private Animation mFadeInAnimation, mFadeOutAnimation;

	/**
	 * Dates the current list was loaded for; onResume compares them with SmeCache's dates to
	 * decide whether to reload.
	 */
	private Calendar mCheckInDate, mCheckOutDate;

	private String mSearchKeyword;

	/**
	 * Holds at most one brand id here, taken from a search result; null means no brand filter is
	 * sent.
	 */
	private List<String> mBrandIds; // 品牌ID集合

	private TextView mHotelListSearchBarButton; // 搜索栏

	private HotelInfo mSelectHotelInfo;

	private HotelMarker mPreHotelMarker;

	@Override
	protected String getActionBarTitle() {
		// Uses the cached city's name as the title, or the base class title when no city is
		// cached.
		InternationalHotelCity city = SmeCache.getSelectInternationalHotelCity();
		if (city != null) {
			return city.getName();
		}
		return super.getActionBarTitle();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.e("onActivityResult() -- start");
		Logger.e("onActivityResult() -- requestCode is " + requestCode);
		// A cancelled child activity leaves every setting unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_SORT) {
				String sortName = data.getStringExtra("extra_selected_sort_type");
				int selectIndex = 0;
				String[] sorts = getResources().getStringArray(R.array.hotel_sort_types);
				// Maps the returned label back to its index in hotel_sort_types. The scan runs
				// from the end, so the highest matching index wins. A label that matches nothing
				// leaves index 0, which SortType.of turns into PRICE.
				for (int i = sorts.length - 1; i >= 0; i--) {
					if (sorts[i].equals(sortName)) {
						selectIndex = i;
						break;
					}
				}
				SortType sort = SortType.of(selectIndex);
				if (mSortType != sort) {
					mSortType = sort;
					// Re-sorting reorders the hotels already loaded and sends no request; later
					// page requests carry the new sort code.
					performSort();
				}
			} else if (requestCode == FILTER_PRICE) { // 最低价格
				int start = data.getIntExtra("select_filter_range_start", 0);
				int end = data.getIntExtra("select_filter_range_end", 0);
				// Example: a range of 200–500 stays limited. A range of 300–300 is unlimited and
				// its end becomes 10000. The pair 805–810 that onClick sends for an open range is
				// unlimited, so start is clamped to 800 and end set to 10000.
				boolean isUnlimited = (start == end || end > 800 || start > 800) ? true : false;
				mPriceUnlimited = isUnlimited;
				if (isUnlimited) {
					if (start > 800) {
						start = 800;
					}
					end = 10000;
				}
				SmeCache.setHotelPriceFilterUnlimited(isUnlimited);
				InternationalHotelPriceFilter priceFilter = new InternationalHotelPriceFilter();
				priceFilter.setMinPrice(start);
				priceFilter.setMaxPrice(end);
				// Reloads only when the range really changed. The adapter is emptied first, and
				// page 1 is then fetched along whichever path loaded the current list.
				if (!mHotelFilter.getPriceFilterList().equals(priceFilter)) {
					mHotelFilter.setPriceFilterList(priceFilter);
					showLoadingDialog(new OnCancelListener() {
						public void onCancel(DialogInterface dialog) {

						}
					});
					mHotelListAdapter.setData(new ArrayList<HotelInfo>());
					if (mIsSearchHitory) {
						requestGetHotelListForHistory(1, true);
					} else {
						requestGetHotelList(true);
					}
				}

			} else if (requestCode == FILTER_STAR_RATED) { // 最低星级
				String number = data.getStringExtra("select_filter_star_rated");
				if (number == null || number.equals("") || number.equals("0")) {
					mStarRatings = null;
				} else {
					// Splits the returned digit string into single characters, e.g. "53" becomes
					// ["5", "3"].
					mStarRatings = new ArrayList<String>(0);
					for (int i = 0; i < number.length(); i++) {
						mStarRatings.add(number.substring(i, i + 1));
					}
				}
				// The rating counts as unlimited for "0" or for a string that
				// StringUtils.hasSameCharacters matches against "5432".
				boolean isUnlimited = number.equals("0") || StringUtils.hasSameCharacters(number, "5432");
				mStarRatedUnlimited = isUnlimited;
				SmeCache.setHotelStarRatedFilterUnlimited(isUnlimited);
				InternationalHotelStarRatedFilter starRatedFilter = new InternationalHotelStarRatedFilter();
				starRatedFilter.setStarRated(number);
				// Same reload rule as the price branch: only a changed star filter empties the
				// list and fetches page 1 again.
				if (!mHotelFilter.getStarRatedFilter().equals(starRatedFilter)) {
					mHotelFilter.setStarRatedFilter(starRatedFilter);
					showLoadingDialog(new OnCancelListener() {
						public void onCancel(DialogInterface dialog) {

						}
					});
					mHotelListAdapter.setData(new ArrayList<HotelInfo>());
					if (mIsSearchHitory) {
						requestGetHotelListForHistory(1, true);
					} else {
						requestGetHotelList(true);
					}
				}

			} else if (requestCode == SEARCH_HOTEL) {
				// A search result replaces keyword and brand. The keyword flag is cleared, so the
				// keyword serves only as display text here, while a brand id, if present, is sent.
				mIsUseSearchNameKeyword = false;
				mSearchKeyword = null;
				mSearchKeyword = data.getStringExtra("extra_keyword");
				String brandId = data.getStringExtra("extra_hotel_brand_id");// 品牌ID
				if (brandId != null && !brandId.equals("")) {
					mBrandIds = new ArrayList<String>(0);
					mBrandIds.add(brandId);
				} else {
					mBrandIds = null;// 清空品牌集合
				}
				HotelQuery mHotelQuery = (HotelQuery) data.getSerializableExtra("extra_hotel_query");
				// Without a query object, keyword and brand are dropped, the unfiltered list is
				// reloaded and the search bar is blanked.
				if (mHotelQuery == null) {
					mSearchKeyword = null;
					mBrandIds = null;// 清空品牌集合
					requestGetHotelList(true);
					mHotelListSearchBarButton.setText(null);
				} else {
					// A location query reloads with the brand filter only; the keyword fills the
					// "nearby" label.
					if (mHotelQuery.getMQueryType() == HotelQuery.QueryType.LOCATION) {
						mIsUseSearchNameKeyword = false;
						String locationPointString = data.getStringExtra("extra_hotel_search_location_point");
						requestGetHotelList(true);
						StringBuilder displayName = new StringBuilder();
						displayName.append("在 ").append(mSearchKeyword).append(" 附近的酒店");
						mHotelListSearchBarButton.setText(displayName);

					} else if (mHotelQuery.getMQueryType() == HotelQuery.QueryType.SEARCH_HISTORY) {
						// The history string is an &-separated list of name=value pairs;
						// substring(8) strips "keyword=" and substring(5) strips "type=". For
						// example, "keyword=abc&type=brand" gives key "abc" and type "brand", and
						// the label "名字包含 abc 的酒店".
						String key = "";
						String value = "";
						mHistoryParamStr = data.getStringExtra("extra_hotel_search_history_param");
						String[] params = mHistoryParamStr.split("&");
						List<String> list = Arrays.asList(params);
						for (String str : list) {
							if (str.startsWith("keyword")) {
								key = str.substring(8);
							} else if (str.startsWith("type")) {
								value = str.substring(5);
							} else if (str.startsWith("latitude")) {
								str.substring(9);
							} else if (str.startsWith("longitude")) {
								str.substring(10);
							}
						}
						StringBuilder displayName = new StringBuilder();
						if (value.equals("brand")) {
							displayName.append("名字包含 ");
							displayName.append(key);
							displayName.append(" 的酒店");
						} else if (value.equals("location")) {
							displayName.append("在 ");
							displayName.append(key);
							displayName.append(" 附近的酒店");
						}
						mHotelListSearchBarButton.setText(displayName);
						// mHistoryParamStr must already be set, because the history request parses
						// its brand id from the same string.
						requestGetHotelListForHistory(1, true);
					}
				}
			}
		}
	}

	private void performSort() {
		// An empty result empties the adapter and skips sorting and the dialog.
		if (mTotalHotelList == null || mTotalHotelList.isEmpty()) {
			mHotelListAdapter.setData(null);
			return;
		}
		if (mIsNeedToShowLoading && mDisplayMode == DisplayMode.LIST_VIEW) {
			showLoadingDialog("正在处理");
		}
		// The displayed list is rebuilt as a copy of every loaded hotel, ordered by the selected
		// sort type, and that copy is handed to the adapter.
		mDisplayHotelList.clear();

		mDisplayHotelList.addAll(mTotalHotelList);
		// Collections.sort is stable, so hotels the comparator ranks equal keep their server
		// order.
		Collections.sort(mDisplayHotelList, mSortType.getComparator());

		mHotelListAdapter.setData(mDisplayHotelList);
		// Jumps to the top only for a page-1 result, so appending a later page does not pull the
		// user back up.
		if (currentPage == 1)
			mListView.smoothScrollToPosition(0);

		dismissLoadingDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the saved values into SmeCache before initData runs, because initData reads all
		// of its state from SmeCache.
		if (savedInstanceState != null) {
			HotelCity city = (HotelCity) savedInstanceState.getSerializable("select_city");
			if (city != null) {
				SmeCache.setSelectInternationalHotelCity((InternationalHotelCity) city);
			}
			Calendar checkInDate = (Calendar) savedInstanceState.getSerializable("check_in_date");
			if (checkInDate != null) {
				SmeCache.setSelectCheckInDate(checkInDate);
			}
			Calendar checkOutDate = (Calendar) savedInstanceState.getSerializable("check_out_date");
			if (checkOutDate != null) {
				SmeCache.setSelectCheckOutDate(checkOutDate);
			}
			LatLonPoint locationPoint = savedInstanceState.getParcelable("select_point");
			if (locationPoint != null) {
				SmeCache.setSelectLocationPoint(locationPoint);
			}
			InternationalHotelIntegralFilter filter = (InternationalHotelIntegralFilter) savedInstanceState.getSerializable("filter");
			if (filter != null) {
				SmeCache.setInternationalHotelFilter(filter);
			}
		}

		setContentView(R.layout.international_hotel_list);
		// initData creates the adapter and filter that initView uses, and initView sets the search
		// bar that the request branches below write to.
		initData();
		initView();
		if (mHotelSearchSrc.equals("SearchHotelActivity")) {
			// With currentPage still 0, this asks for page 1 without the reset done by
			// requestGetHotelList(boolean).
			requestGetHotelList(currentPage + 1, true);
		} else if (mHotelSearchSrc.equals("HotelSearchOptionActivity")) {
			// Mirrors the SEARCH_HOTEL branch of onActivityResult, but reads the launch intent.
			// One difference: mBrandIds is left untouched when no brand id arrives.
			mIsUseSearchNameKeyword = false;
			mSearchKeyword = null;
			mSearchKeyword = getIntent().getStringExtra("extra_keyword");
			String brandId = getIntent().getStringExtra("extra_hotel_brand_id");// 品牌ID
			if (brandId != null && !brandId.equals("")) {
				mBrandIds = new ArrayList<String>(0);
				mBrandIds.add(brandId);
			}
			HotelQuery mHotelQuery = (HotelQuery) getIntent().getSerializableExtra("extra_hotel_query");
			if (mHotelQuery == null) {
				mSearchKeyword = null;
				mBrandIds = null;// 清空品牌集合
				requestGetHotelList(true);
				mHotelListSearchBarButton.setText(null);
			} else {
				if (mHotelQuery.getMQueryType() == HotelQuery.QueryType.LOCATION) {
					mIsUseSearchNameKeyword = false;
					String locationPointString = getIntent().getStringExtra("extra_hotel_search_location_point");
					requestGetHotelList(true);
					StringBuilder displayName = new StringBuilder();
					displayName.append("在 ").append(mSearchKeyword).append(" 附近的酒店");
					mHotelListSearchBarButton.setText(displayName);

				} else if (mHotelQuery.getMQueryType() == HotelQuery.QueryType.SEARCH_HISTORY) {
					String key = "";
					String value = "";
					mHistoryParamStr = getIntent().getStringExtra("extra_hotel_search_history_param");
					String[] params = mHistoryParamStr.split("&");
					List<String> list = Arrays.asList(params);
					for (String str : list) {
						if (str.startsWith("keyword")) {
							key = str.substring(8);
						} else if (str.startsWith("type")) {
							value = str.substring(5);
						}
					}
					StringBuilder displayName = new StringBuilder();
					if (value.equals("brand")) {
						displayName.append("名字包含 ");
						displayName.append(key);
						displayName.append(" 的酒店");
					} else if (value.equals("location")) {
						displayName.append("在 ");
						displayName.append(key);
						displayName.append(" 附近的酒店");
					}
					mHotelListSearchBarButton.setText(displayName);
					requestGetHotelListForHistory(1, true);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The footer is detached on every resume; succeed attaches it again when page 1 of a
		// multi-page result arrives.
		mListView.removeFooterView(mLoadMoreView);
		Calendar newCheckinDate = SmeCache.getSelectCheckInDate();
		Calendar newCheckoutDate = SmeCache.getSelectCheckOutDate();
		// Reloads page 1 along the last used path only when either stay date in SmeCache differs
		// from the dates this list was loaded for.
		if (mCheckInDate.compareTo(newCheckinDate) != 0 || mCheckOutDate.compareTo(newCheckoutDate) != 0) {
			mCheckInDate.setTimeInMillis(newCheckinDate.getTimeInMillis());
			mCheckOutDate.setTimeInMillis(newCheckoutDate.getTimeInMillis());
			if (mIsSearchHitory) {
				requestGetHotelListForHistory(1, true);
			} else {
				requestGetHotelList(1, true);
			}
		}
	}

	@Override
	protected void onPause() {
		Logger.e("onPause() -- start");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Logger.e("onDestroy() -- start");
		super.onDestroy();
	}

	private void initData() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();

		mHotelListAdapter = new InternationalHotelListAdapter(this);

		// When a cached filter exists, its search price range is copied into the list price
		// filter, so both start from the same range.
		mHotelFilter = SmeCache.getInternationalHotelFilter();
		if (mHotelFilter == null) {
			mHotelFilter = new InternationalHotelIntegralFilter();
		} else {
			InternationalHotelPriceFilter filter = new InternationalHotelPriceFilter();
			filter.setMinPrice(mHotelFilter.getPriceFilterSearch().getMinPrice());
			filter.setMaxPrice(mHotelFilter.getPriceFilterSearch().getMaxPrice());
			mHotelFilter.setPriceFilterList(filter);
		}
		mSearchKeyword = mHotelFilter.getKeyword();
		// A keyword carried in the cached filter is sent with list requests until a search result
		// clears the flag.
		if (org.apache.commons.lang3.StringUtils.isNotEmpty(mSearchKeyword)) {
			mIsUseSearchNameKeyword = true;
		}
		mFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		mFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		// fillAfter keeps each fade animation's end state once it has finished.
		mFadeInAnimation.setFillAfter(true);
		mFadeOutAnimation.setFillAfter(true);
		mHotelSearchSrc = getIntent().getStringExtra("extra_hotel_search_src");
		mPriceUnlimited = SmeCache.isHotelPriceFilterUnlimited();
		mStarRatedUnlimited = SmeCache.isHotelStarRatedFilterUnlimited();
		mCheckInDate = SmeCache.getSelectCheckInDate();
		mCheckOutDate = SmeCache.getSelectCheckOutDate();

		// SmeCache must hold a selected international city at this point, because its code is read
		// here without a null check.
		String lastSelectMarkers = Preference.get("last_booking_city&" + SmeCache.getSelectInternationalHotelCity().getCityCode());
		if (!TextUtils.isEmpty(lastSelectMarkers)) {
			String[] markers = lastSelectMarkers.split(",");
		}
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.hotel_list_view);
		mListView.setAdapter(mHotelListAdapter);
		mListView.setOnScrollListener(this);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HotelInfo hotelInfo = (HotelInfo) parent.getAdapter().getItem(position);
				// Only available hotels open the room page. The chosen hotel is passed through
				// SmeCache, not through the intent.
				if (hotelInfo.isAvailable()) {
					SmeCache.setSelectInternationalHotelInfo(hotelInfo);
					Intent intent = new Intent(InternationalHotelListActivity.this, InternationalRoomInfoActivity.class);
					startActivity(intent);
				}
			}

		});
		mNoRecordView = findViewById(R.id.empty_list_text);
		findViewById(R.id.sort_button).setOnClickListener(this);
		findViewById(R.id.price_filter_button).setOnClickListener(this);
		findViewById(R.id.distinct_filter_button).setVisibility(View.GONE);
		findViewById(R.id.star_rate_filter_button).setVisibility(View.GONE);

		Logger.e("initView() -- mHotelFilter.getKeyword() is " + mHotelFilter.getKeyword());

		// The load-more footer is only inflated here; succeed decides when it is attached to the
		// list.
		mLoadMoreView = LayoutInflater.from(this).inflate(R.layout.load_more_list_footer_view, null);
		mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
		mLoadMoreView.setOnClickListener(mLoadMoreOnClickListener);
		mHotelListSearchBarButton = (TextView) findViewById(R.id.hotel_list_search_bar);
		mHotelListSearchBarButton.setOnClickListener(this);
	}

	private void requestGetHotelList(boolean isNeedToShowLoading) {
		// Starts a fresh search: page 0 lets fail and occurException show the empty view, and the
		// old list and adapter data are cleared before page 1 is requested.
		currentPage = 0;

		this.mIsNeedToShowLoading = isNeedToShowLoading;
		mTotalHotelList.clear();
		mHotelListAdapter.setData(new ArrayList<HotelInfo>());
		requestGetHotelList(1, isNeedToShowLoading);
	}

	/**
	 * Number of list requests in flight; each reply callback decrements it, and the loading dialog
	 * is dismissed only when it returns to 0.
	 */
	private int mRequestCount;

	/**
	 * Builds the query from the cached city and dates, the list filters, the keyword and brand
	 * fields, and the current sort, then asks for the given page with 20 hotels per page.
	 */
	private void requestGetHotelList(int number, boolean isNeedToShowLoading) {
		mIsSearchHitory = false;
		mRequestCount++;
		this.mIsNeedToShowLoading = isNeedToShowLoading;
		if (isNeedToShowLoading) {
			showLoadingDialog("正在获取酒店数据", new OnCancelListener() {

				public void onCancel(DialogInterface dialog) {

				}
			});
		}
		GetHotelListParam param = new GetHotelListParam();
		// 根据城市编码
		HotelCity city = SmeCache.getSelectInternationalHotelCity();
		if (city != null) {
			param.setCityId(city.getCityCode());
		}
		// 根据入住时间
		Calendar date = SmeCache.getSelectCheckInDate();
		if (date != null) {
			param.setCheckInDate(date);
		}
		Calendar checkOutDate = SmeCache.getSelectCheckOutDate();
		if (checkOutDate != null) {
			param.setCheckOutDate(checkOutDate);
		}
		param.setPageSize(20);
		param.setPageIndex(number);

		InternationalHotelPriceFilter priceFilter = mHotelFilter.getPriceFilterList();
		if (priceFilter.isOpen()) {
			param.setFromPrice(priceFilter.getMinPrice());
			// An open price range whose top is the maximum sends 10000 as the upper bound instead
			// of the stored maximum.
			if (priceFilter.isMaxPrice()) {
				param.setToPrice(10000);
			} else {
				param.setToPrice(priceFilter.getMaxPrice());
			}
		}
		InternationalHotelRoomStatusFilter roomStatusFilter = mHotelFilter.getRoomStatusFilter();
		if (roomStatusFilter.isOpen()) {
			String status = roomStatusFilter.getRoomStatus();
			// Each of the four room-status labels maps to a code from 0 to 3; any other label
			// leaves the room status unset.
			if (status.equals("不限")) {
				param.setRoomStatus(0);
			} else if (status.equals("充足")) {
				param.setRoomStatus(1);
			} else if (status.equals("紧张")) {
				param.setRoomStatus(2);
			} else if (status.equals("满房")) {
				param.setRoomStatus(3);
			}
		}

		if (mIsUseSearchNameKeyword && org.apache.commons.lang3.StringUtils.isNotEmpty(mSearchKeyword)) {
			param.setKeyword(mSearchKeyword);
		}
		if (mBrandIds != null && mBrandIds.size() > 0) {
			param.setBrandIds(mBrandIds);
		}
		// 按价格，按距离，按点评排序
		param.setSort(mSortType.getCode());
		param.setSimpleSearch(true);
		param.setInternational(true);
		param.setAdultNum(SmeCache.getAdultNum());
		Logger.e("requestGetHotelList() -- param is " + param);

		// The reply comes back through succeed, fail or occurException on this activity.
		HotelController.call(true, HotelServiceType.GET_HOTEL_LIST, this, param);
	}

	/**
	 * Repeats the query of requestGetHotelList, but takes the brand filter from the saved history
	 * string and never sends a keyword.
	 */
	private void requestGetHotelListForHistory(int number, boolean isNeedToShowLoading) {
		mIsSearchHitory = true;
		String brandId = "";
		String[] params = mHistoryParamStr.split("&");
		List<String> list = Arrays.asList(params);
		for (String str : list) {
			if (str.startsWith("brandId")) {
				// substring(8) strips the "brandId=" prefix, e.g. "brandId=12" gives "12".
				brandId = str.substring(8);
			} else if (str.startsWith("latitude")) {
				str.substring(9);
			} else if (str.startsWith("longitude")) {
				str.substring(10);
			}
		}
		// Forced to 1 so that a failure before the first reply does not switch to the empty view.
		currentPage = 1;
		this.mIsNeedToShowLoading = isNeedToShowLoading;
		// Only a page-1 request clears the loaded hotels; later pages are appended by succeed.
		if (number == 1) {
			mTotalHotelList.clear();
			mHotelListAdapter.setData(new ArrayList<HotelInfo>());
		}
		mRequestCount++;
		this.mIsNeedToShowLoading = isNeedToShowLoading;
		if (isNeedToShowLoading) {
			showLoadingDialog("正在获取酒店数据", new OnCancelListener() {

				public void onCancel(DialogInterface dialog) {

				}
			});
		}
		GetHotelListParam param = new GetHotelListParam();
		// 根据城市编码
		HotelCity city = SmeCache.getSelectInternationalHotelCity();
		if (city != null) {
			param.setCityId(city.getCityCode());
		}
		// 根据入住时间
		Calendar date = SmeCache.getSelectCheckInDate();
		if (date != null) {
			param.setCheckInDate(date);
		}
		Calendar checkOutDate = SmeCache.getSelectCheckOutDate();
		if (checkOutDate != null) {
			param.setCheckOutDate(checkOutDate);
		}
		param.setPageSize(20);
		param.setPageIndex(number);

		InternationalHotelPriceFilter priceFilter = mHotelFilter.getPriceFilterList();
		if (priceFilter.isOpen()) {
			param.setFromPrice(priceFilter.getMinPrice());
			if (priceFilter.isMaxPrice()) {
				param.setToPrice(10000);
			} else {
				param.setToPrice(priceFilter.getMaxPrice());
			}
		}
		InternationalHotelRoomStatusFilter roomStatusFilter = mHotelFilter.getRoomStatusFilter();
		if (roomStatusFilter.isOpen()) {
			String status = roomStatusFilter.getRoomStatus();
			if (status.equals("不限")) {
				param.setRoomStatus(0);
			} else if (status.equals("充足")) {
				param.setRoomStatus(1);
			} else if (status.equals("紧张")) {
				param.setRoomStatus(2);
			} else if (status.equals("满房")) {
				param.setRoomStatus(3);
			}
		}
		if (!brandId.equals("")) {
			param.setBrandIds(Arrays.asList(brandId));
		}
		// 按价格，按距离，按点评排序
		param.setSort(mSortType.getCode());
		param.setSimpleSearch(true);
		param.setInternational(true);
		param.setAdultNum(SmeCache.getAdultNum());
		Logger.e("requestGetHotelList() -- param is " + param);

		HotelController.call(true, HotelServiceType.GET_HOTEL_LIST, this, param);
	}

	public void succeed(GetHotelListResponse response) {
		Logger.e("succeed()--start");
		// Decrements the in-flight count so the dialog closes only after the last outstanding
		// request answers.
		if (--mRequestCount == 0) {
			dismissLoadingDialog();
		}
		mTotalPageNum = response.getTotalPageNum();
		currentPage = response.getPageIndex();
		Logger.e("succeed() -- response.getData().getPageContent() is " + response.getHotelList());
		// Page 1 replaces the loaded hotels, while any later page is appended to them.
		if (currentPage == 1) {
			mTotalHotelList.clear();
		}
		if (mTotalPageNum > 0) {
			mTotalHotelList.addAll(response.getHotelList());
		}
		if (mTotalPageNum == 0) {
			mNoRecordView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "无酒店信息", Toast.LENGTH_SHORT).show();
		} else {


			// Example with 3 pages: page 1 attaches the footer and enables loading more, page 2
			// changes nothing, and page 3 removes the footer. With 1 page, only the second check
			// matches, so no footer stays.
			if (mTotalPageNum > 1 && currentPage == 1) {
				isCanLoadMore = true;
				if (mListView.getFooterViewsCount() == 0) {
					mListView.addFooterView(mLoadMoreView);
				}
			}
			if (mTotalPageNum >= 1 && currentPage == mTotalPageNum) {
				isCanLoadMore = false;
				if (mListView.getFooterViewsCount() > 0) {
					mListView.removeFooterView(mLoadMoreView);
				}
			}

			mNoRecordView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			// The page's hotels are merged into mTotalHotelList before sorting, so every loaded
			// page is shown re-sorted as one list.
			performSort();
		}
	}

	private void cacheIcons(Bitmap mapIcon) {
		mMapIcons.add(mapIcon);
	}

	private void recycleOldIcons() {
		if (!mMapIcons.isEmpty()) {
			// Works on a copy so mMapIcons can be cleared at once while a background thread
			// recycles the bitmaps. Nothing may draw those bitmaps afterwards.
			final List<Bitmap> list = new ArrayList<Bitmap>();
			list.addAll(mMapIcons);

			new Thread() {
				@Override
				public void run() {
					for (Bitmap bitmap : list) {
						bitmap.recycle();
					}
				}
			}.start();
			mMapIcons.clear();
		}
	}

	public void fail(int code, String error, GetHotelListResponse context) {
		if (--mRequestCount == 0) {
			dismissLoadingDialog();
		}
		// The empty view replaces the list only when a fresh search fails. A failed later page
		// keeps the hotels already shown.
		if (currentPage == 0) {
			mNoRecordView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mTotalHotelList.clear();
		}
		// Shows the server's message when it has one, otherwise a generic search-failed message.
		if (org.apache.commons.lang3.StringUtils.isNotEmpty(error)) {
			Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), R.string.message_search_failed, Toast.LENGTH_SHORT).show();
		}
	}

	public void occurException(Exception e) {
		if (--mRequestCount == 0) {
			dismissLoadingDialog();
		}
		// Same handling as fail, but always with the generic message.
		if (currentPage == 0) {
			mNoRecordView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mTotalHotelList.clear();
		}
		Toast.makeText(getApplicationContext(), R.string.message_search_failed, Toast.LENGTH_SHORT).show();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sort_button:
			String[] sortTypes = getResources().getStringArray(R.array.hotel_sort_types);
			Intent sortIntent = new Intent(this, CommonBottomPopupWindow.class);
			sortIntent.putExtra("extra_sort_title", getString(R.string.hotel_sort_popup_window_title)); // 排序对话框标题
			sortIntent.putExtra("extra_sort_types", sortTypes); // 排序类型
			// Indexes the sort labels by mSortType's id, so hotel_sort_types must list its labels
			// in SortType id order.
			sortIntent.putExtra("extra_selected_sort_type", sortTypes[mSortType.getId()]); // 默认选中的文本
			startActivityForResult(sortIntent, REQUEST_SORT);
			break;
		case R.id.price_filter_button:
			Intent priceIntent = new Intent(this, BottomSeekBarActivity.class);
			priceIntent.putExtra("extra_sort_title", getResources().getString(R.string.hotel_price_filter)); // 排序对话框标题
			InternationalHotelPriceFilter priceFilter = mHotelFilter.getPriceFilterList();
			int priceStart = priceFilter.getMinPrice();
			int priceEnd = priceFilter.getMaxPrice();
			// Encodes the range for the seek bar: a minimum of 800 or more is sent as 805, and a
			// maximum of 10000 as 810. Both are above 800, so returning them unchanged counts as
			// unlimited in onActivityResult.
			priceStart = (priceStart < 800) ? priceStart : 805;
			priceIntent.putExtra("select_filter_range_start", priceStart);
			priceEnd = (priceEnd == 10000) ? 810 : priceEnd;
			priceIntent.putExtra("select_filter_range_end", priceEnd);
			startActivityForResult(priceIntent, FILTER_PRICE);
			break;
		case R.id.star_rate_filter_button:
			Intent starRateIntent = new Intent(this, HotelStarRatedPopupWindow.class);
			starRateIntent.putExtra("extra_sort_title", getResources().getString(R.string.hotel_star_rated_filter)); // 排序对话框标题
			// The current star rating is preselected only when a limited rating is in effect.
			if (!mStarRatedUnlimited) {
				starRateIntent.putExtra("select_filter_star_rated", mHotelFilter.getStarRatedFilter().getStarRated());
			}
			startActivityForResult(starRateIntent, FILTER_STAR_RATED);
			break;
		case R.id.hotel_list_search_bar:
			Intent intent = new Intent(this, InternationalHotelSearchOptionActivity.class);
			if (org.apache.commons.lang3.StringUtils.isNotEmpty(mSearchKeyword)) {
				intent.putExtra("extra_keyword", mSearchKeyword);
			}
			// Marks the list as the source, and the SEARCH_HOTEL result comes back to
			// onActivityResult.
			intent.putExtra("extra_hotel_search_src", "HotelListActivity");
			startActivityForResult(intent, SEARCH_HOTEL);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the same SmeCache values, under the same keys, that onCreate restores.
		outState.putSerializable("select_city", SmeCache.getSelectInternationalHotelCity());
		outState.putSerializable("check_in_date", SmeCache.getSelectCheckInDate());
		outState.putSerializable("check_out_date", SmeCache.getSelectCheckOutDate());
		outState.putParcelable("select_point", SmeCache.getSelectLocationPoint());
		outState.putSerializable("filter", SmeCache.getInternationalHotelFilter());
		super.onSaveInstanceState(outState);
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstItemIndex = firstVisibleItem;
		this.visibleItem = visibleItemCount;
		this.totalItem = totalItemCount;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when the list is idle and scrolled to the last row, which the
		// footer counts as, more pages exist, no dialog is loading and the footer is visible.
		if (isCanLoadMore && !mLoadingBuilder.isLoading() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstItemIndex + visibleItem == totalItem
				&& mLoadMoreView.getVisibility() == View.VISIBLE) {
			mReqMoreProgress.setVisibility(View.VISIBLE);
			((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
			// Continues along the path that loaded the current list, so a history search keeps its
			// brand filter.
			if (mIsSearchHitory) {
				requestGetHotelListForHistory(currentPage + 1, true);
			} else {
				requestGetHotelList(currentPage + 1, true);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			handleBack();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Both the back key and the action-bar home button finish the activity through here.
	 */
	private void handleBack() {

		finish();
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	/**
	 * Comparator for SortType.PRICE.
	 */
	private static class SortByPrice implements Comparator<HotelInfo> {
		public int compare(HotelInfo hotelInfo1, HotelInfo hotelInfo2) {
			// Ascending by lowest price.
			return Double.compare(hotelInfo1.getLowestPrice(), hotelInfo2.getLowestPrice());
		}
	}

	private static class SortByReview implements Comparator<HotelInfo> {
		public int compare(HotelInfo hotelInfo1, HotelInfo hotelInfo2) {
			// Descending order: for scores 45 and 38, 38 − 45 is negative, so the 45-point hotel
			// comes first.
			return hotelInfo2.getReviewIntScore() - hotelInfo1.getReviewIntScore();
		}
	}

	private static class SortByDistance implements Comparator<HotelInfo> {
		public int compare(HotelInfo hotelInfo1, HotelInfo hotelInfo2) {
			// Reads the target point from SmeCache on each comparison. With no point, all hotels
			// compare equal and the stable sort keeps server order.
			LatLonPoint point = SmeCache.getTargetLocationPoint();
			if (point == null) {
				return 0;
			}

			// Hotels with a usable location go before those without; two hotels without one
			// compare equal.
			if (!hotelInfo1.isAvailableLocationPoint() && !hotelInfo2.isAvailableLocationPoint()) {
				return 0;
			} else if (hotelInfo1.isAvailableLocationPoint() && !hotelInfo2.isAvailableLocationPoint()) {
				return -1;
			} else if (!hotelInfo1.isAvailableLocationPoint() && hotelInfo2.isAvailableLocationPoint()) {
				return 1;
			}

			// Ascending by distance to the target point.
			return Double.compare(LocateHelper.calculateDistance(hotelInfo1.getLatitude(), hotelInfo1.getLongitude(), point.getLatitude(), point.getLongitude()),
					LocateHelper.calculateDistance(hotelInfo2.getLatitude(), hotelInfo2.getLongitude(), point.getLatitude(), point.getLongitude()));
		}
	}

	/**
	 * Each sort type carries its index into hotel_sort_types, the sort code sent to the server and
	 * the comparator used by performSort.
	 */
	public enum SortType {
		PRICE(0, "RateAsc", new SortByPrice()), DISTANCE(1, "DistanceAsc", new SortByDistance()), REVIEW(2, "ReviewDesc", new SortByReview());

		private int mId;
		private String mCode;
		private Comparator<HotelInfo> mComparator;

		private SortType(int id, String code, Comparator<HotelInfo> comparator) {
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
		 * Any id other than 0 or 1 falls through to REVIEW.
		 */
		static SortType of(int id) {
			if (id == 0) {
				return PRICE;
			} else if (id == 1) {
				return DISTANCE;
			} else {
				return REVIEW;
			}
		}
	}

	/**
	 * Single display mode; performSort shows its dialog only in this mode.
	 */
	private enum DisplayMode {
		LIST_VIEW
	}

	/**
	 * Pairs a hotel cluster with its map marker and a selection flag.
	 */
	private static class HotelMarker {
		private HotelCluster hotelCluster;

		private Marker marker;

		private boolean isSelect;

		private HotelMarker(HotelCluster hotelCluster, Marker marker) {
			this.hotelCluster = hotelCluster;
			this.marker = marker;
		}
	}

}
