/*
 * Collects the reason for a change or refund and returns it to the calling screen instead of
 * sending it anywhere. The reason options are fetched from the server under one shared category,
 * and the chosen reason comes back through the result intent.
 */
package com.jalvetix.smeclient.order;

import android.view.View;

import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.entity.Flight;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.flight.AskForApprovalActivityBase;
import com.lymobility.shanglv.R;

import java.util.List;

public class AskForChangeApprovalActivity extends AskForApprovalActivityBase {

  public static final String RESIGN_REASON = "resign_reason";

  @Override
  protected String getActionBarTitle() {
    // Type 1, also the default when absent, gives the change title; any other value gives the
    // refund title.
    if (getIntent().getIntExtra("mOpType", 1) == 1) {
      return "请填写改签理由";
    }
    return "请填写退票理由";
  }

  @Override
  protected void getTravelExcessReasons() {
    findViewById(R.id.approval_reason_txv).setVisibility(View.GONE);
    // Reasons are fetched under the "CHANGEORREFUND" category for the user's company, and the base
    // class's listener handles the reply.
    FlightController.call(false, ClientService.SmeService.GET_ALL_TRAVEL_EXCESS_REASONS,
        new AskForApprovalActivityBase.GetTravelExcessReasonsListener(),
        new Object[] { "CHANGEORREFUND", SmeCache.getLoginUser().getBelongCompanyId()});
  }

  @Override
  protected void submit(String reason) {

    // The reason goes back in the original intent under RESIGN_REASON, with RESULT_OK.
    getIntent().putExtra(RESIGN_REASON, reason);
    setResult(RESULT_OK, getIntent());
    finish();
  }

  @Override
  protected List<Flight> getLowerFlights() {

    return null;
  }

}
