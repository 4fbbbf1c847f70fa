package com.jalvetix.smeclient.common.hybrid;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.jalvetix.pulltorefresh.library.PullToRefreshBase;

import org.apache.cordova.CordovaWebView;

/**
 * The pull-to-refresh holder of a routed page: its refreshable view is the CordovaWebView that shows the page,
 * ready for a pull when the page is scrolled to its top.
 */
public class HybridWebView extends PullToRefreshBase<WebView> {

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        return new CordovaWebView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }
}
