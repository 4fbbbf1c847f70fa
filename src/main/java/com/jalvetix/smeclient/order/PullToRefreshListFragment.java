/*
 * Base fragment for paged lists loaded 20 rows at a time, with pull-to-refresh and a load-more
 * footer that is either tapped or triggered by scrolling. A subclass supplies the layout, adapter
 * and request through doFetch, and must report the outcome through succeed, fail or
 * occurException, since those and the dialog cancel are the only places the isLoading guard is
 * cleared. Rows accumulate in requestedData, which is handed to the adapter, and the page count
 * from the first response decides when the footer is shown and removed. Replies to requests whose
 * loading dialog was cancelled are counted in staleReplies and dropped.
 */
package com.jalvetix.smeclient.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.Response;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

public abstract class PullToRefreshListFragment<T, Rp extends Response> extends Fragment
        implements AdapterView.OnItemClickListener {

    private PullToRefreshListView listView;
    protected BaseListAdapter<T> listAdapter;
    private TextView emptyText;
    private boolean isLoading;
    private BaseActivity mBaseActivity;
    /**
     * -1 means the page count is not known yet. It is filled from the first non-empty response
     * after each first-page load.
     */
    private int pageNum = -1;
    /**
     * Number of replies still to be ignored; one is added for each request whose loading dialog
     * was cancelled while it ran.
     */
    private int staleReplies;
    private View loadMoreView;
    private ProgressBar reqMoreProgress;

    protected List<T> requestedData = new ArrayList<T>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity; any other activity fails this cast.
        mBaseActivity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        // The footer is built here but only attached to the list in succeed, once more than one
        // page is known to exist.
        loadMoreView = inflater.inflate(R.layout.load_more_list_footer_view, null);
        reqMoreProgress = (ProgressBar) loadMoreView.findViewById(R.id.progressbar);
        loadMoreView.setOnClickListener(mLoadMoreOnClickListener);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Fetches page 1 whenever the tab becomes visible; if onResume also fires, the
            // isLoading guard drops the second call while the first is still in flight.
            fetchData(true);
        }
    }

    private View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //show the progress view
            reqMoreProgress.setVisibility(View.VISIBLE);

            ((TextView)loadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
            fetchData(false);
        }
    };


    private void initView(View view) {
        listAdapter = initAdapter();
        // The adapter starts with the same list that succeed later appends to.
        listAdapter.setData(requestedData);

        emptyText = (TextView)view.findViewById(R.id.empty_text);
        listView = (PullToRefreshListView)view.findViewById(R.id.list_view);
        listView.setonRefreshListener(refreshListener);
        listView.setonLoadListener(loadListener);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            fetchData(true);
        }
    }

    public void fetchData(boolean forceRefresh) {
        if (isLoading) return;
        if (isAdded()) {
            // Unless refreshing, the page number comes from the rows already loaded. For example,
            // 0 rows gives page 1 and 40 rows gives 40/20+1 = 3.
            int pageNumber = forceRefresh ? 1 : requestedData.size() / 20 + 1;
            // A page-1 request also resets state even when not refreshing: 15 rows give 15/20+1 =
            // 1, so those rows are cleared and page 1 is fetched again.
            boolean cleanNeeded = forceRefresh || pageNumber == 1;
            if (cleanNeeded && !requestedData.isEmpty()) {
                requestedData.clear();
            }
            if (cleanNeeded) {
                pageNum = -1;
            }
            if (pageNumber == 1 ) {
                // Only first-page loads show the blocking dialog, and cancelling it is what can
                // release the guard early.
                mBaseActivity.showLoadingDialog(dialogCancelListener);
            }

            doFetch(pageNumber);
            isLoading = true;
        }
    }

    /**
     * Cancelling releases the guard so a new fetch can start. The reply to the earlier request
     * still reaches succeed or fail, which then ignore it.
     */
    private DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            if (isLoading) {
                // A reply is only counted as stale when a request is actually pending, so a second
                // cancel does not make a later genuine reply get skipped.
                staleReplies++;
            }
            isLoading = false;
        }
    };

    private boolean isStaleReply() {
        if (staleReplies == 0) return false;
        staleReplies--;
        // The refresh spinner is only stopped when no newer request started after the cancel;
        // otherwise that request's own reply stops it.
        if (!isLoading && isAdded()) {
            listView.onRefreshComplete();
        }
        return true;
    }

    private PullToRefreshListView.OnRefreshListener refreshListener = new PullToRefreshListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            fetchData(true);
        }
    };

    private PullToRefreshListView.OnLoadListener loadListener = new PullToRefreshListView.OnLoadListener() {
        @Override
        public void onLoad() {
            // Scroll-triggered loading only runs while the footer is attached, meaning more pages
            // remain, and no request is in flight.
            if (!isLoading && listView.getFooterViewsCount() > 0) {
                //show the progress view
                reqMoreProgress.setVisibility(View.VISIBLE);
                ((TextView)loadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
                fetchData(false);// load only
            }
        }
    };
    public abstract BaseListAdapter<T> initAdapter();

    public abstract int getLayoutRes();

    /**
     * Must start the request for the given 1-based page and later call succeed, fail or
     * occurException; otherwise isLoading stays true and no further fetch starts until a dialog
     * cancel.
     */
    public abstract void doFetch(int pageNumber);

    public abstract List<T> getData(Rp response);

    public abstract int getPageNum(Rp response);

    @Override
    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

    public void succeed(Rp response) {
        if (isStaleReply()) return;
        if (isAdded()) {
            listView.onRefreshComplete();
            mBaseActivity.dismissLoadingDialog();
            List<T> data = getData(response);
            // Null or empty data on the first page shows the empty text in place of the whole
            // list. An empty load-more page ends paging.
            if (data == null || data.isEmpty()) {
                // An empty requestedData here means this was a first-page load, so the whole list
                // is swapped for the empty text.
                if (requestedData.isEmpty()) {
                    emptyText.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    emptyText.setText(R.string.no_orders);
                    // Clears rows the adapter may still report from an earlier list, so they do
                    // not reappear when the list is shown again.
                    if (listAdapter.getCount() > 0) {
                        listAdapter.setData(new ArrayList<T>());
                        listAdapter.notifyDataSetChanged();
                    }
                } else if (listView.getFooterViewsCount() > 0) {
                    // An empty later page means there are no more rows, so the footer is dropped.
                    listView.removeFooterView(loadMoreView);
                }
                isLoading = false;
                return;
            }

            emptyText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            requestedData.addAll(data);
            listAdapter.setData(requestedData);
            listAdapter.notifyDataSetChanged();

            if (pageNum==-1) {
                // Read once per refresh cycle, because fetchData resets pageNum to -1 only when it
                // loads page 1.
                pageNum = getPageNum(response);
            }
            // A negative count from getPageNum is treated as an error: the new rows stay shown but
            // the footer is left as it was.
            if (pageNum < 0) {
                Toast.makeText(mBaseActivity.getApplicationContext(),
                        R.string.list_data_page_error, Toast.LENGTH_SHORT).show();
                isLoading = false;
                return;
            }
            // Pages loaded so far, rounded up: 20 rows give 1, 45 rows give 3.
            int page = requestedData.size() % 20 == 0 ? (requestedData.size()/20) : (requestedData
                    .size()/20+1);

            //current click refresh will jump to the top of ListView, not lock to last selected item
            if (pageNum > 1 && page == 1) {
                listView.smoothScrollToPosition(0);
            }

            // With pageNum 3, the footer is added after the first 20 rows, when page is 1.
            if (pageNum > 1 && page == 1 && listView.getFooterViewsCount() == 0) {
                listView.addFooterView(loadMoreView);
            }

            // It is removed once page reaches pageNum, e.g. 60 rows, or a short last page such as
            // 45 rows, both give page 3.
            if (page == pageNum && listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(loadMoreView);
            }
        }

        isLoading = false;
    }

    public void fail(int code, String message, Rp response) {
        if (isStaleReply()) return;
        if (isAdded()) {
            listView.onRefreshComplete();
            mBaseActivity.dismissLoadingDialog();
            // Without a footer the failure shows as a toast; with one, the footer switches to a
            // failure message and tapping it retries through mLoadMoreOnClickListener.
            if (listView.getFooterViewsCount() == 0) {
                Toast.makeText(mBaseActivity.getApplicationContext(), message,
                        Toast.LENGTH_SHORT).show();
            } else {

                reqMoreProgress.setVisibility(View.GONE);
                ((TextView)loadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_request_fail);
            }
        }
        isLoading = false;
    }

    public void occurException(Exception exception) {
        if (isStaleReply()) return;
        if (isAdded()) {
            listView.onRefreshComplete();
            mBaseActivity.dismissLoadingDialog();
            // Same split as in fail, but with a fixed search-failed message instead of the message
            // passed in.
            if (listView.getFooterViewsCount() == 0) {
                Toast.makeText(mBaseActivity.getApplicationContext(),
                        R.string.message_search_failed, Toast.LENGTH_SHORT).show();
            } else {
                reqMoreProgress.setVisibility(View.GONE);
                ((TextView)loadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_request_fail);
            }
        }
        isLoading = false;
    }
}
