/*
 * Builds the GET price query: station names and date are always sent as given, while train type
 * and train number are added only when set.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import org.apache.commons.lang3.StringUtils;

public class GetTicketPriceRequest {
    public final static Request matrix(MatrixGetTicketPriceParam param) {
        PairSet params = new PairSet();
        params.put("from_station_name", param.fromStationName);
        params.put("to_station_name", param.toStationName);
        params.put("date", param.date);
        // isNotEmpty is false for both null and "", so either value leaves that filter out.
        if (StringUtils.isNotEmpty(param.trainType)) {
            params.put("train_type", param.trainType);
        }
        if (StringUtils.isNotEmpty(param.trainNumber)) {
            params.put("train_number", param.trainNumber);
        }
        return new Request("GET", "/pur/train/price.json", params);
    }


    /**
     * Plain holder whose public fields matrix reads directly.
     */
    public static class MatrixGetTicketPriceParam {
        public String fromStationName;

        public String toStationName;

        public String date;

        public String trainType;

        public String trainNumber;
    }
}
