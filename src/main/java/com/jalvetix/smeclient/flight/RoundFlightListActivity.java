/*
 * Lists domestic flights for one leg of a round trip, reusing the parent list screen and changing
 * what picking a flight does. The leg comes from mTripSequence. On the outbound leg, placing an
 * order reopens this same screen for leg 1, carrying the chosen flight and the flight ids gathered
 * so far. On the return leg it opens the order form with both flights. The departure and return
 * dates live in SmeCache, and dateChanged keeps the return date no earlier than the departure date
 * before each new search.
 */
package com.jalvetix.smeclient.flight;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.FlightDateValidator;
import com.jalvetix.smeclient.common.entity.Flight;
import com.jalvetix.smeclient.common.entity.FlightParams;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RoundFlightListActivity extends NationFlightListActivity {

	/**
	 * Shown only on the return leg, where it holds a summary of the chosen outbound flight.
	 */
	protected View					mHeaderView;
	protected TextView				mToFlightLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Does nothing until a flight is selected. The return leg goes on to the order form, and
		// the outbound leg opens the return-leg search.
		mPlaceOrderListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSelectFlight == null) {
					return;
				}
				if (isReturnTicket()) {
					fillOrder();
				} else {
					chooseReturnFlight();
				}
			}
		};
		mViewOtherCabinListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSelectFlight == null) {
					return;
				}
				Intent it = new Intent(RoundFlightListActivity.this, NationFlightSeatOptionActivity.class);
				FlightParams fp = mSearchParams.getFlights().get(mTripSequence);
				// fp is the element held inside mSearchParams, so setting its date here changes
				// the params sent on. The next screen then searches the date shown here.
				fp.setDate(mSelectDate);
				it.putExtra("extra.flight-search.params", mSearchParams);

				List<Flight> flights = new ArrayList<Flight>();
				if (mSelectedFlights != null && !mSelectedFlights.isEmpty()) {
					flights.addAll(mSelectedFlights);
				}
				flights.add(mSelectFlight);
				it.putExtra("trip.sequence", mTripSequence);
				it.putExtra("extra.selected-flights", (ArrayList<Flight>) flights);

				ArrayList<String> flightsIds = new ArrayList<String>();
				ArrayList<String> givenFlightsIds = getIntent().getStringArrayListExtra("flights_ids");
				if (givenFlightsIds != null && !givenFlightsIds.isEmpty()) {
					flightsIds.addAll(givenFlightsIds);
				}
				// Adds this screen's id after the ids inherited from the intent, so the id list
				// grows by one per leg, in the same order as the flight list.
				flightsIds.add(mFlightsId);
				it.putExtra("flights_ids", flightsIds);
				startActivity(it);
			}
		};
	}

	private boolean isReturnTicket() {
		// Only leg 1 counts as the return leg; any other value is handled as outbound.
		return 1 == mTripSequence;
	}

	private void chooseReturnFlight() {
		Intent it = new Intent(this, RoundFlightListActivity.class);
		it.putExtra("EXTRA_CIVIL_SERVANTS", mIsCivilServants);
		FlightParams fp = mSearchParams.getFlights().get(mTripSequence);
		fp.setDate(mSelectDate);
		it.putExtra("extra.flight-search.params", mSearchParams);
		// The leg is fixed at 1 rather than derived, so this only ever moves from the outbound leg
		// to the return leg.
		it.putExtra("trip.sequence", 1);
		List<Flight> flights = new ArrayList<Flight>();
		if (mSelectedFlights != null) {
			flights.addAll(mSelectedFlights);
		}
		flights.add(mSelectFlight);
		it.putExtra("extra.selected-flights", (ArrayList<Flight>) flights);
		ArrayList<String> flightsIds = new ArrayList<String>();
		ArrayList<String> givenFlightsIds = getIntent().getStringArrayListExtra("flights_ids");
		if (givenFlightsIds != null && !givenFlightsIds.isEmpty()) {
			flightsIds.addAll(givenFlightsIds);
		}
		flightsIds.add(mFlightsId);
		it.putExtra("flights_ids", flightsIds);
		startActivity(it);

	}

	/**
	 * Passes only the selected flights and their ids; the search params are not sent on.
	 */
	private void fillOrder() {
		Intent it = new Intent(this, FillNationFlightOrderActivity.class);
		List<Flight> flights = new ArrayList<Flight>();
		if (mSelectedFlights != null) {
			flights.addAll(mSelectedFlights);
		}
		flights.add(mSelectFlight);
		it.putExtra("extra.selected-flights", (ArrayList<Flight>) flights);
		ArrayList<String> flightsIds = new ArrayList<String>();
		ArrayList<String> givenFlightsIds = getIntent().getStringArrayListExtra("flights_ids");
		if (givenFlightsIds != null && !givenFlightsIds.isEmpty()) {
			flightsIds.addAll(givenFlightsIds);
		}
		flightsIds.add(mFlightsId);
		it.putExtra("flights_ids", flightsIds);
		startActivity(it);
	}

	@Override
	protected void initData() {
		super.initData();
		// When no date was supplied, it defaults to today and is cached as the departure date,
		// which dateChanged later compares against.
		if (mSelectDate == null) {
			mSelectDate = Calendar.getInstance();
			SmeCache.setFlightLeaveDate(mSelectDate);
		}

	}

	@Override
	protected void initView() {
		super.initView();
		mHeaderView = findViewById(R.id.header);
		mToFlightLabel = (TextView) findViewById(R.id.flight_info);
		int sequence = getIntent().getIntExtra("trip.sequence", 0);

		// The outbound calendar starts today, and the return calendar starts on the outbound date.
		// Both end one year from today minus a day; for example, today 10 March gives 9 March next
		// year.
		Calendar start = (sequence == 0) ? Calendar.getInstance()
				: mSearchParams.getFlights().get(0).getDate();
		Calendar end = Calendar.getInstance();
		end.add(Calendar.YEAR, 1);
		end.add(Calendar.DATE, -1);

		mPaginationView.setStartDate(start);
		mPaginationView.setEndDate(end);
		mPaginationView.initDate(mSelectDate);
		initViewForRoundTrip();

	}

	@Override
	public boolean dateChanged(Calendar calendar) {

		if (!Util.isDateValid(calendar)) {
			Toast.makeText(this, R.string.cant_be_early_than_today, Toast.LENGTH_SHORT).show();
			return false;
		}
		// Works on a copy, so the dates cached and stored below are not the caller's calendar
		// object.
		Calendar tmp = (Calendar) calendar.clone();
		if (isReturnTicket()) {
			// Uses a strict comparison, so a return on the departure day itself is allowed.
			if (tmp.before(SmeCache.getFlightLeaveDate())) {
				Toast.makeText(this, R.string.cant_be_early_than_to_date, Toast.LENGTH_SHORT).show();
				return false;
			}
			SmeCache.setFlightReturnLeaveDate(tmp);
		} else {

			SmeCache.setFlightLeaveDate(tmp);
			// Checks the newly cached departure date against the cached return date. If they fail
			// the check, the return date is moved on.
			FlightDateValidator v = new FlightDateValidator(SmeCache.getFlightLeaveDate(),
					SmeCache.getFlightReturnLeaveDate());
			if (!v.validate()) {
				// move the return date to the day after the new departure date
				Calendar returnDate = (Calendar) calendar.clone();
				returnDate.add(Calendar.DAY_OF_MONTH, 1);
				SmeCache.setFlightReturnLeaveDate(returnDate);
			}
		}
		// Set only once the date is accepted; every rejected case returns false and keeps the
		// previous date.
		mSelectDate = tmp;
		showLoadingDialog();
		doFetchData();
		return true;
	}

	@Override
	public void dateSelect() {
		// Reads the leg from the intent extra, as initView does, rather than from mTripSequence.
		int sequence = getIntent().getIntExtra("trip.sequence", 0);
		if (sequence == 0) {
			DateWidgetDlg dialog = DateWidgetDlg.createForFlight(this, new DateWidgetDlg.DateSelectDone() {

				@Override
				public void dateSelected(Calendar date) {
					if (dateChanged(date)) {
						mPaginationView.initDate(date);
					}

				}
			}, mSelectDate);
			dialog.show();
		} else {
			Calendar start = mSearchParams.getFlights().get(0).getDate();
			DateWidgetDlg dialog = DateWidgetDlg.createReturnForFlight(this, new DateWidgetDlg.DateSelectDone() {

				@Override
				public void dateSelected(Calendar date) {
					if (dateChanged(date)) {
						mPaginationView.initDate(date);
					}

				}
			}, start, mSelectDate);
			dialog.show();
		}
	}

	@Override
	protected void doFetchData() {
		// Each leg is searched as a one-way ("SINGLE") query for its own cities and mSelectDate.
		// The arguments are positional, so their order must match what the service expects.
		FlightController.call(false, ClientService.SmeService.SEARCH_NATION_FLIGHTS, getFlightListener,
				new Object[] { mDepCityCode, mArrCityCode, null, mSelectDate, null, SmeCache.getLoginUser().getId(), "SINGLE",
						Boolean.valueOf(SmeCache.isBusiness()), Boolean.valueOf(mIsCivilServants) });
	}

	private void initViewForRoundTrip() {
		if (isReturnTicket()) {
			getSupportActionBar().setTitle("选择返程航班");
			mHeaderView.setVisibility(View.VISIBLE);
			// On leg 1 this is index 0, the outbound flight, so mSelectedFlights must hold at
			// least one flight.
			Flight toFlight = mSelectedFlights.get(mTripSequence - 1);
			Date s = toFlight.getDepDateTime();
			Date e = toFlight.getArrDateTime();

			// getMonth is zero-based, hence the +1; a March date gives 2 and shows as 3.
			mToFlightLabel.setText(Html.fromHtml(getString(R.string.flight_info, s.getMonth() + 1, s.getDate(), s
					.getHours(), s.getMinutes(), e.getHours(), e.getMinutes(), toFlight.getAirlineCompany()
					.getShortName(), toFlight.getCode())));
		} else {
			getSupportActionBar().setTitle("选择去程航班");
			mHeaderView.setVisibility(View.GONE);
			mToFlightLabel.setText(null);
		}

	}

	@Override
	protected int getLayoutRes() {
		return R.layout.round_flight_list;
	}
}
