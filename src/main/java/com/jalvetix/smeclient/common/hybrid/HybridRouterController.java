/*
 * Turns navigation requests from a page's JavaScript bridge into activity launches. The four
 * handleGoto overloads feed handleGoto, which looks up the route item by destination in
 * HybridRouterManager's static list and picks the activity class through getActivity. For web
 * routes it fills the URL's placeholders from the JSON data and stores the result on the shared
 * route item as backUrl, which handleBack reuses. For native routes it turns the JSON fields into
 * intent extras, resolving objects that carry a refKey through hybridCache. mContext must be an
 * Activity whose application is a SmeApplication.
 */
package com.jalvetix.smeclient.common.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.jalvetix.smeclient.common.WebInfoActivity;
import com.jalvetix.smeclient.flight.FlightListActivity;
import com.jalvetix.smeclient.flight.FlightOrderDetailWebActivity;
import com.jalvetix.smeclient.flight.FlightRefundWebActivity;
import com.jalvetix.smeclient.flight.FlightResignWebActivity;
import com.jalvetix.smeclient.flight.InterFlightListActivity;
import com.jalvetix.smeclient.hotel.HotelOrderDetailWebActivity;
import com.jalvetix.smeclient.hotel.SearchHotelActivity;
import com.jalvetix.smeclient.misc.OrderListWebActivity;
import com.jalvetix.smeclient.misc.SmeApplication;
import com.jalvetix.smeclient.taxi.BusOrderDetailWebActivity;
import com.jalvetix.smeclient.taxi.CharterBusOrderDetailWebActivity;
import com.jalvetix.smeclient.train.TrainOrderDetailWebActivity;
import com.jalvetix.smeclient.train.TrainRefundWebActivity;
import com.jalvetix.smeclient.train.TrainResignWebActivity;
import com.jalvetix.smeclient.train.TrainTicketActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridRouterController {

    private Context mContext;
    private Handler mHandler = new Handler();
    /**
     * Maps destination names to dedicated activity classes; names absent here open HybridActivity
     * through getActivity.
     */
    private HashMap<String, Class> mActivityMap = new HashMap<>(0);
    /**
     * Supplies the extra for a native-route field whose JSON value is an object holding a refKey.
     */
    private HybridCache hybridCache = new HybridCache();


    public HybridRouterController(Context context) {

        this.mContext = context;
        initActivityMap();

    }

    @JavascriptInterface
    public void handleGotoForWeb(String destination) {

        // The one-argument forms pass empty data. Web routes then keep their URL unchanged, and
        // native routes get no extras because parsing the empty string throws and is caught.
        HybridRouterController.this.handleGotoForWeb(destination, "");

    }


    @JavascriptInterface
    public void handleGotoForWeb(String destination, String data) {

        handleGoto(destination, data);

    }

    @JavascriptInterface
    public void handleGotoForNative(String destination) {

        HybridRouterController.this.handleGotoForNative(destination, "");

    }

    @JavascriptInterface
    public void handleGotoForNative(String destination, String data) {

        handleGoto(destination, data);

    }

    /**
     * The destination must match a loaded route, since getRouterItem returns null otherwise and
     * reading its type would throw.
     */
    private void handleGoto(String destination, String data) {
        ((SmeApplication) ((Activity) mContext).getApplication()).getRouterManager();

        //根据路由名称获取其数据内容
        HybridRouterItem routerItem = HybridRouterManager.getRouterItem(destination);

        String type = routerItem.getType();

        String title = routerItem.getTitle();

        String url = routerItem.getUrl();

        String back = routerItem.getBack();

        Intent intent = new Intent(mContext, getActivity(destination));

        if (type.equals("web")) {

            try {

                // If parsing the data throws, url keeps the route's template, so the activity
                // still opens with its {} placeholders unfilled.
                url = getUrl(url, data);

            } catch (JSONException e) {

                e.printStackTrace();

            }

            intent.putExtra("extra_url", url);

            // Saved on the shared route item so that handleBack can reopen the same filled URL.
            routerItem.setBackUrl(url);

            intent.putExtra("extra_action_bar_title", title);

            intent.putExtra("extra_back", back);


        } else if (type.equals("native")) {

            try {

                // Each top-level field becomes an extra under the same key. For example,
                // {"orderNo":"A1","order":{"refKey":"k"}} puts the string A1 under orderNo and the
                // cached object for k under order.
                JSONObject jsonObject = new JSONObject(data);

                Iterator iterator = jsonObject.keys();

                while (iterator.hasNext()) {

                    String key = (String) iterator.next();

                    Object value = jsonObject.get(key);

                    if (value instanceof Serializable) {

                        intent.putExtra(key, (Serializable) value);

                    } else if (value instanceof JSONObject) {

                        JSONObject jsonObj = (JSONObject) value;

                        // A nested object without refKey throws here. The catch stops adding
                        // extras, but the activity is still started with the extras already added.
                        String refKey = jsonObj.getString("refKey");

                        intent.putExtra(key, hybridCache.getObject(refKey));

                    }
                }

            } catch (JSONException e) {

                e.printStackTrace();

            }


        }

        mContext.startActivity(intent);

    }

    /**
     * 处理路由 返回
     */
    @JavascriptInterface
    public void handleBack(String destination) {

        //获取路由管理实例
        ((SmeApplication) ((Activity) mContext).getApplication()).getRouterManager();

        //根据路由名称获取其数据内容
        HybridRouterItem routerItem = HybridRouterManager.getRouterItem(destination);

        String type = routerItem.getType();

        String title = routerItem.getTitle();

        String back = routerItem.getBack();

        // Unlike handleGoto, this path sets title and back for native routes too.
        Intent intent = new Intent(mContext, getActivity(destination));

        intent.putExtra("extra_action_bar_title", title);

        intent.putExtra("extra_back", back);

        if (type.equals("web")) {

            // Reuses the URL that handleGoto last stored on this route item.
            intent.putExtra("extra_url", routerItem.getBackUrl());

        }
        // CLEAR_TOP returns to an existing instance of the target in the task, finishing the
        // activities above it instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);

    }

    // url 例子： /sme/{order_no}/
    // data json 例子 ： {"order_no": "name"}
    // data key 和 url 中 {} 中的内容一致
    private String getUrl(String url, String data) throws JSONException {

        // Null or empty data returns the URL untouched. Otherwise each {key} is replaced with the
        // URI-encoded value of the matching field, so /sme/{order_no}/ with {"order_no":"A 1"}
        // gives /sme/A%201/. Object values contribute their refKey string. Placeholders with no
        // matching field stay literal, and fields with no placeholder are ignored.
        if (data != null && !data.equals("")) {

            // 所有路由中的参数字符串
            ArrayList<String> paramList = new ArrayList<>(0);

            // 匹配模式为 {}，拿到所有路由中的参数字符串
            String regex = "\\{.*?\\}";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url);
            while (matcher.find()) {

                int start = matcher.start();
                int end = matcher.end();
                String param = url.substring(start, end);
                paramList.add(param);

            }

            // Returning here means the data is never parsed, and so cannot throw, when the URL has
            // no braces.
            if (paramList.isEmpty()) {

                return url;

            }

            JSONObject jsonObject = new JSONObject(data);

            String key;
            Object rawValue;
            Iterator iterator = jsonObject.keys();

            while (iterator.hasNext()) {

                key = (String) iterator.next();

                rawValue = jsonObject.get(key);

                String value;

                if (rawValue instanceof  JSONObject) {

                    value = ((JSONObject) rawValue).getString("refKey");

                } else {

                    value = String.valueOf(rawValue);

                }

                url = url.replace("{" + key + "}", Uri.encode(value));

            }
        }
        return url;

    }

    private void initActivityMap() {

        mActivityMap.put("order_list", OrderListWebActivity.class);

        mActivityMap.put("hotel_order_detail", HotelOrderDetailWebActivity.class);

        mActivityMap.put("flight_order_detail", FlightOrderDetailWebActivity.class);

        mActivityMap.put("flight_resign", FlightResignWebActivity.class);

        mActivityMap.put("flight_refund", FlightRefundWebActivity.class);

        mActivityMap.put("flight_list", FlightListActivity.class);

        mActivityMap.put("train_order_detail", TrainOrderDetailWebActivity.class);

        mActivityMap.put("train_resign", TrainResignWebActivity.class);

        mActivityMap.put("train_refund", TrainRefundWebActivity.class);

        mActivityMap.put("train_list", TrainTicketActivity.class);

        mActivityMap.put("web_info", WebInfoActivity.class);

        mActivityMap.put("i18n_flight_list", InterFlightListActivity.class);

        mActivityMap.put("search_hotel", SearchHotelActivity.class);

        mActivityMap.put("transfer_order_detail", BusOrderDetailWebActivity.class);

        mActivityMap.put("rent_order_detail", CharterBusOrderDetailWebActivity.class);

    }


    /**
     * 根据路由名称获取 activity
     */
    public Class getActivity(String destination) {

        // Scans the entries by key; any unmatched name, including null, falls back to
        // HybridActivity.
        Iterator iterator = mActivityMap.entrySet().iterator();

        while (iterator.hasNext()) {

            Map.Entry<String, Class> entry = (Map.Entry<String, Class>) iterator.next();

            String key = entry.getKey();

            Class value = entry.getValue();

            if (key.equals(destination)) {

                return value;
            }
        }
        //自定义混合开发Activity

        return HybridActivity.class;

    }


    /**
     * 根据 code 获取对应的页面
     *
     * @param code 错误码
     */
    public String getErrorUrl(String code) {

        // Only code 404 maps to a bundled asset page; every other code returns null, and a null
        // code throws.
        String url = null;

        if (code.equals("404")) {

            url = "file:///android_asset/www/sme-react/error-page/404_error.html";

        }

        return url;

    }

}
