/*
 * Bridges page script and the static SmeCache store. put parses the value of each known key, often
 * JSON via JacksonUtil, into a typed SmeCache setter and stores any other key as a plain string.
 * get turns known values back into JSON or "true"/"false" text and reads other keys from the same
 * string map. getObject hands native callers the stored objects under its own key names, and clear
 * resets the resign, refund, station and string-map state.
 */
package com.jalvetix.smeclient.common.hybrid;

import android.webkit.JavascriptInterface;

import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;
import com.jalvetix.flight.sme.domain.OrderSmeTicket;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.train.domain.TrainOrder;
import com.jalvetix.utils.JacksonUtil;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class HybridCache {

    @JavascriptInterface
    public static void put(String key, String value) {
        // Keys are matched exactly; an unmatched key falls to the final else and lands in the
        // shared string map, where get can read it back under the same name.
        if ("i18n_flight_resign_order_id".equals(key)) {
            SmeCache.setInterFlightOrderId(value);
        } else if ("i18n_flight_resign_tickets".equals(key)) {
            SmeCache.setInterFlightChangeTickets(Arrays.asList(JacksonUtil.toObject(value, OrderSmeTicket[].class)));

        } else if ("flight_resign_order".equals(key)) {
            SmeCache.setToEndorseOrder(JacksonUtil.toObject(value, FlightOrderSmeDetail.class));
            // Storing a flight order to resign also marks the flow as an endorsement; clear sets
            // this flag back to false.
            SmeCache.setEndorse(true);
        } else if ("resign_tickets".equals(key)) {
            // The JSON must be an array holding at least one ticket, because the passenger type is
            // taken from the first one.
            OrderSmeTicket[] tickets = JacksonUtil.toObject(value, OrderSmeTicket[].class);
            SmeCache.setToEndorseTickets(Arrays.asList(tickets));
            SmeCache.setPassengerType(tickets[0].getPassengerType());
        } else if ("flight_refund_order".equals(key)) {
            SmeCache.setToRefundOrder(JacksonUtil.toObject(value, FlightOrderSmeDetail.class));
        } else if ("start_station".equals(key)) {
            // Only the name comes from the page, so a bare Place is created with just that field
            // set.
            Place startStation = new Place();
            startStation.setName(value);
            SmeCache.setStartStation(startStation);
        } else if ("dest_station".equals(key)) {
            Place destStation = new Place();
            destStation.setName(value);
            SmeCache.setDestStation(destStation);
        } else if ("resign_leave_date".equals(key)) {
            // Expects year-month-day text; if parsing fails, the stack trace is printed, the
            // calendar keeps the current time, and that time is still stored.
            Calendar date = Calendar.getInstance(Locale.CHINA);
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                date.setTime(dateFormat.parse(value));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SmeCache.setTrainLeaveDate(date);
        } else if ("train_resign_order".equals(key)) {
            SmeCache.setResignOrder(JacksonUtil.toObject(value, TrainOrder.class));
        } else if ("train_resign_ticket".equals(key)) {
            // ignored
        } else if ("order_list_type".equals(key)) {
            SmeCache.setOrderListType(value);
        } else if ("civil_servants".equals(key)) {
            // Parsed as a JSON boolean, so the page sends true or false.
            SmeCache.setCivilServants(JacksonUtil.toObject(value, Boolean.class));
        } else {
            SmeCache.getStringMap().put(key, value);
        }
    }

    @JavascriptInterface
    public static String get(String key) {
        if ("login_user".equals(key)) {
            return JacksonUtil.getJson(SmeCache.getLoginUser());
        } else if ("flight_resign_order".equals(key)) {
            return JacksonUtil.getJson(SmeCache.getToEndorseOrder());
        } else if ("resign_tickets".equals(key)) {
            // Only the first stored ticket is returned, and null when no ticket list was stored.
            if (SmeCache.getToEndorseTickets() == null) {
                return null;
            }
            return JacksonUtil.getJson(SmeCache.getToEndorseTickets().get(0));
        } else if ("flight_refund_order".equals(key)) {
            return JacksonUtil.getJson(SmeCache.getToRefundOrder());
        } else if ("order_list_type".equals(key)) {
            return SmeCache.getOrderListType();
        } else if ("civil_servants".equals(key)) {
            // Boolean flags come back as the strings true or false.
            return String.valueOf(SmeCache.isCivilServants());
        } else if ("is_privacy_protected".equals(key)) {
            return String.valueOf(SmeCache.isPrivacyProtected());
        } else if ("is_business".equals(key)) {
            return String.valueOf(SmeCache.isBusiness());
        } else {
            // Unknown keys, including any put under a custom name, are read from the string map
            // and give null when absent.
            return SmeCache.getStringMap().get(key);
        }
    }

    /**
     * Native-side lookup whose keys differ from those of get: resign_order and refund_order rather
     * than the flight_ prefixed names. Unknown keys give null.
     */
    public Serializable getObject(String key) {

        if ("resign_order".equals(key)) {
            return SmeCache.getToEndorseOrder();
        } else if ("resign_tickets".equals(key)) {
            if (SmeCache.getToEndorseTickets() == null) {
                return null;
            }
            return SmeCache.getToEndorseTickets().get(0);
        } else if ("refund_order".equals(key)) {
            return SmeCache.getToRefundOrder();
        } else if ("start_station".equals(key)) {
            return SmeCache.getStartStation();
        } else if ("dest_station".equals(key)) {
            return SmeCache.getDestStation();
        } else if ("resign_leave_date".equals(key)) {
            return SmeCache.getTrainLeaveDate();
        } else if ("civil_servants".equals(key)) {
            return SmeCache.isCivilServants();
        } else if ("is_privacy_protected".equals(key)) {
            return SmeCache.isPrivacyProtected();
        } else if ("is_business".equals(key)) {
            return SmeCache.isBusiness();
        } else
            return null;
    }

    /**
     * Clears the values that put fills for the resign and refund flows and empties the string map;
     * the international flight values, the leave date, the order list type and the civil servant
     * flag are left as they are.
     */
    public static void clear() {
        SmeCache.setToEndorseOrder(null);
        SmeCache.setEndorse(false);
        SmeCache.setToEndorseTickets(null);
        SmeCache.setPassengerType(null);
        SmeCache.setToRefundOrder(null);
        SmeCache.setStartStation(null);
        SmeCache.setDestStation(null);
        SmeCache.setResignOrder(null);
        SmeCache.setOldResignTicket(null);
        SmeCache.getStringMap().clear();
    }

}
