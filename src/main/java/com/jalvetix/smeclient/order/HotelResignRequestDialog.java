/*
 * Builds the partial-cancel form for one hotel room. It reads the room from the fragment arguments
 * and seeds a PartialCancelHotelParam with the room's order id, the logged-in user as operator,
 * the room's dates and its room count. It wraps that param with the room's order in one
 * HotelResignRequestModel. The form binding, its handler and every guest row all share that model,
 * so guest choices and form edits change the same param. Create the dialog through instance, so
 * the room argument exists before onCreateView runs.
 */
package com.jalvetix.smeclient.order;

import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvetix.hotel.domain.HotelOrderGuestItem;
import com.jalvetix.hotel.domain.HotelRoomItem;
import com.jalvetix.hotel.param.PartialCancelHotelParam;
import com.jalvetix.sme.dongfeng.databinding.FragmentHotelResignBinding;
import com.jalvetix.sme.dongfeng.databinding.HotelGuestItemBinding;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.vm.HotelGuestItemHandler;
import com.jalvetix.smeclient.order.vm.HotelResignRequestHandler;
import com.jalvetix.smeclient.order.vm.HotelResignRequestModel;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Partial cancel (提前离店) of one hotel room: leave dates, room count and the guests who leave.
 */
public class HotelResignRequestDialog extends AppCompatDialogFragment {

    private static final String ARG_ROOM = "room";

    /**
     * The room goes in as a Serializable argument, so the system can recreate the fragment and
     * still find it. A dialog made with the constructor alone has no arguments, and onCreateView
     * then fails on getArguments().
     */
    public static HotelResignRequestDialog instance(HotelRoomItem room) {
        HotelResignRequestDialog dialog = new HotelResignRequestDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ROOM, room);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HotelRoomItem room = (HotelRoomItem) getArguments().getSerializable(ARG_ROOM);
        // The param starts as the whole current stay, with the room's full date range and room
        // count, which the form then narrows.
        PartialCancelHotelParam param = new PartialCancelHotelParam();
        param.setOrderId(room.getOrderId());
        // This needs a logged-in user in SmeCache; the user's id becomes the operator of the
        // cancel.
        param.setOperatorId(SmeCache.getLoginUser().id);
        param.setBeginDate(room.getBeginDate());
        param.setEndDate(room.getEndDate());
        param.setRoomNum(room.getRoomNum());
        HotelResignRequestModel model = new HotelResignRequestModel(param, room.getOrder());

        FragmentHotelResignBinding binding = FragmentHotelResignBinding.inflate(inflater, container, false);
        binding.setModel(model);
        binding.setHandle(new HotelResignRequestHandler(room, model, this));
        // Dates in the form are shown as yyyy-MM-dd.
        binding.setDf(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        // Each guest gets its own row, inflated straight into binding.guests (attachToRoot is
        // true). Every row starts unchecked and can be chosen only when the guest's isIfChang is
        // true.
        for (HotelOrderGuestItem guest : room.getGuests()) {
            HotelGuestItemBinding item = HotelGuestItemBinding.inflate(inflater, binding.guests, true);
            item.setModel(guest);
            item.setChecked(false);
            item.setAvailable(guest.isIfChang());
            item.setHandler(new HotelGuestItemHandler(guest, model));
        }
        return binding.getRoot();
    }
}
