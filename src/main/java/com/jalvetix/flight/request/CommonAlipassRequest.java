/*
 * Builds a POST to the common script with type, app_id and order_id parameters. The argument names
 * map to snake_case keys, so appid becomes app_id.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class CommonAlipassRequest {

    public final static Request alipass(String type, String appid, String orderid) {
        PairSet params = new PairSet();
        params.put("type", type);
        params.put("app_id", appid);
        params.put("order_id", orderid);

        Request req = new Request("POST", "/common/Common.php", params);
        return req;
    }
}
