package appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 28: cars from the home car tile against the TMC stand-in (business user 13800000000). */
@RunWith(RobolectricTestRunner.class)
public class TaxiTest {

    static final String PKG = "com.jalvetix.smeclient.";

    /** The car home, then the car orders list: HeyCars (打车) and charter bus (包车) tabs load, both empty. */
    @Test
    public void carOrdersList() throws Exception {
        AppDriver app = new AppDriver();
        app.open(PKG + "user.LoginActivity", null);
        app.type("phone_edit", "13800000000");
        app.type("pwd_edit", "test-password");
        app.tap("ul_cb");
        app.tap("login_button");
        assertEquals(PKG + "misc.Main2Activity", app.next(20000).getClass().getName());
        app.tap("main_book_taxi");
        assertEquals(PKG + "taxi.TaxiMainActivity", app.next(5000).getClass().getName());
        app.tap("taxi_orders_txv");
        assertEquals(PKG + "taxi.TaxiOrderListActivity", app.next(5000).getClass().getName());
        app.waitFor(() -> false, 2000);
        assertNull(ShadowToast.getTextOfLatestToast());
        app.tap("taxi_order_tab_zuc");
        app.waitFor(() -> false, 2000);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(app.screen(), app.screen().contains("包车 | 暂无订单"));
    }
}
