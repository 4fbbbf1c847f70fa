/*
 * Builds the POST request that creates a train order. Passenger, tag, station, seat, account,
 * insurance and trip fields from a PurchaseOrderParam are first collected as flat pairs. Each key
 * is then rewritten into a param[...] form, and everything is URL-encoded into the query string.
 * The timestamp, sign, forBusiness flag, a fixed web platform name and a fixed source value lead
 * that query. The request body is an empty PairSet, so all order data travels in the URL. The
 * caller supplies the timestamp and sign already computed, and they are appended without encoding.
 */
package com.jalvetix.train.request;

import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.PassengerInsurance;
import com.jalvetix.train.domain.TrainPassenger;
import com.jalvetix.train.param.PurchaseOrderParam;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

public class PurchaseOrderRequest
{
    private static final String KEY_TMCID                = "belongTmcId";
    private static final String KEY_TAGID                = "tagId";
    private static final String KEY_DATE                 = "date";
    private static final String KEY_PWD                  = "pwd";
    private static final String KEY_TRAIN_NUMBER         = "trainNumber";
    private static final String KEY_ORDER_TYPE           = "orderType";
    private static final String KEY_PRINT_TYPE           = "printType";
    private static final String KEY_FROM_STATION_NAME    = "fromStationName";
    private static final String KEY_TO_STATION_NAME      = "toStationName";
    private static final String KEY_TRAIN_FROM_STATION_NAME = "trainFromStationName";
    private static final String KEY_TRAIN_TO_STATION_NAME   = "trainToStationName";
    private static final String KEY_SEAT_GRADE           = "seatGrade";
    private static final String KEY_PASSENGER_IDS        = "passengerIds[%d]";
    private static final String KEY_PASSENGER_SOURCETYPES = "passengerSourceTypes[%d]";
    private static final String KEY_TICKET_TYPES         = "ticketTypes[%d]";
    private static final String KEY_PASSENGER_CERTIFICATE_TYPES = "certificateTypes[%d]";
    private static final String KEY_PASSENGER_CERTIFICATE_CODES = "certificateCodes[%d]";
    private static final String KEY_SEAT_GRADE_NAME      = "seatGradeName";
    private static final String KEY_FOR_12306_ACCOUNT_NAME     = "_12306AccountName";
    private static final String KEY_FOR_12306_ACCOUNT_PASSWORD = "_12306AccountPwd";
    private static final String KEY_REMARK               = "remark";
    private static final String KEY_REQUEST_REASON       = "requestReason";
    private static final String KEY_PLAN_IDS             = "planIds[%d]";
    private static final String KEY_PLANID               = "planIds[0]";
    private static final String KEY_BUSINESS_TRIP_NUMBER = "businessTripNo";
    private static final String KEY_SME_EXTRA_EMPLOYEE = "smsExtraEmployee";

    private static final String KEY_FOR_BUSINESS = "forBusiness";
    private static final String KEY_CLIENT_PLATFORM_NAME = "clientPlatformName";
    private static final String SIGN = "sign";
    private static final String TIME_STAMP = "_t";
    private static final String SOURCE = "source";

    private List<PassengerInsurance> passengerInsurances;

    /**
     * param must be non-null, and so must getSeat(), getForBusiness() and
     * getPassengerInsurances(), because each is dereferenced without a check. Optional pieces
     * (passengers, tags, account name and password, plan id, seat choice) are guarded one by one
     * below.
     */
    public static final Request sme(String timestamp, String sign, PurchaseOrderParam param)
    {
        PairSet params = new PairSet();

        List<TrainPassenger> passengers =  param.getPassengers();
        // With no passengers, no indexed passenger keys are sent. Passenger i yields five keys
        // such as passengerIds[0], and every ticket type is sent as ADULT.
        if(passengers!=null && param.getPassengers().size()>0){
            for(int i=0;i<param.getPassengers().size();i++){
                Passenger passenger = param.getPassengers().get(i).getPassenger();
                params.put(String.format(KEY_PASSENGER_IDS, i), passenger.id);
                params.put(String.format(KEY_PASSENGER_SOURCETYPES, i), passenger.sourceType);
                params.put(String.format(KEY_TICKET_TYPES, i), "ADULT");
                params.put(String.format(KEY_PASSENGER_CERTIFICATE_TYPES, i), passenger.certificateType);
                params.put(String.format(KEY_PASSENGER_CERTIFICATE_CODES, i), passenger.certificateCode);
            }
        }

        List<OrderTag> selectTags = param.getSelectTags();
        // Each selected tag adds one tagIds[] pair. The fixed default goes out only when none is
        // selected.
        if (selectTags != null && !selectTags.isEmpty())
        {
            for (OrderTag tag : selectTags)
            {
                params.put("tagIds[]", tag.getId());
            }
        }
        else
        {
            params.put("tagIds[]", "1044"); // 默认标签Id
        }

        params.put(KEY_PWD, param.getPassword());
        params.put(KEY_TRAIN_NUMBER, param.getTrainNumber());
        params.put(KEY_DATE, param.getDate());
        params.put(KEY_ORDER_TYPE, String.valueOf(param.getOrderType()));
        params.put(KEY_PRINT_TYPE, String.valueOf(param.getPrintType()));
        // trimToEmpty turns null names into empty strings. The train-level from/to station keys
        // below reuse the same journey station names.
        params.put(KEY_FROM_STATION_NAME, StringUtils.trimToEmpty(param.getFromStationName()));
        params.put(KEY_TO_STATION_NAME, StringUtils.trimToEmpty(param.getToStationName()));
        params.put(KEY_TRAIN_FROM_STATION_NAME, StringUtils.trimToEmpty(param.getFromStationName()));
        params.put(KEY_TRAIN_TO_STATION_NAME, StringUtils.trimToEmpty(param.getToStationName()));
        params.put(KEY_SEAT_GRADE, param.getSeat().getCode());
        params.put(KEY_SEAT_GRADE_NAME, param.getSeat().getName());
        params.put(KEY_FOR_BUSINESS, param.getForBusiness());
        params.put(KEY_TMCID, String.valueOf(2));
        // Account credentials are sent only together: if either is null, neither key is added.
        if (param.getAccountName() != null && param.getAccountPwd() != null) {
            params.put(KEY_FOR_12306_ACCOUNT_NAME, param.getAccountName());
            params.put(KEY_FOR_12306_ACCOUNT_PASSWORD, param.getAccountPwd());
        }
        // Insurance entries are keyed by position with nested sub-keys, e.g.
        // passengerInsurances[1][insuranceProductId] for the second entry. An empty list adds
        // nothing.
        for (int i = 0; i < param.getPassengerInsurances().size(); i++) {
            PassengerInsurance passengerInsurance = param.getPassengerInsurances().get(i);
            params.put("passengerInsurances[" + i + "][passengerId]", passengerInsurance.getPassengerId());
            params.put("passengerInsurances[" + i + "][passengerSourceType]", passengerInsurance.getPassengerSourceType());
            params.put("passengerInsurances[" + i + "][insuranceProductId]", passengerInsurance.getInsuranceProductId());
        }
        params.put(KEY_REMARK, param.getRemark());
        params.put(KEY_REQUEST_REASON, param.getRequestReason());
        // Only business trips ("Y") carry the plan id and trip number, and the plan id always goes
        // under index 0.
        if(param.getForBusiness().equals("Y")){
            params.put(KEY_PLANID, param.getPlanId());
            params.put(KEY_BUSINESS_TRIP_NUMBER, param.getBusinessTripNumber());
        }
        // 选择座位
        if (param.getChooseSeats() != null && !"".equals(param.getChooseSeats())) {
            // A null or empty seat choice is left out entirely rather than sent empty.
            params.put("chooseSeats", param.getChooseSeats());
        }
        params.put("isQiangPiao", param.getIsQiangPiao());
        params.put("grabDueTime", param.getGrabDueTime());
        params.put("ordererId", param.getOrdererId());
        // trainInfoJson and the extra-employee key are always sent, with empty values.
        params.put("trainInfoJson", "");
        params.put(KEY_SME_EXTRA_EMPLOYEE, "");

        // Rewrites every key by wrapping the part before its first "[" in param[...] and keeping
        // the rest. "pwd" has no bracket, so index becomes 3 and it turns into param[pwd].
        // "passengerIds[0]" splits at 12 into param[passengerIds][0], and "tagIds[]" becomes
        // param[tagIds][].
        PairSet formatParams = new PairSet();
        for (Pair<String, String> p : params)
        {
            String key = p.getLeft();
            String value = p.getRight();

            int index = key.indexOf("[");
            if (index == -1)
            {
                index = key.length();
            }

            key = String.format("param[%s]%s", key.substring(0, index),
                    key.substring(index));
            formatParams.put(key, value);
        }


        StringBuilder paramsStr = new StringBuilder();

        // These are the fixed leading parameters. The trailing "&" here means the loop below must
        // not start with one.
        paramsStr.append("?");
        paramsStr.append(TIME_STAMP);
        paramsStr.append("=");
        paramsStr.append(timestamp);
        paramsStr.append("&");
        paramsStr.append(SIGN);
        paramsStr.append("=");
        paramsStr.append(sign);
        paramsStr.append("&");
        paramsStr.append(KEY_FOR_BUSINESS);
        paramsStr.append("=");
        paramsStr.append(param.getForBusiness());
        paramsStr.append("&");
        paramsStr.append(KEY_CLIENT_PLATFORM_NAME);
        paramsStr.append("=");
        paramsStr.append("web");
        paramsStr.append("&");
        paramsStr.append(SOURCE);
        paramsStr.append("=");
        paramsStr.append("JXHYSWCXRH");
        paramsStr.append("&");

        // Pairs are joined with "&" only between them, so the last pair gets no trailing
        // separator.
        for (int i = 0; i < formatParams.size(); i++)
        {
            Pair<String, String> p = formatParams.get(i);
            String value = "";
            try
            {
                // Null and empty values both become "key=". Other values are UTF-8
                // percent-encoded. Keys are not encoded, so brackets go out raw.
                if (p.getRight()!=null && p.getRight().length()>0)
                {
                    value = URLEncoder.encode(p.getRight(), "UTF-8");
                }
                else
                {
                    value = "";
                }
                paramsStr.append(p.getLeft());
                paramsStr.append("=");
                paramsStr.append(value);
            }
            catch (UnsupportedEncodingException e)
            {
                // UTF-8 is always supported by the JVM, so this branch is not reached in practice.
                e.printStackTrace();
            }

            if (i != formatParams.size() - 1)
            {
                paramsStr.append("&");
            }
        }

        // The empty PairSet keeps the body empty, so the path plus the built query string is the
        // whole payload.
        return new Request("POST", "/tmcs/commoninterface/obtCreateOrder.json" + paramsStr, new PairSet());
    }

}
