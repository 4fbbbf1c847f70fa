package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.unionpay.upomp.yidatec.controller.ActivityController;

/**
 * Swaps the first tab's icon between its pressed and default images. It always returns false, so
 * the touch is not consumed here.
 */
public final class Nav1TouchListener implements View.OnTouchListener {
    private ActivityController controller;

    public Nav1TouchListener(ActivityController controller) {
        this.controller = controller;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        // The selected tab keeps its look; touches on it change nothing.
        if (ActivityController.selectedTab == 1) {
            return false;
        }
        // Action 0 is MotionEvent.ACTION_DOWN, 1 is ACTION_UP, 3 is ACTION_CANCEL and 4 is
        // ACTION_OUTSIDE. A cancel, or a release outside the view, restores the default icon; other
        // actions, such as ACTION_UP inside the view, leave the icon as it is.
        if (event.getAction() == 0) {
            ((ImageView) this.controller.tabButton1.findViewById(2131034114)).setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_nav1_click.png"));
        } else if (event.getAction() == 4 || event.getAction() == 3
                || (event.getAction() == 1 && (event.getX() < 0 || event.getY() < 0
                        || event.getX() >= v.getWidth() || event.getY() >= v.getHeight()))) {
            ((ImageView) this.controller.tabButton1.findViewById(2131034114)).setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_nav1_default.png"));
        }
        return false;
    }
}
