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
    Activity current;

    PluginDriver() throws Exception {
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
        T activity = Robolectric.buildActivity(type, intent).setup().get();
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
            if (intent != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                return open(type, intent);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no screen started");
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void stop() {
        gateway.stop();
        if (ApplicationHolder.instance != null) {
            ApplicationHolder.instance.release();
        }
    }
}
