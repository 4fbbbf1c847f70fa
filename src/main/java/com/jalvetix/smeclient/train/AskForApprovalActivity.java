/*
 * Train variant of the approval-request screen. It loads the excess-travel reasons for train trips
 * within the login user's company. On submit it returns the chosen reason to the launching screen
 * through the result intent and sends nothing itself.
 */
package com.jalvetix.smeclient.train;

import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.entity.Flight;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.flight.AskForApprovalActivityBase;

import java.util.List;

/**
 * 申请审批
 *
 */
public class AskForApprovalActivity extends AskForApprovalActivityBase {

    @Override
    protected void getTravelExcessReasons() {
        FlightController.call(false, ClientService.SmeService.GET_ALL_TRAVEL_EXCESS_REASONS,
                new GetTravelExcessReasonsListener(), "TRAIN",
                SmeCache.getLoginUser().getBelongCompanyId());
    }

    @Override
    protected void submit(String reason) {
        // Reusing the launching intent hands the caller back its own extras plus the reason.
        getIntent().putExtra("EXTRA_ARRROVAL_REASON", reason);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    protected List<Flight> getLowerFlights() {
        // The train flow supplies no cheaper-flight list.
        return null;
    }
}
