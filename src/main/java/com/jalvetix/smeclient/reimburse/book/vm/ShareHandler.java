/*
 * Exposes three click callbacks, each taking a View, that layouts can bind to share buttons.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import android.view.View;

public class ShareHandler {

    public void createShare(View view) {

    }

    public void submitShare(View view) {

    }

    public void closeShare(View view) {

    }
}
