/*
 * Contract for a widget that follows a ViewPager's pages: it attaches to a pager, optionally at a
 * start page, and receives its page-change events.
 */
package com.jalvetix.smeclient.widget;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void notifyDataSetChanged();

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void setCurrentItem(int item);
}
