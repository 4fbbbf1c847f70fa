/*
 * Builds a GET for the timetable of one train, sending its number as train_no.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetTrainScheduleRequest {
    public static Request matrix(String trainNo) {
        PairSet params = new PairSet();
        params.put("train_no", trainNo);
        return new Request("GET", "/pur/time/table.json", params);
    }
}
