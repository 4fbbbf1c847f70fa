/*
 * Drives the early-departure dialog for one room. It holds the selectable date and room-count
 * ranges for that room, opens date and room-count pickers that write into the shared
 * HotelResignRequestModel, and on confirm validates the model and sends its cancel parameter to
 * the server. The dialog fragment is held weakly, and the network callbacks look the activity up
 * again and do nothing if it is gone. The two pickers bound each other so the begin date stays at
 * least one day before the end date, and both stay inside the room's stay.
 */
package com.jalvetix.smeclient.order.vm;

import android.content.DialogInterface;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.StringResponse;
import com.jalvetix.hotel.domain.HotelRoomItem;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.order.validator.HotelResignParamValidator;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class HotelResignRequestHandler {
    private static final long MILLIS_ONE_DAY = 1000L * 60 * 60 * 24;

    private final HotelResignRequestModel model;
    /**
     * True when the stay began before today's local midnight; chooseEndDate then returns at once,
     * so the end date stays at the room's end date.
     */
    private final boolean checkIn;
    /**
     * Earliest leave date: the room's begin date, or now if that date has already passed.
     */
    private final Date roomBeginDate;
    private final Date roomEndDate;
    private final String[] roomNumOptions;
    /**
     * Current picks, starting at the room's own dates; each picker's range is computed from the
     * other pick.
     */
    private Date leaveBeginDate;
    private Date leaveEndDate;

    /**
     * Held weakly so this handler does not keep the dialog from being collected; see
     * currentActivity.
     */
    private final WeakReference<AppCompatDialogFragment> fragment;

    public HotelResignRequestHandler(HotelRoomItem room, HotelResignRequestModel model,
                                     AppCompatDialogFragment dialogFragment) {
        this.model = model;
        fragment = new WeakReference<>(dialogFragment);
        roomNumOptions = genRoomNumChoices(room.getRoomNum());
        roomBeginDate = genBeginDate(room.getBeginDate());
        roomEndDate = room.getEndDate();
        // Uses the raw begin date, not the clamped roomBeginDate, so a past begin date still
        // counts as checked in.
        checkIn = validateCheckIn(room.getBeginDate());
        leaveBeginDate = roomBeginDate;
        leaveEndDate = roomEndDate;
    }

    private boolean validateCheckIn(Date beginDate) {
        long current = System.currentTimeMillis();
        // Milliseconds since local midnight: the current time shifted by the zone's raw offset,
        // which excludes daylight saving, taken modulo one day. At UTC+8 and 01:00 local time this
        // gives 3,600,000, so daystart is local midnight.
        long timezoneDaystart = (current + (long) TimeZone.getDefault().getRawOffset())
                % MILLIS_ONE_DAY;
        long daystart = current - timezoneDaystart;
        return beginDate.getTime() < daystart;
    }

    private Date genBeginDate(Date beginDate) {
        Date date = new Date();
        // Never earlier than now, so picking for a stay that already began starts at the present
        // moment.
        return date.before(beginDate) ? beginDate : date;
    }

    private String[] genRoomNumChoices(int roomNum) {
        // Yields "1" to roomNum; for example, 3 rooms gives {"1","2","3"} and 0 gives an empty
        // array.
        String[] choices = new String[roomNum];
        for (int i = 0; i < roomNum; i++) {
            choices[i] = String.valueOf(i + 1);
        }
        return choices;
    }

    private BaseActivity currentActivity() {
        AppCompatDialogFragment dialogFragment = fragment.get();
        // Null once the fragment is collected or detached from its activity.
        return dialogFragment == null ? null : (BaseActivity) dialogFragment.getActivity();
    }

    public void cancel(View view) {
        fragment.get().dismiss();
    }

    public void confirm(View view) {
        BaseActivity activity = (BaseActivity) fragment.get().getActivity();
        // Validation reads the model's live order and cancel parameter, so it sees every pick made
        // so far.
        String errorMessage = new HotelResignParamValidator(model.getOrder(),
                model.getCancelParam()).validate();

        if (errorMessage != null) {
            DialogUtils.showAlertDialog(activity, null, errorMessage, null, null).show();
            return;
        }

        activity.showLoadingDialog();
        FlightController.call(false, ClientService.SmeService.RESIGN_HOTEL_ORDER, new ControllerListener<StringResponse>() {
            @Override
            public void succeed(StringResponse responseMessage) {
                BaseActivity activity = currentActivity();
                if (activity == null) {
                    return;
                }
                activity.dismissLoadingDialog();
                activity.showToast("提前离开处理完成");
                // Success closes the hosting activity after the toast is queued.
                activity.finish();
            }

            @Override
            public void fail(int errorCode, String reason, StringResponse responseMessage) {
                BaseActivity activity = currentActivity();
                if (activity == null) {
                    return;
                }
                activity.dismissLoadingDialog();
                activity.showToast(reason);
            }

            @Override
            public void occurException(Exception e) {
                BaseActivity activity = currentActivity();
                if (activity == null) {
                    return;
                }
                activity.dismissLoadingDialog();
                activity.showToast("请求出错");
            }
        }, model.getCancelParam());
    }

    public void chooseBeginDate(View view) {
        DateWidgetDlg.DateSelectDone done = new DateWidgetDlg.DateSelectDone() {
            @Override
            public void dateSelected(Calendar value) {
                leaveBeginDate = value.getTime();
                model.setBeginDate(leaveBeginDate);
            }
        };

        Date min = roomBeginDate;
        // Latest begin is one day before the chosen end date, so the two never meet.
        Date max = new Date(leaveEndDate.getTime() - MILLIS_ONE_DAY);
        Date current = leaveBeginDate;
        DateWidgetDlg.createBetween(fragment.get().getActivity(), done,
                min, max, current).show();
    }

    public void chooseEndDate(View view) {
        if (checkIn) {
            return;
        }

        DateWidgetDlg.DateSelectDone done = new DateWidgetDlg.DateSelectDone() {
            @Override
            public void dateSelected(Calendar value) {
                leaveEndDate = value.getTime();
                model.setEndDate(leaveEndDate);
            }
        };

        // Earliest end is one day after the chosen begin date.
        Date min = new Date(leaveBeginDate.getTime() + MILLIS_ONE_DAY);
        Date max = roomEndDate;
        Date current = leaveEndDate;
        DateWidgetDlg.createBetween(fragment.get().getActivity(), done,
                min, max, current).show();
    }

    public void chooseRoomNum(View view) {
        DialogUtils.showSingleChoiceDialog(fragment.get().getActivity(), "房间数",
                roomNumOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Option i holds the text of i + 1, so parsing maps the picked row back to
                        // a room count.
                        model.setRoomNum(Integer.parseInt(roomNumOptions[i]));
                        onRoomNumChanged(roomNumOptions.length, model.getRoomNum());
                    }
                }, 0).show();
    }

    /**
     * Called after each room-count pick with the number of options and the new count; it does
     * nothing here.
     */
    public void onRoomNumChanged(int options, int roomNum) {
    }
}
