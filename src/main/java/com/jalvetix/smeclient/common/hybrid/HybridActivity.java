/*
 * Hosts a Cordova web view inside a pull-to-refresh container and wires it to native code.
 * onCreate reads the title, start URL and back target from the intent, then initView builds the
 * web view clients, exposes six bridge objects to page script and loads the start URL. Local and
 * javascript: URLs load directly; any other URL is first probed with an HTTP GET on a worker
 * thread, and the handler then loads either that URL or the router's error page for a 404. Link
 * clicks go through loadOrOpen, and back presses go to the router when a back target was passed.
 * The loading dialog opens before a network load and closes when a page finishes or fails.
 */
package com.jalvetix.smeclient.common.hybrid;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.jalvetix.pulltorefresh.library.PullToRefreshBase;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.LoadingBuilder;
import com.jalvetix.smeclient.util.Constant;
import com.lymobility.shanglv.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.IceCreamCordovaWebViewClient;
import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.CordovaPlugin;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * H5 基类，实现H5页面的封装
 */
public class HybridActivity extends BaseActivity implements CordovaInterface {

    /**
     * Pull-to-refresh wrapper taken from the layout; its refreshable view is the CordovaWebView
     * held in mWebView.
     */
    protected HybridWebView mPullToRefreshView;
    protected CordovaWebView mWebView;

    private HybridHttpService mHttpService;
    protected HybridJsSyncCall mJsSyncCall;
    protected HybridRouterController mRouterController;
    private HybridViewController mViewController;
    protected RelativeLayout mRoot;

    protected LoadingBuilder mLoadingBuilder;
    /**
     * The URL that the status probe, the handler and a refresh all load; initView sets it to mUrl
     * before the first load.
     */
    protected String mCurrentLoadUrl;

    protected String mUrl;
    private String mTitle;
    /**
     * Route from the extra_back extra; when it is null or empty, back falls through to the default
     * activity behaviour.
     */
    private String mBack;

    /**
     * Raised at the start of onDestroy, so isClosed reports true before the web view is torn down.
     */
    private boolean mIsClosed;

    public HybridWebView getPullToRefreshView() {
        return mPullToRefreshView;
    }

    public boolean isClosed() {
        return mIsClosed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hybrid_activity);
        // 让actionbar有overflow menu按钮
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Forcing this private ViewConfiguration flag to false makes the framework treat the
            // device as having no hardware menu key, so the action bar shows its overflow button;
            // any reflection failure is swallowed and the default stays.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // Ignore
        }

        // initData must run first, because initView exposes the controllers it creates to page
        // script and reads mUrl.
        initData();
        initView();
    }

    /**
     * 可执行函数中包括获取跳转界面所传递的数据
     */
    protected void initData() {

        mRouterController = new HybridRouterController(this);
        mViewController = new HybridViewController(this);

        Intent intent = getIntent();
        // Any extra may be absent, but mUrl must be present, because initView calls startsWith on
        // it.
        mTitle = intent.getStringExtra("extra_action_bar_title");
        mUrl = intent.getStringExtra("extra_url");
        mBack = intent.getStringExtra("extra_back");
    }

    protected void initView() {
        mLoadingBuilder = new LoadingBuilder(this);

        mPullToRefreshView = (HybridWebView) findViewById(R.id.pull_to_refresh_webview);
        mWebView = (CordovaWebView) mPullToRefreshView.getRefreshableView();
        mPullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                // A refresh repeats the first-load path: local or script URLs reload at once, and
                // others are probed again on a new thread so the blocking GET stays off the UI
                // thread. The test reads mUrl, while the load uses mCurrentLoadUrl, which starts
                // equal to it.
                showLoadingDialog();
                if (mUrl.startsWith("file://") || mUrl.startsWith("javascript:")) {
                    mWebView.loadUrl(mCurrentLoadUrl);
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = getRespStatus(mCurrentLoadUrl);
                            handler.sendMessage(msg);
                        }
                    }).start();
                }

            }
        });

        // The HTTP bridge and the sync-call helper deliver results by loading javascript: URLs, so
        // both are given the web view once it has been looked up.
        mHttpService = new HybridHttpService(Constant.CURRENT_HOST, mWebView);
        mJsSyncCall = new HybridJsSyncCall(mWebView);

        mWebView.setId(100);
        CordovaWebViewClient webviewClient;
        // Before Honeycomb the plain Cordova client is subclassed; later versions use the IceCream
        // client. Both subclasses below override the same callbacks in the same way.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            webviewClient = new WebViewClient(this, mWebView);
        } else {
            webviewClient = new IceCreamWebViewClient(this, mWebView);
        }

        CordovaChromeClient chromeClient = new CordovaChromeClient(this, mWebView);

        // webview 缓存设置
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // No-cache mode plus clearing the disk cache means every page load is fetched from the
        // network.
        mWebView.clearCache(true); // 清除WebView的缓存

        mWebView.setWebViewClient(webviewClient);
        mWebView.setWebChromeClient(chromeClient);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);

        webviewClient.setWebView(mWebView);
        chromeClient.setWebView(mWebView);

        // Page script reaches each object as a global under the given name, for example
        // httpService.sendHttpRequest(...) or jsSyncCall.nativeNotify(...).
        mWebView.addJavascriptInterface(mRouterController, "RouteManager");
        mWebView.addJavascriptInterface(mHttpService, "httpService");
        mWebView.addJavascriptInterface(mViewController, "CurrentViewController");
        mWebView.addJavascriptInterface(mJsSyncCall, "jsSyncCall");
        mWebView.addJavascriptInterface(new HybridCache(), "SmeCache");
        mWebView.addJavascriptInterface(new HybridPlatform(), "SmePlatform");

        mCurrentLoadUrl = mUrl;
        if (mUrl.startsWith("file://") || mUrl.startsWith("javascript:")) {
            mWebView.loadUrl(mCurrentLoadUrl);
        } else {
            showLoadingDialog();
            // The status probe runs off the UI thread; the handler then performs the actual load
            // back on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = getRespStatus(mCurrentLoadUrl);
                    handler.sendMessage(msg);
                }
            }).start();
        }
    }

    /**
     * Created as the activity is constructed, so it is bound to the main looper and loadUrl runs
     * there. A status of 404 loads the router's error page for the code "404". Any other status,
     * including -1 when the probe threw, loads the current URL as it is.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 404) {
                String url = mRouterController.getErrorUrl(Integer.toString(msg.what));
                mWebView.loadUrl(url);
            } else {
                mWebView.loadUrl(mCurrentLoadUrl);
            }
        }
    };

    /**
     * Pages of the app's host and assets load in the web view; any other site opens in the browser,
     * out of reach of the page bridges.
     */
    private void loadOrOpen(WebView view, String url) {
        Uri uri = Uri.parse(url);
        Uri own = Uri.parse(Constant.CURRENT_HOST.url);
        if (url.startsWith("file:///android_asset/") || own.getScheme().equalsIgnoreCase(uri.getScheme())
                && own.getAuthority().equalsIgnoreCase(uri.getAuthority())) {
            view.loadUrl(url);
        } else {
            // When no app can handle the intent, the exception is swallowed and the link is simply
            // not followed.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * Web view client used before Honeycomb; its overrides match those of IceCreamWebViewClient.
     */
    private class WebViewClient extends CordovaWebViewClient {
        public WebViewClient(CordovaInterface cordova) {
            super(cordova);
        }

        public WebViewClient(CordovaInterface cordova, CordovaWebView view) {
            super(cordova, view);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the web view that the navigation is handled here, so every link
            // goes through loadOrOpen.
            loadOrOpen(view, url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            dismissLoadingDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // History is cleared after each page, so the web view keeps no back stack of its own.
            view.clearHistory();
            dismissLoadingDialog();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A new page starting ends the pull-to-refresh spinner; initView sets PULL_FROM_START,
            // so this holds unless the mode is changed later.
            if (mPullToRefreshView.getMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                mPullToRefreshView.onRefreshComplete();
            }
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * Web view client for Honeycomb and later, behaving the same as WebViewClient above.
     */
    private class IceCreamWebViewClient extends IceCreamCordovaWebViewClient {
        public IceCreamWebViewClient(CordovaInterface cordova) {
            super(cordova);
        }

        public IceCreamWebViewClient(CordovaInterface cordova, CordovaWebView view) {
            super(cordova, view);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            loadOrOpen(view, url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            dismissLoadingDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.clearHistory();
            dismissLoadingDialog();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mPullToRefreshView.getMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                mPullToRefreshView.onRefreshComplete();
            }
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView == null)
            return;
        // Lifecycle events are forwarded to Cordova, guarded in case the web view was never set
        // up.
        mWebView.handleResume(true, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView == null)
            return;
        mWebView.handlePause(true);
    }

    @Override
    protected void onDestroy() {
        // The flag is raised before teardown, and the dialog is dismissed so it does not outlive
        // the activity.
        mIsClosed = true;
        dismissLoadingDialog();
        if (mWebView != null)
            mWebView.handleDestroy();
        super.onDestroy();
    }

    protected void back() {
        // Both the hardware back key and the action bar home button end up here.
        if (mBack == null || mBack.equals("")) {
            super.onBackPressed();
        } else {
            mRouterController.handleBack(mBack);
        }
    }

    /**
     * 返回处理
     */
    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected String getActionBarTitle() {
        return mTitle;
    }

    /**
     * action bar 返回按钮处理
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                back();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 显示加载框
     */
    @Override
    public void showLoadingDialog() {
        mLoadingBuilder.showLoadingDialog(true);
    }

    /**
     * 显示加载框且带有文字提示
     * 
     * @param str
     *            提示内容
     */
    @Override
    public void showLoadingDialog(String str) {
        showLoadingDialog(str, null);
    }

    @Override
    public void showLoadingDialog(String str, DialogInterface.OnCancelListener cancelListener) {
        mLoadingBuilder.showLoadingDialog(str, true, cancelListener);
    }

    /**
     * 关闭加载框
     */
    @Override
    public void dismissLoadingDialog() {
        mLoadingBuilder.endLoadingDialog();
    }

    /**
     * Blocking HTTP GET that returns the status code, or -1 when the request throws an
     * IOException; initView only calls it from worker threads.
     */
    protected int getRespStatus(String url) {
        int code = -1;
        try {
            HttpGet request = new HttpGet(url);
            HttpResponse response = new DefaultHttpClient().execute(request);
            code = response.getStatusLine().getStatusCode();

        } catch (IOException e) {
        }

        return code;
    }

    private String readFromAssets(String filename) {
        try {
            // Returns the whole asset as text, or an empty string when it cannot be opened.
            InputStream is = getAssets().open(filename);
            return readTextFile(is);
        } catch (IOException e) {
        }
        return "";
    }

    private String readTextFile(InputStream inputStream) {
        // Copies the stream in 1 KB chunks and decodes it with the platform default charset; after
        // a read error, whatever was copied so far is returned.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte buf[] = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
        }
        return outputStream.toString();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Cordova callbacks are not forwarded: the result hooks do nothing, getThreadPool and
     * onMessage return null, and getActivity returns this activity.
     */
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ExecutorService getThreadPool() {
        return null;
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }
}
