/*
 * Supplies the three travel rule pages to TravelRuleActivity's pager: flight at position 0, hotel
 * at 1 and train at 2, in the order of TravelRuleActivity.mTitles, which also gives the page count
 * and titles. Each fragment is created on first request and then reused by this adapter instance.
 */
package com.jalvetix.smeclient.manage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;


public class TravelRuleFragmentPagerAdapter extends FragmentPagerAdapter {
    private Fragment mFlightRuleFragment;
    private Fragment mTrainRuleFragment;
    private Fragment mHotelRuleFragment;

    public TravelRuleFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 1 or 2 gets the flight page.
        if (position == 1) {
            if (mHotelRuleFragment == null) {
                mHotelRuleFragment = new HotelRuleFragment();
            }
            return mHotelRuleFragment;
        } else if (position == 2) {
            if (mTrainRuleFragment == null) {
                mTrainRuleFragment = new TrainRuleFragment();
            }
            return mTrainRuleFragment;
        } else {
            if (mFlightRuleFragment == null) {
                mFlightRuleFragment = new FlightRuleFragment();
            }
            return mFlightRuleFragment;
        }
    }

    @Override
    public int getCount() {
        // Three titles give three pages, so getItem and getPageTitle only see positions 0 to 2.
        return TravelRuleActivity.mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TravelRuleActivity.mTitles[position];
    }

}
