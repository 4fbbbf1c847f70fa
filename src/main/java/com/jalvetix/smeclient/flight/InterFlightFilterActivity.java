/*
 * Shows the international flight filter screen, with three tabs (flight type, start time,
 * airline), each backed by its own options pane fragment. initData reads the option lists from the
 * intent extras and the earlier picks from the filter in SmeCache, then builds the three panes;
 * initView needs those panes, so it must run after it. A tab click shows that tab's pane and dims
 * the other tabs, and each pane reports its picks back through onSelectStatusChanged, which shows
 * or hides that tab's marker image. Confirm copies every pane's result into the filter, puts it
 * back in SmeCache and finishes with RESULT_OK; reset clears the panes and goes back to the first
 * tab.
 */
package com.jalvetix.smeclient.flight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.popmemus.filter.InterFlightFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainStartTimeFilter;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 国际机票筛选
 */
public class InterFlightFilterActivity extends FragmentActivity implements View.OnClickListener,
        FlightFilterOptionFragment.OnSelectStatusChangedListener {
    /**
     * Per instance; initView fills the three entries with this activity's views.
     */
    private final Map<FilterType, ImageView> mTypeToImageViewMap = new HashMap<FilterType, ImageView>();
    /**
     * Keyed by the tab layout's view id, so onClick can tell a tab click from the reset and
     * confirm buttons by checking the keys alone.
     */
    private final HashMap<Integer, FilterOptionItem> mFilterOptionItemMap = new HashMap<Integer, FilterOptionItem>();

    /**
     * Index order is flight type, start time, airline. FilterOptionItem.position and the confirm
     * branch of onClick both rely on this order.
     */
    private FlightFilterOptionFragment[] fragments;

    private InterFlightFilter mFlightFilter;
    private LinearLayout mResetLayout;
    private LinearLayout mConfirmLayout;

    private ImageView mStartTimeNoLimitUnselectedImage;
    private RelativeLayout mStartTimeLayout;
    private TextView mStartTimeText;


    private ImageView mFlightTypeNoLimitUnselectedImage;
    private ImageView mAirCompanyNoLimitUnSelectedImage;

    private FlightFilterOptionFragment mFlightTypeFragment;
    private FlightFilterOptionFragment mFlightCompanyFragment;
    private FlightFilterOptionFragment mFlightStartTimeFragment;

    /**
     * Index into fragments of the pane now shown; activateFilterOptionItem hides this pane before
     * it shows the next one.
     */
    private int mCurrentFragmentIndex;

    private ArrayList<String> mFlightCompanies;
    private ArrayList<String> mStartTimes;
    private ArrayList<String> mFlightTypes;
    private HashMap<TrainStartTimeFilter.TrainStartTimeFilterType, Boolean> mStartTimeFilterResult = new HashMap<TrainStartTimeFilter.TrainStartTimeFilterType, Boolean>();

    /**
     * Hands back the live map, so changes a caller makes are seen here and by
     * setStartTimeNoLimitFilterResult.
     */
    public HashMap<TrainStartTimeFilter.TrainStartTimeFilterType, Boolean> getMStartTimeFilterResult() {
        return mStartTimeFilterResult;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The panes are built anew from the intent and the filter, so those the system kept are not
        // restored: they would come back without their options, under the new first pane.
        super.onCreate(null);
        setContentView(R.layout.inter_flight_filter_activity_layout);
        initData();
        initView();
    }

    private void initData() {
        // The cached filter must not be null: its three lists seed each pane's picks and decide
        // which marker images start out visible.
        mFlightFilter = SmeCache.getInterFlightFilter();
        Logger.e("initData()--mFlightFilter is " + mFlightFilter);
        Intent intent = getIntent();
        // Each extra holds the option labels for one pane and is null if the caller left it out.
        mFlightCompanies = intent.getStringArrayListExtra("extra_flight_companies");
        mStartTimes = intent.getStringArrayListExtra("extra_start_times");
        mFlightTypes = intent.getStringArrayListExtra("extra_flight_types");

        // Each pane gets its full options, the picks already made and its FilterType, which it
        // passes back to onSelectStatusChanged.
        mFlightTypeFragment = new FlightFilterOptionFragment(mFlightTypes, mFlightFilter.getMFlightTypeList(), FilterType.FLIGHT_TYPE);
        mFlightTypeFragment.setOnSelectStatusChangedListener(this);
        mFlightCompanyFragment = new FlightFilterOptionFragment(mFlightCompanies, mFlightFilter.getMFlightCompanyList(), FilterType.AIR_COMPANY);
        mFlightCompanyFragment.setOnSelectStatusChangedListener(this);
        mFlightStartTimeFragment = new FlightFilterOptionFragment(mStartTimes, mFlightFilter.getMStartTimeList(), FilterType.START_TIME);
        mFlightStartTimeFragment.setOnSelectStatusChangedListener(this);

        // Positions 0, 1 and 2 must match the position values given to the tab items in initView.
        fragments = new FlightFilterOptionFragment[]{mFlightTypeFragment, mFlightStartTimeFragment, mFlightCompanyFragment};
    }

    private void initView() {
        // Emptied first so that running initView again cannot leave entries tied to old views.
        mFilterOptionItemMap.clear();
        mResetLayout = (LinearLayout) super.findViewById(R.id.reset_layout);
        mResetLayout.setOnClickListener(this);
        mConfirmLayout = (LinearLayout) super.findViewById(R.id.confirm_layout);
        mConfirmLayout.setOnClickListener(this);

        findViewById(R.id.air_company_layout).setVisibility(View.VISIBLE);
        mStartTimeLayout = (RelativeLayout) super.findViewById(R.id.start_time_layout);
        mStartTimeLayout.setOnClickListener(this);

        mStartTimeText = (TextView) super.findViewById(R.id.start_time_text);
        mStartTimeText.setTextColor(getResources().getColor(R.color.black_text_color));

        mStartTimeNoLimitUnselectedImage = (ImageView) super
                .findViewById(R.id.start_time_no_limit_unselected_image);

        mFlightTypeNoLimitUnselectedImage = (ImageView) findViewById(R.id.flight_type_no_limit_unselected_image);
        mAirCompanyNoLimitUnSelectedImage = (ImageView) findViewById(R.id.air_company_no_limit_unselected_image);

        mTypeToImageViewMap.put(FilterType.FLIGHT_TYPE, mFlightTypeNoLimitUnselectedImage);
        mTypeToImageViewMap.put(FilterType.START_TIME, mStartTimeNoLimitUnselectedImage);
        mTypeToImageViewMap.put(FilterType.AIR_COMPANY, mAirCompanyNoLimitUnSelectedImage);

        // 初始化时，根据不限的条数，确定不限图标是否显示
        if (!mFlightFilter.getMFlightTypeList().isEmpty()) {
            mFlightTypeNoLimitUnselectedImage.setVisibility(View.VISIBLE);
        } else {
            mFlightTypeNoLimitUnselectedImage.setVisibility(View.GONE);
        }

        if (!mFlightFilter.getMStartTimeList().isEmpty()) {
            mStartTimeNoLimitUnselectedImage.setVisibility(View.VISIBLE);
        } else {
            mStartTimeNoLimitUnselectedImage.setVisibility(View.GONE);
        }

        if (!mFlightFilter.getMFlightCompanyList().isEmpty()) {
            mAirCompanyNoLimitUnSelectedImage.setVisibility(View.VISIBLE);
        } else {
            mAirCompanyNoLimitUnSelectedImage.setVisibility(View.GONE);
        }
        // The flight type tab starts with the white, active background because its pane is the one
        // added at the end of initView.
        FilterOptionItem flightTypeItem = new FilterOptionItem();
        flightTypeItem.position = 0;
        View flightTypeLayout = findViewById(R.id.flight_type_layout);
        flightTypeLayout.setBackgroundColor(getResources().getColor(R.color.white_color));
        flightTypeLayout.setOnClickListener(this);
        flightTypeItem.layout = flightTypeLayout;
        flightTypeItem.mFilterTitleTextView = (TextView) findViewById(R.id.flight_type_text);
        flightTypeItem.filterFragment = mFlightTypeFragment;
        flightTypeItem.mFilterFlagImageView = mFlightTypeNoLimitUnselectedImage;

        mFilterOptionItemMap.put(R.id.flight_type_layout, flightTypeItem);

        // Its click listener was set when mStartTimeLayout was looked up, so none is set here.
        FilterOptionItem startTimeItem = new FilterOptionItem();
        startTimeItem.position = 1;
        startTimeItem.layout = mStartTimeLayout;
        startTimeItem.mFilterTitleTextView = mStartTimeText;
        startTimeItem.filterFragment = mFlightStartTimeFragment;
        startTimeItem.mFilterFlagImageView = mStartTimeNoLimitUnselectedImage;

        mFilterOptionItemMap.put(R.id.start_time_layout, startTimeItem);

        FilterOptionItem companyItem = new FilterOptionItem();
        companyItem.position = 2;
        View airCompanyLayout = findViewById(R.id.air_company_layout);
        airCompanyLayout.setOnClickListener(this);
        companyItem.layout = airCompanyLayout;
        companyItem.mFilterTitleTextView = (TextView) findViewById(R.id.air_company_text);
        companyItem.filterFragment = mFlightCompanyFragment;
        companyItem.mFilterFlagImageView = (ImageView) findViewById(R.id.air_company_no_limit_unselected_image);

        mFilterOptionItemMap.put(R.id.air_company_layout, companyItem);

        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        // Only the first pane is added now; activateFilterOptionItem adds each of the other panes
        // the first time its tab is chosen.
        transaction.add(R.id.filter_detail_layout, mFlightTypeFragment);

        transaction.addToBackStack(null);
        transaction.commit();
        // Matches the pane just added, so the next tab switch hides the right fragment.
        mCurrentFragmentIndex = 0;
    }


    /**
     * Marks the tab active, then hides the current pane and shows the target in one transaction.
     * For example, with pane 0 shown, a click on the start time tab hides fragments[0], adds the
     * start time pane and sets the index to 1. Clicking the tab already shown hides and shows the
     * same fragment, so it stays visible.
     */
    private void activateFilterOptionItem(FilterOptionItem item) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        item.layout.setBackgroundColor(getResources().getColor(R.color.white_color));
        item.mFilterTitleTextView.setTextColor(getResources().getColor(R.color.black_text_color));

        // A pane already added is only shown again; otherwise it is added, so that no pane is
        // added twice.
        if (getSupportFragmentManager().getFragments().contains(item.filterFragment)) {
            transaction.hide(fragments[mCurrentFragmentIndex]);
            transaction.show(item.filterFragment);
        } else {
            transaction.hide(fragments[mCurrentFragmentIndex]);
            transaction.add(R.id.filter_detail_layout, item.filterFragment);
        }

        transaction.addToBackStack(null);
        transaction.commit();
        mCurrentFragmentIndex = item.position;
    }

    /**
     * Only changes the colors; hiding the old pane is done by activateFilterOptionItem.
     */
    private void deactivateFilterOptionItem(FilterOptionItem item) {
        item.layout.setBackgroundColor(getResources().getColor(R.color.screen_activity_menu_color));
        item.mFilterTitleTextView.setTextColor(getResources().getColor(R.color.screen_activity_menu_unselected_color));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (mFilterOptionItemMap.keySet().contains(id)) {
            FilterOptionItem item = mFilterOptionItemMap.get(id);
            // FilterOptionItem equality compares positions, so exactly one of the three tabs is
            // activated and the other two are dimmed.
            for (FilterOptionItem anotherItem : mFilterOptionItemMap.values()) {
                if (anotherItem.equals(item)) {
                    activateFilterOptionItem(item);
                } else {
                    deactivateFilterOptionItem(anotherItem);
                }
            }
        } else if (id == R.id.confirm_layout) {
            // The indexes follow the fragments order: 0 flight type, 1 start time, 2 airline.
            mFlightFilter.setFlightTypeOptions(fragments[0].getSelectResult());
            mFlightFilter.setStartTimeOptions(fragments[1].getSelectResult());
            mFlightFilter.setFlightCompanyOptions(fragments[2].getSelectResult());

            // The list screen is told only through RESULT_OK; the new choices themselves travel
            // through SmeCache.
            SmeCache.setInterFlightFilter(mFlightFilter);
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.reset_layout) {
            // 复位
            Logger.e("onClick()--fagments.size is " + fragments.length);
            for (FlightFilterOptionFragment fragment : fragments) {
                fragment.reset();
            }
            // Activate the first option again
            for (FilterOptionItem anotherItem : mFilterOptionItemMap.values()) {
                // Activating position 0 also hides whichever pane was shown, so the flight type
                // pane is back in front.
                if (anotherItem.position == 0) {
                    activateFilterOptionItem(anotherItem);
                } else {
                    deactivateFilterOptionItem(anotherItem);
                }
            }

            // Hide all filter flag icons
            for (ImageView imageView : mTypeToImageViewMap.values()) {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    public ImageView getStartTimeNoLimitUnselectedImage() {
        return mStartTimeNoLimitUnselectedImage;
    }

    /**
     * Sets ALL to true and MORNING, AFTERNOON and NIGHT to false, changing only the keys that are
     * already in the map; it adds no entries.
     */
    public void setStartTimeNoLimitFilterResult() {
        for (Map.Entry<TrainStartTimeFilter.TrainStartTimeFilterType, Boolean> result : getMStartTimeFilterResult().entrySet()) {
            TrainStartTimeFilter.TrainStartTimeFilterType key = result.getKey();
            if (key == TrainStartTimeFilter.TrainStartTimeFilterType.ALL) {
                result.setValue(true);
            } else if (key == TrainStartTimeFilter.TrainStartTimeFilterType.MORNING) {
                result.setValue(false);
            } else if (key == TrainStartTimeFilter.TrainStartTimeFilterType.AFTERNOON) {
                result.setValue(false);
            } else if (key == TrainStartTimeFilter.TrainStartTimeFilterType.NIGHT) {
                result.setValue(false);
            }
        }
    }


    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onSelectStatusChanged(List<String> list, FilterType type) {
        ImageView imageView = mTypeToImageViewMap.get(type);
        if (list.isEmpty()) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ties one tab's layout, title, marker image and pane to its index in fragments. Equality and
     * hash depend only on the owning activity and the position.
     */
    private class FilterOptionItem {
        private View layout;
        private int position;
        private ImageView mFilterFlagImageView;
        private TextView mFilterTitleTextView;

        private FlightFilterOptionFragment filterFragment;

        private InterFlightFilterActivity getOuterType() {
            return InterFlightFilterActivity.this;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Uses the same fields as equals, so equal items hash alike; position 1 gives 31 * (31
            // + activity hash) + 1.
            result = prime * result + getOuterType().hashCode();
            result = prime * result + position;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            FilterOptionItem other = (FilterOptionItem) obj;
            // Items that belong to two different activity instances are never equal, even when
            // their positions match.
            if (!getOuterType().equals(other.getOuterType())) {
                return false;
            }
            if (position != other.position) {
                return false;
            }
            return true;
        }
    }
}
