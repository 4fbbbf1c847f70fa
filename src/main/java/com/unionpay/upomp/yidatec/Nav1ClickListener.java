/*
 * Switches the bottom bar to tab 1 by starting the certification screen with CLEAR_TOP and
 * finishing the current controller screen. The static selectedTab, shared by tabs 1 to 3, stops a
 * click from relaunching the tab already shown.
 */
package com.unionpay.upomp.yidatec;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.yidatec.controller.ActivityController;
import com.unionpay.upomp.yidatec.transactionmanage.TransactionActivity;
import com.unionpay.upomp.yidatec.transactionmanage.certification.CertificationActivity;

/**
 * Bottom bar, tab 1: the pay tab (card payment).
 */
public class Nav1ClickListener implements View.OnClickListener {
    private final ActivityController controller;

    public Nav1ClickListener(ActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (ActivityController.selectedTab == 1) {
            return;
        }
        // Set before the new screen starts, so a second quick click returns at the guard above.
        ActivityController.selectedTab = 1;
        // The transaction screen's static selectedButton is set to 1 here as well.
        TransactionActivity.selectedButton = 1;
        Intent intent = new Intent(controller, CertificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        controller.startActivity(intent);
        controller.finish();
    }
}
