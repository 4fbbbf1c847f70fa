package appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * My orders (train tab) and an order's detail, paying an order (the Alipay stand-in answers unpaid),
 * cancelling an unpaid one, leaving a hotel early and cancelling the hotel order, approving and rejecting train
 * orders in the approvals hub and its decided orders (a passed flight order paid by UnionPay, which answers unpaid), a
 * flight order's detail (paying it; confirming or cancelling an order booked to be issued on confirmation), against
 * the TMC stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    static final String PKG = TrainTest.PKG;

    AppDriver app;

    @Before
    public void start() throws Exception {
        app = new AppDriver();
    }

    private static Map<String, Object> order(String id) {
        return TrainTest.view(id);
    }

    private void detail(String id) throws Exception {
        app.open(PKG + "order.TrainOrderDetailActivity", new Intent().putExtra("EXTRA_ORDER_ID", id));
        app.waitFor(() -> app.screen().contains("T" + id), 10000);
    }

    /** The train tab lists the user's two orders; a row opens that order's detail. */
    @Test
    public void listTwoOrdersAndOpenOne() throws Exception {
        String first = TrainTest.issuedOrder();
        String second = TrainTest.issuedOrder();
        TrainTest.home(app, "13800000000", "test-password");
        app.tap("btn_train_order");
        assertEquals(PKG + "order.OrderListActivity", app.next(5000).getClass().getName());
        ListView list = (ListView) app.view("list_view");
        assertTrue(app.waitFor(() -> position(list, first) >= 0 && position(list, second) >= 0, 10000));
        // the first row's train number, status and booking kind, and its two stations and seat, read apart
        android.view.View row = list.getChildAt(list.getHeaderViewsCount()); // past the pull-to-refresh header
        for (String[] line : new String[][]{{"train_num_text", "status_text", "book_status_text"}, {"from_station_text", "to_station_text", "seat_type_text"}}) {
            for (int i = 1; i < line.length; i++) {
                String pkg = row.getContext().getPackageName();
                assertTrue(line[i], row.findViewById(row.getResources().getIdentifier(line[i], "id", pkg)).getLeft()
                        > row.findViewById(row.getResources().getIdentifier(line[i - 1], "id", pkg)).getRight());
            }
        }
        list.performItemClick(null, position(list, first), 0);
        assertEquals(PKG + "order.TrainOrderDetailActivity", app.next(5000).getClass().getName());
        assertTrue(app.waitFor(() -> app.screen().contains("订单号：T" + first), 10000));
    }

    /** Paying an unpaid order with Alipay: the stand-in answers unpaid, the order stays unpaid. */
    @Test
    public void payStaysUnpaid() throws Exception {
        String id = TrainTest.order("N", false);
        TrainTest.home(app, "13800000000", "test-password");
        detail(id);
        app.tap("pay_button");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(!ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(PKG + "order.OrderListActivity", app.next(20000).getClass().getName());
        assertEquals("2", order(id).get("statusCode"));
    }

    /** Cancelling the payment of an unpaid order cancels it and counts the cancel. */
    @Test
    public void cancelUnpaidOrder() throws Exception {
        String id = TrainTest.order("N", false);
        TrainTest.home(app, "13800000000", "test-password");
        detail(id);
        app.tap("pay_cacnel_button");
        app.waitFor(() -> "9".equals(order(id).get("statusCode")), 10000);
        assertEquals("9", order(id).get("statusCode"));
        assertEquals(1, order(id).get("cancelTime"));
    }

    /**
     * An issued hotel order's 预订机票 and 预订火车票 open the flight and train searches from the stay's end; a guest
     * leaves early (that room only), then the whole order is cancelled and its detail, kept open, shows it so.
     */
    @Test
    public void leaveEarlyThenCancelHotelOrder() throws Exception {
        TrainTest.home(app, "13800000000", "test-password");
        app.open(PKG + "order.HotelOrderDetailActivity", new Intent().putExtra("EXTRA_ORDER_ID", "100101"));
        app.waitFor(() -> app.screen().contains("H100101"), 10000);
        android.app.Activity detail = app.current;
        app.tapText("预订机票");
        assertEquals(PKG + "flight.SearchFlight2Activity", app.next(5000).getClass().getName());
        assertEquals("6月18日", ((android.widget.TextView) app.view("flight_search_start_time")).getText().toString());
        app.current = detail;
        app.tapText("预订火车票");
        assertEquals(PKG + "train.SearchTrain2Activity", app.next(5000).getClass().getName());
        assertEquals("6月18日", ((android.widget.TextView) app.view("depart_date")).getText().toString());
        com.jalvetix.smeclient.control.SmeCache.setTrainLeaveDate(null); // later train searches start from today again
        app.current = detail;
        app.tapText("提前离店");
        ((android.view.ViewGroup) app.view("guests")).getChildAt(0).performClick();
        app.tapText("确定");
        assertTrue(app.waitFor(() -> "提前离开处理完成".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("[A1, 5]", "[" + room(0).get("statusCode") + ", " + room(1).get("statusCode") + "]");
        app.open(PKG + "order.HotelOrderDetailActivity", new Intent().putExtra("EXTRA_ORDER_ID", "100101"));
        app.waitFor(() -> app.screen().contains("H100101"), 10000);
        app.tap("unsubscribe_button");
        app.type("reason", "行程取消");
        app.tapText("确定退订");
        assertTrue(app.waitFor(() -> "9".equals(hotelOrder().get("statusCode")), 10000));
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("已取消"), 10000) != null && !app.current.isFinishing());
    }

    /** The seeded issued hotel order as the stand-in keeps it (its detail). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> hotelOrder() {
        try {
            String user = TrainTest.send("/sme/employee/login.json", "loginName=13800000000&pwd=test-password", null)[0];
            return new com.fasterxml.jackson.databind.ObjectMapper().readValue(
                    TrainTest.send("GET /hotel/v2/order/detail.json", "orderId=100101", user)[1], Map.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> room(int i) {
        return ((java.util.List<Map<String, Object>>) hotelOrder().get("relatedOrders")).get(i);
    }

    /** The approver's hub (home manage tile) on this tab. */
    private android.app.Activity hub(String tab) throws Exception {
        TrainTest.home(app, "13800000001", "PASSWORD_PLACEHOLDER");
        app.tap("main_tab_manage");
        assertEquals(PKG + "order.ApprovalOrderListActivity", app.next(5000).getClass().getName());
        android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) app.view("tabLayout");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tab.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
            }
        }
        return app.current;
    }

    /**
     * The approver approves one business order and rejects another with a reason; 查看已审批 lists both;
     * the deprecated train review opens for a listed order without travel-rule warnings (nothing in the app starts it).
     */
    @Test
    public void approveOneRejectAnother() throws Exception {
        String approved = TrainTest.order("Y", false);
        String rejected = TrainTest.order("Y", false);
        android.app.Activity hub = hub("火车票订单");
        ListView trains = app.waitFor(() -> list("ApprovalTrainOrderFragment"), 5000);
        assertTrue(app.waitFor(() -> position(trains, approved) >= 0 && position(trains, rejected) >= 0, 10000));
        app.open(PKG + "train.TrainReviewOrderActivity", new Intent().putExtra("EXTRA_ORDER",
                (java.io.Serializable) trains.getItemAtPosition(position(trains, approved))));
        assertTrue(app.screen(), app.screen().contains("申请理由：无") && app.screen().contains("张伟、李娜"));
        trains.performItemClick(null, position(trains, approved), 0);
        app.next(5000);
        app.tap("order_approve_button");
        app.waitFor(() -> "5".equals(order(approved).get("statusCode")), 10000);
        trains.performItemClick(null, position(trains, rejected), 0);
        app.next(5000);
        app.tap("order_reject_button");
        app.type("reason_edit", "行程已取消");
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitFor(() -> "9".equals(order(rejected).get("statusCode")), 10000);
        assertEquals("5", order(approved).get("statusCode"));
        assertEquals("9", order(rejected).get("statusCode"));
        assertEquals("行程已取消", order(rejected).get("auditReason"));
        app.current = hub;
        assertEquals("待审批单", ((android.widget.TextView) app.view("toolbar_title")).getText().toString());
        app.tapText("查看已审批");
        assertEquals("已审批单", ((android.widget.TextView) app.view("toolbar_title")).getText().toString());
        // the title and the link read apart
        assertTrue(app.view("toolbar_menu").getLeft() - app.view("toolbar_title").getRight() >= 8 * hub.getResources().getDisplayMetrics().density);
        assertTrue(app.waitFor(() -> "5".equals(status(trains, approved)) && "9".equals(status(trains, rejected)), 10000));
    }

    /** The status code of the listed order with this id, or null. */
    private static String status(ListView list, String id) {
        int i = position(list, id);
        return i < 0 ? null : ((com.jalvetix.train.domain.TrainOrder) list.getItemAtPosition(i)).getStatusCode();
    }

    /**
     * A flight order waiting for approval is listed in the deprecated review list (user.OrderListActivity),
     * whose detail names its traveller, as the hub's detail does; once the approver passed it, it waits for payment: among the decided orders its row offers to pay; UnionPay opens
     * its pay screen, which answers unpaid, and the order stays unpaid.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void approvedFlightPaysWithUnionPayUnpaid() throws Exception {
        String user = TrainTest.send("/sme/employee/login.json", "loginName=13800000000&pwd=test-password", null)[0];
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
        TrainTest.send("GET /sme/flight.json", "depCityCode=BJS&arrCityCode=SHA&depDate=" + date, user);
        String id = TrainTest.send("/sme/flight/order.json", "flightId=CA1501-" + date + "&cabinCode=Y&passengerIds%5B%5D=1001",
                user)[1].replaceAll(".*\"orderNo\":\"F(\\d+)\".*", "$1");
        TrainTest.home(app, "13800000001", "PASSWORD_PLACEHOLDER");
        app.open(PKG + "user.OrderListActivity", new Intent().putExtra("EXTRA_TYPE", 2));
        assertTrue(app.screen(), app.waitFor(() -> position((ListView) app.view("list_view"), id) >= 0, 10000) != null);
        ListView review = (ListView) app.view("list_view");
        review.performItemClick(null, position(review, id), 0);
        assertEquals(PKG + "flight.FlightReviewOrderActivity", app.next(5000).getClass().getName());
        assertEquals("张伟", ((android.widget.TextView) app.view("passenger_name")).getText().toString());
        assertEquals("10折", ((android.widget.TextView) app.view("discount")).getText().toString());
        String approver = TrainTest.send("/sme/employee/login.json", "loginName=13800000001&pwd=PASSWORD_PLACEHOLDER", null)[0];
        TrainTest.send("/sme/flight/order/" + id + "/assess.json", "isPass=Y", approver);
        android.app.Activity hub = hub("机票订单");
        ListView flights = app.waitFor(() -> list("ApprovalFlightOrderFragment"), 5000);
        // the tab's first page in (its rows, or none), as the user sees it before asking for the decided ones
        app.waitFor(() -> flights.getVisibility() != android.view.View.VISIBLE
                || flights.getCount() > flights.getHeaderViewsCount() + flights.getFooterViewsCount(), 10000);
        app.tapText("查看已审批");
        assertTrue(app.screen(), app.waitFor(() -> position(flights, id) >= 0, 10000) != null);
        int row = position(flights, id);
        flights.performItemClick(null, row, 0);
        assertEquals(PKG + "order.ApprovalFlightOrderDetailActivity", app.next(5000).getClass().getName());
        assertEquals("张伟", ((android.widget.TextView) app.view("passenger_name")).getText().toString());
        app.current = hub;
        android.view.View pay = flights.getAdapter().getView(row, null, flights).findViewById(
                hub.getResources().getIdentifier("pay_button", "id", hub.getPackageName()));
        assertEquals(android.view.View.VISIBLE, pay.getVisibility());
        assertEquals("立即支付", ((android.widget.TextView) pay).getText().toString());
        pay.performClick();
        app.idle();
        app.tapRow("银联支付");
        assertEquals("com.unionpay.uppay.PayActivity", app.next(10000).getClass().getName());
        assertEquals("fail", shadowOf(app.current).getResultIntent().getStringExtra("pay_result"));
        app.back(hub);
        Map<String, Object> order = (Map<String, Object>) new com.fasterxml.jackson.databind.ObjectMapper().readValue(
                TrainTest.send("GET /sme/flight/order/" + id + ".json", "", user)[1], Map.class).get("data");
        assertEquals("WAIT_PAY", order.get("status"));
        assertEquals("UNPAID", order.get("payStatus"));
    }

    /**
     * Among the decided flight orders, the loading of a refresh is cancelled (back key) and the tab refreshed
     * again while the first answer is still on its way: each order is listed once.
     */
    @Test
    public void cancelledRefreshListsOrdersOnce() throws Exception {
        com.jalvetix.smeclient.common.BaseActivity hub = (com.jalvetix.smeclient.common.BaseActivity) hub("机票订单");
        ListView flights = app.waitFor(() -> list("ApprovalFlightOrderFragment"), 5000);
        app.waitFor(() -> flights.getVisibility() != android.view.View.VISIBLE
                || flights.getCount() > flights.getHeaderViewsCount() + flights.getFooterViewsCount(), 10000);
        app.tapText("查看已审批");
        assertTrue(app.waitFor(() -> !hub.isLoading() && flights.getCount() > flights.getHeaderViewsCount()
                + flights.getFooterViewsCount(), 10000) != null);
        com.jalvetix.smeclient.common.PullToRefreshListView.OnRefreshListener tab = null;
        for (android.support.v4.app.Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.jalvetix.smeclient.order.ApprovalFlightOrderFragment) {
                tab = (com.jalvetix.smeclient.common.PullToRefreshListView.OnRefreshListener) f;
            }
        }
        tab.onRefresh();
        Thread.sleep(500); // its answer is on its way, not yet taken by the main thread
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(loading).getOnCancelListener().onCancel(loading);
        loading.dismiss();
        tab.onRefresh();
        app.waitFor(() -> false, 3000);
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (int i = 0; i < flights.getCount(); i++) {
            if (flights.getItemAtPosition(i) instanceof com.jalvetix.flight.sme.domain.FlightSmeOrder) {
                ids.add(((com.jalvetix.flight.sme.domain.FlightSmeOrder) flights.getItemAtPosition(i)).getId());
            }
        }
        assertTrue(ids.toString(), !ids.isEmpty() && new java.util.HashSet<>(ids).size() == ids.size());
    }

    /** From home, my flight orders (机票订单) and this order's row: its detail. */
    private android.app.Activity flightDetail(String id) throws Exception {
        TrainTest.home(app, "13800000000", "test-password");
        app.tap("btn_flight_order");
        assertEquals(PKG + "order.OrderListActivity", app.next(5000).getClass().getName());
        ListView list = app.waitFor(() -> list("FlightOrderFragment"), 5000);
        assertTrue(app.screen(), app.waitFor(() -> {
            list.setSelection(list.getCount() - 1);
            return position(list, id) >= 0;
        }, 10000) != null);
        list.performItemClick(null, position(list, id), 0);
        assertEquals(PKG + "order.FlightOrderDetailActivity", app.next(5000).getClass().getName());
        app.waitFor(() -> app.screen().contains("北京 - 上海"), 10000);
        return app.current;
    }

    /** The flight order as the stand-in keeps it. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> flightOrder(String id) {
        try {
            String user = TrainTest.send("/sme/employee/login.json", "loginName=13800000000&pwd=test-password", null)[0];
            return (Map<String, Object>) new com.fasterxml.jackson.databind.ObjectMapper().readValue(
                    TrainTest.send("GET /sme/flight/order/" + id + ".json", "", user)[1], Map.class).get("data");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A private flight order waiting for payment: its detail tells by when to pay and its 费用明细; 去支付 offers
     * the pay channels, Alipay answers unpaid (back to the orders), the order stays unpaid, its pay call asking its total.
     */
    @Test
    public void payFlightOrderFromDetail() throws Exception {
        String user = TrainTest.send("/sme/employee/login.json", "loginName=13800000000&pwd=test-password", null)[0];
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
        TrainTest.send("GET /sme/flight.json", "depCityCode=BJS&arrCityCode=SHA&depDate=" + date, user);
        String id = TrainTest.send("/sme/flight/order.json", "flightId=CA1501-" + date + "&cabinCode=Y&passengerIds%5B%5D=1001"
                + "&forBusiness=N", user)[1].replaceAll(".*\"orderNo\":\"F(\\d+)\".*", "$1");
        flightDetail(id);
        assertTrue(app.screen(), app.screen().matches(".*请在\\d\\d:\\d\\d前完成支付，以免耽误出行.*"));
        assertTrue(app.screen(), app.screen().contains("110101198503120017"));
        app.tap("flight_detail_price");
        assertTrue(app.screen(), app.screen().contains("票价 | ￥1240 | 机建燃油 | ￥50 | 服务费 | ￥10 | 总计 | ￥1300"));
        app.tap("close_image");
        app.tap("flight_detail_pay");
        assertEquals("支付渠道", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(PKG + "order.OrderListActivity", app.next(20000).getClass().getName());
        assertEquals("WAIT_PAY", flightOrder(id).get("status"));
        assertTrue(TrainTest.send("/sme/flight/order/pay.json", "orderId=" + id, user)[1].contains("total_fee=\\\"1300.0\\\""));
    }

    /**
     * The user's order booked to be issued on his confirmation (预订出票): its detail asks him to confirm by 30
     * minutes after booking; its insurance row opens the policy, 预订酒店 the hotel search in the arrival city; 确认出票
     * issues it.
     */
    @Test
    public void confirmBookedFlightOrder() throws Exception {
        android.app.Activity detail = flightDetail("F100004");
        assertTrue(app.screen(), app.screen().contains("请在10:30前确认出票，否则订单将自动取消"));
        app.tap("insurance_layout");
        assertTrue(FlightTest.shownPage(app).contains("航空意外险"));
        assertEquals("保险说明", app.current.getTitle().toString());
        app.current = detail;
        app.tap("book_hotel_layout");
        assertEquals(PKG + "hotel.SearchHotelActivity", app.next(5000).getClass().getName());
        assertEquals("上海", ((com.jalvetix.smeclient.database.HotelCity) app.current.getIntent().getSerializableExtra("city")).getName());
        app.current = detail;
        app.tap("flight_detail_confirm");
        assertEquals("申请已提交", app.waitFor(ShadowToast::getTextOfLatestToast, 10000));
        assertEquals("ISSUED", flightOrder("F100004").get("status"));
    }

    /** The other such order cancelled from its detail (取消订单). */
    @Test
    public void cancelBookedFlightOrder() throws Exception {
        flightDetail("F100005");
        app.tap("flight_detail_cancel");
        assertTrue(app.waitFor(() -> "CANCELED".equals(flightOrder("F100005").get("status")), 10000));
        assertTrue(app.waitFor(() -> app.current.isFinishing(), 10000));
    }

    /** The list position of the order with this id (-1 when not listed). */
    private static int position(ListView list, String id) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof com.jalvetix.train.domain.TrainOrder && id.equals(((com.jalvetix.train.domain.TrainOrder) item).getId())
                    || item instanceof com.jalvetix.flight.sme.domain.FlightSmeOrder && id.equals(((com.jalvetix.flight.sme.domain.FlightSmeOrder) item).getId())
                    || item instanceof com.jalvetix.flight.sme.domain.FlightListOrder && id.equals(((com.jalvetix.flight.sme.domain.FlightListOrder) item).getId())) {
                return i;
            }
        }
        return -1;
    }

    /** The list of this tab (fragment) of the hub, once the pager made it. */
    private ListView list(String fragment) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) app.current)
                .getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(fragment) && f.getView() != null) {
                return (ListView) f.getView().findViewById(app.current.getResources().getIdentifier("list_view", "id",
                        app.current.getPackageName()));
            }
        }
        return null;
    }
}
