/*
 * Hosts the approval screen: a ViewPager of list fragments under tabs, with a toolbar switch
 * between pending and audited mode and a count badge on each tab. onCreate builds the fragment
 * list and the Title list side by side, so index i in one matches index i in the other and tab i
 * in the strip. Each resume fetches pending counts into badgeNum, and updateNumViews copies them
 * onto the badges. Switching mode or calling refresh makes every fragment reload, which requires
 * each fragment to implement PullToRefreshListView.OnRefreshListener.
 */
package com.jalvetix.smeclient.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.common.response.GetApprovalCountResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.apply.ApprovalApplyListFragment;
import com.jalvetix.smeclient.apply.ReimburseApplyFragment;
import com.jalvetix.smeclient.budget.BudgetApprovalFragment;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApprovalOrderListActivity extends BaseActivity {

    /**
     * Intent extra key under which list fragments pass the current mode to detail screens.
     */
    public static final String EXTRAS_AUDITED = "EXTRA_AUDITED";

    private ApprovalPagerAdapter mPagerAdapter;

    private List<Fragment> mFragments = new ArrayList<>();
    private List<Title> mTitles = new ArrayList<>();

    private boolean isAudited = false;
    private TextView titleTxv;
    private TextView menuTxv;

    /**
     * One badge view per shown tab, filled in initView.
     */
    private Map<Title, TextView> badgeText = new HashMap<>();
    /**
     * Counts per title from the last successful fetch. It is filled for all six titles, even those
     * with no tab, and is empty until the first fetch succeeds.
     */
    private Map<Title, Integer> badgeNum = new HashMap<>();

    /**
     * Tab kinds, each with the label getPageTitle shows.
     */
    private enum Title {
        APPLY(0, "出差申请"),
        CLAIM(1, "报销申请"),
        BUDGET(2, "成本中心"),
        FLIGHT(3, "机票订单"),
        TRAIN(4, "火车票订单"),
        HOTEL(5, "酒店订单");

        public final int index;
        public final String name;

        Title(int index, String name) {
            this.index = index;
            this.name = name;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approval_order_list_activity);
        mFragments.add(new ApprovalApplyListFragment());
        mTitles.add(Title.APPLY);
        // Reimbursement and budget tabs exist only when the company config enables them, so tab
        // positions vary between companies.
        if (SmeCache.getCompany().getCompanyConfig().isOpenReimburse()) {
            mFragments.add(new ReimburseApplyFragment());
            mTitles.add(Title.CLAIM);
        }
        if (SmeCache.getCompany().getCompanyConfig().isOpenBudget()) {
            mFragments.add(new BudgetApprovalFragment());
            mTitles.add(Title.BUDGET);
        }
        mFragments.add(new ApprovalFlightOrderFragment());
        mTitles.add(Title.FLIGHT);
        mFragments.add(new ApprovalTrainOrderFragment());
        mTitles.add(Title.TRAIN);
        mFragments.add(new ApprovalHotelOrderFragment());
        mTitles.add(Title.HOTEL);
        // initView must come after the lists are built, since it creates one badge per entry in
        // mTitles.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts are fetched again on every resume.
        getUnAuditNums();
    }

    @Override
    protected String getActionBarTitle() {
        return isAudited ? "已审批单" : "待审批单";
    }

    private void initView() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        mPagerAdapter = new ApprovalPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mPagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        titleTxv = (TextView) findViewById(R.id.toolbar_title);
        menuTxv = (TextView) findView(R.id.toolbar_menu);
        menuTxv.setTextColor(getResources().getColor(R.color.theme_blue));
        menuTxv.setText("查看已审批");
        menuTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping the mode relabels the title and menu, hides or restores the badges,
                // then asks every fragment to reload; the fragments read the new mode through
                // isAudited().
                isAudited = !isAudited;
                if (isAudited) {
                    titleTxv.setText("已审批单");
                    menuTxv.setText("查看待审批");
                } else {
                    titleTxv.setText("待审批单");
                    menuTxv.setText("查看已审批");
                }
                updateNumViews();
                for (int i = 0; i < mTitles.size(); i++) {
                    ((PullToRefreshListView.OnRefreshListener) mPagerAdapter.getItem(i)).onRefresh();
                }
            }
        });

        // 角标
        ViewGroup tabView = (ViewGroup) tabLayout.getChildAt(0);
        // The tab strip is the TabLayout's first child. Tab i is paired with mTitles.get(i), which
        // matches because the tabs come from the adapter in mFragments order. Each tab is laid out
        // horizontally, with a badge view appended.
        for (int i = 0; i < tabView.getChildCount(); i++) {
            LinearLayout tabPageIndicator = (LinearLayout) tabView.getChildAt(i);
            tabPageIndicator.setOrientation(LinearLayout.HORIZONTAL);
            View view = getLayoutInflater().inflate(R.layout.badge_view, tabPageIndicator, false);
            tabPageIndicator.addView(view);
            badgeText.put(mTitles.get(i), (TextView) view.findViewById(R.id.badge_txv));
        }
        updateNumViews();
    }

    private void getUnAuditNums() {
        FlightController.call(false, ClientService.SmeService.GET_UNAUDIT_ORDER_COUNT, new ControllerListener<GetApprovalCountResponse>() {
            @Override
            public void succeed(GetApprovalCountResponse response) {
                badgeNum.put(Title.APPLY, response.getData().getApplyCount());
                badgeNum.put(Title.BUDGET, response.getData().getBudgetCount());
                badgeNum.put(Title.CLAIM, response.getData().getReimburseCount());
                // The flight and hotel badges add the domestic and i18N counts together.
                badgeNum.put(Title.FLIGHT, response.getData().getFlightCount() + response.getData().getFlighti18NCount());
                badgeNum.put(Title.TRAIN, response.getData().getTrainCount());
                badgeNum.put(Title.HOTEL, response.getData().getHotelCount() + response.getData().getHoteli18NCount());
                updateNumViews();
            }

            @Override
            public void fail(int errCode, String errMsg, GetApprovalCountResponse response) {
                // On failure only a toast is shown; the badges keep their earlier values.
                showToast(errMsg);
            }

            @Override
            public void occurException(Exception exception) {
                showToast(R.string.message_search_failed);
            }
        }, SmeCache.getLoginUser().id);
    }

    /**
     * Audited mode hides every badge. Otherwise a badge shows only for a non-null, non-zero count;
     * a missing count sets the text "null" but stays hidden.
     */
    private void updateNumViews() {
        if (isAudited) {
            for (TextView textView : badgeText.values()) {
                textView.setVisibility(View.GONE);
            }
        } else {
            for (Title title : mTitles) {
                Integer num = badgeNum.get(title);
                badgeText.get(title).setVisibility((num != null && num != 0) ? View.VISIBLE : View.GONE);
                badgeText.get(title).setText(String.valueOf(num));
            }
        }
    }

    public class ApprovalPagerAdapter extends FragmentPagerAdapter {

        ApprovalPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages come straight from the list built in onCreate.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position).name;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Re-fetches the counts and reloads every tab, as the menu switch does, without changing the
     * mode.
     */
    public void refresh() {
        getUnAuditNums();
        for (int i = 0; i < mTitles.size(); i++) {
            ((PullToRefreshListView.OnRefreshListener) mPagerAdapter.getItem(i)).onRefresh();
        }
    }

    public boolean isAudited() {
        return isAudited;
    }
}
