/*
 * Adapts the shared approval-request screen to hotels: it loads the over-standard reasons for the
 * "HOTEL" category and the logged-in user's company, and sends the chosen reason back to the
 * caller as the activity result instead of submitting it here.
 */
package com.jalvetix.smeclient.hotel;

import android.app.Activity;

import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.entity.Flight;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.flight.AskForApprovalActivityBase;

import java.util.List;

public class AskForApprovalActivity extends AskForApprovalActivityBase {

    @Override
    protected void getTravelExcessReasons() {
        // 获取酒店超标原因
        FlightController.call (false, ClientService.SmeService.GET_ALL_TRAVEL_EXCESS_REASONS,
                new GetTravelExcessReasonsListener (),
                new Object [] {"HOTEL", SmeCache.getLoginUser ().getBelongCompanyId ()});
    }

    @Override
    protected void submit(String reasonMsg) {
        // The reason is stored on the intent that started this screen, so the caller reads it from
        // the result data under this key.
        getIntent ().putExtra ("EXTRA_ARRROVAL_REASON", reasonMsg);
        setResult (Activity.RESULT_OK, getIntent ());
        finish ();
    }

    @Override
    protected List<Flight> getLowerFlights () {
        // Hotel requests offer no list of lower-priced flights, so none is returned.
        return null;
    }

}
