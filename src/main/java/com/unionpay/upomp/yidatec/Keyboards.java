package com.unionpay.upomp.yidatec;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.upomp.yidatec.util.Util1;
import com.unionpay.upomp.yidatec.util.Util2;

/**
 * Opens the plugin's secure keyboards for a secret field; the typed text comes back to the screen's
 * onActivityResult under UiConstants.resultKey.
 */
public final class Keyboards {
    /** The full keyboard (letters, symbols, digits), for passwords. */
    public static void openFull(Activity activity, String text, int maxLength, int requestCode) {
        Intent intent = new Intent(activity, Util2.class);
        intent.putExtra(UiConstants.INITIAL_TEXT_KEY, text);
        intent.putExtra("MAXLENGTH", maxLength);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The numeric pad, for PINs. */
    public static void openNumeric(Activity activity, String text, int maxLength, int requestCode) {
        Intent intent = new Intent(activity, Util1.class);
        intent.putExtra(UiConstants.EXTRA_INPUT_VALUE, text);
        intent.putExtra("MAXLENGTH", maxLength);
        activity.startActivityForResult(intent, requestCode);
    }
}
