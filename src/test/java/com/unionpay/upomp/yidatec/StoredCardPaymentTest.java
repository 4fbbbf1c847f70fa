/*
 * Pays with a stored-value card from the pay tab's third button through PluginDriver. The test
 * first confirms with nothing filled, then fills the card kind, number, password and image code,
 * and checks the gateway's last message and the result page.
 */
package com.unionpay.upomp.yidatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.unionpay.upomp.yidatec.transactionmanage.DealsResultActivity;
import com.unionpay.upomp.yidatec.transactionmanage.SplashActivity;
import com.unionpay.upomp.yidatec.transactionmanage.certification.CertificationActivity;
import com.unionpay.upomp.yidatec.transactionmanage.storedcard.StoredValueCardPaymentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import upomp.GatewayServer;

/**
 * Stored-value card payment from the pay tab's third button: the gateway's card kinds, card
 * number, password on the numeric pad, image code; the result page shows unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StoredCardPaymentTest {
    PluginDriver plugin;

    @After
    public void stop() throws Exception {
        plugin.stop();
    }

    @Test
    public void storedCardPaymentReachesResultPageUnpaid() throws Exception {
        plugin = new PluginDriver();
        plugin.open(SplashActivity.class, PluginDriver.merchantOrder());
        CertificationActivity payTab = (CertificationActivity) plugin.next(10000);
        plugin.tap(PluginDriver.<View>field(payTab, "thirdButton"));
        StoredValueCardPaymentActivity card = (StoredValueCardPaymentActivity) plugin.next(10000);
        // awaitGateway counts every message since startup, so four means two more after the
        // startup pair. It only waits, for up to ten seconds, and never fails.
        plugin.awaitGateway(4);
        plugin.tap(PluginDriver.<View>field(card, "confirmButton"));
        // The refusal text is read from the screen's private dialogMessage field, not from the
        // dialog.
        assertEquals(UiConstants.CARD_REQUIRED_MESSAGE, PluginDriver.field(card, "dialogMessage"));
        // Waits until a fifth message reaches the gateway, or ten seconds pass, before choosing a
        // card kind.
        plugin.awaitGateway(5);

        plugin.tap(StoredValueCardPaymentActivity.getCardKindField(card).spinnerButton);
        // The kind row's button opens a list dialog, and the first item is the card kind the row
        // then shows.
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        plugin.idle();
        assertEquals("Demo prepaid card", StoredValueCardPaymentActivity.getCardKindField(card).getValue());
        plugin.type(StoredValueCardPaymentActivity.getCardNumberField(card), "8888000011112222");
        plugin.tap(StoredValueCardPaymentActivity.getPasswordField(card).passwordView);
        // The password row starts the numeric pad for a result; keyboardAnswers answers it with
        // the text without building the pad.
        plugin.keyboardAnswers(card, "135790");
        plugin.type(StoredValueCardPaymentActivity.getImageCodeField(card), GatewayServer.IMAGE_CODE);
        plugin.tap(PluginDriver.<View>field(card, "confirmButton"));
        DealsResultActivity result = (DealsResultActivity) plugin.next(10000);
        // The last message the gateway received is the payment itself.
        assertEquals("Pay.Req", plugin.gateway.received.get(plugin.gateway.received.size() - 1));
        String page = PluginDriver.texts(result.getWindow().getDecorView());
        // texts() gives every TextView's text on its own line, so the unpaid message and code
        // appear together on one line.
        assertTrue(page, page.contains(GatewayServer.UNPAID_MESSAGE + "|" + GatewayServer.UNPAID_CODE));
        // The title's color is read from the first child of the private titleLayout.
        assertEquals(UiConstants.TITLE_TEXT_COLOR, ((android.widget.TextView) PluginDriver.<android.widget.LinearLayout>field(result, "titleLayout").getChildAt(0)).getCurrentTextColor());
    }
}
