/*
 * Asks before leaving: a tab-4 click only shows the controller's dialog with id 0 and, unlike tabs
 * 1 to 3, neither checks nor changes selectedTab.
 */
package com.unionpay.upomp.yidatec;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.yidatec.controller.ActivityController;

/**
 * Bottom bar, tab 4: leave the plugin (asks first).
 */
public class Nav4ClickListener implements View.OnClickListener {
    private final ActivityController controller;

    public Nav4ClickListener(ActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.showDialog(0);
    }
}
