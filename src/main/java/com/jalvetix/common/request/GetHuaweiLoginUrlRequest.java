/*
 * Builds a GET request for one employee's login URL. It always asks for the h5 variant through the
 * fixed webOrH5 value.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetHuaweiLoginUrlRequest {
    public static Request sme(String employeeId) throws IllegalAccessException {
        PairSet set = new PairSet();
        set.put("employeeId", employeeId);
        set.put("webOrH5", "h5");
        return new Request("GET", "/detail/getHuaweiLoginUrl.json", set);
    }
}
