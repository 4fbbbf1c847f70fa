/*
 * Full-screen web view that loads the URL from the EXTRA_YUXING_H5_URL extra, with JavaScript, DOM
 * storage and geolocation turned on. Its chrome client grants each page's location request without
 * asking the user. The back key steps back through the web history before leaving the screen.
 */
package com.jalvetix.smeclient.taxi;

import android.os.Bundle;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvetix.smeclient.common.BaseActivity;

/**
 * The HeyCars (约车) page: the signed-in URL that loginHeyCars returned, shown in a web view that may ask for the
 * position (ActionUtils asked for the location permission before opening it).
 */
public class YuexingH5Activity extends BaseActivity {

    public static final String EXTRA_YUXING_H5_URL = "EXTRA_YUXING_H5_URL";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Allows the requesting origin this time only (retain is false), so the grant is
                // not kept for later requests.
                callback.invoke(origin, true, false);
            }
        });
        setContentView(mWebView);
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_YUXING_H5_URL));
    }

    @Override
    protected String getActionBarTitle() {
        return "用车";
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first; the activity closes only once there is no earlier
        // page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
