package com.jalvetix.smeclient.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks for a refresh when pulled down from its top and for the next page when
 * scrolled to its end. onRefreshComplete() ends either.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    private OnRefreshListener mRefreshListener;
    private OnLoadListener mLoadListener;
    private boolean mBusy;
    private float mDownY = -1;
    private final float mPullDistance;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPullDistance = 60 * context.getResources().getDisplayMetrics().density;
        setOnScrollListener(this);
        // The pull indicator's place: the list's one header, so rows start at position 1 as its callers count.
        addHeaderView(new android.view.View(context), null, false);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setonLoadListener(OnLoadListener listener) {
        mLoadListener = listener;
    }

    public void onRefreshComplete() {
        mBusy = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = isAtTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                if (mDownY >= 0 && ev.getY() - mDownY > mPullDistance && mRefreshListener != null && !mBusy) {
                    mBusy = true;
                    mRefreshListener.onRefresh();
                }
                mDownY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mLoadListener != null && !mBusy && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            mBusy = true;
            mLoadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
