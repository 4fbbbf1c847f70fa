/*
 * Order-list pager: position 1 gives train orders, 2 gives hotel orders, and any other position
 * gives flight orders. Page count and titles come from OrderListActivity.mTitles.
 */
package com.jalvetix.smeclient.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class OrderFragmentPagerAdapter extends FragmentPagerAdapter {

    public OrderFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is returned on each call.
        if(position == 1) {
            return new TrainOrderFragment();
        }
        else if(position == 2){
            return new HotelOrderFragment();
        }
        else{
            return new FlightOrderFragment();
        }
    }

    @Override
    public int getCount() {
        return OrderListActivity.mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return OrderListActivity.mTitles[position];
    }
}
