/*
 * Swaps the third navigation tab's icon to its pressed image on touch down. It restores the
 * default image on cancel or on a release outside the view, unless tab 3 is the selected tab.
 */
package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.unionpay.upomp.yidatec.controller.ActivityController;

public final class Nav3TouchListener implements View.OnTouchListener {
    private ActivityController controller;

    public Nav3TouchListener(ActivityController controller) {
        this.controller = controller;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        // When the shared selectedTab already names this tab, the icon stays as it is.
        if (ActivityController.selectedTab == 3) {
            return false;
        }
        // A cancel, or a release outside the view, restores the default icon; all other actions are
        // ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ((ImageView) this.controller.tabButton3.findViewById(2131034120)).setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_nav3_click.png"));
        } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_CANCEL
                || (event.getAction() == MotionEvent.ACTION_UP && (event.getX() < 0 || event.getY() < 0
                        || event.getX() >= v.getWidth() || event.getY() >= v.getHeight()))) {
            ((ImageView) this.controller.tabButton3.findViewById(2131034120)).setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_nav3_default.png"));
        }
        // Both paths return false, so the event still reaches the view's own handlers.
        return false;
    }
}
