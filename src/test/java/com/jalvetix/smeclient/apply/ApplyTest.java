/*
 * Drives the app screen by screen through AppDriver: it logs in, taps views by id name, answers
 * screens with result intents and waits on conditions with timeouts. Between steps it follows
 * app.current, the activity in front. Some tests create applications through ClientService and
 * then check how the screens show them. Others exercise the form's date dialog and its validation
 * toasts. Because one test switches between two logins, the order of steps matters: each home()
 * call replaces the current activity with the main screen of the user just logged in.
 */
package com.jalvetix.smeclient.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.MonthDisplayHelper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jalvetix.apply.AddApplyParam;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.widget.calendar.CalendarView;
import com.jalvetix.smeclient.widget.calendar.Cell;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;

import appstart.AppDriver;

/**
 * Travel applications against the TMC stand-in: the user (13800000000) applies for two travellers and two
 * trips, the approver (13800000001) passes it in the approvals hub, the user chooses it for a flight booking; the
 * form keeps a draft; the form refuses to work out the days of an empty route.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyTest {

    /**
     * Prefix of the app's activity class names, used to assert which screen is in front.
     */
    static final String PKG = "com.jalvetix.smeclient.";

    AppDriver app;

    @Before
    public void start() throws Exception {
        // A new driver for each test, so no activity or view from an earlier test is reused.
        app = new AppDriver();
    }

    /**
     * Fails unless login lands on Main2Activity, then returns that activity so a test can come
     * back to it later.
     */
    private Activity home(String user, String password) throws Exception {
        assertEquals(PKG + "misc.Main2Activity", app.login(user, password).getClass().getName());
        return app.current;
    }

    /** Taps a date field and, in the calendar it opens, the day of next month. */
    private void date(String idName, int day) {
        // Clicking next month before touching a cell means the day picked is in the month after
        // the current one, so the dates are always in the future. The method then waits up to 5 s
        // for the dialog to close, which happens once a day has been picked.
        app.tap(idName);
        DateWidgetDlg calendar = (DateWidgetDlg) ShadowDialog.getLatestDialog();
        calendar.findViewById(id("date_widget_btn_next_month")).performClick();
        calendar.onTouch(new Cell(day, new Rect(), 10));
        app.waitFor(() -> !calendar.isShowing(), 5000);
    }

    /**
     * Resolves an id name in the current activity's package. Resources.getIdentifier gives 0 for
     * an unknown name, so a wrong name shows up as a missing view, not an exception.
     */
    private int id(String name) {
        return app.current.getResources().getIdentifier(name, "id", app.current.getPackageName());
    }

    private static Place city(String code, String name) {
        Place p = new Place();
        p.setCode(code);
        p.setName(name);
        p.setType("1");
        return p;
    }

    /**
     * Data rows only: 3 items with 1 header and 1 footer give 1.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The position of the application with this code in a list (its rows' @Data text names their code), or -1. */
    private static int row(ListView list, String code) {
        // Scans every position, headers included. The trailing comma in the searched text keeps
        // code 12 from matching an item with code 123.
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).contains("oaWipeCode=" + code + ",")) {
                return i;
            }
        }
        return -1;
    }

    /** Apply for 张伟 and 王强, 成都 to 北京 and back; listed as submitted; approved; chosen for a flight order. */
    @Test
    public void applyApproveAndChooseForBooking() throws Exception {
        home("13800000000", "test-password");
        app.tap("main_tab_add");
        assertEquals(PKG + "apply.AddApplyActivity", app.next(5000).getClass().getName());
        // the user is the first traveller (from a kept draft or the server) once the form has loaded
        assertTrue(app.waitFor(() -> app.screen().contains("张伟 | 技术部 | 13800000000"), 10000));
        // the traveller picker lists the company's travellers: 王强 chosen there
        AddApplyActivity form = (AddApplyActivity) app.current;
        app.tap("apply_add_passenger");
        assertEquals(PKG + "common.ChoosePassengerActivity", app.next(5000).getClass().getName());
        assertNotNull(app.screen(), app.waitFor(() -> app.screen().contains("李娜") && app.screen().contains("王强"), 10000));
        app.tapRow("王强");
        app.tap("confirm_button");
        // Returns to the form object saved before the picker opened, because app.current now
        // points at the picker.
        app.back(form);
        app.type("apply_reason_edit", "客户拜访");
        // Answers the city pickers by delivering their result intent directly instead of opening
        // them.
        app.answer("depart", new Intent().putExtra("EXTRA_CITY_CHOSEN1", city("CTU", "成都")));
        app.answer("arrive", new Intent().putExtra("EXTRA_CITY_CHOSEN1", city("BJS", "北京")));
        date("start_time", 5);
        date("end_time", 8);
        // Adding the return trip is tapped only after the form has filled mFlightCities.
        app.waitFor(() -> form.mFlightCities != null, 5000);
        app.tap("apply_add_last_travel");
        app.tap("apply_get_days");
        // The start is day 5 and the end day 8 of next month, so the trip covers 8 − 5 + 1 = 4
        // days, counting both ends.
        assertEquals("4", text("apply_days"));
        app.tap("apply_get_cast");
        // The estimated cost arrives asynchronously, so the test waits until the field is no
        // longer empty.
        assertTrue(app.screen(), app.waitFor(() -> !text("apply_cast").isEmpty(), 10000));
        app.tap("apply_btn");
        app.tapText("确定");
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("订单提交成功"), 10000));
        app.tapText("申请单列表");
        assertEquals(PKG + "apply.ApplyListActivity", app.next(5000).getClass().getName());
        ListView mine = (ListView) app.view("apply_list");
        app.waitFor(() -> rows(mine) > 0, 10000);
        assertTrue(app.screen(), app.screen().contains("已提交 | 张伟,王强"));
        // Reads the first data row, skipping headers, which is the newest application; its code
        // links every later step.
        String code = ((com.jalvetix.apply.ApplyListResponse.BusinessTripOrder) mine.getItemAtPosition(
                mine.getHeaderViewsCount())).getOaWipeCode();
        app.near(code, "apply_hotel").performClick();
        // Booking a hotel is refused while the application has not yet been approved.
        assertEquals("出差申请审批通过后才能预订", ShadowToast.getTextOfLatestToast());

        home("13800000001", "PASSWORD_PLACEHOLDER");
        app.tap("main_tab_manage");
        assertEquals(PKG + "order.ApprovalOrderListActivity", app.next(5000).getClass().getName());
        ListView waiting = null;
        // The pending-approval list sits in a fragment, so it is found by fragment type and then
        // by view id.
        for (Fragment f : ((FragmentActivity) app.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof ApprovalApplyListFragment) {
                waiting = (ListView) f.getView().findViewById(id("approval_apply_list"));
            }
        }
        // Copied into a variable that is never reassigned, because the lambdas below need an
        // effectively final variable and waiting is assigned inside the loop.
        ListView hub = waiting;
        app.waitFor(() -> row(hub, code) >= 0, 10000);
        // Builds that row's view from the adapter and clicks its root view, since the row may not
        // be laid out on screen.
        hub.getAdapter().getView(row(hub, code), null, hub).findViewById(id("root")).performClick();
        assertEquals(PKG + "apply.ApprovalApplyDetailActivity", app.next(5000).getClass().getName());
        assertTrue(app.waitFor(() -> app.screen().contains("审批单号:" + code), 10000));
        app.tap("apply_pass");
        // Confirms the approval dialog through its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(app.waitFor(() -> "审批成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // Keeps the user's main screen, because app.current is set back to it before booking a
        // flight.
        Activity home = home("13800000000", "test-password");
        app.tap("main_book_meeting");
        assertEquals(PKG + "apply.ApplyListActivity", app.next(5000).getClass().getName());
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains(code + " | 通过"), 10000));
        // Without this, the tap below would look for its view on the application list.
        app.current = home;
        app.tap("main_book_flight_nation");
        app.next(5000);
        app.answer("from_name", new Intent().putExtra("EXTRA_CITY_CHOSEN1", city("BJS", "北京")));
        app.answer("to_name", new Intent().putExtra("EXTRA_CITY_CHOSEN1", city("SHA", "上海")));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        app.answer("flight_search_start_layout", new Intent().putExtra("Date", tomorrow));
        app.tap("flight_search_btn");
        app.next(5000);
        ListView flights = (ListView) app.view("flight_list_view");
        app.waitFor(() -> rows(flights) > 0, 20000);
        // Clicks the first flight after the headers.
        flights.performItemClick(null, flights.getHeaderViewsCount(), 0);
        app.next(5000);
        ListView cabins = (ListView) app.view("seat_option_list");
        cabins.getAdapter().getView(cabins.getHeaderViewsCount(), null, cabins).findViewById(id("place_order_button")).performClick();
        // Lets pending work settle, for the confirm button to exist before it is tapped.
        app.idle();
        app.tap("btn_confirm");
        Activity order = app.next(5000);
        assertEquals(PKG + "flight.FillFlightOrderActivity", order.getClass().getName());
        app.tap("flight_choose_apply");
        assertEquals(PKG + "apply.ChooseApplyActivity", app.next(5000).getClass().getName());
        ListView approved = (ListView) app.view("choose_apply_lv");
        app.waitFor(() -> row(approved, code) >= 0, 10000);
        assertTrue(app.screen(), app.screen().contains("成都 → 北京"));
        approved.getAdapter().getView(row(approved, code), null, approved).performClick();
        // Choosing an application closes the chooser.
        assertTrue(app.current.isFinishing());
        app.current = order;
        // The chosen code shows in the order form only after it is paused and resumed, as when the
        // user comes back to it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(order);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(order);
        assertEquals(code, text("apply_number_edit"));
    }

    private String text(String idName) {
        return ((TextView) app.view(idName)).getText().toString();
    }

    /** The form keeps a draft on the server (20 s after it opens, then every 5 s); the next form restores it. */
    @Test
    public void draftIsRestored() throws Exception {
        home("13800000000", "test-password");
        app.tap("main_tab_add");
        app.next(5000);
        app.type("apply_reason_edit", "参加展会");
        // A separate client reads the server's draft for employee 1001 directly.
        ClientService server = new ClientService(Constant.CURRENT_HOST);
        // Polls for up to 60 s, because the first save comes 20 s after the form opens. A failed
        // call counts as not yet saved.
        assertTrue(app.waitFor(() -> {
            try {
                return "参加展会".equals(server.getCacheApplyDetail("1001").getData().getBusinessTripOrder().getRemark());
            } catch (Exception e) {
                return false;
            }
        }, 60000));
        // A fresh form must fill its reason from that draft.
        app.open(AddApplyActivity.class.getName(), null);
        assertTrue(app.waitFor(() -> "参加展会".equals(text("apply_reason_edit")), 10000));
    }

    /** From the list, an application's detail edits it (a new reason) and cancels it. */
    @Test
    public void editThenCancel() throws Exception {
        home("13800000000", "test-password");
        // Creates the application through the service, bypassing the form, so the test starts from
        // an existing submitted entry.
        AddApplyParam form = new AddApplyParam();
        form.setRemark("客户拜访");
        form.setEmployeeId("1001");
        form.setTripDayNumber("2");
        form.setEstimatePrice("1000");
        AddApplyParam.ApplyRoute route = new AddApplyParam.ApplyRoute();
        route.setTool("飞机");
        route.setToolCode("flight");
        route.setFromCity("北京");
        route.setEndCity("上海");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        // %tF formats as yyyy-MM-dd; both dates are three days from now.
        route.setStartDate(String.format("%tF", day));
        route.setEndDate(String.format("%tF", day));
        form.setTripList(Collections.singletonList(route));
        AddApplyParam.ApplyTraveller me = new AddApplyParam.ApplyTraveller();
        me.setEmployeeId("1001");
        me.setTravellerName("张伟");
        // Wrapped in an ArrayList so the list can be changed later.
        form.setEmpList(new java.util.ArrayList<>(Collections.singletonList(me)));
        String code = new ClientService(Constant.CURRENT_HOST).addApply(form).getData().getBusinessTripOrder().getOaWipeCode();
        app.tap("main_book_meeting");
        app.next(5000);
        assertTrue(app.waitFor(() -> app.screen().contains(code + " | 已提交"), 10000));
        app.tapText(code);
        assertEquals(PKG + "apply.ApplyDetailActivity", app.next(5000).getClass().getName());
        app.waitFor(() -> app.screen().contains("审批单号:" + code), 10000);
        app.tap("apply_edit");
        assertEquals(PKG + "apply.AddApplyActivity", app.next(5000).getClass().getName());
        app.type("apply_reason_edit", "客户回访");
        app.tap("apply_btn");
        app.tapText("确定");
        assertTrue(app.waitFor(() -> app.screen().contains("订单修改成功"), 10000));
        app.tapText("申请单列表");
        app.next(5000);
        app.waitFor(() -> app.screen().contains(code), 10000);
        app.tapText(code);
        app.next(5000);
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("出差事由 | 客户回访"), 10000));
        app.tap("apply_cancel");
        assertTrue(app.waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /** On the last day of an application (its route ending today), booking a car is not refused as expired. */
    @Test
    public void carOnLastDay() throws Exception {
        home("13800000000", "test-password");
        AddApplyParam form = new AddApplyParam();
        form.setRemark("客户拜访");
        form.setEmployeeId("1001");
        form.setTripDayNumber("1");
        AddApplyParam.ApplyRoute route = new AddApplyParam.ApplyRoute();
        route.setTool("飞机");
        route.setToolCode("flight");
        route.setFromCity("北京");
        route.setEndCity("上海");
        // Starting and ending today makes today the last day of the application.
        route.setStartDate(String.format("%tF", Calendar.getInstance()));
        route.setEndDate(String.format("%tF", Calendar.getInstance()));
        form.setTripList(Collections.singletonList(route));
        String code = new ClientService(Constant.CURRENT_HOST).addApply(form).getData().getBusinessTripOrder().getOaWipeCode();
        app.tap("main_book_meeting");
        app.next(5000);
        assertTrue(app.waitFor(() -> app.screen().contains(code), 10000));
        app.near(code, "apply_car").performClick();
        // Only the expired message is ruled out; any other outcome passes.
        assertNotEquals("出差单时间已过期。", ShadowToast.getTextOfLatestToast());
    }

    /** The calendar grows by a week's row for a month of six weeks (August 2025) and is as before back in July. */
    @Test
    public void calendarHeightFollowsMonth() throws Exception {
        home("13800000000", "test-password");
        app.open(AddApplyActivity.class.getName(), null);
        app.tap("start_time");
        DateWidgetDlg calendar = (DateWidgetDlg) ShadowDialog.getLatestDialog();
        // The dialog height for the current month, compared against after each month change.
        int height = calendar.getWindow().getAttributes().height;
        Calendar july = Calendar.getInstance();
        july.set(2025, Calendar.JULY, 10);
        calendar.setSelectDate(july);
        calendar.findViewById(id("date_widget_btn_next_month")).performClick();
        assertTrue(calendar.getWindow().getAttributes().height > height);
        calendar.findViewById(id("date_widget_btn_pre_month")).performClick();
        assertEquals(height, calendar.getWindow().getAttributes().height);
    }

    /** The calendar shows the month set by time (one of other row count) at its height, and today's month again. */
    @Test
    public void calendarJumpsToMonthAndToday() throws Exception {
        home("13800000000", "test-password");
        app.open(AddApplyActivity.class.getName(), null);
        app.tap("start_time");
        DateWidgetDlg calendar = (DateWidgetDlg) ShadowDialog.getLatestDialog();
        CalendarView view = (CalendarView) calendar.findViewById(id("calendar"));
        Calendar today = Calendar.getInstance(), other = Calendar.getInstance();
        int height = calendar.getWindow().getAttributes().height, rows = view.getLayoutParams().height;
        // MonthDisplayHelper.isWithinCurrentMonth(5, 0) is true when the first cell of a sixth row
        // still falls in the month. The loop moves forward month by month until that answer
        // differs from today's month, so the target month needs a different number of rows.
        do {
            other.add(Calendar.MONTH, 1);
        } while (new MonthDisplayHelper(other.get(Calendar.YEAR), other.get(Calendar.MONTH)).isWithinCurrentMonth(5, 0)
                == new MonthDisplayHelper(today.get(Calendar.YEAR), today.get(Calendar.MONTH)).isWithinCurrentMonth(5, 0));
        view.setTimeInMillis(other.getTimeInMillis());
        assertEquals(other.get(Calendar.MONTH), view.getMonth());
        // Both the calendar view and the dialog must change height.
        assertTrue(view.getLayoutParams().height != rows && calendar.getWindow().getAttributes().height != height);
        // Going back to today restores both heights exactly.
        view.goToday();
        assertEquals(today.get(Calendar.MONTH), view.getDate().get(Calendar.MONTH));
        assertEquals(rows, view.getLayoutParams().height);
        assertEquals(height, calendar.getWindow().getAttributes().height);
    }

    /**
     * An empty required field: the form refuses to work out the days of a route without cities and dates, and, after
     * a reset has left no route, to add the return trip.
     */
    @Test
    public void emptyRouteIsRefused() throws Exception {
        home("13800000000", "test-password");
        app.open(AddApplyActivity.class.getName(), null);
        app.type("apply_reason_edit", "客户拜访");
        // With a reason but no cities or dates, working out the days is refused with a toast.
        app.tap("apply_get_days");
        assertEquals("请先填写行程内容", ShadowToast.getTextOfLatestToast());
        // After the reset no route is left, so adding a return trip is refused with a different
        // toast.
        app.tap("apply_reset_btn");
        app.tap("apply_add_last_travel");
        assertEquals("请填写完整的行程内容", ShadowToast.getTextOfLatestToast());
        // Neither refusal opens another screen within 500 ms.
        assertNull(app.next(500));
    }
}
