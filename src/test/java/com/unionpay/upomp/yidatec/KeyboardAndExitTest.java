/*
 * Drives the plugin from a merchant order to its secure keyboards and its exit dialog, with
 * PluginDriver doing each step. Each test first reaches the pay tab through payTab(), which starts
 * SplashActivity and opens the screen it starts. The keyboard tests then open a keyboard from a
 * password row, check that every key it shows fits the screen, type on it, and check what the
 * calling screen received. The back-key test answers the leave dialog and checks that the screen
 * closes. payTab() sets the plugin field, and stop() shuts it down after each test so its gateway
 * and worker threads end before the next test.
 */
package com.unionpay.upomp.yidatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.unionpay.upomp.yidatec.transactionmanage.SplashActivity;
import com.unionpay.upomp.yidatec.transactionmanage.certification.CertificationActivity;
import com.unionpay.upomp.yidatec.transactionmanage.fast.FastFristActivity;
import com.unionpay.upomp.yidatec.util.Util1;
import com.unionpay.upomp.yidatec.util.Util2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The secure keyboards show every key on the screen and return what was typed to the row
 * that opened them (numeric pad with shuffled digits, full keyboard), and the back key's "leave?"
 * dialog closes the plugin. Native graphics: the keys' labels are measured.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardAndExitTest {
    /**
     * Set by payTab(); it stays null if a test fails before that, which is why stop() checks for
     * null.
     */
    PluginDriver plugin;

    @After
    public void stop() throws Exception {
        if (plugin != null) {
            plugin.stop();
        }
    }

    /** Every shown key lies on the screen and shows its whole label in its own case. */
    private static void keysShown(Activity keyboard) {
        // The decor view's width is the window's width, and each key's edges are checked against
        // it.
        int width = keyboard.getWindow().getDecorView().getWidth();
        for (Button key : PluginDriver.keys(keyboard.getWindow().getDecorView())) {
            // Keys that are not shown are skipped, so only the current page of a keyboard is
            // checked; the full-keyboard test calls this again after each page switch.
            if (key.isShown()) {
                int[] at = new int[2];
                key.getLocationInWindow(at);
                String label = key.getText().toString();
                // Only the horizontal position is checked: a key must start at 0 or later and end
                // within the width. For example, a 90-pixel key at x 1000 fails in a 1080-pixel
                // window, because 1000 + 90 = 1090.
                assertTrue(label, at[0] >= 0 && at[0] + key.getWidth() <= width);
                // measureText uses the key's own paint, so its text size and typeface both count.
                // One line of text must also fit the key's height.
                assertTrue(label, key.getPaint().measureText(label) <= key.getWidth() && key.getLineHeight() <= key.getHeight());
                assertTrue(label, !key.isAllCaps());
            }
        }
    }

    /**
     * Waits up to 10 seconds for the first screen the plugin starts; the cast throws
     * ClassCastException if that screen is not the pay tab.
     */
    private CertificationActivity payTab() throws Exception {
        plugin = new PluginDriver();
        plugin.open(SplashActivity.class, PluginDriver.merchantOrder());
        return (CertificationActivity) plugin.next(10000);
    }

    @Test
    public void numericPadReturnsTypedPin() throws Exception {
        CertificationActivity payTab = payTab();
        plugin.type(PluginDriver.field(payTab, "phoneField"), "13800138000");
        InputRow code = CertificationActivity.getSendCodeField(payTab);
        // The code row's button sends a message to the gateway. awaitGateway(3) counts every
        // message since the driver started, including the two sent at startup.
        plugin.tap(code.button);
        plugin.awaitGateway(3);
        plugin.type(code, upomp.GatewayServer.SMS_CODE);
        plugin.tap(PluginDriver.<View>field(payTab, "confirmButton"));
        com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity card =
                (com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity) plugin.next(5000);
        InputRow pinRow = PluginDriver.field(card, "pinInput");
        // keyboard() taps the row and builds the activity the row started for a result, but the
        // screen gets no answer until typeOn hands it over.
        Activity pad = plugin.keyboard(card, pinRow.passwordView);
        assertEquals(Util1.class, pad.getClass());
        keysShown(pad);
        // Presses each digit, then the pad's action key, and passes the pad's result code and
        // intent to the card screen.
        plugin.typeOn(card, pad, "258019");
        // The PIN reaches the card screen as its pending value, while the row shows six spaces for
        // the six digits, so the digits never appear in the row.
        assertEquals("258019", com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity.getPendingValue(card));
        assertEquals("      ", pinRow.getValue());
    }

    @Test
    public void fullKeyboardShowsEveryKeyAndTypesCapitalsAndDigits() throws Exception {
        CertificationActivity payTab = payTab();
        plugin.tap(PluginDriver.<View>field(payTab, "secondButton"));
        FastFristActivity login = (FastFristActivity) plugin.next(5000);
        // The login screen's password row opens the full keyboard, class Util2, not the numeric
        // pad.
        Activity keys = plugin.keyboard(login, FastFristActivity.getPasswordField(login).passwordView);
        assertEquals(Util2.class, keys.getClass());
        keysShown(keys);
        // ?123: digits and symbols; MORE 1/2: the other symbols; ABC: the letters again
        for (String key : new String[] {"#103", "#108", "#103"}) {
            plugin.press(keys, key);
            keysShown(keys);
        }
        // Traced for "Pay1": shift #100, P, shift #100, then a and y, then #103 before the digit
        // 1, and finally OK #107.
        plugin.typeOn(login, keys, "Pay1");
        assertEquals("Pay1", FastFristActivity.getToken(login));
    }

    @Test
    public void backKeyAsksAndLeavesThePlugin() throws Exception {
        CertificationActivity payTab = payTab();
        plugin.tap(PluginDriver.<View>field(payTab, "secondButton"));
        FastFristActivity fastPay = (FastFristActivity) plugin.next(5000);
        // onKeyDown is called directly with a back-key down event, not dispatched through the
        // window.
        fastPay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The cast fails if the latest dialog is not an AlertDialog.
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(UiConstants.TITLE_DEFAULT, String.valueOf(shadowOf(leave).getTitle()));
        // The positive button's click posts work to the main looper, and idle() runs it before the
        // screen is checked.
        leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        plugin.idle();
        // isFinishing() is true once finish() has been called on the screen.
        assertTrue(fastPay.isFinishing());
    }
}
