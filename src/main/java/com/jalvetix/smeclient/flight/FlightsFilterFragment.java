/*
 * A full-screen bottom dialog for filtering a flight list by departure time, departure and arrival
 * airport, cabin, airline and plane type, plus a direct-flight checkbox. getInstance packs the
 * option lists and the current FlightFilter into arguments, and onCreateView reads them back
 * before building the views. Each category has its own OptionListAdapter, whose first row means
 * "all". The left-hand category rows swap which adapter the single list shows, and currentType
 * routes list taps to that adapter. On confirm, saveFilter copies each adapter's selected labels
 * into the FlightFilter, which is then handed to a FlightList2Activity host.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.smeclient.popmemus.FlightPopMenuFactory;
import com.jalvetix.smeclient.popmemus.filter.FlightFilter;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class FlightsFilterFragment extends DialogFragment {
    private List<String> filterDepPorts;
    private List<String> filterArrPorts;
    private List<String> filterplanes;
    private List<String> filterCompanies;
    /**
     * The four fixed departure-time ranges. The time adapter shows them after its "全天" all row, so
     * they sit at list positions 1 to 4.
     */
    private List<String> filterTimes = Arrays.asList(
            "0:00-6:00",
            "6:00-12:00",
            "12:00-18:00",
            "18:00-24:00");
    /**
     * The two fixed cabin labels. saveFilter and initView compare selections against these exact
     * strings, so renaming one here means changing those comparisons too.
     */
    private List<String> filterCabins = Arrays.asList(
            "经济舱",
            "头等舱/公务舱");
    private OptionListAdapter mTimeAdapter;
    private OptionListAdapter mDepAdapter;
    private OptionListAdapter mArrAdapter;
    private OptionListAdapter mPlaneAdapter;
    private OptionListAdapter mCabinAdapter;
    private OptionListAdapter mCompanyAdapter;

    private boolean mIsInitNeedReset;
    private FlightFilter mFlightFilter;

    CheckBox directCb;
    CheckBox shareCb;
    RelativeLayout timeRl;
    RelativeLayout depPortRl;
    RelativeLayout arrPortRl;
    RelativeLayout planeTypeRl;
    RelativeLayout cabinTypeRl;
    RelativeLayout companyRl;
    ListView mFilterLv;

    /**
     * Tells the shared list's click listener which adapter gets the tap: 0 time, 1 departure, 2
     * arrival, 3 cabin, 4 company, and any other value plane type.
     */
    private int currentType = 0;

    /**
     * The bundle keys used here must match the ones onCreateView reads; the filter travels through
     * the bundle as a Serializable.
     */
    public static FlightsFilterFragment getInstance(
            ArrayList<String> depPorts,
            ArrayList<String> arrives,
            ArrayList<String> planes,
            ArrayList<String> companies,
            FlightFilter flightFilter) {
        FlightsFilterFragment fragment = new FlightsFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("depPorts",depPorts);
        bundle.putStringArrayList("arrives",arrives);
        bundle.putStringArrayList("planes",planes);
        bundle.putStringArrayList("companies",companies);
        bundle.putSerializable("flightFilter",flightFilter);

        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content view is set, so this
        // happens before the layout is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDepPorts = getArguments().getStringArrayList("depPorts");
        filterArrPorts = getArguments().getStringArrayList("arrives");
        filterplanes = getArguments().getStringArrayList("planes");
        filterCompanies = getArguments().getStringArrayList("companies");
        // Every list and the filter are taken from the arguments before initView, because initView
        // dereferences mFlightFilter and feeds these lists to the adapters.
        mFlightFilter = (FlightFilter) getArguments().getSerializable("flightFilter");

        View view = inflater.inflate(R.layout.fragment_flights_filter, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // MATCH_PARENT in both directions, together with the transparent background and bottom
        // gravity, makes the dialog cover the screen and animate in from the bottom.
        int dialogWidth = WindowManager.LayoutParams.MATCH_PARENT;
        int dialogHeight = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.Dialog_Animation;
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }

    private void initView(View view){
        View resetLayout = view.findViewById(R.id.reset_layout);
        View confirmLayout = view.findViewById(R.id.confirm_layout);
        View clearLayout = view.findViewById(R.id.clear_layout);
        directCb = (CheckBox) view.findViewById(R.id.flights_filter_direct);
        directCb.setChecked(mFlightFilter.isDirectFlight());
        shareCb = (CheckBox) view.findViewById(R.id.flights_hidden_share);
        // The share checkbox always opens unchecked; its state is not read from the filter.
        shareCb.setChecked(false);
        timeRl = (RelativeLayout) view.findViewById(R.id.start_time_layout);
        depPortRl = (RelativeLayout) view.findViewById(R.id.depart_port_layout);
        arrPortRl = (RelativeLayout) view.findViewById(R.id.arr_port_layout);
        planeTypeRl = (RelativeLayout) view.findViewById(R.id.plane_type_layout);
        cabinTypeRl = (RelativeLayout) view.findViewById(R.id.cabin_type_layout);
        companyRl = (RelativeLayout) view.findViewById(R.id.air_company_layout);
        mFilterLv = (ListView)view.findViewById(R.id.flights_filter_detail);
        // Each adapter gets its all-row label before setData, because setData inserts that label
        // at position 0. It gets setData before setSelectedData, because setSelectedData returns
        // early while data is empty and looks up rows by index in data.
        mTimeAdapter = new OptionListAdapter(getActivity());
        mTimeAdapter.setTextForAllOption("全天");
        mTimeAdapter.setData(filterTimes);
        mTimeAdapter.setSelectedData(mFlightFilter.getMStartTimeList());
        mDepAdapter = new OptionListAdapter(getActivity());
        mDepAdapter.setTextForAllOption("不限");
        mDepAdapter.setData(filterDepPorts);
        mDepAdapter.setSelectedData(mFlightFilter.getMStartAirportList());
        mArrAdapter = new OptionListAdapter(getActivity());
        mArrAdapter.setTextForAllOption("不限");
        mArrAdapter.setData(filterArrPorts);
        mArrAdapter.setSelectedData(mFlightFilter.getMArrAirportList());
        mPlaneAdapter = new OptionListAdapter(getActivity());
        mPlaneAdapter.setTextForAllOption("不限");
        mPlaneAdapter.setData(filterplanes);
        mPlaneAdapter.setSelectedData(mFlightFilter.getMAirplaneTypeList());
        mCompanyAdapter = new OptionListAdapter(getActivity());
        mCompanyAdapter.setTextForAllOption("全部");
        mCompanyAdapter.setData(filterCompanies);
        mCompanyAdapter.setSelectedData(mFlightFilter.getMFlightCompanyList());
        mCabinAdapter = new OptionListAdapter(getActivity());
        mCabinAdapter.setTextForAllOption("所有舱位");
        mCabinAdapter.setData(filterCabins);
        // The filter stores the cabin as an index, not a label, so it is turned back into the
        // label the cabin list shows. FLIGHT_SORTBY_CABIN_ALL maps to "所有舱位", which is the list's
        // all row at position 0. An index that matches none of the three leaves the list empty,
        // and setSelectedData then falls back to checkAll.
        int cabinIndex = mFlightFilter.getMCabinIndex();
        List<String> selectedCabin = new ArrayList<>();
        if(cabinIndex == FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ALL)
        {
            selectedCabin.add("所有舱位");
        }else if(cabinIndex == FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ECONOMY)
        {
            selectedCabin.add("经济舱");
        }
        else if(cabinIndex == FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_FIRST)
        {
            selectedCabin.add("头等舱/公务舱");
        }
        mCabinAdapter.setSelectedData(selectedCabin);

        if (isAdded()) {
            // The time category is the one shown first, which matches currentType starting at 0.
            mFilterLv.setAdapter(mTimeAdapter);
            mFilterLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (currentType == 0) {
                        mTimeAdapter.toggleCheck(i);
                    } else if (currentType == 1) {
                        mDepAdapter.toggleCheck(i);
                    } else if (currentType == 2) {
                        mArrAdapter.toggleCheck(i);
                    } else if(currentType == 3){
                        mCabinAdapter.toggleCheck(i);
                    } else if(currentType == 4){
                        mCompanyAdapter.toggleCheck(i);
                    }else {
                        mPlaneAdapter.toggleCheck(i);
                    }
                }
            });
            if (mIsInitNeedReset) {
                mTimeAdapter.checkAll();
            }
        }

        // Returns every category to its all row and unchecks both boxes. Nothing reaches the
        // filter until confirm calls saveFilter.
        clearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                directCb.setChecked(false);
                shareCb.setChecked(false);
                mArrAdapter.checkAll();
                mTimeAdapter.checkAll();
                mDepAdapter.checkAll();
                mCabinAdapter.checkAll();
                mPlaneAdapter.checkAll();
                mCompanyAdapter.checkAll();
            }
        });
        // Closes the dialog without calling saveFilter, so selections made here never reach the
        // filter object.
        resetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // saveFilter runs first so the filter holds every adapter's selection before the
                // direct-flight flag is set. The filter is then passed to the host only when the
                // host is a FlightList2Activity.
                saveFilter();
                mFlightFilter.setDirectFlight(directCb.isChecked());
                if (getActivity() instanceof FlightList2Activity) {
                    ((FlightList2Activity)getActivity()).setFLightFilter(mFlightFilter);
                }
                dismiss();
            }
        });

        // Each category row handler does the same three things: highlight its own row white and
        // reset the others to the filter background, set currentType, and point the shared list at
        // its adapter. currentType and the adapter must change together, or taps would toggle rows
        // in a list that is not on screen.
        timeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeRl.setBackgroundColor(getResources().getColor(R.color.white_color));
                depPortRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                arrPortRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                cabinTypeRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                companyRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                currentType = 0;
                mFilterLv.setAdapter(mTimeAdapter);
            }
        });
        depPortRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                depPortRl.setBackgroundColor(getResources().getColor(R.color.white_color));
                arrPortRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                cabinTypeRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                companyRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                currentType = 1;
                mFilterLv.setAdapter(mDepAdapter);
            }
        });
        arrPortRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                depPortRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                arrPortRl.setBackgroundColor(getResources().getColor(R.color.white_color));
                cabinTypeRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                companyRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                currentType = 2;
                mFilterLv.setAdapter(mArrAdapter);
            }
        });
        cabinTypeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                depPortRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                arrPortRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                cabinTypeRl.setBackgroundColor(getResources().getColor(R.color.white_color));
                companyRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                currentType = 3;
                mFilterLv.setAdapter(mCabinAdapter);
            }
        });
        companyRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                depPortRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                arrPortRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                cabinTypeRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                companyRl.setBackgroundColor(getResources().getColor(R.color.white_color));
                currentType = 4;
                mFilterLv.setAdapter(mCompanyAdapter);
            }
        });
    }

    /**
     * Converts the on-screen selections into the filter. An empty selection list means the all row
     * is chosen. The cabin choice collapses to one index: for example, {"经济舱"} gives ECONOMY,
     * while an empty set, the all label, or both cabins together give ALL.
     */
    private void saveFilter(){
        mFlightFilter.setStartTimeOptions(getTimeResult());
        mFlightFilter.setFlightCompanyOptions(getCompanyResult());
        List<String> cabinResult = getCabinResult();
        if(cabinResult.isEmpty() || cabinResult.contains("所有舱位") || (cabinResult.contains("经济舱") && cabinResult.contains("头等舱/公务舱")))
        {
            mFlightFilter.setMCabinIndex(FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ALL);
        }else if (cabinResult.contains("经济舱"))
        {
            mFlightFilter.setMCabinIndex(FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ECONOMY);
        }else if (cabinResult.contains("头等舱/公务舱"))
        {
            mFlightFilter.setMCabinIndex(FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_FIRST);
        }
        mFlightFilter.setStartAirportOptions(getDepResult());
        mFlightFilter.setArrAirportOptions(getArrResult());
        mFlightFilter.setAirplaneTypeOptions(getPlaneResult());
    }

    /**
     * Copies the adapter's selected labels into a new list, so the caller never holds the
     * adapter's live set. The order follows HashSet iteration, not list position. A null adapter
     * yields an empty list, which callers treat as "all". The other get...Result methods below
     * follow the same pattern.
     */
    private List<String> getTimeResult(){
        List<String> result = new ArrayList<>();
        if (mTimeAdapter == null) return result;
        result.addAll(mTimeAdapter.selectedSet);
        return result;
    }

    private List<String> getDepResult(){
        List<String> result = new ArrayList<>();
        if (mDepAdapter == null) return result;
        result.addAll(mDepAdapter.selectedSet);
        return result;
    }

    private List<String> getArrResult(){
        List<String> result = new ArrayList<>();
        if (mArrAdapter == null) return result;
        result.addAll(mArrAdapter.selectedSet);
        return result;
    }

    private List<String> getPlaneResult(){
        List<String> result = new ArrayList<>();
        if (mPlaneAdapter == null) return result;
        result.addAll(mPlaneAdapter.selectedSet);
        return result;
    }
    private List<String> getCompanyResult(){
        List<String> result = new ArrayList<>();
        if (mCompanyAdapter == null) return result;
        result.addAll(mCompanyAdapter.selectedSet);
        return result;
    }
    private List<String> getCabinResult(){
        List<String> result = new ArrayList<>();
        if (mCabinAdapter == null) return result;
        result.addAll(mCabinAdapter.selectedSet);
        return result;
    }


    /**
     * List adapter that builds one row view per entry up front and keeps it in mViewMap, not
     * recycling convertView. Position 0 is the all row when isHaveAll is true. selectedSet holds
     * the chosen labels, and an empty set stands for "all".
     */
    public class OptionListAdapter extends BaseListAdapter<String> {
        /**
         * Maps each row position to its prebuilt OptionItem. setData fills it with exactly one
         * entry per element of data.
         */
        private final Map<Integer, OptionItem> mViewMap = new HashMap<Integer, OptionItem>();
        private boolean isHaveAll = true;
        private final Set<String> selectedSet = new HashSet<String>();
        private LayoutInflater mInflater;
        private String textForAll;

        /**
         * Clears data but not mViewMap, so setData must be called afterwards to add or leave out
         * the all row and rebuild the row views.
         */
        public void shouldHaveAll(boolean has) {
            isHaveAll = has;
            data.clear();
        }

        public void setTextForAllOption(String text) {
            textForAll = text;
        }

        /**
         * Replaces selectedSet with the given labels and checks each row whose label is in data.
         * Labels not found in data still stay in selectedSet. Rows absent from the list are not
         * unchecked here, so they keep the state they had.
         */
        public void setSelectedData(List<String> selectedData) {
            if (data.isEmpty()) {
                return;
            }
            if (selectedData == null || selectedData.isEmpty()) {
                checkAll();
                return;
            }
            selectedSet.clear();
            selectedSet.addAll(selectedData);
            for (String s : selectedSet) {
                int index = data.indexOf(s);
                if (index != -1) {
                    mViewMap.get(index).setCheck(true);
                }
            }
        }

        @Override
        public void setData(List<? extends String> data) {
            // With the all row, data becomes the label plus the given options. For example, the
            // four time ranges become five rows with "全天" at index 0. A blank label falls back to
            // "不限". A null list leaves data empty and adds no all row.
            this.data.clear();
            if (data != null) {
                if (isHaveAll) {
                    if (StringUtils.isEmpty(textForAll)) {
                        this.data.add("不限");
                    } else {
                        this.data.add(textForAll);
                    }
                }
                this.data.addAll(data);
            }
            mViewMap.clear();
            for (int i = 0; i < this.data.size(); i++) {
                // A fresh row is inflated for every position. Its initial checked state comes from
                // whether the layout shows the check image.
                View view = mInflater.inflate(R.layout.filter_option_item,null);
                ImageView itemCheck = (ImageView) view.findViewById(R.id.option_check);
                OptionItem optionItem = new OptionItem();
                optionItem.view = view;
                optionItem.itemCheck = itemCheck;
                optionItem.isCheck = itemCheck.getVisibility()==View.VISIBLE;
                mViewMap.put(i,optionItem);
            }
            notifyDataSetChanged();
        }

        public OptionListAdapter(Context context) {
            super(context);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Before setData has built any rows there is no view to hand out, so the incoming
            // convertView is returned as is.
            if (mViewMap.isEmpty()) {
                return convertView;
            }
            View view = mViewMap.get(position).view;
            TextView optionTv = (TextView) view.findViewById(R.id.option_text);
            optionTv.setText(data.get(position));
            // Checked rows are drawn in blue and the rest in black. The check image itself is
            // updated separately by OptionItem.setCheck.
            if(mViewMap.get(position).isCheck)
            {
                optionTv.setTextColor(getResources().getColor(R.color.blue_color));
            }else {
                optionTv.setTextColor(getResources().getColor(R.color.black_text_color));
            }
            return view;
        }

        /**
         * Selects only the all row: row 0 is checked, every other row is unchecked, and
         * selectedSet is emptied. It does nothing when there is no all row, because "all" is then
         * only expressed by an empty set.
         */
        void checkAll() {
            if (!isHaveAll) {
                return;
            }
            Set<Integer> indexs = mViewMap.keySet();
            OptionItem item = mViewMap.get(0);
            item.setCheck(true);
            for (int index : indexs) {
                if (index == 0) {
                    continue;
                }
                mViewMap.get(index).setCheck(false);
            }
            selectedSet.clear();
            notifyDataSetChanged();
        }

        /**
         * Only acts when the adapter has an all row. Tapping row 0 selects "all". Tapping another
         * row toggles it: checking it unchecks the all row, and unchecking the last selected row
         * re-checks the all row. The list is refreshed in every case.
         */
        public void toggleCheck(int index) {
            if (isHaveAll) {
                if (index == 0) {
                    checkAll();
                } else {
                    OptionItem item = mViewMap.get(index);
                    if (!item.isCheck) {
                        item.setCheck(true);
                        OptionItem allItem = mViewMap.get(0);
                        allItem.setCheck(false);
                        // When the cabin list was opened with "所有舱位" in the set, that all label is
                        // dropped before the specific choice is added. Otherwise saveFilter would
                        // still see "所有舱位" and save ALL.
                        if(selectedSet.contains("所有舱位"))
                        {
                            selectedSet.clear();
                        }
                        selectedSet.add(data.get(index));
                    } else {
                        item.setCheck(false);
                        selectedSet.remove(data.get(index));
                        if (selectedSet.isEmpty()) {
                            OptionItem allItem = mViewMap.get(0);
                            allItem.setCheck(true);
                        }
                    }
                }
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Holds one prebuilt row: its view, its check image and the checked flag that getView reads
     * for the text color.
     */
    public static class OptionItem {
        private View view;
        private ImageView itemCheck;
        private boolean isCheck;

        /**
         * Keeps the flag and the check image in step: VISIBLE when checked and GONE when not, so
         * an unchecked row takes no space for the image.
         */
        public void setCheck(boolean isCheck) {
            this.isCheck = isCheck;
            if (isCheck) {
                itemCheck.setVisibility(View.VISIBLE);
            } else {
                itemCheck.setVisibility(View.GONE);
            }
        }
    }

}
