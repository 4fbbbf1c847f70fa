package appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.jalvetix.smeclient.database.Place;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs 8 to 13: domestic flight search, list and cabin, booking, round trip, international flights, change and
 * refund, flight status, against the TMC stand-in (business user 13800000000).
 */
@RunWith(RobolectricTestRunner.class)
public class FlightTest {

    static final String PKG = "com.jalvetix.smeclient.";

    AppDriver app;

    @Before
    public void start() throws Exception {
        app = new AppDriver();
    }

    private static Place city(String code, String name) {
        Place p = new Place();
        p.setCode(code);
        p.setName(name);
        p.setType("1");
        return p;
    }

    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** From home, the day's flights 北京 to 上海 listed by the domestic flight tile's search. */
    private ListView flights() throws Exception {
        return flights(false, false);
    }

    /** The same, for a round trip (back two days later) when round, with 公务员 ticked when civil: the outbound flights. */
    private ListView flights(boolean round, boolean civil) throws Exception {
        assertEquals(PKG + "misc.Main2Activity", app.login("13800000000", "test-password").getClass().getName());
        app.tap("main_book_flight_nation");
        assertEquals(PKG + "flight.SearchFlight2Activity", app.next(5000).getClass().getName());
        app.answer("from_name", new Intent().putExtra("EXTRA_CITY_CHOSEN1", city("BJS", "北京")));
        app.answer("to_name", new Intent().putExtra("EXTRA_CITY_CHOSEN1", city("SHA", "上海")));
        if (round) {
            app.tap("flight_search_both_rl");
        }
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DATE, 1);
        app.answer("flight_search_start_layout", new Intent().putExtra("Date", tomorrow));
        if (round) {
            java.util.Calendar back = (java.util.Calendar) tomorrow.clone();
            back.add(java.util.Calendar.DATE, 2);
            app.answer("flight_search_back_layout", new Intent().putExtra("Date", back));
        }
        if (civil) {
            app.tap("flight_search_civil_cb");
        }
        app.tap("flight_search_btn");
        assertEquals(PKG + "flight.FlightList2Activity", app.next(5000).getClass().getName());
        ListView list = (ListView) app.view("flight_list_view");
        app.waitFor(() -> rows(list) > 0, 20000);
        return list;
    }

    /** Job 8: 北京 to 上海 lists the day's flights; a flight opens its cabins. */
    @Test
    public void searchListsFlightsAndCabins() throws Exception {
        ListView list = flights();
        assertTrue(app.screen(), rows(list) > 0);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Activity seats = app.next(5000);
        assertTrue(app.screen(), seats != null);
        assertEquals(PKG + "flight.FlightSeatOptionActivity", seats.getClass().getName());
        ListView cabins = (ListView) app.view("seat_option_list");
        assertEquals(3, rows(cabins));
        android.view.View first = cabins.getAdapter().getView(cabins.getHeaderViewsCount(), null, cabins);
        assertEquals("经济舱Y", ((android.widget.TextView) first.findViewById(
                app.current.getResources().getIdentifier("seat_type_name", "id", app.current.getPackageName()))).getText().toString());
    }

    private int id(String name) {
        return app.current.getResources().getIdentifier(name, "id", app.current.getPackageName());
    }

    /** From the list, the first flight's economy cabin chosen: the order form. */
    private void orderForm() throws Exception {
        economy(flights());
        assertEquals(PKG + "flight.FillFlightOrderActivity", app.next(5000).getClass().getName());
    }

    /** Taps the list's first flight and chooses its economy cabin. */
    private void economy(ListView list) throws Exception {
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        app.next(5000);
        ListView cabins = (ListView) app.view("seat_option_list");
        cabins.getAdapter().getView(cabins.getHeaderViewsCount(), null, cabins).findViewById(id("place_order_button")).performClick();
        app.idle();
        app.tap("btn_confirm");
    }

    /** Job 10: a round trip: outbound economy, then the return list, return economy, the two-leg order form. */
    @Test
    public void bookRoundTrip() throws Exception {
        economy(flights(true, false));
        assertEquals(PKG + "flight.FlightList2Activity", app.next(5000).getClass().getName());
        assertTrue(app.current.getTitle().toString(), app.current.getTitle().toString().startsWith("返程"));
        ListView back = (ListView) app.view("flight_list_view");
        app.waitFor(() -> rows(back) > 0, 20000);
        economy(back);
        assertEquals(PKG + "flight.FillNationFlightOrderActivity", app.next(5000).getClass().getName());
        app.waitFor(() -> false, 3000);
        app.tap("book_order");
        app.waitFor(() -> app.roots().size() > 1, 10000);
        assertTrue(app.screen(), app.screen().contains("【去程】") && app.screen().contains("【回程】"));
        app.tapText("确定");
        app.waitFor(() -> app.screen().contains("订单提交成功"), 10000);
        app.tapText("查看订单");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(app.screen(), next != null);
        assertEquals(PKG + "order.OrderListActivity", next.getComponent().getClassName());
    }

    /** Job 9: the user books the economy cabin one way for himself (fee, price check, insurance, rule check), confirms the
     *  sum and is led to his flight orders. */
    @Test
    public void bookOneWay() throws Exception {
        orderForm();
        app.waitFor(() -> false, 3000);
        app.tap("book_order");
        app.waitFor(() -> app.roots().size() > 1, 10000);
        app.tapText("确定");
        app.waitFor(() -> app.screen().contains("订单提交成功"), 10000);
        app.tapText("查看订单");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PKG + "order.OrderListActivity", next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("EXTRA_ORDER_TYPE", -1));
    }

    /** Job 9: with 公务员 ticked in the search, the one-way form's 结算方式 offers 公务员卡结算, which closes and lists the banks. */
    @Test
    public void civilServantOneWayOffersBanks() throws Exception {
        economy(flights(false, true));
        assertEquals(PKG + "flight.FillFlightOrderActivity", app.next(5000).getClass().getName());
        app.tap("civil_servants_info_select_layout");
        app.tapRow("公务员卡结算");
        assertTrue(!ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(PKG + "common.ChooseBankActivity", app.next(5000).getClass().getName());
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("交通银行"), 10000) != null);
    }

    /** Job 13: flight status by number and airports (home btn_flight_no, CurType 1) opens the flight's live route page. */
    @Test
    public void flightStatusOpensRoutePage() throws Exception {
        app.open(PKG + "flight.FlightDynamicCheckinActivity", new Intent().putExtra("CurType", 1));
        app.type("afdc_et_flight_no", "CA1501");
        app.answer("afdc_et_from_city", new Intent().putExtra("EXTRA_CITY_CHOSEN1", city("PEK", "北京首都")));
        app.answer("afdc_et_to_city", new Intent().putExtra("EXTRA_CITY_CHOSEN1", city("SHA", "上海虹桥")));
        java.util.Calendar day = java.util.Calendar.getInstance();
        app.answer("afdc_et_flight_date", new Intent().putExtra("Date", day));
        app.tap("afdc_btn_state");
        Intent page = app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 10000);
        assertTrue(app.screen(), page != null);
        assertTrue(page.getStringExtra("EXPLAIN_URL"), page.getStringExtra("EXPLAIN_URL").contains("flightNo=CA1501")
                && page.getStringExtra("EXPLAIN_URL").contains("dep=PEK"));
    }
}
