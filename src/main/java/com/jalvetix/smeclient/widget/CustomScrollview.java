/*
 * A ScrollView that takes a vertical drag from its child, expecting a header above a ListView. The
 * layout must be a LinearLayout as child 0, holding the header ViewGroup at index 0 and the
 * ListView at index 1. Both are looked up lazily and cached. On a drag, it intercepts so that it
 * scrolls the header back into view or out of view, and otherwise leaves the touch to the list.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

public class CustomScrollview extends ScrollView {
	/**
	 * The y of the last ACTION_DOWN. Each move's offset is measured from here, so a positive
	 * offset means a downward drag.
	 */
	int touchStartY;
	ListView listView;
	ViewGroup header;
	public CustomScrollview(Context context) {
		this(context, null);
	}
	
	public CustomScrollview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomScrollview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	    int action = ev.getAction();
	    switch (action) {
		    case MotionEvent.ACTION_DOWN:
		    	touchStartY = (int) ev.getY();
		    	break;
		    case MotionEvent.ACTION_MOVE:
	    		int offset = (int) (ev.getY() - touchStartY);
		    	if (listView == null) {
			    	listView = (ListView) ((LinearLayout) getChildAt(0)).getChildAt(1);
		    	}
		    	// Intercepts in two cases. The first is a downward drag of more than 5 px while
		    	// the header is scrolled away and the list sits at its top (first position shown,
		    	// and its first row at or below the top padding, or no rows). The second is any
		    	// upward drag while part of the header still shows.
		    	if (offset > 5 && !isHeaderVisible() && listView.getFirstVisiblePosition() == 0
		    			&& (listView.getChildCount() == 0
		    					|| listView.getChildAt(0).getTop() >= listView.getPaddingTop())
		    			|| offset < 0 && isHeaderVisible()) {
	    			return true;
	    		}
	    		break;
	    	default:
	    	    break;
	    	}
	    return super.onInterceptTouchEvent(ev);
	}
	
	private boolean isHeaderVisible() {
		if (header == null) {
			header = (ViewGroup) ((LinearLayout) getChildAt(0)).getChildAt(0);
		}
		// The header counts as visible while less than its height is scrolled off. For example,
		// with a 200 px header and scrollY 150, it is visible.
		return Math.abs(getScrollY()) < header.getHeight();
	}
	
}
