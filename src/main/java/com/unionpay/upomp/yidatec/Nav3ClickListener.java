/*
 * Switches the bottom bar to tab 3 by starting the bank card screen with CLEAR_TOP and finishing
 * the current screen. A click while selectedTab is already 3 is ignored.
 */
package com.unionpay.upomp.yidatec;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.yidatec.controller.ActivityController;
import com.unionpay.upomp.yidatec.bankcardmanage.BankCardActivity;
/**
 * Bottom bar, tab 3: the bound bank cards.
 */
public class Nav3ClickListener implements View.OnClickListener {
    private final ActivityController controller;

    public Nav3ClickListener(ActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (ActivityController.selectedTab == 3) {
            return;
        }
        // Updated before the new screen starts, so that screen and any repeat click see tab 3 as
        // current.
        ActivityController.selectedTab = 3;
        Intent intent = new Intent(controller, BankCardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        controller.startActivity(intent);
        controller.finish();
    }
}
