/*
 * Starts the plugin with a merchant order through PluginDriver and checks both the messages the
 * gateway received and the string UPOMP.getPayResult() returns. One test uses a full order and the
 * other an order without its amount.
 */
package com.unionpay.upomp.yidatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unionpay.upomp.yidatec.controller.UPOMP;
import com.unionpay.upomp.yidatec.transactionmanage.SplashActivity;
import com.unionpay.upomp.yidatec.transactionmanage.certification.CertificationActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import upomp.GatewayServer;

/**
 * A merchant app starts the plugin for its order; the plugin opens its session with the
 * gateway, checks the order, opens the pay tab, and UPOMP.getPayResult() hands the result back; an
 * order the gateway refuses is shown and handed back refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PluginStartTest {
    /**
     * Each test creates its own driver, and with it a new gateway, so received starts empty.
     */
    PluginDriver plugin;

    @After
    public void stop() throws Exception {
        plugin.stop();
    }

    @Test
    public void merchantOrderOpensPayTabAndResultComesBack() throws Exception {
        plugin = new PluginDriver();
        plugin.open(SplashActivity.class, PluginDriver.merchantOrder());
        assertEquals(CertificationActivity.class, plugin.next(10000).getClass());
        // received lists message names in the order they arrived, and exactly these two arrive
        // before the pay tab opens.
        assertEquals(Arrays.asList("Init.Req", "MerchantOrder.Req"), plugin.gateway.received);
        assertEquals("Sample Merchant", SplashActivity.getSession().merchantName);

        // The result carries the order id that merchantOrder() put in the intent.
        String result = UPOMP.getPayResult();
        assertTrue(result, result.contains("<orderId>20261217000123</orderId>"));
        assertTrue(result, result.contains("<payStatus>0</payStatus>"));
    }

    @Test
    public void orderWithoutAmountIsRefusedAndTheMerchantReadsTheRefusal() throws Exception {
        plugin = new PluginDriver();
        android.content.Intent order = PluginDriver.merchantOrder();
        order.removeExtra(SplashActivity.EXTRA_ORDER_AMOUNT);
        plugin.open(SplashActivity.class, order);
        // No screen follows a refusal, so the test waits for the two messages rather than a next
        // screen.
        plugin.awaitGateway(2);
        // The dialog joins the refusal text and the gateway's code with "|".
        assertEquals("Order refused: no merchantOrderAmount|" + GatewayServer.ORDER_REFUSED, PluginDriver.dialogMessage());
        assertEquals(null, org.robolectric.Shadows.shadowOf(plugin.current).getNextStartedActivity());

        String result = UPOMP.getPayResult();
        // payStatus is 0 for both the accepted and the refused order, so only the remark tells
        // them apart.
        assertTrue(result, result.contains("<payStatus>0</payStatus>"));
        assertTrue(result, result.contains("<remark>Order refused: no merchantOrderAmount</remark>"));
    }
}
