/*
 * Builds ticket-list queries in two forms: sme takes station, date and token strings directly, and
 * matrix reads a MatrixTrainSheetsParam and maps its optional MatrixTrainType to a code. The
 * nested enum keeps its code private, but matrix can still read it because nested types share
 * private access with their enclosing class.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetTrainSheetsRequest {
    /**
     * Keys for the sme query; depDate is sent exactly as passed.
     */
    private final static String KEY_DEP_STATION = "depStation";

    private final static String KEY_ARR_STATION = "arrStation";

    private final static String KEY_DEP_DATE    = "depDate";

    public final static Request sme(String utoken, String depStation, String arrStation,
            String depDate) {
        PairSet params = new PairSet();
        params.put(KEY_DEP_STATION, depStation);
        params.put(KEY_ARR_STATION, arrStation);
        params.put(KEY_DEP_DATE, depDate);
        params.put("utoken", utoken);
        return new Request("GET", "/sme/train/leftTicket/list.json", params);
    }

    /**
     * Returns null instead of a request when param is null, so callers must check the result.
     */
    public final static Request matrix(MatrixTrainSheetsParam param) {
        Request request = null;
        if (param != null) {
            PairSet params = new PairSet();
            params.put("from_station_name", param.fromStationName);
            params.put("to_station_name", param.toStationName);
            params.put("date", param.startDate);
            // A null trainType leaves train_type out; ALL sends "0" and DONGCHE sends "3".
            if (param.trainType != null) {
                params.put("train_type", param.trainType.getCode());
            }
            request = new Request("GET", "/pur/train/number.json", params);
        }
        return request;
    }

    /**
     * Mutable holder filled through setters before it is passed to matrix; its startDate is sent
     * as the date value.
     */
    public static class MatrixTrainSheetsParam {

        private String           fromStationName;

        private String           toStationName;

        private String           startDate;

        private MatrixTrainType  trainType;

        public String getFromStationName() {
            return fromStationName;
        }

        public void setFromStationName(String fromStationName) {
            this.fromStationName = fromStationName;
        }

        public String getToStationName() {
            return toStationName;
        }

        public void setToStationName(String toStationName) {
            this.toStationName = toStationName;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setTrainType(MatrixTrainType trainType) {
            this.trainType = trainType;
        }

        public MatrixTrainType getTrainType() {
            return this.trainType;
        }
    }

    /**
     * Each constant carries the code string that is sent as train_type.
     */
    public static enum MatrixTrainType {
        ALL("0"),

        DONGCHE("3");

        private String code;

        private MatrixTrainType(String code) {
            this.code = code;
        }

        private String getCode() {
            return this.code;
        }
    }
}
