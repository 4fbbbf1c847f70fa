/*
 * Fast payment from the pay tab's second button. logIn opens the splash, logs in on
 * FastFristActivity with the keyboard password and image code, and returns FastSecondActivity once
 * the gateway count reaches 5. Each test creates its own driver instead of using a setup method,
 * so gateway data such as the user's cards can be changed before logIn opens any screen.
 */
package com.unionpay.upomp.yidatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.unionpay.upomp.yidatec.transactionmanage.DealsResultActivity;
import com.unionpay.upomp.yidatec.transactionmanage.SplashActivity;
import com.unionpay.upomp.yidatec.transactionmanage.certification.CertificationActivity;
import com.unionpay.upomp.yidatec.transactionmanage.fast.FastFristActivity;
import com.unionpay.upomp.yidatec.transactionmanage.fast.FastSecondActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import upomp.GatewayServer;

/**
 * Fast payment from the pay tab's second button: log in to the plugin account (password on
 * the full keyboard, image code), the bound card, an SMS code, pay; the result page shows unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FastPaymentTest {
    /**
     * Assigned inside each test; stop in the teardown expects that to have happened.
     */
    PluginDriver plugin;

    @After
    public void stop() throws Exception {
        plugin.stop();
    }

    private FastSecondActivity logIn() throws Exception {
        plugin.open(SplashActivity.class, PluginDriver.merchantOrder());
        CertificationActivity payTab = (CertificationActivity) plugin.next(10000);
        plugin.tap(PluginDriver.<View>field(payTab, "secondButton"));
        FastFristActivity login = (FastFristActivity) plugin.next(5000);
        plugin.awaitGateway(3);

        plugin.type(PluginDriver.field(login, "userNameField"), GatewayServer.USER);
        plugin.tap(FastFristActivity.getPasswordField(login).passwordView);
        plugin.keyboardAnswers(login, GatewayServer.PASSWORD);
        plugin.type(FastFristActivity.getCodeField(login), GatewayServer.IMAGE_CODE);
        plugin.tap(login.findViewById(2131034155));
        FastSecondActivity pay = (FastSecondActivity) plugin.next(10000);
        plugin.awaitGateway(5);
        return pay;
    }

    @Test
    public void withoutCardTheNoCardTextShowsOnce() throws Exception {
        plugin = new PluginDriver();
        // Clearing the user's cards before logIn makes the payment screen open with no bound card.
        plugin.gateway.cards.get(GatewayServer.USER).clear();
        String page = PluginDriver.texts(logIn().getWindow().getDecorView());
        // Splitting with limit -1 keeps trailing empty parts, so one occurrence of the hint gives
        // 2 pieces, none gives 1, and two give 3.
        assertEquals(page, 2, page.split(UiConstants.NO_CARD_HINT, -1).length);
    }

    @Test
    public void fastPaymentWithBoundCardReachesResultPageUnpaid() throws Exception {
        plugin = new PluginDriver();
        FastSecondActivity pay = logIn();
        // The preselected card row must end with 2233, the card bound for the gateway user.
        assertTrue(FastSecondActivity.getCardRow(pay).getValue(), FastSecondActivity.getCardRow(pay).getValue().endsWith("2233"));

        InputRow code = FastSecondActivity.getCodeRow(pay);
        plugin.tap(code.button);
        // An absolute count: 5 after logIn plus the SMS request makes 6.
        plugin.awaitGateway(6);
        plugin.type(code, GatewayServer.SMS_CODE);
        plugin.tap(FastSecondActivity.getConfirmButton(pay));
        DealsResultActivity result = (DealsResultActivity) plugin.next(10000);
        assertEquals("Pay.Req", plugin.gateway.received.get(plugin.gateway.received.size() - 1));
        String page = PluginDriver.texts(result.getWindow().getDecorView());
        // The result page must show the unpaid message and code joined by a bar.
        assertTrue(page, page.contains(GatewayServer.UNPAID_MESSAGE + "|" + GatewayServer.UNPAID_CODE));
    }
}
