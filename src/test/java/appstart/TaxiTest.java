package appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.jalvetix.smeclient.location.LocateHelper;
import com.jalvetix.smeclient.misc.SmeApplication;
import com.jalvetix.smeclient.taxi.TaxiForDaysActivity;
import com.jalvetix.smeclient.taxi.TaxiForPlaneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Cars from the home car tile against the TMC stand-in (business user 13800000000), located in 上海. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // its window in touch mode, as a tap leaves it
public class TaxiTest {

    static final String PKG = "com.jalvetix.smeclient.";

    AppDriver app;

    @Before
    public void start() throws Exception {
        System.setProperty("amap.location", "31.2304,121.4737");
        app = new AppDriver();
        assertEquals(PKG + "misc.Main2Activity", app.login("13800000000", "test-password").getClass().getName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.tap("main_book_taxi");
        assertEquals(PKG + "taxi.TaxiMainActivity", app.next(5000).getClass().getName());
    }

    @After
    public void stop() {
        System.clearProperty("amap.location");
    }

    /** Waits until the screen shows this text. */
    private void shows(String text, long millis) {
        if (app.waitFor(() -> app.screen().contains(text), millis) == null) {
            fail(app.screen());
        }
    }

    /** Touches the screen at the centre of the shown view, as a finger does: the box under it that takes clicks gets it. */
    private void touch(String idName) {
        View v = app.reach(app.view(idName));
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        app.idle();
    }

    /**
     * Touches the place field, searches the keyword on the map screen, picks the result row and confirms it; the names
     * of the places found.
     */
    private List<String> place(String idName, String keyword, int row) throws Exception {
        Activity asker = app.current;
        touch(idName);
        assertEquals(PKG + "taxi.AboardLocationActivity", app.next(5000).getClass().getName());
        ((SearchView) app.menu("Search").getActionView()).setQuery(keyword, true);
        ListView list = (ListView) app.view("location_name_list");
        app.waitFor(() -> list.getAdapter().getCount() > row, 5000);
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            found.add(((PoiItem) list.getAdapter().getItem(i)).getTitle());
        }
        list.performItemClick(null, row, 0);
        app.tap("map_confirm");
        back(asker);
        return found;
    }

    /** Hands the current screen's result back to the screen that asked for it, which shows again. */
    private void back(Activity asker) {
        Intent asked = shadowOf(asker).getNextStartedActivityForResult().intent;
        shadowOf(asker).receiveResult(asked, shadowOf(app.current).getResultCode(), shadowOf(app.current).getResultIntent());
        app.current = asker;
        app.idle();
    }

    /** The located city, today at the time wheel's last slot (23:50), then the price query. */
    private void priceAt(String timeField) throws Exception {
        shows("上海市", 5000);
        app.tap(timeField);
        for (String wheel : new String[]{"taxi_date", "taxi_time"}) { // the row between HoloDrawable's lines is the chosen one
            com.jalvetix.smeclient.widget.wheelview.WheelView w = (com.jalvetix.smeclient.widget.wheelview.WheelView) app.view(wheel);
            View r = w.getChildAt(w.pointToPosition(1, w.getHeight() / 2) - w.getFirstVisiblePosition());
            assertTrue(wheel, r.getTop() >= w.getHeight() / 3f && r.getBottom() <= w.getHeight() * 2 / 3f
                    && ((android.widget.TextView) r).getText().toString().equals(w.getSelectionItem()));
            android.graphics.Rect shown = new android.graphics.Rect(); // its three rows within the window
            assertTrue(wheel, w.getGlobalVisibleRect(shown) && shown.height() == w.getHeight());
        }
        assertTrue("取消 apart from 确定", app.view("taxi_time_cancel").getRight() <= app.view("taxi_time_confirm").getLeft());
        app.tap("taxi_time_confirm");
        app.tap("taxi_check_btn");
        assertEquals(PKG + "taxi.TaxiTypesActivity", app.next(10000).getClass().getName());
    }

    /** Day rental: a day in 上海 priced by car type; the first (经济型, 400) ordered from 外滩 waits for payment. */
    private void dayRental() throws Exception {
        app.tap("layout_daily");
        assertEquals(PKG + "taxi.TaxiForDaysActivity", app.next(5000).getClass().getName());
        priceAt("taxi_days_time");
        assertTrue(app.screen(), app.screen().contains("经济型") && app.screen().contains("￥400"));
        ((RoboMenuItem) app.menu("下一步")).click();
        assertEquals(PKG + "taxi.TaxiFillOrderActivity", app.next(5000).getClass().getName());
        for (String name : new String[] {"taxi_pass_num", "taxi_bag_num", "taxi_order_name", "taxi_order_phone"}) {
            assertTrue(name, AppDriver.inRow(((android.view.ViewGroup) app.view(name).getParent()).getChildAt(0), app.view(name)));
        }
        place("taxi_fill_address", "外滩", 0);
        app.tap("taxi_place_order");
        shows("支付渠道", 10000);
    }

    @Test
    public void dayRentalPriceAndOrder() throws Exception {
        dayRental();
        assertTrue(app.screen(), app.screen().contains("上海市 1 日包车服务") && app.screen().contains("外滩"));
    }

    /** Taps the car orders list's row (its detail). */
    private Activity row(int index) throws Exception {
        ((ListView) app.view("taxi_order_list")).getChildAt(index).performClick();
        return app.next(5000);
    }

    /** After a day rental, the car orders' 包车 tab lists it; it is cancelled there, and its detail shows it cancelled. */
    @Test
    public void rentalOrderListCancelAndDetail() throws Exception {
        dayRental();
        app.open(PKG + "taxi.TaxiOrderListActivity", new Intent().putExtra("is_from_main", true));
        app.waitFor(() -> app.roots().size() == 1, 5000);
        app.tap("taxi_order_tab_zuc");
        shows("上海市1日包车 | 待支付", 5000);
        assertTrue(app.screen(), app.screen().contains("经济型 | 外滩 上车 | ¥ 400.0"));
        app.tap("taxi_order_cancel");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shows("上海市1日包车 | 已取消", 5000);
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PKG + "taxi.TaxiOrderDetailActivity", row(0).getClass().getName());
        assertTrue(app.screen(), app.screen().contains("已取消"));
    }

    /** The car orders' HeyCars (打车) tab lists the user's two rides; the dispatched one is cancelled, the other's detail shown. */
    @Test
    public void heyCarsOrderListCancelAndDetail() throws Exception {
        app.tap("taxi_orders_txv");
        assertEquals(PKG + "taxi.TaxiOrderListActivity", app.next(5000).getClass().getName());
        shows("上海-实时用车 | 司机已接单", 5000);
        assertTrue(app.screen(), app.screen().contains("北京-预约用车 | 已完成"));
        app.tap("taxi_order_cancel");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shows("上海-实时用车 | 已取消", 5000);
        assertEquals(PKG + "taxi.HeyCarsOrderDetailActivity", row(1).getClass().getName());
        shows("总费用:56.8元", 5000);
    }

    /** Airport drop-off (送机 tab): 外滩 to 上海虹桥国际机场 priced by car type; the 经济型 car ordered goes to the car orders. */
    @Test
    public void transferPriceAndOrder() throws Exception {
        app.tap("layout_plane");
        assertEquals(PKG + "taxi.TaxiForPlaneActivity", app.next(5000).getClass().getName());
        shows("上海市", 5000);
        app.tap("taxi_layout_right");
        assertTrue(app.screen(), app.screen().contains("[您从哪上车]"));
        app.type("taxi_flight_num", "MU5101");
        place("taxi_from_place", "虹桥", 0);
        place("taxi_destination", "外滩", 0);
        priceAt("taxi_time_txv");
        assertTrue(app.screen(), app.screen().contains("经济型 ¥52"));
        ((RoboMenuItem) app.menu("下一步")).click();
        assertEquals(PKG + "taxi.TaxiFillOrderActivity", app.next(5000).getClass().getName());
        assertFalse(app.screen(), app.screen().contains("上车地点"));
        app.tap("taxi_place_order");
        assertEquals(PKG + "taxi.TaxiOrderListActivity", app.next(10000).getClass().getName());
    }

    /** The boarding place by keyword: 虹桥 finds the airport and the station in 上海; the station is taken. */
    @Test
    public void boardingPlaceByKeyword() throws Exception {
        app.tap("layout_train");
        app.next(5000);
        shows("上海市", 5000);
        assertEquals(Arrays.asList("上海虹桥国际机场", "上海虹桥站"), place("taxi_from_place", "虹桥", 1));
        assertTrue(app.screen(), app.screen().contains("上海虹桥站"));
    }

    /** The loading row under the places is no place: tapped while 虹桥 is searched, the map screen stays and lists both. */
    @Test
    public void loadingRowIsNoPlace() throws Exception {
        app.tap("layout_train");
        app.next(5000);
        shows("上海市", 5000);
        touch("taxi_from_place");
        Activity map = app.next(5000);
        ((SearchView) app.menu("Search").getActionView()).setQuery("虹桥", true);
        ListView list = (ListView) app.view("location_name_list");
        list.performItemClick(null, list.getCount() - 1, 0);
        assertTrue(app.waitFor(() -> list.getCount() == 2, 5000) != null && !map.isFinishing());
    }

    /** Closed, the day rental and transfer screens no longer listen to the app's shared locator. */
    @Test
    public void closedScreensLeaveTheLocator() throws Exception {
        java.lang.reflect.Field field = LocateHelper.class.getDeclaredField("mListeners");
        field.setAccessible(true);
        java.util.Set<?> listeners = (java.util.Set<?>) field.get(LocateHelper.getInstance((SmeApplication) RuntimeEnvironment.getApplication()));
        for (Class<? extends Activity> screen : Arrays.asList(TaxiForDaysActivity.class, TaxiForPlaneActivity.class)) {
            Activity closed = Robolectric.buildActivity(screen).setup().pause().stop().destroy().get();
            assertFalse(screen.getName(), listeners.contains(closed));
        }
    }

    /** HeyCars: 立即叫车 signs in to HeyCars and opens its page. */
    @Test
    public void heyCarsOpensItsPage() throws Exception {
        app.tap("layout_taxi");
        assertEquals(PKG + "taxi.TaxiActivity", app.next(5000).getClass().getName());
        app.tap("yuexing_layout");
        Activity page = app.next(10000);
        assertEquals(PKG + "taxi.YuexingH5Activity", page.getClass().getName());
        assertTrue(page.getIntent().getStringExtra("EXTRA_YUXING_H5_URL").endsWith("/pages/list.html"));
    }

    /** Unlocated, the day rental asks for a city before pricing; one is then chosen from the car cities. */
    @Test
    public void dayRentalNeedsACity() throws Exception {
        System.clearProperty("amap.location");
        app.tap("layout_daily");
        Activity form = app.next(5000);
        shows("请选择城市", 5000);
        app.tap("taxi_check_btn");
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        app.tap("taxi_days_city_txv");
        assertEquals(PKG + "taxi.TaxiCitiesActivity", app.next(5000).getClass().getName());
        ((ListView) app.view("taxi_cities")).getChildAt(2).performClick();
        back(form);
        shows("杭州", 5000);
    }
}
