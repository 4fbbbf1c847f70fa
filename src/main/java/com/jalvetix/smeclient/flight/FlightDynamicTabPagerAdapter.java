/*
 * Supplies a fixed three-tab pager whose titles are cabin names. Each page is a new
 * FlightDynamicPagerFragment that receives its tab title as the "arg" string argument.
 */
package com.jalvetix.smeclient.flight;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FlightDynamicTabPagerAdapter extends FragmentPagerAdapter {

    private String[] tabTitles = {"折扣经济舱", "明珠经济舱", "公务舱"};

    public FlightDynamicTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        FlightDynamicPagerFragment pageFragment = new FlightDynamicPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg", tabTitles[position]);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position wraps by the array length, so position 4 maps to index 1.
        return tabTitles[position % tabTitles.length];
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }
}
