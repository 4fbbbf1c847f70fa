/*
 * Shows the user's orders as three swipeable tabs, one fragment each for flight, train and hotel
 * orders, and opens on the tab chosen by the launching intent. onCreate reads the requested order
 * type before building the pager, so the stored index is ready when a tab is selected. Each time
 * the screen resumes it resets several shared SmeCache booking values, and both the back key and
 * the up button go to Main2Activity instead of simply finishing.
 */
package com.jalvetix.smeclient.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.popmemus.filter.FlightFilter;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity {

    public final static String EXTRA_ORDER_TYPE = "EXTRA_ORDER_TYPE";
    public final static String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";

    /**
     * Order types double as tab indexes: 0, 1 and 2 match the order in which the fragments are
     * added in initTabPager.
     */
    public final static int ORDER_TYPE_FLIGHT = 0;
    public final static int ORDER_TYPE_TRAIN = 1;
    public final static int ORDER_TYPE_HOTEL = 2;

    private int mSelectedOrderTypeId; // 选中的行程类别
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    public static final String[] mTitles = {"机票", "火车票", "酒店"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_activity);
        initData();
        initTabPager();
    }

    private void initTabPager() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Fragments are created once and kept in this list, and the adapter hands out these same
        // instances instead of building new ones.
        fragments.add(FlightOrderFragment.newInstance("a", mTitles[0]));
        fragments.add(TrainOrderFragment.newInstance("b", mTitles[1]));
        fragments.add(HotelOrderFragment.newInstance("c", mTitles[2]));

        viewPager.setAdapter(adapter);
        // A limit equal to the page count (3) keeps every tab's fragment alive while the user
        // swipes between them.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);

        tabLayout.setTabsFromPagerAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Selects the tab for the type read in initData; for example ORDER_TYPE_HOTEL (2) opens
        // the third, hotel tab.
        tabLayout.getTabAt(mSelectedOrderTypeId).select();
    }

    FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    };
    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, so a fresh flight filter and cleared traveller,
        // plan and code values are in place before any new booking flow starts from here.
        SmeCache.setFlightFilter(new FlightFilter());
        SmeCache.setOa_wipe_code(null);
        SmeCache.setTravellerName(null);
        SmeCache.setPlanId(null);

    }

    private void initData() {
        mSelectedOrderTypeId = getIntent().getIntExtra(EXTRA_ORDER_TYPE, ORDER_TYPE_FLIGHT);

    }

    @Override
    public void onBackPressed() {
        // Does not call super, so this activity is not finished directly; if Main2Activity is
        // already in the task, CLEAR_TOP closes the activities above it, this one included.
        Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button takes the same path as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getActionBarTitle() {
        return "我的订单";
    }
}
