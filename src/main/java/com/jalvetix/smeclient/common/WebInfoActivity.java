package com.jalvetix.smeclient.common;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lymobility.shanglv.R;

/**
 * A web page with an explanation (insurance terms and the like): extra EXPLAIN_URL, titled by
 * extra WEBVIEW_TYPE.
 */
public class WebInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_info);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("EXPLAIN_URL");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected String getActionBarTitle() {
        return getIntent().getStringExtra("WEBVIEW_TYPE");
    }
}
