/*
 * Shows a pull-to-refresh, paged list of hotel orders that are pending or already approved. Orders
 * load 20 at a time through HotelController, with this fragment as the callback listener.
 * requestGetHotelOrderList works out the next page from how many orders are held. succeed appends
 * that page, tracks the total page count and adds or removes a load-more footer, while fail and
 * occurException report errors as a toast or in that footer. mIsLoading keeps one request in
 * flight, mCancelledRequests drops callbacks whose loading dialog was cancelled, and the host must
 * be ApprovalOrderListActivity, which supplies the audited mode and the dialog.
 */
package com.jalvetix.smeclient.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.domain.HotelOrder;
import com.jalvetix.hotel.response.GetHotelOrderListResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

public class ApprovalHotelOrderFragment extends Fragment implements
        ControllerListener<GetHotelOrderListResponse>,
        PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnLoadListener {
    /**
     * Orders per page; both the next page number and mCurrentPageNo are derived from the held
     * count divided by this.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Pages shown so far, recomputed in succeed as the held count divided by PAGE_SIZE rounded up,
     * e.g. 45 orders give 3.
     */
    private int mCurrentPageNo = 1;
    /**
     * -1 means the total is not yet known. It is set from every non-empty first-page response, so
     * a refresh picks up a new total.
     */
    private int mPageCount = -1;
    /**
     * Blocks overlapping requests. Every callback that is not dropped clears it, and so does
     * cancelling the loading dialog.
     */
    private boolean mIsLoading;
    /**
     * Number of requests whose loading dialog was cancelled and whose callback has not come yet.
     */
    private int mCancelledRequests;

    private ApprovalOrderListActivity mBaseActivity;
    private PullToRefreshListView mOrderListView;
    private ApprovalHotelOrderListAdapter mOrderListAdapter;
    private TextView mEmptyText;

    // 加载更多
    private View mLoadMoreView;
    private ProgressBar mReqMoreProgress;

    /**
     * Every order loaded so far, in page order; its size decides which page is asked for next.
     */
    private List<HotelOrder> requestedOrders = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        Logger.e("onAttach() -- start");
        super.onAttach(activity);
        // The cast throws ClassCastException under any other host activity; the host supplies
        // isAudited and the loading dialog.
        mBaseActivity = (ApprovalOrderListActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.approval_hotel_order_fragment, null);
        // The load-more footer is inflated here but only added to the list once succeed learns
        // there is more than one page.
        mLoadMoreView = inflater.inflate(R.layout.load_more_list_footer_view, null);
        mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
        mLoadMoreView.setOnClickListener(mLoadMoreOnClickListener);

        initView(view);
        // Loads the first page; the onResume call that follows is skipped if this request is still
        // in flight.
        requestGetHotelOrderList(true);
        return view;
    }

    private void initView(View view) {
        mOrderListAdapter = new ApprovalHotelOrderListAdapter(mBaseActivity);
        mEmptyText = (TextView) view.findViewById(R.id.empty_text);
        mOrderListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        mOrderListView.setonRefreshListener(this);
        mOrderListView.setonLoadListener(this);
        mOrderListView.setAdapter(mOrderListAdapter);
        mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter index is the clicked list position minus one, so list rows are
                // offset by one from the adapter's data.
                Object item = mOrderListAdapter.getItem(position - 1);
                Intent intent = new Intent(getActivity(), ApprovalHotelOrderDetailActivity.class);
                HotelOrder order = (HotelOrder) item;
                intent.putExtra("EXTRA_ORDER", order);
                // The detail screen is told whether this list is showing audited orders.
                intent.putExtra(ApprovalOrderListActivity.EXTRAS_AUDITED, mBaseActivity.isAudited());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen reloads from page one, dropping the held orders.
        requestGetHotelOrderList(true);
    }

    /**
     * Asks for the next page, or for page one when isFirstReq is true, and does nothing while a
     * request is in flight or when the fragment is not added. With 40 orders held it asks for page
     * 3 (40 / 20 + 1); after a reset it asks for page 1.
     */
    public void requestGetHotelOrderList(boolean isFirstReq) {
        if (mIsLoading) return;
        if (isAdded()) {
            // A first request clears the held orders and empties the adapter straight away, so old
            // rows vanish before the response arrives.
            if (isFirstReq && requestedOrders.size() > 0) {
                requestedOrders.clear();
                if (mOrderListAdapter != null) {
                    mOrderListAdapter.setData(new ArrayList<HotelOrder>());
                }
            }

            // 计算请求的页码
            int reqPageNo = requestedOrders.size() / PAGE_SIZE + 1;
            // Only page 1 shows the blocking dialog. Cancelling it clears mIsLoading, and the
            // response that still arrives is dropped.
            if (reqPageNo == 1) {
                mBaseActivity.showLoadingDialog(dialogCancelListener);
                // 初始化列表
                if (requestedOrders.size() > 0) {
                    requestedOrders.clear();
                }
            }

            // The result comes back through succeed, fail or occurException. The page number is
            // passed as a string, and the last argument is "2" in audited mode and "1" otherwise.
            HotelController.call(false,
                    HotelClientService.HotelServiceType.GET_PENDING_HOTEL_ORDER_LIST,
                    this,
                    String.valueOf(reqPageNo),
                    SmeCache.getLoginUser().id,
                    true,
                    "14",
                    mBaseActivity.isAudited() ? "2" : "1");
            mIsLoading = true;
        }
    }

    /**
     * Drops the page if its dialog was cancelled; when the fragment is detached it leaves the
     * views alone but still clears mIsLoading.
     */
    @Override
    public void succeed(GetHotelOrderListResponse response) {
        if (dropCancelledResponse()) return;
        if (isAdded()) {
            // Stops the pull-to-refresh animation and dismisses the page-one dialog, whichever
            // request this was.
            mOrderListView.onRefreshComplete();
            mBaseActivity.dismissLoadingDialog();

            // getData() and getResult() are dereferenced without checks, so a response missing
            // either throws here.
            List<HotelOrder> orderList = response.getData().getResult().getPageContent();
            // An empty first page hides the whole list and shows the empty text. An empty later
            // page keeps the held orders and removes the footer.
            if (orderList == null || orderList.isEmpty()) {
                if (!requestedOrders.isEmpty()) {
                    if (mOrderListView.getFooterViewsCount() > 0) {
                        mOrderListView.removeFooterView(mLoadMoreView);
                    }
                    mIsLoading = false;
                    return;
                }
                mEmptyText.setVisibility(View.VISIBLE);
                mOrderListView.setVisibility(View.GONE);
                if (mOrderListAdapter.getCount() > 0) {
                    mOrderListAdapter.setData(new ArrayList<HotelOrder>());
                    mOrderListAdapter.notifyDataSetChanged();
                }
                mIsLoading = false;
                return;
            } else {
                mEmptyText.setVisibility(View.GONE);
                mOrderListView.setVisibility(View.VISIBLE);
            }

            requestedOrders.addAll(orderList);
            // All held orders, not just this page, are given to the adapter.
            mOrderListAdapter.setData(requestedOrders);
            mOrderListAdapter.notifyDataSetChanged();

            // The held count equals this page's size only when the list was empty before, i.e. on
            // page one, so the total is re-read then or when still unknown. A first page of 20
            // sets it; a second page with 40 held keeps it.
            if (mPageCount == -1 || requestedOrders.size() == orderList.size()) {
                mPageCount = response.getData().getResult().getTotalPageNum();
            }
            // A negative total stops here with a toast and leaves the footer as it was.
            if (mPageCount < 0) {
                Toast.makeText(mBaseActivity.getApplicationContext(),
                        R.string.list_data_page_error, Toast.LENGTH_SHORT).show();
                mIsLoading = false;
                return;
            }

            // Ceiling of held / PAGE_SIZE: 20 orders give page 1, 21 give page 2.
            mCurrentPageNo = (requestedOrders.size() % PAGE_SIZE == 0) ?
                    requestedOrders.size() / PAGE_SIZE :
                    requestedOrders.size() / PAGE_SIZE  + 1;

            // On a first page of a multi-page result, scrolls back to the top.
            if (mPageCount > 1 && mCurrentPageNo == 1) {
                mOrderListView.smoothScrollToPosition(0);
            }

            // The footer is added only after the first of several pages, and never twice.
            if (mPageCount > 1 && mCurrentPageNo == 1
                    && mOrderListView.getFooterViewsCount() == 0) {
                mOrderListView.addFooterView(mLoadMoreView);
            }

            // Once the last page is reached the footer is removed, so onLoad, which needs a
            // footer, stops asking for more. A single-page result never gets a footer.
            if (mPageCount > 1 && mCurrentPageNo == mPageCount
                    && mOrderListView.getFooterViewsCount() > 0) {
                mOrderListView.removeFooterView(mLoadMoreView);
            }
        }
        mIsLoading = false;
    }

    /**
     * With no footer, i.e. on page one or a single page, the server message is shown as a toast.
     * Otherwise the footer stops its spinner and shows a failure text, and tapping it asks again
     * for the same page, since the held count has not changed.
     */
    @Override
    public void fail(int errCode, String errMsg, GetHotelOrderListResponse response) {
        if (dropCancelledResponse()) return;
        if (isAdded()) {
            mOrderListView.onRefreshComplete();
            mBaseActivity.dismissLoadingDialog();

            if (mOrderListView.getFooterViewsCount() == 0) {
                Toast.makeText(mBaseActivity.getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
            } else {
                mReqMoreProgress.setVisibility(View.GONE);
                ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                        .setText(R.string.foot_view_request_fail);
            }
        }
        mIsLoading = false;
    }

    /**
     * Same handling as fail, but the toast uses a fixed message.
     */
    @Override
    public void occurException(Exception e) {
        if (dropCancelledResponse()) return;
        if (isAdded()) {
            mOrderListView.onRefreshComplete();
            mBaseActivity.dismissLoadingDialog();

            if (mOrderListView.getFooterViewsCount() == 0) {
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
        // A pull resets the list to page one.
        requestGetHotelOrderList(true);
    }

    @Override
    public void onLoad() {
        // Scroll-triggered loading runs only while a footer is shown and nothing is in flight; the
        // footer switches to its loading state first.
        if (!mIsLoading && mOrderListView.getFooterViewsCount() > 0) {
            mReqMoreProgress.setVisibility(View.VISIBLE);
            ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                    .setText(R.string.foot_view_loading_text);
            requestGetHotelOrderList(false);
        }
    }

    /**
     * Tapping the footer, e.g. after a failed page, shows the loading state and asks for the next
     * page again.
     */
    private View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mReqMoreProgress.setVisibility(View.VISIBLE);
            ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                    .setText(R.string.foot_view_loading_text);

            requestGetHotelOrderList(false);
        }
    };

    /**
     * A cancellation is counted only while a request is in flight, so each count matches one
     * callback still to come; clearing mIsLoading lets a new request start at once.
     */
    DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (mIsLoading) {
                mCancelledRequests++;
            }
            mIsLoading = false;
            mOrderListView.onRefreshComplete();
        }
    };

    /**
     * Called first in every callback: while cancelled requests are pending, it uses one up and
     * tells the caller to ignore this callback. After one cancel and one new request, the first
     * callback to arrive is dropped and the next is handled.
     */
    private boolean dropCancelledResponse() {
        if (mCancelledRequests > 0) {
            mCancelledRequests--;
            return true;
        }
        return false;
    }

    class ApprovalHotelOrderListAdapter extends BaseListAdapter<HotelOrder> {
        private Context mContext;

        public ApprovalHotelOrderListAdapter(Context context) {
            super(context);
            this.mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.approval_hotel_order_list_item, null);
            }

            // Views are looked up once per row view and kept in its tag, so recycled rows skip
            // findViewById.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.mOrderIdAndBookTimeText = (TextView) convertView.findViewById(R.id.order_id_and_book_time);
                holder.mTotalPriceText = (TextView) convertView.findViewById(R.id.price_text);
                holder.mOrderStatusText = (TextView) convertView.findViewById(R.id.status_text);
                holder.mHotelNameText = (TextView) convertView.findViewById(R.id.hotel_name_text);
                holder.mStartDateText = (TextView) convertView.findViewById(R.id.time_text);
                holder.mArrivalTimeText = (TextView) convertView.findViewById(R.id.arrival_time);
                holder.mApplicantsText = (TextView) convertView.findViewById(R.id.applicants);
                holder.mTotalPersonText = (TextView) convertView.findViewById(R.id.total_person);
                convertView.setTag(holder);
            }

            HotelOrder order = (HotelOrder) getItem(position);

            // 申请人
            String applicantsName = order.getOrdererName();

            holder.mApplicantsText.setText(applicantsName);

            // 订单创建时间

            String createTime = DateFormatUtils.format(order.getCreateDateTime(), "yyyy-MM-dd", Locale.CHINA);
            // Only the date part of the creation time is shown, inserted into an HTML string
            // resource.
            holder.mOrderIdAndBookTimeText.setText(Html.fromHtml(mContext.getString(R.string.hotel_order_list_item_order_id_and_book_time, createTime)));

            // 订单金额
            String price = PriceDiscountFormat.getPrice(order.getTotalPayPrice());
            holder.mTotalPriceText.setText(Html.fromHtml(mContext.getString(R.string.hotel_order_list_item_order_price, price)));

            // 订单状态
            holder.mOrderStatusText.setText(order.getStatusName());

            // 酒店名称
            holder.mHotelNameText.setText(order.getVehicleName());

            // 到店时间
            String arrivalTime = DateFormatUtils.format(order.getBeginDateTime(), "HH:mm", Locale.CHINA);
            // The HH:mm part of the begin time goes through
            // Util.convertArrivalTimeToUnderstandableString before display.
            holder.mArrivalTimeText.setText(mContext.getString(R.string.hotel_order_list_item_arrival_time,
                    Util.convertArrivalTimeToUnderstandableString(arrivalTime)));

            // 入住时间
            String inDate = DateFormatUtils.format(order.getBeginDateTime(), "yyyy年M月d日　 E", Locale.CHINA);
            // The check-in date uses the same begin time, formatted with a Chinese year-month-day
            // pattern and the weekday name.
            holder.mStartDateText.setText(inDate);

            // 入住人数
            String personCount = order.getPassengerNum();
            // The passenger count arrives as a string and is parsed here; a null or non-numeric
            // value throws NumberFormatException.
            holder.mTotalPersonText.setText(Html.fromHtml(mContext.getString(R.string.hotel_order_list_item_total_person, Integer.parseInt(personCount))));

            return convertView;
        }

        private class ViewHolder {
            private TextView mOrderIdAndBookTimeText; //订单号、预订时间
            private TextView mTotalPriceText; // 支付金额
            private TextView mOrderStatusText; // 订单状态
            private TextView mHotelNameText; // 酒店名称
            private TextView mStartDateText; // 入住时间
            private TextView mArrivalTimeText; // 到店时间
            private TextView mApplicantsText; // 申请人
            private TextView mTotalPersonText; // 入住人数
        }
    }
}
