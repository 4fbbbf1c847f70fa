package appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.database.RecentTravel;
import com.jalvetix.smeclient.popmemus.filter.TrainArriveTimeFilter.TrainArriveTimeFilterType;
import com.jalvetix.smeclient.train.TrainScreenActivity;
import com.jalvetix.train.response.GetLeftTicketResponse.TrainSchedule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Search trains from the home train tile, choose a seat class, book for two travellers, refund and
 * change tickets of an issued order, against the TMC stand-in (business user 13800000000, approver 13800000001).
 */
@RunWith(RobolectricTestRunner.class)
public class TrainTest {

    static final String PKG = "com.jalvetix.smeclient.";

    AppDriver app;

    /** Books in private mode (因私, chosen on home before the train tile). */
    boolean personal;

    @Before
    public void start() throws Exception {
        app = new AppDriver();
    }

    private void home() throws Exception {
        home(app, "13800000000", "test-password");
        if (personal) {
            app.tap("main_book_person_txv");
        }
    }

    /** Logs in from the login screen; the home screen. */
    static void home(AppDriver app, String user, String password) throws Exception {
        assertEquals(PKG + "misc.Main2Activity", app.login(user, password).getClass().getName());
    }

    private static Place place(String name) {
        Place p = new Place();
        p.setName(name);
        return p;
    }

    /** Waits until a window shows the view with this id name. */
    private void shows(String idName) {
        assertTrue(app.screen(), app.waitFor(() -> {
            try {
                return app.view(idName).isShown();
            } catch (AssertionError e) {
                return false;
            }
        }, 20000) != null);
    }

    /** On a private (因私) form: 添加, the chooser answered with two travellers (李娜, 王强); the form lists those two. */
    static void addTwo(AppDriver app, String listId) {
        app.waitFor(() -> app.screen().contains("添加"), 10000);
        app.answer(() -> app.tapText("添加"), two());
        assertEquals(app.screen(), 2, ((android.view.ViewGroup) app.view(listId)).getChildCount());
    }

    private static Intent two() {
        List<Passenger> chosen = new ArrayList<>();
        for (String[] p : new String[][]{{"1002", "李娜", "110101198807020022"}, {"1003", "王强", "110101199001010033"}}) {
            Passenger t = new Passenger();
            t.id = p[0];
            t.name = p[1];
            t.certificateType = "IDENTITY_CARD";
            t.certificateCode = p[2];
            t.sourceType = "EMPLOYEE";
            chosen.add(t);
        }
        return new Intent().putExtra("EXTRA_SELECTED_PASSENGER", (Serializable) chosen);
    }

    /** On the reason screen the app opened (AskForChangeApprovalActivity): 其他, the reason typed, 提交; back to the asker. */
    static void reason(AppDriver app, String reason) throws Exception {
        android.app.Activity asker = app.current;
        assertEquals(PKG + "order.AskForChangeApprovalActivity", app.next(10000).getClass().getName());
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("其他"), 10000));
        app.tapRow("其他");
        app.type("ask_for_approval_reason", reason);
        app.tapText("提交");
        assertTrue(app.waitFor(() -> app.current.isFinishing(), 5000));
        app.back(asker);
    }

    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** From the search screen (stations given), the list of trains of the day. */
    private ListView trains() throws Exception {
        app.tap("search_button");
        assertEquals(PKG + "train.TrainTicketActivity", app.next(5000).getClass().getName());
        ListView list = (ListView) app.view("train_ticket_list");
        app.waitFor(() -> rows(list) > 0, 20000);
        return list;
    }

    /** Taps the train at row i; the seat classes of that train. */
    private ListView seats(ListView trains, int i) throws Exception {
        trains.performItemClick(null, i + trains.getHeaderViewsCount(), 0);
        assertEquals(PKG + "train.SeatOptionActivity", app.next(5000).getClass().getName());
        return (ListView) app.view("seat_option_list");
    }

    /** 成都 to 北京 lists the day's trains from any 成都 station to any 北京 one, a train its seat classes. */
    @Test
    public void searchListsTrainsAndSeatClasses() throws Exception {
        home();
        app.tap("main_book_train");
        assertEquals(PKG + "train.SearchTrain2Activity", app.next(5000).getClass().getName());
        app.answer("from_name", new Intent().putExtra("EXTRA_CITY_CHOSEN1", place("成都")));
        app.answer("to_name", new Intent().putExtra("EXTRA_CITY_CHOSEN1", place("北京")));
        assertTrue(app.view("depart_day").getLeft() > app.view("depart_date").getRight()); // the date and its day read apart
        ListView trains = trains();
        // the header's texts and those of each line of the first train read apart: each starts past the end of the one before
        for (String[] line : new String[][]{{"txt_from_station", "txt_to_station", "btn_calendar"}, {"from_time_text", "from_train_icon",
                "from_station_name_text", "train_number_text", "time_duration_text"}, {"to_time_text", "to_date_text", "to_train_icon", "to_station_name_text"}, {"check_from_station1", "check_from_station2"}}) {
            for (int i = 1; i < line.length; i++) {
                assertTrue(line[i], app.view(line[i]).getLeft() > app.view(line[i - 1]).getRight());
            }
        }
        android.view.View bar = (android.view.View) app.view("screen_button").getParent(); // the list fills the screen down to its buttons
        assertEquals(((android.view.View) bar.getParent()).getHeight(), bar.getBottom());
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < rows(trains); i++) {
            numbers.add(((TrainSchedule) trains.getItemAtPosition(i + trains.getHeaderViewsCount())).getNumber());
        }
        assertEquals("[G90, G308, Z50]", numbers.toString());
        int day = FlightTest.searchedDay(app); // the searched day's chip is drawn apart; a tapped day takes its place
        ((android.view.ViewGroup) app.view("list_dates")).getChildAt(day + 1)
                .findViewById(app.current.getResources().getIdentifier("content", "id", app.current.getPackageName())).performClick();
        app.waitFor(() -> app.roots().size() == 1 && rows(trains) > 0, 20000);
        assertEquals(day + 1, FlightTest.searchedDay(app));
        ListView seats = seats(trains, 0);
        assertEquals(3, rows(seats));
        assertNotNull(app.screen(), app.waitFor(() -> app.screen().contains("二等座 | 有票"), 5000));
        // the list takes the rest of the screen, down to its bottom
        int[] at = new int[2];
        assertNotNull(app.waitFor(() -> {
            seats.getLocationInWindow(at);
            return at[1] + seats.getHeight() == seats.getRootView().getHeight();
        }, 5000));
    }

    /** From the home train tile, 成都东 to 北京西: books G90 二等座 with the way to buy chosen (0 a 12306 account, 1 none). */
    private void bookG90(int account) throws Exception {
        bookG90(account, 0);
    }

    /** The same for G90's seat class at row seat (0 二等座, 1 一等座). */
    private void bookG90(int account, int seat) throws Exception {
        home();
        book("成都东", "北京西", 0, seat, "place_order_button", account);
    }

    /** From the home train tile: taps this button of seat class seat of train row train, the way to buy chosen. */
    private void book(String from, String to, int train, int seat, String button, int account) throws Exception {
        app.tap("main_book_train");
        app.next(5000);
        app.answer("from_name", new Intent().putExtra("EXTRA_CITY_CHOSEN1", place(from)));
        app.answer("to_name", new Intent().putExtra("EXTRA_CITY_CHOSEN1", place(to)));
        ListView seats = seats(trains(), train);
        seats.getAdapter().getView(seat, null, seats).findViewById(
                app.current.getResources().getIdentifier(button, "id", app.current.getPackageName()))
                .performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(account);
        app.idle();
    }

    /** A 12306 account: the server's account name is offered, with a password the order form opens; a verify code logs it in. */
    @Test
    public void bookWith12306Account() throws Exception {
        bookG90(0);
        assertEquals(PKG + "train.Fill12306AccountActiviry", app.next(10000).getClass().getName());
        assertEquals("13800000000", ((TextView) app.view("account_name_value")).getText().toString());
        app.type("account_password_value", "12306-password");
        app.tap("bind_button");
        assertEquals(PKG + "train.FillTrainOrderActivity", app.next(5000).getClass().getName());
        assertEquals("13800000000", app.current.getIntent().getStringExtra("extra_account_name"));
        app.open(PKG + "train.GetVerifyCodeActivity", null);
        app.waitFor(() -> !app.view("verify_code_view_loading").isShown(), 10000);
        app.type("verify_code_edit", "0000");
        app.tap("submit_button");
        assertTrue(app.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(!app.current.isFinishing());
        app.waitFor(() -> !app.view("verify_code_view_loading").isShown(), 10000);
        // the code the stand-in keeps for the user (the stand-in, started by TmcListener, is outside Robolectric's class loader)
        java.lang.reflect.Field codes = ClassLoader.getSystemClassLoader().loadClass("tmc.TrainOrderPaths")
                .getDeclaredField("VERIFY_CODES");
        codes.setAccessible(true);
        app.type("verify_code_edit", (String) ((Map<?, ?>) codes.get(null)).get("1001"));
        app.tap("submit_button");
        assertTrue(app.waitFor(() -> app.current.isFinishing(), 10000));
    }

    /** In private mode (因私): the form offers the user and takes two travellers added there (添加), the last
     *  one's row not cut off. */
    @Test
    public void privateFormTakesTwoTravellers() throws Exception {
        personal = true;
        bookG90(1);
        assertEquals(PKG + "train.FillTrainOrderActivity", app.next(5000).getClass().getName());
        addTwo(app, "train_passenger_list");
        android.view.ViewGroup rows = (android.view.ViewGroup) app.view("train_passenger_list");
        app.waitFor(() -> rows.getChildAt(1).getHeight() > 0, 5000);
        assertEquals(rows.getChildAt(0).getHeight(), rows.getChildAt(1).getHeight());
    }

    /**
     * G90 二等座 with the insurance for the user and a second traveller, seats 1A and 1B chosen: the seats held
     * are shown to confirm, then the business order waits for approval at the form's total.
     */
    @Test
    public void bookSeatsForTwoTravellers() throws Exception {
        bookG90(1);
        assertEquals(PKG + "train.FillTrainOrderActivity", app.next(5000).getClass().getName());
        // the header's stations, and the time, icon, station and date of each line, read apart: each starts past the one before
        for (String[] line : new String[][]{{"txt_from_station", "txt_to_station"}, {"from_time_text", "from_station_image",
                "from_station_text", "from_date_text"}, {"to_time_text", "to_station_image", "to_station_text", "to_date_text"}}) {
            for (int i = 1; i < line.length; i++) {
                assertTrue(line[i], app.view(line[i]).getLeft() > app.view(line[i - 1]).getRight());
            }
        }
        Passenger lina = new Passenger();
        lina.id = "1002";
        lina.name = "李娜";
        lina.certificateType = "IDENTITY_CARD";
        lina.certificateCode = "110101198807020023";
        lina.sourceType = "EMPLOYEE";
        List<Passenger> chosen = new ArrayList<>();
        chosen.add(lina);
        app.answer("choose_passenger_layout", new Intent().putExtra("EXTRA_SELECTED_PASSENGER", (Serializable) chosen));
        app.chooseTag("出行目的", "会议");
        String total = ((TextView) app.view("total_price")).getText().toString();
        app.tap("train_place_order");
        shows("choose_seats_1a");
        app.tap("choose_seats_1a");
        app.tap("choose_seats_1b");
        app.tap("choose_seats_confirm");
        app.waitFor(() -> app.screen().contains("确认出票"), 20000);
        assertTrue(app.screen(), app.screen().contains("已占座：二等座 03车01A号") && app.screen().contains("已取消0次"));
        app.tapText("确认出票");
        assertEquals(PKG + "order.OrderListActivity", app.next(20000).getClass().getName());
        Map<String, Object> order = view(newestOrder());
        assertEquals("14", order.get("statusCode"));
        assertEquals(2, ((List<?>) order.get("trainPassengers")).size());
        assertEquals(total, "¥" + com.jalvetix.util.PriceDiscountFormat.getPrice(((Number) order.get("totalPayPrice")).doubleValue()));
        assertTrue(total, ((Number) order.get("totalInsurancePrice")).doubleValue() > 0);
    }

    /** 一等座 is above the company's seat rule: the over-standard notice, the reason screen with the train reasons;
     *  the seat is chosen and the order keeps the reason. */
    @Test
    public void overRuleSeatAsksReason() throws Exception {
        bookG90(1, 1);
        assertEquals(PKG + "train.FillTrainOrderActivity", app.next(5000).getClass().getName());
        app.chooseTag("出行目的", "会议");
        app.tap("train_place_order");
        assertNotNull(app.screen(), app.waitFor(() -> app.screen().contains("超出差旅标准：可预订席别为二等座,硬卧"), 20000));
        assertEquals("二等座已售完", app.overStandardReason());
        shows("choose_seats_1a");
        app.tap("choose_seats_1a");
        app.tap("choose_seats_confirm");
        app.waitFor(() -> app.screen().contains("确认出票"), 20000);
        app.tapText("确认出票");
        assertEquals(PKG + "order.OrderListActivity", app.next(20000).getClass().getName());
        assertEquals("二等座已售完", newestOrder("SME_TRAIN_ORDER").get("requestReason"));
    }

    /**
     * Z50 软卧 has no ticket left: a private grab-ticket order is refused until a deadline is picked; then the
     * order for the user and a traveller just added (陈晓) keeps his name and ID number, and the form's total with the fee;
     * the form (departure on 2 January next year: a date per day from today on the deadline wheel) is reached by tapping,
     * both wheels' chosen rows shown whole; a deadline today is sent with this year, and the order's detail shows no seat.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // its window in touch mode, as a tap leaves it
    public void grabTicketNeedsDeadlineAndKeepsFee() throws Exception {
        home();
        app.tap("main_book_person_txv");
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(day.get(java.util.Calendar.YEAR) + 1, java.util.Calendar.JANUARY, 2);
        com.jalvetix.smeclient.control.SmeCache.setTrainLeaveDate(day);
        book("成都", "北京", 2, 2, "place_order_button2", 1);
        assertEquals(PKG + "train.FillTrainOrderActivity", app.next(5000).getClass().getName());
        app.waitFor(() -> ((android.view.ViewGroup) app.view("optional_passengers")).getChildCount() > 0, 10000);
        app.reach(((android.view.ViewGroup) app.view("optional_passengers")).getChildAt(0)).performClick();
        app.tap("train_place_order");
        assertEquals("请选择抢票截止时间", ShadowToast.getTextOfLatestToast());
        send("/sme/traveller.json", "name=" + java.net.URLEncoder.encode("陈晓", "UTF-8") + "&certificateType=IDENTITY_CARD"
                + "&certificateCode=110101199203030044", send("/sme/employee/login.json", "loginName=13800000000&pwd=test-password", null)[0]);
        android.app.Activity form = app.current;
        app.tap("choose_passenger_layout");
        app.next(5000);
        app.waitFor(() -> app.screen().contains("陈晓"), 10000);
        app.tapRow("陈晓");
        app.tap("confirm_button");
        app.back(form);
        app.tap("grab_time_parent");
        for (int pick = 0; pick < 2; pick++) { // on opening, then after tapping the date above the chosen one (the hours start again)
            for (String wheel : new String[]{"grab_time_date", "grab_time_hour"}) { // each wheel's chosen row shows whole, between its lines
                com.jalvetix.smeclient.widget.wheelview.WheelView w = (com.jalvetix.smeclient.widget.wheelview.WheelView) app.view(wheel);
                int chosen = 0;
                while (!w.getAdapter().getItem(chosen).equals(w.getSelectionItem())) {
                    chosen++;
                }
                android.view.View r = w.getChildAt(chosen - w.getFirstVisiblePosition());
                android.graphics.Rect shown = new android.graphics.Rect();
                assertTrue(wheel, r != null && r.getGlobalVisibleRect(shown) && shown.height() == r.getHeight() && r.getHeight() > 0
                        && r.getTop() >= w.getHeight() / 3f && r.getBottom() <= w.getHeight() * 2 / 3f); // HoloDrawable's lines
            }
            if (pick == 0) {
                app.tapRow(((TextView) ((android.view.ViewGroup) app.view("grab_time_date")).getChildAt(0)).getText().toString());
            }
        }
        app.tap("grab_time_confirm");
        app.tap("grab_time_parent"); // the deadline moved to today's row
        ((ListView) app.view("grab_time_date")).performItemClick(null, 1, 1); // the first day, under the blank row
        app.tap("grab_time_confirm");
        app.tap("totalPriceFrame");
        android.view.View first = ((android.view.ViewGroup) app.view("priceDetailFrame")).getChildAt(0);
        android.graphics.Rect row = new android.graphics.Rect(), bar = new android.graphics.Rect();
        assertTrue(app.view("totalPriceFrame").getGlobalVisibleRect(bar) && first.getGlobalVisibleRect(row) && row.height() == first.getHeight()
                && app.view("priceDetailFrame").getGlobalVisibleRect(row) && row.bottom == bar.top); // over the form, just above the bar
        String total = ((TextView) app.view("total_price")).getText().toString();
        app.tap("train_place_order");
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("支付渠道"), 20000));
        Map<String, Object> order = view(newestOrder());
        assertTrue(order.get("grabDueTime") + "", (order.get("grabDueTime") + "").startsWith(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
        assertEquals(total, "¥" + com.jalvetix.util.PriceDiscountFormat.getPrice(((Number) order.get("totalPayPrice")).doubleValue()));
        Map<?, ?> chen = (Map<?, ?>) ((List<?>) order.get("trainPassengers")).get(1);
        assertEquals("陈晓 110101199203030044 CUSTOMER", chen.get("passengerName") + " " + chen.get("passengerCertificateCode")
                + " " + chen.get("passengerSourceType"));
        app.open(PKG + "order.TrainOrderDetailActivity", new Intent().putExtra("EXTRA_ORDER_ID", newestOrder()));
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("陈晓"), 10000));
        assertTrue(app.screen(), app.screen().contains("| 软卧  |") && !app.screen().contains("车0"));
    }

    /** Sends a form to the stand-in as the signed-in user of cookie (a GET with the form as query when get); gives {cookie, body}. */
    static String[] send(String path, String form, String cookie) throws Exception {
        boolean get = path.startsWith("GET ");
        path = get ? path.substring(4) + "?" + form : path;
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(AppDriver.server() + path).openConnection();
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (!get) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        String body = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        String set = c.getHeaderField("Set-Cookie");
        return new String[]{set == null ? cookie : set.split(";")[0], body};
    }

    /** The train order with this id as the stand-in keeps it (its detail). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> view(String id) {
        try {
            String user = send("/sme/employee/login.json", "loginName=13800000000&pwd=test-password", null)[0];
            Map<String, Object> reply = new com.fasterxml.jackson.databind.ObjectMapper().readValue(
                    send("GET /detail/getTrainOrderView.json", "trainOrderId=" + id, user)[1], Map.class);
            return (Map<String, Object>) ((Map<String, Object>) reply.get("data")).get("data");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The id of the user's newest train order. */
    static String newestOrder() throws Exception {
        return (String) newestOrder("SME_TRAIN_ORDER").get("id");
    }

    /** The user's newest order of the kind (SME_FLIGHT_ORDER, SME_TRAIN_ORDER, SME_HOTEL_ORDER), as "my orders" lists it. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> newestOrder(String discr) throws Exception {
        String user = send("/sme/employee/login.json", "loginName=13800000000&pwd=test-password", null)[0];
        Map<String, Object> reply = new com.fasterxml.jackson.databind.ObjectMapper().readValue(send("GET /sme/order.json",
                "ordererId=1001&discrs%5B%5D=" + discr + "&pageSize=100", user)[1], Map.class);
        List<Map<String, Object>> rows = (List<Map<String, Object>>) ((Map<String, Object>) ((Map<String, Object>) reply.get("data"))
                .get("result")).get("pageContent");
        return rows.get(rows.size() - 1);
    }

    /** A G90 order of the user for two travellers, booked and approved on the stand-in: issued, id returned. */
    static String issuedOrder() throws Exception {
        return order("Y", true);
    }

    /** A G90 order of the user for two travellers booked on the stand-in (business or private), approved or not. */
    static String order(String forBusiness, boolean approve) throws Exception {
        String user = send("/sme/employee/login.json", "loginName=13800000000&pwd=test-password", null)[0];
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 3 * 86400000L));
        String created = send("/tmcs/commoninterface/obtCreateOrder.json", "param[trainNumber]=G90&param[date]=" + date
                + "&param[fromStationName]=" + java.net.URLEncoder.encode("成都东", "UTF-8") + "&param[toStationName]="
                + java.net.URLEncoder.encode("北京西", "UTF-8") + "&param[seatGrade]=O&param[forBusiness]=" + forBusiness
                + "&param[ordererId]=1001&param[passengerIds][0]=1001&param[passengerIds][1]=1002", user)[1];
        String id = created.replaceAll(".*\"orderId\":\"(\\d+)\".*", "$1");
        if (approve) {
            String approver = send("/sme/employee/login.json", "loginName=13800000001&pwd=PASSWORD_PLACEHOLDER", null)[0];
            send("/sme/train/" + id + "/audit.json", "isPass=true&operatorId=1002", approver);
        }
        return id;
    }

    /** The detail of an issued order of the signed-in user, as a row of "my orders" opens it. */
    private void orderDetail() throws Exception {
        String id = issuedOrder();
        home();
        app.open(PKG + "order.TrainOrderDetailActivity", new Intent().putExtra("EXTRA_ORDER_ID", id));
        shows("return_button");
    }

    /** A traveller row of the refund or change screen before a tap: its box shows, name and certificate read apart, and the
     *  whole ticket lies within the row, the train between the two stations. */
    private void rowReadsApart() {
        android.view.View row = (android.view.View) app.view("select_passenger_layout").getParent();
        assertNotNull(app.waitFor(() -> row.getWidth() > 0, 5000));
        assertNotNull(((android.widget.ImageView) app.view("check_image")).getDrawable());
        java.util.function.ToIntFunction<String> left = id -> {
            int[] at = new int[2];
            app.view(id).getLocationInWindow(at);
            return at[0];
        };
        java.util.function.ToIntFunction<String> right = id -> left.applyAsInt(id) + app.view(id).getWidth();
        int end = left.applyAsInt("select_passenger_layout") + row.getWidth();
        assertTrue(left.applyAsInt("passenger_name_text") > right.applyAsInt("check_image")
                && left.applyAsInt("credentials_text") > right.applyAsInt("passenger_name_text"));
        assertTrue(right.applyAsInt("arrive_time_text") <= end && right.applyAsInt("to_station_text") <= end
                && left.applyAsInt("train_info_text") > right.applyAsInt("from_station_text")
                && right.applyAsInt("train_info_text") < left.applyAsInt("to_station_text"));
    }

    /** Refunding one traveller's ticket asks for a reason, shows the fee and refunds that ticket only. */
    @Test
    public void refundOneTicket() throws Exception {
        orderDetail();
        // the departure texts in a column at the left, the arrival ones in a column at the right
        assertNotNull(app.waitFor(() -> app.view("to_station_text").getWidth() > 0
                && app.view("depart_date_text").getLeft() == app.view("from_station_text").getLeft()
                && app.view("arrive_date_text").getRight() == app.view("to_station_text").getRight(), 5000));
        app.tap("return_button");
        assertEquals(PKG + "order.TrainReturnActivity", app.next(5000).getClass().getName());
        rowReadsApart();
        app.tap("select_passenger_layout");
        app.tap("return_button");
        reason(app, "行程取消");
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("手续费"), 10000));
        app.tapText("确定退票");
        assertEquals(PKG + "order.OrderListActivity", app.next(10000).getClass().getName());
        assertEquals("[9, 5]", statuses(view(newestOrder())).toString());
    }

    /** Changing one traveller's ticket to the afternoon train gives that traveller a new ticket. */
    @Test
    public void changeOneTicket() throws Exception {
        orderDetail();
        app.tap("resign_button");
        assertEquals(PKG + "order.TrainResignActivity", app.next(5000).getClass().getName());
        rowReadsApart();
        app.tap("select_passenger_layout");
        app.tap("resign_button");
        assertEquals(PKG + "train.SearchTrain2Activity", app.next(5000).getClass().getName());
        ListView seats = seats(trains(), 1);
        seats.getAdapter().getView(0, null, seats).findViewById(
                app.current.getResources().getIdentifier("place_order_button", "id", app.current.getPackageName()))
                .performClick();
        assertEquals(PKG + "train.FillTrainOrderActivity", app.next(5000).getClass().getName());
        app.tap("train_place_order");
        reason(app, "会议改期");
        shows("choose_seats_1a");
        app.tap("choose_seats_1a");
        app.tap("choose_seats_confirm");
        String id = newestOrder();
        app.waitFor(() -> statuses(view(id)).contains("93"), 20000);
        assertEquals("[93, 5, 5]", statuses(view(id)).toString());
        assertEquals("会议改期", view(id).get("changeReason"));
        app.open(PKG + "order.TrainOrderDetailActivity", new Intent().putExtra("EXTRA_ORDER_ID", id));
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("已改签"), 10000));
        String screen = app.screen();
        assertTrue(screen, screen.contains("张伟 | 12-") && screen.contains("成都东 | G308 |") && screen.contains("成都东 | G90 |")
                && screen.contains("-11 | 已出票") && screen.contains("二等座 03车01A号"));
    }

    @SuppressWarnings("unchecked")
    private static List<String> statuses(Map<String, Object> order) {
        List<String> codes = new ArrayList<>();
        for (Map<String, Object> p : (List<Map<String, Object>>) order.get("trainPassengers")) {
            for (Map<String, Object> t : (List<Map<String, Object>>) p.get("ticketViewList")) {
                codes.add((String) t.get("statusCode"));
            }
        }
        return codes;
    }


    /** From a travel application (its 订车票) that began yesterday: today, chosen on the date screen, stays when the
     *  search screen comes back. */
    @Test
    public void applyKeepsChosenDay() throws Exception {
        home();
        java.text.SimpleDateFormat at = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        long now = System.currentTimeMillis();
        app.open(PKG + "train.SearchTrain2Activity", new Intent().putExtra("apply_from", "成都").putExtra("apply_to", "北京")
                .putExtra("start_date", at.format(now - 86400000L)).putExtra("end_date", at.format(now + 3 * 86400000L)));
        app.answer("depart_date", new Intent().putExtra("Date", java.util.Calendar.getInstance()));
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(app.current);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(app.current);
        assertEquals(new java.text.SimpleDateFormat("M月dd日").format(now), ((TextView) app.view("depart_date")).getText().toString());
    }

    /** On the filter screen, 不限 of the stations keeps the arrival time chosen before. */
    @Test
    public void stationNoLimitKeepsArriveTime() throws Exception {
        app.open(PKG + "train.TrainScreenActivity", new Intent().putExtra("train_stations", new ArrayList<>(List.of("成都东", "成都")))
                .putExtra("train_chosen_stations", new ArrayList<>(List.of(true, false))).putExtra("train_seat_types", new ArrayList<>()));
        app.tap("arrive_time_layout");
        app.tapRow("上午 06:00-12:00");
        app.tap("stations_layout");
        app.tapRow("不限");
        assertTrue(((TrainScreenActivity) app.current).getMArriveTimeFilterResult().get(TrainArriveTimeFilterType.MORNING));
    }

    /** An empty required field: no station chosen (no route searched before), the search is refused. */
    @Test
    public void searchWithoutStationIsRefused() throws Exception {
        DatabaseHelper.instance().getDao(RecentTravel.class).deleteBuilder().delete();
        app.open(PKG + "train.SearchTrain2Activity", null);
        app.tap("search_button");
        assertEquals(app.current.getString(app.current.getResources().getIdentifier("no_from_or_to_where", "string",
                app.current.getPackageName())), ShadowToast.getTextOfLatestToast());
    }
}
