/*
 * Shows the pressed icon on the first navigation tab while a finger is down on it. The default
 * icon comes back when the touch is cancelled or released outside the view. Nothing changes while
 * this tab is the selected one.
 */
package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.unionpay.upomp.yidatec.controller.ActivityController;

public final class Nav1TouchListener implements View.OnTouchListener {
    private ActivityController controller;

    public Nav1TouchListener(ActivityController controller) {
        this.controller = controller;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        // selectedTab is a static read by all four tab listeners. While it names this tab, the
        // icon is left untouched.
        if (ActivityController.selectedTab == 1) {
            return false;
        }
        // A cancel, or a release outside the view, restores the default icon; other actions, such
        // as ACTION_UP inside the view, leave the icon as it is.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ((ImageView) this.controller.tabButton1.findViewById(2131034114)).setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_nav1_click.png"));
        } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_CANCEL
                || (event.getAction() == MotionEvent.ACTION_UP && (event.getX() < 0 || event.getY() < 0
                        || event.getX() >= v.getWidth() || event.getY() >= v.getHeight()))) {
            ((ImageView) this.controller.tabButton1.findViewById(2131034114)).setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_nav1_default.png"));
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}
