/*
 * Shows the company travel rule in three swipeable tabs (flight, hotel, train) backed by
 * TravelRuleFragmentPagerAdapter. onCreate sets up the pager, shows a loading dialog and requests
 * the rule for the login user's travel rule id through FlightController. On success the rule is
 * stored in mTravelRuleDetailDTO, and a message to mHandler makes each fragment that has a view
 * redraw; fragments created later read the same field through getmTravelRuleDetailDTO. On failure
 * or an exception the dialog closes and a toast is shown, and the rule stays null.
 */
package com.jalvetix.smeclient.manage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.jalvetix.common.domain.TravelRuleDetailDTO;
import com.jalvetix.common.response.GetTravelRuleDetailResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.lymobility.shanglv.R;

public class TravelRuleActivity extends BaseActivity {
    /**
     * Tab titles in page order; their count also sets the pager adapter's page count.
     */
    public static final String[] mTitles = {"机票", "酒店", "火车票"};
    private ViewPager mViewPager;
    private TabLayout.Tab mFlightTravelRuleTab;
    private TabLayout.Tab mTrainTravelRuleTab;
    private TabLayout.Tab mHotelTravelRuleTab;
    private TabLayout mTabLayout;
    private TravelRuleFragmentPagerAdapter myFragmentPagerAdapter;
    private TravelRuleDetailDTO mTravelRuleDetailDTO;
    
    /**
     * Bound to the looper of the thread that builds the activity, so each refresh runs there,
     * whichever thread sends the message.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The message code is not read; any message triggers a refresh.
            super.handleMessage(msg);
            // Every page whose view exists is refreshed; a page made later reads the DTO through
            // getmTravelRuleDetailDTO when its view is created.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                // Skips fragments with no view, whose text views may not be set yet; they read the
                // rule themselves in onCreateView.
                if (fragment.getView() == null) {
                    continue;
                }
                if (fragment instanceof FlightRuleFragment) {
                    ((FlightRuleFragment) fragment).refreshUI(mTravelRuleDetailDTO);
                } else if (fragment instanceof HotelRuleFragment) {
                    ((HotelRuleFragment) fragment).refreshUI(mTravelRuleDetailDTO);
                } else if (fragment instanceof TrainRuleFragment) {
                    ((TrainRuleFragment) fragment).refreshUI(mTravelRuleDetailDTO);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_rule_activity);

        initData();
        initView();

        // Each of the three callbacks below closes this dialog.
        showLoadingDialog(getString(R.string.data_loading));
        FlightController.call(false, ClientService.SmeService.GET_TRAVEL_RULE_DETAIL, 
                new ControllerListener<GetTravelRuleDetailResponse>() {
            @Override
            public void succeed(GetTravelRuleDetailResponse data) {
                dismissLoadingDialog();
                // The rule sits two levels deep in the response.
                mTravelRuleDetailDTO = data.getData().getData();
                // The fragments are refreshed through mHandler rather than directly from this
                // callback.
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void fail(int requestCode, String message, GetTravelRuleDetailResponse data) {
                dismissLoadingDialog();
                // The server's message is shown as is; the tabs keep their layout texts.
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void occurException(Exception exception) {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            }

        }, SmeCache.getLoginUser().getTravelRuleId());
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        myFragmentPagerAdapter = new TravelRuleFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(myFragmentPagerAdapter);

        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mTabLayout.setupWithViewPager(mViewPager);
        mFlightTravelRuleTab = mTabLayout.getTabAt(0);
        mTrainTravelRuleTab = mTabLayout.getTabAt(1);
        mHotelTravelRuleTab = mTabLayout.getTabAt(2);
        
    }

    /**
     * Read by the fragments in onCreateView; null until the request succeeds.
     */
    public TravelRuleDetailDTO getmTravelRuleDetailDTO() {
        return mTravelRuleDetailDTO;
    }

    private void initData() {
    }

    @Override
    protected String getActionBarTitle() {
        return "差旅标准";
    }
}
