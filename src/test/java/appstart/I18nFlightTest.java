package appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.widget.calendar.Cell;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * International flight search, list and booking with the travellers' passport data, from the home
 * screen's international tile; change and refund of a ticket of the issued orders F100001 (domestic, private),
 * F100003 (domestic, business: a reason first) and I100002 (international, private) of data/issuedFlightOrders.json
 * (two travellers each) from the order detail; live detail of a flight and online check-in; against the TMC stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class I18nFlightTest {

    static final String PKG = "com.jalvetix.smeclient.";

    AppDriver app;

    @Before
    public void start() throws Exception {
        app = new AppDriver();
        assertEquals(PKG + "misc.Main2Activity", app.login("13800000000", "test-password").getClass().getName());
    }

    private static Place city(String code, String name, String type) {
        Place p = new Place();
        p.setCode(code);
        p.setName(name);
        p.setType(type);
        return p;
    }

    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** From home: 北京 to 东京 tomorrow for two adults; the order form of the first flight listed. */
    private void orderFormForTwo() throws Exception {
        app.tap("main_book_flight_inter");
        assertEquals(PKG + "flight.SearchI18nFlightActivity", app.next(5000).getClass().getName());
        app.answer("from_name", new Intent().putExtra("EXTRA_CITY_CHOSEN1", city("BJS", "北京", "1")));
        app.answer("to_name", new Intent().putExtra("EXTRA_CITY_CHOSEN1", city("TYO", "东京", "2")));
        app.tap("flight_search_start_time");
        DateWidgetDlg dates = (DateWidgetDlg) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        if (tomorrow.get(Calendar.DATE) == 1) {
            dates.findViewById(app.current.getResources().getIdentifier("date_widget_btn_next_month", "id",
                    app.current.getPackageName())).performClick();
        }
        dates.onTouch(new Cell(tomorrow.get(Calendar.DATE), new Rect(), 10));
        app.waitFor(() -> !dates.isShowing(), 3000);
        app.tap("flight_adult_number_layout");
        AlertDialog count = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker picker = find(count.getWindow().getDecorView(), NumberPicker.class);
        java.lang.reflect.Field listener = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
        listener.setAccessible(true);
        ((NumberPicker.OnValueChangeListener) listener.get(picker)).onValueChange(picker, 1, 2);
        count.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
        app.tap("flight_search_btn");
        assertEquals(PKG + "flight.InterFlightListActivity", app.next(5000).getClass().getName());
        ListView list = (ListView) app.view("inter_flight_list_view");
        app.waitFor(() -> rows(list) > 0, 20000);
        assertEquals(app.screen(), 3, rows(list));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(PKG + "flight.I18nFillFlightOrderActivity", app.next(5000).getClass().getName());
        app.waitFor(() -> app.screen().contains("¥"), 5000);
    }

    /** On the traveller chooser: taps these travellers' rows (ticks or unticks them) and 下一步; the passport form. */
    private void passports(String... names) throws Exception {
        for (String name : names) {
            app.tapRow(name);
        }
        app.tap("confirm_button");
        assertEquals(PKG + "flight.I18nBookConfirmActivity", app.next(5000).getClass().getName());
    }

    /**
     * From the order form's traveller chooser, 王强 (no passport data: the form asks for his name in pinyin) is
     * refused; 张伟 and 李娜 are booked 北京 to 东京 with their passports after the passport data is confirmed.
     */
    @Test
    public void bookInternationalForTwo() throws Exception {
        orderFormForTwo();
        Activity form = app.current;
        app.tap("passenger_info_title");
        Activity chooser = app.next(5000);
        assertEquals(PKG + "common.I18nChoosePassengerActivity", chooser.getClass().getName());
        app.waitFor(() -> app.screen().contains("王强"), 10000);
        passports("王强");
        app.waitFor(() -> app.screen().contains("王强"), 5000);
        app.tap("confirmSubmit");
        assertEquals("请填写乘客王强的姓名", ShadowToast.getTextOfLatestToast());
        assertTrue(!app.current.isFinishing());
        app.current.onBackPressed();
        app.back(chooser);
        passports("王强", "张伟", "李娜");
        app.waitFor(() -> app.screen().contains("E10010001"), 5000);
        assertTrue(app.screen(), app.screen().contains("ZHANG/WEI"));
        app.tap("confirmSubmit");
        app.waitFor(() -> app.current.isFinishing(), 5000);
        app.back(chooser);
        app.back(form);
        assertTrue(app.screen(), app.screen().contains("张伟 (成人)") && app.screen().contains("李娜 (成人)"));
        app.chooseTag("出行目的", "会议");
        app.tap("totalPriceFrame");
        assertTrue(app.view("priceDetailFrame").isShown());
        app.tap("book_order");
        Dialog pwd = ShadowDialog.getLatestDialog();
        find(pwd.getWindow().getDecorView(), EditText.class).setText("test-password");
        ((AlertDialog) pwd).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitFor(() -> app.screen().contains("订单提交成功"), 10000);
        assertTrue(app.screen(), app.screen().contains("订单提交成功"));
    }

    /** With privacy protection, 张伟's certificate made 其他证件 and its masked number confirmed as prefilled (by touch, the
     *  field unfocused) keeps his number. */
    @Test
    public void maskedCertificateNumberKept() throws Exception {
        orderFormForTwo();
        app.tap("passenger_info_title");
        app.next(5000);
        app.waitFor(() -> app.screen().contains("张伟"), 10000);
        passports("张伟");
        app.waitFor(() -> app.screen().contains("E10010001"), 5000);
        com.jalvetix.smeclient.control.SmeCache.setPrivacyProtected(true);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        app.tap("certificate_type");
        app.tapRow("其他证件");
        app.tap("certificate_number");
        ShadowDialog.getLatestDialog().findViewById(app.current.getResources().getIdentifier("ok", "id",
                app.current.getPackageName())).performClick();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        app.idle();
        assertEquals("E10010001", ((android.widget.TextView) app.view("certificate_number")).getText().toString());
    }

    /** An adult count typed into the picker's field and confirmed at once is the count the search shows. */
    @Test
    public void typedAdultCountIsKept() throws Exception {
        app.tap("main_book_flight_inter");
        assertEquals(PKG + "flight.SearchI18nFlightActivity", app.next(5000).getClass().getName());
        app.tap("flight_adult_number_layout");
        AlertDialog count = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = find(count.getWindow().getDecorView(), EditText.class);
        field.requestFocus();
        field.setText("3");
        count.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
        assertTrue(app.screen(), app.screen().contains("3 人"));
    }

    /** Opens the detail of the issued order F100001 and the change or refund screen for one of its travellers. */
    private void ticketOf(String op, int traveller) throws Exception {
        ticketOf("F100001", op, traveller);
    }

    private void ticketOf(String order, String op, int traveller) throws Exception {
        app.open(PKG + "order.FlightOrderDetailActivity", new Intent().putExtra("EXTRA_ORDER_ID", order));
        app.waitFor(() -> app.screen().contains("999-"), 10000);
        assertEquals(1, ((ViewGroup) app.view("route_layout")).getChildCount());
        app.tap(op);
        assertEquals(PKG + "order.FlightResignActivity", app.next(5000).getClass().getName());
        ViewGroup rows = (ViewGroup) app.view("resign_rout_passenger_layout");
        assertTrue(app.view("pass_certify").getLeft() > app.view("pass_name").getRight()); // the name and the ID read apart
        rows.getChildAt(traveller).findViewById(app.current.getResources().getIdentifier("check_passenger", "id",
                app.current.getPackageName())).performClick();
        app.tap("resign_btn");
    }

    /** The first traveller's ticket of the order changed to the given cabin row of the day's first flight, up to the fee. */
    private void newTicketOf(String order, int cabin) throws Exception {
        ticketOf(order, "flight_detail_resign", 0);
        assertEquals(PKG + "flight.FlightList2Activity", app.next(5000).getClass().getName());
        ListView list = (ListView) app.view("flight_list_view");
        app.waitFor(() -> rows(list) > 0, 20000);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        app.next(5000);
        ListView cabins = (ListView) app.view("seat_option_list");
        cabins.getAdapter().getView(cabins.getHeaderViewsCount() + cabin, null, cabins).findViewById(app.current.getResources()
                .getIdentifier("place_order_button", "id", app.current.getPackageName())).performClick();
        app.idle();
        app.tap("btn_confirm");
        assertEquals(PKG + "flight.FlightResignOrderActivity", app.next(5000).getClass().getName());
        app.waitFor(() -> false, 2000);
        app.tap("order_book");
        app.waitFor(() -> app.screen().contains("合计"), 10000);
    }

    /** 张伟's ticket changed to the first flight of that day: the order shows his new ticket. */
    @Test
    public void changeTicket() throws Exception {
        newTicketOf("F100001", 0);
        assertTrue(app.screen(), app.screen().contains("改签费 124"));
        app.tapText("确定");
        Intent orders = app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 10000);
        assertEquals(app.screen(), PKG + "order.OrderListActivity", orders.getComponent().getClassName());
        app.open(PKG + "order.FlightOrderDetailActivity", new Intent().putExtra("EXTRA_ORDER_ID", "F100001"));
        app.waitFor(() -> app.screen().contains("改签成功"), 10000);
        assertTrue(app.screen(), app.screen().contains("改签成功") && app.screen().contains("110101198807020023"));
    }

    /** A ticket of the business order F100003 changed to a business cabin, above the travel rule: after the fee
     *  and the change reason the over-standard notice asks for approval instead of changing the ticket at once. */
    @Test
    public void changeBusinessTicketAboveRuleAsksApproval() throws Exception {
        newTicketOf("F100003", 1);
        app.tapText("确定");
        TrainTest.reason(app, "会议改期");
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("超出差旅标准：机票折扣不得高于10折"), 10000) != null);
    }

    /** 李娜's ticket of the business order F100003 refunded after a reason and the fee: the order lists it refunded. */
    @Test
    public void refundTicket() throws Exception {
        ticketOf("F100003", "flight_detail_refund", 1);
        TrainTest.reason(app, "会议取消了");
        app.waitFor(() -> app.screen().contains("手续费"), 10000);
        assertTrue(app.screen(), app.screen().contains("248"));
        app.tapText("确定退票");
        app.waitFor(() -> app.current.isFinishing(), 10000);
        app.open(PKG + "order.FlightOrderDetailActivity", new Intent().putExtra("EXTRA_ORDER_ID", "F100003"));
        app.waitFor(() -> app.screen().contains("CA1501"), 10000);
        app.tap("flight_detail_refund");
        app.next(5000);
        ViewGroup rows = (ViewGroup) app.view("resign_rout_passenger_layout");
        assertTrue(!rows.getChildAt(1).findViewById(app.current.getResources().getIdentifier("check_passenger", "id",
                app.current.getPackageName())).isEnabled());
    }

    /** The live detail of a flight of the order, from its detail (leaving 07:30 as the server gives it): status,
     *  airports, the cabins' seat tabs. */
    @Test
    public void liveDetailOfOrderedFlight() throws Exception {
        app.open(PKG + "order.FlightOrderDetailActivity", new Intent().putExtra("EXTRA_ORDER_ID", "F100001"));
        app.waitFor(() -> app.screen().contains("北京 - 上海"), 10000);
        assertTrue(app.screen(), app.screen().contains("07:30 - 09:45"));
        app.tap("topi_flight_dynamic");
        assertEquals(PKG + "flight.FlightDynamicDetailActivity", app.next(5000).getClass().getName());
        app.waitFor(() -> app.screen().contains("北京首都国际机场"), 10000);
        assertTrue(app.screen(), app.screen().contains("计划") && app.screen().contains("公务舱"));
        assertEquals("行程合计1080公里，预计飞行2小时15分", ((android.widget.TextView) app.view("fdm_tv_distance")).getText().toString());
        app.reach(app.view("to_station_text"));
        View tab = ((android.support.design.widget.TabLayout) app.view("tab_l")).getTabAt(0).getCustomView();
        assertEquals(0xFF1E6FD9, ((android.graphics.drawable.ColorDrawable) tab.getBackground().getCurrent()).getColor());
    }

    /** 张伟's international ticket (order I100002, 北京 to 东京) changed to a flight of the list of that day. */
    @Test
    public void changeInternationalTicket() throws Exception {
        ticketOf("I100002", "flight_detail_resign", 0);
        assertEquals(PKG + "order.I18nFlightResignTripSelectActivity", app.next(5000).getClass().getName());
        app.waitFor(() -> app.view("resign_week").getWidth() > 0, 5000);
        assertTrue(app.view("resign_week").getLeft() > app.view("resign_date").getRight()); // the date and its day read apart
        ((ViewGroup) app.view("trip_frame")).getChildAt(0).findViewById(app.current.getResources().getIdentifier("check", "id",
                app.current.getPackageName())).performClick();
        app.tap("resign");
        assertEquals(PKG + "flight.InterFlightListActivity", app.next(5000).getClass().getName());
        ListView list = (ListView) app.view("inter_flight_list_view");
        app.waitFor(() -> rows(list) > 0, 20000);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(PKG + "flight.FlightResignOrderActivity", app.next(5000).getClass().getName());
        app.waitFor(() -> false, 2000);
        assertEquals("", ((android.widget.TextView) app.view("service_fee")).getText().toString());
        assertEquals("", ((android.widget.TextView) app.view("nonwoking_time_surcharge")).getText().toString());
        app.tap("order_book");
        Intent orders = app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 10000);
        assertEquals(app.screen(), PKG + "order.OrderListActivity", orders.getComponent().getClassName());
        app.open(PKG + "order.FlightOrderDetailActivity", new Intent().putExtra("EXTRA_ORDER_ID", "I100002"));
        app.waitFor(() -> app.screen().contains("改签成功"), 10000);
        assertTrue(app.screen(), app.screen().contains("改签成功"));
    }

    /** The refund screen of I100002 names the aircraft of its flight. */
    @Test
    public void internationalRefundNamesAircraft() throws Exception {
        app.open(PKG + "order.FlightOrderDetailActivity", new Intent().putExtra("EXTRA_ORDER_ID", "I100002"));
        app.waitFor(() -> app.screen().contains("999-"), 10000);
        app.tap("flight_detail_refund");
        assertEquals(PKG + "order.FlightResignActivity", app.next(5000).getClass().getName());
        assertTrue(app.screen(), app.screen().contains("CA901 | 波音777 | 经济舱") && !app.screen().contains("null"));
    }

    /** Online check-in (home 值机选座, CurType 0) by ticket and flight number opens the check-in page of the ticket. */
    @Test
    public void checkInOpensSeatPage() throws Exception {
        app.open(PKG + "flight.FlightDynamicCheckinActivity", new Intent().putExtra("CurType", 0));
        app.type("afdc_et_ticket_no", "999-I100002-2");
        app.type("afdc_et_flight_no", "CA901");
        app.tap("afdc_btn_state");
        String page = FlightTest.shownPage(app);
        assertTrue(page, page.contains("李娜 票号 999-I100002-2") && page.contains("CA901") && page.contains("2027-07-01 09:10"));
    }

    /** Check-in with a ticket number the server does not know tells the user why. */
    @Test
    public void checkInOfUnknownTicketSaysWhy() throws Exception {
        app.open(PKG + "flight.FlightDynamicCheckinActivity", new Intent().putExtra("CurType", 0));
        app.type("afdc_et_ticket_no", "999-I100002-9");
        app.type("afdc_et_flight_no", "CA901");
        app.tap("afdc_btn_state");
        assertEquals("未查到可值机的客票", app.waitFor(ShadowToast::getTextOfLatestToast, 10000));
    }
}
