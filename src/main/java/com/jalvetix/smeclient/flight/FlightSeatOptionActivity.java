/*
 * Shows the bookable cabins of one flight and sends the cabin the user picks on to the next
 * booking screen. onCreate reads the flight, an optional earlier-leg flight and some flags from
 * the intent, works out the flight duration, and then initView fills the header and the cabin
 * list. The header cities come from the static FlightCache, and the return type and endorse flag
 * kept there also decide the next screen. Cabins are grouped by class and code, and each row of
 * the list shows the first cabin of one group. Its order button opens FlightSeatOptionSelector
 * with the whole group, and the confirm callback calls gotoOrder with the chosen cabin.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.domain.FlightCabin;
import com.jalvetix.flight.domain.FlightDetail;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.smeclient.widget.TieHangPoundageView;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

public class FlightSeatOptionActivity extends BaseActivity {

    /**
     * When this boolean extra is true, initView shows the second leg's cities in the header.
     */
    public static final String EXTRA_IS_SECOND = "is_second";

    /**
     * The flight whose cabins are listed, read from the "flight" extra; onCreate and initView both
     * dereference it.
     */
    private Flight mFlight;
    /**
     * The flight already chosen for an earlier leg, set only when the "EXTRA_flight1" extra is
     * present; gotoOrder uses null or non-null to choose between picking another flight and going
     * to the order form.
     */
    private Flight mFlight1;
    /**
     * Passed on to the next screen; gotoOrder also stores it in FlightCache before the next leg is
     * chosen, so it can later be paired with that leg's id.
     */
    private String mFlightsID;
    private long mDurationInMilliSeconds;
    private boolean mIsEndorse;
    private boolean mIsCivilServants;

    private ListView mSeatOptionListView;
    private SeatOptionListAdapter mSeatOptionListAdapter;
    /**
     * Duration in hours rounded to one decimal place.
     */
    private double mHourDuration;
    private boolean isSecond = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_cabin_option);

        Intent intent = getIntent();
        this.mFlight = (Flight) intent.getSerializableExtra("flight");
        if (getIntent().hasExtra("EXTRA_flight1")) {
            this.mFlight1 = (Flight) getIntent().getSerializableExtra("EXTRA_flight1");
        }
        // Arrival minus departure in milliseconds; the same value feeds the duration text in
        // initView.
        this.mDurationInMilliSeconds = this.mFlight.arrDateTime.getTime() - this.mFlight.depDateTime.getTime();
        // Example: 5,700,000 ms is 1.583 hours, times 10 is 15.83, rounds to 16, divided by 10
        // gives 1.6.
        mHourDuration = Math.round((double) mDurationInMilliSeconds / (double) (60 * 60 * 1000) * 10.0) / 10.0;
        mFlightsID = getIntent().getStringExtra("flights_id");
        // initView reads the cache flag again and sets this field to true when endorsing.
        this.mIsEndorse = FlightCache.isEndorse();
        this.mIsCivilServants = intent.getBooleanExtra("EXTRA_CIVIL_SERVANTS", false);
        isSecond=getIntent().getBooleanExtra(EXTRA_IS_SECOND, false);
        this.initView();
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.flight_cabin_list);
    }

    private void initView() {
        if (mFlight == null) {
            Logger.e("mFlight is null");
            return;
        }
        // In endorse mode the cities come from the first segment of the first resign ticket in
        // FlightCache, so that list and its segment list must not be empty.
        if(FlightCache.isEndorse()){
            mIsEndorse=true;
            FlightDetail.FlightTicket ticket = FlightCache.getResignTickets().get(0);

            ((TextView)findView(R.id.txt_from_city)).setText(ticket.getSegmentList().get(0).getDepCityName());
            ((TextView)findView(R.id.txt_to_city)).setText(ticket.getSegmentList().get(0).getArrCityName());
        }else {
            // Return type 3 means a trip through a middle city: the first leg goes from origin to
            // middle and the second from middle to destination. Otherwise the second leg runs from
            // destination back to origin.
            boolean connection = FlightCache.getReturnType() == 3;
            ((TextView)findView(R.id.txt_from_city)).setText((isSecond?(connection?FlightCache.getMidCity():FlightCache.getToCity()):FlightCache.getFromCity()).getName());
            ((TextView)findView(R.id.txt_to_city)).setText((isSecond?(connection?FlightCache.getToCity():FlightCache.getFromCity()):(connection?FlightCache.getMidCity():FlightCache.getToCity())).getName());
        }
        mSeatOptionListAdapter = new SeatOptionListAdapter(this);
        mSeatOptionListView = (ListView) findViewById(R.id.seat_option_list);
        mSeatOptionListView.setAdapter(mSeatOptionListAdapter);
        ImageView flightLogo = (ImageView) findViewById(R.id.img_company_logo);
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
        // The logo URL is built from the airline code; with no airline company no image is
        // requested.
        if (mFlight.airlineCompany != null) imageLoader.displayImage(String.format("%1$s/flight/airline_company_logo/%2$s.png", "http://www.airline-logos.example", mFlight.airlineCompany.getCode()), flightLogo, options);
        TextView flightBaseInfo = (TextView) findViewById(R.id.flight_base_info);
        String depDate = DateFormatUtils.format(mFlight.depDateTime, "MM月dd日");
        String weekDay = getWeekDay(mFlight.depDateTime);
        // The ternary covers the whole concatenation, so a missing airline company blanks the
        // flight code and date as well.
        flightBaseInfo.setText(mFlight.airlineCompany == null ? "" : mFlight.airlineCompany.getName() + " " + mFlight.code + " " + depDate + " " + weekDay);
        ((TextView) findViewById(R.id.airline_type)).setText(mFlight.airplaneType == null ? "" : mFlight.airplaneType.getDescription());
        ((TextView) findViewById(R.id.from_time_text)).setText(DateFormatUtils.format(mFlight.depDateTime, "HH" + ":" + "mm"));
        ((TextView) findViewById(R.id.to_time_text)).setText(DateFormatUtils.format(mFlight.arrDateTime, "HH" + ":" + "mm"));
        TextView fromTermialText = ((TextView) findViewById(R.id.from_station_text));
        // A terminal, when present, is appended directly to the airport short name with no
        // separator.
        if(TextUtils.isEmpty(mFlight.depTerminal)){
            fromTermialText.setText(mFlight.depAirport.getShortName());
        }else {
            fromTermialText.setText(mFlight.depAirport.getShortName() + mFlight.depTerminal);
        }

        TextView toTermianalText = ((TextView) findViewById(R.id.to_station_text));
        if(TextUtils.isEmpty(mFlight.arrTerminal)){
            toTermianalText.setText(mFlight.arrAirport.getShortName());
        }else {
            toTermianalText.setText(mFlight.arrAirport.getShortName() + mFlight.arrTerminal);
        }


        ((TextView) findViewById(R.id.start_date)).setText(DateFormatUtils.format(mFlight.depDateTime, "yyyy-MM-dd"));
        ((TextView) findViewById(R.id.airline_type)).setText(mFlight.airplaneType == null ? "" : mFlight.airplaneType.getDescription());

        ((TextView) findViewById(R.id.duration_text)).setText(StringUtils.convertDurationDesc(mDurationInMilliSeconds));
        TextView flightModelDesc = (TextView) findViewById(R.id.flight_model_desc);
        String flightModeDescString = "";
        // The meal, description and punctuality parts each become an empty string when
        // airplaneType is null or the field is empty.
        String meal = mFlight.airplaneType == null || TextUtils.isEmpty(mFlight.airplaneType.getMeal()) ? "" : mFlight.airplaneType.getMeal();

        String airplaneTypeDesc = mFlight.airplaneType == null || TextUtils.isEmpty(mFlight.airplaneType.getDescription()) ? "" : mFlight.airplaneType.getDescription();

        String punctuality = mFlight.airplaneType == null || TextUtils.isEmpty(mFlight.airplaneType.getArrivalPunctuality()) ? "" : mFlight.airplaneType.getArrivalPunctuality();
        flightModeDescString = new StringBuilder(airplaneTypeDesc).append(" ").append(meal).append(" ").append(punctuality).toString();

        // With all three parts empty the joined string is just two spaces, so trimming leaves it
        // empty and the fixed prompt text is used instead.
        if (String.valueOf(flightModeDescString).trim().length() <= 0) {
            flightModeDescString = "查看航班动态详情";
        }
        flightModelDesc.setText(flightModeDescString);
        // setCompoundDrawables draws only within the bounds already set on the drawable, so the
        // arrow is sized to its intrinsic minimum first.
        Drawable nav_right = getResources().getDrawable(R.drawable.pull_down);
        nav_right.setBounds(0, 0, nav_right.getMinimumWidth(), nav_right.getMinimumHeight());
        flightModelDesc.setCompoundDrawablePadding(5);
        flightModelDesc.setCompoundDrawables(null, null, nav_right, null);
        // Tapping the description opens the flight's dynamic detail screen for the same flight.
        flightModelDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FlightSeatOptionActivity.this, FlightDynamicDetailActivity.class);
                intent.putExtra("flight", mFlight);
                startActivity(intent);
            }
        });
        // FlightUtil splits the cabins into economy, first and business lists, and groupByCode
        // splits each list into groups. The groups are appended in that order, which becomes the
        // row order.
        CabinsGroup cabinsGroup = FlightUtil.getListByGroup(this, mFlight.cabins);
        List<List<FlightCabin>> cabinGroupResult = new ArrayList<List<FlightCabin>>();
        cabinGroupResult.addAll(FlightUtil.groupByCode(cabinsGroup.mEconomyCabinList));
        cabinGroupResult.addAll(FlightUtil.groupByCode(cabinsGroup.mFirstCabinList));
        cabinGroupResult.addAll(FlightUtil.groupByCode(cabinsGroup.mBusinessCabinList));
        findViewById(R.id.show_other_cabin).setVisibility(View.GONE);
        mSeatOptionListAdapter.setData(cabinGroupResult);

        mSeatOptionListAdapter.setData(cabinGroupResult);
    }




    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an index from 0
     * to 6. For example, Wednesday is 4, which gives index 3.
     */
    private String getWeekDay(Date date) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekDays[w];
    }

    /**
     * Return type 1 or endorse mode goes straight to a single order screen. Any other return type
     * needs two flights: without mFlight1 this is the first leg and the flight list opens again
     * for the next one, and with mFlight1 both legs go to the order form together.
     */
    private void gotoOrder(FlightCabin cabin){
        if(FlightCache.getReturnType()!=1&&!FlightCache.isEndorse()){
            if(mFlight1==null){
                FlightCache.setFlightsId(mFlightsID);
                Intent intent = new Intent(this, FlightList2Activity.class);
                // The chosen cabin is stored on the flight object, because the next screen
                // receives only the flight.
                mFlight.cabin = cabin;
                intent.putExtra("EXTRA_flight1", mFlight);
                startActivity(intent);
            }else{
                Intent intent = new Intent(this, FillNationFlightOrderActivity.class);
                // The list order [first leg, this leg] matches the id order below: the cached id
                // was stored when the first leg was chosen.
                List<Flight> flightList = new ArrayList<Flight>();
                flightList.add(mFlight1);
                mFlight.cabin = cabin;
                flightList.add(mFlight);
                // The cast makes the list match the serializable overload of putExtra.
                intent.putExtra("extra.selected-flights", (ArrayList)flightList);
                ArrayList<String> flightIds = new ArrayList<String>();
                flightIds.add(FlightCache.getFlightsId());
                flightIds.add(mFlightsID);
                intent.putExtra("flights_ids", flightIds);
                startActivity(intent);
            }

        }else{
            Intent intent;
            // In endorse mode the resign order screen opens instead of the normal order form; both
            // receive the same three extras.
            if(mIsEndorse){
                intent = new Intent(this, FlightResignOrderActivity.class);
            }else{
                intent = new Intent(this, FillFlightOrderActivity.class);
            }
            intent.putExtra("flight", mFlight);
            intent.putExtra("cabin", cabin);
            intent.putExtra("flights_id", mFlightsID);
            startActivity(intent);
        }
    }


    /**
     * Each item is a group of cabins from groupByCode; a row shows the group's first cabin, and
     * its order button offers the whole group.
     */
    private class SeatOptionListAdapter extends BaseListAdapter<List<FlightCabin>> {

        public SeatOptionListAdapter(Context context) {
            super(context);
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(FlightSeatOptionActivity.this);
                convertView = inflater.inflate(R.layout.flight_cabin_option_item, null);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.mCabinCheap = (TextView) convertView.findViewById(R.id.seat_cheap_ticket);
                holder.mCabinName = (TextView) convertView.findViewById(R.id.seat_type_name);
                holder.mCabinDiscount = (TextView) convertView.findViewById(R.id.discount);
                holder.mCabinDiscount.setVisibility(View.VISIBLE);
                holder.mOrderButton = (Button) convertView.findViewById(R.id.place_order_button);
                holder.mCabinPrice = (TextView) convertView.findViewById(R.id.price);
                holder.mCabinCount = (TextView) convertView.findViewById(R.id.cabin_count);
                holder.mTieHangPoundageView = (TieHangPoundageView) convertView.findViewById(R.id.poundage_layout);
                convertView.setTag(holder);
            }
            // The group's first cabin stands for the row, so each group must hold at least one
            // cabin.
            final FlightCabin cabin = ((List<FlightCabin>) getItem(position)).get(0);
            if (cabin == null) {
                return convertView;
            }
            final FlightOrderSmeDetail endorseDetail = (FlightOrderSmeDetail) getIntent().getSerializableExtra("ENDORSE_DETAIL_ORDER");
            // The cheap-ticket badge is shown only when the cabin id contains "__gw".
            holder.mCabinCheap.setVisibility(cabin.getCabinId().contains("__gw") ? View.VISIBLE : View.GONE);
            // Appends the first letter of the cabin code, so the code must not be empty.
            holder.mCabinName.setText(cabin.getName() + cabin.getCode().substring(0, 1));
            double dPrice = (endorseDetail == null ? cabin.getAdultCabinPrice() : cabin.getAdultCabinPrice()).getTicketPrice(); // 基础价格，未加其他费用
            holder.mCabinPrice.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.text_price_desc), PriceDiscountFormat.getPrice(dPrice))));
            // Agreement cabins show the published-fare discount followed by the agreement discount
            // in brackets.
            if (cabin.getIsTriple()) { // 行业协议
                holder.mCabinDiscount.setText(cabin.getAdultCabinPrice().getTicketParPriceDiscount() + "折(协议" + cabin.getAdultCabinPrice().getTripleAgreementDiscount() + "折)");
            } else {
                holder.mCabinDiscount.setText(PriceDiscountFormat.getDisount(cabin.getAdultCabinPrice().getTicketParPriceDiscount()));
            }
            // Zero hides the count, 1 to 8 shows the exact number, and 9 or more shows a capped
            // text. For example, 5 shows the exact count and 12 shows the capped text.
            if (cabin.getAvaiTicketNum() == 0) {
                holder.mCabinCount.setText(null);
                holder.mCabinCount.setVisibility(View.GONE);
            } else if (cabin.getAvaiTicketNum() < 9) {
                holder.mCabinCount.setText("余" + cabin.getAvaiTicketNum() + "张");
                holder.mCabinCount.setVisibility(View.VISIBLE);
            } else {
                holder.mCabinCount.setText("余9张以上");
                holder.mCabinCount.setVisibility(View.VISIBLE);
            }
            // The group is read again with getItem(position) when the button is clicked, and the
            // selector calls gotoOrder with whichever cabin the user confirms.
            holder.mOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        FlightSeatOptionSelector selector = new FlightSeatOptionSelector((List<FlightCabin>) getItem(position));
                        selector.setConfirm(new FlightSeatOptionSelector.Confirm() {
                            @Override
                            public void onConfirm(FlightCabin c) {
                                gotoOrder(c);


                            }
                        });
                        selector.show(getSupportFragmentManager(),null);

                }
            });
            // The poundage badge is shown only outside endorse mode and when the vendor charge is
            // above zero. The click listener is attached either way.
            final double tieHangPoundage = cabin.getAdultCabinPrice().getCommissionChargeFromVendor();
            if (!mIsEndorse && tieHangPoundage > 0) {
                holder.mTieHangPoundageView.setVisibility(View.VISIBLE);
                holder.mTieHangPoundageView.setPoundage("￥" + PriceDiscountFormat.getPrice(tieHangPoundage));
            } else {
                holder.mTieHangPoundageView.setVisibility(View.GONE);
            }
            // The listener uses the charge captured for this row, so each recycled row opens the
            // description with its own cabin's amount.
            holder.mTieHangPoundageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlightPoundageDescriptionActivity.launch(FlightSeatOptionActivity.this, tieHangPoundage);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private TextView mCabinCheap;
            private TextView mCabinName;
            private Button mOrderButton;
            private TextView mCabinPrice;
            private TextView mCabinCount;
            private TextView mCabinDiscount;
            private com.jalvetix.smeclient.widget.TieHangPoundageView mTieHangPoundageView;
        }
    }
}
