/*
 * PopupMenu subclass adding no behaviour; the two-argument constructor delegates with gravity 0.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.View;

public class ReimbursePopMenu extends PopupMenu {

    public ReimbursePopMenu(Context context, View anchor) {
        this(context, anchor, 0);
    }

    public ReimbursePopMenu(Context context, View anchor, int gravity) {
        super(context, anchor, gravity);
    }

}
