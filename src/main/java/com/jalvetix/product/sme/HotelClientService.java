/*
 * Wraps the hotel endpoints of a remote service, with one public method per call. Each call builds
 * a Request, sends it through the inherited http helper, and maps the returned JSON text onto a
 * typed response with the inherited mapper. Most requests come from sme factory methods on the
 * request classes. submitOrder instead sends its payload as a request body, cancelHotelOrder
 * builds its request inline, and getHotelOrderDetail maps straight onto a domain object. The
 * nested enum pairs a constant with the name of each call.
 */
package com.jalvetix.product.sme;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.core.Response;
import com.jalvetix.core.Service;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.hotel.domain.HotelOrderDetail;
import com.jalvetix.hotel.param.GetArrivalTimeParam;
import com.jalvetix.hotel.param.GetHotelListParam;
import com.jalvetix.hotel.param.GetPriceParam;
import com.jalvetix.hotel.param.GetRoomInfoParam;
import com.jalvetix.hotel.request.GetArrivalTimeRequest;
import com.jalvetix.hotel.request.GetHistoryHotelListRequest;
import com.jalvetix.hotel.request.GetHotZoneLocationsRequest;
import com.jalvetix.hotel.request.GetHotelCityListRequest;
import com.jalvetix.hotel.request.GetHotelCityVersionRequest;
import com.jalvetix.hotel.request.GetHotelDetailRequest;
import com.jalvetix.hotel.request.GetHotelListRequest;
import com.jalvetix.hotel.request.GetHotelOrderDetailRequest;
import com.jalvetix.hotel.request.GetHotelOrderListRequest;
import com.jalvetix.hotel.request.GetInternationalHotelCityListRequest;
import com.jalvetix.hotel.request.GetPriceRequest;
import com.jalvetix.hotel.request.GetRoomInfoRequest;
import com.jalvetix.hotel.request.SubmitOrderRequest;
import com.jalvetix.hotel.response.GetArrivalTimeResponse;
import com.jalvetix.hotel.response.GetCityVersionResponse;
import com.jalvetix.hotel.response.GetHistoryHotelListResponse;
import com.jalvetix.hotel.response.GetHotelCityListResponse;
import com.jalvetix.hotel.response.GetHotelDetailResponse;
import com.jalvetix.hotel.response.GetHotelHotZoneResponse;
import com.jalvetix.hotel.response.GetHotelListResponse;
import com.jalvetix.hotel.response.GetHotelOrderListResponse;
import com.jalvetix.hotel.response.GetInternationalHotelCityListResponse;
import com.jalvetix.hotel.response.GetPriceResponse;
import com.jalvetix.hotel.response.GetRoomInfoResponse;
import com.jalvetix.hotel.response.SubmitHotelOrderResponse;
import com.jalvetix.utils.Logger;

import java.io.IOException;
import java.util.Calendar;

/**
 * Holds no state of its own: every method relies only on the host-bound http and mapper it
 * inherits, and any call can be made in any order.
 */
public class HotelClientService extends Service {

    /**
     * The host goes to Service, which declares the http and mapper fields that every method here
     * uses.
     */
    public HotelClientService(Host host) {
        super(host);
    }

    public GetHotelCityListResponse getCityList(int type) throws IOException {
        // The type value is handed unchanged to the request factory, which decides what it
        // selects.
        Request request = GetHotelCityListRequest.sme(type);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetHotelCityListResponse.class);
    }

    public GetInternationalHotelCityListResponse getInternationalCityList(int type) throws IOException {
        Request request = GetInternationalHotelCityListRequest.sme(type);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetInternationalHotelCityListResponse.class);
    }
    
    public GetCityVersionResponse getCityVersion() throws IOException {
        Request request = GetHotelCityVersionRequest.sme();
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetCityVersionResponse.class);
    }

    /**
     * Delegates to getCityList with the same type and hands back that response object as it came.
     */
    public GetHotelCityListResponse getLatestCities(int type) throws IOException {
        GetHotelCityListResponse resp = this.getCityList(type);
        if (resp != null && resp.getCities() != null && resp.getCities().size() > 0) {
        }
        return resp;
    }

    /**
     * Delegates to getInternationalCityList with the same type and returns its response object as
     * it came.
     */
    public GetInternationalHotelCityListResponse getLatestInternationalCities(int type) throws IOException {
        GetInternationalHotelCityListResponse resp = this.getInternationalCityList(type);
        if (resp != null && resp.getCities() != null && resp.getCities().size() > 0) {
        }
        return resp;
    }

    public GetHotelListResponse getHotelList(GetHotelListParam param) throws IOException {
        Request request = GetHotelListRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetHotelListResponse.class);
    }

    public GetRoomInfoResponse getRoomInfo(GetRoomInfoParam param) throws IOException {
        Request request = GetRoomInfoRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetRoomInfoResponse.class);
    }

    public SubmitHotelOrderResponse submitOrder(String json) throws IOException {
        Request request = SubmitOrderRequest.sme(json);
        // This is the only call that uses sendRequestWithBodyToGetResponse, so the prebuilt order
        // JSON travels as the request body and not as parameters.
        String str = http.sendRequestWithBodyToGetResponse(request);
        return mapper.readValue(str, SubmitHotelOrderResponse.class);
    }

    public GetHotelOrderListResponse getHotelOrderList(String userId, String
            startDate, String endDate) throws IOException {
        Request request = GetHotelOrderListRequest.sme(userId, startDate, endDate);
        String str = http.sendRequestToGetResponse(request);
        // The raw reply is logged before parsing, so the body is still recorded when mapping it
        // fails.
        Logger.e("getHotelOrderList() -- str is " + str);
        return mapper.readValue(str, GetHotelOrderListResponse.class);
    }

    public GetHotelOrderListResponse getPendingHotelOrderList(String userId, String accessToken,
                   boolean forBusiness, String startDate, String endDate) throws IOException {
        // The pending variant also passes an access token and the business flag through to the
        // request factory.
        Request request = GetHotelOrderListRequest.smePending(userId, accessToken, forBusiness, startDate, endDate);
        String str = http.sendRequestToGetResponse(request);
        Logger.e("getHotelOrderList() -- str is " + str);
        return mapper.readValue(str, GetHotelOrderListResponse.class);
    }

    public HotelOrderDetail getHotelOrderDetail(String orderNumber) throws IOException {
        // This call uses the smeNew factory and maps the reply straight onto HotelOrderDetail
        // rather than onto a response wrapper.
        Request request = GetHotelOrderDetailRequest.smeNew(orderNumber);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, HotelOrderDetail.class);
    }

    /**
     * 取消酒店订单
     */
    public Response cancelHotelOrder(String orderId, boolean forBusiness, boolean forceCancel, String cancelReason) throws IOException {
        // Parameters are collected by hand here, because no request factory is used for
        // cancellation.
        PairSet params = new PairSet();
        params.put("orderId", orderId);
        // The booleans are sent as Y/N strings: forBusiness=true and forceCancel=false become
        // forBusiness=Y and forceCancel=N.
        params.put("forBusiness", forBusiness ? "Y" : "N");
        params.put("forceCancel", forceCancel ? "Y" : "N");
        params.put("cancelReason", cancelReason);
        // POST to a fixed path, sent through the same http method that the GET calls use.
        Request request = new Request("POST", "/hotel/v2/cancel/order.json", params);
        String str = http.sendRequestToGetResponse(request);
        // The reply is mapped only onto the base Response, so callers see just its common status
        // fields.
        return mapper.readValue(str, Response.class);
    }

    public GetHotelDetailResponse getHotelDetail(String cityId, String cityName, String query, Calendar
            checkInDate, Calendar checkOutDate, boolean getMoreHotels, int rowNum, String sortBy) throws IOException {
        // All eight arguments are forwarded in the same order to the request factory.
        Request request = GetHotelDetailRequest.sme(cityId,cityName,query,checkInDate,checkOutDate,getMoreHotels,rowNum, sortBy);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetHotelDetailResponse.class);
    }

    public GetHotelHotZoneResponse getHotZones(String cityId) throws IOException {
        Request request = GetHotZoneLocationsRequest.sme(cityId);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetHotelHotZoneResponse.class);
    }

    public GetHistoryHotelListResponse getHistoryHotelList(int days) throws IOException {
        Request request = GetHistoryHotelListRequest.sme(days);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetHistoryHotelListResponse.class);
    }
    
    public GetArrivalTimeResponse getArrivalTime(GetArrivalTimeParam param) throws IOException {
        Request request = GetArrivalTimeRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetArrivalTimeResponse.class);
    }

    public GetPriceResponse getPrice(GetPriceParam param) throws IOException {
        Request request = GetPriceRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetPriceResponse.class);
    }

    /**
     * Every constant's string equals the name of a public method above, so renaming a method means
     * changing its string here too. getCityVersion is the one public call with no constant.
     */
    public enum HotelServiceType {
        GET_CITY_LIST("getCityList"),
        GET_LATEST_CITIES("getLatestCities"),
        GET_INTERNATIONAL_CITY_LIST("getInternationalCityList"),
        GET_LATEST_INTERNATIONAL_CITIES("getLatestInternationalCities"),
        GET_HOTEL_LIST("getHotelList"),
        GET_HOTEL_ORDER_LIST("getHotelOrderList"),
        GET_PENDING_HOTEL_ORDER_LIST("getPendingHotelOrderList"),
        GET_HOTEL_ORDER_DETAIL("getHotelOrderDetail"),
        CANCEL_HOTEL_ORDER("cancelHotelOrder"),
        GET_ROOM_INFO("getRoomInfo"),
        SUBMIT_ORDER("submitOrder"),
        GET_HOTEL_DETAIL("getHotelDetail"),
        GET_HOT_ZONES("getHotZones"),
        GET_HISTORY_HOTEL_LIST("getHistoryHotelList"),
        GET_ARRIVAL_TIME("getArrivalTime"),
        GET_PRICE("getPrice");

        /**
         * Set once in the constructor and only read afterwards through getMethodName.
         */
        private String methodName;

        HotelServiceType(String methodName) {
            this.methodName = methodName;
        }

        public String getMethodName() {
            return methodName;
        }
    }

}
