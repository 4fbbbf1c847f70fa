/*
 * Shows the logged-in employee's reimbursement claims as a paged list, 20 per page, with
 * pull-to-refresh, load-more and a search dialog. searchParam holds the current filter and page
 * index, and every fetch goes through getExpensesClaimList. A successful response fills or appends
 * to the adapter, and a failure rolls the page index back. The load-more footer is attached only
 * while more pages remain. Its presence is also the signal that onLoad and the error handlers
 * check. Resuming, refreshing or searching all reset to page 1 and clear the data first.
 */
package com.jalvetix.smeclient.reimburse.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.domain.ReimburseList;
import com.jalvetix.reimburse.param.ReimburseListParam;
import com.jalvetix.reimburse.response.ReimburseOrderResponse;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.OnReturn;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.reimburse.book.ReimburseBookActivity;
import com.jalvetix.smeclient.reimburse.detail.ReimburseDetailActivity;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

public class ReimburseListActivity extends BaseActivity implements PullToRefreshListView.OnRefreshListener,
        PullToRefreshListView.OnLoadListener {
    protected PullToRefreshListView mExpensesClaimLv;
    protected ReimburseListAdapter mAdapter;
    /**
     * Shared paging and filter state. Every fetch reads it, and the load paths change its page
     * index before each call.
     */
    protected ReimburseListParam searchParam = new ReimburseListParam();
    private TextView mEmptyTxv;
    // 加载更多页面
    private View mLoadMoreView;
    private ProgressBar mReqMoreProgress;
    private CharSequence mLoadMoreText;
    /**
     * Holds every claim loaded so far across pages. It is used only to decide whether to show the
     * empty text.
     */
    private List<ReimburseList> reimburses = new ArrayList<>();


    @Override
    protected String getActionBarTitle() {
        return "我的费用报销";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenses_claim_list);
        mExpensesClaimLv = (PullToRefreshListView) this.findViewById(R.id.expenses_claim_list);
        mAdapter = new ReimburseListAdapter(this.getApplicationContext());
        mExpensesClaimLv.setonRefreshListener(this);
        mExpensesClaimLv.setonLoadListener(this);
        mExpensesClaimLv.setAdapter(mAdapter);
        mExpensesClaimLv.setOnItemClickListener(createItemClickListener());
        mEmptyTxv = (TextView) findViewById(R.id.empty_text);
        // Inflated once here, but added to the list only after the first page reports that more
        // pages exist.
        mLoadMoreView = getLayoutInflater().inflate(R.layout.load_more_list_footer_view, null);
        mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
        mLoadMoreText = ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).getText();
        mLoadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReqMoreProgress.setVisibility(View.VISIBLE);
                // 点击获取更多
                ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                        .setText(R.string.foot_view_loading_text);
                // The page index is increased before the fetch. A failed fetch decreases it again,
                // so pressing the footer again retries the same page.
                searchParam.setPageIndex(searchParam.getPageIndex() + 1);
                getExpensesClaimList();
            }
        });

        findViewById(R.id.new_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ReimburseBookActivity.class);
                intent.putExtra("param.mode", "BOOK");
                startActivity(intent);
            }
        });

        // check right
        boolean visible = SmeCache.getLoginUser().hasReimburseCreateRight();
        View newBtn = findView(R.id.new_button);
        newBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected AdapterView.OnItemClickListener createItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before reading the adapter, so list
                // position 1 maps to the first claim.
                ReimburseList reimburse = mAdapter.getItem(position - 1);
                Intent intent = new Intent(ReimburseListActivity.this, ReimburseDetailActivity.class);
                intent.putExtra("EXTRA_EXPENSES_CLAIM_NUMBER", reimburse.getCode());
                // Claims opened from this list start the detail screen in EDIT mode.
                intent.putExtra("extra.mode", ReimburseDetailActivity.Mode.EDIT);
                startActivity(intent);
            }
        };
    }

    /** The header's lock link: the approved claims of every employee, to lock. */
    public void lockList(View v) {
        startActivity(new Intent(this, ReimburseLockListActivity.class));
    }

    public void search(View v) {
        new ReimburseListSearchDialog(this, searchParam, new OnReturn<ReimburseListParam>() {

            @Override
            public void onComplete(ReimburseListParam param) {
                search(param);
            }

        }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground reloads from page 1, so changes made on other screens
        // appear here.
        searchParam.setPageIndex(1);
        mAdapter.clearData();
        reimburses.clear();
        showLoadingDialog();
        getExpensesClaimList();

    }

    @Override
    public void onRefresh() {
        showLoadingDialog();
        // 清空缓存数据
        searchParam.setPageIndex(1);
        mAdapter.clearData();
        reimburses.clear();
        getExpensesClaimList();
    }

    /**
     * Takes the dialog's result as the new filter. It starts again from page 1 and clears the old
     * rows first, so results from the old filter are never mixed in.
     */
    public void search(ReimburseListParam param) {
        // 清空缓存数据
        param.setPageIndex(1);
        mAdapter.clearData();
        this.searchParam = param;
        reimburses.clear();
        getExpensesClaimList();
    }

    @Override
    public void onLoad() {
        // Paging happens only while the footer is attached, which means the last response reported
        // more rows.
        if (mExpensesClaimLv.getFooterViewsCount() > 0) {
            showLoadingDialog();
            searchParam.setPageIndex(searchParam.getPageIndex() + 1);
            getExpensesClaimList();
        }
    }

    protected void getExpensesClaimList() {
        showLoadingDialog();
        // The owner filter is always overwritten with the logged-in user, whatever the search
        // dialog set.
        searchParam.setBelongEmployeesId(SmeCache.getLoginUser().getId());

        FlightController.call(false, ClientService.SmeService.GET_EXPENSES_REIMBURSE_LIST, new ControllerListener<ReimburseOrderResponse>() {

            @Override
            public void succeed(ReimburseOrderResponse response) {
                dismissLoadingDialog();
                mExpensesClaimLv.onRefreshComplete();

                ReimburseOrderResponse.ReimburseOrderResponseData reimburseData = response.getData();
                // The emptiness check uses the running total. A later page that returns nothing
                // therefore keeps the rows already shown instead of switching to the empty text.
                reimburses.addAll(reimburseData.getData());

                if (reimburses.isEmpty()) {
                    mEmptyTxv.setVisibility(View.VISIBLE);
                    mExpensesClaimLv.setVisibility(View.GONE);
                    if (mAdapter.getCount() > 0) {
                        List<ReimburseList> dataList = new ArrayList<>();
                        mAdapter.setData(dataList);
                    }
                    return;
                }

                mEmptyTxv.setVisibility(View.GONE);
                mExpensesClaimLv.setVisibility(View.VISIBLE);
                mReqMoreProgress.setVisibility(View.GONE);
                ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(mLoadMoreText);
                List<ReimburseList> reimburseList = reimburseData.getData();
                // Page 1 replaces the adapter's contents and later pages append to them.
                if (searchParam.getPageIndex() == 1) {
                    mAdapter.setData(reimburseList);
                } else {
                    mAdapter.addData(reimburseList);
                }
                // 是否需要加载更多
                int count = reimburseData.getCount();
                // The page size is taken to be 20. With count 45, page 2 gives 40 < 45, so more
                // remain. Page 3 gives 60 ≥ 45, so the footer is removed.
                boolean add = searchParam.getPageIndex() * 20 < count;
                if (!add && searchParam.getPageIndex() == 1) {
                    // When a single page holds everything, the list scrolls back to the top.
                    mExpensesClaimLv.smoothScrollToPosition(0);
                }

                // The footer is added only on page 1 and only if it is not already present, which
                // prevents a duplicate footer.
                if (add && searchParam.getPageIndex() == 1 && mExpensesClaimLv.getFooterViewsCount() == 0) {
                    mExpensesClaimLv.addFooterView(mLoadMoreView);
                }
                if (!add && mExpensesClaimLv.getFooterViewsCount() > 0) {
                    mExpensesClaimLv.removeFooterView(mLoadMoreView);
                }
            }

            @Override
            public void fail(int code, String message, ReimburseOrderResponse response) {
                dismissLoadingDialog();
                // Undo the page increment so a retry asks for the same page. Page 1 is never
                // decreased.
                if (searchParam.getPageIndex() > 1) {
                    searchParam.setPageIndex(searchParam.getPageIndex() - 1);
                }
                mExpensesClaimLv.onRefreshComplete();
                // Without a footer the error shows as a toast. With one, the footer's own text
                // changes to a failure message.
                if (mExpensesClaimLv.getFooterViewsCount() == 0) {
                    showToast(message);
                } else {
                    mReqMoreProgress.setVisibility(View.GONE);
                    ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                            .setText(R.string.foot_view_request_fail);
                }
            }

            @Override
            public void occurException(Exception e) {
                dismissLoadingDialog();
                if (searchParam.getPageIndex() > 1) {
                    searchParam.setPageIndex(searchParam.getPageIndex() - 1);
                }
                mExpensesClaimLv.onRefreshComplete();
                // Same recovery as fail, but with a generic search-failed message.
                if (mExpensesClaimLv.getFooterViewsCount() == 0) {
                    showToast(R.string.message_search_failed);
                } else {
                    mReqMoreProgress.setVisibility(View.GONE);
                    ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                            .setText(R.string.foot_view_request_fail);
                }
            }
        }, new Object[]{searchParam});

    }
}
