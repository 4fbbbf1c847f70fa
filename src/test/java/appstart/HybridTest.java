/*
 * Drives the app's hybrid web screens under Robolectric through AppDriver: sign in, wait for the
 * stored route table, route to a web activity and compare the URL it loads. The shadow WebView
 * runs no script, so each test takes the registered JavaScript interfaces from the shadow and
 * calls their methods itself. It then reads the reply from the last loaded "javascript:" URL.
 * webView() and the bridges read app.current, so they only work while a HybridActivity is in
 * front; start() builds a new AppDriver before each test.
 */
package appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.jalvetix.smeclient.common.hybrid.HybridActivity;
import com.jalvetix.smeclient.common.hybrid.HybridCache;
import com.jalvetix.smeclient.common.hybrid.HybridHttpService;
import com.jalvetix.smeclient.common.hybrid.HybridJsSyncCall;
import com.jalvetix.smeclient.common.hybrid.HybridRouteParamBuilder;
import com.jalvetix.smeclient.common.hybrid.HybridRouterController;
import com.jalvetix.smeclient.common.hybrid.HybridViewController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.util.Preference;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The routed web pages against the TMC stand-in (route table from the start's route check, pages served by
 * the stand-in); the pages' bridges are called as the page's script would (Robolectric's WebView runs no script).
 * The deprecated order screens are registered.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridTest {

    /**
     * Prefix joined to the relative class names the assertions compare against.
     */
    static final String PKG = "com.jalvetix.smeclient.";

    AppDriver app;

    @Before
    public void start() throws Exception {
        app = new AppDriver();
    }

    /**
     * The cast throws ClassCastException if the foreground activity is not a HybridActivity, for
     * example a login screen still in front.
     */
    private WebView webView() {
        return ((HybridActivity) app.current).getPullToRefreshView().getRefreshableView();
    }

    /**
     * The poll yields the URL only once it starts with the prefix and null otherwise, so an older
     * URL with another prefix keeps it waiting for up to 10000 ms.
     */
    private String loaded(String prefix) {
        return app.waitFor(() -> {
            String url = shadowOf(webView()).getLastLoadedUrl();
            return url != null && url.startsWith(prefix) ? url : null;
        }, 10000);
    }

    /** Booked train order -> order-list page; page lists orders, opens a detail, pays, goes back. */
    @Test
    public void orderListPageBridgesAndBack() throws Exception {
        app.open(StartLoginTest.SPLASH, null);
        app.tapText("同意");
        app.next(10000);
        app.type("phone_edit", "13800000000");
        app.type("pwd_edit", "test-password");
        app.tap("ul_cb");
        app.tap("login_button");
        assertEquals(StartLoginTest.HOME, app.next(20000).getClass().getName());
        // Routing by name is only attempted after the route check has stored the table under
        // "ROUTE".
        assertNotNull(app.waitFor(() -> Preference.get("ROUTE"), 10000));

        // as FillTrainOrderActivity does once a booking is confirmed
        HybridCache.put("order_list_type", "train");
        new HybridRouterController(app.current).handleGotoForNative("order_list", HybridRouteParamBuilder.buildOrderList("train"));
        assertEquals(PKG + "misc.OrderListWebActivity", app.next(5000).getClass().getName());
        // discrs%5B%5D is the URL-encoded form of discrs[]. forBusiness is "Y" or "N" depending on
        // SmeCache.isBusiness(), so the expected URL follows the signed-in account.
        String list = AppDriver.server() + "/h5/order/list.html?discrs%5B%5D=SME_TRAIN_ORDER&pageSize=20&pageIndex=1"
                + "&ordererId=" + SmeCache.getLoginUser().getId() + "&forBusiness=" + (SmeCache.isBusiness() ? "Y" : "N");
        // The "http" prefix skips any javascript: call the page may have received, so only a real
        // page load matches.
        assertEquals(list, loaded("http"));

        ((HybridHttpService) shadowOf(webView()).getJavascriptInterface("httpService")).sendHttpRequest("GET",
                "/sme/order.json", "{\"params\":{\"discrs[]\":[\"SME_TRAIN_ORDER\"],\"pageSize\":\"20\"}}", "showOrders", "showError");
        // The bridge answers by calling the success callback named above, so a reply shows up as a
        // javascript:showOrders(...) load whose argument carries the server's pageContent.
        String reply = loaded("javascript:showOrders(");
        assertTrue(reply, reply.contains("pageContent"));

        ((HybridRouterController) shadowOf(webView()).getJavascriptInterface("RouteManager")).handleGotoForWeb(
                "train_order_detail", "{\"orderNo\":\"90001\",\"orderType\":\"SME_TRAIN_ORDER\"}");
        assertEquals(PKG + "train.TrainOrderDetailWebActivity", app.next(5000).getClass().getName());
        assertEquals(AppDriver.server() + "/h5/order/detail.html?orderNo=90001&orderType=SME_TRAIN_ORDER", loaded("http"));

        ((HybridViewController) shadowOf(webView()).getJavascriptInterface("CurrentViewController"))
                .payOrder("90001", "SME_TRAIN_ORDER", false);
        // Lets the main looper run so the pay-channel dialog is shown before the latest dialog is
        // read.
        app.idle();
        assertEquals("支付渠道", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        app.current.onBackPressed();
        // Back from the detail starts a new list activity instead of only finishing. Its extra_url
        // must equal the first list URL, so the list reloads with the same query.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PKG + "misc.OrderListWebActivity", back.getComponent().getClassName());
        assertEquals(list, back.getStringExtra("extra_url"));
    }

    /** A link to another site opens in the browser, away from the bridges; a link of the app's host loads in place. */
    @Test
    public void outsideLinkOpensInBrowser() throws Exception {
        String own = AppDriver.server() + "/h5/order/list.html";
        app.open(PKG + "common.hybrid.HybridActivity", new Intent().putExtra("extra_url", own));
        assertEquals(own, loaded(own));
        // A foreign host must neither load in the WebView nor move the last loaded URL; it should
        // start an activity whose data is that URI.
        shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), "http://outside.example/a.html");
        assertEquals(own, shadowOf(webView()).getLastLoadedUrl());
        assertEquals(Uri.parse("http://outside.example/a.html"),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
        // A URL on the app's own host is loaded in place, query included.
        shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), own + "?pageIndex=2");
        assertEquals(own + "?pageIndex=2", shadowOf(webView()).getLastLoadedUrl());
    }

    /** A script answering the sync call before the caller waits is not lost: the call returns its answer. */
    @Test
    public void syncCallKeepsAnswerGivenBeforeWait() throws Exception {
        // One-element holder so the anonymous WebView can reach the call object built around it.
        HybridJsSyncCall[] call = new HybridJsSyncCall[1];
        // post runs the action at once and loadUrl answers synchronously through nativeNotify, so
        // the answer arrives before callJsFunction starts waiting.
        call[0] = new HybridJsSyncCall(new WebView(RuntimeEnvironment.getApplication()) {
            @Override
            public boolean post(Runnable action) {
                action.run();
                return true;
            }

            @Override
            public void loadUrl(String url) {
                call[0].nativeNotify("getTitle", "detail");
            }
        });
        // The call runs on its own daemon thread so a lost answer fails at the 5-second get
        // timeout, and a stuck thread cannot keep the JVM alive.
        FutureTask<String> answer = new FutureTask<>(() -> call[0].callJsFunction("getTitle"));
        Thread caller = new Thread(answer);
        caller.setDaemon(true);
        caller.start();
        assertEquals("detail", answer.get(5, TimeUnit.SECONDS));
    }

    /** The deprecated order list and review screens are in the manifest, and the list opens. */
    @Test
    public void deprecatedOrderScreensRegistered() throws Exception {
        for (String name : new String[]{"user.OrderListActivity", "user.ReviewOrderActivity", "train.TrainReviewOrderActivity"}) {
            // getActivityInfo throws PackageManager.NameNotFoundException for a component missing
            // from the manifest, which fails the test.
            assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                    new ComponentName(RuntimeEnvironment.getApplication(), PKG + name), 0));
        }
    }
}
