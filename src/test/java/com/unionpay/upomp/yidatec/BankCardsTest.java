/*
 * Exercises the bank-card tab for a logged-in plugin user. Setup opens the splash with a merchant
 * order, logs in through the pay tab's login screen, moves to the card tab through the info
 * screen's third tab button, and waits for the card list request. Tests then read the list rows,
 * bind cards, query a balance or unbind a card. The balance helper types the PIN on the keyboard
 * and returns every text on the result page, so the two balance tests differ only in the PIN.
 * Besides the screens, the assertions check gateway state: request names received, the last fields
 * sent, and the cards stored per user.
 */
package com.unionpay.upomp.yidatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import com.unionpay.upomp.yidatec.bankcardmanage.BankCardActivity;
import com.unionpay.upomp.yidatec.bankcardmanage.balancequery.BalanceQueryActivity;
import com.unionpay.upomp.yidatec.bankcardmanage.balancequery.BalanceQueryResultActivity;
import com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity;
import com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindResultActivity;
import com.unionpay.upomp.yidatec.bankcardmanage.cardinfo.BankCardInfoActivity;
import com.unionpay.upomp.yidatec.controller.ActivityController;
import com.unionpay.upomp.yidatec.transactionmanage.SplashActivity;
import com.unionpay.upomp.yidatec.usermanage.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import upomp.GatewayServer;

/**
 * The bank-card tab of a logged-in plugin user: the bound cards, bind a card (PIN on the
 * numeric pad, SMS code), a card's balance with its PIN, unbind a card; a wrong PIN is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BankCardsTest {
    PluginDriver plugin;
    /**
     * The card list screen; it is reassigned each time a flow returns to the list, because the
     * return brings a new activity.
     */
    BankCardActivity cards;

    @Before
    public void cardTab() throws Exception {
        plugin = new PluginDriver();
        plugin.open(SplashActivity.class, PluginDriver.merchantOrder());
        ActivityController payTab = (ActivityController) plugin.next(10000);
        plugin.tap(payTab.tabButton2);
        LoginActivity login = (LoginActivity) plugin.next(5000);
        plugin.awaitGateway(3);
        plugin.type(PluginDriver.field(login, "accountField"), GatewayServer.USER);
        plugin.tap(LoginActivity.getPasswordField(login).passwordView);
        plugin.keyboardAnswers(login, GatewayServer.PASSWORD);
        plugin.type(LoginActivity.getVerifyCodeField(login), GatewayServer.IMAGE_CODE);
        plugin.tap(login.findViewById(2131034175));
        ActivityController info = (ActivityController) plugin.next(10000);
        plugin.tap(info.tabButton3);
        cards = (BankCardActivity) plugin.next(5000);
        // Waiting for one more request than already received lets the list's card request arrive
        // before a test reads the rows.
        plugin.awaitGateway(plugin.gateway.received.size() + 1);
    }

    @After
    public void stop() throws Exception {
        plugin.stop();
    }

    /**
     * Taps the child of the list layout at the given index; after two binds the test expects index
     * 2 to be the last card bound.
     */
    private BankCardInfoActivity openCard(int row) throws Exception {
        android.widget.LinearLayout list = PluginDriver.field(cards, "list");
        plugin.tap(list.getChildAt(row));
        return (BankCardInfoActivity) plugin.next(5000);
    }

    /**
     * Collects every view in the window whose visible text matches and takes the first one; if
     * nothing matches, get(0) throws IndexOutOfBoundsException.
     */
    private View button(android.app.Activity screen, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /**
     * Opens the first card, taps its first info action, and answers the keyboard with the PIN. The
     * before count ties the wait to the query request, and the result screen's texts are joined
     * into one string for the caller to search.
     */
    private String balance(String pin) throws Exception {
        BankCardInfoActivity card = openCard(0);
        plugin.tap(button(card, UiConstants.CARD_INFO_LABELS[0]));
        BalanceQueryActivity query = (BalanceQueryActivity) plugin.next(5000);
        plugin.tap(query.findViewById(2131034244));
        plugin.keyboardAnswers(query, pin);
        int before = plugin.gateway.received.size();
        plugin.tap(query.findViewById(2131034228));
        plugin.awaitGateway(before + 1);
        BalanceQueryResultActivity result = (BalanceQueryResultActivity) plugin.next(5000);
        return PluginDriver.texts(result.getWindow().getDecorView());
    }

    @Test
    public void listBindTwoCardsAndUnbindOne() throws Exception {
        android.widget.LinearLayout list = PluginDriver.field(cards, "list");
        // Setup leaves exactly one card bound, so the list starts with one row.
        assertEquals(1, list.getChildCount());
        String row = PluginDriver.texts(list.getChildAt(0)); // under the title bar, as the card chooser shows a card
        assertTrue(row, PluginDriver.texts(cards.getWindow().getDecorView()).startsWith(UiConstants.MANAGE_CARDS_TEXT + "\n" + row));
        // The row shows the bank name, the first card-type label and the last four digits 2233,
        // and must not contain the full number 6222020200112233.
        assertTrue(row, row.startsWith("Bank of Demo" + UiConstants.CARD_TYPE_LABELS[0] + "2233") && !row.contains("6222020200112233"));

        // Binds two cards; the one ending 6655 takes the credit path with an expiry date.
        for (String number : new String[] {"6222020200998877", "6222020200776655"}) {
            plugin.tap(button(cards, UiConstants.BIND_CARD));
            BankCardBindActivity bind = (BankCardBindActivity) plugin.next(5000);
            boolean credit = number.endsWith("6655"); // the second card: a credit card with its expiry
            if (credit) {
                plugin.tap(PluginDriver.field(bind, "accountBindRadio"));
                // After the radio tap, bind is read again from the controller so later lookups use
                // the current activity.
                bind = (BankCardBindActivity) plugin.controller.get();
                for (int i = 0; i < 2; i++) { // the month chosen, then the year button reopens on both
                    InputFieldRow expiry = PluginDriver.field(bind, "expiryRow");
                    plugin.tap(i == 0 ? expiry.monthButton : expiry.yearButton);
                    NumberPicker[] wheels = PluginDriver.dateWheels();
                    // On the second pass the wheels opened by the year button must already show
                    // the 5/2030 chosen on the first pass, before they are set again.
                    if (i == 1) assertEquals("5/2030", wheels[0].getValue() + "/" + wheels[1].getValue());
                    wheels[0].setValue(5);
                    wheels[1].setValue(2030);
                    plugin.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
                }
            }
            plugin.type(PluginDriver.field(bind, "cardNumberRow"), number);
            // The credit card types a three-digit code into pinRow; the debit card types the
            // gateway's PIN for new cards into accountRow.
            plugin.tap(PluginDriver.<InputRow>field(bind, credit ? "pinRow" : "accountRow").passwordView);
            plugin.keyboardAnswers(bind, credit ? "123" : GatewayServer.PIN_OF_NEW_CARDS);
            InputRow code = BankCardBindActivity.getSmsCodeRow(bind);
            int before = plugin.gateway.received.size();
            plugin.tap(code.button);
            plugin.awaitGateway(before + 1);
            plugin.type(code, GatewayServer.SMS_CODE);
            plugin.tap(bind.findViewById(2131034234));
            BankCardBindResultActivity done = (BankCardBindResultActivity) plugin.next(10000);
            // Month 5 and year 2030 reach the gateway as 0530: two-digit month, then the last two
            // digits of the year.
            if (credit) assertEquals("0530", plugin.gateway.lastFields.get(BaseRequest.expiryDateTag));
            plugin.tap(done.findViewById(2131034235));
            cards = (BankCardActivity) plugin.next(5000);
            plugin.awaitGateway(plugin.gateway.received.size() + 1);
        }
        list = PluginDriver.field(cards, "list");
        // The one original card plus the two just bound gives 3 rows.
        assertEquals(3, list.getChildCount());

        BankCardInfoActivity card = openCard(2);
        assertEquals("6222020200776655", BankCardInfoActivity.getCardInfo(card).getCardNumber());
        // The sixth info action asks for confirmation in a dialog; clicking its positive button
        // unbinds the card and returns to the list.
        plugin.tap(button(card, UiConstants.CARD_INFO_LABELS[5]));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        cards = (BankCardActivity) plugin.next(10000);
        plugin.awaitGateway(plugin.gateway.received.size() + 1);
        assertEquals(2, PluginDriver.<android.widget.LinearLayout>field(cards, "list").getChildCount());
        // The screen and the gateway's card list for the user must both be down to 2.
        assertEquals(2, plugin.gateway.cards.get(GatewayServer.USER).size());
    }

    @Test
    public void digitTypedOverSelectedCardNumber() throws Exception {
        plugin.tap(button(cards, UiConstants.BIND_CARD));
        InputRow number = PluginDriver.field(plugin.next(5000), "cardNumberRow");
        plugin.type(number, "6222020200998877");
        // With all 16 digits selected, the key must replace the selection rather than append to
        // it, leaving only 5.
        number.editText.setSelection(0, 16); // all selected, then a digit typed over it
        number.editText.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_5));
        assertEquals("5", number.editText.getText().toString());
    }

    @Test
    public void balanceWithPin() throws Exception {
        // 123456 is the PIN this test expects the gateway to accept for the first card, whose
        // balance row then reads 1024.50.
        String page = balance("123456");
        assertTrue(page, page.contains(UiConstants.BALANCE_RESULT_LABELS[2] + "1024.50"));
    }

    @Test
    public void wrongPinIsRefused() throws Exception {
        // Any other PIN must produce the status label with Wrong PIN and no balance figure
        // anywhere on the page.
        String page = balance("654321");
        assertTrue(page, page.contains(UiConstants.QUERY_STATUS_LABELS[2] + "Wrong PIN"));
        assertTrue(page, !page.contains("1024.50"));
    }
}
