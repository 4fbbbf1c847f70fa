package com.unionpay.upomp.yidatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 39: the secure keyboards return what was typed to the row that opened them (numeric pad with
 * shuffled digits, full keyboard), and the back key's "leave?" dialog closes the plugin.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyboardAndExitTest {
    PluginDriver plugin;

    @After
    public void stop() throws Exception {
        if (plugin != null) {
            plugin.stop();
        }
    }

    private static Button key(View root, String label) {
        if (root instanceof Button && label.contentEquals(((Button) root).getText())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = key(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void press(Activity keyboard, String label) {
        // "#id" is a key without a label of its own, such as the full keyboard's confirm key (107)
        Button key = label.startsWith("#") ? (Button) keyboard.findViewById(Integer.parseInt(label.substring(1)))
                : key(keyboard.getWindow().getDecorView(), label);
        long now = SystemClock.uptimeMillis();
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens the keyboard a row starts, types on it, and hands its answer back to the screen. */
    private Activity typeOn(Activity screen, View row, String... labels) throws Exception {
        plugin.tap(row);
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        @SuppressWarnings("unchecked")
        Activity keyboard = org.robolectric.Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(opened.intent.getComponent().getClassName()), opened.intent).setup().get();
        for (String label : labels) {
            press(keyboard, label);
        }
        assertTrue(keyboard.isFinishing());
        shadowOf(screen).receiveResult(opened.intent, shadowOf(keyboard).getResultCode(), shadowOf(keyboard).getResultIntent());
        plugin.idle();
        return keyboard;
    }

    private CertificationActivity payTab() throws Exception {
        plugin = new PluginDriver();
        plugin.open(SplashActivity.class, PluginDriver.merchantOrder());
        return (CertificationActivity) plugin.next(10000);
    }

    @Test
    public void numericPadReturnsTypedPin() throws Exception {
        CertificationActivity payTab = payTab();
        plugin.type(PluginDriver.field(payTab, "cardField"), "13800138000");
        InputRow code = CertificationActivity.getSendCodeField(payTab);
        plugin.tap(code.button);
        plugin.awaitGateway(3);
        plugin.type(code, upomp.GatewayServer.SMS_CODE);
        plugin.tap(PluginDriver.<View>field(payTab, "confirmButton"));
        com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity card =
                (com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity) plugin.next(5000);
        InputRow pinRow = PluginDriver.field(card, "cardNumberInput");
        Activity pad = typeOn(card, pinRow.passwordView, "2", "5", "8", "0", "1", "9", UiConstants.ACTION_KEY_TEXT);
        assertEquals(Util1.class, pad.getClass());
        assertEquals("258019", com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity.getPendingValue(card));
        assertEquals("      ", pinRow.getValue());
    }

    @Test
    public void fullKeyboardReturnsTypedPassword() throws Exception {
        CertificationActivity payTab = payTab();
        plugin.tap(PluginDriver.<View>field(payTab, "secondButton"));
        FastFristActivity login = (FastFristActivity) plugin.next(5000);
        InputRow passwordRow = FastFristActivity.getPhoneField(login);
        View field = passwordRow.passwordView != null ? passwordRow.passwordView : passwordRow.editText;
        Activity keys = typeOn(login, field, "p", "a", "y", "#107");
        assertEquals(Util2.class, keys.getClass());
        assertEquals("pay", FastFristActivity.getToken(login));
    }

    @Test
    public void backKeyAsksAndLeavesThePlugin() throws Exception {
        CertificationActivity payTab = payTab();
        plugin.tap(PluginDriver.<View>field(payTab, "secondButton"));
        FastFristActivity fastPay = (FastFristActivity) plugin.next(5000);
        fastPay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(UiConstants.TITLE_DEFAULT, String.valueOf(shadowOf(leave).getTitle()));
        leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        plugin.idle();
        assertTrue(fastPay.isFinishing());
    }
}
