// Stand-in for Apache Cordova 2.x's CordovaWebView (the served Cordova lacks this API): a plain WebView with the
// lifecycle calls the app makes.
package org.apache.cordova;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CordovaWebView extends WebView {

    public CordovaWebView(Context context) {
        super(context);
    }

    public CordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void handleResume(boolean keepRunning, boolean activityResultKeepRunning) {
        onResume();
    }

    public void handlePause(boolean keepRunning) {
        onPause();
    }

    public void handleDestroy() {
        destroy();
    }
}
