/*
 * Completes an international flight booking that needs approval, and lists cheaper flights
 * alongside it. submit takes the order parameter that an earlier screen put in the intent, adds
 * the request reason and then asks for a password. It sends the booking through
 * I18nFlightController and sends the user on according to the result. getLowerFlights scans the
 * flight search result cached in SmeCache for flights whose first cabin in any class costs less
 * than the price passed in the intent. The reason, lower-flight and submit methods override hooks
 * of AskForApprovalActivityBase.
 */
package com.jalvetix.smeclient.flight;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.param.I18nFlightCreateOrderParam;
import com.jalvetix.flight.response.SubmitI18nOrderResponse;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.smeclient.common.entity.Flight;
import com.jalvetix.smeclient.control.I18nFlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.util.DialogUtils;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

public class I18nAskForApprovalActivity extends AskForApprovalActivityBase {

    /**
     * Intent extra key for the price cap, which getLowerFlights reads as a double with 0 when it
     * is absent.
     */
    public static final String APPROVAL_PRICE = "APPROVAL_PRICE";

    @Override
    protected void getTravelExcessReasons() {
        // Goes straight to the free-text reason input; no list of excess reasons is fetched here.
        showOtherReason();
    }

    @Override
    protected void submit(final String requestReason) {
        // The cast assumes the launching screen put an I18nFlightCreateOrderParam under this key;
        // the object is filled in place, so the reason and password end up on the same instance
        // that is submitted.
        final I18nFlightCreateOrderParam orderParam =
                (I18nFlightCreateOrderParam) getIntent().getSerializableExtra("extra.book-nation-param");
        orderParam.setRequestReason(requestReason);
        // Nothing is sent until the password dialog delivers a value; the loading dialog appears
        // only after that.
        PlaceOrder.showPasswordDialog(this, new PlaceOrder.Action1<String>() {
            @Override
            public void call(String password) {
                orderParam.setPwd(password);
                showLoadingDialog("正在提交订单");

                I18nFlightController.call(false, I18nClientService.SmeService.BOOK_ORDER,
                        new ControllerListener<SubmitI18nOrderResponse>() {

                            @Override
                            public void succeed(SubmitI18nOrderResponse result) {
                                dismissLoadingDialog();
                                // A response without data counts as a failure, the same as an
                                // explicit unsuccessful result, and gets the same failure toast.
                                if (result.getData() != null && result.getData().isSuccessful()) {
                                    DialogUtils.showWholeScreenDialog_2Btn(I18nAskForApprovalActivity.this,
                                            R.drawable.order_success, getString(R.string.flight_order_success_msg),
                                            R.string.back_to_first_ui, R.string.flight_order_enter_orderlist, new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(I18nAskForApprovalActivity.this, Main2Activity.class);
                                                    // CLEAR_TOP with BROUGHT_TO_FRONT returns to an
                                                    // existing home screen instead of stacking a new one
                                                    // over the booking flow.
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                                    startActivity(intent);
                                                    // Both buttons clear FlightCache once they leave the
                                                    // booking flow.
                                                    FlightCache.clearCaches();
                                                    dialog.dismiss();
                                                }
                                            }, new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(I18nAskForApprovalActivity.this, OrderListActivity.class);
                                                    intent.putExtra("EXTRA_ORDER_TYPE", 0);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                                    startActivity(intent);
                                                    FlightCache.clearCaches();
                                                    dialog.dismiss();
                                                }
                                            });
                                } else {
                                    Toast.makeText(I18nAskForApprovalActivity.this, "提交订单失败", Toast.LENGTH_SHORT)
                                            .show();
                                }

                            }

                            @Override
                            public void fail(int returnCode, String error,
                                             SubmitI18nOrderResponse result) {
                                // Falls back to a generic failure text when the server gives no
                                // message; every callback path dismisses the loading dialog.
                                Toast.makeText(I18nAskForApprovalActivity.this, error == null ? "提交订单失败" : error,
                                        Toast.LENGTH_SHORT).show();
                                dismissLoadingDialog();
                            }

                            @Override
                            public void occurException(Exception e) {
                                Toast.makeText(I18nAskForApprovalActivity.this, "提交订单出错", Toast.LENGTH_SHORT)
                                        .show();
                                dismissLoadingDialog();
                            }
                        }, orderParam);
            }
        });
    }

    @Override
    protected List<Flight> getLowerFlights() {
        // Returns null, not an empty list, when no search result is cached.
        if(SmeCache.getFlightResult() == null){
            return null;
        }
        List<Flight> approvals = new ArrayList<Flight>();
        // With no extra the cap is 0, so a flight qualifies only if a compared price is below
        // zero.
        double approvalPrice = getIntent().getDoubleExtra(APPROVAL_PRICE, 0);
        // FlightUtil groups each cached flight's cabins into economy, business and first; only the
        // first cabin of each group is compared.
        for (com.jalvetix.flight.domain.Flight flt : SmeCache.getFlightResult().flights) {
            CabinsGroup cabinsGroup = FlightUtil.getListByGroup(this, flt.cabins);
            // The checks run economy, then business, then first, and each continue stops after the
            // first match so a flight is added once. Example: with a cap of 1500, economy at 1800
            // and business at 1400, the flight is added by the business check.
            if (cabinsGroup.mEconomyCabinList.size() > 0 &&
                    cabinsGroup.mEconomyCabinList.get(0).getAdultCabinPrice().getTicketPrice() < approvalPrice) {
                approvals.add(Flight.from(flt));
                continue;
            }
            if (cabinsGroup.mBusinessCabinList.size() > 0 &&
                    cabinsGroup.mBusinessCabinList.get(0).getAdultCabinPrice().getTicketPrice() < approvalPrice) {
                approvals.add(Flight.from(flt));
                continue;
            }
            if (cabinsGroup.mFirstCabinList.size() > 0 &&
                    cabinsGroup.mFirstCabinList.get(0).getAdultCabinPrice().getTicketPrice() < approvalPrice) {
                approvals.add(Flight.from(flt));
            }
        }
        return approvals;
    }
}
