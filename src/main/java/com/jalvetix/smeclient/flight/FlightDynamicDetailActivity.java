/*
 * Shows the live status of one flight passed in the intent under "flight", with one tab page per
 * seat-information entry. onCreate binds every view, then initData(null) hands off to fetchData,
 * which sends the flight's airports, date and number through FlightController. On success the
 * first FlightStatus returned is passed back into initData to fill the views. If that status has
 * seat infos, initTabPager builds the pages. tabTitles and fragments are filled by initTabPager
 * and read by the pager adapter. The loading dialog is shown before the request and closed in each
 * of the three callbacks.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.domain.FlightStatus;
import com.jalvetix.flight.domain.SeatOrPowerInfos;
import com.jalvetix.flight.param.GetaircraftinfoParams;
import com.jalvetix.flight.response.FlightDynamicDetailResponse;
import com.jalvetix.flight.response.GetFlightStatusByFlightNoForPostResult;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.widget.CViewPager;
import com.lymobility.shanglv.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

public class FlightDynamicDetailActivity extends BaseActivity {
    private Flight mFlight;

    private TextView tvTitle;
    private TextView tvFlightToCity; // 即将前往
    private ImageView ivFlightIcon; // 航司logo
    private TextView tvFlignt; // 4U123

    private RelativeLayout rlPlan; // 计划
    private TextView tvFlightStatus; // 计划起飞／到达／取消
    private TextView tvOnTimeAnaylesis; // 准点率分析

    private TextView tvFromStation; // 上海虹桥T2航站楼（起始航站楼）
    private TextView tvFromStationDate; // 计划06月29日
    private TextView tvFromTime; // 19:51 计划起飞时间
    private TextView tvFromPlanTime; // 预计06月29日 19:51

    private TextView tvToStation; // 北京首都T3航站楼（到达航站楼）
    private TextView tvToStationDate; // 计划06月30日
    private TextView tvToTime; // 21:45 计划到达时间
    private TextView tvToPlanTime; // 预计06月30日 21:45

    private TextView tvCheckinValue; // 值机柜台16-22
    private TextView tvCheckinGateValue; // 13号登机口
    private TextView tvLeftValue; // 13号登机口TextView
    private TextView tvMidValue; // 42号行李转盘
    private TextView tvRightValue; // 59%桥载比例

    private TextView tvPreviousFlight; // 前序航班--无
    private TextView tvFromToCities; // 虹桥->首都
    private TextView tvStartFly; // 点击开始巡航
    private TextView tvStartFlyTime; // 正点起飞

    private TextView tvFlightModel; // 4U123 航班编号
    private TextView tvDistanceTime; // 行程合计1386公里，预计飞行2小时10分
    private TextView tvCheckPlaneLayout; // 查看机型布局
    private TextView tvPlaneModel; // A321 机型信息
    private TextView tvPlaneAge; // 0.0 机龄
    private TextView tvPlaneSeat; // 座位数

    private ImageView ivAirLine;

    private LinearLayout llTabViewPager;
    private CViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Parallel to fragments: index i in both lists comes from the same seat-info entry.
     * initTabPager only appends to these lists and never clears them.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true).build();

    /**
     * Reads tabTitles and fragments by position on each call. getCount follows fragments.size(),
     * so tabTitles must hold at least as many entries for getPageTitle to succeed.
     */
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
            return tabTitles.get(position);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_dynamic_detail);

        // May be null, and fetchData then returns at once, leaving the layout's default content on
        // screen.
        mFlight = (Flight) getIntent().getSerializableExtra("flight");

        initView();
        // Passing null means "no status yet": the views are filled only after the request
        // succeeds.
        initData(null);
    }

    /**
     * Null starts a fetch. Non-null fills every view and needs mFlight and its airlineCompany to be
     * non-null. A missing arrAirport leaves the destination name empty.
     */
    private void initData(FlightStatus flightStatus) {
        if (flightStatus == null) {
            fetchData();
            return;
        }
        // The airline name and flight code are joined with no separator: name "X" and code "123"
        // give "X123". The same text goes in the toolbar title and the flight line.
        StringBuilder builder = new StringBuilder(mFlight.airlineCompany.getName());
        builder.append(mFlight.getCode());
        tvTitle.setText(builder);
        tvFlignt.setText(builder);
        // "即将前往" plus the arrival airport's full name, or the bare prefix when the airport or its
        // name is missing.
        tvFlightToCity.setText(new StringBuilder("即将前往").append(mFlight.arrAirport == null || TextUtils.isEmpty(mFlight.arrAirport.getFullName()) ? "" : mFlight.arrAirport.getFullName()));
        // The logo address is built from a fixed host, the airline code and ".png". The image
        // loader fetches it asynchronously and caches it in memory and on disk.
        String airlineCompanyLogoUrl = String.format("%1$s/flight/airline_company_logo/%2$s.png", "http://www.travel-app.example", mFlight.airlineCompany.getCode());
        imageLoader.displayImage(airlineCompanyLogoUrl, ivFlightIcon, imageOptions);
        tvFlightStatus.setText(flightStatus.getFlightStatus());
        // The terminal is appended straight after the airport name, with no space. An empty
        // terminal adds nothing.
        tvFromStation.setText(new StringBuilder(flightStatus.getDeptAirportName()).append(TextUtils.isEmpty(flightStatus.getDeptTerminal()) ? "" : flightStatus.getDeptTerminal()));
        tvFromStationDate.setText(new StringBuilder("计划").append(flightStatus.getDeptFlightDate()));
        tvFromTime.setText(flightStatus.getStd());
        // Estimated departure date and time, joined by one space after "预计". Both fields are read
        // directly, with no empty check.
        tvFromPlanTime.setText(new StringBuilder("预计").append(flightStatus.estimateDeptDate).append(" ").append(flightStatus.etd));
        tvToStation.setText(new StringBuilder(flightStatus.getDestAirportName()).append(TextUtils.isEmpty(flightStatus.getDestTerminal()) ? "" : flightStatus.getDestTerminal()));
        tvToStationDate.setText(new StringBuilder("计划").append(flightStatus.getDestFlightDate()));
        tvToTime.setText(flightStatus.getSta());
        tvToPlanTime.setText(new StringBuilder("预计").append(flightStatus.estimateDestDate).append(" ").append(flightStatus.eta));
        tvCheckinValue.setText(flightStatus.getCkiCounter());
        tvLeftValue.setText(flightStatus.getDeptGate());
        tvMidValue.setText(flightStatus.getCarousel());
        tvRightValue.setText(flightStatus.getDepOnBridgeRate());
        // An empty preceding flight number leaves just "前序航班--".
        tvPreviousFlight.setText(new StringBuilder("前序航班--").append(!TextUtils.isEmpty(flightStatus.preFlightNo)?flightStatus.preFlightNo:""));
        tvFromToCities.setText(new StringBuilder(flightStatus.deptCity).append("->").append(flightStatus.destCity));
        tvStartFlyTime.setText(new StringBuilder(getPreFlightDept(flightStatus)));
        tvFlightModel.setText(flightStatus.getFlightNo());
        // The fly time string is parsed with Integer.valueOf, so a null or non-numeric value
        // throws NumberFormatException here. A value of 130 is formatted as "2小时10分".
        tvDistanceTime.setText(String.format("行程合计%s公里，预计飞行%s", flightStatus.getFlyDistance(), formatTime(Integer.valueOf(flightStatus.getFlyTime()))));
        tvPlaneModel.setText(flightStatus.getPlaneType());
        tvPlaneAge.setText(flightStatus.getPlaneAge());
        tvPlaneSeat.setText("--");//座位数
        ivAirLine.setVisibility(View.GONE);

    }

    /**
     * Returns the fixed label "正点起飞" whatever status is passed.
     */
    private String getPreFlightDept(FlightStatus flightStatus) {
        return "正点起飞";
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.toolbar_title);
        tvFlightToCity = (TextView) findViewById(R.id.flight_to_city);
        ivFlightIcon = (ImageView) findViewById(R.id.img_company_logo);
        tvFlignt = (TextView) findViewById(R.id.flight_base_info);
        rlPlan = (RelativeLayout) findViewById(R.id.fdi_plan);
        tvOnTimeAnaylesis = (TextView) findViewById(R.id.fdi_plan_anaylesis);
        // All three clickable views share the single listener ocl.
        rlPlan.setOnClickListener(ocl);
        tvOnTimeAnaylesis.setOnClickListener(ocl);
        tvFromStation = (TextView) findViewById(R.id.from_station_text);
        tvFlightStatus = (TextView) findViewById(R.id.fdi_plan_title);
        tvFromStationDate = (TextView) findViewById(R.id.from_station_plan_date);
        tvFromTime = (TextView) findViewById(R.id.from_time_text);
        tvFromPlanTime = (TextView) findViewById(R.id.from_station_plan_time);

        tvToStation = (TextView) findViewById(R.id.to_station_text);
        tvToStationDate = (TextView) findViewById(R.id.to_station_plan_date);
        tvToTime = (TextView) findViewById(R.id.to_time_text);
        tvToPlanTime = (TextView) findViewById(R.id.to_station_plan_time);

        tvCheckinValue = (TextView) findViewById(R.id.fdi_checkin_value);//16-22号值机柜台
        tvCheckinGateValue = (TextView) findViewById(R.id.fdi_checkin_gate);// 13号登机口
        tvLeftValue = (TextView) findViewById(R.id.fdi_left_boardingort_value);
        tvMidValue = (TextView) findViewById(R.id.fdi_mid_boardingort_value);
        tvRightValue = (TextView) findViewById(R.id.fdi_right_boardingort_value);

        tvPreviousFlight = (TextView) findViewById(R.id.fdsi_title);
        tvFromToCities = (TextView) findViewById(R.id.fdsi_from_to);
        tvStartFly = (TextView) findViewById(R.id.fdsi_start_state);
        tvStartFly.setOnClickListener(ocl);
        tvStartFlyTime = (TextView) findViewById(R.id.fdsi_start_time);

        tvFlightModel = (TextView) findViewById(R.id.flight_model);
        tvDistanceTime = (TextView) findViewById(R.id.fdm_tv_distance);
        tvCheckPlaneLayout = (TextView) findViewById(R.id.fdm_plane_layout);
        tvPlaneModel = (TextView) findViewById(R.id.fdm_left_value);
        tvPlaneAge = (TextView) findViewById(R.id.fdm_mid_value);
        tvPlaneSeat = (TextView) findViewById(R.id.fdm_right_value);
        ivAirLine = (ImageView) findViewById(R.id.fdm_iv_plane);
        llTabViewPager = (LinearLayout) findViewById(R.id.fdm_ll_tabv);
        tabLayout = (TabLayout) findViewById(R.id.tab_l);
        viewPager = (CViewPager) findViewById(R.id.cvp);
    }

    /**
     * Precondition: seatInfos is non-empty, which fetchData checks before calling. Each entry adds
     * a tab titled by its cabinRank and a page fragment built from the status and that entry.
     */
    private void initTabPager(FlightStatus flightStatus, List<SeatOrPowerInfos> seatInfos) {
        llTabViewPager.setVisibility(View.VISIBLE);
        for (int i = 0; i < seatInfos.size(); i++) {
            tabTitles.add(i, seatInfos.get(i).cabinRank);
            fragments.add(FlightDynamicPagerFragment.newInstance(flightStatus, seatInfos.get(i), seatInfos.get(i).cabinRank));
        }
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so every cabin page stays alive once created.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        tabLayout.setTabsFromPagerAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles. The custom views
        // must therefore be attached after this call.
        tabLayout.setupWithViewPager(viewPager);
        // Selecting tab 0 before the custom views are made means getTabView colors that tab white
        // and the others black.
        tabLayout.getTabAt(0).select();
        if (tabLayout != null) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null)
                    tab.setCustomView(getTabView(this, tab));
            }
        }
        // Swaps the label color between white and black. It relies on each tab having the custom
        // view set above, since getCustomView is dereferenced directly.
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView left = (TextView) tab.getCustomView().findViewById(R.id.tab_text_left);
                left.setTextColor(Color.WHITE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView left = (TextView) tab.getCustomView().findViewById(R.id.tab_text_left);
                left.setTextColor(Color.BLACK);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 返回Tab所使用View
     */
    private View getTabView(Context context, TabLayout.Tab tab) {
        // Inflated with no parent, and the label text is copied from the tab's current text.
        View v = LayoutInflater.from(context).inflate(R.layout.tabitemlayout, null);
        TextView left = (TextView) v.findViewById(R.id.tab_text_left);
        // White marks the selected tab and black the others, matching the listener in
        // initTabPager.
        int color = tab.isSelected()?Color.WHITE:Color.BLACK;
        left.setTextColor(color);
        left.setText(tab.getText());
        return v;
    }

    private View.OnClickListener ocl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getId();
        }
    };

    /**
     * 获取航班动态详情
     **/
    private void fetchData() {
        // Without a flight no dialog is shown and no request is sent.
        if (mFlight == null)
            return;
        showLoadingDialog();
        // depAirport is used without a null check. A missing arrAirport sends an empty destination
        // code.
        String deptCityCode = mFlight.depAirport.getCode();
        String destCityCode = mFlight.arrAirport != null ? mFlight.arrAirport.getCode() : "";
        // Departure time formatted as year-month-day with the pattern "yyyy-MM-dd".
        String flightDate = DateFormatUtils.format(mFlight.depDateTime, "yyyy-MM-dd");
        String flightNo = mFlight.code;
        GetaircraftinfoParams params = new GetaircraftinfoParams();
        params.setDeptCityCode(deptCityCode);
        params.setDestCityCode(destCityCode);
        params.setFlightDate(flightDate);
        params.setFlightNo(flightNo);
        // The plane registration number is always sent empty.
        params.setPlaneRegNo("");

        FlightController.call(false, ClientService.SmeService.GET_FLIGHTS_DYNAMIC_DETAIL, new ControllerListener<FlightDynamicDetailResponse>() {
            @Override
            public void succeed(FlightDynamicDetailResponse response) {
                dismissLoadingDialog();
                // A null response or null data leaves the screen unchanged once the dialog closes.
                if (response != null && response.getData() != null) {
                    GetFlightStatusByFlightNoForPostResult results = response.getData();
                    FlightStatus flightStatus = null;
                    // Only the first status of the list is used. An empty list leaves flightStatus
                    // null and returns without filling anything.
                    if (results.getFlightStatusList().size() > 0)
                        flightStatus = results.getFlightStatusList().get(0);
                    if (flightStatus == null) return;
                    initData(flightStatus);
                    // Tabs are built only when seat infos exist; otherwise llTabViewPager keeps
                    // the visibility from the layout.
                    if (flightStatus.getSeatOrPowerInfos() != null && flightStatus.getSeatOrPowerInfos().size() > 0)
                        initTabPager(flightStatus, flightStatus.getSeatOrPowerInfos());
                }
            }

            @Override
            public void fail(int i, String s, FlightDynamicDetailResponse response) {
                // Failure only closes the dialog; the code and message are not shown.
                dismissLoadingDialog();
            }

            @Override
            public void occurException(Exception e) {
                dismissLoadingDialog();
                e.printStackTrace();
            }
        }, params);
    }

    /**
     * Converts minutes into a Chinese hours-and-minutes string. For example, 45 gives "45分", 120
     * gives "2小时", 130 gives "2小时10分", and zero or negative input gives "0时0分".
     */
    private String formatTime(int totalMinutes) {
        String diff = "0时0分";
        if (totalMinutes > 0 && totalMinutes != 0) {
            int hour = totalMinutes / 60;
            if (hour == 0) {
                diff = (totalMinutes % 60) + "分";
            } else {
                int minutes = totalMinutes % 60;
                if (minutes == 0) {
                    diff = hour + "小时";
                } else {
                    diff = hour + "小时" + minutes + "分";
                }

            }
        }

        return diff;
    }
}
