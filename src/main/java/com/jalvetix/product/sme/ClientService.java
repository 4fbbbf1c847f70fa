/*
 * Wraps the server's endpoints so each becomes one Java method that returns a typed response
 * object instead of raw text. Nearly every method follows the same three steps. It builds a
 * Request, either from a request class's static factory or from an HTTP verb, a path and a PairSet
 * of parameters. It hands that Request to the inherited http helper. It then turns the returned
 * string into a response class with the inherited mapper or with Parser.parse. The class declares
 * no fields of its own and catches no exceptions, so send and decode failures reach the caller;
 * the nested SmeService enum pairs constants with method-name strings.
 */
package com.jalvetix.product.sme;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.jalvetix.apply.AddApplyParam;
import com.jalvetix.apply.AddApplyRequest;
import com.jalvetix.apply.AddApplyResponse;
import com.jalvetix.apply.ApplyDetailResponse;
import com.jalvetix.apply.ApplyEstimateParam;
import com.jalvetix.apply.ApplyEstimateRequest;
import com.jalvetix.apply.ApplyEstimateResponse;
import com.jalvetix.apply.ApplyListResponse;
import com.jalvetix.apply.ApprovalApplyListRequest;
import com.jalvetix.apply.ApprovalApplyListResponse;
import com.jalvetix.apply.CacheApplyRequest;
import com.jalvetix.apply.ChooseApplyParam;
import com.jalvetix.apply.ChooseApplyResponse;
import com.jalvetix.common.domain.Employee;
import com.jalvetix.common.domain.EmployeeDTO;
import com.jalvetix.common.param.EmployeeQueryParam;
import com.jalvetix.common.param.TravelRuleBookingParam;
import com.jalvetix.common.request.AddCustomerRequest;
import com.jalvetix.common.request.CompanyRequest;
import com.jalvetix.common.request.ForgotPwdRequest;
import com.jalvetix.common.request.GetAllTravelExcessReasonsRequest;
import com.jalvetix.common.request.GetChangeCommissionFeeRequest;
import com.jalvetix.common.request.GetCustomerRequest;
import com.jalvetix.common.request.GetEmployeeRequest;
import com.jalvetix.common.request.GetHuaweiLoginUrlRequest;
import com.jalvetix.common.request.GetOrderRequest;
import com.jalvetix.common.request.GetTravelRuleDetailRequest;
import com.jalvetix.common.request.GetTripRequest;
import com.jalvetix.common.request.LoginRequest;
import com.jalvetix.common.request.ModifyPasswordRequest;
import com.jalvetix.common.request.TmcInfoRequest;
import com.jalvetix.common.request.TravelRuleCheckingRequest;
import com.jalvetix.common.request.UpdateCustomerRequest;
import com.jalvetix.common.request.UpdateEmployeeByIdRequest;
import com.jalvetix.common.request.UpdateEmployeeRequest;
import com.jalvetix.common.response.AddCustomerResponse;
import com.jalvetix.common.response.ApplyDepartmentsResponse;
import com.jalvetix.common.response.CompanyResponse;
import com.jalvetix.common.response.CreateWxPayOrderResponse;
import com.jalvetix.common.response.GetAirportsResponse;
import com.jalvetix.common.response.GetAllTravelExcessReasonsResponse;
import com.jalvetix.common.response.GetApplyCityGroupResponse;
import com.jalvetix.common.response.GetApplyPassengerResponse;
import com.jalvetix.common.response.GetApprovalCountResponse;
import com.jalvetix.common.response.GetApprovalsResponse;
import com.jalvetix.common.response.GetAssessorResponse;
import com.jalvetix.common.response.GetBankResponse;
import com.jalvetix.common.response.GetChangeCommissionFeeResponse;
import com.jalvetix.common.response.GetCustomerResponse;
import com.jalvetix.common.response.GetEmployeeAssessorsResponse;
import com.jalvetix.common.response.GetEmployeeDetailResponse;
import com.jalvetix.common.response.GetEmployeeResponse;
import com.jalvetix.common.response.GetHuaweiLoginUrlResponse;
import com.jalvetix.common.response.GetNoticeResponse;
import com.jalvetix.common.response.GetOrderResponse;
import com.jalvetix.common.response.GetOrderTagResponse;
import com.jalvetix.common.response.GetPassengerResponse;
import com.jalvetix.common.response.GetTravelRuleDetailResponse;
import com.jalvetix.common.response.GetTripResponse;
import com.jalvetix.common.response.GetVersionResponse;
import com.jalvetix.common.response.LoginResponse;
import com.jalvetix.common.response.QueryEmployeeResponse;
import com.jalvetix.common.response.TmcInfoResponse;
import com.jalvetix.common.response.TravelRuleCheckingResponse;
import com.jalvetix.common.sme.request.GetOrderSmeRequest;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Parser;
import com.jalvetix.core.Request;
import com.jalvetix.core.Response;
import com.jalvetix.core.Service;
import com.jalvetix.core.StringResponse;
import com.jalvetix.flight.param.CheckCabinParam;
import com.jalvetix.flight.param.GetFlightDynamicCKIParams;
import com.jalvetix.flight.param.GetFlightInsuranceParam;
import com.jalvetix.flight.param.GetFlightInsuranceProductsParam;
import com.jalvetix.flight.param.GetaircraftinfoParams;
import com.jalvetix.flight.param.GetckiandbookrecordParams;
import com.jalvetix.flight.param.GetckiurlParams;
import com.jalvetix.flight.param.NationFlightCheckCabinPriceParam;
import com.jalvetix.flight.param.NationFlightCreateOrderParam;
import com.jalvetix.flight.param.ResignFlightParam;
import com.jalvetix.flight.request.AddSettlementCompanyNameRequest;
import com.jalvetix.flight.request.BookFlightRequest;
import com.jalvetix.flight.request.CheckCabinPriceRequest;
import com.jalvetix.flight.request.ConfirmOrderRequest;
import com.jalvetix.flight.request.ConfirmPaymentRequest;
import com.jalvetix.flight.request.DeleteSettlementCompanyNameRequest;
import com.jalvetix.flight.request.EndorseFlightRequest;
import com.jalvetix.flight.request.FlightRefundFeeRequest;
import com.jalvetix.flight.request.GetCityVersionRequest;
import com.jalvetix.flight.request.GetFlightInsuranceProductsRequest;
import com.jalvetix.flight.request.GetFlightInsuranceRequest;
import com.jalvetix.flight.request.GetFlightOrderDetailRequest;
import com.jalvetix.flight.request.GetFlightOrdersRequest;
import com.jalvetix.flight.request.GetFlightRequest;
import com.jalvetix.flight.request.GetFlightServiceFeeRequest;
import com.jalvetix.flight.request.GetI18nFlightServiceFeeRequest;
import com.jalvetix.flight.request.GetSettlementCompanyNamesRequest;
import com.jalvetix.flight.request.NationFlightBookRequest;
import com.jalvetix.flight.request.NationFlightCheckPriceRequest;
import com.jalvetix.flight.request.NationFlightParamConverter;
import com.jalvetix.flight.request.NationFlightSearchRequest;
import com.jalvetix.flight.request.OrderPayRequest;
import com.jalvetix.flight.request.RefundFlightRequest;
import com.jalvetix.flight.request.ReviewOrderRequest;
import com.jalvetix.flight.response.AddSettlementComanyNameResponse;
import com.jalvetix.flight.response.BookFlightResponse;
import com.jalvetix.flight.response.CheckCabinPriceResponse;
import com.jalvetix.flight.response.ConfirmFlightOrderResponse;
import com.jalvetix.flight.response.DeleteSettlementComanyNameResponse;
import com.jalvetix.flight.response.FlightDynamicDetailResponse;
import com.jalvetix.flight.response.FlightInsuranceResponse;
import com.jalvetix.flight.response.FlightOrderDetailResponse;
import com.jalvetix.flight.response.FlightRefundFeeResponse;
import com.jalvetix.flight.response.GetCityListResponse;
import com.jalvetix.flight.response.GetCityVersionResponse;
import com.jalvetix.flight.response.GetFlightInsuranceResponse;
import com.jalvetix.flight.response.GetFlightOrderDetailResponse;
import com.jalvetix.flight.response.GetFlightResponse;
import com.jalvetix.flight.response.GetFlightServiceFeeResponse;
import com.jalvetix.flight.response.GetI18nFlightServiceFeeResponse;
import com.jalvetix.flight.response.GetOrderPayResponse;
import com.jalvetix.flight.response.GetSettlementComanyNamesResponse;
import com.jalvetix.flight.response.GetckiUrlResponse;
import com.jalvetix.flight.response.GetckiandbookrecordResponse;
import com.jalvetix.flight.response.NationFlightBookResponse;
import com.jalvetix.flight.response.NationFlightCheckPriceResponse;
import com.jalvetix.flight.response.NationFlightSearchResponse;
import com.jalvetix.flight.sme.response.GetFlightListOrderResponse;
import com.jalvetix.flight.sme.response.GetFlightOrderDetailSmeResponse;
import com.jalvetix.flight.sme.response.GetFlightOrdersSmeResponse;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.hotel.param.PartialCancelHotelParam;
import com.jalvetix.hotel.request.ReviewHotelOrderRequest;
import com.jalvetix.reimburse.domain.BusinessTripReport;
import com.jalvetix.reimburse.param.AssessorOptReimburseParam;
import com.jalvetix.reimburse.param.ReimburseEmployeeParam;
import com.jalvetix.reimburse.param.ReimburseInfoParam;
import com.jalvetix.reimburse.param.ReimburseListParam;
import com.jalvetix.reimburse.param.ReimburseLockParam;
import com.jalvetix.reimburse.request.ChooseReimburseOrderRequest;
import com.jalvetix.reimburse.request.QueryTripApplyRpReimburseRequest;
import com.jalvetix.reimburse.request.ReimburseBookRequest;
import com.jalvetix.reimburse.request.ReimburseDetailRequest;
import com.jalvetix.reimburse.request.ReimburseListRequest;
import com.jalvetix.reimburse.request.ShareEmployeeListRequest;
import com.jalvetix.reimburse.response.BusinessTripReportResponse;
import com.jalvetix.reimburse.response.OrderTagTypeListResponse;
import com.jalvetix.reimburse.response.ReimburseChooseOrderResponse;
import com.jalvetix.reimburse.response.ReimburseDetailResponse;
import com.jalvetix.reimburse.response.ReimburseEmployeeResponse;
import com.jalvetix.reimburse.response.ReimburseFeeTypeResponse;
import com.jalvetix.reimburse.response.ReimburseOrderResponse;
import com.jalvetix.reimburse.response.ReimbursePaymentResponse;
import com.jalvetix.reimburse.response.ReimburseTripApplyRpResponse;
import com.jalvetix.reimburse.response.ShareEmployeeListResponse;
import com.jalvetix.taxi.CancelCharterBusOrderParam;
import com.jalvetix.taxi.CancelCharterBusOrderResult;
import com.jalvetix.taxi.CharterBusOrderListResult;
import com.jalvetix.taxi.CharterBusOrderParam;
import com.jalvetix.taxi.CharterBusOrderResult;
import com.jalvetix.taxi.CharterBusPriceParam;
import com.jalvetix.taxi.CharterBusPriceResult;
import com.jalvetix.taxi.EmptyResult;
import com.jalvetix.taxi.QueryTaxiOrdersParam;
import com.jalvetix.taxi.TaxiRequest;
import com.jalvetix.taxi.UseCarQueryParam;
import com.jalvetix.taxi.ZhuancheOrderListResult;
import com.jalvetix.taxi.ZhuancheOrderParam;
import com.jalvetix.taxi.ZhuancheOrderResult;
import com.jalvetix.taxi.ZhuanchePriceParam;
import com.jalvetix.taxi.ZhuanchePriceResult;
import com.jalvetix.taxi.response.CancelUserCarOrderResponse;
import com.jalvetix.taxi.response.GetUseCarDetailResponse;
import com.jalvetix.taxi.response.LoginHeyCarsResponse;
import com.jalvetix.taxi.response.UseCarsOrderListResponse;
import com.jalvetix.train.param.AddCustomerParam;
import com.jalvetix.train.param.SmeOrderParam;
import com.jalvetix.train.request.ReviewTrainOrderRequest;
import com.jalvetix.train.response.GetStationListResponse;
import com.jalvetix.utils.JacksonUtil;
import com.jalvetix.utils.Logger;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.message.BasicHeader;

/**
 * Extends Service, whose inherited http and mapper members carry all traffic and decoding below.
 * No method here keeps results between calls; the only calls that depend on one another are
 * getLatestCity and getLatestStation, which query a version first.
 */
public class ClientService extends Service {

	/**
	 * Pairs each constant with a string. Values such as "login", "getCompanyById" and
	 * "partialCancelHotelOrder" equal the names of methods in this class. Constant names do not
	 * always echo their value: GET_FLIGHTS_DYNAMIC_DETAIL holds
	 * "getflightstatusbyflightnoforpost", and RESIGN_HOTEL_ORDER holds "partialCancelHotelOrder".
	 */
	public static enum SmeService {

		/**
		 * Declaration order fixes ordinal() and the order of values(). Appending new constants at
		 * the end leaves existing ordinals unchanged, while inserting or reordering shifts them.
		 * Several strings differ only near the end, such as "getflightstatusbyflightnofo" and
		 * "getflightstatusbyflightnoforpost", so any lookup by value must compare the exact text.
		 */
		MODIFYPWD("modifyPassword"), LOGIN("login"), FORGOT_PWD("forgotPwd"), LOGOUT("logout"), GET_LATEST_STATION(
				"getLatestStation"), GET_LATEST_CITY("getLatestCity"), GET_FLIGHTS("getFlights"), GET_FLIGHTS_DYNAMIC_DETAIL(
				"getflightstatusbyflightnoforpost"), SEARCH_NATION_FLIGHTS("searchNationFlights"), GET_FLIGHT_SME_ORDERS(
				"getFlightSmeOrders"), GET_FLIGHT_ORDER_LIST("getFlightOrderList"), GET_FLIGHT_ORDER_DETAIL_NEW(
				"getFlightOrderDetailNew"), GET_PASSENGER("getPassenger"), GET_PRE_PASSENGER("getPrePassenger"), GET_PASSENGER_BY_PAGE(
				"getPassengerByPage"), GET_APPLY_ORDER_PASSENGER("getApplyOrderPassenger"), GET_APPLY_PASSENGER(
				"getApplyPassenger"), GET_BANK("getBank"), GET_ALL_AIR_PORT("getAllairport"), BOOK_FLIGHT("bookFlight"), BOOK_NATION_FLIGHT(
				"bookNationFlight"), BOOK_SME_FLIGHT("bookSmeFlight"), CONFIRM_ORDER("confirmOrder"), CONFIRM_FLIGHT_ORDER(
				"confirmFlightOrder"), CANCEL_OREDER("cancelOrder"), GET_CKI_RECORD("getckiandbookrecord"), GET_CKI_URL(
				"getckiurl"), GET_FLIGHT_ROUTER_URL("getflightrouteurl"), GET_FLIGHT_STATUS_BY_FLIGHTNO(
				"getflightstatusbyflightnofo"), GET_ORDER("getOrder"), GET_SME_ORDER("getSmeOrder"), GET_PENDING_ORDER(
				"getPendingOrder"), APPROVE_ORDER("approveOrder"), REJECT_ORDER("rejectOrder"), APPROVE_TRAIN_ORDER(
				"approveTrainOrder"), REJECT_TRAIN_ORDER("rejectTrainOrder"), APPROVE_HOTEL_ORDER("approveHotelOrder"), REJECT_HOTEL_ORDER(
				"rejectHotelOrder"), ADD_CUSTOMER("addCustomer"), UPDATE_EMPLOYEE("updateEmployee"), GET_ORDER_TAG_TYPE(
				"getFlightOrderTagType"), GET_FLIGHT_ORDER_DETAIL("getFlightOrderDetail"), GET_FLIGHT_ORDER_SME_DETAIL(
				"getFlightOrderSmeDetail"), GET_FLIGHT_INSURANCE("getFlightInsurance"), GET_FLIGHT_INSURANCE_PRODUCTS(
				"getFlightInsuranceProducts"), GET_VERSION("getVersion"), GET_ORDER_PAY("getOrderPay"), GET_FLIGHT_REFUND_FEE(
				"getFlightRefundFee"), REFUND_FLIGHT_TICKET("refundFlightTicket"), ENDORSE_FLIGHT_TICKET(
				"endorseFlightTicket"), UPDATE_CUSTOMER("updateCustomer"), CHECK_CABIN_PRICE("checkCabinPrice"), CHECK_NATION_FLIGHT_CABIN_PRICE(
				"checkNationFlightCabinPrice"), CONFIRM_PAYMENT("confirmPayment"), GET_SETTLEMENT_COMPANY_NAMES(
				"getSettlementCompanyNames"), ADD_SETTLEMENT_COMPANY_NAME("addSettlementCompanyName"), DLETE_SETTLEMENT_COMPANY_NAME(
				"deleteSettlementCompanyName"), GET_SME_NOTICE("getSmeNotice"), GET_FLIGHT_SERVICE_FEE(
				"getFlightServiceFee"), GET_I18N_FLIGHT_SERVICE_FEE("getI18nFlightServiceFee"), COMPANY("company"), GET_COMPANY(
				"getCompanyById"), TRAVEL_RULE_CHECKING("travelRuleChecking"), GET_ALL_TRAVEL_EXCESS_REASONS(
				"getAllTravelExcessReasons"), GET_HUITONG_LOGIN_INFO("getHuaweiLoginUrl"), GET_CHANGE_FEE(
				"getChangeCommissionFee"), CREATE_WXPAY_ORDER("createWxPayOrderForApp"), GET_WX_PAY_ORDER_STATUS(
				"getWxPayOrderStatus"), QUERY_ZHUANCHE_PRICE("queryZhuanchePrice"), CREATE_ZHUANCHE_ORDER(
				"createZhuancheOrder"), QUERY_ZHUANCHE_ORDER_LIST("queryZhuancheOrderList"), GET_ZHUANCHE_ORDER_DETAIL(
				"getZhuancheOrderDetail"), CANCEL_ZHUANCHE_ORDER("cancelZhuancheOrder"), PAY_ZHUANCHE("payZhuanche"), QUERY_CHARTERBUS_PRICE(
				"queryCharterBusPrice"), CREATE_CHARTERBUS_ORDER("createCharterBusOrder"), QUERY_CHARTERBUS_ORDERS(
				"queryCharterBusOrder"), GET_CHARTERBUS_ORDER_DETAIL("getCharterBusOrderDetail"), CANCEL_CHARTERBUS_ORDER(
				"cancelCharterBusOrder"), PAY_ZUCHE("payZuche"), PAY_HOTEL("payHotel"), GET_TRIP("getTrip"), GET_TRAVEL_RULE_DETAIL(
				"getTravelRuleDetail"), QUERY_EMPLOYEE("queryEmployee"), QUERY_EMPLOYEE2("queryEmployee2"), GET_EMPLOYEE_DETAIL(
				"getEmployeeDetail"), GET_EMPLOYEE_ASSESSORS("getEmployeeAssessors"), UPDATE_EMPLOYEE_2(
				"updateEmployee2"), GET_UNAUDIT_ORDER_COUNT("getUnauditOrderCount"), GET_APPLY_LIST("getApplyList"), CHOOSE_APPLY_LIST(
				"chooseApplyList"), ADD_APPLY("addApply"), CACHE_APPLY("cacheApply"), APPLY_ESTIMATE_PRICE(
				"applyEstimatePrice"), APPLY_DEPARTMENTS("applyDepartments"), GET_ASSESSOR("getAssessor"), GET_APPROVALS(
				"getApprovals"), GET_APPLY_DETAIL("getApplyDetail"), GET_CACHE_APPLY_DETAIL("getCacheApplyDetail"), CANCEL_APPLY(
				"cancelApply"), GET_APPLY_CITY_GROUP("getApplyCityGroup"), GET_APPROVAL_APPLY_LIST(
				"getApprovalApplyList"), ASSESSOR_APPLY("assessorApply"), ADD_APPLY_LOG("addApplyLog"), GET_EXPENSES_REIMBURSE_LIST(
				"getExpenseReimburseList"), GET_WAIT_EXPENSES_REIMBURSE_LIST("getWaitReimburseAssessorList"), GET_EXPENSES_REIMBURSE_DETAIL(
				"getExpenseReimburseDetail"), LOCK_REIMBURSE("lockReimburse"), GET_SHARE_EMPLOYEE_LIST(
				"getShareEmployeeList"), CHOOSE_REIMBURSE_ORDER("chooseReimburseOrder"), CHECK_INVOICE("checkInvoice"), SUBMIT_BUSINESS_TRIP_REPORT(
				"submitBusinessTripReport"), FETCH_BUSINESS_TRIP_REPORT("fetchBusinessTripReport"), ASSES_OPT_REIMBURSE(
				"assessOptReimburse"), REIMBURSE_EMPLOYEE("getReimburseEmployee"), GET_REIMBURSE_FEE_TYPE(
				"getReimburseFeeType"), DEL_REIMBURSE_ORDER("delReimburseApplyOrder"), REQUEST_PAYMENT_INFO(
				"requestReimbursePayment"), REMARK_APPLY("remarkApply"), queryBudgetOrderTagType(
				"queryBudgetOrderTagType"), queryOrderTagType4Select("queryOrderTagType4Select"), RESIGN_HOTEL_ORDER(
				"partialCancelHotelOrder"), GET_TRIP_APPLY_RP_REIMBURSE("getTripApplyRpReimburse"), CREATE_EXPENSE_CLAIM(
				"createExpenseClaim"), LOGIN_HEY_CARS("loginHeyCars"), QUERY_USE_CAR_ORDER("queryUseCarOrder"), GET_USE_CAR_DETAIL(
				"getUseCarDetail"), CANCEL_USER_CAR_ORDER("cancelUserCarOrder");

		/**
		 * Set once per constant from a string literal in the list above, so it is never null for
		 * the declared constants.
		 */
		private final String methodName;

		SmeService(String methodName) {
			this.methodName = methodName;
		}

		/**
		 * Returns the stored string unchanged, e.g. LOGIN.methodName() gives "login" and
		 * GET_COMPANY.methodName() gives "getCompanyById".
		 */
		public String methodName() {
			return methodName;
		}
	}

	/**
	 * Passes the Host straight to Service and adds no setup of its own, so the request methods
	 * below work with whatever Service builds from that Host.
	 */
	public ClientService(Host host) {
		super(host);
	}

	/**
	 * 添加一个客户信息
	 */
	public AddCustomerResponse addCustomer(AddCustomerParam param) throws Exception {
		// AddCustomerRequest.getRequest builds the entire payload from the param. The reply is
		// bound to AddCustomerResponse, the same type updateCustomer returns.
		Request request = AddCustomerRequest.getRequest(param);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, AddCustomerResponse.class);
	}

	/**
	 * 更新客户信息
	 */
	public AddCustomerResponse updateCustomer(AddCustomerParam param) throws Exception {
		// Takes the same AddCustomerParam and decodes into the same AddCustomerResponse as
		// addCustomer. Only the request factory differs, so a change to the response shape affects
		// both calls.
		Request request = UpdateCustomerRequest.getRequest(param);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, AddCustomerResponse.class);
	}

	public LoginResponse login(String loginName, String password) throws Exception {
		// LoginRequest.sme builds the request from the two plain strings. The log line below is
		// fixed text, so the reply body itself is not written to the log here.
		Request request = LoginRequest.sme(loginName, password);
		String str = http.sendRequestToGetResponse(request);
		Logger.e("login()--response received");
		return mapper.readValue(str, LoginResponse.class);
	}

	public Response forgotPwd(String loginName) throws Exception {
		Request request = ForgotPwdRequest.sme(loginName);
		// Only the login name is sent. The raw reply string is logged in full before it is decoded
		// into a plain Response.
		String str = http.sendRequestToGetResponse(request);
		Logger.e("forgotPwd()--str is " + str);
		return mapper.readValue(str, Response.class);
	}

	public Response updateEmployee(Employee employee) throws Exception {
		Request request = UpdateEmployeeRequest.getRequest(employee);
		// Unlike most methods, this one passes the reply text to Parser.parse rather than to
		// mapper, yielding the generic Response type.
		return Parser.parse(http.sendRequestToGetResponse(request));
	}

	public Response logout() throws Exception {
		// Uses the single-argument Request constructor with only a path, so no parameters are
		// attached.
		Request request = new Request("/sme/employee/logout.json");
		return Parser.parse(http.sendRequestToGetResponse(request));
	}

	public GetCityListResponse getLatestCity(int currentVersion) throws IOException {
		// Makes at most two round trips. getCityVersion first fetches the server's city-list
		// version, and the full list is downloaded only when that number is strictly greater than
		// currentVersion. For example, a server version of 12 with currentVersion 11 downloads the
		// list, while 12 with 12 returns null. Callers must therefore read null as "no newer
		// list".
		if (getCityVersion() > currentVersion) {
			Request request = new Request("/sme/version/flightcities.json");
			String json = http.sendRequestToGetResponse(request);
			return mapper.readValue(json, GetCityListResponse.class);
		}
		// Also reached when the server reports 0 because its version reply or data was null, since
		// 0 is not greater than any non-negative currentVersion.
		return null;
	}

	public int getCityVersion() throws IOException {
		Request request = GetCityVersionRequest.sme();
		String json = http.sendRequestToGetResponse(request);
		GetCityVersionResponse response = mapper.readValue(json, GetCityVersionResponse.class);
		// A null response or null data collapses to 0 instead of throwing. getLatestCity then
		// skips the download for any non-negative currentVersion.
		return response == null || response.getData() == null ? 0 : response.getData().getValue();
	}

	public GetStationListResponse getLatestStation(int currentVersion) throws Exception {
		// Mirrors getLatestCity for train stations. It compares getStationVersion against
		// currentVersion, downloads only when the server is strictly ahead, and otherwise returns
		// null.
		if (getStationVersion() > currentVersion) {
			Request request = new Request("/sme/version/trainstations.json");
			String json = http.sendRequestToGetResponse(request);
			return mapper.readValue(json, GetStationListResponse.class);
		}
		return null;
	}

	public int getStationVersion() throws IOException {
		PairSet paramSet = new PairSet();
		// The same TRAIN_STATION_VERSION text is sent as the key parameter and also appears inside
		// the GET path on the next line.
		paramSet.put("key", "TRAIN_STATION_VERSION");
		Request request = new Request("GET", "/sme/TRAIN_STATION_VERSION/version.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		// A null or empty body short-circuits to version 0 before any decoding is attempted.
		if (StringUtils.isEmpty(json)) {
			return 0;
		}
		// The station reply is decoded with the city-version response class, so both version
		// endpoints are read as the same shape with an integer value under data.
		GetCityVersionResponse response = mapper.readValue(json, GetCityVersionResponse.class);
		return response == null || response.getData() == null ? 0 : response.getData().getValue();
	}

	public GetFlightResponse getFlights(String cityFrom, String cityTo, Calendar departDate, String subsidy,
			boolean isDirect, boolean isGoBack) throws Exception {
		// All six arguments go unchanged to GetFlightRequest.sme, which decides how the Calendar
		// date and the two flags are encoded.
		Request request = GetFlightRequest.sme(cityFrom, cityTo, departDate, subsidy, isDirect, isGoBack);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, GetFlightResponse.class);
	}

	public NationFlightSearchResponse searchNationFlights(String cityFrom, String cityTo, String cityFromName,
			Calendar departDate, Calendar returnDate, String cityToName, String subsidy, boolean isDirect,
			boolean isGoBack) throws IOException {
		// Unlike getFlights, this search also carries both cities' display names and a returnDate.
		// It declares IOException rather than the broad Exception.
		Request request = NationFlightSearchRequest.sme(cityFrom, cityTo, cityFromName, departDate, returnDate,
				cityToName, subsidy, isDirect, isGoBack);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, NationFlightSearchResponse.class);
	}

	public NationFlightCheckPriceResponse checkNationFlightCabinPrice(NationFlightCheckCabinPriceParam param)
			throws IOException, IllegalAccessException {
		// IllegalAccessException is declared alongside IOException and passed through unchanged to
		// the caller.
		Request request = NationFlightCheckPriceRequest.sme(param);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, NationFlightCheckPriceResponse.class);
	}

	public NationFlightBookResponse bookNationFlight(NationFlightCreateOrderParam param) throws IOException,
			IllegalAccessException {
		// The whole order param goes to NationFlightBookRequest.sme. The reply is decoded into
		// NationFlightBookResponse with no extra handling.
		Request request = NationFlightBookRequest.sme(param);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, NationFlightBookResponse.class);
	}

	public BookFlightResponse bookFlight(BookFlightRequest.SmeRequestParameter param) throws Exception {
		// bookFlight and bookSmeFlight build the identical request through BookFlightRequest.sme.
		// Only the class the reply is decoded into differs, so the caller picks whichever response
		// fields it needs.
		Request request = BookFlightRequest.sme(param);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, BookFlightResponse.class);
	}

	public GetFlightOrderDetailSmeResponse bookSmeFlight(BookFlightRequest.SmeRequestParameter param) throws Exception {
		Request request = BookFlightRequest.sme(param);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, GetFlightOrderDetailSmeResponse.class);
	}

	public GetFlightOrdersSmeResponse getFlightSmeOrders(String beginDate, String endDate, String employee,
			boolean sme_isbusiness) throws Exception {
		// Uses the four-argument GetFlightOrdersRequest.sme overload, which filters by date range,
		// employee and business flag. getFlightOrderList below uses the three-argument overload,
		// which filters by status, order type and keywords.
		Request request = GetFlightOrdersRequest.sme(beginDate, endDate, employee, sme_isbusiness);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, GetFlightOrdersSmeResponse.class);
	}

	public GetFlightListOrderResponse getFlightOrderList(String status, String orderType, String keywords)
			throws Exception {
		// Same factory class as getFlightSmeOrders, but a different overload, decoded into
		// GetFlightListOrderResponse instead.
		Request request = GetFlightOrdersRequest.sme(status, orderType, keywords);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, GetFlightListOrderResponse.class);
	}

	public FlightOrderDetailResponse getFlightOrderDetailNew(String orderId) throws Exception {
		// Uses the one-argument GetFlightOrderDetailRequest.getRequest overload. The two detail
		// methods further down use the overload that also takes the business flag.
		Request request = GetFlightOrderDetailRequest.getRequest(orderId);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, FlightOrderDetailResponse.class);
	}

	public GetFlightOrdersSmeResponse getPendingOrder(String beginDate, String endDate, boolean sme_isbusiness,
			String orderNum, String orderType) throws IOException {
		// Goes through GetFlightOrdersRequest.smePending with an order number and type. It reuses
		// GetFlightOrdersSmeResponse, the same reply type as getFlightSmeOrders.
		Request request = GetFlightOrdersRequest.smePending(beginDate, endDate, sme_isbusiness, orderNum, orderType);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, GetFlightOrdersSmeResponse.class);
	}

	public GetFlightOrderDetailResponse getFlightOrderDetail(String orderId, boolean sme_isbusiness)
			throws IOException {
		// getFlightOrderDetail and getFlightOrderSmeDetail send the same request built from
		// orderId and the business flag. They differ only in the response class used for decoding.
		Request request = GetFlightOrderDetailRequest.getRequest(orderId, sme_isbusiness);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, GetFlightOrderDetailResponse.class);
	}

	public GetFlightOrderDetailSmeResponse getFlightOrderSmeDetail(String orderId, boolean sme_isbusiness)
			throws IOException {
		Request request = GetFlightOrderDetailRequest.getRequest(orderId, sme_isbusiness);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, GetFlightOrderDetailSmeResponse.class);
	}

	/**
	 * 审批机票订单
	 * 
	 * @param orderId
	 *            机票订单号
	 */
	public Response approveOrder(String orderId,String remark) throws Exception {
		// Built by ReviewOrderRequest.smeApprove from the order id and remark. Like every approve
		// and reject call here, the reply goes through Parser.parse into a generic Response.
		Request request = ReviewOrderRequest.smeApprove(orderId,remark);
		return Parser.parse(http.sendRequestToGetResponse(request));
	}

	/**
	 * 拒绝机票订单
	 * 
	 * @param orderId
	 *            机票订单号
	 */
	public Response rejectOrder(String orderId, String id,String remark) throws Exception {
		// Takes an extra id besides orderId, and both go to ReviewOrderRequest.smeReject together
		// with the remark.
		Request request = ReviewOrderRequest.smeReject(orderId, id,remark);
		return Parser.parse(http.sendRequestToGetResponse(request));
	}

	/**
	 * 审批通过火车票订单
	 */
	public Response approveTrainOrder(String orderId,String remark) throws Exception {
		// Same shape as the flight approval, but built by ReviewTrainOrderRequest.smeApprove.
		Request request = ReviewTrainOrderRequest.smeApprove(orderId,remark);
		return Parser.parse(http.sendRequestToGetResponse(request));
	}

	/**
	 * 拒绝火车票订单
	 */
	public Response rejectTrainOrder(String orderId, String id,String remark) throws Exception {
		// Train rejection also passes an id alongside orderId and the remark, matching the flight
		// reject call.
		Request request = ReviewTrainOrderRequest.smeReject(orderId, id,remark);
		return Parser.parse(http.sendRequestToGetResponse(request));
	}

	/**
	 * 审批通过酒店订单
	 */
	public Response approveHotelOrder(String orderId) throws Exception {
		// Hotel approval takes no remark, unlike the flight and train approvals, and sends only
		// the order id.
		Request request = ReviewHotelOrderRequest.smeApprove(orderId);
		return Parser.parse(http.sendRequestToGetResponse(request));
	}

	/**
	 * 拒绝酒店订单
	 */
	public Response rejectHotelOrder(String orderId, String remark) throws Exception {
		// Hotel rejection takes orderId and remark but no second id, unlike the flight and train
		// reject calls.
		Request request = ReviewHotelOrderRequest.smeReject(orderId, remark);
		return Parser.parse(http.sendRequestToGetResponse(request));
	}

	/**
	 * 修改密码
	 */
	public Response modifyPassword(String oldPwd, String newPwd) throws Exception {
		// Both the old and the new password go to ModifyPasswordRequest.sme. The outcome is read
		// through Parser.parse.
		Request request = ModifyPasswordRequest.sme(oldPwd, newPwd);
		return Parser.parse(http.sendRequestToGetResponse(request));
	}

	/**
	 * 获取订单标签类型
	 */
	public GetOrderTagResponse getFlightOrderTagType() throws Exception {
		// A path-only Request with no parameters. The reply is decoded into GetOrderTagResponse.
		Request request = new Request("/sme/order/tag/type.json");
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, GetOrderTagResponse.class);
	}

	public GetCustomerResponse getCustomer() throws JsonParseException, JsonMappingException, IOException {
		// The declared JsonParseException and JsonMappingException are Jackson types that extend
		// IOException, so a caller catching IOException also catches them.
		Request request = GetCustomerRequest.sme();
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, GetCustomerResponse.class);
	}

	public GetEmployeeResponse getEmployee() throws IOException {
		// GetEmployeeRequest.sme takes no arguments. The reply is bound to GetEmployeeResponse.
		Request request = GetEmployeeRequest.sme();
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, GetEmployeeResponse.class);
	}

	public GetPassengerResponse getPassenger(boolean isTravel) throws IOException {
		PairSet paramSet = new PairSet();
		// isTravel becomes forBusiness "Y" or "N". The same endpoint also serves getPrePassenger,
		// getPassengerByPage and getApplyOrderPassenger, which differ only in the parameters they
		// send.
		paramSet.put("forBusiness", isTravel ? "Y" : "N");
		Request request = new Request("GET", "/sme/company/passenger.json", paramSet);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, GetPassengerResponse.class);
	}

	public GetPassengerResponse getPrePassenger(String orderType) throws IOException {
		PairSet paramSet = new PairSet();
		// forBusiness is always "N" here whatever the caller wants, and orderType is added to
		// narrow the list.
		paramSet.put("forBusiness", "N");
		paramSet.put("orderType", orderType);
		Request request = new Request("GET", "/sme/company/passenger.json", paramSet);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, GetPassengerResponse.class);
	}

	public GetPassengerResponse getPassengerByPage(boolean isTravel, String keywords, int pageIndex, int pageSize)
			throws IOException {
		PairSet paramSet = new PairSet();
		paramSet.put("forBusiness", isTravel ? "Y" : "N");
		paramSet.put("keywords", keywords);
		// Paging values are sent as decimal text, so pageIndex 2 and pageSize 20 become "2" and
		// "20". keywords is passed exactly as given.
		paramSet.put("pageIndex", pageIndex + "");
		paramSet.put("pageSize", pageSize + "");
		Request request = new Request("GET", "/sme/company/passenger.json", paramSet);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, GetPassengerResponse.class);
	}

	/**
	 * 获取申请单相关旅客
	 */
	public GetPassengerResponse getApplyOrderPassenger(boolean isTravel, String oaWipeCode, String date,
			String orderType, String beginDate, String endDate) throws IOException {
		PairSet paramSet = new PairSet();
		paramSet.put("forBusiness", isTravel ? "Y" : "N");
		// oaWipeCode travels as businessTripNumber and date travels as planId, so the names sent
		// differ from the Java parameter names.
		paramSet.put("businessTripNumber", oaWipeCode);
		paramSet.put("planId", date);
		paramSet.put("orderType", orderType);
		paramSet.put("beginDate", beginDate);
		paramSet.put("endDate", endDate);
		Request request = new Request("GET", "/sme/company/passenger.json", paramSet);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, GetPassengerResponse.class);
	}

	/**
	 * 获取出差申请旅客列表
	 */
	public GetApplyPassengerResponse getApplyPassenger(String id) throws IOException {
		PairSet paramSet = new PairSet();
		// The id is sent as employeeId to a different path from the passenger calls above. The
		// reply is decoded into GetApplyPassengerResponse.
		paramSet.put("employeeId", id);
		Request request = new Request("GET", "/detail/getBusinessTripPassengerList.json", paramSet);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, GetApplyPassengerResponse.class);
	}

	public GetBankResponse getBank() throws IOException {
		// Passes null for the parameter set, so this GET names no query parameters of its own.
		Request request = new Request("GET", "/sme/company/civilServants/banks.json", null);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, GetBankResponse.class);
	}

	public GetAirportsResponse getAllairport() throws IOException {
		// This path sits under /tmcs/http/dts/flight, yet it is still sent with
		// sendRequestToGetResponse and no extra header, unlike the JSON-body calls further down.
		Request request = new Request("GET", "/tmcs/http/dts/flight/getAirPortInfo", null);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, GetAirportsResponse.class);
	}

	public GetOrderResponse getOrder(String orderId) throws IOException {
		// GetOrderRequest.sme builds the lookup from the id alone. getSmeOrder below builds it
		// from a SmeOrderParam, and both decode into GetOrderResponse.
		Request request = GetOrderRequest.sme(orderId);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, GetOrderResponse.class);
	}

	public GetOrderResponse getSmeOrder(SmeOrderParam param) throws IOException {
		Request request = GetOrderSmeRequest.sme(param);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, GetOrderResponse.class);
	}

	@Deprecated
	public ConfirmFlightOrderResponse confirmOrder(String flightOrderId, String employeeId, boolean forBusiness)
			throws IOException {
		// Uses the boolean overload of ConfirmOrderRequest.sme and logs the raw reply.
		// confirmFlightOrder below calls the overload taking a remark and decodes into plain
		// Response.
		Request request = ConfirmOrderRequest.sme(flightOrderId, employeeId, forBusiness);
		String str = http.sendRequestToGetResponse(request);
		Logger.e("confirmOrder() -- str is " + str);
		return mapper.readValue(str, ConfirmFlightOrderResponse.class);
	}

	public Response confirmFlightOrder(String flightOrderId, String employeeId,String confirmRemark) throws IOException {
		// Same factory class as the deprecated confirmOrder, but the third argument is a remark
		// string instead of a business flag.
		Request request = ConfirmOrderRequest.sme(flightOrderId, employeeId, confirmRemark);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, Response.class);
	}

	public Response cancelOrder(String flightOrderId) throws IOException {
		// The order id is concatenated into the path, so "F1" gives
		// /sme/flight/order/F1/cancel.json. A null id places the text "null" in the path.
		Request request = new Request("POST", "/sme/flight/order/" + flightOrderId + "/cancel.json", null);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, Response.class);
	}

	public GetckiandbookrecordResponse getckiandbookrecord(String userid) throws IOException {
		PairSet paramSet = new PairSet();
		GetckiandbookrecordParams params = new GetckiandbookrecordParams();
		params.setUserid(userid);
		// Wraps userid in GetckiandbookrecordParams, serialises it with JacksonUtil.getJson, and
		// sends that one JSON string under the key "data".
		paramSet.put("data", JacksonUtil.getJson(params));
		Request request = new Request("POST", "/tmcs/http/dts/flight/getckiandbookrecord", paramSet);
		// Every /tmcs/http/dts/flight POST here pairs this JSON Content-Type header with
		// sendRequestWithBodyToGetResponse. The other methods use sendRequestToGetResponse without
		// extra headers.
		request.addHeader(new BasicHeader("Content-Type", "application/json; text/html; charset=UTF-8"));
		String str = http.sendRequestWithBodyToGetResponse(request);
		return mapper.readValue(str, GetckiandbookrecordResponse.class);
	}

	public GetckiUrlResponse getckiurl(GetckiurlParams params) throws IOException {
		PairSet paramSet = new PairSet();
		// The caller's params object is serialised whole into the "data" value. It is then sent
		// with the same header and body call as getckiandbookrecord.
		paramSet.put("data", JacksonUtil.getJson(params));
		Request request = new Request("POST", "/tmcs/http/dts/flight/getckiurl", paramSet);
		request.addHeader(new BasicHeader("Content-Type", "application/json; text/html; charset=UTF-8"));
		String str = http.sendRequestWithBodyToGetResponse(request);
		return mapper.readValue(str, GetckiUrlResponse.class);
	}

	public GetckiUrlResponse getflightrouteurl(GetFlightDynamicCKIParams params) throws IOException {
		PairSet paramSet = new PairSet();
		// Same JSON-body pattern as getckiurl, and it reuses GetckiUrlResponse for the reply.
		paramSet.put("data", JacksonUtil.getJson(params));
		Request request = new Request("POST", "/tmcs/http/dts/flight/getflightrouteurl", paramSet);
		request.addHeader(new BasicHeader("Content-Type", "application/json; text/html; charset=UTF-8"));
		String str = http.sendRequestWithBodyToGetResponse(request);
		return mapper.readValue(str, GetckiUrlResponse.class);
	}

	public FlightDynamicDetailResponse getflightstatusbyflightnofo(GetFlightDynamicCKIParams params)
			throws IOException {
		PairSet paramSet = new PairSet();
		// Same JSON-body pattern. The reply is decoded into FlightDynamicDetailResponse, the type
		// getflightstatusbyflightnoforpost also returns.
		paramSet.put("data", JacksonUtil.getJson(params));
		Request request = new Request("POST", "/tmcs/http/dts/flight/getflightstatusbyflightnofo", paramSet);
		request.addHeader(new BasicHeader("Content-Type", "application/json; text/html; charset=UTF-8"));
		String str = http.sendRequestWithBodyToGetResponse(request);
		return mapper.readValue(str, FlightDynamicDetailResponse.class);
	}

	public GetFlightInsuranceResponse getFlightInsurance(GetFlightInsuranceParam param) throws Exception {
		// GetFlightInsuranceRequest.sme builds the request from the param alone.
		// getFlightInsuranceProducts below also needs an order id.
		Request request = GetFlightInsuranceRequest.sme(param);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, GetFlightInsuranceResponse.class);
	}

	public FlightInsuranceResponse getFlightInsuranceProducts(String orderId, GetFlightInsuranceProductsParam param)
			throws Exception {
		// Both the order id and the param go to GetFlightInsuranceProductsRequest.sme. The reply
		// is decoded into FlightInsuranceResponse, not GetFlightInsuranceResponse.
		Request request = GetFlightInsuranceProductsRequest.sme(orderId, param);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, FlightInsuranceResponse.class);
	}

	public GetVersionResponse getVersion() throws Exception {
		// A path-only Request. The reply is bound to GetVersionResponse.
		Request request = new Request("/sme/client/version.json");
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, GetVersionResponse.class);
	}

	public CheckCabinPriceResponse checkCabinPrice(CheckCabinParam param) throws Exception {
		Request request = CheckCabinPriceRequest.sme(param);
		String str = http.sendRequestToGetResponse(request);
		// Logs the raw price-check reply before decoding it into CheckCabinPriceResponse.
		Logger.e("checkCabinPrice()--str is " + str);
		return mapper.readValue(str, CheckCabinPriceResponse.class);
	}

	public GetOrderPayResponse getOrderPay(String orderId, String paymentMethod, boolean isTravel) throws Exception {
		// The order id, payment method text and business flag all go unchanged to
		// OrderPayRequest.sme.
		Request request = OrderPayRequest.sme(orderId, paymentMethod, isTravel);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, GetOrderPayResponse.class);
	}

	public FlightRefundFeeResponse getFlightRefundFee(List<String> orderIdList, boolean isTravel) throws Exception {
		// The whole list of order ids and the business flag go to FlightRefundFeeRequest.sme.
		// refundFlightTicket below sends the same kind of list plus ticket numbers and a remark.
		Request request = FlightRefundFeeRequest.sme(orderIdList, isTravel);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, FlightRefundFeeResponse.class);
	}

	public Response refundFlightTicket(List<String> orderIdList, List<String> ticketNos, boolean forBusiness,
			String refundRemark) throws Exception {
		// Both lists, the flag and the remark go to RefundFlightRequest.sme. The outcome is
		// decoded into a plain Response rather than through Parser.parse.
		Request request = RefundFlightRequest.sme(orderIdList, ticketNos, forBusiness, refundRemark);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, Response.class);
	}

	public Response endorseFlightTicket(ResignFlightParam param) throws Exception {
		// EndorseFlightRequest.sme builds the request from the ResignFlightParam. The outcome is
		// read as a plain Response.
		Request request = EndorseFlightRequest.sme(param);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, Response.class);
	}

	public Response confirmPayment(String orderId) throws IOException {
		// Sends only the order id. The outcome is read as a plain Response.
		Request request = ConfirmPaymentRequest.sme(orderId);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, Response.class);
	}

	public GetSettlementComanyNamesResponse getSettlementCompanyNames() throws IOException {
		// Lists the stored settlement company names. addSettlementCompanyName and
		// deleteSettlementCompanyName below change that list by name.
		Request request = GetSettlementCompanyNamesRequest.sme();
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, GetSettlementComanyNamesResponse.class);
	}

	public AddSettlementComanyNameResponse addSettlementCompanyName(String name) throws IOException {
		// The name is the only input, and the reply is decoded into
		// AddSettlementComanyNameResponse.
		Request request = AddSettlementCompanyNameRequest.sme(name);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, AddSettlementComanyNameResponse.class);
	}

	public DeleteSettlementComanyNameResponse deleteSettlementCompanyName(String name) throws IOException {
		// Deletion is keyed by the name text, not by an id.
		Request request = DeleteSettlementCompanyNameRequest.sme(name);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, DeleteSettlementComanyNameResponse.class);
	}

	@Deprecated
	public TmcInfoResponse checkTmc(String id) throws IOException {
		// TmcInfoRequest.sme builds the request from the id. The reply is decoded into
		// TmcInfoResponse.
		Request request = TmcInfoRequest.sme(id);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, TmcInfoResponse.class);
	}

	public GetNoticeResponse getSmeNotice() throws IOException {
		// A path-only Request. The reply is decoded into GetNoticeResponse.
		Request request = new Request("/detail/getLatestVisibleNotice.json");
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, GetNoticeResponse.class);
	}

	public GetFlightServiceFeeResponse getFlightServiceFee(String companyId, String airlineCode, String cabin,
			boolean isThirdLevel) throws IOException {
		// isThirdLevel is turned into "Y" or "N" before it reaches GetFlightServiceFeeRequest.sme,
		// so the factory receives text rather than a boolean.
		Request request = GetFlightServiceFeeRequest.sme(companyId, airlineCode, cabin, isThirdLevel ? "Y" : "N");
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, GetFlightServiceFeeResponse.class);
	}

	public GetI18nFlightServiceFeeResponse getI18nFlightServiceFee(String companyId, String airlineCode, String cabin,
			boolean isTravel) throws IOException {
		// The international fee lookup converts isTravel to "Y" or "N" in the same way before
		// calling its own factory.
		Request request = GetI18nFlightServiceFeeRequest.sme(companyId, airlineCode, cabin, isTravel ? "Y" : "N");
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, GetI18nFlightServiceFeeResponse.class);
	}

	public CompanyResponse company(String companyId) throws Exception {
		Request request = CompanyRequest.sme(companyId);
		String str = http.sendRequestToGetResponse(request);
		// The full reply is logged before decoding, under the same "login()" tag that login uses.
		Logger.e("login()--str is " + str);
		return mapper.readValue(str, CompanyResponse.class);
	}

	public CompanyResponse getCompanyById(String tmcId, String companyId) throws Exception {
		PairSet paramSet = new PairSet();
		paramSet.put("tmcId", tmcId);
		paramSet.put("companyId", companyId);
		// Sends both ids as GET parameters to a different endpoint from company(), which looks up
		// by companyId alone. Both decode into CompanyResponse.
		Request request = new Request("GET", "/detail/getCompanyById.json", paramSet);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, CompanyResponse.class);
	}

	public TravelRuleCheckingResponse travelRuleChecking(TravelRuleBookingParam param) throws Exception {
		// TravelRuleCheckingRequest.sme builds the check from the booking param. The verdict is
		// decoded into TravelRuleCheckingResponse.
		Request request = TravelRuleCheckingRequest.sme(param);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, TravelRuleCheckingResponse.class);
	}

	public GetAllTravelExcessReasonsResponse getAllTravelExcessReasons(String tmcId, String departmentId)
			throws Exception {
		// Both ids go to GetAllTravelExcessReasonsRequest.sme. The reasons are decoded into
		// GetAllTravelExcessReasonsResponse.
		Request request = GetAllTravelExcessReasonsRequest.sme(tmcId, departmentId);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, GetAllTravelExcessReasonsResponse.class);
	}

	public GetHuaweiLoginUrlResponse getHuaweiLoginUrl(String employeeId) throws Exception {
		// The employee id is the only input. The reply is decoded into GetHuaweiLoginUrlResponse.
		Request request = GetHuaweiLoginUrlRequest.sme(employeeId);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, GetHuaweiLoginUrlResponse.class);
	}

	public GetChangeCommissionFeeResponse getChangeCommissionFee(List<String> orderIdList) throws Exception {
		// The whole id list goes to GetChangeCommissionFeeRequest.sme.
		Request request = GetChangeCommissionFeeRequest.sme(orderIdList);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, GetChangeCommissionFeeResponse.class);
	}

	public CreateWxPayOrderResponse createWxPayOrderForApp(List<String> orderIdList, String type) throws Exception {
		PairSet paramSet = new PairSet();
		// Only the first id is sent, under the indexed key orderId[0], and later entries are
		// ignored. An empty list makes get(0) throw before any request is built.
		paramSet.put("orderId" + "[0]", orderIdList.get(0));
		paramSet.put("type", type);
		Request request = new Request("GET", "/detail/createWxPayOrderForApp.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, CreateWxPayOrderResponse.class);
	}

	public EmptyResult getWxPayOrderStatus(List<String> orderIdList, String type) throws Exception {
		PairSet paramSet = new PairSet();
		// Status queries follow the same rule: only the first id is sent as orderId[0], and an
		// empty list throws before sending.
		paramSet.put("orderId" + "[0]", orderIdList.get(0));
		paramSet.put("type", type);
		Request request = new Request("GET", "/detail/getWxPayOrderStatus.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, EmptyResult.class);
	}

	public ZhuanchePriceResult queryZhuanchePrice(ZhuanchePriceParam param) throws Exception {
		// TaxiRequest.param2request builds the Request from the param object and the given path.
		// The car and charter-bus price, create, list and cancel calls use it the same way.
		Request request = TaxiRequest.param2request(param, "/detail/queryZhuanchePrice.json");
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, ZhuanchePriceResult.class);
	}

	public ZhuancheOrderResult createZhuancheOrder(ZhuancheOrderParam param) throws Exception {
		// Same conversion as queryZhuanchePrice, pointed at the create path and decoded into
		// ZhuancheOrderResult.
		Request request = TaxiRequest.param2request(param, "/detail/createZhuancheOrder.json");
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, ZhuancheOrderResult.class);
	}

	public ZhuancheOrderListResult queryZhuancheOrderList(QueryTaxiOrdersParam param) throws Exception {
		// Lists orders with a QueryTaxiOrdersParam, the same param type queryCharterBusOrder uses.
		Request request = TaxiRequest.param2request(param, "/detail/queryZhuancheOrderList.json");
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, ZhuancheOrderListResult.class);
	}

	public ZhuancheOrderResult.ZhuancheOrder getZhuancheOrderDetail(String employeeId, String orderId) throws Exception {
		PairSet paramSet = new PairSet();
		paramSet.put("employeeId", employeeId);
		paramSet.put("orderId", orderId);
		Request request = new Request("POST", "/detail/getZhuancheOrderDetail.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		// The reply is decoded straight into the nested ZhuancheOrderResult.ZhuancheOrder class
		// rather than the outer result class, so the JSON must match that inner shape.
		return mapper.readValue(json, ZhuancheOrderResult.ZhuancheOrder.class);
	}

	public EmptyResult cancelZhuancheOrder(String employeeId, String orderId) throws Exception {
		PairSet paramSet = new PairSet();
		paramSet.put("employeeId", employeeId);
		paramSet.put("orderId", orderId);
		// Cancellation posts employeeId and orderId as plain pairs instead of going through
		// TaxiRequest. The reply is bound to EmptyResult.
		Request request = new Request("POST", "/detail/cancelZhuancheOrder.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, EmptyResult.class);
	}

	/** 支付专车订单 */
	public GetOrderPayResponse payZhuanche(String orderId, String paymentTypeCode) throws Exception {

		PairSet paramSet = new PairSet();
		paramSet.put("orderId", orderId);
		paramSet.put("paymentTypeCode", paymentTypeCode);
		// Posts to /sme/bus/order/pay.json. payZuche and payHotel send the same two keys to the
		// charter and hotel pay paths, and all three decode into GetOrderPayResponse.
		Request request = new Request("POST", "/sme/bus/order/pay.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, GetOrderPayResponse.class);
	}

	public CharterBusPriceResult queryCharterBusPrice(CharterBusPriceParam param) throws Exception {
		// Charter-bus pricing reuses the TaxiRequest conversion with its own path and result
		// class.
		Request request = TaxiRequest.param2request(param, "/detail/queryCharterBusPrice.json");
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, CharterBusPriceResult.class);
	}

	public CharterBusOrderResult createCharterBusOrder(CharterBusOrderParam param) throws Exception {
		// Same conversion, pointed at the charter-bus create path.
		Request request = TaxiRequest.param2request(param, "/detail/createCharterBusOrder.json");
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, CharterBusOrderResult.class);
	}

	public CharterBusOrderListResult queryCharterBusOrder(QueryTaxiOrdersParam param) throws Exception {
		// Takes the same QueryTaxiOrdersParam as queryZhuancheOrderList, but decodes into
		// CharterBusOrderListResult.
		Request request = TaxiRequest.param2request(param, "/detail/queryCharterBusOrder.json");
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, CharterBusOrderListResult.class);
	}

	public CharterBusOrderResult.CharterBusOrder getCharterBusOrderDetail(String employeeId, String orderId) throws Exception {
		PairSet paramSet = new PairSet();
		paramSet.put("employeeId", employeeId);
		paramSet.put("orderId", orderId);
		Request request = new Request("POST", "/detail/getCharterBusOrderDetail.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		// Like getZhuancheOrderDetail, the reply is read directly into the nested
		// CharterBusOrderResult.CharterBusOrder class.
		return mapper.readValue(json, CharterBusOrderResult.CharterBusOrder.class);
	}

	public CancelCharterBusOrderResult cancelCharterBusOrder(CancelCharterBusOrderParam param) throws Exception {
		// Unlike cancelZhuancheOrder, charter-bus cancellation goes through TaxiRequest with a
		// dedicated param and result type.
		Request request = TaxiRequest.param2request(param, "/detail/cancelCharterBusOrder.json");
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, CancelCharterBusOrderResult.class);
	}

	/** 支付租车订单 */
	public GetOrderPayResponse payZuche(String orderId, String paymentTypeCode) throws Exception {
		PairSet paramSet = new PairSet();
		paramSet.put("orderId", orderId);
		paramSet.put("paymentTypeCode", paymentTypeCode);
		// Same two keys as payZuche's sibling payZhuanche, posted to the charter order pay path.
		Request request = new Request("POST", "/sme/charter/order/pay.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, GetOrderPayResponse.class);
	}

	/** 支付酒店订单 */
	public GetOrderPayResponse payHotel(String orderId, String paymentTypeCode) throws Exception {
		PairSet paramSet = new PairSet();
		paramSet.put("paymentTypeCode", paymentTypeCode);
		paramSet.put("orderId", orderId);
		// Only the order of insertion differs from the other pay calls; the same two keys are
		// posted to the hotel pay path.
		Request request = new Request("POST", "/sme/hotel/order/pay.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, GetOrderPayResponse.class);
	}

	/** 获取申请单列表 */
	public ApplyListResponse getApplyList(String employeeId, int currentPage) throws Exception {
		PairSet paramSet = new PairSet();
		paramSet.put("employeeId", employeeId);
		paramSet.put("pageIndex", currentPage + "");
		// pageSize is pinned to "20" and pageIndex follows currentPage, so currentPage 3 is sent
		// as pageIndex "3" with pageSize "20".
		paramSet.put("pageSize", "20");
		Request request = new Request("POST", "/detail/getBusinessTripOrderList.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, ApplyListResponse.class);
	}

	/** 选择申请单列表 */
	public ChooseApplyResponse chooseApplyList(ChooseApplyParam param) throws Exception {
		PairSet paramSet = new PairSet();
		// Overwrites the caller's paging with page "1" and size "999" before conversion. The
		// caller's own values are lost, and the param object stays changed after the call.
		param.setPageIndex(String.valueOf(1));
		param.setPageSize(String.valueOf(999));
		// NationFlightParamConverter.convertToNationParams fills paramSet from param under the
		// prefix "param". lockReimburse, assessOptReimburse, submitBusinessTripReport,
		// getReimburseEmployee, partialCancelHotelOrder and queryUseCarOrder use the same
		// conversion.
		NationFlightParamConverter.convertToNationParams(param, paramSet, "param");
		Request request = new Request("POST", "/detail/getOrderTripChoose.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, ChooseApplyResponse.class);
	}

	/** 获取待审核申请单列表 */
	public ApprovalApplyListResponse getApprovalApplyList(String employeeId, int pageIndex, boolean isApprovaled,
			boolean isLeader) throws Exception {
		// The page index and both flags go unchanged to ApprovalApplyListRequest.sme, which
		// chooses how they are sent.
		Request request = ApprovalApplyListRequest.sme(employeeId, pageIndex, isApprovaled, isLeader);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, ApprovalApplyListResponse.class);
	}

	/** 通过oaWipeId获取申请单详情 */
	public ApplyDetailResponse getApplyDetail(String oaWipeId, String employeeId) throws Exception {

		PairSet paramSet = new PairSet();
		// The argument oaWipeId is sent under the key oaWipeCode, and employeeId is sent under
		// empId.
		paramSet.put("oaWipeCode", oaWipeId);
		paramSet.put("empId", employeeId);
		Request request = new Request("GET", "/detail/getBusinessAssessorDetailTripOrderByOaWipeId.json",
				paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, ApplyDetailResponse.class);
	}

	/** 获取缓存的申请单信息 */
	public ApplyDetailResponse getCacheApplyDetail(String employeeId) throws Exception {
		PairSet paramSet = new PairSet();
		// Only the employee id is sent. The reply is decoded into the same ApplyDetailResponse
		// type as getApplyDetail.
		paramSet.put("employeeId", employeeId);
		Request request = new Request("GET", "/detail/getCacheBusinessDetailTripOrder.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, ApplyDetailResponse.class);
	}

	public Response assessorApply(String oaWipeCode, int asessorStatus, String employeeId, String remark,
			boolean forBusiness) throws Exception {
		PairSet paramSet = new PairSet();
		paramSet.put("oaWipeCode", oaWipeCode);
		// The int status is sent as decimal text, and forBusiness becomes "Y" or "N".
		paramSet.put("assessorStatus", String.valueOf(asessorStatus));
		paramSet.put("employeeId", employeeId);
		paramSet.put("remark", remark);
		paramSet.put("forBusiness", forBusiness ? "Y" : "N");
		Request request = new Request("POST", "/detail/assessorOptBusinessTripOrder.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, Response.class);

	}

	/** 添加申请单log */
	public Response addApplyLog(String oaWipeCode, String employeeId, String remark) throws Exception {
		PairSet paramSet = new PairSet();
		// Posts the three values as plain pairs. The outcome is read as a plain Response.
		paramSet.put("oaWipeCode", oaWipeCode);
		paramSet.put("employeeId", employeeId);
		paramSet.put("remark", remark);
		Request request = new Request("POST", "/detail/addTripApplyLog.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, Response.class);
	}

	/** 取消申请单 */
	public Response cancelApply(String employeeId, String oaWipeCode) throws Exception {
		PairSet paramSet = new PairSet();
		paramSet.put("employeeId", employeeId);
		paramSet.put("oaWipeCode", oaWipeCode);
		// Cancellation is sent as a GET with employeeId and oaWipeCode, not as a POST.
		Request request = new Request("GET", "/detail/cancelBusinessTripOrder.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, Response.class);
	}

	/** 获取所有部门列表 */
	public ApplyDepartmentsResponse applyDepartments(String companyId) throws Exception {
		// companyId is concatenated into the path, so "5" gives /sme/department/5/all.json. This
		// Request is built from verb and path only, with no parameter set.
		Request request = new Request("GET", "/sme/department/" + companyId + "/all.json");
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, ApplyDepartmentsResponse.class);
	}

	/**
	 * 新增申请单
	 */
	public AddApplyResponse addApply(AddApplyParam param) throws Exception {
		// AddApplyRequest.sme builds the whole request from the param. The result is decoded into
		// AddApplyResponse.
		Request request = AddApplyRequest.sme(param);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, AddApplyResponse.class);
	}

	/**
	 * 缓存申请
	 */
	public Response cacheApply(AddApplyParam param) throws Exception {
		// Takes the same AddApplyParam as addApply, but builds it with CacheApplyRequest and reads
		// a plain Response.
		Request request = CacheApplyRequest.sme(param);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, Response.class);
	}

	/** 预估申请单价格 */
	public ApplyEstimateResponse applyEstimatePrice(ApplyEstimateParam param) throws Exception {
		// ApplyEstimateRequest.sme builds the request. The estimate comes back in
		// ApplyEstimateResponse.
		Request request = ApplyEstimateRequest.sme(param);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, ApplyEstimateResponse.class);
	}

	/** 获取审核人列表 */
	public GetAssessorResponse getAssessor(String employeeId) throws Exception {

		PairSet paramSet = new PairSet();
		// Posts only employeeId. The list is decoded into GetAssessorResponse.
		paramSet.put("employeeId", employeeId);
		Request request = new Request("POST", "/detail/getEmployeeAssessorsList.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, GetAssessorResponse.class);
	}

	/** 获取审批流程列表 */
	public GetApprovalsResponse getApprovals(String employeeId, List<String> empIds) throws Exception {

		PairSet paramSet = new PairSet();
		paramSet.put("employeeId", employeeId);
		// dataType is fixed to "1", and each id gets its own indexed key. For example, ["7","9"]
		// yields empIds[0]=7 and empIds[1]=9, and an empty list sends no empIds keys at all.
		paramSet.put("dataType", "1");
		for (int i = 0; i < empIds.size(); i++) {
			paramSet.put("empIds[" + i + "]", empIds.get(i));
		}
		Request request = new Request("POST", "/detail/getApprovalFlowsByEmpIds.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, GetApprovalsResponse.class);
	}

	public GetApplyCityGroupResponse getApplyCityGroup(String employeeId, String businessTripType, String cityNameKeyword)
			throws Exception {

		PairSet paramSet = new PairSet();
		// Keys are written here with explicit param[...] brackets instead of through
		// NationFlightParamConverter. businessTripType travels as dataType and cityNameKeyword as
		// siteName.
		paramSet.put("param[employeeId]", employeeId);
		paramSet.put("param[dataType]", businessTripType);
		paramSet.put("param[siteName]", cityNameKeyword);
		Request request = new Request("POST", "/detail/tripSiteGroupDetail.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, GetApplyCityGroupResponse.class);
	}

	public GetTripResponse getTrip(String tripId) throws IOException {
		// GetTripRequest.sme builds the lookup from the trip id. The reply is bound to
		// GetTripResponse.
		Request request = GetTripRequest.sme(tripId);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, GetTripResponse.class);
	}

	public GetTravelRuleDetailResponse getTravelRuleDetail(String ruleId) throws IOException {
		// The rule id is the only input. The reply is bound to GetTravelRuleDetailResponse.
		Request request = GetTravelRuleDetailRequest.sme(ruleId);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, GetTravelRuleDetailResponse.class);
	}

	public QueryEmployeeResponse queryEmployee(String companyId, String departmentId, String keywords)
			throws IOException {

		PairSet paramSet = new PairSet();
		paramSet.put("companyId", companyId);
		// A non-empty departmentId is sent with the literal suffix "blank" appended, so "12"
		// becomes "12blank". A null or empty value sends an empty string instead.
		paramSet.put("departmentId", departmentId != null && !departmentId.equals("") ? departmentId + "blank" : "");
		// A null keywords value is replaced by an empty string before sending.
		paramSet.put("keywords", keywords != null ? keywords : "");
		// Always asks for page 1 with size 99999, so one call covers up to 99999 matches.
		// queryEmployee2 lets the caller choose both values instead.
		paramSet.put("pageIndex", "" + 1);
		paramSet.put("pageSize", "" + 99999);
		Request request = new Request("GET", "/detail/queryEmployeeFromObt.json", paramSet);
		String str = http.sendRequestToGetResponse(request);
		Logger.e("getPassenger()--str is " + str);
		return mapper.readValue(str, QueryEmployeeResponse.class);
	}

	public QueryEmployeeResponse queryEmployee2(EmployeeQueryParam param) throws Exception {

		PairSet paramSet = new PairSet();
		// Copies values from the param to the same endpoint as queryEmployee, without that
		// method's null handling or "blank" suffix.
		paramSet.put("companyId", param.getCompanyId());
		paramSet.put("departmentId", param.getDepartmentId());
		paramSet.put("keywords", param.getKeywords());
		paramSet.put("pageIndex", "" + param.getPageIndex());
		paramSet.put("pageSize", "" + param.getPageSize());
		Request request = new Request("GET", "/detail/queryEmployeeFromObt.json", paramSet);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, QueryEmployeeResponse.class);
	}

	public GetEmployeeDetailResponse getEmployeeDetail(String employeeId) throws IOException {

		PairSet paramSet = new PairSet();
		// Sends employeeId and logs the raw reply before decoding it into
		// GetEmployeeDetailResponse.
		paramSet.put("employeeId", employeeId);
		Request request = new Request("GET", "/detail/getEmployee.json", paramSet);
		String str = http.sendRequestToGetResponse(request);
		Logger.e("getPassenger()--str is " + str);
		return mapper.readValue(str, GetEmployeeDetailResponse.class);
	}

	public GetEmployeeAssessorsResponse getEmployeeAssessors(String employeeId) throws IOException {

		PairSet paramSet = new PairSet();
		// Same GET-with-employeeId shape as getEmployeeDetail, but a different path and response
		// class.
		paramSet.put("employeeId", employeeId);
		Request request = new Request("GET", "/detail/getEmployeeAssessors.json", paramSet);
		String str = http.sendRequestToGetResponse(request);
		Logger.e("getPassenger()--str is " + str);
		return mapper.readValue(str, GetEmployeeAssessorsResponse.class);
	}

	public Response updateEmployee2(EmployeeDTO employee) throws IOException {
		// The DTO is handed to UpdateEmployeeByIdRequest, and the reply is read as a plain Response,
		// unlike updateEmployee, which uses Parser.parse.
		Request request = UpdateEmployeeByIdRequest.sme(employee);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, Response.class);
	}

	public GetApprovalCountResponse getUnauditOrderCount(String employeeId) throws IOException {

		PairSet paramSet = new PairSet();
		// The employee id is sent under the parameter name assessorId.
		paramSet.put("assessorId", employeeId);
		Request request = new Request("GET", "/detail/waitAuditOrderAllCount.json", paramSet);
		String str = http.sendRequestToGetResponse(request);
		return mapper.readValue(str, GetApprovalCountResponse.class);
	}

	public ReimburseOrderResponse getExpenseReimburseList(ReimburseListParam param) throws Exception {
		// ReimburseListRequest.sme builds the request from the list param.
		// getWaitReimburseAssessorList below reuses that factory.
		Request request = ReimburseListRequest.sme(param);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, ReimburseOrderResponse.class);
	}

	public ReimburseOrderResponse getWaitReimburseAssessorList(ReimburseListParam param, boolean isApprovaled,
			boolean isLeader) throws Exception {
		Request request = ReimburseListRequest.sme(param);
		// The path set by ReimburseListRequest.sme is replaced here, so this line must follow the
		// factory call. isLeader true uses getReimburseAssessorList.json, and false uses
		// getWaitReimburseAssessorList.json.
		request.setPath(isLeader ? "/detail/getReimburseAssessorList.json" : "/detail/getWaitReimburseAssessorList.json");
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, ReimburseOrderResponse.class);
	}

	public ReimburseDetailResponse getExpenseReimburseDetail(String rpWipeId, String employeeId) throws Exception {
		// ReimburseDetailRequest.sme builds the request from the reimbursement id and the employee
		// id.
		Request request = ReimburseDetailRequest.sme(rpWipeId, employeeId);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, ReimburseDetailResponse.class);
	}

	/** 上锁报销单方法 */
	public StringResponse lockReimburse(ReimburseLockParam param) throws Exception {
		PairSet paramSet = new PairSet();
		// The lock param is converted with the "param" prefix and posted. The outcome is read as a
		// StringResponse.
		NationFlightParamConverter.convertToNationParams(param, paramSet, "param");
		Request request = new Request("POST", "/detail/updateStatusReimburseApply.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, StringResponse.class);
	}

	public ReimburseDetailResponse createExpenseClaim(ReimburseInfoParam param) throws Exception {
		// ReimburseBookRequest.sme builds the claim. The reply is decoded into the detail type,
		// ReimburseDetailResponse.
		Request request = ReimburseBookRequest.sme(param);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, ReimburseDetailResponse.class);

	}

	public Response assessOptReimburse(AssessorOptReimburseParam param) throws Exception {
		PairSet paramSet = new PairSet();
		// Uses the same converter and prefix as lockReimburse, but reads a plain Response.
		NationFlightParamConverter.convertToNationParams(param, paramSet, "param");
		Request request = new Request("POST", "/detail/assessorOptReimburse.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, Response.class);
	}

	public ReimburseChooseOrderResponse chooseReimburseOrder(Integer page, Integer pageSize, String type, String name,
			int reimburseType) throws Exception {
		// All five arguments go to ChooseReimburseOrderRequest.sme. The boxed page and pageSize
		// values are passed as they are.
		Request request = ChooseReimburseOrderRequest.sme(page, pageSize, type, name, reimburseType);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, ReimburseChooseOrderResponse.class);

	}

	public ShareEmployeeListResponse getShareEmployeeList(String employeeId, String keywords) throws Exception {

		// Both the employee id and keywords go to ShareEmployeeListRequest.sme.
		Request request = ShareEmployeeListRequest.sme(employeeId, keywords);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, ShareEmployeeListResponse.class);
	}

	/** 验证发票状态 */
	public Response checkInvoice(String invoiceNo) throws Exception {
		PairSet paramSet = new PairSet();
		// Sends the invoice number as a GET parameter and reads the outcome as a plain Response.
		paramSet.put("invoiceNo", invoiceNo);
		Request request = new Request("GET", "/detail/validateInvoice.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, Response.class);
	}

	/**
	 * 获取出差申请单关联的报销单
	 */
	public ReimburseTripApplyRpResponse getTripApplyRpReimburse(ChooseApplyParam param) throws Exception {
		// Takes the same ChooseApplyParam type as chooseApplyList, but leaves its paging untouched
		// and lets QueryTripApplyRpReimburseRequest build the request.
		Request request = QueryTripApplyRpReimburseRequest.sme(param);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, ReimburseTripApplyRpResponse.class);
	}

	/**
	 * 提交出差报告
	 */
	public StringResponse submitBusinessTripReport(BusinessTripReport param) throws Exception {
		PairSet paramSet = new PairSet();
		// The report is converted with the "param" prefix and posted. The outcome is read as a
		// StringResponse.
		NationFlightParamConverter.convertToNationParams(param, paramSet, "param");
		Request request = new Request("POST", "/detail/saveBusinessTripReport.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, StringResponse.class);
	}

	/** 获取出差报告详情 */
	public BusinessTripReportResponse fetchBusinessTripReport(String code) throws Exception {
		PairSet paramSet = new PairSet();
		// The report is fetched back by code with a GET.
		paramSet.put("code", code);
		Request request = new Request("GET", "/detail/getBusinessTripReport.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, BusinessTripReportResponse.class);
	}

	public ReimburseEmployeeResponse getReimburseEmployee(ReimburseEmployeeParam param) throws Exception {
		PairSet paramSet = new PairSet();
		// The converter output is sent with GET here, whereas most other converter-based calls use
		// POST.
		NationFlightParamConverter.convertToNationParams(param, paramSet, "param");
		Request request = new Request("GET", "/detail/passengersForReimburse.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, ReimburseEmployeeResponse.class);
	}

	public ReimburseFeeTypeResponse getReimburseFeeType(String typeCode, int companyId) throws Exception {
		PairSet paramSet = new PairSet();
		paramSet.put("code", typeCode);
		// The int companyId is sent as decimal text next to the type code.
		paramSet.put("companyId", companyId + "");
		Request request = new Request("GET", "/detail/getDictByTypeCode.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, ReimburseFeeTypeResponse.class);
	}

	/** 删除报销申请单 */
	public StringResponse delReimburseApplyOrder(int id, String employeeId) throws Exception {
		PairSet paramSet = new PairSet();
		// The int id is sent as decimal text, and the request is made with GET.
		paramSet.put("id", String.valueOf(id));
		paramSet.put("employeeId", employeeId);
		Request request = new Request("GET", "/detail/delReimburseApplyOrder.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, StringResponse.class);

	}

	public ReimbursePaymentResponse requestReimbursePayment(String orderId, String orderType) throws Exception {
		PairSet paramSet = new PairSet();
		paramSet.put("orderType", orderType);
		paramSet.put("orderId", orderId);
		// The payment method is fixed, so callers can vary only orderId and orderType.
		paramSet.put("paymentMethod", "ALIPAY_MOBILE");// 仅支持支付宝
		Request request = new Request("GET", "/detail/getOrderPayUrl.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, ReimbursePaymentResponse.class);
	}

	public StringResponse partialCancelHotelOrder(PartialCancelHotelParam param) throws Exception {
		PairSet paramSet = new PairSet();
		// Posts the converted param to the hotel partial-cancel path. The outcome is read as a
		// StringResponse.
		NationFlightParamConverter.convertToNationParams(param, paramSet, "param");
		Request request = new Request("POST", "/detail/partialCancelHotelOrder.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, StringResponse.class);
	}

	public StringResponse remarkApply(String code, String employeeId, String remark) throws Exception {
		PairSet paramSet = new PairSet();
		// Sends code, employeeId and remark as plain POST pairs.
		paramSet.put("code", code);
		paramSet.put("employeeId", employeeId);
		paramSet.put("remark", remark);
		Request request = new Request("POST", "/detail/addReimburseApplyLog.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, StringResponse.class);
	}

	public OrderTagTypeListResponse queryBudgetOrderTagType(int companyId) throws Exception {
		PairSet paramSet = new PairSet();
		// Sends the same single companyId parameter as queryOrderTagType4Select, but to the budget
		// tag endpoint.
		paramSet.put("companyId", companyId + "");
		Request request = new Request("GET", "/detail/queryBudgetOrderTagType4Select.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, OrderTagTypeListResponse.class);
	}

	public OrderTagTypeListResponse queryOrderTagType4Select(int companyId) throws Exception {
		PairSet paramSet = new PairSet();
		paramSet.put("companyId", companyId + "");
		// Same request shape and response type as queryBudgetOrderTagType, pointed at a different
		// path.
		Request request = new Request("GET", "/detail/queryOrderTagType4Select.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, OrderTagTypeListResponse.class);
	}

	public LoginHeyCarsResponse loginHeyCars(int employeeId, String businessTripId) throws Exception {
		PairSet paramSet = new PairSet();
		// The int employeeId is turned into text. businessTripId + "" turns a null into the text
		// "null".
		paramSet.put("employeeId", employeeId + "");
		paramSet.put("businessTripId", businessTripId + "");
		Request request = new Request("GET", "/detail/loginHeyCars.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, LoginHeyCarsResponse.class);
	}

	public UseCarsOrderListResponse queryUseCarOrder(UseCarQueryParam param) throws Exception {
		PairSet paramSet = new PairSet();
		// The converter output goes out with GET, and the order list is decoded into
		// UseCarsOrderListResponse.
		NationFlightParamConverter.convertToNationParams(param, paramSet, "param");
		Request request = new Request("GET", "/detail/queryUseCarOrder.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, UseCarsOrderListResponse.class);
	}

	public GetUseCarDetailResponse getUseCarDetail(String orderId) throws Exception {
		PairSet paramSet = new PairSet();
		// Only the order id is sent, as a GET parameter.
		paramSet.put("orderId", orderId);
		Request request = new Request("GET", "/detail/getUseCarDetail.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, GetUseCarDetailResponse.class);
	}

	public CancelUserCarOrderResponse cancelUserCarOrder(String orderId, String employeeId) throws Exception {
		PairSet paramSet = new PairSet();
		// Both ids are sent with GET, and the outcome is decoded into CancelUserCarOrderResponse.
		paramSet.put("orderId", orderId);
		paramSet.put("employeeId", employeeId);
		Request request = new Request("GET", "/detail/cancelUserCarOrder.json", paramSet);
		String json = http.sendRequestToGetResponse(request);
		return mapper.readValue(json, CancelUserCarOrderResponse.class);
	}

	public FlightDynamicDetailResponse getflightstatusbyflightnoforpost(GetaircraftinfoParams params) throws Exception {
		PairSet paramSet = new PairSet();
		// Follows the JSON-body pattern of getckiurl, sending GetaircraftinfoParams as one JSON
		// string under "data". It returns FlightDynamicDetailResponse, the same type as
		// getflightstatusbyflightnofo.
		paramSet.put("data", JacksonUtil.getJson(params));
		Request request = new Request("POST", "/tmcs/http/dts/flight/getflightstatusbyflightnoforpost", paramSet);
		request.addHeader(new BasicHeader("Content-Type", "application/json; text/html; charset=UTF-8"));
		String str = http.sendRequestWithBodyToGetResponse(request);
		return mapper.readValue(str, FlightDynamicDetailResponse.class);
	}
}
