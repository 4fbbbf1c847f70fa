/*
 * Shows the cabin choices for one leg of a domestic flight search and sends the chosen cabin on to
 * the next screen. onCreate reads the search params, the list of flights chosen so far and a leg
 * index from the launching intent, then picks the flight at that index. initView fills the header
 * views and hands that flight's cabins to SeatOptionListAdapter. Each row shows price, discount,
 * remaining seats and an optional poundage. Its order button stores the cabin on the shared Flight
 * object, then for a round trip opens either the return-flight list or the order form, passing the
 * same selectedFlights list along.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.entity.Flight;
import com.jalvetix.smeclient.common.entity.FlightCabin;
import com.jalvetix.smeclient.common.entity.SearchFlightParams;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.smeclient.widget.TieHangPoundageView;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

public class NationFlightSeatOptionActivity extends BaseActivity {

    /**
     * Search criteria forwarded unchanged to the return-flight list; its type decides whether the
     * order button navigates at all.
     */
    private SearchFlightParams searchFlightParams;
    /**
     * Flights chosen so far, one per leg; the element at tripSequence is the flight shown here.
     */
    private ArrayList<Flight> selectedFlights;
    /**
     * Zero-based index of the leg being chosen; it is 0 when the intent has no such extra.
     */
    private int tripSequence;
    /**
     * Arrival minus departure of mFlight; it stays 0 when no flight was found.
     */
    private long mDurationInMilliSeconds;
    private SeatOptionListAdapter mSeatOptionListAdapter;
    /**
     * Flight at tripSequence, or null when the list is missing or too short; in that case initView
     * returns before touching any view.
     */
    private Flight mFlight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_cabin_option);

        searchFlightParams = getIntent().getParcelableExtra("extra.flight-search.params");
        selectedFlights = getIntent().getParcelableArrayListExtra("extra.selected-flights");
        tripSequence = getIntent().getIntExtra("trip.sequence", 0);

        // Bounds check on the leg index: with 2 selected flights, index 1 picks the second flight,
        // while index 2 leaves mFlight null.
        if (selectedFlights != null && selectedFlights.size() > tripSequence) {
            mFlight = selectedFlights.get(tripSequence);
            // For example, a departure at 08:00 and an arrival at 10:30 give 9,000,000 ms, which
            // convertDurationDesc formats below.
            mDurationInMilliSeconds = mFlight.arrDateTime.getTime() - mFlight.depDateTime.getTime();
        }

        // Must run after mFlight is resolved, because initView depends on it and bails out on
        // null.
        initView();
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.flight_cabin_list);
    }

    private void initView() {
        // Without a flight the list gets no adapter, and the header views keep their layout
        // defaults.
        if (mFlight == null) {
            Logger.e("mFlight is null");
            return;
        }

        mSeatOptionListAdapter = new SeatOptionListAdapter(this);
        ListView mSeatOptionList = (ListView)findViewById(R.id.seat_option_list);
        mSeatOptionList.setAdapter(mSeatOptionListAdapter);

        TextView fligtNumTextView = (TextView) findViewById(R.id.flight_num);
        // The whole "company code" text is dropped when the airline company is null; the flight
        // code is not shown on its own.
        fligtNumTextView.setText(mFlight.airlineCompany == null ? "" : mFlight.airlineCompany.getName() + " " + mFlight.code);
        TextView airlineTypeTextView = (TextView) findViewById(R.id.airline_type);
        airlineTypeTextView.setText(mFlight.airplaneType == null ? "" : mFlight.airplaneType.getDescription());

        TextView fromTimeText = (TextView) findViewById(R.id.from_time_text);
        fromTimeText.setText(DateFormatUtils.format(mFlight.depDateTime, "HH:mm"));
        TextView toTimeText = (TextView) findViewById(R.id.to_time_text);
        toTimeText.setText(DateFormatUtils.format(mFlight.arrDateTime, "HH:mm"));

        TextView fromStationText = (TextView) findViewById(R.id.from_station_text);
        // Terminal text is appended directly after the short airport name, with no separator.
        fromStationText.setText(mFlight.depAirport.getShortName() + mFlight.depTerminal);
        TextView toStationText = (TextView) findViewById(R.id.to_station_text);
        toStationText.setText(mFlight.arrAirport.getShortName() + mFlight.arrTerminal);

        TextView startDate = (TextView)findViewById(R.id.start_date);
        startDate.setText(DateFormatUtils.format(mFlight.depDateTime, "yyyy-MM-dd"));

        TextView airlineTypeDescription = (TextView)findViewById(R.id.airline_type);
        airlineTypeDescription.setText(mFlight.airplaneType != null ? mFlight.airplaneType.getDescription() : "");
        TextView duration = (TextView)findViewById(R.id.duration_text);
        duration.setText(StringUtils.convertDurationDesc(mDurationInMilliSeconds));

        // The initial list keeps the cabins in the flight's own order, unsorted and ungrouped.
        List<FlightCabin> cabins = new ArrayList<FlightCabin>();
        cabins.addAll(mFlight.cabins);
        TextView showOtherCabin = (TextView) findViewById(R.id.show_other_cabin);
        // The link is hidden when the initial list already holds as many cabins as the flight has.
        if(mFlight.cabins.size() == cabins.size()) {
            showOtherCabin.setVisibility(View.GONE);
        }
        showOtherCabin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Regroups the same cabins as economy, then first, then all other names, each
                // group sorted by ascending adult ticket price.
                NationCabinsGroup nationCabinsGroup = NationFlightUtil.getListByGroup(NationFlightSeatOptionActivity.this, mFlight.cabins);
                List<FlightCabin> cabins = new ArrayList<FlightCabin>();
                cabins.addAll(nationCabinsGroup.mEconomyCabinList);
                cabins.addAll(nationCabinsGroup.mFirstCabinList);
                cabins.addAll(nationCabinsGroup.mBusinessCabinList);
                // The link hides itself once the grouped list replaces the original one.
                findViewById(R.id.show_other_cabin).setVisibility(View.GONE);
                mSeatOptionListAdapter.setData(cabins);
            }
        });

        mSeatOptionListAdapter.setData(cabins);
    }

    /**
     * Binds FlightCabin rows; its data comes from setData, called in initView and in the
     * show-other-cabin click.
     */
    private class SeatOptionListAdapter extends BaseListAdapter<FlightCabin> {

        public SeatOptionListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only inflates when no recycled row is supplied, so rebinding below must reset every
            // field it sets.
            if (convertView == null) {
                convertView = LayoutInflater.from(NationFlightSeatOptionActivity.this).inflate(R.layout.flight_cabin_option_item, parent, false);
            }
            // The holder is read from the row's tag; when there is none, a new one is built from
            // the row's child views.
            ViewHolder holder = (ViewHolder)convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.mCabinName = (TextView) convertView.findViewById(R.id.seat_type_name);
                holder.mCabinDiscount = (TextView) convertView.findViewById(R.id.discount);
                holder.mCabinDiscount.setVisibility(View.VISIBLE);
                holder.mOrderButton = (Button) convertView.findViewById(R.id.place_order_button);
                holder.mCabinPrice = (TextView) convertView.findViewById(R.id.price);
                holder.mCabinCount = (TextView) convertView.findViewById(R.id.cabin_count);
                holder.mTieHangPoundageView = (TieHangPoundageView) convertView.findViewById(R.id.poundage_layout);
            }

            final FlightCabin cabin = (FlightCabin) getItem(position);
            if (cabin != null) {
            	// When an endorse order is present, the price shown switches from the ticket price
            	// to the par price.
            	FlightOrderSmeDetail endorseDetail = (FlightOrderSmeDetail) getIntent().getSerializableExtra("ENDORSE_DETAIL_ORDER");
                holder.mCabinName.setText(cabin.getName()+cabin.getCode());
                holder.mCabinPrice.setText("￥" + PriceDiscountFormat.getPrice(endorseDetail == null ? cabin.getAdultCabinPrice().getTicketPrice():cabin.getAdultCabinPrice().getTicketParPrice()));
                // Triple cabins show the par-price discount followed by the agreement discount in
                // parentheses; other cabins show the formatted par-price discount.
                if(cabin.isTriple()) {
                    holder.mCabinDiscount.setText(cabin.getAdultCabinPrice().getTicketParPriceDiscount() + "(协议" + cabin.getAdultCabinPrice().getTripleAgreementDiscount() + ")");
                }else {
                	holder.mCabinDiscount.setText(PriceDiscountFormat.getDisount(cabin.getAdultCabinPrice().getTicketParPriceDiscount()));
                }
                // The remaining-seat label is shown only for 1 to 8 seats; 0 and 9 or more clear
                // it. For example, 5 seats give "仅5张".
                if(cabin.getAvaiTicketNum() == 0) {
                    holder.mCabinCount.setText(null);
                }else if(cabin.getAvaiTicketNum() < 9){
                    holder.mCabinCount.setText("仅" + cabin.getAvaiTicketNum() + "张");
                }else {
                    holder.mCabinCount.setText(null);
                }
                holder.mOrderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mFlight is the same object stored in selectedFlights, so the list
                        // forwarded below carries the chosen cabin for this leg.
                        mFlight.cabin = cabin;
                        // Navigation depends on the search type and the leg index.
                        if ("ticket.round".equals(searchFlightParams.getType())) {
                            if (tripSequence < 1) {
                                // Round outgoing trip: Go to select return trip
                                Intent intent = new Intent(NationFlightSeatOptionActivity.this, RoundFlightListActivity.class);
                                intent.putExtra("extra.flight-search.params", searchFlightParams);
                                // The next screen chooses leg 1, the return flight, using the same
                                // params and the updated flight list.
                                intent.putExtra("trip.sequence", tripSequence + 1);
                                intent.putExtra("extra.selected-flights", selectedFlights);
                                // flights_ids passes through unchanged from this screen's own
                                // intent.
                                intent.putExtra("flights_ids", getIntent().getStringArrayListExtra("flights_ids"));
                                startActivity(intent);
                            } else {
                                // Round return trip: Finally Go to place order.
                                Intent intent = new Intent(NationFlightSeatOptionActivity.this, FillNationFlightOrderActivity.class);
                                // The order form receives the civil-servant flag from SmeCache
                                // along with the chosen flights.
                                intent.putExtra("EXTRA_CIVIL_SERVANTS", SmeCache.isCivilServants());
                                intent.putExtra("extra.selected-flights", selectedFlights);
                                intent.putExtra("flights_ids", getIntent().getStringArrayListExtra("flights_ids"));
                                startActivity(intent);
                            }
                        }
                    }
                });
                // Per-adult commission from the vendor; a row shows the poundage view only when
                // this amount is positive.
                final double tieHangPoundage = cabin.getAdultCabinPrice().getCommissionChargeFromVendor();
                if(tieHangPoundage > 0) {
                    holder.mTieHangPoundageView.setVisibility(View.VISIBLE);
                    holder.mTieHangPoundageView.setPoundage("￥" + PriceDiscountFormat.getPrice(tieHangPoundage));
                } else {
                    holder.mTieHangPoundageView.setVisibility(View.GONE);
                }
            	// The listener is attached whether or not the view is visible; a tap opens the
            	// description for this row's amount.
            	holder.mTieHangPoundageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        FlightPoundageDescriptionActivity.launch(NationFlightSeatOptionActivity.this, tieHangPoundage);
					}
				});
            }

            return convertView;
        }

        /**
         * Holds the row's child views, found once when the holder is created.
         */
        private class ViewHolder {
            private TextView mCabinName;
            private TextView mCabinDiscount;
            private Button mOrderButton;
            private TextView mCabinPrice;
            private TextView mCabinCount;
            private TieHangPoundageView mTieHangPoundageView;
        }
    }

}
