package appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.database.InternationalHotelCity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/**
 * Search domestic and international hotels from the home hotel tile, a hotel's rooms, booking a room
 * (international: with the guests' passport data), against the TMC stand-in (business user 13800000000).
 */
@RunWith(RobolectricTestRunner.class)
public class HotelTest {

    static final String PKG = "com.jalvetix.smeclient.";

    AppDriver app;

    /** Books in private mode (因私, chosen on home before the hotel tile). */
    boolean personal;

    @Before
    public void start() throws Exception {
        app = new AppDriver();
    }

    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** From the home hotel tile, 北京 lists its hotels. */
    private ListView hotels() throws Exception {
        HotelCity city = new HotelCity();
        city.setCityId("0101");
        city.setCityCode("BJS");
        city.setName("北京");
        city.setLatitude(39.9042);
        city.setLongitude(116.4074);
        city.setSource("ELONG");
        return hotels(city, "hotel.HotelListActivity");
    }

    /** From the home hotel tile, the city (on the international tab when it is one) lists its hotels on that screen. */
    private ListView hotels(HotelCity city, String screen) throws Exception {
        search(city);
        app.tap("search_button");
        assertEquals(PKG + screen, app.next(5000).getClass().getName());
        ListView list = (ListView) app.view("hotel_list_view");
        app.waitFor(() -> rows(list) > 0, 20000);
        return list;
    }

    /** From the home hotel tile, the search screen with the city chosen (on the international tab when it is one). */
    private void search(HotelCity city) throws Exception {
        assertEquals(PKG + "misc.Main2Activity", app.login("13800000000", "test-password").getClass().getName());
        if (personal) {
            app.tap("main_book_person_txv");
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        app.tap("main_book_hotel");
        assertEquals(PKG + "hotel.SearchHotelActivity", app.next(5000).getClass().getName());
        if (city instanceof InternationalHotelCity) {
            app.tap("international");
        }
        app.answer("hotel_city_text", new Intent().putExtra("EXTRA_CITY_CHOSEN1", city));
    }

    /** The district screen opened while no hotel city is chosen asks nothing and keeps no loading dialog. */
    @Test
    public void districtsWithoutCityKeepNoLoading() throws Exception {
        com.jalvetix.smeclient.control.SmeCache.setSelectHotelCity(null);
        app.open(PKG + "hotel.DistinctFilterActivity", null);
        assertFalse(((com.jalvetix.smeclient.common.BaseActivity) app.current).isLoading());
    }

    /** On the keyword screen, a hotel page asked with the loading dialog ends its loading once answered. */
    @Test
    public void hotelPageWithDialogEndsLoading() throws Exception {
        HotelCity city = new HotelCity();
        city.setCityId("0101");
        city.setCityCode("BJS");
        city.setName("北京");
        search(city);
        app.tap("key_word_edit");
        assertEquals(PKG + "hotel.HotelSearchOptionActivity", app.next(5000).getClass().getName());
        app.type("query_edit", "全季");
        ((com.jalvetix.smeclient.hotel.HotelSearchOptionListAdapter) ((android.widget.HeaderViewListAdapter) ((ListView) app
                .view("option_list")).getAdapter()).getWrappedAdapter()).requestGetHotelList(1, "全季", null, true);
        assertNotNull(app.waitFor(() -> !((com.jalvetix.smeclient.common.BaseActivity) app.current).isLoading(), 10000));
    }

    /** 北京's hotels in the default price range (300-800) listed; one opens its rooms. */
    @Test
    public void searchListsHotelsAndRooms() throws Exception {
        ListView list = hotels();
        assertTrue(app.screen(), app.screen().contains("北京全季酒店(市中心店)") && app.screen().contains("¥428起"));
        assertTrue(app.screen(), !app.screen().contains("北京国贸大酒店"));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(PKG + "hotel.RoomInfoActivity", app.next(5000).getClass().getName());
        assertNotNull(app.screen(), app.waitFor(() -> app.screen().contains("标准间"), 20000));
    }

    /** 杭州's hotels at any price near the landmark 杭州东站 (found on the keyword screen's place tab): each
     *  with its own distance from it, nearest first. */
    @Test
    public void landmarkListsHotelsNearestFirst() throws Exception {
        HotelCity city = new HotelCity();
        city.setCityId("1101");
        city.setCityCode("HGH");
        city.setName("杭州");
        city.setLatitude(30.2741);
        city.setLongitude(120.1551);
        city.setSource("ELONG");
        search(city);
        app.tap("key_word_edit");
        assertEquals(PKG + "hotel.HotelSearchOptionActivity", app.next(5000).getClass().getName());
        app.tap("search_place");
        app.type("query_edit", "东站");
        app.waitFor(() -> app.screen().contains("杭州东站"), 10000);
        app.tapRow("杭州东站");
        assertEquals(PKG + "hotel.HotelListActivity", app.next(5000).getClass().getName());
        ListView list = (ListView) app.view("hotel_list_view");
        app.waitFor(() -> rows(list) > 0, 20000);
        app.answer("price_filter_button", new Intent().putExtra("select_filter_range_start", 0).putExtra("select_filter_range_end", 850));
        app.waitFor(() -> rows(list) == 3, 20000);
        String[] shown = {"杭州全季酒店(市中心店) | 三星 | 距离目标 3 公里，", "杭州如家快捷酒店(火车站店) | 二星 | 距离目标 3.6 公里，",
                "杭州国贸大酒店 | 五星 | 距离目标 4.6 公里，"};
        for (int i = 0; i < shown.length; i++) {
            String row = shown[i];
            list.setSelection(list.getHeaderViewsCount() + i);
            assertNotNull(app.screen(), app.waitFor(() -> app.screen().contains(row), 10000));
        }
    }

    /** 北京's hotels at any price, with the star filter 五星 chosen in its pop-up: only the five-star ones. */
    private ListView fiveStar() throws Exception {
        ListView list = hotels();
        Activity hotels = app.current;
        app.answer("price_filter_button", new Intent().putExtra("select_filter_range_start", 0).putExtra("select_filter_range_end", 850));
        app.waitFor(() -> app.screen().contains("北京国贸大酒店"), 20000);
        app.tap("star_rate_filter_button");
        assertEquals(PKG + "hotel.HotelStarRatedPopupWindow", app.next(5000).getClass().getName());
        app.tapRow("五星");
        app.tap("confirm_text");
        app.back(hotels);
        app.waitFor(() -> !app.screen().contains("北京全季酒店(市中心店)") && rows(list) > 0, 20000);
        return list;
    }

    /** 五星 lists 北京国贸大酒店 alone. */
    @Test
    public void fiveStarListsOnlyFiveStarHotels() throws Exception {
        ListView list = fiveStar();
        assertEquals(app.screen(), 1, rows(list));
        assertTrue(app.screen(), app.screen().contains("北京国贸大酒店") && app.screen().contains("五星"));
    }

    /** The 标准间 rate without breakfast (within the nightly limit) booked for the signed-in traveller; the approver's
     *  deprecated review (user.OrderListActivity's hotel tab, then the order) names him as the guest. */
    @Test
    public void bookARoom() throws Exception {
        orderForm(hotels(), "标准间");
        assertTrue(app.screen(), app.screen().contains("入住人 | 张伟") && app.screen().contains("¥428"));
        app.chooseTag("出行目的", "会议");
        app.tap("hotel_place_order");
        assertNotNull(app.screen(), app.waitFor(() -> app.screen().contains("订单提交成功"), 20000));
        app.tapText("进入订单界面");
        assertEquals(PKG + "order.OrderListActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        TrainTest.home(app, "13800000001", "PASSWORD_PLACEHOLDER");
        app.open(PKG + "user.OrderListActivity", new Intent().putExtra("EXTRA_TYPE", 2)
                .putExtra("business_type", com.jalvetix.smeclient.user.OrderListActivity.OrderType.HOTEL));
        ListView list = (ListView) app.waitFor(() -> app.screen().contains("到店时间：14:00") ? app.near("到店时间：14:00", "list_view") : null, 10000);
        app.waitFor(() -> {
            list.setSelection(list.getCount() - 1);
            return app.screen().contains("订单金额：¥428");
        }, 5000);
        app.tapRow("订单金额：¥428");
        assertEquals(PKG + "hotel.HotelReviewOrderActivity", app.next(5000).getClass().getName());
        assertEquals("张伟", ((android.widget.TextView) app.view("passenger_name")).getText().toString());
        assertTrue(((android.widget.TextView) app.view("order_no")).getText().toString().startsWith("H")
                && ((android.widget.TextView) app.view("city_name")).getText().length() > 0);
    }

    /** A contact phone typed over the filled one is the order's contact mobile. */
    @Test
    public void typedContactPhoneIsSubmitted() throws Exception {
        orderForm(hotels(), "标准间");
        app.type("contact_phone_edit", "13900000009");
        app.chooseTag("出行目的", "会议");
        app.tap("hotel_place_order");
        assertNotNull(app.screen(), app.waitFor(() -> app.screen().contains("订单提交成功"), 20000));
        assertEquals("13900000009", TrainTest.newestOrder("SME_HOTEL_ORDER").get("contactMobile"));
    }

    /** The order form opened with no room in the cache says so and closes. */
    @Test
    public void orderFormWithoutRoomCloses() throws Exception {
        TrainTest.home(app, "13800000000", "test-password");
        com.jalvetix.hotel.domain.HotelInfo hotel = new com.jalvetix.hotel.domain.HotelInfo();
        hotel.setName("北京全季酒店(市中心店)");
        com.jalvetix.smeclient.control.SmeCache.setSelectHotelInfo(hotel);
        com.jalvetix.smeclient.control.SmeCache.setSelectRoomInfo(null);
        app.open(PKG + "hotel.FillHotelOrderActivity", null);
        assertEquals("因网络原因,获取信息失败", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current.isFinishing());
    }

    /** The approver's hotel orders: a refresh whose loading is cancelled, then a pull to refresh, list each order once. */
    @Test
    public void refreshAfterCancelledLoadingListsOrdersOnce() throws Exception {
        String user = TrainTest.send("/sme/employee/login.json", "loginName=13800000000&pwd=test-password", null)[0];
        TrainTest.send("/hotel/v2/create/order.json", "sourceHotelId=S001&roomCode=STD&rateCode=R1&numOfRooms=1"
                + "&dateCheckIn=2030-03-01&dateCheckOut=2030-03-02&forBusiness=Y", user);
        TrainTest.home(app, "13800000001", "PASSWORD_PLACEHOLDER");
        app.open(PKG + "user.OrderListActivity", new Intent().putExtra("EXTRA_TYPE", 2)
                .putExtra("business_type", com.jalvetix.smeclient.user.OrderListActivity.OrderType.HOTEL));
        com.jalvetix.smeclient.hotel.HotelOrderListFragment orders = null;
        for (Object f : ((android.support.v4.app.FragmentActivity) app.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.jalvetix.smeclient.hotel.HotelOrderListFragment) {
                orders = (com.jalvetix.smeclient.hotel.HotelOrderListFragment) f;
            }
        }
        int id = app.current.getResources().getIdentifier("list_view", "id", app.current.getPackageName());
        ListView list = (ListView) orders.getView().findViewById(id);
        assertNotNull(app.waitFor(() -> rows(list) > 0, 10000));
        orders.onRefresh();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel();
        app.idle();
        orders.onRefresh();
        app.waitFor(() -> false, 3000);
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof com.jalvetix.hotel.domain.HotelOrder) {
                ids.add(((com.jalvetix.hotel.domain.HotelOrder) row).getId());
            }
        }
        assertTrue(ids.toString(), !ids.isEmpty() && ids.size() == new java.util.HashSet<>(ids).size());
    }

    /** A hotel whose name and address hold '&' and ';', opened from the international keyword screen, is kept whole
     *  in the history: its cell shows the name and opens the hotel with its name, address and place. */
    @Test
    public void internationalHistoryKeepsAmpersandAndSemicolon() throws Exception {
        TrainTest.home(app, "13800000000", "test-password");
        Intent search = new Intent().putExtra("extra_hotel_search_src", "SearchHotelActivity");
        app.open(PKG + "hotel.InternationalHotelSearchOptionActivity", search);
        com.jalvetix.hotel.domain.HotelInfo hotel = new com.jalvetix.hotel.domain.HotelInfo();
        hotel.setName("A&B;酒店");
        hotel.setAddress("1 Road; Tower A&B");
        hotel.setSourceId("S9");
        hotel.setSource("ELONG");
        hotel.setLatitude(22.28);
        hotel.setLongitude(114.16);
        hotel.setAvailable(true);
        android.widget.AdapterView.OnItemClickListener options = (android.widget.AdapterView.OnItemClickListener) app.current;
        ((com.jalvetix.smeclient.hotel.InternationalHotelSearchOptionListAdapter) ((android.widget.HeaderViewListAdapter) ((ListView) app
                .view("option_list")).getAdapter()).getWrappedAdapter()).getHotelQueries()
                .add(new com.jalvetix.smeclient.hotel.item.HotelQuery(hotel, com.jalvetix.smeclient.hotel.item.HotelQuery.QueryType.HOTEL_NAME));
        options.onItemClick(null, null, 0, 0);
        app.open(PKG + "hotel.InternationalHotelSearchOptionActivity", search);
        app.tapText("A&B;酒店");
        com.jalvetix.hotel.domain.HotelInfo opened = com.jalvetix.smeclient.control.SmeCache.getSelectInternationalHotelInfo();
        assertEquals("A&B;酒店|1 Road; Tower A&B|S9|22.28|114.16", opened.getName() + "|" + opened.getAddress() + "|"
                + opened.getSourceId() + "|" + opened.getLatitude() + "|" + opened.getLongitude());
    }

    /** From the list's first hotel, the order form of the room's first rate. */
    private void orderForm(ListView list, String room) throws Exception {
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        app.next(5000);
        app.waitFor(() -> app.screen().contains(room), 20000);
        app.near(room, "first_place_order_button").performClick();
        assertEquals(PKG + "hotel.FillHotelOrderActivity", app.next(5000).getClass().getName());
    }

    /** In private mode (因私): the 大床房 rate with breakfast heads the form with its name (含双早); the form
     *  offers the user and takes two guests added there (添加). */
    @Test
    public void privateFormTakesTwoGuests() throws Exception {
        personal = true;
        orderForm(hotels(), "大床房(含双早)\u3000大床，1晚");
        assertTrue(app.screen(), app.screen().contains("大床房 | 含双早"));
        TrainTest.addTwo(app, "hotel_passenger_list");
    }

    /** 北京国贸大酒店's 标准间 (¥980) is above 北京's nightly limit: the over-standard notice, the reason screen
     *  with the hotel reasons; the order is submitted and keeps the reason. */
    @Test
    public void overRuleRoomAsksReason() throws Exception {
        orderForm(fiveStar(), "标准间");
        app.chooseTag("出行目的", "会议");
        app.tap("hotel_place_order");
        assertNotNull(app.screen(), app.waitFor(() -> app.screen().contains("超出差旅标准：酒店每间每晚不得高于600元"), 20000));
        assertEquals("协议酒店已满房", app.overStandardReason());
        assertNotNull(app.screen(), app.waitFor(() -> app.screen().contains("订单提交成功"), 20000));
        assertEquals("协议酒店已满房", TrainTest.newestOrder("SME_HOTEL_ORDER").get("requestReason"));
    }

    /** After a booking of 北京国贸大酒店, where the user stayed before, the recently stayed hotels list it once. */
    @Test
    public void recentlyStayedHotels() throws Exception {
        overRuleRoomAsksReason();
        app.open(PKG + "hotel.HistoryHotelListActivity", null);
        assertNotNull(app.screen(), app.waitFor(() -> app.screen().contains("北京国贸大酒店"), 10000));
        assertEquals(app.screen(), 2, app.screen().split("北京国贸大酒店", -1).length);
    }

    /** On the guest chooser: taps these guests' rows (ticks or unticks them) and 下一步; the passport form once loaded. */
    private Activity passports(String... names) throws Exception {
        for (String name : names) {
            app.tapRow(name);
        }
        app.tap("confirm_button");
        Activity confirm = app.next(5000);
        assertEquals(PKG + "hotel.InternationalBookConfirmActivity", confirm.getClass().getName());
        app.waitFor(() -> !app.screen().contains("获取乘客信息"), 10000);
        return confirm;
    }

    /**
     * 香港's hotels in 300-800 on the international tab; from the guest chooser, 王强 (no English name on file)
     * is not confirmed, and a 标准间 is booked for 张伟 and 李娜 with their passports.
     */
    @Test
    public void bookAnInternationalRoomWithPassports() throws Exception {
        InternationalHotelCity city = new InternationalHotelCity();
        city.setCityId("3000");
        city.setCityCode("HKG");
        city.setName("香港");
        ListView list = hotels(city, "hotel.InternationalHotelListActivity");
        assertTrue(app.screen(), app.screen().contains("香港宜必思酒店") && !app.screen().contains("香港希尔顿酒店"));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(PKG + "hotel.InternationalRoomInfoActivity", app.next(5000).getClass().getName());
        assertNotNull(app.screen(), app.waitFor(() -> app.screen().contains("标准间"), 20000));
        app.tap("first_place_order_button");
        Activity fill = app.next(5000);
        assertEquals(PKG + "hotel.InternationalFillHotelOrderActivity", fill.getClass().getName());
        app.tap("choose_passenger_layout");
        Activity chooser = app.next(5000);
        assertEquals(PKG + "common.InternationalHotelChoosePassengerActivity", chooser.getClass().getName());
        app.waitFor(() -> app.screen().contains("王强"), 10000);
        Activity confirm = passports("王强");
        app.tap("confirmSubmit");
        assertEquals("请填写乘客王强的姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());
        confirm.onBackPressed();
        app.back(chooser);
        confirm = passports("王强", "张伟", "李娜");
        assertTrue(app.screen(), app.screen().contains("ZHANG/WEI") && app.screen().contains("LI/NA"));
        app.tap("confirmSubmit");
        assertNotNull(app.screen(), app.waitFor(confirm::isFinishing, 10000));
        app.back(chooser);
        app.back(fill);
        assertTrue(app.screen(), app.screen().contains("入住人 | ZHANG/WEI | 13800000000 | LI/NA") && app.screen().contains("¥560"));
        app.chooseTag("出行目的", "会议");
        app.tap("hotel_place_order");
        assertNotNull(app.screen(), app.waitFor(() -> app.screen().contains("订单提交成功"), 20000));
    }

    /** 香港's hotels at any price on the international tab, sorted 价格从低到高: the cheaper 香港宜必思酒店 comes first. */
    @Test
    public void internationalHotelsSortedByPrice() throws Exception {
        InternationalHotelCity city = new InternationalHotelCity();
        city.setCityId("3000");
        city.setCityCode("HKG");
        city.setName("香港");
        ListView list = hotels(city, "hotel.InternationalHotelListActivity");
        app.answer("price_filter_button", new Intent().putExtra("select_filter_range_start", 0).putExtra("select_filter_range_end", 850));
        app.waitFor(() -> rows(list) == 2, 20000);
        app.answer("sort_button", new Intent().putExtra("extra_selected_sort_type", "价格从低到高"));
        String shown = app.screen();
        assertTrue(shown, shown.contains("香港希尔顿酒店") && shown.indexOf("香港宜必思酒店") < shown.indexOf("香港希尔顿酒店"));
    }
}
