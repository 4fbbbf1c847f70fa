/*
 * Builds a GET request for the getPreviousAccount endpoint with an empty PairSet.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class Get12306AccountRequest {
    public static Request sme() {
        PairSet params = new PairSet();
        return new Request("GET", "/sme/train_opt/getPreviousAccount.json", params);
    }
}
