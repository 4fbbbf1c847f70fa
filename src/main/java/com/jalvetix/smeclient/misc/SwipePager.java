/*
 * Lays out its children as equal pages in a horizontal row and shows one page by scroll offset.
 * onMeasure gives each child this view's exact size, and onLayout puts child i at i times the
 * width, then scrolls back to the current page. The touch methods change mCurrent. Page moves jump
 * with scrollTo, without animation or tracking during the drag. The listener is called after every
 * long enough swipe, even when a swipe at either end leaves the page unchanged.
 */
package com.jalvetix.smeclient.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * Full-size screens side by side; a horizontal swipe moves to the next or previous one (it stays
 * at either end) and tells the listener which screen is shown after every swipe.
 */
public class SwipePager extends ViewGroup {

    public interface OnScreenSwitchListener {
        void onScreenSwitched(int screen);
    }

    private OnScreenSwitchListener mListener;
    /**
     * Index of the shown page. The clamp in onTouchEvent keeps it between 0 and childCount minus
     * 1; with no children it stays 0.
     */
    private int mCurrent;
    /**
     * X of the last down event. Both touch methods set it, because once a move is intercepted,
     * onTouchEvent may never see that gesture's down event.
     */
    private float mDownX;

    public SwipePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScreenSwitchListener(OnScreenSwitchListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        scrollTo(mCurrent * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        }
        // Taps and short moves stay with the children. A move farther than a twentieth of the
        // width, e.g. over 54 px on a 1080 px pager, takes the gesture over.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > getWidth() / 20f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                // Returning true on down keeps the rest of the gesture coming here when no child
                // took it.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX;
                // A swipe must cross a fifth of the width, e.g. 216 px of 1080, to change the
                // page. Shorter drags leave the page as it was.
                if (Math.abs(dx) > getWidth() / 5f) {
                    // A left swipe (negative dx) goes to the next page and a right swipe to the
                    // previous one. For example, with pages 0 to 2 and page 2 showing, a left
                    // swipe gives min(2, 3) = 2 and stays put.
                    mCurrent = Math.max(0, Math.min(getChildCount() - 1, mCurrent + (dx < 0 ? 1 : -1)));
                    scrollTo(mCurrent * getWidth(), 0);
                    if (mListener != null) {
                        mListener.onScreenSwitched(mCurrent);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
