/*
 * Wraps a CordovaWebView in the pull-to-refresh base: the base builds its refreshable view through
 * createRefreshableView and asks isReadyForPullStart whether a downward drag may begin a refresh.
 */
package com.jalvetix.smeclient.common.hybrid;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.jalvetix.pulltorefresh.library.PullToRefreshBase;

import org.apache.cordova.CordovaWebView;

/**
 * The routed pages' web view: a CordovaWebView that reloads when pulled down from its top.
 */
public class HybridWebView extends PullToRefreshBase<WebView> {

    public HybridWebView(Context context) {
        super(context);
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        return new CordovaWebView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull starts only when the page is scrolled to its very top; elsewhere the drag scrolls
        // the page.
        return getRefreshableView().getScrollY() == 0;
    }
}
