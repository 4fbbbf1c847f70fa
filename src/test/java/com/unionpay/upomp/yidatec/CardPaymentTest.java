/*
 * Card payment from the pay tab. Setup opens the splash with a merchant order and keeps the pay
 * tab, and phoneAndSmsCode submits a phone number and SMS code, returning the card form only when
 * the expected code was typed. The debit and credit tests then fill the card form and reach
 * DealsResultActivity. Its rows, and the result handed back to the merchant, carry the gateway's
 * unpaid answer. A wrong code keeps the user on the pay tab.
 */
package com.unionpay.upomp.yidatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.unionpay.upomp.yidatec.controller.UPOMP;
import com.unionpay.upomp.yidatec.transactionmanage.DealsResultActivity;
import com.unionpay.upomp.yidatec.transactionmanage.SplashActivity;
import com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity;
import com.unionpay.upomp.yidatec.transactionmanage.certification.CertificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import upomp.GatewayServer;

/**
 * Card payment with an SMS code and the transaction result page, from the pay
 * tab the merchant's start opens, against the gateway stand-in (payments answer unpaid).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardPaymentTest {
    PluginDriver plugin;
    CertificationActivity payTab;

    @Before
    public void start() throws Exception {
        plugin = new PluginDriver();
        plugin.open(SplashActivity.class, PluginDriver.merchantOrder());
        payTab = (CertificationActivity) plugin.next(10000);
    }

    @After
    public void stop() throws Exception {
        plugin.stop();
    }

    /** Phone and SMS code on the pay tab, then the card form. */
    private CardActivity phoneAndSmsCode(String typedCode) throws Exception {
        plugin.type(PluginDriver.field(payTab, "phoneField"), "13800138000");
        InputRow code = CertificationActivity.getSendCodeField(payTab);
        plugin.tap(code.button);
        plugin.awaitGateway(3);
        plugin.type(code, typedCode);
        plugin.tap(PluginDriver.<android.view.View>field(payTab, "confirmButton"));
        // With any other code the confirm is expected to be refused, so no next screen is awaited
        // and null is returned; wrongSmsCodeIsRefused relies on this.
        return typedCode.equals(GatewayServer.SMS_CODE) ? (CardActivity) plugin.next(5000) : null;
    }

    private DealsResultActivity payByDebitCard() throws Exception {
        CardActivity card = phoneAndSmsCode(GatewayServer.SMS_CODE);
        // An alert is raised on the card form before it is filled, and its text must end up in
        // dialogMessage. The wait for one more request lets the form's opening request arrive
        // first.
        card.showAlert("Connection failed", UiConstants.CARD_PAYMENT_TITLE);
        plugin.awaitGateway(plugin.gateway.received.size() + 1);
        assertEquals("Connection failed", PluginDriver.field(card, "dialogMessage"));
        plugin.type(PluginDriver.field(card, "cardNumberInput"), "6222020200112233");
        plugin.tap(PluginDriver.<InputRow>field(card, "pinInput").passwordView);
        plugin.keyboardAnswers(card, "147258");
        plugin.type(PluginDriver.field(card, "imageCodeInput"), GatewayServer.IMAGE_CODE);
        plugin.tap(PluginDriver.<android.view.View>field(card, "confirmButton"));
        return (DealsResultActivity) plugin.next(10000);
    }

    @Test
    public void cardPaymentReachesResultPageUnpaid() throws Exception {
        DealsResultActivity result = payByDebitCard();
        // The last request name received must be Pay.Req, the payment itself.
        assertEquals("Pay.Req", plugin.gateway.received.get(plugin.gateway.received.size() - 1));
        android.widget.LinearLayout rows = PluginDriver.field(result, "infoLayout");
        java.util.List<String> pairs = new java.util.ArrayList<>();
        // Each row's texts are trimmed and newlines become spaces, so a label and value read as
        // one pair such as Amount: 12.50 CNY.
        for (int i = 0; i < rows.getChildCount(); i++) {
            pairs.add(PluginDriver.texts(rows.getChildAt(i)).trim().replace('\n', ' '));
        }
        assertEquals(java.util.Arrays.asList("Merchant: Sample Merchant", "Order no.: 20261217000123", "Amount: 12.50 CNY",
                "Result: Payment failed", "Error: " + GatewayServer.UNPAID_MESSAGE + "|" + GatewayServer.UNPAID_CODE), pairs);
    }

    /** The expiry wheels the row's month button opens: month, year. */
    private android.widget.NumberPicker[] wheels(CardActivity card) {
        plugin.tap(CardActivity.getExpiryInput(card).monthButton);
        return PluginDriver.dateWheels();
    }

    @Test
    public void creditCardRefusedOnceThenSentKeepsItsExpiry() throws Exception {
        CardActivity card = phoneAndSmsCode(GatewayServer.SMS_CODE);
        // A touch-up event at (1, 1) on the second radio selects the credit card type directly.
        CardActivity.getCardTypeInput(card).secondRadio.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        plugin.type(PluginDriver.field(card, "cardNumberInput"), "6222020200112233");
        android.widget.NumberPicker[] wheels = wheels(card);
        wheels[0].setValue(5);
        wheels[1].setValue(2030);
        plugin.tap(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        plugin.tap(PluginDriver.<android.view.View>field(card, "confirmButton"));
        // Confirming without a CVN2 must be refused with the empty three-digit message.
        assertEquals(UiConstants.threeDigitEmpty, PluginDriver.dialogMessage());
        plugin.tap(CardActivity.getCvn2Input(card).passwordView);
        plugin.keyboardAnswers(card, "123");
        wheels = wheels(card);
        // Reopening the wheels after the refusal must still show 5/2030, so the chosen expiry
        // survives.
        assertEquals("5/2030", wheels[0].getValue() + "/" + wheels[1].getValue());
        plugin.tap(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        plugin.type(PluginDriver.field(card, "imageCodeInput"), GatewayServer.IMAGE_CODE);
        plugin.tap(PluginDriver.<android.view.View>field(card, "confirmButton"));
        plugin.next(10000);
        // The expiry is sent as 0530: month, then the last two digits of the year.
        assertEquals("0530", plugin.gateway.lastFields.get(BaseRequest.expiryDateTag));
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        phoneAndSmsCode("654321");
        assertEquals(UiConstants.passwordMismatch, PluginDriver.dialogMessage());
        // The send button's label must be back to its initial text, and getNextStartedActivity
        // returning null shows that no screen was started.
        assertEquals(UiConstants.SEND_CODE_TEXT, CertificationActivity.getSendCodeField(payTab).button.getText().toString());
        assertEquals(null, org.robolectric.Shadows.shadowOf(payTab).getNextStartedActivity());
    }

    @Test
    public void resultConfirmClosesPluginAndResultGoesToMerchant() throws Exception {
        DealsResultActivity result = payByDebitCard();
        plugin.tap(PluginDriver.<android.view.View>field(result, "confirmButton"));
        // Confirm must finish the result screen. UPOMP.getPayResult then holds XML with payStatus
        // 0 and the gateway's unpaid message as the remark.
        assertTrue(result.isFinishing());
        String payResult = UPOMP.getPayResult();
        assertTrue(payResult, payResult.contains("<payStatus>0</payStatus>"));
        assertTrue(payResult, payResult.contains("<remark>" + GatewayServer.UNPAID_MESSAGE + "</remark>"));
    }
}
