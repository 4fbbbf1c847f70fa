/*
 * Fills the base approval screen's cheaper-flight list from the cached flight search result and
 * loads the company's over-standard reasons. The chosen reason goes back to the caller inside the
 * intent that started the screen.
 */
package com.jalvetix.smeclient.flight;

import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.entity.Flight;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;

import java.util.ArrayList;
import java.util.List;

/*
 * 公事机票审批（申请）
 */
public class AskForApprovalActivity extends AskForApprovalActivityBase {
	/**
	 * 传入申请价格
	 */
	public static final String APPROVAL_PRICE = "APPROVAL_PRICE";



	@Override
	protected List<Flight> getLowerFlights() {
		 // A null return makes the base class show the no-lower-price text instead of a list.
		 if(SmeCache.getFlightResult()==null)
			 return null;
		List<Flight> lowerFlights = new ArrayList<Flight>();

		// Defaults to 0 when the extra is missing, and the base class then hides the
		// cheaper-flight views.
		double oldPrice = getIntent().getDoubleExtra(APPROVAL_PRICE, 0);
		for (com.jalvetix.flight.domain.Flight flight : SmeCache.getFlightResult().flights) {
			CabinsGroup cabinsGroup =FlightUtil.getListByGroup(AskForApprovalActivity.this,flight.cabins);
			// A flight counts as cheaper when the first cabin of any non-empty group is below
			// oldPrice. For example, an economy head of 780 against an approval price of 800 adds
			// it.
			if((cabinsGroup.mEconomyCabinList.size()>0 && cabinsGroup.mEconomyCabinList.get(0).getAdultCabinPrice().getTicketPrice() < oldPrice)||
					(cabinsGroup.mBusinessCabinList.size()>0 && cabinsGroup.mBusinessCabinList.get(0).getAdultCabinPrice().getTicketPrice() < oldPrice)||
					(cabinsGroup.mFirstCabinList.size()>0 && cabinsGroup.mFirstCabinList.get(0).getAdultCabinPrice().getTicketPrice() < oldPrice)){
				lowerFlights.add(Flight.from(flight));
			}
		}
		return lowerFlights;
	
	}

	@Override
	protected void submit(String reason) {
		// The reason is added to the starting intent, so the caller gets its own extras back along
		// with it.
		getIntent().putExtra("EXTRA_ARRROVAL_REASON", reason);
		setResult(RESULT_OK, getIntent());
		finish();		
	}

	@Override
	protected void getTravelExcessReasons() {
		FlightController.call(false, ClientService.SmeService.GET_ALL_TRAVEL_EXCESS_REASONS,
				new GetTravelExcessReasonsListener(), "FLIGHT", SmeCache.getLoginUser().getBelongCompanyId());
				
	}

}
