/*
 * Shows a web-based order list inside a hybrid activity and lets the user switch the order type
 * from an action-bar drop-down. Every load, whether from pull-to-refresh or a drop-down pick, goes
 * through loadOrderList. For network URLs it checks the HTTP status on a background thread before
 * loading. A sequence counter makes sure only the newest request reaches the WebView. The chosen
 * type is written into the list URL's discrs[] parameter. The back and payment-result handlers
 * route the user out of the list.
 */
package com.jalvetix.smeclient.misc;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.jalvetix.pulltorefresh.library.PullToRefreshBase;
import com.jalvetix.smeclient.common.hybrid.HybridActivity;
import com.jalvetix.smeclient.common.hybrid.HybridCache;
import com.jalvetix.smeclient.util.Util;
import com.lymobility.shanglv.R;

import java.net.HttpURLConnection;

public class OrderListWebActivity extends HybridActivity {
    /**
     * Bundle key that carries the requested URL inside a non-200 status Message, so the handler
     * can still load it.
     */
    private static final String EXTRA_URL = "extra_url";

    /**
     * Holds mCurrentLoadUrl from just before a drop-down pick, so re-picking the current type can
     * be detected and skipped.
     */
    private String mLastUrl;

    /**
     * Raised once per loadOrderList call. A status check that finishes after a newer call has
     * started sees a different value and drops its result.
     */
    private int mLoadSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a pull from the top of the page triggers a refresh.
        mPullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                // The refresh marker is appended only to the loaded URL. mCurrentLoadUrl keeps its
                // plain form, so later menu comparisons still match.
                loadOrderList(mCurrentLoadUrl + "&openType=refresh");
            }
        });
    }


    private void loadOrderList(final String url) {
        showLoadingDialog();
        // Incremented before the branch, so even a local or script load makes any pending network
        // check stale.
        final int seq = ++mLoadSeq;
        // Local files and script URLs have no HTTP status to check, so they load at once.
        if (url.startsWith("file://") || url.startsWith("javascript:")) {
            mWebView.loadUrl(url);
        } else {
            // 先检查响应状态，非200时交给handler处理
            new Thread(new Runnable() {
                public void run() {
                    Message msg = new Message();
                    // Runs off the UI thread. The result goes back only through the handler or a
                    // post to the WebView, never by touching the view here.
                    int status = getRespStatus(url);
                    if (status!=HttpURLConnection.HTTP_OK) {
                        msg.what = status;
                        // The request's sequence number travels with the status so the handler can
                        // discard stale results.
                        msg.arg1 = seq;
                        Bundle bundle = new Bundle();
                        bundle.putString(EXTRA_URL, url);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    } else {
                        // loadUrl must run on the WebView's thread, so the successful case is
                        // posted back to it.
                        mWebView.post(new Runnable() {
                            public void run() {
                                // Example: two quick picks get seq 1 and 2. When the first check
                                // returns, mLoadSeq is already 2, so URL 1 is never loaded over
                                // URL 2.
                                if (seq != mLoadSeq) {
                                    return;
                                }
                                mWebView.loadUrl(url);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Created during activity construction with no looper argument, so it handles messages on that
     * thread's looper. Messages are sent only for non-200 statuses.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.arg1 != mLoadSeq) {
                return;
            }
            // A 404 swaps in the router's error page for that code. Any other non-200 status still
            // loads the requested URL, so the WebView shows the server's own response.
            if (msg.what == 404) {
                mWebView.loadUrl(mRouterController.getErrorUrl(Integer.toString(msg.what)));
            } else {
                String url = msg.getData().getString(EXTRA_URL);
                mWebView.loadUrl(url);
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The cached type picks the first title shown. Null or an unrecognised value falls to the
        // all-orders title.
        String orderTypeString = HybridCache.get("order_list_type");
        String defaultOrderTypeString = "";
        if ("flight".equals(orderTypeString))
            defaultOrderTypeString = "机票订单";
        else if ("train".equals(orderTypeString))
            defaultOrderTypeString = "火车票订单";
        else if ("hotel".equals(orderTypeString))
            defaultOrderTypeString = "酒店订单";
        else if ("bus".equals(orderTypeString))
            defaultOrderTypeString = "专车订单";
        else if ("charter_bus".equals(orderTypeString))
            defaultOrderTypeString = "租车订单";
        else
            defaultOrderTypeString = "全部订单";

        // Text-only item that shows the current type. The popup's row clicks retitle it.
        final MenuItem chosenOrderTypeMenuItem =  menu.add("ChoseOrderType").setTitle(defaultOrderTypeString);
        chosenOrderTypeMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        MenuItem chooseOrderTypeMenuItem = menu.add("ChooseOrderType").setIcon(R.drawable.down_arrow_white);
        chooseOrderTypeMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        chooseOrderTypeMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()  {
            public boolean onMenuItemClick(MenuItem arg0) {
                // A fresh popup is built on each tap, with a reference to the title item so a pick
                // can update it.
                AddPopWindow window = new AddPopWindow(OrderListWebActivity.this, chosenOrderTypeMenuItem);
                window.showPopupWindow(mWebView);
                return true;
            }
        });

        return true;
    }

    class DropDownListenser implements ActionBar.OnNavigationListener{

        public boolean onNavigationItemSelected(int arg0, long arg1) {
            return true;
        }

    }

    public class AddPopWindow extends PopupWindow{
        private View contentView;

        public AddPopWindow(final Activity context, final MenuItem chosenOrderTypeMenuItem){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.choose_order_list_type, null);
            int h = context.getWindowManager().getDefaultDisplay().getHeight();
            int w = context.getWindowManager().getDefaultDisplay().getWidth();
            // 设置弹出窗体的View
            this.setContentView(contentView);
            // 设置弹出窗体的宽
            this.setWidth(w/3);
            // 设置弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体可点击
            this.setFocusable(true);
            // Being focusable and outside-touchable lets a touch outside the popup, or the back
            // key, close it.
            this.setOutsideTouchable(true);
            this.update();

            // Fully transparent, so only the inflated layout's own look shows.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
            //设置view
            LinearLayout allOrderTypeLayout = (LinearLayout) contentView.findViewById(R.id.all_order_layout);
            LinearLayout flightOrderTypeLayout = (LinearLayout) contentView.findViewById(R.id.flight_order_layout);
            LinearLayout trainOrderTypeLayout = (LinearLayout) contentView.findViewById(R.id.train_order_layout);
            LinearLayout hotelOrderTypeLayout = (LinearLayout) contentView.findViewById(R.id.hotel_order_layout);
            LinearLayout busOrderTypeLayout = (LinearLayout) contentView.findViewById(R.id.bus_order_layout);
            LinearLayout charterBusOrderLayout = (LinearLayout) contentView.findViewById(R.id.charter_bus_order_layout);

            // Every row handler follows the same steps; only the type key and title differ.
            allOrderTypeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remember the previous URL before overwriting it, for the same-type check
                    // below.
                    mLastUrl = mCurrentLoadUrl;
                    // Always built from the base mUrl, not the current URL, so each pick replaces
                    // the original discrs value.
                    mCurrentLoadUrl = replaceOrderType(mUrl, "all");
                    // Picking the type already shown only closes the popup, with no reload and no
                    // title change.
                    if (mCurrentLoadUrl.equals(mLastUrl)){
                        AddPopWindow.this.dismiss();
                        return;
                    }
                    // Only the loaded URL gets the menu marker; mCurrentLoadUrl stays unsuffixed
                    // so it can be compared on the next pick.
                    loadOrderList(mCurrentLoadUrl + "&openType=menu");
                    chosenOrderTypeMenuItem.setTitle("全部订单");
                    AddPopWindow.this.dismiss();
                }
            });
            flightOrderTypeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLastUrl = mCurrentLoadUrl;
                    // Same steps as the all-orders row, for flights.
                    mCurrentLoadUrl = replaceOrderType(mUrl, "flight");
                    if (mCurrentLoadUrl.equals(mLastUrl)){
                        AddPopWindow.this.dismiss();
                        return;
                    }
                    loadOrderList(mCurrentLoadUrl + "&openType=menu");
                    chosenOrderTypeMenuItem.setTitle("机票订单");
                    AddPopWindow.this.dismiss();
                }
            });

            trainOrderTypeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLastUrl = mCurrentLoadUrl;
                    // Same steps, for trains.
                    mCurrentLoadUrl = replaceOrderType(mUrl, "train");
                    if (mCurrentLoadUrl.equals(mLastUrl)){
                        AddPopWindow.this.dismiss();
                        return;
                    }
                    loadOrderList(mCurrentLoadUrl + "&openType=menu");
                    chosenOrderTypeMenuItem.setTitle("火车票订单");
                    AddPopWindow.this.dismiss();
                }
            });

            hotelOrderTypeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLastUrl = mCurrentLoadUrl;
                    // Same steps, for hotels.
                    mCurrentLoadUrl = replaceOrderType(mUrl, "hotel");
                    if (mCurrentLoadUrl.equals(mLastUrl)){
                        AddPopWindow.this.dismiss();
                        return;
                    }
                    loadOrderList(mCurrentLoadUrl + "&openType=menu");
                    chosenOrderTypeMenuItem.setTitle("酒店订单");
                    AddPopWindow.this.dismiss();
                }
            });

            busOrderTypeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLastUrl = mCurrentLoadUrl;
                    // Same steps, for bus orders.
                    mCurrentLoadUrl = replaceOrderType(mUrl, "bus");
                    if (mCurrentLoadUrl.equals(mLastUrl)){
                        AddPopWindow.this.dismiss();
                        return;
                    }
                    loadOrderList(mCurrentLoadUrl + "&openType=menu");
                    chosenOrderTypeMenuItem.setTitle("专车订单");
                    AddPopWindow.this.dismiss();
                }
            });

            charterBusOrderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLastUrl = mCurrentLoadUrl;
                    // Same steps, for charter-bus orders.
                    mCurrentLoadUrl = replaceOrderType(mUrl, "charter_bus");
                    if (mCurrentLoadUrl.equals(mLastUrl)){
                        AddPopWindow.this.dismiss();
                        return;
                    }
                    loadOrderList(mCurrentLoadUrl + "&openType=menu");
                    chosenOrderTypeMenuItem.setTitle("租车订单");
                    AddPopWindow.this.dismiss();
                }
            });
        }

        public void showPopupWindow(View parent) {
            // Acts as a toggle: showing when hidden, dismissing when already visible.
            if (!this.isShowing()) {
                // 以下拉方式显示popupwindow
                this.showAsDropDown(parent, parent.getWidth(), Util.dp2Px(OrderListWebActivity.this, 211) * -1);

            } else {
                this.dismiss();
            }
        }
    }

    /**
     * Expects the URL to hold discrs[] followed by '=' and a later '&'. It takes the text between
     * them and substitutes the type's code wherever that text appears. Example:
     * "?discrs[]=SME_FLIGHT_ORDER&page=1" with "hotel" gives "?discrs[]=SME_HOTEL_ORDER&page=1".
     */
    private String replaceOrderType(String orderUrl, String orderType) {
        String subOrderUrl = null;
        int startIndex = orderUrl.indexOf("discrs[]");
        int leftIndex = orderUrl.indexOf("=", startIndex);
        int rightIndex = orderUrl.indexOf("&", startIndex);
        // Every branch extracts the same substring; only the replacement code differs.
        if (orderType.equals("flight")) {
            subOrderUrl = orderUrl.substring(leftIndex + 1, rightIndex);
            return orderUrl.replace(subOrderUrl, "SME_FLIGHT_ORDER");
        } else if (orderType.equals("train")) {
            subOrderUrl = orderUrl.substring(leftIndex + 1, rightIndex);
            return orderUrl.replace(subOrderUrl, "SME_TRAIN_ORDER");
        } else if (orderType.equals("hotel")) {
            subOrderUrl = orderUrl.substring(leftIndex + 1, rightIndex);
            return orderUrl.replace(subOrderUrl, "SME_HOTEL_ORDER");
        } else if (orderType.equals("bus")) {
            subOrderUrl = orderUrl.substring(leftIndex + 1, rightIndex);
            return orderUrl.replace(subOrderUrl, "BUS");
        } else if (orderType.equals("charter_bus")) {
            subOrderUrl = orderUrl.substring(leftIndex + 1, rightIndex);
            return orderUrl.replace(subOrderUrl, "CHARTERBUS");
        } else {
            subOrderUrl = orderUrl.substring(leftIndex + 1, rightIndex);
            // Any other key, including "all", joins every type code with commas.
            return orderUrl.replace(subOrderUrl, "SME_FLIGHT_ORDER,SME_TRAIN_ORDER,SME_HOTEL_ORDER,BUS,CHARTERBUS");
        }

    }


    @Override
    public void back() {

        // A cached type means the list was opened with a preset type. The cache is cleared first
        // so the next visit starts with the all-orders title.
        String orderListType = HybridCache.get("order_list_type");
        if (orderListType !=null) {
            HybridCache.put("order_list_type", null);
            Intent intent = new Intent(this, Main2Activity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing main activity forward and removes
            // activities stacked above it, instead of creating another instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            super.back();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 处理支付控件返回的支付结果
        if (requestCode != 10 || resultCode != RESULT_OK || data == null) {
            // Only results for request code 10 that came back OK with data are handled.
            return;
        }

        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        boolean paySucc = false;
        // Guards against an Intent with no extras before reading the result string.
        String str = data.getExtras() != null ? data.getExtras().getString("pay_result") : null;
        if (str != null) {
            if (str.equalsIgnoreCase("success")) {
                paySucc = true;

            } else if (str.equalsIgnoreCase("fail")) {
                Toast.makeText(getApplicationContext(), "支付失败",Toast.LENGTH_SHORT).show();
            } else if (str.equalsIgnoreCase("cancel")) {
                Toast.makeText(getApplicationContext(), "用户取消了支付",Toast.LENGTH_SHORT).show();
            }
        }

        // Only "success", in any letter case, routes back to the order list. "fail" and "cancel"
        // show a toast, and any other string does nothing.
        if (paySucc) {
            mRouterController.handleBack("order_list");
        }
    }

}
