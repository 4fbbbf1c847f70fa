package appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.jalvetix.smeclient.database.HotelCity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 14 to 17: search domestic hotels from the home hotel tile, a hotel's rooms, booking a room, against the TMC
 * stand-in (business user 13800000000).
 */
@RunWith(RobolectricTestRunner.class)
public class HotelTest {

    static final String PKG = "com.jalvetix.smeclient.";

    AppDriver app;

    @Before
    public void start() throws Exception {
        app = new AppDriver();
    }

    /** Answers the screen that a tap opened for a result (a picker of another job) with this data. */
    private void answer(String idName, Intent data) {
        Activity asker = app.current;
        app.tap(idName);
        Intent asked = app.waitFor(() -> shadowOf(asker).getNextStartedActivityForResult(), 10000).intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(asker).receiveResult(asked, Activity.RESULT_OK, data);
        app.idle();
    }

    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** From the home hotel tile, 北京 lists its hotels. */
    private ListView hotels() throws Exception {
        app.open(PKG + "user.LoginActivity", null);
        app.type("phone_edit", "13800000000");
        app.type("pwd_edit", "test-password");
        app.tap("ul_cb");
        app.tap("login_button");
        assertEquals(PKG + "misc.Main2Activity", app.next(20000).getClass().getName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        app.tap("main_book_hotel");
        assertEquals(PKG + "hotel.SearchHotelActivity", app.next(5000).getClass().getName());
        HotelCity city = new HotelCity();
        city.setCityId("0101");
        city.setCityCode("BJS");
        city.setName("北京");
        city.setLatitude(39.9042);
        city.setLongitude(116.4074);
        city.setSource("ELONG");
        answer("hotel_city_text", new Intent().putExtra("EXTRA_CITY_CHOSEN1", city));
        app.tap("search_button");
        assertEquals(PKG + "hotel.HotelListActivity", app.next(5000).getClass().getName());
        ListView list = (ListView) app.view("hotel_list_view");
        app.waitFor(() -> rows(list) > 0, 20000);
        return list;
    }

    /** Job 14: 北京's hotels in the default price range (300-800) listed; one opens its rooms. */
    @Test
    public void searchListsHotelsAndRooms() throws Exception {
        ListView list = hotels();
        assertTrue(app.screen(), app.screen().contains("北京全季酒店(市中心店)") && app.screen().contains("¥428起"));
        assertTrue(app.screen(), !app.screen().contains("北京国贸大酒店"));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(PKG + "hotel.RoomInfoActivity", app.next(5000).getClass().getName());
        assertNotNull(app.screen(), app.waitFor(() -> app.screen().contains("标准间"), 20000));
    }

    /** Job 15: the 标准间 rate without breakfast booked for the signed-in traveller. */
    @Test
    public void bookARoom() throws Exception {
        ListView list = hotels();
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        app.next(5000);
        app.waitFor(() -> app.screen().contains("标准间"), 20000);
        app.tap("first_place_order_button");
        assertEquals(PKG + "hotel.FillHotelOrderActivity", app.next(5000).getClass().getName());
        assertTrue(app.screen(), app.screen().contains("入住人 | 张伟") && app.screen().contains("¥428"));
        app.tap("hotel_place_order");
        assertNotNull(app.screen(), app.waitFor(() -> app.screen().contains("订单提交成功"), 20000));
        app.tapText("进入订单界面");
        assertEquals(PKG + "order.OrderListActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 17: after a booking, the recently stayed hotels list that hotel. */
    @Test
    public void recentlyStayedHotels() throws Exception {
        bookARoom();
        app.open(PKG + "hotel.HistoryHotelListActivity", null);
        assertNotNull(app.screen(), app.waitFor(() -> app.screen().contains("北京全季酒店(市中心店)"), 10000));
    }
}
