/*
 * Builds the POST that prepares a train order from fourteen strings describing the train, its
 * stations and times, the session token and extra data. Each argument is put under its matching
 * key constant with no checks or conversion, so values reach the request exactly as passed.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class PrepareOrderRequest {
    /**
     * Key values match the field names of SubmitOrderParam, including the spelling
     * trainDepatureTime, so each of that object's train fields maps to one key.
     */
    private final static String KEY_TRAIN_NUMBER                = "trainNumber";

    private final static String KEY_TRAIN_ID                    = "trainId";

    private final static String KEY_DATE                        = "date";

    private final static String KEY_FROM_STATION_NAME           = "fromStationName";

    private final static String KEY_TO_STATION_NAME             = "toStationName";

    private final static String KEY_TRAIN_FROM_STATION_CODE     = "trainFromStationCode";

    private final static String KEY_TRAIN_FROM_STATION_NAME     = "trainFromStationName";

    private final static String KEY_TRAIN_TO_STATION_CODE       = "trainToStationCode";

    private final static String KEY_TRAIN_TO_STATION_NAME       = "trainToStationName";

    private final static String KEY_TRAIN_DEPARTURE_TIME        = "trainDepatureTime";

    private final static String KEY_TRAIN_ARRIVAL_TIME          = "trainArrivalTime";

    private final static String KEY_TRAIN_DURATION              = "trainDuration";

    private final static String KEY_TOKEN                       = "utoken";

    private final static String KEY_ADDITION                    = "addition";

    /**
     * The signature order differs from the put order: utoken comes first here but is put near the
     * end. All arguments are Strings, so the compiler does not catch positional mix-ups.
     */
    public final static Request getRequest(String utoken, String trainNumber, String trainId,
            String date, String fromStationName, String toStationName, String trainFromStationCode,
            String trainFromStationName, String trainToStationCode, String trainToStationName,
            String trainDepatureTime, String trainArrivalTime, String trainDuration, String addition) {
        // Starts from a new PairSet rather than the ParamUtils common parameters.
        PairSet params = new PairSet();
        params.put(KEY_TRAIN_NUMBER, trainNumber);
        params.put(KEY_TRAIN_ID, trainId);
        params.put(KEY_DATE, date);
        params.put(KEY_FROM_STATION_NAME, fromStationName);
        params.put(KEY_TO_STATION_NAME, toStationName);
        params.put(KEY_TRAIN_FROM_STATION_CODE, trainFromStationCode);
        params.put(KEY_TRAIN_FROM_STATION_NAME, trainFromStationName);
        params.put(KEY_TRAIN_TO_STATION_CODE, trainToStationCode);
        params.put(KEY_TRAIN_TO_STATION_NAME, trainToStationName);
        params.put(KEY_TRAIN_DEPARTURE_TIME, trainDepatureTime);
        params.put(KEY_TRAIN_ARRIVAL_TIME, trainArrivalTime);
        params.put(KEY_TRAIN_DURATION, trainDuration);
        params.put(KEY_TOKEN, utoken);
        params.put(KEY_ADDITION, addition);
        return new Request("POST", "/sme/train/order/prepare.json", params);
    }
}
