/*
 * Keeps the payment session in static fields shared across the plugin's screens. onCreate resets
 * them and fills session from the intent extras. StartTask then runs InitRequest and, once it
 * answers, QueryRequest, storing the session id, token and device id in between. The query's
 * answer posts openPayTab, which starts the card screen and finishes the splash. getPayInfo builds
 * the merchant's result once and caches it until clearPayInfo or the next onCreate, while
 * getTransactionInfo builds a new copy on each call.
 */
package com.unionpay.upomp.yidatec.transactionmanage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.unionpay.upomp.yidatec.ActivityTaskListener;
import com.unionpay.upomp.yidatec.BaseRequest;
import com.unionpay.upomp.yidatec.InitRequest;
import com.unionpay.upomp.yidatec.OrderInfo;
import com.unionpay.upomp.yidatec.QueryRequest;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.controller.ActivityController;
import com.unionpay.upomp.yidatec.transactionmanage.certification.CertificationActivity;

/**
 * The plugin's entry. A merchant app starts it with its order in the Intent (the EXTRA_* keys
 * below); it initialises the session with the gateway (InitRequest), checks the order
 * (QueryRequest) and opens the pay tab; a refused order is shown and is the result.
 * UPOMP.getPayResult() later hands the result back.
 */
public class SplashActivity extends ActivityController {
    public static final String EXTRA_MERCHANT_ID = "merchantId";
    public static final String EXTRA_ORDER_ID = "merchantOrderId";
    public static final String EXTRA_ORDER_TIME = "merchantOrderTime";
    public static final String EXTRA_ORDER_AMOUNT = "merchantOrderAmount";
    public static final String EXTRA_SIGN = "sign";

    private static SplashActivity instance;
    /**
     * Replaced rather than mutated by onCreate and clearPayInfo, so a caller holding an older
     * reference keeps the old order.
     */
    private static OrderInfo session = new OrderInfo();
    /** The gateway's check of the merchant's order: a refusal is the result the merchant reads. */
    private static QueryRequest orderCheck;
    /**
     * Filled lazily by getPayInfo; null means the next call rebuilds it from session.
     */
    public static OrderInfo cachedPayInfo;
    /**
     * Set back to false on each onCreate.
     */
    public static boolean resetRequired = false;
    public static String targetFileName = UiConstants.DATA_FILE_NAME;

    public String deviceInfo = "";
    public String amount = "";

    public static SplashActivity getInstance() {
        return instance;
    }

    /** The merchant's order and the gateway's answers about it. */
    public static OrderInfo getSession() {
        return session;
    }

    /** The pay result for the merchant, taken from the session. */
    public static OrderInfo getPayInfo() {
        // Built once: later changes to session do not reach the cached result until cachedPayInfo
        // is set back to null.
        if (cachedPayInfo == null) {
            cachedPayInfo = new OrderInfo();
            cachedPayInfo.merchantOrderId = session.merchantOrderId;
            cachedPayInfo.orderTime = session.merchantOrderTime;
            cachedPayInfo.amount = session.merchantOrderAmount;
            cachedPayInfo.currency = "156";
            // "1" only when the session result code equals SUCCESS_CODE; a null or any other code
            // gives "0".
            cachedPayInfo.status = UiConstants.SUCCESS_CODE.equals(session.resultCode) ? "1" : "0";
            cachedPayInfo.bankCode = session.cardBank;
            cachedPayInfo.cardNo = session.maskedCardNumber;
            cachedPayInfo.cardType = session.cardLevel;
            cachedPayInfo.remark = session.resultMessage;
            // A refused order check overrides the remark: a non-empty code other than SUCCESS_CODE
            // puts the check's message in place of the session message, while an empty code keeps
            // the session message.
            if (orderCheck != null && !orderCheck.resultCode.equals("") && !UiConstants.SUCCESS_CODE.equals(orderCheck.resultCode)) {
                cachedPayInfo.remark = orderCheck.resultMessage;
            }
        }
        return cachedPayInfo;
    }

    /**
     * Clears all three together, so the next getPayInfo starts from a blank OrderInfo.
     */
    public static void clearPayInfo() {
        cachedPayInfo = null;
        session = new OrderInfo();
        orderCheck = null;
    }

    /** The payment as the result page shows it. */
    public static OrderInfo getTransactionInfo() {
        // A new object on each call, so callers may change it without touching session.
        OrderInfo info = new OrderInfo();
        info.merchantName = session.merchantName;
        info.orderAmount = session.merchantOrderAmount;
        info.orderId = session.merchantOrderId;
        info.transactionDate = session.merchantOrderTime;
        info.respCode = session.resultCode;
        info.respMsg = session.resultMessage;
        return info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        resetRequired = false;
        deviceInfo = Build.MANUFACTURER + " " + Build.MODEL;
        TextView splash = new TextView(this);
        splash.setText(UiConstants.PROGRESS_TEXT);
        setContentView(splash);

        Intent intent = getIntent();
        // Each start discards the previous order's session, cached result and check, so a result
        // left from an earlier payment cannot be returned.
        session = new OrderInfo();
        cachedPayInfo = null;
        orderCheck = null;
        // value() turns a missing extra into "", so none of these fields is null.
        session.merchantId = value(intent, EXTRA_MERCHANT_ID);
        session.merchantOrderId = value(intent, EXTRA_ORDER_ID);
        session.merchantOrderTime = value(intent, EXTRA_ORDER_TIME);
        session.merchantOrderAmount = value(intent, EXTRA_ORDER_AMOUNT);
        session.querySign = value(intent, EXTRA_SIGN);
        amount = session.merchantOrderAmount;
        // The merchant id is set on BaseRequest before any request is built.
        BaseRequest.setMerchantId(session.merchantId);
        new StartTask(this).start();
    }

    /**
     * Missing extras become empty strings instead of null.
     */
    private static String value(Intent intent, String key) {
        String value = intent.getStringExtra(key);
        return value == null ? "" : value;
    }

    /** The session is open and the order known: the pay tab, card payment first. */
    void openPayTab() {
        // Static tab and button selections are set before startActivity, so the next screen reads
        // them.
        ActivityController.selectedTab = 1;
        TransactionActivity.selectedButton = 1;
        startActivity(new Intent(this, CertificationActivity.class));
        // Removes the splash from the back stack.
        finish();
    }

    /** InitRequest, then QueryRequest for the merchant's order. */
    private static final class StartTask extends ActivityTaskListener {
        private final SplashActivity activity;

        StartTask(SplashActivity activity) {
            super(activity);
            this.activity = activity;
        }

        /**
         * Only the first step: the query is started from handleResponse after InitRequest answers,
         * so it runs with the session id already set.
         */
        void start() {
            InitRequest init = new InitRequest(this);
            currentTask = init;
            execute(init);
        }

        @Override
        protected void handleResponse(BaseRequest response) {
            // Dispatches on the response type: an InitRequest starts the order query, and any
            // other response opens the pay tab.
            if (response instanceof InitRequest) {
                BaseRequest.setSessionId(response.sessionId);
                // The token is given the session id as well.
                BaseRequest.setToken(response.sessionId);
                // A null deviceId2 is stored as "".
                BaseRequest.setDeviceId2(response.deviceId2 == null ? "" : response.deviceId2);
                QueryRequest query = new QueryRequest(this, session);
                // Kept statically so getPayInfo can report a refused order's message.
                orderCheck = query;
                currentTask = query;
                execute(query);
            } else {
                // Posted to the handler instead of called directly, so openPayTab runs on the
                // handler's looper.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.openPayTab();
                    }
                });
            }
        }
    }
}
