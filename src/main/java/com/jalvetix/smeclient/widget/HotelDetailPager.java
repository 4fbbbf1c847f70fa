/*
 * Wraps a ViewPager of hotel details and its page indicator in a vertical layout that hides itself
 * when there is nothing to show. The children are built in onFinishInflate, so the widget must
 * come from XML inflation before update, reset or the indicator helpers are used. update swaps in
 * a fresh adapter, rewinds pager and indicator to page 0 and shows the indicator only for two or
 * more items.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.smeclient.hotel.HotelDetailPagerAdapter;
import com.lymobility.shanglv.R;

import java.util.List;

public class HotelDetailPager extends LinearLayout {
	
	private ViewPager viewPager;
	
	private PageIndicator pageIndicator;
	
	private HotelDetailPagerAdapter pagerAdapter;
	
	/**
	 * Kept so that a listener set before inflation can still be handed to the indicator in
	 * onFinishInflate.
	 */
	private OnPageChangeListener onPageChangeListener;

	public HotelDetailPager(Context context) {
		this(context, null);
	}
	
	public HotelDetailPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOrientation(LinearLayout.VERTICAL);
		View view = inflate(getContext(), R.layout.hotel_detail_pager, this);
		
		pagerAdapter = new HotelDetailPagerAdapter(getContext());
		viewPager = (ViewPager) view.findViewById(R.id.view_pager);
		viewPager.setAdapter(pagerAdapter);
	    pageIndicator = (PageIndicator) view.findViewById(R.id.page_indicator);
	    pageIndicator.setViewPager(viewPager);
	    // Applies any listener registered earlier through setOnPageChangeListener; null if none
	    // was set.
	    pageIndicator.setOnPageChangeListener(onPageChangeListener);
	}
	
	public void reset() {
		pagerAdapter.update(null);
		pageIndicator.notifyDataSetChanged();
		hide();
	}
	
	public void hide() {
		setVisibility(GONE);
	}
	
	public void show() {
		setVisibility(VISIBLE);
	}
	
	private void hideIndicator() {
		((View) pageIndicator).setVisibility(GONE);
	}
	
	private void showIndicator() {
		((View) pageIndicator).setVisibility(VISIBLE);
	}
	
	public void update(List<HotelInfo> itemList) {
		// A new adapter is built on every call, even for a null list, before the widget is
		// possibly hidden.
		pagerAdapter = new HotelDetailPagerAdapter(getContext(), itemList);
		viewPager.setAdapter(pagerAdapter);
		if (itemList != null && !itemList.isEmpty()) {
			show();
			viewPager.setCurrentItem(0);
			pageIndicator.setViewPager(viewPager, 0);
			pageIndicator.setCurrentItem(0);
			pageIndicator.notifyDataSetChanged();
			// A single hotel has no other page to point to, so the indicator is hidden; two or
			// more show it.
			if (itemList.size() == 1) {
				hideIndicator();
			}
			else {
				showIndicator();
			}
		} else {
			hide();
		}
	}
	
	public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
		this.onPageChangeListener = onPageChangeListener;
		if (pageIndicator != null) {
			pageIndicator.setOnPageChangeListener(onPageChangeListener);
		}
	}

}
