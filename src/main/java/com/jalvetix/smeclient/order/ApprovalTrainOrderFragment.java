/*
 * Lists the logged-in user's train orders awaiting review, or already reviewed, page by page in a
 * pull-to-refresh list, and opens the detail screen for a tapped order. requestGetHotelOrderList
 * is the one entry point for first load, resume, pull-to-refresh, footer tap and scroll loading;
 * it works out the page number from how many orders requestedOrders holds, at 20 per page, and
 * uses mIsLoading so only one request runs at a time. The fragment is its own ControllerListener:
 * succeed appends the page, reads the total page count from the first page and adds or removes the
 * load-more footer, while fail and occurException report the error. mCancelledRequests counts
 * requests whose loading dialog was cancelled, and that many later callbacks are skipped.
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
import android.widget.Button;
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
import com.jalvetix.train.response.GetTrainOrderListResponse;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

public class ApprovalTrainOrderFragment extends Fragment implements ControllerListener<GetTrainOrderListResponse>, PullToRefreshListView.OnRefreshListener,
    PullToRefreshListView.OnLoadListener {

  /**
   * Set in onAttach; supplies isAudited() and the loading dialog used for first-page loads.
   */
  private ApprovalOrderListActivity mBaseActivity;

  private PullToRefreshListView mOrderListView;

  private ApprovalTrainOrderListAdapter mOrderListAdapter;

  private TextView mEmptyText;

  private ProgressBar mReqMoreProgress;

  /**
   * Load-more footer, inflated once and added to or removed from the list as pages remain.
   */
  private View mLoadMoreView;

  /**
   * True from sending a request until a callback or a dialog cancel clears it; new requests are
   * dropped while it is set.
   */
  private boolean mIsLoading;

  /**
   * Number of pages currently held, recomputed in succeed; the next page to fetch is derived from
   * requestedOrders instead.
   */
  private int mCurrentPageNo = 1;

  /**
   * -1 means the total is not known yet. It is reset whenever page 1 is requested, and each
   * successful page-1 response sets it again.
   */
  private int mPageCount = -1;

  private int mCancelledRequests;

  /**
   * All orders loaded so far, in arrival order; the adapter is handed this same list.
   */
  private List<TrainOrder> requestedOrders = new ArrayList<TrainOrder>();

  @Override
  public void onAttach(Activity activity) {
    Logger.e("onAttach() -- start");
    super.onAttach(activity);
    // The host must be an ApprovalOrderListActivity, or this cast throws.
    mBaseActivity = (ApprovalOrderListActivity) activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.approval_train_order_fragment, null);
    mLoadMoreView = inflater.inflate(R.layout.load_more_list_footer_view, null);
    mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
    mLoadMoreView.setOnClickListener(mLoadMoreOnClickListener);
    initView(view);
    // First load; the call in onResume that follows returns early while this one is still loading.
    requestGetHotelOrderList(true);

    return view;
  }

  private void initView(View view) {
    mOrderListAdapter = new ApprovalTrainOrderListAdapter(mBaseActivity);
    mEmptyText = (TextView) view.findViewById(R.id.empty_text);
    mOrderListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
    mOrderListView.setonRefreshListener(this);
    mOrderListView.setonLoadListener(this);
    mOrderListView.setAdapter(mOrderListAdapter);
    mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One is subtracted to turn the list position into an adapter index, so the code assumes
        // one row sits before the first order.
        TrainOrder item = (TrainOrder) mOrderListAdapter.getItem(position - 1);
        Intent detailIntent = new Intent(getActivity(), ApprovalTrainOrderDetailActivity.class);
        detailIntent.putExtra(ApprovalTrainOrderDetailActivity.EXTRA_ORDER, item);
        // Passes the audited flag so the detail screen hides its action buttons for reviewed
        // orders.
        detailIntent.putExtra("EXTRA_AUDITED", mBaseActivity.isAudited());
        startActivity(detailIntent);
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // Each resume reloads from page 1, so the list reflects reviews made in the detail screen.
    requestGetHotelOrderList(true);
  }

  public void requestGetHotelOrderList(boolean isRefresh) {

    if (mIsLoading) {
      // 如果当前正在请求数据,则不再接收新的请求
      return;
    }
    Fragment fragment = this;
    // Nothing is requested while the fragment is detached, because the host activity and views are
    // needed below.
    if (fragment.isAdded()) {

      // A refresh discards held orders and empties the adapter, so the page computed next is 1.
      if (isRefresh && requestedOrders.size() > 0) {
        requestedOrders.clear();
        if (mOrderListAdapter != null) {
          mOrderListAdapter.setData(new ArrayList<TrainOrder>());
        }
      }
      // Example: 0 held gives page 1, 20 gives page 2, 40 gives page 3; this assumes every full
      // page holds 20 orders.
      int pageNumber = (requestedOrders.size() / 20) + 1;
      // Only page-1 loads show the blocking dialog with a cancel listener, and they reset
      // mPageCount so the response sets it again; later pages show progress in the footer instead.
      if (pageNumber == 1) {
        mBaseActivity.showLoadingDialog(dialogCancelListener);
        if (requestedOrders.size() > 0) requestedOrders.clear();
        mPageCount = -1;
      }
      int occurs = 14;
      int type = 1; // 待我审核（固定为1）
      if (mBaseActivity.isAudited()) {
        type = 2; // 我已审核（固定为2）
      }
      // Arguments in order: page number as text, user id, true, occurs as text, review type as
      // text; the results come back to this fragment's callbacks.
      TrainController.call(false, TrainClientService.TrainServiceType.GET_PENDING_ORDER_LIST, this, new Object[] { String.valueOf(pageNumber),
          SmeCache.getLoginUser().id, true, String.valueOf(occurs), String.valueOf(type) });
      mIsLoading = true;
    }
  }

  @Override
  public void succeed(GetTrainOrderListResponse data) {

    // The matching request was cancelled, and the cancel listener already cleared mIsLoading, so
    // this response is dropped without touching the list.
    if (mCancelledRequests > 0) {
      mCancelledRequests--;
      return;
    }
    Fragment fragment = this;
    if (fragment.isAdded()) {
      mOrderListView.onRefreshComplete();
      mBaseActivity.dismissLoadingDialog();

      // An empty page after earlier pages means there are no more, so only the footer is removed;
      // an empty first result shows the empty text and clears the adapter.
      List<TrainOrder> items = data.getData().getResult().getPageContent();
      if (items == null || items.isEmpty()) {
        if (!requestedOrders.isEmpty()) {
          mOrderListView.removeFooterView(mLoadMoreView);
          mIsLoading = false;
          return;
        }
        mEmptyText.setVisibility(View.VISIBLE);
        mOrderListView.setVisibility(View.GONE);
        if (mOrderListAdapter.getCount() > 0) {
          mOrderListAdapter.setData(new ArrayList<TrainOrder>());
          mOrderListAdapter.notifyDataSetChanged();
        }
        mIsLoading = false;
        return;
      }

      mEmptyText.setVisibility(View.GONE);
      mOrderListView.setVisibility(View.VISIBLE);

      requestedOrders.addAll(items);
      // The adapter receives the same list object each time, so it always shows every order loaded
      // so far.
      mOrderListAdapter.setData(requestedOrders);
      mOrderListAdapter.notifyDataSetChanged();

      // Only the first response after a reset sets the total; later pages keep it.
      if (mPageCount == -1) {
        mPageCount = data.getData().getResult().getTotalPageNum();
      }
      // A negative total shows an error but keeps the orders already added.
      if (mPageCount < 0) {
        Toast.makeText(mBaseActivity.getApplicationContext(), R.string.list_data_page_error, Toast.LENGTH_SHORT).show();
        mIsLoading = false;
        return;
      }
      // Ceiling of size / 20: 20 orders give 1, 21 give 2, 40 give 2.
      mCurrentPageNo = (requestedOrders.size() % 20 == 0) ? (requestedOrders.size() / 20) : (requestedOrders.size() / 20 + 1);
      if (mPageCount > 1 && mCurrentPageNo == 1) {
        // 首次加载，当返回数据多于一页时，需要将ListView滚到最上面，以方便加载更多
        mOrderListView.smoothScrollToPosition(0);
      }
      // 数据多于一页时显示FooterView，以便用户触发加载更多
      if (mPageCount > 1 && mCurrentPageNo == 1 && mOrderListView.getFooterViewsCount() == 0) {
        // The footer is added once, after the first page, and only when more than one page exists.
        mOrderListView.addFooterView(mLoadMoreView);
      }
      // 当前列表已经显示了最后一页数据，将FooterView去掉
      if (mCurrentPageNo >= mPageCount && mOrderListView.getFooterViewsCount() > 0) {
        // Example: total 3 pages, after 60 orders the current page is 3, 3 >= 3, so the footer
        // goes. With a total of 1 the footer is never added.
        mOrderListView.removeFooterView(mLoadMoreView);
      }
    }
    mIsLoading = false;
  }

  @Override
  public void fail(int errorCode, String errorMessage, GetTrainOrderListResponse response) {

    if (mCancelledRequests > 0) {
      mCancelledRequests--;
      return;
    }
    Fragment fragment = this;
    if (fragment.isAdded()) {
      mOrderListView.onRefreshComplete();
      mBaseActivity.dismissLoadingDialog();
      // With no footer, the error is a toast; with a footer, the failure is shown in the footer,
      // and tapping it requests the page again.
      if (mOrderListView.getFooterViewsCount() == 0) {
        Toast.makeText(mBaseActivity.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
      } else {
        mReqMoreProgress.setVisibility(View.GONE);
        ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_request_fail);
      }
    }
    // Cleared even when detached, so later requests are not blocked.
    mIsLoading = false;
  }

  @Override
  public void occurException(Exception e) {

    if (mCancelledRequests > 0) {
      mCancelledRequests--;
      return;
    }
    Fragment fragment = this;
    if (fragment.isAdded()) {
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

  class ApprovalTrainOrderListAdapter extends BaseListAdapter<TrainOrder> {

    private Context mContext;

    public ApprovalTrainOrderListAdapter(Context context) {
      super(context);
      mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      if (convertView == null) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.approval_train_order_list_item, null);
      }
      // The holder is kept in the row's tag, so recycled rows skip the findViewById lookups.
      ViewHolder vh = (ViewHolder) convertView.getTag();
      if (vh == null) {
        vh = new ViewHolder();
        vh.mOrderTimeText = (TextView) convertView.findViewById(R.id.order_time_title_text);
        vh.mApplicantsText = (TextView) convertView.findViewById(R.id.applicants);
        vh.mFromCityText = (TextView) convertView.findViewById(R.id.from_city_text);
        vh.mToCityText = (TextView) convertView.findViewById(R.id.to_city_text);
        vh.mLeaveDateText = (TextView) convertView.findViewById(R.id.leave_date_text);
        vh.mTotalPriceText = (TextView) convertView.findViewById(R.id.total_price_text);
        vh.mPassengerCountText = (TextView) convertView.findViewById(R.id.passenger_count_text);
        vh.mTrainNumberText = (TextView) convertView.findViewById(R.id.train_number_text);
        vh.mSeatNameText = (TextView) convertView.findViewById(R.id.seat_type_text);
        vh.mOrderStatusText = (TextView) convertView.findViewById(R.id.order_status_text);
        vh.mPayButton = (Button) convertView.findViewById(R.id.pay_button);
        convertView.setTag(vh);
      }

      TrainOrder item = (TrainOrder) getItem(position);
      // Keeps the first ten characters of the creation time; the string must be at least that long
      // or substring throws.
      vh.mOrderTimeText.setText(Html.fromHtml(mContext.getString(R.string.hotel_order_list_item_order_id_and_book_time, item.getCreateDateTime().substring(0, 10))));
      vh.mApplicantsText.setText(item.getOrdererName());
      TrainOrder.Segment segment = item.getSegment();
      // 格式化出发时间
      String dateText = DateFormatUtils.format(segment.getDepartTime(), "yyyy年M月d日  E  HH:mm", Locale.CHINA);
      vh.mLeaveDateText.setText(dateText);

      String departStation = segment.getDepartStation();
      String arrStation = segment.getArrStation();
      new StringBuilder().append(departStation).append("-").append(arrStation);
      vh.mFromCityText.setText(departStation);
      vh.mToCityText.setText(arrStation);
      vh.mTrainNumberText.setText(segment.getTrainNum());
      String seatName = item.getSegment().getSeatGradeName();
      vh.mSeatNameText.setText(seatName);

      StringBuilder passengerCountSb = new StringBuilder();
      String passengerNumber = item.getPassengerNum();
      passengerCountSb.append("共").append(passengerNumber).append("人");
      vh.mPassengerCountText.setText(passengerCountSb);

      vh.mOrderStatusText.setText(item.getStatusName());

      StringBuilder totalPriceSb = new StringBuilder();
      // The merged total is converted to text and prefixed with the yuan sign.
      String totalPrice = StringUtils.convertDoubleToString(item.getMergeTotalPrice());
      totalPriceSb.append("￥").append(totalPrice);
      vh.mTotalPriceText.setText(totalPriceSb);

      return convertView;
    }

    private class ViewHolder {

      private TextView mOrderTimeText;

      private TextView mApplicantsText;
      
      private TextView mFromCityText;

      private TextView mToCityText;

      private TextView mLeaveDateText;

      private TextView mTotalPriceText;

      private TextView mPassengerCountText;

      private TextView mTrainNumberText;

      private TextView mSeatNameText;

      private TextView mOrderStatusText;

      @SuppressWarnings("unused")
      private Button mPayButton;
    }
  }

  private View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      mReqMoreProgress.setVisibility(View.VISIBLE);
      ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
      // false keeps held orders, so the next page is fetched; after a failure the same page is
      // retried.
      requestGetHotelOrderList(false);
    }
  };

  @Override
  public void onRefresh() {
    requestGetHotelOrderList(true);
  }

  @Override
  public void onLoad() {
    // Loads only when idle and the footer is present, which means more pages remain.
    if (!mIsLoading && mOrderListView.getFooterViewsCount() > 0) {
      mReqMoreProgress.setVisibility(View.VISIBLE);
      ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
      requestGetHotelOrderList(false);
    }
  }

  DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {

    @Override
    public void onCancel(DialogInterface dialog) {
      // Clears the flag so a new request can start. A response that arrives later for the
      // cancelled request is ignored.
      if (mIsLoading) {
        mCancelledRequests++;
      }
      mIsLoading = false;
      // Stops the pull-to-refresh indicator here, since the skipped response will not.
      mOrderListView.onRefreshComplete();
    }
  };

}
