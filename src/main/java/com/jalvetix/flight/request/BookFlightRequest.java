/*
 * Turns a domestic flight booking into a POST request in one of two forms. The sme method reads a
 * SmeRequestParameter and sends passenger ids, cabin, insurance, price, tag and business fields to
 * the sme order endpoint. The matrix method reads a MatrixRequestParameter and sends full
 * passenger details, fare totals and optional contact and invoice-delivery fields to the chumener
 * order endpoint. Each call fills a fresh PairSet and keeps no state between calls, and boolean
 * inputs go out as Y or N strings.
 */
package com.jalvetix.flight.request;

import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BookFlightRequest extends Request {

    /**
     * Caller-filled input for sme. passengers and tags must be non-null because both are iterated,
     * and a non-empty cabinId takes precedence over cabinCode.
     */
    public static class SmeRequestParameter {
        public List<? extends Passenger> passengers;

        public Collection<OrderTag> tags;
        public String requestReason;
        public String remark;

        public String flightsId;
        public String flightId;
        public String cabinCode;
        public String cabinId;
        public boolean needInsurance;

        public String totalDealPrice;
        public String pwd;
        public boolean isBusiness;
        public boolean isCivilServants;
        public String paymentMethod;
        public String paymentInfo;

        public String issueStyle;
    }

    /**
     * Caller-filled input for matrix. It is Serializable, and every price and fee is held as a
     * String and put into the parameters as given.
     */
    public static class MatrixRequestParameter implements Serializable{
        private static final long serialVersionUID = 1L;

        public List<? extends Passenger> passengers;

        public String uid;
        public String flightsId;
        public String flightId;
        public String cabinCode;
        public String totalAirportConstructionFee;
        public String totalFuelSurcharge;
        public String totalTicketPrice;
        public String billDeliveryPrice; // 邮费
        public String needInsurances;

        public String linkmanName;
        public String linkmanPhone;

        public String billDeliveryType;// 发票配送类型
        public String billDeliveryName;
        public String billDeliveryLinkmanName;
        public String billDeliveryLinkmanMobile;
        public String billDeliveryAddress;
        public String billDeliveryZipCode;
    }

   public static Request sme(SmeRequestParameter param) {
        PairSet params = new PairSet();

        // Puts one passengerIds[] entry and one passengerTypes[] entry per passenger in list
        // order, so the two arrays pair up by index. An empty list sends neither.
        for (Passenger contact : param.passengers) {
            params.put("passengerIds[]", contact.id);
            params.put("passengerTypes[]", contact.sourceType);
        }

        params.put("flightsId", param.flightsId);
        params.put("flightId", param.flightId);
        // isNotEmpty is false for both null and "", so a blank cabinId falls back to cabinCode and
        // only one of the two keys is sent.
        if (StringUtils.isNotEmpty(param.cabinId)) {
            params.put("cabinId", param.cabinId);
        } else {
            params.put("cabinCode", param.cabinCode);
        }
        params.put("needInsurance", param.needInsurance ? "Y" : "N");

        params.put("pwd", param.pwd);
        params.put("totalDealPrice", param.totalDealPrice);

        // Tag ids go out as repeated tagIds[] entries. An empty collection sends no tag ids.
        for (OrderTag tag : param.tags) {
            params.put("tagIds[]", tag.getId());
        }
        params.put("requestReason", param.requestReason);

        if (param.isBusiness) {
            params.put("forBusiness", "Y");
        } else {
            params.put("forBusiness", "N");
        }
        params.put("isCivilServants", param.isCivilServants ? "Y" : "N");
        // Payment method and info are sent only for civil-servant bookings. Otherwise the keys are
        // left out entirely.
        if (param.isCivilServants) {
            params.put("paymentMethod", param.paymentMethod);
            params.put("paymentInfo", param.paymentInfo);
        }
        params.put("issueStyle", param.issueStyle);

        Request req = null;

        req = new Request("POST", "/sme/flight/order.json", params);

        return req;
    }

    public static Request matrix(MatrixRequestParameter param) {
        PairSet params = new PairSet();

        // Builds eight parallel arrays with one entry each per passenger, so index i of every
        // array describes passenger i. needInsurances[] repeats the single param value for each
        // passenger, for example two passengers with needInsurances Y give two Y entries.
        for (Passenger contact : param.passengers) {
            params.put("passengerNames[]", contact.name);
            params.put("passengerCertificateTypes[]", contact.certificateType);
            params.put("passengerCertificateCodes[]", contact.certificateCode);
            params.put("needInsurances[]", param.needInsurances);
            params.put("passengerNeedAddToContacts[]", contact.passengerNeedAddToContacts);
            params.put("passengerBirthdays[]", contact.passengerBirthday);
            params.put("passengerTypes[]", contact.sourceType);
            params.put("passengerGenders[]", contact.gender);
        }

        // uid is sent under the key ordererId.
        params.put("ordererId", param.uid);
        params.put("flightsId", param.flightsId);
        params.put("flightId", param.flightId);
        params.put("cabinCode", param.cabinCode);
        params.put("totalAirportConstructionFee", param.totalAirportConstructionFee);
        params.put("totalFuelSurcharge", param.totalFuelSurcharge);
        params.put("totalTicketPrice", param.totalTicketPrice);

        // Contact name and mobile are sent together only when linkmanName is non-null, so a phone
        // without a name is dropped.
        if (param.linkmanName != null) {
            // 联系人姓名、电话
            params.put("contactName", param.linkmanName);
            params.put("contactMobile", param.linkmanPhone);
            
        }

        // 是否存在配送方式
        if (param.billDeliveryType != null) {
            // 发票配送方式
            params.put("billDeliveryType", param.billDeliveryType);
            // 邮费
            params.put("billDeliveryPrice", param.billDeliveryPrice);
            // 发票接收者姓名、电话、地址
            params.put("billDeliveryLinkmanName", param.billDeliveryLinkmanName);
            params.put("billDeliveryLinkmanMobile", param.billDeliveryLinkmanMobile);
            params.put("billDeliveryAddress", param.billDeliveryAddress);
            params.put("billDeliveryZipCode", param.billDeliveryZipCode);
        }
        
        Request req = null;
        req = new Request("POST", "/chumener/flight/order.json", params);

        return req;
    }
}
