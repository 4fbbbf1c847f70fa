package com.unionpay.upomp.yidatec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.unionpay.upomp.yidatec.transactionmanage.SplashActivity;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import upomp.GatewayServer;

/**
 * Runs the plugin as a merchant app starts it, against the gateway stand-in: opens screens, follows
 * the screens they start, waits for the gateway's answers.
 */
class PluginDriver {
    final GatewayServer gateway;

    /** The wheels (month, year) of the expiry dialog shown last. */
    static android.widget.NumberPicker[] dateWheels() {
        android.view.ViewGroup view = (android.view.ViewGroup) org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getView();
        return new android.widget.NumberPicker[] {(android.widget.NumberPicker) view.getChildAt(0), (android.widget.NumberPicker) view.getChildAt(1)};
    }
    Activity current;
    /** the current screen's controller: after a recreate it holds the new screen */
    org.robolectric.android.controller.ActivityController<? extends Activity> controller;

    PluginDriver() throws Exception {
        // a new process for each test: the plugin's screens share state in static fields
        BaseRequest.setLoggedIn(false);
        com.unionpay.upomp.yidatec.controller.ActivityController.selectedTab = 0;
        com.unionpay.upomp.yidatec.transactionmanage.TransactionActivity.selectedButton = -1;
        com.unionpay.upomp.yidatec.usermanage.AccountActivity.mode = -1;
        gateway = new GatewayServer().start();
        System.setProperty("upomp.host", gateway.url());
    }

    /** The merchant's order, as the README example starts the plugin. */
    static Intent merchantOrder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        intent.putExtra(SplashActivity.EXTRA_MERCHANT_ID, "898000000000001");
        intent.putExtra(SplashActivity.EXTRA_ORDER_ID, "20261217000123");
        intent.putExtra(SplashActivity.EXTRA_ORDER_TIME, "20261217093000");
        intent.putExtra(SplashActivity.EXTRA_ORDER_AMOUNT, "1250");
        intent.putExtra(SplashActivity.EXTRA_SIGN, "merchant-signature");
        return intent;
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = type.cast((controller = Robolectric.buildActivity(type, intent).setup()).get());
        current = activity;
        idle();
        return activity;
    }

    /** The next screen the plugin starts, opened with its Intent. */
    Activity next(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // the keyboards, opened for a result, are answered by keyboardAnswers
            if (intent != null && !intent.getComponent().getClassName().startsWith("com.unionpay.upomp.yidatec.util.Util")) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                return open(type, intent);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no screen started");
    }

    /** A screen's field (its form rows and buttons are private to it). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    void tap(android.view.View view) {
        view.performClick();
        idle();
    }

    void type(InputRow row, String text) {
        row.editText.setText(text);
        idle();
    }

    /** Waits until the gateway has answered the given number of messages and their callbacks ran. */
    void awaitGateway(int messages) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (gateway.received.size() < messages && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        Thread.sleep(100);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        idle();
    }

    /** The secure keyboard that a row opened answers with the typed text. */
    void keyboardAnswers(Activity screen, String text) {
        Intent opened = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, new Intent().putExtra(UiConstants.resultKey, text));
        idle();
    }

    /** Taps a secret row and opens the secure keyboard it started. */
    Activity keyboard(Activity screen, android.view.View field) throws Exception {
        tap(field);
        Intent opened = shadowOf(screen).peekNextStartedActivityForResult().intent;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(opened.getComponent().getClassName());
        return Robolectric.buildActivity(type, opened).setup().get();
    }

    /**
     * Types the text on the keyboard (shift for a capital, ?123 and ABC between letters and digits
     * on the full keyboard), confirms, and hands its answer to the screen.
     */
    void typeOn(Activity screen, Activity keyboard, String text) {
        boolean full = keyboard instanceof com.unionpay.upomp.yidatec.util.Util2;
        boolean digits = false;
        for (char c : text.toCharArray()) {
            if (full && Character.isDigit(c) != digits) {
                press(keyboard, "#103");
                digits = !digits;
            }
            boolean capital = full && Character.isUpperCase(c);
            if (capital) {
                press(keyboard, "#100");
            }
            press(keyboard, String.valueOf(c));
            if (capital) {
                press(keyboard, "#100");
            }
        }
        press(keyboard, full ? "#107" : UiConstants.ACTION_KEY_TEXT);
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(opened.intent, shadowOf(keyboard).getResultCode(), shadowOf(keyboard).getResultIntent());
        idle();
    }

    /** Taps a secret row and types the text on the keyboard it opens. */
    void typeOn(Activity screen, android.view.View field, String text) throws Exception {
        typeOn(screen, keyboard(screen, field), text);
    }

    /** The buttons in a view tree: a keyboard's keys. */
    static java.util.List<android.widget.Button> keys(android.view.View root) {
        java.util.List<android.widget.Button> keys = new java.util.ArrayList<>();
        if (root instanceof android.widget.Button) {
            keys.add((android.widget.Button) root);
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            keys.addAll(keys(((android.view.ViewGroup) root).getChildAt(i)));
        }
        return keys;
    }

    /** Presses a shown key by its label, or "#id" for a key without its own label (shift 100, ?123 103, OK 107). */
    void press(Activity keyboard, String label) {
        android.widget.Button key = null;
        for (android.widget.Button k : keys(keyboard.getWindow().getDecorView())) {
            if (label.startsWith("#") ? k.getId() == Integer.parseInt(label.substring(1)) : k.isShown() && label.contentEquals(k.getText())) {
                key = k;
            }
        }
        long now = android.os.SystemClock.uptimeMillis();
        key.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        key.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** The message of the latest dialog, while it shows. */
    static String dialogMessage() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog instanceof android.app.AlertDialog && dialog.isShowing() ? String.valueOf(shadowOf((android.app.AlertDialog) dialog).getMessage()) : null;
    }

    /** The screen shows a failed task's message: its message while its dialog still shows once the follow-ups ran. */
    String alert(TaskScreen screen, String message) throws Exception {
        screen.showAlert(message, UiConstants.PROMPT_TITLE);
        idle();
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing() ? field(screen, "dialogMessage") : null;
    }

    /** All texts shown in a view tree, one per line. */
    static String texts(android.view.View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void stop() throws Exception {
        CommunicatorPool pool = ApplicationHolder.instance == null ? null : field(ApplicationHolder.instance, "pool");
        if (pool != null) {
            ApplicationHolder.instance.release();
        }
        gateway.stop();
        // the workers' last callbacks are posted in this test, not into the next one
        for (Thread worker : pool == null ? new Thread[0] : pool.threads) {
            worker.join(5000);
        }
    }
}
