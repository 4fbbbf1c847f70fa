/*
 * Shows a page-by-page list of flight orders inside an OrderListActivity tab. Loading is lazy: the
 * first request fires only once the view exists and the tab is visible. Pull-to-refresh, the
 * load-more footer and scrolling to the end all lead into getFlightOrderList, which works out the
 * next page from the number of cached orders and calls FlightController. The shared listener
 * appends the results to requestedOrders, works out the current page, and adds or removes the
 * footer. Every callback path clears mIsLoading, so only one request runs at a time; the inner
 * adapter renders each order as one row.
 */
package com.jalvetix.smeclient.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.FlightOrderSegments;
import com.jalvetix.flight.sme.domain.FlightListOrder;
import com.jalvetix.flight.sme.response.GetFlightListOrderResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 机票订单
 */
public class FlightOrderFragment extends Fragment implements PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnLoadListener {
	// the fragment initialization parameters
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	public static final String DISCR_SME_FLIGHT_ORDER = "SME_FLIGHT_ORDER";

	private String mParam1;
	private String mParam2;

	/**
	 * Set in onAttach; the host must be an OrderListActivity or the cast throws. It is used for
	 * the loading dialog and for toasts.
	 */
	private OrderListActivity mBaseActivity;
	private PullToRefreshListView mOrderListView;
	private FlightOrderListAdapter mOrderListAdapter;
	private TextView mEmptyText;

	private View mLoadMoreView;
	/**
	 * True from sending a request until its callback runs, or until the loading dialog is
	 * cancelled; getFlightOrderList returns early while it is set.
	 */
	private boolean mIsLoading;
	private ProgressBar mReqMoreProgress;

	/**
	 * 请求了第几页的数据
	 */
	private int mCurrentPageNo = 1;
	/**
	 * -1 means the total page count is not yet known for the current first-page load.
	 */
	private int mPageCount = -1;
	/**
	 * Page number of the request in flight; when it is 1, the success handler replaces
	 * requestedOrders rather than appending to it.
	 */
	private int mRequestedPageNo = 1;

	/**
	 * All orders received so far, in page order; its size decides the next page number.
	 */
	private List<FlightListOrder> requestedOrders = new ArrayList<>();
	View rootView;

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param param1 Parameter 1.
	 * @param param2 Parameter 2.
	 * @return A new instance of fragment FlightOrderFragment.
	 */
	public static FlightOrderFragment newInstance(String param1, String param2) {
		FlightOrderFragment fragment = new FlightOrderFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public FlightOrderFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mBaseActivity = (OrderListActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		if (rootView == null) {
			// The root view is kept across onDestroyView, so the list and its loaded rows survive
			// tab switches and are returned here again.
			rootView = inflater.inflate(R.layout.flight_order_fragment, container, false);
		}
		if (mLoadMoreView == null) {
			// The footer is inflated once and is attached to the list only when more than one page
			// exists.
			mLoadMoreView = inflater.inflate(R.layout.load_more_list_footer_view, null);
		}
		mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
		mLoadMoreView.setOnClickListener(mLoadMoreOnClickListener);
		initView(rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Marks the view as ready; together with mIsVisible from setUserVisibleHint, whichever
		// arrives second triggers the first load.
		mIsPrepare = true;
		lazyLoad();
	}

	boolean mIsPrepare = false;
	boolean mIsVisible = false;
	boolean mIsFirstLoad = true;

	private void lazyLoad() {
		// Both flags are needed because setUserVisibleHint may be called before the view exists,
		// while mReqMoreProgress and the list are still null.
		if (mIsPrepare && mIsVisible) {
			if (mIsFirstLoad) {
				mReqMoreProgress.setVisibility(View.VISIBLE);
				((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
				getFlightOrderList(true);
				// Reset only in onDestroyView, so later loads come from refresh or load-more.
				mIsFirstLoad = false;
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			mIsVisible = true;
			lazyLoad();
		} else {
			mIsVisible = false;
		}

		super.setUserVisibleHint(isVisibleToUser);
	}

	private void initView(View rootView) {
		mOrderListAdapter = new FlightOrderListAdapter(mBaseActivity);
		mEmptyText = (TextView) rootView.findViewById(R.id.empty_text);
		mOrderListView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
		mOrderListView.setonRefreshListener(this);
		mOrderListView.setonLoadListener(this);
		mOrderListView.setAdapter(mOrderListAdapter);
		mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts one because the list's first row is not an adapter item, so list row 1
				// is order 0.
				FlightListOrder order = (FlightListOrder) mOrderListAdapter.getItem(position - 1);
				Intent intent = new Intent(FlightOrderFragment.this.getActivity(), FlightOrderDetailActivity.class);
				intent.putExtra(BaseOrderListActivity.EXTRA_ORDER_ID, order.getId());
				startActivity(intent);
			}
		});
	}

	/**
	 * 获取订单数据
	 */
	public void getFlightOrderList(boolean isRef) {
		// Drops the call while a request is running or when the fragment is detached, since the
		// callbacks need the host activity.
		if (mIsLoading) return;
		if (!isAdded()) return;

		// A refresh empties the cache and the adapter, so the page worked out below is 1.
		if (isRef) {
			if (requestedOrders.size() > 0) {
				requestedOrders.clear();
				if (null != mOrderListAdapter) {
					mOrderListAdapter.setData(new ArrayList<FlightListOrder>());
				}
			}
		}
		// Twenty orders per page: 0 cached gives page 1, and 40 cached gives page 3.
		int pageNo = requestedOrders.size() / 20 + 1;
		mRequestedPageNo = pageNo;
		// First page: forget the page count so the response sets it, and show a cancellable
		// loading dialog.
		if (pageNo == 1) {
			mPageCount = -1;
			mBaseActivity.showLoadingDialog(dialogCancelListener);
			if (requestedOrders.size() > 0) requestedOrders.clear();
		}
		// The arguments are the page number as text, the logged-in user's id, and Y or N from
		// SmeCache.isBusiness().
		FlightController.call(false, ClientService.SmeService.GET_FLIGHT_ORDER_LIST, mListener, new Object[]{String.valueOf(pageNo), SmeCache.getLoginUser().id, SmeCache.isBusiness() ? "Y" : "N"});
		mIsLoading = true;
	}

	private ControllerListener<GetFlightListOrderResponse> mListener = new ControllerListener<GetFlightListOrderResponse>() {

		@Override
		public void succeed(GetFlightListOrderResponse response) {
			// Detached fragment: only release the loading flag, since the views and the host may
			// be gone.
			if (!isAdded()) {
				mIsLoading = false;
				return;
			}
			mOrderListView.onRefreshComplete();
			mBaseActivity.dismissLoadingDialog();

			List<FlightListOrder> orders = response.getData().getResult().getPageContent();
			// The empty text replaces the list whenever a page comes back null or empty.
			if (orders == null || orders.isEmpty()) {
				mEmptyText.setVisibility(View.VISIBLE);
				mOrderListView.setVisibility(View.GONE);
				mEmptyText.setText(R.string.flight_no_orders);
				if (mOrderListAdapter.getCount() > 0) {
					mOrderListAdapter.setData(new ArrayList<FlightListOrder>());
					mOrderListAdapter.notifyDataSetChanged();
				}
				mIsLoading = false;
				return;
			}

			mEmptyText.setVisibility(View.GONE);
			mOrderListView.setVisibility(View.VISIBLE);
			// A first-page result replaces the cache; any other page is appended.
			if (mRequestedPageNo == 1) requestedOrders.clear();
			requestedOrders.addAll(orders);
			mOrderListAdapter.setData(requestedOrders);
			mOrderListAdapter.notifyDataSetChanged();

			// Taken from the first successful response after each first-page request, which sets
			// it back to -1.
			if (mPageCount == -1) {
				mPageCount = response.getData().getResult().getTotalPageNum();
			}

			// A negative total from the server stops here with an error toast, before any footer
			// change.
			if (mPageCount < 0) {
				Toast.makeText(mBaseActivity.getApplicationContext(), R.string.list_data_page_error, Toast.LENGTH_SHORT).show();
				mIsLoading = false;
				return;
			}

			// Pages held, rounding up: 40 orders give 2, and 45 give 3.
			mCurrentPageNo = requestedOrders.size() % 20 == 0 ? requestedOrders.size() / 20 : requestedOrders.size() / 20 + 1;
			// After a fresh first page of a multi-page list, jump back to the top.
			if (mPageCount > 1 && mCurrentPageNo == 1) {
				mOrderListView.smoothScrollToPosition(0);
			}

			// The footer appears once more than one page exists and is removed once the last page
			// is loaded. For example, with 3 pages it is added at page 1 and removed at page 3.
			if (mPageCount > 1 && mCurrentPageNo == 1 && mOrderListView.getFooterViewsCount() == 0) {
				mOrderListView.addFooterView(mLoadMoreView);
			}

			if (mPageCount > 1 && mCurrentPageNo == mPageCount && mOrderListView.getFooterViewsCount() > 0) {
				mOrderListView.removeFooterView(mLoadMoreView);
			}

			mIsLoading = false;
		}

		@Override
		public void fail(int code, String message, GetFlightListOrderResponse response) {
			if (isAdded()) {
				mOrderListView.onRefreshComplete();
				mBaseActivity.dismissLoadingDialog();
				// Without a footer the error goes to a toast; with one, the footer shows a failure
				// text and tapping it retries.
				if (mOrderListView.getFooterViewsCount() == 0) {
					Toast.makeText(mBaseActivity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				} else {
					mReqMoreProgress.setVisibility(View.GONE);
					((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_request_fail);
				}
			}
			mIsLoading = false;
		}

		@Override
		public void occurException(Exception e) {
			if (isAdded()) {
				mOrderListView.onRefreshComplete();
				mBaseActivity.dismissLoadingDialog();
				if (mOrderListView.getFooterViewsCount() == 0) {
					Toast.makeText(mBaseActivity.getApplicationContext(), R.string.message_search_failed, Toast.LENGTH_SHORT).show();
				} else {
					mReqMoreProgress.setVisibility(View.GONE);
					((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_request_fail);
				}
			}
			mIsLoading = false;
		}
	};


	DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancelling the dialog releases the guard so that a new request can be sent.
			mIsLoading = false;
		}
	};

	private View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			mReqMoreProgress.setVisibility(View.VISIBLE);
			((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
			getFlightOrderList(false);
		}

	};

	@Override
	public void onRefresh() {
		getFlightOrderList(true);
	}

	@Override
	public void onLoad() {
		// Scrolling to the end loads more only when the footer is attached, which means more pages
		// remain.
		if (!mIsLoading && mOrderListView.getFooterViewsCount() > 0) {
			mReqMoreProgress.setVisibility(View.VISIBLE);
			((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
			getFlightOrderList(false);
		}
	}

	private class FlightOrderListAdapter extends BaseListAdapter<FlightListOrder> {
		private Context mContext;

		FlightOrderListAdapter(Context context) {
			super(context);
			mContext = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rootView = convertView;
			holder holder;
			// Rows are recycled, and the holder is stored as the view tag so findViewById runs
			// once per inflated row.
			if (rootView == null) {
				rootView = LayoutInflater.from(mContext).inflate(R.layout.mine_flight_order_list_item, null);
			}
			holder = (holder) rootView.getTag();
			if (holder == null) {
				holder = new holder();
				holder.mTitleTxv = (TextView) rootView.findViewById(R.id.flight_order_title_txv);
				holder.mSegmentTxv = (TextView) rootView.findViewById(R.id.flight_order_segments_txv);
				holder.mPriceTxv = (TextView) rootView.findViewById(R.id.flight_order_price_txv);
				holder.mStatusTxv = (TextView) rootView.findViewById(R.id.flight_order_status_txv);
				holder.mTimeTxv = (TextView) rootView.findViewById(R.id.flight_order_time_txv);
				holder.mPlaneTxv = (TextView) rootView.findViewById(R.id.flight_order_plane_txv);
				holder.mDetailLayout = (LinearLayout) rootView.findViewById(R.id.flight_order_describe_layout);

				rootView.setTag(holder);
			}

			FlightListOrder order = getItem(position);

			holder.mTitleTxv.setText(order.getDepCityName() + " → " + order.getArrCityName());
			holder.mPriceTxv.setText("¥ " + order.getTotalPayPrice());
			holder.mStatusTxv.setText(order.getStatusName());

			// Multi-leg display needs a non-zero i18n flag and a first segment whose child list is
			// present with a size other than one; the label shows the leg count, such as (2航程).
			if (order.getIs_i18n_ticket() != 0 && (order.getSegments() != null &&
					order.getSegments().get(0).getChildSegments() != null &&
							(order.getSegments().get(0).getChildSegments() == null || order.getSegments().get(0).getChildSegments().size() != 1))) {
				holder.mSegmentTxv.setVisibility(View.VISIBLE);
				holder.mSegmentTxv.setText("（" + order.getSegments().get(0).getChildSegments().size() + "航程）");
			} else {
				holder.mSegmentTxv.setVisibility(View.GONE);
			}

			if (order.getIs_i18n_ticket() != 0 && (order.getSegments() != null
			&& order.getSegments().get(0).getChildSegments() != null && (order.getSegments().get(0).getChildSegments() == null
			|| order.getSegments().get(0).getChildSegments().size() != 1))) {

				// Because rows are recycled, old leg views are removed first, then one line per
				// child segment is added, numbered from 1.
				holder.mDetailLayout.removeAllViews();
				for (int i = 0; i < order.getSegments().get(0).getChildSegments().size(); i++) {
					View detailView = FlightOrderFragment.this.getLayoutInflater().inflate(R.layout.flight_order_inter_detail, null);
					TextView numTxv = (TextView) detailView.findViewById(R.id.flight_order_inter_num);
					TextView detailTxv = (TextView) detailView.findViewById(R.id.flight_order_inter_detail);
					numTxv.setText(i + 1 + "");
					FlightOrderSegments segments = order.getSegments().get(0).getChildSegments().get(i);
					// Departure shows as month-day, weekday and time in the Chinese locale,
					// arrival as time only, joined by 至.
					String segDate = DateFormatUtils.format(segments.getDepDateTime(), "MM-dd E HH:mm", Locale.CHINA);
					String segTime = DateFormatUtils.format(segments.getArrDateTime(), "HH:mm", Locale.CHINA);
					detailTxv.setText(segDate + "至" + segTime + " " + segments.getFlightCode());
					holder.mDetailLayout.addView(detailView);
				}

				holder.mDetailLayout.setVisibility(View.VISIBLE);
				holder.mTimeTxv.setText(null);
				holder.mPlaneTxv.setText(null);
				holder.mTimeTxv.setVisibility(View.GONE);
				holder.mPlaneTxv.setVisibility(View.GONE);
			} else if (order.getSegments() == null) {
				holder.mTimeTxv.setText(null);
				holder.mPlaneTxv.setText(null);
				holder.mTimeTxv.setVisibility(View.GONE);
				holder.mPlaneTxv.setVisibility(View.GONE);
				holder.mDetailLayout.removeAllViews();
				holder.mDetailLayout.setVisibility(View.GONE);
			} else {
				// Single-leg order: the time line and the airline plus flight code come from the
				// first segment.
				FlightOrderSegments segments = order.getSegments().get(0);
				String segDate = DateFormatUtils.format(segments.getDepDateTime(), "MM-dd E HH:mm", Locale.CHINA);
				String segTime = DateFormatUtils.format(segments.getArrDateTime(), "HH:mm", Locale.CHINA);
				String segPlane = segments.getAirlineCompanyName() + segments.getFlightCode();
				holder.mTimeTxv.setText(segDate + "至" + segTime);
				holder.mPlaneTxv.setText(segPlane);
				holder.mTimeTxv.setVisibility(View.VISIBLE);
				holder.mPlaneTxv.setVisibility(View.VISIBLE);
				holder.mDetailLayout.removeAllViews();
				holder.mDetailLayout.setVisibility(View.GONE);
			}

			return rootView;
		}

		class holder {
			private TextView mTitleTxv;
			private TextView mSegmentTxv;
			private TextView mPriceTxv;
			private TextView mStatusTxv;
			private TextView mTimeTxv;
			private TextView mPlaneTxv;
			private LinearLayout mDetailLayout;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Reset so that the next created view loads again once it is prepared and visible.
		mIsFirstLoad = true;
		mIsPrepare = false;
		mIsVisible = false;
		if (rootView != null) {
			// Detach the kept root view so the next onCreateView can return it into a new
			// container.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			parent.removeView(rootView);
		}
	}
}
