package appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.popmemus.filter.FlightFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    /** Answers the screen that a tap opened for a result (a picker of another job) with this data. */
    private void answer(String idName, Intent data) {
        Activity asker = app.current;
        app.tap(idName);
        Intent asked = app.waitFor(() -> shadowOf(asker).getNextStartedActivityForResult(), 10000).intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(asker).receiveResult(asked, Activity.RESULT_OK, data);
        app.idle();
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
        app.open(PKG + "user.LoginActivity", null);
        app.type("phone_edit", "13800000000");
        app.type("pwd_edit", "test-password");
        app.tap("ul_cb");
        app.tap("login_button");
        Intent home = app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 20000);
        assertEquals(PKG + "misc.Main2Activity", home.getComponent().getClassName());
        // Main2Activity stops in Bugly.init under Robolectric (the Bugly AAR fails to link): do what its onResume
        // and its domestic flight tile (SearchFlight2Activity.launch) do
        SmeCache.setFlightFilter(new FlightFilter());
        app.open(PKG + "flight.SearchFlight2Activity", new Intent().putExtra("search_title", "国内机票"));
        answer("from_name", new Intent().putExtra("EXTRA_CITY_CHOSEN1", city("BJS", "北京")));
        answer("to_name", new Intent().putExtra("EXTRA_CITY_CHOSEN1", city("SHA", "上海")));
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
        assertEquals(PKG + "flight.FlightSeatOptionActivity", app.next(5000).getClass().getName());
        assertTrue(app.screen(), app.screen().contains("经济舱"));
    }
}
