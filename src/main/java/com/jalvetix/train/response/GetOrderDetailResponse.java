/*
 * Response whose data wraps a train order detail; the nested Data is a non-static inner class.
 */
package com.jalvetix.train.response;

import com.jalvetix.core.Response;
import com.jalvetix.train.domain.TrainOrderDetail;

@lombok.Data
public class GetOrderDetailResponse extends Response {
    private Data data;
    @lombok.Data
    public class Data{
        private TrainOrderDetail data;
    }


}
