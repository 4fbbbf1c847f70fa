package com.jalvetix.train.request;

import com.jalvetix.core.Request;

public class GetStationListRequest {
    /**
     * The whole station list, as ClientService.getLatestStation reads it.
     */
    public static Request getRequest() {
        return new Request("/sme/version/trainstations.json");
    }
}
