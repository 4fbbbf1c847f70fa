package com.jalvetix.smeclient.popmemus;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the sort and filter menus: a small screen over the list that hands its choice back with
 * setResult. A tap outside the menu closes it without a choice.
 */
public class PopMenuBase extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(true);
    }
}
