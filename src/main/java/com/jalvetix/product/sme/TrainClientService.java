/*
 * Wraps a remote train-booking HTTP API as blocking Java calls. Each method builds a Request,
 * sends it, and turns the reply text into a typed response object. The Request comes mostly from a
 * static factory on a request class, and three methods build it inline. Most methods use the http
 * client and JSON mapper inherited from Service, which the constructor sets up with its Host.
 * submitOrder, getTrainOrderDetail, confirmIssue and cancelWaitingPayTrainOrder instead send
 * through a new Http bound to a host string given on each call. login and checkLogin hand the raw
 * reply to Parser.parse rather than the mapper, and any IOException from sending or decoding goes
 * to the caller.
 */
package com.jalvetix.product.sme;

import com.jalvetix.common.response.GetServiceResponse;
import com.jalvetix.core.Http;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Parser;
import com.jalvetix.core.Request;
import com.jalvetix.core.Response;
import com.jalvetix.core.Service;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.matrix.train.response.ObtCreateOrderResponse;
import com.jalvetix.matrix.train.response.SubmitOrderResponse;
import com.jalvetix.train.param.PurchaseOrderParam;
import com.jalvetix.train.param.ResignTicketParam;
import com.jalvetix.train.request.CheckLoginRequest;
import com.jalvetix.train.request.CheckOrderDetailRequest;
import com.jalvetix.train.request.ConfirmPaymentRequest;
import com.jalvetix.train.request.Get12306AccountRequest;
import com.jalvetix.train.request.GetRefundInfoRequest;
import com.jalvetix.train.request.GetResignFeeRequest;
import com.jalvetix.train.request.GetServiceFeeRequest;
import com.jalvetix.train.request.GetStationListRequest;
import com.jalvetix.train.request.GetTrainSheetsRequest;
import com.jalvetix.train.request.GetVerifycodeRequest;
import com.jalvetix.train.request.LoginRequest;
import com.jalvetix.train.request.PayActionRequest;
import com.jalvetix.train.request.PrepareOrderRequest;
import com.jalvetix.train.request.PurchaseOrderRequest;
import com.jalvetix.train.request.QueryOrderRequest;
import com.jalvetix.train.request.RefundTicketsRequest;
import com.jalvetix.train.request.RefundVerifycodeRequest;
import com.jalvetix.train.request.ResignTicketRequest;
import com.jalvetix.train.response.Get12306AccountResponse;
import com.jalvetix.train.response.GetLeftTicketResponse;
import com.jalvetix.train.response.GetOrderDetailResponse;
import com.jalvetix.train.response.GetRefundInfoResponse;
import com.jalvetix.train.response.GetResignFeeResponse;
import com.jalvetix.train.response.GetStationListResponse;
import com.jalvetix.train.response.GetTrainOrderDetailResponse;
import com.jalvetix.train.response.GetTrainOrderListResponse;
import com.jalvetix.train.response.GetVerifycodeResponse;
import com.jalvetix.train.response.PayInfoResponse;
import com.jalvetix.train.response.PrepareOrderResponse;
import com.jalvetix.train.response.QiangpiaoFeeRes;
import com.jalvetix.train.response.RefundVerifycodeResponse;
import com.jalvetix.utils.Logger;

import java.io.IOException;
import java.util.List;

import org.apache.http.message.BasicHeader;

public class TrainClientService extends Service {

    /**
     * The host goes to Service, so every method that uses the inherited http field talks to this
     * host for the life of the object.
     */
    public TrainClientService(Host host) {
        super(host);
    }

    /**
     * Pairs operation constants with remote method-name strings; the strings do not always follow
     * the constant names (CANCEL_TRAIN_OREDER gives cancelWaitingPayTrainOrder), so read them
     * through getMethodName rather than deriving them.
     */
    public enum TrainServiceType {
        SUBMIT_ORDER("submitOrder"),
        RESIGN_TICKET("resignTicket"),
        GET_PAY_INFO("getPayInfo"),
        PREPARE_ORDER("prepareOrder"),
        GET_TRAIN_SHEETS("getTrainSheets"),
        CHECK_LOG_IN("checkLogin"),
        LOG_IN("login"),
        GET_ORDER_DETAIL("getOrderDetail"),
        GET_TRAIN_ORDER_DETAIL("getTrainOrderDetail"),
        GET_SERVICE_FEE("getServiceFee"),
        REFUND_TICKET("refundTicket"),
        GET_VERIFY_CODE("getVerifyCode"),
        GET_ORDER_LIST("getOrderList"),
        GET_PENDING_ORDER_LIST("getPendingOrderList"),
        GET_REFUND_VERIFY_CODE("getRefundVerifycode"),
        GET_REFUND_INFO("getRefundInfo"),
        CONFIRM_PAYMENT("confirmPayment"),
        GET_RESIGN_FEE("getResignFee"),
        GET_12306_ACCOUNT("get12306Account"),
        CONFIRM_ISSUE("confirmIssue"),
        CANCEL_TRAIN_OREDER("cancelWaitingPayTrainOrder"),
        QIANGPIAO("qiangpiao");

        /**
         * Set once by the constructor and never changed afterwards.
         */
        private String methodName;

        TrainServiceType(String methodName) {
            this.methodName = methodName;
        }

        public String getMethodName() {
            return this.methodName;
        }
    }

    /**
     * Sends the verify-code request and decodes the body with the mapper; in the tests its data
     * holds the utoken and the image string that login needs next, so this call comes before
     * login.
     */
    public GetVerifycodeResponse getVerifyCode()
            throws IOException {
        Request request = GetVerifycodeRequest.sme();
        String responseText = http.sendRequestToGetResponse(request);
        return mapper.readValue(responseText, GetVerifycodeResponse.class);
    }

    /**
     * Unlike the mapper-based methods, this one passes the raw Http response to Parser.parse and
     * returns the generic Response; the utoken should be the one returned by the preceding
     * getVerifyCode.
     */
    public Response login(String utoken, String verifycode)
            throws IOException {
        Request request = LoginRequest.sme(utoken, verifycode);
        return Parser.parse(http.sendRequest(request));
    }

    /**
     * Takes no input; same send-then-map path as getVerifyCode.
     */
    public GetStationListResponse getStationList()
            throws IOException {
        Request request = GetStationListRequest.getRequest();
        String responseText = http.sendRequestToGetResponse(request);
        return mapper.readValue(responseText, GetStationListResponse.class);
    }

    /**
     * Goes through Parser.parse like login; it takes no arguments, so the session it checks is
     * whatever the request and client carry from earlier calls.
     */
    public Response checkLogin()
            throws IOException {
        Request request = CheckLoginRequest.getRequest();
        return Parser.parse(http.sendRequest(request));
    }

    /**
     * The tests pass null for orderApplyNo together with two city names and a yyyy-MM-dd date
     * string.
     */
    public GetLeftTicketResponse getTrainSheets(String orderApplyNo, String fromName,
            String toName, String date) throws IOException {
        Request request = GetTrainSheetsRequest.sme(orderApplyNo, fromName, toName, date);
        String responseText = http.sendRequestToGetResponse(request);
        return mapper.readValue(responseText, GetLeftTicketResponse.class);
    }

    /**
     * All fourteen values are Strings passed straight through in this order, so swapping two
     * arguments still compiles; keep the order aligned with PrepareOrderRequest.getRequest.
     */
    public PrepareOrderResponse prepareOrder(String utoken, String trainNo, String myTrainNo,
            String fromCode, String toCode, String seatClassCode, String seatCabinType,
            String ticketType, String startTime, String trainCategoryOriginalCode,
            String passengerId, String requestOriginalCode, String trainReason,
            String orderId) throws IOException {
        Request request = PrepareOrderRequest.getRequest(utoken, trainNo, myTrainNo,
        		fromCode, toCode, seatClassCode, seatCabinType,
                ticketType, startTime, trainCategoryOriginalCode,
                passengerId, requestOriginalCode, trainReason,
                orderId);
        String responseText = http.sendRequestToGetResponse(request);
        return mapper.readValue(responseText, PrepareOrderResponse.class);
    }

    public ObtCreateOrderResponse submitOrder(String host, String utoken, String orderApplyNo, PurchaseOrderParam purchaseOrderParam) throws IOException {
        // Only this method and the three /tmcs methods set an explicit JSON Content-Type header
        // before sending.
        Request request = PurchaseOrderRequest.sme(utoken, orderApplyNo, purchaseOrderParam);
        String url = request.getUrl();
        request.addHeader(new BasicHeader("Content-Type","application/json; text/html; charset=UTF-8"));
        // This local Http hides the inherited field, so the order goes to the host argument and
        // not to the host given to the constructor.
        Http http = new Http(new Host(host));
        String responseText = http.sendRequestToGetResponse(request);
        return mapper.readValue(responseText, ObtCreateOrderResponse.class);
    }

    /**
     * Looks up payment information for one order by its apply number and outer order code.
     */
    public PayInfoResponse getPayInfo(String orderApplyNo, String outerOrderCode)
            throws IOException {
        Request request = PayActionRequest.sme(orderApplyNo, outerOrderCode);
        String responseText = http.sendRequestToGetResponse(request);
        return mapper.readValue(responseText, PayInfoResponse.class);
    }

    /**
     * Decodes into the base Response with the mapper, not through Parser as login does.
     */
    public Response confirmPayment(String billNo) throws IOException {
        Request request = ConfirmPaymentRequest.sme(billNo);
        String responseText = http.sendRequestToGetResponse(request);
        return mapper.readValue(responseText, Response.class);
    }

    /**
     * Same reply type as getPendingOrderList; the two differ only in the request factory and its
     * filters.
     */
    public GetTrainOrderListResponse getOrderList(String utoken, String orderId)
            throws IOException {
        Request request = QueryOrderRequest.getRequest(utoken, orderId);
        String responseText = http.sendRequestToGetResponse(request);
        return mapper.readValue(responseText, GetTrainOrderListResponse.class);
    }

    /**
     * Adds a resign flag and a begin/end date range through QueryOrderRequest.smePending.
     */
    public GetTrainOrderListResponse getPendingOrderList(String utoken, String orderId,
    		boolean includeResign, String beginDate, String endDate) throws IOException {
        Request request = QueryOrderRequest.smePending(utoken, orderId, includeResign,
        		beginDate, endDate);
        String responseText = http.sendRequestToGetResponse(request);
        return mapper.readValue(responseText, GetTrainOrderListResponse.class);
    }

    public GetOrderDetailResponse getOrderDetail(String utoken)
            throws IOException {
        Request request = CheckOrderDetailRequest.getRequestNew(utoken);
        String responseText = http.sendRequestToGetResponse(request);
        // The raw body is logged before decoding, so it is recorded even when readValue throws.
        Logger.e("getOrderDetail() -- result is " + responseText);
        return mapper.readValue(responseText, GetOrderDetailResponse.class);
    }

    public GetServiceResponse getServiceFee(String utoken, String orderApplyNo)
            throws IOException {
        Request request = GetServiceFeeRequest.sme(utoken, orderApplyNo);
        String responseText = http.sendRequestToGetResponse(request);
        return mapper.readValue(responseText, GetServiceResponse.class);
    }

    /**
     * Both lists and the single orderApplyNo go unchanged to RefundTicketsRequest.sme; the reply
     * is read as a plain Response.
     */
    public Response refundTicket(List<String> orderApplyNos, List<String> ticketNos,
            String utoken, String orderApplyNo) throws IOException {
        Request request = RefundTicketsRequest.sme(orderApplyNos, ticketNos, utoken, orderApplyNo);
        String responseText = http.sendRequestToGetResponse(request);
        return mapper.readValue(responseText, Response.class);
    }

    /**
     * Declares throws Exception rather than IOException, so callers must catch the broader type.
     */
    public SubmitOrderResponse resignTicket(ResignTicketParam param) throws Exception {
        Request request = ResignTicketRequest.sme(param);
        String responseText = http.sendRequestToGetResponse(request);
        return mapper.readValue(responseText, SubmitOrderResponse.class);
    }

    public RefundVerifycodeResponse getRefundVerifycode(String ticketNo) throws IOException {
        // Logs at start and logs the raw body, so a failed decode still leaves the server text in
        // the log.
        Logger.e("getRefundVerifycode() -- start");
        Request request = RefundVerifycodeRequest.sme(ticketNo);
        String responseText = http.sendRequestToGetResponse(request);
        Logger.e("getRefundVerifycode() -- result is " + responseText);
        return mapper.readValue(responseText, RefundVerifycodeResponse.class);
    }

    /**
     * showDetail is passed through to the request factory; the lists are not checked here.
     */
    public GetRefundInfoResponse getRefundInfo(List<String> orderIds, List<String> ticketNos,
    		boolean showDetail) throws IOException {
        Request request = GetRefundInfoRequest.sme(orderIds, ticketNos, showDetail);
        String responseText = http.sendRequestToGetResponse(request);
        return mapper.readValue(responseText, GetRefundInfoResponse.class);
    }

    /**
     * The price goes in as a double and the selected flag as a boolean, both handed unchanged to
     * GetResignFeeRequest.sme.
     */
    public GetResignFeeResponse getResignFee(String ticketNo, List<String> orderApplyNos,
            double ticketPrice, boolean selected) throws IOException {
        Request request = GetResignFeeRequest.sme(ticketNo, orderApplyNos, ticketPrice, selected);
        String responseText = http.sendRequestToGetResponse(request);
        return mapper.readValue(responseText, GetResignFeeResponse.class);
    }

    /**
     * @Description: 抢票提价
     * @param price
     * @return QiangpiaoFeeRes
     */
	public QiangpiaoFeeRes qiangpiao(String price) throws IOException {
		// Builds the query inline: one "price" pair sent by GET through the shared client.
		PairSet ps = new PairSet();
		ps.put("price", price);
        Request request = new Request("GET", "/sme/extra/qiangpiao/fee.json", ps);
        String responseText = http.sendRequestToGetResponse(request);
        return mapper.readValue(responseText, QiangpiaoFeeRes.class);
	}

    public GetTrainOrderDetailResponse getTrainOrderDetail(String host, String timestamp, String sign, String orderId)
    	     throws IOException {
    	    // The timestamp, sign, source and orderId are concatenated verbatim into the path's
    	    // query string, and the PairSet stays empty; the caller must supply a sign that is
    	    // already computed.
    	    Request request = new Request("POST","/tmcs/commoninterface/getTrainOrderDetail.json?_t="+timestamp+"&sign="
    	            + sign+"&source=YOUR_SOURCE_ID&"+"orderId="+orderId, new PairSet());
    	    request.addHeader(new BasicHeader("Content-Type","application/json; text/html; charset=UTF-8"));
    	    // As in submitOrder, a new Http bound to the host argument is used instead of the
    	    // inherited client.
    	    Http http = new Http(new Host(host));
    	    String responseText = http.sendRequestToGetResponse(request);
    	    return mapper.readValue(responseText, GetTrainOrderDetailResponse.class);
    	}
    
    /**
     * Same pattern as getTrainOrderDetail, keyed by trainOrderCode; the reply is decoded as a
     * plain Response.
     */
    public Response confirmIssue(String host, String trainOrderCode, String timestamp, String sign) 
    		throws IOException { 
    	PairSet ps = new PairSet();
    	Request request = new Request("POST","/tmcs/commoninterface/confirmIssue.json?_t="+timestamp+"&sign="
    	            + sign+"&source=YOUR_SOURCE_ID&"+"trainOrderCode="+trainOrderCode, ps);
    	request.addHeader(new BasicHeader("Content-Type","application/json; text/html; charset=UTF-8"));
    	Http http = new Http(new Host(host));
    	String responseText = http.sendRequestToGetResponse(request);
    	return mapper.readValue(responseText, Response.class);
    }
    
    /**
     * Identical in shape to confirmIssue, differing only in the endpoint path.
     */
    public Response cancelWaitingPayTrainOrder(String host, String trainOrderCode, String timestamp, String sign) 
    		throws IOException {
    	PairSet ps = new PairSet();
    	Request request = new Request("POST","/tmcs/commoninterface/cancelWaitingPayTrainOrder.json?_t="+timestamp+"&sign="
    	            + sign+"&source=YOUR_SOURCE_ID&"+"trainOrderCode="+trainOrderCode, ps);
    	request.addHeader(new BasicHeader("Content-Type","application/json; text/html; charset=UTF-8"));
    	Http http = new Http(new Host(host));
    	String responseText = http.sendRequestToGetResponse(request);
    	return mapper.readValue(responseText, Response.class);
    }
    
    /**
     * Takes no input and reuses the shared client and mapper.
     */
    public Get12306AccountResponse get12306Account() throws IOException {
        Request request = Get12306AccountRequest.sme();
        String responseText = http.sendRequestToGetResponse(request);
        return mapper.readValue(responseText, Get12306AccountResponse.class);
    }
}
