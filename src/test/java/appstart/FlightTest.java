package appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalvetix.flight.response.FlightInsuranceResponse.InsruanceCategory;
import com.jalvetix.flight.response.FlightInsuranceResponse.InsruanceCategory.InsuranceProduct;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;
import com.jalvetix.flight.sme.domain.OrderSmeTicket;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.flight.FillFlightOrderActivity;
import com.jalvetix.smeclient.flight.FillNationFlightOrderActivity;
import com.jalvetix.smeclient.flight.FlightFilterActivity;
import com.jalvetix.smeclient.flight.FlightSeatOptionActivity;
import com.jalvetix.smeclient.flight.InterFlightFilterActivity;
import com.jalvetix.smeclient.popmemus.filter.FlightFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Domestic flight search, list and cabin, booking, round trip, international flights, change and
 * refund, flight status, against the TMC stand-in (business user 13800000000).
 */
@RunWith(RobolectricTestRunner.class)
public class FlightTest {

    static final String PKG = "com.jalvetix.smeclient.";

    AppDriver app;

    /** Books in private mode (因私, chosen on home before the flight tile). */
    boolean personal;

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
        if (personal) {
            app.tap("main_book_person_txv");
        }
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

    /** 北京 to 上海 lists the day's flights; a flight opens its cabins. */
    @Test
    public void searchListsFlightsAndCabins() throws Exception {
        ListView list = flights();
        assertTrue(app.screen(), rows(list) > 0);
        android.widget.TextView day = (android.widget.TextView) ((ViewGroup) app.view("list_dates")).getChildAt(0)
                .findViewById(id("content"));
        assertTrue(day.getWidth() - day.getLayout().getLineWidth(0) >= 10);
        assertEquals(1, searchedDay(app)); // tomorrow's chip, drawn apart; a tapped day takes its place
        ((ViewGroup) app.view("list_dates")).getChildAt(2).findViewById(id("content")).performClick();
        app.waitFor(() -> app.roots().size() == 1 && rows(list) > 0, 20000);
        assertEquals(2, searchedDay(app));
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

    /** The cabin selector open when the cabin screen is re-created (turned): the selector closes. */
    @Test
    public void cabinSelectorClosesWhenScreenRecreated() throws Exception {
        ListView list = flights();
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent seats = app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 5000);
        ActivityController<FlightSeatOptionActivity> screen = Robolectric.buildActivity(FlightSeatOptionActivity.class, seats).setup();
        app.current = screen.get();
        ListView cabins = (ListView) app.view("seat_option_list");
        cabins.getAdapter().getView(cabins.getHeaderViewsCount(), null, cabins).findViewById(id("place_order_button")).performClick();
        app.idle();
        assertEquals(2, app.roots().size());
        app.current = screen.recreate().get();
        app.idle();
        assertEquals(1, app.roots().size());
    }

    /** Each flight filter (domestic round trip, international) shows its one first pane with its options, also when
     *  re-created (turned). */
    @Test
    public void filtersShowOnePane() throws Exception {
        java.util.ArrayList<String> options = new java.util.ArrayList<>(java.util.Arrays.asList("上午", "下午"));
        onePane(Robolectric.buildActivity(FlightFilterActivity.class, new Intent().putExtra(FlightFilterActivity.EXTRA_START_TIMES, options)
                .putExtra(FlightFilterActivity.EXTRA_FLIGHT_TYPE_NATION_ROUND, true).putExtra(FlightFilterActivity.EXTRA_FILTER, new FlightFilter())));
        onePane(Robolectric.buildActivity(InterFlightFilterActivity.class, new Intent().putExtra("extra_flight_types", options)));
    }

    /** The international filter's start times set to no limit, as the domestic filter's can be, throw nothing. */
    @Test
    public void interFilterStartTimeNoLimit() throws Exception {
        InterFlightFilterActivity screen = Robolectric.buildActivity(InterFlightFilterActivity.class,
                new Intent().putExtra("extra_start_times", new java.util.ArrayList<>(java.util.Arrays.asList("上午")))).setup().get();
        screen.setStartTimeNoLimitFilterResult();
        assertNotNull(screen.getMStartTimeFilterResult());
    }

    private void onePane(ActivityController<?> screen) {
        app.current = screen.setup().get();
        for (int shown = 0; shown < 2; shown++) { // as opened, then re-created
            assertEquals(1, ((ViewGroup) app.view("filter_detail_layout")).getChildCount());
            assertTrue(app.screen(), app.screen().contains("下午"));
            app.current = screen.recreate().get();
            app.idle();
        }
    }

    /** The place of the one checked day in the screen's date strip (list_dates), asserting its text's colour differs from every other day's. */
    static int searchedDay(AppDriver app) {
        ViewGroup days = (ViewGroup) app.view("list_dates");
        int content = app.current.getResources().getIdentifier("content", "id", app.current.getPackageName());
        int checked = -1;
        for (int i = 0; i < days.getChildCount(); i++) {
            if (((android.widget.Checkable) days.getChildAt(i).findViewById(content)).isChecked()) {
                assertEquals(-1, checked);
                checked = i;
            }
        }
        assertTrue(checked >= 0);
        int color = ((android.widget.TextView) days.getChildAt(checked).findViewById(content)).getCurrentTextColor();
        for (int i = 0; i < days.getChildCount(); i++) {
            assertTrue("day " + i, (i == checked) == (color == ((android.widget.TextView) days.getChildAt(i).findViewById(content)).getCurrentTextColor()));
        }
        return checked;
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
        cabin(list, 0);
    }

    /** Taps the list's first flight and chooses its cabin at row (0 economy, 1 business). */
    private void cabin(ListView list, int row) throws Exception {
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        app.next(5000);
        ListView cabins = (ListView) app.view("seat_option_list");
        cabins.getAdapter().getView(cabins.getHeaderViewsCount() + row, null, cabins).findViewById(id("place_order_button"))
                .performClick();
        app.idle();
        app.tap("btn_confirm");
    }

    /** A round trip: outbound economy, then the return list, return economy, the two-leg order form. */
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
        assertTrue(AppDriver.inRow(app.view("civil_servants_info_select_layout"), app.view("settlement_type_select")));
        app.chooseTag("出行目的", "会议");
        app.tap("totalPriceFrame");
        ViewGroup detail = (ViewGroup) app.view("priceDetailFrame");
        app.reach(detail.getChildAt(detail.getChildCount() - 1));
        assertEquals(app.view("ticket_type").getTop(), app.view("ticket_price").getTop()); // a fee's name beside its figure
        app.reach(app.view("book_order"));
        app.tap("totalPriceFrame");
        assertTrue(!detail.isShown());
        app.tap("book_order");
        app.waitFor(() -> app.roots().size() > 1, 10000);
        assertTrue(app.screen(), app.screen().contains("【去程】") && app.screen().contains("【回程】")
                && app.screen().contains("[经济舱]  1张 | 成人票 | ¥1240 × 1 | 机场建设费 | ¥50 × 1"));
        app.reach(app.near("总计", "flight_confirm_item_price"));
        app.tapText("确定");
        app.waitFor(() -> app.screen().contains("订单提交成功"), 10000);
        app.tapText("查看订单");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(app.screen(), next != null);
        assertEquals(PKG + "order.OrderListActivity", next.getComponent().getClassName());
    }

    /** On the round-trip form: insurance with a kind that has no product and one whose product names no buy method
     *  shows the latter; a gallery file without a MIME type is found in the media store; the price-change question
     *  names the form's total. */
    @Test
    public void roundTripFormTakesPlainAnswers() throws Exception {
        economy(flights(true, false));
        app.next(5000);
        ListView back = (ListView) app.view("flight_list_view");
        app.waitFor(() -> rows(back) > 0, 20000);
        economy(back);
        FillNationFlightOrderActivity form = (FillNationFlightOrderActivity) app.next(5000);
        app.waitFor(() -> false, 3000);
        InsruanceCategory none = new InsruanceCategory(), luggage = new InsruanceCategory();
        none.code = "NONE";
        none.insuranceProducts = new InsuranceProduct[0];
        luggage.code = "LUGGAGE";
        luggage.name = "行李险";
        luggage.insuranceProducts = new InsuranceProduct[]{new InsuranceProduct()};
        luggage.insuranceProducts[0].code = "BAG5";
        luggage.insuranceProducts[0].price = 5;
        ReflectionHelpers.setField(form, "mInsruanceCategories", new InsruanceCategory[]{none, luggage});
        ReflectionHelpers.callInstanceMethod(form, "showInsurance");
        assertTrue(app.screen(), app.screen().contains("行李险") && app.screen().contains("￥5/份"));
        android.content.ContentValues image = new android.content.ContentValues();
        image.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "a.jpg");
        android.net.Uri row = form.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        android.database.Cursor file = form.getContentResolver().query(row, new String[]{"_data"}, null, null, null);
        file.moveToFirst();
        assertEquals(row, form.getUri(new Intent().setData(android.net.Uri.fromFile(new java.io.File(file.getString(0))))));
        String total = ((android.widget.TextView) app.view("total_price")).getText().toString().substring(1);
        form.showConfirmPriceDialog("F1");
        assertTrue(app.screen(), app.screen().contains("当前航班价格为￥" + total + ","));
    }

    /** The user books the economy cabin one way for himself and 李娜 chosen among the company's travellers (fee,
     *  price check, insurance, tags, rule check within the rule): the company's tag left empty is refused; with it
     *  chosen he confirms the sum of two tickets and is led to his flight orders, which list the order at the form's total,
     *  the sum its pay call asks. */
    @Test
    public void bookOneWay() throws Exception {
        orderForm();
        Activity form = app.current;
        app.waitFor(() -> false, 3000);
        app.tap("choose_passenger_layout");
        assertEquals(PKG + "common.ChoosePassengerActivity", app.next(5000).getClass().getName());
        app.waitFor(() -> app.screen().contains("李娜"), 10000);
        app.tapRow("李娜");
        app.tap("confirm_button");
        app.back(form);
        app.waitFor(() -> false, 3000);
        app.tap("book_order");
        assertEquals("请选择出行目的", ShadowToast.getTextOfLatestToast());
        assertEquals(1, app.roots().size());
        app.chooseTag("出行目的", "会议");
        double total = Double.parseDouble(((android.widget.TextView) app.view("total_price")).getText().toString().substring(1));
        app.tap("book_order");
        app.waitFor(() -> app.roots().size() > 1, 10000);
        assertTrue(app.screen(), app.screen().contains("出行人：张伟、李娜") && app.screen().contains("成人票 | ¥1240 × 2"));
        app.tapText("确定");
        app.waitFor(() -> app.screen().contains("订单提交成功"), 10000);
        app.tapText("查看订单");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PKG + "order.OrderListActivity", next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("EXTRA_ORDER_TYPE", -1));
        app.open(next.getComponent().getClassName(), next);
        ListView list = (ListView) app.view("list_view");
        assertTrue(app.screen(), app.waitFor(() -> {
            list.setSelection(list.getCount() - 1);
            return app.screen().contains("¥ " + total);
        }, 10000) != null);
        String user = TrainTest.send("/sme/employee/login.json", "loginName=13800000000&pwd=test-password", null)[0];
        assertTrue(TrainTest.send("/sme/flight/order/pay.json", "orderId=" + TrainTest.newestOrder("SME_FLIGHT_ORDER").get("id"), user)[1]
                .contains("total_fee=\\\"" + total + "\\\""));
    }

    /** The form endorsing 李娜's ticket of F100001 onto the list's first flight (改签申请, as the order's flight list
     *  opens it) lists her alone, not the user: after the change fee and the reason the travel rule is checked and the
     *  change is submitted. */
    @Test
    public void endorseFormSubmitsChange() throws Exception {
        economy(flights());
        Intent form = app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 5000);
        OrderSmeTicket ticket = new OrderSmeTicket();
        ticket.setId("F100001-2");
        ticket.setBelongOrderId("F100001");
        ticket.setCode("999-F100001-2");
        ticket.setPassengerName("李娜");
        FlightOrderSmeDetail order = new FlightOrderSmeDetail();
        SmeCache.setToEndorseOrder(order);
        app.open(form.getComponent().getClassName(), form.putExtra("ENDORSE_TICKET", ticket).putExtra("ENDORSE_DETAIL_ORDER", order));
        SmeCache.setToEndorseOrder(null);
        assertEquals("改签申请", app.current.getTitle().toString());
        app.waitFor(() -> false, 3000);
        assertTrue(app.screen(), ((ViewGroup) app.view("flight_passenger_list")).getChildCount() == 1
                && app.screen().contains("李娜") && !app.screen().contains("张伟"));
        app.tap("book_order");
        app.waitFor(() -> app.screen().contains("合计"), 10000);
        app.tapText("确定");
        TrainTest.reason(app, "会议改期");
        assertNotNull(app.screen(), app.waitFor(() -> "改签申请已提交".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /** Insurance whose first category has no product: the form still shows the next category with its price. */
    @Test
    public void insuranceAfterEmptyCategoryShown() throws Exception {
        orderForm();
        app.waitFor(() -> app.screen().contains("航空意外险"), 10000);
        InsruanceCategory none = new InsruanceCategory(), delay = new InsruanceCategory();
        none.code = "ACCIDENT";
        none.name = "航空意外险";
        none.insuranceProducts = new InsuranceProduct[0];
        delay.code = "DELAY";
        delay.name = "航班延误险";
        delay.insuranceProducts = new InsuranceProduct[]{new InsuranceProduct()};
        delay.insuranceProducts[0].code = "DELAY20";
        delay.insuranceProducts[0].price = 20;
        ReflectionHelpers.setField(app.current, "mInsruanceCategories", new InsruanceCategory[]{none, delay});
        ReflectionHelpers.callInstanceMethod(app.current, "showInsurance");
        app.idle();
        assertTrue(app.screen(), app.screen().contains("航班延误险") && app.screen().contains("￥20/份"));
        android.net.Uri file = android.net.Uri.fromFile(new java.io.File("/sdcard/none.jpg"));
        assertEquals(file, ((FillFlightOrderActivity) app.current).getUri(new Intent().setData(file)));
    }

    /** In private mode (因私): the form offers the user and takes two travellers added there (添加). */
    @Test
    public void privateFormTakesTwoTravellers() throws Exception {
        personal = true;
        orderForm();
        TrainTest.addTwo(app, "flight_passenger_list");
    }

    /** The business cabin is above the company's discount rule: the over-standard notice, then the reason screen
     *  with the flight reasons; the order is submitted and keeps the reason. */
    @Test
    public void overRuleFlightAsksReason() throws Exception {
        cabin(flights(), 1);
        assertEquals(PKG + "flight.FillFlightOrderActivity", app.next(5000).getClass().getName());
        app.waitFor(() -> false, 3000);
        app.chooseTag("出行目的", "会议");
        app.tap("book_order");
        app.waitFor(() -> app.roots().size() > 1, 10000);
        app.tapText("确定");
        assertNotNull(app.screen(), app.waitFor(() -> app.screen().contains("超出差旅标准：机票折扣不得高于10折"), 10000));
        assertEquals("低价航班时间不合适", app.overStandardReason());
        assertNotNull(app.screen(), app.waitFor(() -> app.screen().contains("订单提交成功"), 10000));
        assertEquals("低价航班时间不合适", TrainTest.newestOrder("SME_FLIGHT_ORDER").get("requestReason"));
    }

    /** Either order form (one way, round trip) opened with nobody logged in (the app's process started again)
     *  leaves for the splash screen. */
    @Test
    public void formsWithoutUserLeaveForSplash() throws Exception {
        economy(flights());
        withoutUser("FillFlightOrderActivity");
        economy(flights(true, false));
        app.next(5000);
        ListView back = (ListView) app.view("flight_list_view");
        app.waitFor(() -> rows(back) > 0, 20000);
        economy(back);
        withoutUser("FillNationFlightOrderActivity");
    }

    /** Opens the order form the app started as it is when nobody is logged in: it starts the splash screen. */
    private void withoutUser(String form) throws Exception {
        Intent intent = app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 5000);
        assertEquals(PKG + "flight." + form, intent.getComponent().getClassName());
        SmeCache.setLoginUser(null);
        app.open(intent.getComponent().getClassName(), intent);
        assertEquals(PKG + "misc.SplashActivity", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getComponent().getClassName());
    }

    /** With 公务员 ticked in the search, the one-way form's 结算方式 offers 公务员卡结算, which closes and lists the banks. */
    @Test
    public void civilServantOneWayOffersBanks() throws Exception {
        economy(flights(false, true));
        assertEquals(PKG + "flight.FillFlightOrderActivity", app.next(5000).getClass().getName());
        assertTrue(AppDriver.inRow(app.view("civil_servants_info_select_layout"), app.view("settlement_type_select")));
        app.tap("civil_servants_info_select_layout");
        app.tapRow("公务员卡结算");
        assertTrue(!ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(PKG + "common.ChooseBankActivity", app.next(5000).getClass().getName());
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("交通银行"), 10000) != null);
    }

    /** Flight status by number and airports (home btn_flight_no, CurType 1) of tomorrow's CA1501 opens its page. */
    @Test
    public void flightStatusOpensRoutePage() throws Exception {
        app.open(PKG + "flight.FlightDynamicCheckinActivity", new Intent().putExtra("CurType", 1));
        app.type("afdc_et_flight_no", "CA1501");
        app.answer("afdc_et_from_city", new Intent().putExtra("EXTRA_CITY_CHOSEN1", city("PEK", "北京首都")));
        app.answer("afdc_et_to_city", new Intent().putExtra("EXTRA_CITY_CHOSEN1", city("SHA", "上海虹桥")));
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, 1);
        app.answer("afdc_et_flight_date", new Intent().putExtra("Date", day));
        app.tap("afdc_btn_state");
        String page = shownPage(app);
        assertTrue(page, page.contains("CA1501") && page.contains("状态：计划")
                && page.contains(new java.text.SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 07:30"));
    }

    /** The web page the screen opened (WebInfoActivity) as the stand-in serves it. */
    static String shownPage(AppDriver app) throws Exception {
        assertEquals(PKG + "common.WebInfoActivity", app.next(10000).getClass().getName());
        String url = shadowOf((android.webkit.WebView) app.view("web_view")).getLastLoadedUrl();
        return new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
