/*
 * Bridge calls for a HybridActivity page: a loading dialog, error toasts, order payment and
 * confirmation, and a hotel city lookup. Work that touches UI or starts an order flow is posted to
 * mHandler, which runs it on the looper of the thread that built this controller. The dialog and
 * toast steps skip their work once isClosed reports true. Show and hide share mLoadingBuilder, and
 * because both post to the same handler they run in call order.
 */
package com.jalvetix.smeclient.common.hybrid;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.jalvetix.smeclient.common.LoadingBuilder;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.utils.JacksonUtil;

import java.util.List;

public class HybridViewController {

    private HybridActivity mContext;

    private LoadingBuilder mLoadingBuilder;

    private Handler mHandler = new Handler();


    public HybridViewController(Context context) {

        // The cast means the context must be a HybridActivity; any other type throws here.
        mContext = (HybridActivity) context;

    }

    @JavascriptInterface
    public void showLoadingIndicator() {

        if (mContext instanceof HybridActivity) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if( mContext.getParent() != null ){
                        // When the page is hosted inside a parent activity, the dialog is built on
                        // the parent.
                        mLoadingBuilder = new LoadingBuilder(mContext.getParent());
                    } else {
                        mLoadingBuilder = new LoadingBuilder(mContext);
                    }
                    // Each show creates a new builder and replaces the shared reference, so a
                    // later hide ends only the latest dialog. Cancelling the dialog finishes the
                    // page.
                    if( !mContext.isClosed() )
                        mLoadingBuilder.showLoadingDialog(true ,
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    mContext.finish();
                                }
                            });
                }
            });

        }

    }

    @JavascriptInterface
    public void hideLoadingIndicator() {

        // Read on the handler's thread, so a hide runs after any show posted before it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if( mLoadingBuilder != null && !mContext.isClosed() )
                    mLoadingBuilder.endLoadingDialog();
            }
        });

    }

    @JavascriptInterface
    public void showError(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if( !mContext.isClosed() ) {
                    Toast.makeText(mContext.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @JavascriptInterface
    public void payOrder(final String orderNumber, final String orderType, final boolean onlinePay) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the bridge call has returned, with the page as the context passed to
                // PlaceOrder.
                PlaceOrder.payOrder(mContext, orderNumber, orderType, onlinePay);
            }
        });
    }

    @JavascriptInterface
    public void confirmOrder(final String orderNumber, final String orderType) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                PlaceOrder.confirmOrder(mContext, orderNumber, orderType);
            }
        });
    }

    @JavascriptInterface
    public void refundTicket(String orderNo, List<String> list, String amountRef, String ref) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @JavascriptInterface
    public String queryHotelCityByName(String name) {
        // Runs on the bridge's calling thread rather than the handler. It returns an empty string
        // when no city matches the name, otherwise the city as JSON.
        HotelCity city = Util.findHotelCity(SmeCache.getHotelCityList(), name);
        if (city == null) {
            return "";
        } else {
            return JacksonUtil.getJson(city);
        }
    }
}
