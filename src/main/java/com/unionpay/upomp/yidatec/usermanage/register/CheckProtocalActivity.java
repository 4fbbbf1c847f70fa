/*
 * Shows the fixed agreement text from UiConstants in a scrollable page and sends no requests.
 */
package com.unionpay.upomp.yidatec.usermanage.register;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.upomp.yidatec.UiConstants;

/**
 * The user agreement of the plugin account.
 */
public class CheckProtocalActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(UiConstants.AGREEMENT_PAGE_TEXT);
        // A ScrollView takes exactly one direct child, so the single TextView scrolls when the
        // text is longer than the screen.
        ScrollView page = new ScrollView(this);
        page.addView(text);
        setContentView(page);
    }
}
