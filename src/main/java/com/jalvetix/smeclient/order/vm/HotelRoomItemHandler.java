/*
 * Handles the leave-room button on one room row of an order's detail screen by opening the
 * early-departure dialog for that room. When the order detail's isAheadLeaveConfirm flag is set,
 * it first shows a reminder alert and opens the dialog only from that alert's click listener. The
 * activity is held weakly and is looked up at the moment the dialog is shown.
 */
package com.jalvetix.smeclient.order.vm;

import android.content.DialogInterface;
import android.view.View;

import com.jalvetix.hotel.domain.HotelOrderDetail;
import com.jalvetix.hotel.domain.HotelRoomItem;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.order.HotelResignRequestDialog;
import com.jalvetix.smeclient.util.DialogUtils;

import java.lang.ref.WeakReference;

public class HotelRoomItemHandler {

    private final HotelOrderDetail orderDetail;
    private final HotelRoomItem room;
    private final WeakReference<BaseActivity> activity;

    public HotelRoomItemHandler(HotelOrderDetail orderDetail, HotelRoomItem room,
                                BaseActivity activity) {
        this.orderDetail = orderDetail;
        this.room = room;
        // Weak reference, so the row handler does not keep the activity from being collected.
        this.activity = new WeakReference<>(activity);
    }

    public void leaveRoom(View button) {
        if (!orderDetail.isAheadLeaveConfirm()) {
            HotelResignRequestDialog.instance(room).show(activity.get().getSupportFragmentManager(),
                    null);
        } else {
            DialogUtils.showAlertDialog(button.getContext(), "退改提醒", "根据退改政策, 订单已无法退订\n" +
                    "继续提交退改请求", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    HotelResignRequestDialog.instance(room).show(activity.get().
                            getSupportFragmentManager(), null);
                }
            }, null).show();
        }
    }
}
