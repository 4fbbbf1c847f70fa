/*
 * Base screen for order lists. Subclasses supply the tab titles and a pager adapter. onCreate
 * inflates the layout, reads the preselected tab index from the intent, wires the tabs to the
 * pager, then selects that tab and scrolls to it. Tab spacing is tightened by reaching into the
 * TabLayout's private strip through reflection. Each resume clears the shared filter and selection
 * values held in SmeCache.
 */
package com.jalvetix.smeclient.order;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.popmemus.filter.FlightFilter;
import com.jalvetix.smeclient.util.Util;
import com.lymobility.shanglv.R;

import java.lang.reflect.Field;
import java.util.List;

public abstract class BaseOrderListActivity extends BaseActivity {
	public static final String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";
	public static final String EXTRA_ORDER_TYPE = "EXTRA_ORDER_TYPE";
	private TabLayout mTabLayout;
	private int mSelectedOrderTypeId;

	/**
	 * @return 所有订单类型的tab标题列表
	 */
	public abstract List<String> getFragmentTitles();

	public abstract FragmentPagerAdapter getPagerAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list_activity);

		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//带入条件都初始化
		SmeCache.setFlightFilter(new FlightFilter());
		SmeCache.setOa_wipe_code(null);
		SmeCache.setTravellerName(null);
		SmeCache.setPlanId(null);
	}

	private void initData() {
		// Tab index to open; it defaults to 0, the first tab, when the extra is absent. It must
		// not exceed the number of titles, because it is later used as a subList bound.
		mSelectedOrderTypeId = getIntent().getIntExtra(EXTRA_ORDER_TYPE, 0);
	}

	private void initView() {
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);

		viewPager.setAdapter(getPagerAdapter());
		mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
		mTabLayout.setupWithViewPager(viewPager);

		Class<?> clazz = mTabLayout.getClass();
		try {
			// Reads TabLayout's private mTabStrip field to get the row of tab views. If the field
			// is missing or is not a LinearLayout, the exception is caught and logged, and the
			// tabs keep their default padding and margins.
			Field slidingTabStripField = clazz.getDeclaredField("mTabStrip");
			slidingTabStripField.setAccessible(true);
			LinearLayout linearLayout = (LinearLayout) slidingTabStripField.get(mTabLayout);
			for (int i = 0; i < linearLayout.getChildCount(); i++) {
				View child = linearLayout.getChildAt(i);
				child.setPadding(0, 0, 0, 0);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
				// The margin start and end setters exist only from API 17, so older devices get
				// only the zeroed padding.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					lp.setMarginStart(Util.dp2Px(this, 20.0F));
					lp.setMarginEnd(Util.dp2Px(this, 20.0F));
				}
				child.setLayoutParams(lp);
				child.invalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		recomputeTlOffset(mSelectedOrderTypeId);
	}

	private void recomputeTlOffset(final int index) {
		TabLayout.Tab tab = mTabLayout.getTabAt(index);
		if (tab != null)
			tab.select();
		final int distance = getTablayoutOffsetWidth(index);
		// The estimate is scaled by screen density; for example, 80 at density 2.0 scrolls 160 px.
		final int targetDistance = (int) (distance * getResources().getDisplayMetrics().density);
		// Posted to the view's message queue so the scroll runs after the current layout pass
		// rather than inside onCreate.
		mTabLayout.post(new Runnable() {
			@Override
			public void run() {
				mTabLayout.smoothScrollTo(targetDistance, 0);
			}
		});

	}

	/**
	 * @return tab控件偏移量
	 */
	private int getTablayoutOffsetWidth(int tabIndex) {
		// Rough width of all tabs before tabIndex, at 12 per tab plus 14 per character. For
		// example, three titles of 2, 2 and 3 characters with tabIndex 2 give 2*12 + 4*14 = 80,
		// and tabIndex 0 gives 0.
		int tabLength = getFragmentTitles().subList(0, tabIndex).size();//每一个tab的左右padding->12
		String stringAttrs = TextUtils.join("", getFragmentTitles().subList(0, tabIndex));//每一个字大约14px
		int strLength = stringAttrs.length();

		return tabLength * 12 + strLength * 14;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
