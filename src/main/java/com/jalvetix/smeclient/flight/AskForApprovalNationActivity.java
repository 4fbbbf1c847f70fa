/*
 * Takes the candidate flights from the "extra.selected-flights" intent extra instead of a cache.
 * It lists those with a cabin cheaper than the net price of the flight's selected cabin, and
 * returns the chosen reason in a new intent under EXTRA_REASON.
 */
package com.jalvetix.smeclient.flight;

import android.content.Intent;

import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.entity.Flight;
import com.jalvetix.smeclient.common.entity.FlightCabin;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;

import java.util.ArrayList;
import java.util.List;

/*
 * 公事机票审批（申请）
 */
public class AskForApprovalNationActivity extends AskForApprovalActivityBase {

	/*
	 * 原因字符串参数键常量
	 */
	public static final String EXTRA_REASON = "reason";
	

	@Override
	protected List<Flight> getLowerFlights() {
		List<Flight> lowerFlights = new ArrayList<Flight>();
		ArrayList<com.jalvetix.flight.domain.Flight> flights = (ArrayList<com.jalvetix.flight.domain.Flight>)getIntent().getSerializableExtra("extra.selected-flights");
		// Returns an empty list, never null, so the base class shows the no-lower-price text.
		if(flights==null) {
		    return lowerFlights;
		}
		
		if (flights != null && flights.size() > 0) {
		for (com.jalvetix.flight.domain.Flight flight : flights) {
			// Cabins are converted to the entity type because NationFlightUtil.getListByGroup
			// takes entity cabins.
			List<FlightCabin> cabins = new ArrayList<FlightCabin>();
			for (com.jalvetix.flight.domain.FlightCabin cabin : flight.cabins) {
				cabins.add(FlightCabin.from(cabin));
			}
			NationCabinsGroup cabinsGroup = NationFlightUtil.getListByGroup(AskForApprovalNationActivity.this,cabins);
			// The threshold is the selected cabin's par price minus its refund. Par 1200 and
			// refund 200 give 1000, so a group head priced at 980 adds the flight.
			double selectOldPrice = flight.cabin.getAdultCabinPrice().getTicketParPrice() - flight.cabin.getAdultCabinPrice().getRefund();
			if((cabinsGroup.mEconomyCabinList.size()>0 && cabinsGroup.mEconomyCabinList.get(0).getAdultCabinPrice().getTicketPrice() < selectOldPrice)||
					(cabinsGroup.mBusinessCabinList.size()>0 && cabinsGroup.mBusinessCabinList.get(0).getAdultCabinPrice().getTicketPrice() < selectOldPrice)||
					(cabinsGroup.mFirstCabinList.size()>0 && cabinsGroup.mFirstCabinList.get(0).getAdultCabinPrice().getTicketPrice() < selectOldPrice)){
				lowerFlights.add(Flight.from(flight));
			}
		}
		return lowerFlights;
		}
		return lowerFlights;
	}

	@Override
	protected void submit(String reason) {
		// The result intent is new and carries only the reason, not the extras this screen was
		// started with.
		Intent intent = new Intent();
		intent.putExtra(EXTRA_REASON, reason);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void getTravelExcessReasons() {
		FlightController.call(false, ClientService.SmeService.GET_ALL_TRAVEL_EXCESS_REASONS,
				new GetTravelExcessReasonsListener(), "FLIGHT", SmeCache.getLoginUser().getBelongCompanyId());
	}
}
