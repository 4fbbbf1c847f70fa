/*
 * Lets the user pick a business-trip application fetched from the server and hands it back through
 * the hosting BusinessTripOrderImporter's result. Every fetch goes through getApplyData, which
 * mIsLoading gates so only one request is pending; it runs on view creation, resume,
 * pull-to-refresh, load-more, footer taps and after a new application is added. mCurrentPage
 * decides whether a response replaces the adapter rows (page 1) or appends to them, and mPageCount
 * is derived once from the server's total count. The host must be a BusinessTripOrderImporter,
 * since onAttach casts to it and dialogs, toasts and the result all go through it.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvetix.apply.ApplyListResponse.BusinessTripOrder;
import com.jalvetix.apply.ChooseApplyParam;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService.SmeService;
import com.jalvetix.reimburse.response.ReimburseTripApplyRpResponse;
import com.jalvetix.smeclient.apply.AddApplyActivity;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.common.PullToRefreshListView.OnLoadListener;
import com.jalvetix.smeclient.common.PullToRefreshListView.OnRefreshListener;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

public class ApprovalApplyListFragment extends Fragment implements OnRefreshListener, OnLoadListener {
	private static final int REQUEST_ADD_APPLY = 0x1001;
	/**
	 * Host activity set in onAttach; used for the loading dialog, toasts, the toolbar menu and
	 * returning the chosen order.
	 */
	private BusinessTripOrderImporter mBaseActivity;
	private TextView mEmptyTxv;
	private PullToRefreshListView mApplyOrderLv;
	private MyApplyListAdapter mOrderListAdapter;
	/**
	 * True from the start of a request until one of its callbacks runs while the fragment is
	 * attached; getApplyData, the footer tap and onLoad all return early while it is set.
	 */
	private boolean mIsLoading;
	/**
	 * One-based page; 1 means the next successful response replaces the list instead of appending.
	 */
	private int mCurrentPage = 1;
	/**
	 * -1 means not computed yet; handleAddApply resets it so the next response recomputes it.
	 */
	private int mPageCount = -1;
	private View mLoadMoreView;
	private ProgressBar mReqMoreProgress;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the fragment is attached to any other activity type.
		mBaseActivity = (BusinessTripOrderImporter) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.approval_apply_list_activity, null);
		mLoadMoreView = inflater.inflate(R.layout.load_more_list_footer_view, null);
		mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
		// Tapping the footer advances the page, shows the progress state and requests the next
		// page.
		mLoadMoreView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores the tap while a request is pending, so the next page is requested only
				// once.
				if (mIsLoading) {
					return;
				}
				mReqMoreProgress.setVisibility(View.VISIBLE);
				TextView text = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
				text.setText(R.string.foot_view_loading_text);
				mCurrentPage++;
				getApplyData();
			}
		});
		// Must run before getApplyData, because the callbacks use the list view, empty text and
		// adapter it sets up.
		initView(rootView);
		getApplyData();

		return rootView;
	}

	private void initView(View view) {
		mOrderListAdapter = new MyApplyListAdapter();
		mEmptyTxv = (TextView) view.findViewById(R.id.empty_text);
		mApplyOrderLv = (PullToRefreshListView) view.findViewById(R.id.approval_apply_list);
		mApplyOrderLv.setonRefreshListener(this);
		mApplyOrderLv.setonLoadListener(this);
		mApplyOrderLv.setAdapter(mOrderListAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Because onCreateView already started a request, the first resume usually finds
		// mIsLoading set and returns without a second fetch.
		getApplyData();
	}

	private void getApplyData() {
		if (mIsLoading) {
			return;
		}
		// Skipped when detached, since getActivity() and the host dialogs are needed below.
		if (isAdded()) {
			mIsLoading = true;
			mBaseActivity.showLoadingDialog();
			// The request parameter is reread from the host intent on each fetch and passed as the
			// single call argument.
			ChooseApplyParam param = (ChooseApplyParam) getActivity().getIntent().getSerializableExtra(BusinessTripOrderImporter.EXTRA_PARAM);
			FlightController.call(false, SmeService.GET_TRIP_APPLY_RP_REIMBURSE, new ControllerListener<ReimburseTripApplyRpResponse>() {

				@Override
				public void succeed(ReimburseTripApplyRpResponse response) {
					// UI work runs only while attached; a response arriving after detach changes
					// nothing.
					if (isAdded()) {
						mIsLoading = false;
						mBaseActivity.dismissLoadingDialog();
						mApplyOrderLv.onRefreshComplete();
						List<BusinessTripOrder> listOrder = response.getData().getData();
						if (listOrder != null && !listOrder.isEmpty()) {
							mEmptyTxv.setVisibility(View.GONE);
							mApplyOrderLv.setVisibility(View.VISIBLE);
							// Page 1 replaces the adapter's list, later pages append to it.
							if (mCurrentPage == 1) {
								mOrderListAdapter.setData(listOrder);
							} else {
								mOrderListAdapter.addData(listOrder);
							}
							// Computed only while still -1, so only the first successful response
							// sets it. Rounded up, e.g. a count of 45 gives 3.
							if (mPageCount == -1) {
								int count = response.getData().getCount();
								mPageCount = (count + 19) / 20;
							}
							if (mPageCount < 0) {
								mBaseActivity.showToast(R.string.list_data_page_error);
								return;
							}
							// On the first page of a multi-page result the list scrolls back to
							// the top, e.g. after a pull-to-refresh.
							if (mPageCount > 1 && mCurrentPage == 1) {
								mApplyOrderLv.smoothScrollToPosition(0);
							}
							if (mPageCount > 1 && mCurrentPage == 1) {
								mApplyOrderLv.getFooterViewsCount();
							}
							if (mPageCount > 1 && mCurrentPage == mPageCount) {
								mApplyOrderLv.getFooterViewsCount();
							}
						} else {
							// Any empty or null list, including one for a later page, shows the
							// empty text, hides the list and clears rows already shown.
							mEmptyTxv.setVisibility(View.VISIBLE);
							mApplyOrderLv.setVisibility(View.GONE);
							if (mOrderListAdapter.getCount() > 0) {
								mOrderListAdapter.setData(new ArrayList());
							}
						}
					}
				}

				@Override
				public void fail(int code, String message, ReimburseTripApplyRpResponse response) {
					if (isAdded()) {
						mIsLoading = false;
						mBaseActivity.dismissLoadingDialog();
						mApplyOrderLv.onRefreshComplete();
						// The error toast appears only when the list has no footer views.
						if (mApplyOrderLv.getFooterViewsCount() == 0) {
							mBaseActivity.showToast(message);
						}
					}
				}

				@Override
				public void occurException(Exception exception) {
					if (isAdded()) {
						mIsLoading = false;
						mBaseActivity.dismissLoadingDialog();
						mApplyOrderLv.onRefreshComplete();
						if (mApplyOrderLv.getFooterViewsCount() == 0) {
							mBaseActivity.showToast(R.string.message_search_failed);
						}
					}
				}
			}, new Object[] { param });
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The add button appears only when a company is cached and its config allows adding trip
		// applications; the host layout must contain toolbar_menu.
		if (SmeCache.getCompany() != null && SmeCache.getCompany().getCompanyConfig().isAddTripApply()) {
			final TextView menu = (TextView) mBaseActivity.findViewById(R.id.toolbar_menu);
			menu.setText("新增");
			menu.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent addApplyIntent = new Intent(mBaseActivity, AddApplyActivity.class);
					addApplyIntent.putExtra("PARAM_BACK_DIRECTLY", true);
					// The outcome returns to onActivityResult under REQUEST_ADD_APPLY.
					startActivityForResult(addApplyIntent, REQUEST_ADD_APPLY);
				}
			});
		}
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes the response replace the list; mPageCount keeps its earlier
		// value.
		mCurrentPage = 1;
		getApplyData();
	}

	@Override
	public void onLoad() {
		// Runs only when no request is pending and the list has footer views, and fetches with the
		// current mCurrentPage value.
		if (!mIsLoading && mApplyOrderLv.getFooterViewsCount() > 0) {
			mReqMoreProgress.setVisibility(View.VISIBLE);
			TextView text = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
			text.setText(R.string.foot_view_loading_text);
			getApplyData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ADD_APPLY) {
			handleAddApply(resultCode);
		}
	}

	private void handleAddApply(int resultCode) {
		// A cancelled add changes nothing; any other result resets paging so the list reloads from
		// page 1 and the page count is recomputed.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		mCurrentPage = 1;
		mPageCount = -1;
		getApplyData();
	}

	private class MyApplyListAdapter extends BaseAdapter {

		private List<BusinessTripOrder> tripOrders = new ArrayList<BusinessTripOrder>();

		public void setData(List<BusinessTripOrder> list) {
			// Keeps the passed list itself, so later addData calls append into the list taken from
			// the first-page response.
			tripOrders = list;
			notifyDataSetChanged();
		}

		public void addData(List<BusinessTripOrder> list) {
			tripOrders.addAll(list);
			notifyDataSetChanged();
		}

		public void clearData() {
			tripOrders.clear();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return tripOrders.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public BusinessTripOrder getItem(int position) {
			return tripOrders.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			convertView = getLayoutInflater().inflate(R.layout.approval_apply_list_item, null);
			LinearLayout root = (LinearLayout) convertView.findViewById(R.id.root);
			TextView applyName = (TextView) convertView.findViewById(R.id.apply_name);
			TextView status = (TextView) convertView.findViewById(R.id.stauts);
			TextView travellerName = (TextView) convertView.findViewById(R.id.traveller_name);
			TextView travellerNightsTxv = (TextView) convertView.findViewById(R.id.room_night);
			TextView applyFrom = (TextView) convertView.findViewById(R.id.apply_from);
			TextView estimateCost = (TextView) convertView.findViewById(R.id.estimate_cost);
			TextView applyTravelTypeTxv = (TextView) convertView.findViewById(R.id.apply_travel_type);
			TextView applyStartDateTxv = (TextView) convertView.findViewById(R.id.apply_start_date);
			TextView applyNumTxv = (TextView) convertView.findViewById(R.id.apply_num);
			TextView applyDepNameTxv = (TextView) convertView.findViewById(R.id.dep_name);
			final BusinessTripOrder order = tripOrders.get(position);
			View parentView = (View) status.getParent();
			// The status row and, below, the department row are hidden for every item.
			parentView.setVisibility(View.GONE);
			travellerName.setText("出行人: " + order.getTravellerName());
			travellerNightsTxv.setText("总天数: " + order.getTripDayNumber() + "天");
			applyFrom.setText("行程: " + order.getFromCity());
			estimateCost.setText("预估费用: " + order.getEstimatePrice() + "元");

			applyTravelTypeTxv.setText("交通工具: " + order.getTool());
			applyStartDateTxv.setText("出行时间: " + order.getStartDate());
			applyNumTxv.setText("审批单号: " + order.getOaWipeCode());
			View depNameParentView = (View) applyDepNameTxv.getParent();
			depNameParentView.setVisibility(View.GONE);

			// Tapping a row stores the order in the host's own intent under EXTRA_ORDER, returns
			// it with RESULT_OK and closes the picker.
			root.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = mBaseActivity.getIntent();
					intent.putExtra(BusinessTripOrderImporter.EXTRA_ORDER, order);
					mBaseActivity.setResult(Activity.RESULT_OK, intent);
					mBaseActivity.finish();
				}
			});

			return convertView;
		}
	}
}
