/*
 * Wires the home tab's two panels, business and private, which hold the same set of entry buttons.
 * The constructor shows the panel that matches SmeCache.isBusiness(). Each panel has a switch that
 * writes the new mode to SmeCache and swaps the two panels' visibility, so the chosen mode is
 * stored as well as shown. Entry buttons open the flight, train, hotel, taxi, expense and budget
 * screens using the clicked view's context.
 */
package com.jalvetix.smeclient.main;

import android.content.Intent;
import android.view.View;

import com.jalvetix.smeclient.budget.BudgetCenterActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.flight.SearchFlight2Activity;
import com.jalvetix.smeclient.hotel.SearchHotelActivity;
import com.jalvetix.smeclient.reimburse.list.ReimburseListActivity;
import com.jalvetix.smeclient.taxi.TaxiActivity;
import com.jalvetix.smeclient.train.SearchTrain2Activity;
import com.lymobility.shanglv.R;

class MainTabHome {

    private final View businessContentView;
    private final View privateContentView;

    /**
     * Bound to the switch inside the private panel. It writes the flag first, then shows business
     * and hides private, so only one panel is visible.
     */
    private final View.OnClickListener clickBusinessListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SmeCache.setBusiness(true);
            businessContentView.setVisibility(View.VISIBLE);
            privateContentView.setVisibility(View.GONE);
        }
    };

    /**
     * Bound to the switch inside the business panel; it mirrors the business listener with the
     * flag set to false.
     */
    private final View.OnClickListener clickPrivateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SmeCache.setBusiness(false);
            businessContentView.setVisibility(View.GONE);
            privateContentView.setVisibility(View.VISIBLE);
        }
    };

    private final View.OnClickListener clickFlightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flight screen is opened through its own launch helper, which takes a title
            // string, instead of a plain Intent like the other entries.
            SearchFlight2Activity.launch(v.getContext(), "国内机票");
        }
    };

    private final View.OnClickListener clickTrainListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each launch uses the clicked view's context, so these listeners need no activity
            // reference.
            v.getContext().startActivity(new Intent(v.getContext(), SearchTrain2Activity.class));
        }
    };

    private final View.OnClickListener clickHotelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getContext().startActivity(new Intent(v.getContext(), SearchHotelActivity.class));
        }
    };

    private final View.OnClickListener clickTaxiListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getContext().startActivity(new Intent(v.getContext(), TaxiActivity.class));
        }
    };

    private final View.OnClickListener clickApplyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    private final View.OnClickListener clickCostListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getContext().startActivity(new Intent(v.getContext(), ReimburseListActivity.class));
        }
    };

    private final View.OnClickListener clickBudgeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getContext().startActivity(new Intent(v.getContext(), BudgetCenterActivity.class));
        }
    };

    private final View.OnClickListener clickOfficeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * parent must contain both panels, and each panel must contain its switch and all eight entry
     * ids. Otherwise findViewById returns null and setOnClickListener throws.
     */
    MainTabHome(View parent) {
        businessContentView = parent.findViewById(R.id.main_content_home_business);
        privateContentView = parent.findViewById(R.id.main_content_home_private);

        // The private-mode switch sits inside the business panel and the business-mode switch
        // inside the private panel, so each panel offers a way to the other.
        View businessTabContainer = businessContentView.findViewById(R.id.main_content_home_tab_private);
        businessTabContainer.setOnClickListener(clickPrivateListener);

        View privateTabContainer = privateContentView.findViewById(R.id.main_content_home_tab_business);
        privateTabContainer.setOnClickListener(clickBusinessListener);

        // Both panels get the same listener instances, so a button acts the same in either mode.
        initView(businessContentView);
        initView(privateContentView);
        // Visibility comes from the cache at construction: for example, isBusiness() true shows
        // business and hides private.
        businessContentView.setVisibility(SmeCache.isBusiness() ? View.VISIBLE : View.GONE);
        privateContentView.setVisibility(SmeCache.isBusiness() ? View.GONE : View.VISIBLE);
    }

    private void initView(View parent) {
        parent.findViewById(R.id.flight).setOnClickListener(clickFlightListener);
        parent.findViewById(R.id.train).setOnClickListener(clickTrainListener);
        parent.findViewById(R.id.hotel).setOnClickListener(clickHotelListener);
        parent.findViewById(R.id.taxi).setOnClickListener(clickTaxiListener);

        parent.findViewById(R.id.apply).setOnClickListener(clickApplyListener);
        parent.findViewById(R.id.cost).setOnClickListener(clickCostListener);
        parent.findViewById(R.id.budge).setOnClickListener(clickBudgeListener);
        parent.findViewById(R.id.office).setOnClickListener(clickOfficeListener);
    }

}
