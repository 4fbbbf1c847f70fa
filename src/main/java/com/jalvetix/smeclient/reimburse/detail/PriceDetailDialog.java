/*
 * Opens the price detail dialog that matches one reimbursement order's fee type. view takes a
 * clone of the order's current fee detail and uses the order's original fee detail, falling back
 * to a clone of the current one. The fee type string selects one of four dialog classes through an
 * index, and an unknown type shows nothing. The dialog is shown under the fee type as its fragment
 * tag.
 */
package com.jalvetix.smeclient.reimburse.detail;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.jalvetix.reimburse.domain.ReimburseFeeDetail;
import com.jalvetix.reimburse.domain.ReimburseOrder;

public class PriceDetailDialog {
    public static final String ACTION = "action:price_detail";

    public static void edit(ReimburseOrder order, FragmentManager fm) {
        view(order, true, fm);
    }

    public static void view(ReimburseOrder order, FragmentManager fm) {
        view(order, false, fm);
    }

    public static void view(ReimburseOrder order, boolean editable, FragmentManager fm) {
        // The dialogs receive a clone instead of the order's own detail object.
        ReimburseFeeDetail feeDetail = order.getFeeDetail().clone();
        ReimburseFeeDetail originDetail = order.getOrigFeeDetail();
        // Without a stored original, both sides start from the same current values.
        if (originDetail == null) {
            originDetail = feeDetail.clone();
        }
        String feeType = order.getFeeType();
        int feeIndex = -1;
        // A switch on a String throws NullPointerException when the fee type is null.
        switch (feeType) {
            case "飞机":
                feeIndex = 0;
                break;
            case "火车":
                feeIndex = 1;
                break;
            case "酒店":
                feeIndex = 2;
                break;
            case "用车":
                feeIndex = 3;
                break;
            // Unmatched types leave the index at -1, so the second switch returns without showing
            // a dialog.
            default:
        }
        DialogFragment dialog;
        switch (feeIndex) {
            case 0:
                dialog = FlightPriceDetailDialog.create(feeDetail, originDetail, editable);
                break;
            case 1:
                dialog = TrainPriceDetailDialog.create(feeDetail, originDetail, editable);
                break;
            case 2:
                dialog = HotelPriceDetailDialog.create(feeDetail, originDetail, editable);
                break;
            case 3:
                dialog = BusPriceDetailDialog.create(feeDetail, false);
                break;
            default:
                return;
        }
        // The fee type string doubles as the fragment tag.
        dialog.show(fm, feeType);

    }


}
