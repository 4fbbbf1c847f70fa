/*
 * Wraps the international flight endpoints of a remote service. Each method builds a Request,
 * mostly through an sme factory, sends it with the inherited http helper, and maps the JSON reply
 * with the inherited mapper. searchFlight differs: it parses the reply into an InterFlight entity
 * and converts it into the same response type that searchFlightV2 returns. checkCabinPrice also
 * differs, because it unwraps a wrapper and returns only its data. The nested enum pairs constants
 * with method-name strings.
 */
package com.jalvetix.product.sme;

import com.jalvetix.core.Request;
import com.jalvetix.core.Response;
import com.jalvetix.core.Service;
import com.jalvetix.flight.domain.i18n.InterFlight;
import com.jalvetix.flight.domain.i18n.PersonEntity;
import com.jalvetix.flight.param.I18nFlightCreateOrderParam;
import com.jalvetix.flight.param.I18nFlightResignOrderParam;
import com.jalvetix.flight.param.I18nFlightSearchParam;
import com.jalvetix.flight.request.BookI18nOrderRequest;
import com.jalvetix.flight.request.CheckI18nPriceRequest;
import com.jalvetix.flight.request.GetFlightCityListByKeyRequest;
import com.jalvetix.flight.request.I18nChangeSearchFlightRequest;
import com.jalvetix.flight.request.I18nFlightSearchRequest;
import com.jalvetix.flight.request.I18nQueryEditRequest;
import com.jalvetix.flight.request.QueryPersonInfoRequest;
import com.jalvetix.flight.request.RefundI18nFlightRequest;
import com.jalvetix.flight.request.ResignI18nOrderRequest;
import com.jalvetix.flight.request.SavePersonInfoRequest;
import com.jalvetix.flight.request.SearchI18nFlightRequest;
import com.jalvetix.flight.response.CheckI18nPriceResponse;
import com.jalvetix.flight.response.CheckI18nPriceResponseWrapper;
import com.jalvetix.flight.response.GetI18nFlightCityListResponse;
import com.jalvetix.flight.response.I18nQueryEditResponse;
import com.jalvetix.flight.response.QueryPersonInfoResponse;
import com.jalvetix.flight.response.SavePersonInfoResponse;
import com.jalvetix.flight.response.SearchI18nFlightResponse;
import com.jalvetix.flight.response.SubmitI18nOrderResponse;
import com.jalvetix.hotel.domain.Host;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class I18nClientService extends Service {
	
	/**
	 * Constant names and their strings do not always line up, for example QUERY_EDIT holds
	 * tmcQueryEdit and GET_FLIGHT_CITY_BY_KEY holds getFlightCityListByKey, so look a method up by
	 * methodName() and not by the constant name.
	 */
	public static enum SmeService {
		
		SEARCH_FLIGHT("searchFlight"),
		SEARCH_FLIGHT_V2("searchFlightV2"),
		GET_FLIGHT_CITY("getFlightCity"),
		CHECK_CABIN_PRICE("checkCabinPrice"),
		CHECK_PRICE("checkPrice"),
		QUERY_PERSON_INFO("queryPersonInfo"),
		SAVE_PERSON_INFO("savePersonInfo"),
		BOOK_ORDER("bookOrder"),
		CHANGE_SEARCH_FLIGHT("changeSearchFlight"),
		GET_FLIGHT_CITY_BY_KEY("getFlightCityListByKey"),
		RESIGN_ORDER("resignOrder"),
		REFUND_FLIGHT_TICKET("refundFlightTicket"),
		QUERY_EDIT("tmcQueryEdit"),
		/**
		 * The lone semicolon after the trailing comma ends the constant list, so new constants can
		 * be added above it without touching the line before.
		 */
		;

		private final String methodName;
		
		private SmeService(String methodName) {
			this.methodName = methodName;
		}
		
		/**
		 * This accessor is called methodName(), unlike getMethodName() in the hotel service enum.
		 */
		public String methodName() {
			return this.methodName;
		}
		
	}
	
	public I18nClientService(Host host) {
		super(host);
	}
	
	public SearchI18nFlightResponse searchFlight(String originCode, String destCode, String departDate, String returnDate, int cabinType) throws IOException, JSONException {
		Request request = SearchI18nFlightRequest.sme(originCode, destCode, departDate, returnDate, cabinType);
		String str = http.sendRequestToGetResponse(request);
		// The reply text goes to InterFlight.buildEntity instead of the mapper, and
		// adaptOldVersion turns that entity into a SearchI18nFlightResponse, so both search
		// methods give callers the same type.
		InterFlight flight = InterFlight.buildEntity(str);
		return flight.adaptOldVersion();
	}

    public SearchI18nFlightResponse searchFlightV2(String sessionToken, I18nFlightSearchParam params) throws Exception {
        // The session token is passed to the request factory together with the search parameters.
        Request request = I18nFlightSearchRequest.sme(sessionToken, params);
        return mapper.readValue(http.sendRequestToGetResponse(request), SearchI18nFlightResponse.class);
    }

    public SearchI18nFlightResponse changeSearchFlight(String orderNumber, List<String> passengerIds, String cabinClass)
            throws IOException {
        // The order number, passenger ids and cabin class are all passed to the request factory,
        // which builds the re-search request.
        String str = http.sendRequestToGetResponse(I18nChangeSearchFlightRequest.sme(orderNumber, passengerIds, cabinClass));
        return mapper.readValue(str, SearchI18nFlightResponse.class);
    }

	public GetI18nFlightCityListResponse getFlightCity() throws IOException {
		// A fixed GET path with null parameters, built inline rather than through a factory.
		String str = http.sendRequestToGetResponse(new Request("GET", "/detail/getFlightCityListForI18n.json", null));
		return mapper.readValue(str, GetI18nFlightCityListResponse.class);
	}

    public GetI18nFlightCityListResponse getFlightCityListByKey(String key) throws IOException {
        String str = http.sendRequestToGetResponse(GetFlightCityListByKeyRequest.sme(key));
        return mapper.readValue(str, GetI18nFlightCityListResponse.class);
    }

    public CheckI18nPriceResponse checkCabinPrice(String flightName, String code, String priceType) throws IOException {
		String str = http.sendRequestToGetResponse(CheckI18nPriceRequest.sme(flightName, code, priceType));
		// The reply is first mapped onto the wrapper, and only its data is returned, so the
		// wrapper's own fields never reach the caller.
		return mapper.readValue(str, CheckI18nPriceResponseWrapper.class).getData();
	}
	
	public QueryPersonInfoResponse queryPersonInfo(List<String> personIds, List<String> codes) throws IOException {
		String str = http.sendRequestToGetResponse(QueryPersonInfoRequest.sme(personIds, codes));
		return mapper.readValue(str, QueryPersonInfoResponse.class);
	}

	public SavePersonInfoResponse savePersonInfo(List<PersonEntity> personInfos) throws IllegalAccessException, IOException {
		String str = http.sendRequestToGetResponse(SavePersonInfoRequest.sme(personInfos));
		return mapper.readValue(str, SavePersonInfoResponse.class);
	}

    public SubmitI18nOrderResponse bookOrder(I18nFlightCreateOrderParam params)
            throws IllegalAccessException, IOException {
        String str = http.sendRequestToGetResponse(BookI18nOrderRequest.sme(params));
        return mapper.readValue(str, SubmitI18nOrderResponse.class);
    }

    public Response resignOrder(I18nFlightResignOrderParam params) throws IllegalAccessException, IOException {
        String str = http.sendRequestToGetResponse(ResignI18nOrderRequest.sme(params));
        // A resign reply is mapped only onto the base Response with its common status fields.
        return mapper.readValue(str, Response.class);
    }

    public I18nQueryEditResponse tmcQueryEdit(String orderNumber) throws IllegalAccessException, IOException {
        String str = http.sendRequestToGetResponse(I18nQueryEditRequest.sme(orderNumber));
        return mapper.readValue(str, I18nQueryEditResponse.class);
    }

    public Response refundFlightTicket(String orderNo, String remark, List<String> id, List<String> ticketNo,
                                           String certificateNo) throws Exception {
        // The order number, remark, both lists and the certificate number are passed to the
        // request factory in that order.
        Request request = RefundI18nFlightRequest.sme(orderNo, remark, id, ticketNo, certificateNo);
        String response = http.sendRequestToGetResponse(request);
        // Like resignOrder, the reply is mapped onto the base Response alone.
        return mapper.readValue(response, Response.class);
    }
	
}
