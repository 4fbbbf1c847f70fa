/*
 * Shows the signed-in user's train orders as a paged list inside OrderListActivity, fetching 20
 * orders per page through TrainController and taking results in succeed, fail and occurException.
 * requestedOrders gathers every loaded order, and its size decides which page is asked for next.
 * mIsLoading keeps at most one request in flight, and mCancelledRequests lets responses to
 * requests cancelled through the loading dialog be thrown away. Later pages come through a footer
 * view, by pull-up loading or by tapping it, and the footer is shown only while more pages remain.
 * Loading starts from onCreateView and from lazyLoad, and tapping a row opens
 * TrainOrderDetailActivity with that order's id.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.TrainClientService;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.control.TrainController;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.train.domain.TrainOrder;
import com.jalvetix.train.param.QueryOrderParam;
import com.jalvetix.train.response.GetTrainOrderListResponse;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

public class TrainOrderFragment extends Fragment implements ControllerListener<GetTrainOrderListResponse>,
        PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnLoadListener {


    /**
     * Keys under which newInstance stores its two strings in the arguments bundle; onCreate reads
     * them back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private OrderListActivity mBaseActivity;
    private PullToRefreshListView mOrderListView;
    private TextView mEmptyText;

    private TrainOrderListAdapter mOrderListAdapter;

    /**
     * Number of pages the loaded orders fill, recomputed after each non-empty response and
     * compared with mPageCount to decide when the footer goes away.
     */
    private int mCurrentPageNo = 1;
    /**
     * Total pages reported by the server; -1 means not yet known, and it is set back to -1
     * whenever a first-page request starts.
     */
    private int mPageCount = -1;
    /**
     * True from sending a request until its response arrives or the dialog is cancelled; while
     * true, requestGetHotelOrderList returns at once.
     */
    private boolean mIsLoading;
    /**
     * Number of responses still to be dropped; dialogCancelListener raises it and
     * isCancelledResponse lowers it.
     */
    private int mCancelledRequests;
    private View mLoadMoreView;
    private ProgressBar mReqMoreProgress;
    /**
     * Every order loaded so far, in page order; the adapter is handed this same list, and its size
     * drives the page numbers.
     */
    private List<TrainOrder> requestedOrders = new ArrayList<>();

    /**
     * Lazy-load flags: the view has been created, the page is visible to the user, and lazyLoad
     * has not yet run since the view was last created.
     */
    boolean mIsPrepare = false;
    boolean mIsVisible = false;
    boolean mIsFirstLoad = true;

    /**
     * After a failed page the footer stays, and tapping it asks for the same page again, because
     * requestedOrders has not grown.
     */
    private View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mReqMoreProgress.setVisibility(View.VISIBLE);
            ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                    .setText(R.string.foot_view_loading_text);
            TrainOrderFragment.this.requestGetHotelOrderList(false);
        }
    };
    private View rootView;
    DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancelling the loading dialog allows a new request at once. The old response is
            // counted so that it is dropped when it arrives.
            if (mIsLoading) {
                mCancelledRequests++;
                // The dropped response returns early, so the pull-to-refresh indicator has to be
                // ended here.
                mOrderListView.onRefreshComplete();
            }
            mIsLoading = false;
        }
    };

    public TrainOrderFragment() {

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TrainOrderFragment.
     */
    public static TrainOrderFragment newInstance(String param1, String param2) {
        TrainOrderFragment fragment = new TrainOrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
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
        Logger.e("onAttach() -- start");
        super.onAttach(activity);
        // The host must be an OrderListActivity or this cast throws; the loading-dialog calls
        // depend on it.
        mBaseActivity = (OrderListActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView outlives onDestroyView, so the layout is inflated only on the first call and
        // returned again later.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.train_order_fragment, null);
        }

        // The footer is inflated once and kept together with the reused root view.
        if (mLoadMoreView == null) {
            mLoadMoreView = inflater.inflate(R.layout.load_more_list_footer_view, null);
            mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
            mLoadMoreView.setOnClickListener(mLoadMoreOnClickListener);
        }
        // initView runs on every call, building a new, empty adapter and binding the listeners
        // again on the reused list view.
        initView(rootView);
        // If a load is already in flight, mIsLoading makes this call do nothing.
        requestGetHotelOrderList(true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView, so the footer views that lazyLoad touches already exist.
        mIsPrepare = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists; lazyLoad then waits until onViewCreated sets
        // mIsPrepare.
        if (isVisibleToUser) {
            mIsVisible = true;
            lazyLoad();
        } else {
            mIsVisible = false;
        }
    }


    /**
     * 参照ViewPager 懒加载技术
     */
    private void lazyLoad() {
        // Clearing mIsFirstLoad limits this to one run per view creation; onDestroyView sets it
        // back.
        if (mIsPrepare && mIsVisible && mIsFirstLoad) {
            mReqMoreProgress.setVisibility(View.VISIBLE);
            ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                    .setText(R.string.foot_view_loading_text);
            TrainOrderFragment.this.requestGetHotelOrderList(true);
            mIsFirstLoad = false;
        }
    }

    private void initView(View view) {
        mOrderListAdapter = new TrainOrderListAdapter(mBaseActivity);
        mEmptyText = (TextView) view.findViewById(R.id.empty_text);
        mOrderListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        mOrderListView.setonRefreshListener(this);
        mOrderListView.setonLoadListener(this);
        mOrderListView.setAdapter(mOrderListAdapter);
        mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter indexes run one behind list positions here, so the position is lowered
                // by one before the lookup.
                TrainOrder order = (TrainOrder) mOrderListAdapter.getItem(position - 1);
                Intent intent = new Intent(getActivity(), TrainOrderDetailActivity.class);
                intent.putExtra("EXTRA_ORDER_ID", order.getId());
                startActivity(intent);
            }
        });
    }

    public void requestGetHotelOrderList(boolean isRefresh) {
        if (mIsLoading) return;
        // Nothing is sent while the fragment is detached, because the activity and its resources
        // are needed.
        if (isAdded()) {
            // A refresh throws away the loaded orders and empties the adapter, which makes
            // pageIndex come out as 1.
            if (isRefresh && requestedOrders.size() > 0) {
                requestedOrders.clear();
                if (mOrderListAdapter != null) mOrderListAdapter.setData(new ArrayList<TrainOrder>());
            }
            // Next page from the loaded count at 20 per page: 0 orders give page 1, 35 give page
            // 2, 40 give page 3.
            int pageIndex = requestedOrders.size() / 20 + 1;
            // A first-page request shows the cancellable loading dialog and forgets the page
            // count, so the next success reads it again.
            if (pageIndex == 1) {
                mBaseActivity.showLoadingDialog(dialogCancelListener);
                if (requestedOrders.size() > 0) requestedOrders.clear();
                mPageCount = -1;
            }

            QueryOrderParam param = new QueryOrderParam();
            param.setDiscr("SME_TRAIN_ORDER");
            param.setPageSize(20);
            param.setPageIndex(pageIndex);
            param.setOrdererId(SmeCache.getLoginUser() != null ? SmeCache.getLoginUser().id : "");
            param.setForBusiness(SmeCache.isBusiness() ? "Y" : "N");

            // Sends the page index as a string and the user id, or an empty string when nobody is
            // logged in; the answer comes back through this listener's callbacks.
            TrainController.call(false, TrainClientService.TrainServiceType.GET_ORDER_LIST, this,
                    new Object[]{String.valueOf(pageIndex),
                            SmeCache.getLoginUser() != null ? SmeCache.getLoginUser().id : ""});
            // Set after the call, so any further request is ignored until a callback or a cancel
            // clears it.
            mIsLoading = true;
        }
    }

    /**
     * Uses up one pending cancellation: with a count of 2, the next two responses return true and
     * are dropped, and the third returns false.
     */
    private boolean isCancelledResponse() {
        if (mCancelledRequests == 0) return false;
        mCancelledRequests--;
        return true;
    }

    @Override
    public void succeed(GetTrainOrderListResponse response) {
        // A dropped response leaves the list and mIsLoading untouched.
        if (isCancelledResponse()) return;

        if (isAdded()) {
            mOrderListView.onRefreshComplete();
            mBaseActivity.dismissLoadingDialog();
            List<TrainOrder> orders = response.getData().getResult().getPageContent();
            // An empty first page hides the list, shows the empty text and clears the adapter.
            // An empty load-more page ends paging.
            if (orders == null || orders.isEmpty()) {
                if (requestedOrders.isEmpty()) {
                    mEmptyText.setVisibility(View.VISIBLE);
                    mOrderListView.setVisibility(View.GONE);
                    mEmptyText.setText(R.string.train_no_orders);
                    if (mOrderListAdapter.getCount() > 0) {
                        mOrderListAdapter.setData(new ArrayList<TrainOrder>());
                        mOrderListAdapter.notifyDataSetChanged();
                    }
                } else if (mOrderListView.getFooterViewsCount() > 0) {
                    mOrderListView.removeFooterView(mLoadMoreView);
                }
                mIsLoading = false;
                return;
            } else {
                mEmptyText.setVisibility(View.GONE);
                mOrderListView.setVisibility(View.VISIBLE);
            }

            // The new page is appended and the whole list is handed to the adapter.
            requestedOrders.addAll(orders);
            mOrderListAdapter.setData(requestedOrders);
            mOrderListAdapter.notifyDataSetChanged();
            // The page count is taken from the first non-empty response after a first-page
            // request. Later pages do not change it.
            if (mPageCount == -1) {
                mPageCount = response.getData().getResult().getTotalPageNum();
            }
            // A negative total from the server shows a page-error toast, and no footer handling
            // follows.
            if (mPageCount < 0) {
                Toast.makeText(mBaseActivity.getApplicationContext(),
                        R.string.list_data_page_error, Toast.LENGTH_SHORT).show();
                mIsLoading = false;
                return;
            }
            // Pages filled by the loaded orders, rounding up: 40 orders give 2, 45 give 3.
            mCurrentPageNo = requestedOrders.size() % 20 == 0 ?
                    requestedOrders.size() / 20 :
                    requestedOrders.size() / 20 + 1;
            // When a result has several pages and only the first is loaded, the list scrolls back
            // to the top and the footer is attached once.
            if (mPageCount > 1 && (mCurrentPageNo == 1)) {
                mOrderListView.smoothScrollToPosition(0);
            }
            if (mPageCount > 1 && mCurrentPageNo == 1) {
                if (mOrderListView.getFooterViewsCount() == 0) {
                    mOrderListView.addFooterView(mLoadMoreView);
                }
            }
            // Removing the footer after the last page also stops onLoad, which needs a footer:
            // with mPageCount 3 and 45 orders, mCurrentPageNo is 3 and the footer goes.
            if (mCurrentPageNo == mPageCount) {
                if (mOrderListView.getFooterViewsCount() > 0) {
                    mOrderListView.removeFooterView(mLoadMoreView);
                }
            }
        }
        mIsLoading = false;
    }

    @Override
    public void fail(int errorCode, String errorMessage, GetTrainOrderListResponse response) {
        if (isCancelledResponse()) return;
        if (isAdded()) {
            mOrderListView.onRefreshComplete();
            mBaseActivity.dismissLoadingDialog();

            // 有没有获取更多的加载View
            if (0 == mOrderListView.getFooterViewsCount()) {
                // With no footer the server's message is shown as a toast; otherwise the footer
                // shows a failure text and can be tapped to retry.
                Toast.makeText(mBaseActivity.getApplicationContext(),
                        errorMessage, Toast.LENGTH_SHORT).show();
            } else {
                mReqMoreProgress.setVisibility(View.GONE);
                ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                        .setText(R.string.foot_view_request_fail);
            }
        }
        mIsLoading = false;
    }

    @Override
    public void occurException(Exception e) {
        if (isCancelledResponse()) return;
        if (isAdded()) {
            mOrderListView.onRefreshComplete();
            mBaseActivity.dismissLoadingDialog();
            // 有没有获取更多的加载View
            if (0 == mOrderListView.getFooterViewsCount()) {
                // Same split as fail, but the toast uses a fixed search-failed message.
                Toast.makeText(mBaseActivity.getApplicationContext(),
                        R.string.message_search_failed, Toast.LENGTH_SHORT).show();
            } else {
                mReqMoreProgress.setVisibility(View.GONE);
                ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                        .setText(R.string.foot_view_request_fail);
            }
        }
        mIsLoading = false;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the list from page 1.
        requestGetHotelOrderList(true);
    }

    @Override
    public void onLoad() {
        // 需要获取更多数据
        if (!mIsLoading && mOrderListView.getFooterViewsCount() > 0) {
            // Loads more only when idle and while the footer, meaning more pages, is present.
            mReqMoreProgress.setVisibility(View.VISIBLE);
            ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                    .setText(R.string.foot_view_loading_text);
            TrainOrderFragment.this.requestGetHotelOrderList(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting the flags lets lazyLoad fire again once the view is created anew.
        mIsFirstLoad = true;
        mIsPrepare = false;
        mIsVisible = false;
        // The kept rootView is detached from its old container so the next onCreateView can return
        // it.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * Binds TrainOrder rows; BaseListAdapter supplies the items through setData and getItem.
     */
    private class TrainOrderListAdapter extends BaseListAdapter<TrainOrder> {
        private Context mContext;

        TrainOrderListAdapter(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.mine_train_order_list_item, null);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // The ViewHolder is stored in the row's tag, so the child views are looked up only
            // once per row view.
            if (holder == null) {
                holder = new ViewHolder();
                holder.mTotalPriceText = (TextView) convertView.findViewById(R.id.price_text);
                holder.mOrderStatusText = (TextView) convertView.findViewById(R.id.status_text);
                holder.mBookStatus = (TextView) convertView.findViewById(R.id.book_status_text);
                holder.mTrainNumText = (TextView) convertView.findViewById(R.id.train_num_text);
                holder.mFromStationText = (TextView) convertView.findViewById(R.id.from_station_text);
                holder.mToStationText = (TextView) convertView.findViewById(R.id.to_station_text);
                holder.mSeatTypeText = (TextView) convertView.findViewById(R.id.seat_type_text);
                holder.mDepartTimeText = (TextView) convertView.findViewById(R.id.time_text);
                holder.mOrderForPersonalImage = (ImageView) convertView.findViewById(R.id.order_for_personal_image);
                convertView.setTag(holder);
            }
            TrainOrder order = (TrainOrder) getItem(position);
            // Each order's row is filled from its single segment.
            TrainOrder.Segment segment = order.getSegment();

            // Shows the departure time as year-month-day, two spaces, then 24-hour time, followed
            // by the departure label.
            String time = DateFormatUtils.format(segment.getDepartTime(),
                    "yyyy-MM-dd  HH:mm", Locale.CHINA);
            holder.mDepartTimeText.setText(time + "  出发");
            String fromStation = segment.getDepartStation();
            String toStation = segment.getArrStation();
            String fromToStation = fromStation + "-" + toStation;
            holder.mFromStationText.setText(fromStation);
            holder.mToStationText.setText(toStation);
            holder.mTrainNumText.setText(segment.getTrainNum());
            String seatType = order.getSegment().getSeatGradeName();
            holder.mSeatTypeText.setText(seatType);
            holder.mOrderStatusText.setText(order.getStatusName());
            // The merged total price is shown after a yuan sign.
            StringBuilder totalPrice = new StringBuilder("￥");
            totalPrice.append(StringUtils.convertDoubleToString(order.getMergeTotalPrice()));
            holder.mTotalPriceText.setText(totalPrice);
            // Only the exact value "N" marks a personal booking, which shows the icon and the
            // personal label; any other value is labelled as a business booking.
            if (order.getForBusiness().equals("N")){
                holder.mOrderForPersonalImage.setVisibility(View.VISIBLE);
                holder.mBookStatus.setText("因私预订");
            }else{
                holder.mOrderForPersonalImage.setVisibility(View.GONE);
                holder.mBookStatus.setText("因公预订");
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView mDepartTimeText;
            private TextView mFromStationText;
            private TextView mToStationText;
            private TextView mTrainNumText;
            private TextView mSeatTypeText;
            private TextView mOrderStatusText;
            private TextView mTotalPriceText;
            private TextView mBookStatus;
            private ImageView mOrderForPersonalImage;
        }
    }
}
