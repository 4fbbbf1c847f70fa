/*
 * Wraps the remote train-ticket operations. Each method gets a Request from a static matrix
 * factory on a request class and sends it through Network.sendRequestAndGetResponse. It then maps
 * the returned body onto a typed response with the mapper inherited from Service. Most methods log
 * the raw body with Logger.e before mapping, so the text is already logged if mapping throws.
 * getInsurance edits the body before mapping it. requestRefund takes a verify code along with the
 * order and agency IDs, and getRefundVerifyCode is the method here that fetches such a code. The
 * class declares no fields, so it keeps nothing between calls.
 */
package com.jalvetix.product.matrix;

import com.jalvetix.common.response.GetInsuranceResponse;
import com.jalvetix.core.Network;
import com.jalvetix.core.Request;
import com.jalvetix.core.Response;
import com.jalvetix.core.Service;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.matrix.train.response.GetOrderQueueCountResponse;
import com.jalvetix.matrix.train.response.GetPayTokenResponse;
import com.jalvetix.matrix.train.response.GetRefundVerifycodeResponse;
import com.jalvetix.matrix.train.response.GetTicketPriceResponse;
import com.jalvetix.matrix.train.response.GetTrainScheduleResponse;
import com.jalvetix.matrix.train.response.GetTrainSheetResponse;
import com.jalvetix.matrix.train.response.MatrixSubmitOrderResponse;
import com.jalvetix.matrix.train.response.OrderBulkSearchResponse;
import com.jalvetix.matrix.train.response.RequestRefundResponse;
import com.jalvetix.train.param.GetInsuranceParam;
import com.jalvetix.train.request.CancelOrderRequest;
import com.jalvetix.train.request.ConfirmRefundRequest;
import com.jalvetix.train.request.GetOrderQueueRequest;
import com.jalvetix.train.request.GetPayTokenRequest;
import com.jalvetix.train.request.GetRefundVerifycodeRequest;
import com.jalvetix.train.request.GetServiceFeeRequest;
import com.jalvetix.train.request.GetTicketPriceRequest;
import com.jalvetix.train.request.GetTrainScheduleRequest;
import com.jalvetix.train.request.GetTrainSheetsRequest;
import com.jalvetix.train.request.OrderBulkSearchRequest;
import com.jalvetix.train.request.RefundTicketsRequest;
import com.jalvetix.train.request.SubmitOrderRequest;
import com.jalvetix.train.request.SwitchRequest;
import com.jalvetix.utils.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * matrix火车票事务封装
 */
public class TrainClientService extends Service {

  /**
   * 火车票事务列表
   * */
  public enum MatrixService {
    /**
     * Each constant carries the remote operation name that methodName() returns; the constant
     * names are used as they stand, including Get_INSURANCE.
     */
    REFUND_TICKET("refundTicket"),
    SEARCH_ORDERS("searchOrders"),
    GET_TRAIN_SHEETS("getTrainSheets"),
    Get_INSURANCE("getInsurance"),
    GET_ORDER_QUEUE_COUNT("getOrderQueueCount"),
    SUBMIT_ORDER("submitOrder"),
    GET_PAY_TOKEN("getPayToken"),
    CANCEL_ORDER("cancelOrder"),
    GET_REFUND_VERIFY_CODE("getRefundVerifyCode"),
    REQUEST_REFUND("requestRefund"),
    CONFIRM_REFUND("confirmRefund"),
    GET_TRAIN_SCHEDULE("getTrainSchedule"),
    GET_SWITCH("getSwitch"),
    GET_TICKET_PRICE("getTicketPrice");

    private final String methodName;

    MatrixService(String methodName) {
      this.methodName = methodName;
    }

    public String methodName() {
      return this.methodName;
    }
  }

  /**
   * Passes the host straight to Service; this class adds no setup of its own.
   */
  public TrainClientService(Host host) {
    super(host);
  }

  /**
   * 获取火车时刻表
   * 
   * @param trainCode
   * @return
   * @throws Exception
   */
  public GetTrainScheduleResponse getTrainSchedule(String trainCode) throws Exception {
    // The train code is handed unchanged to the factory, which builds the whole request.
    Request request = GetTrainScheduleRequest.matrix(trainCode);
    String content = Network.sendRequestAndGetResponse(request);
    // The body is logged before readValue, so it is already in the log if mapping then throws.
    Logger.e("getTrainSchedule() -- responseStr is " + content);
    return mapper.readValue(content, GetTrainScheduleResponse.class);
  }

  /**
   * 获取列车车次
   * 
   */
  public GetTrainSheetResponse getTrainSheets(GetTrainSheetsRequest.MatrixTrainSheetsParam param) throws Exception {
    Logger.e("getTrainSheets() -- start");
    Request request = GetTrainSheetsRequest.matrix(param);
    // Logs the URL the factory built from the parameter object before the request is sent.
    Logger.e("getTrainSheets() -- request.getUrl() is " + request.getUrl());
    String content = Network.sendRequestAndGetResponse(request);
    Logger.e("getTrainSheets() -- responseStr is " + content);
    return mapper.readValue(content, GetTrainSheetResponse.class);
  }

  /**
   * 提交订单
   * 
   */
  public MatrixSubmitOrderResponse submitOrder(SubmitOrderRequest.MatrixSubmitOrderParams param) throws Exception {
    // All order details travel in the parameter object; this method only sends the request and
    // maps the reply.
    Request request = SubmitOrderRequest.matrix(param);
    String content = Network.sendRequestAndGetResponse(request);
    Logger.e("submitOrder() -- responseStr is " + content);
    return mapper.readValue(content, MatrixSubmitOrderResponse.class);
  }

  /**
   * 
   * 获取退票验证码
   * 
   * @param orderid
   * @return
   * @throws Exception
   */
  public GetRefundVerifycodeResponse getRefundVerifyCode(String orderid) throws Exception {
    Request request = GetRefundVerifycodeRequest.matrix(orderid);
    String content = Network.sendRequestAndGetResponse(request);
    Logger.e("getRefundVerifyCode() -- responseStr is " + content);
    return mapper.readValue(content, GetRefundVerifycodeResponse.class);
  }

  /**
   * 申请退票
   * 
   * @param orderid
   * @param agencyid
   * @param verifycode
   * @return
   * @throws Exception
   */
  public RequestRefundResponse requestRefund(String orderid, String agencyid, String verifycode)
      throws Exception {
    // Order ID, agency ID and verify code go to the factory in that order; the reply is mapped
    // without being logged.
    Request request = RefundTicketsRequest.matrix(orderid, agencyid, verifycode);
    String content = Network.sendRequestAndGetResponse(request);
    return mapper.readValue(content, RequestRefundResponse.class);
  }

  public Response confirmRefund(String orderid, String agencyid) throws Exception {
    // Sends only the order and agency IDs, with no verify code. The log line below uses the
    // getRefundVerifyCode tag, so this method's bodies appear under that name.
    Request request = ConfirmRefundRequest.matrix(orderid, agencyid);
    String content = Network.sendRequestAndGetResponse(request);
    Logger.e("getRefundVerifyCode() -- responseStr is " + content);
    return mapper.readValue(content, Response.class);
  }

  public GetInsuranceResponse getInsurance(GetInsuranceParam param) throws Exception {
    // The request comes from GetServiceFeeRequest.matrix, and the insurance parameter object is
    // passed to it unchanged.
    Request request = GetServiceFeeRequest.matrix(param);
    String content = Network.sendRequestAndGetResponse(request);
    Logger.e("getInsurance() -- responseStr is " + content);
    // A null or empty body skips the edit and goes to the mapper as it is.
    if (StringUtils.isNotEmpty(content)) {
      // 删除第一个"],"中的逗号
      StringBuilder builder = new StringBuilder(content);
      // Only the first "]," is changed. For "[a],[b],[c]", indexOf gives 2 and delete(3, 4)
      // removes the comma at index 3, giving "[a][b],[c]"; later occurrences stay.
      int endIndex = builder.indexOf("],");
      // When the body has no "]," the builder is left as it is, and content is rebuilt unchanged.
      if (endIndex != -1) {
        builder.delete(endIndex + 1, endIndex + 2);
      }
      content = builder.toString();
      Logger.e("getInsurance() -- after update, responseStr is " + content);
    }
    return mapper.readValue(content, GetInsuranceResponse.class);
  }

  /**
   * 订单检索接口
   * 
   * @param ordererid
   * @return
   * @throws Exception
   */
  public OrderBulkSearchResponse searchOrders(String ordererid) throws Exception {
    // The orderer ID is the only input; the factory turns it into the search request.
    Request request = OrderBulkSearchRequest.matrix(ordererid);
    String content = Network.sendRequestAndGetResponse(request);
    Logger.e("searchOrders() -- responseStr is " + content);
    return mapper.readValue(content, OrderBulkSearchResponse.class);
  }

  /**
   * 取消订单
   * 
   * @param orderid
   * @return
   * @throws Exception
   */
  public Response cancelOrder(String orderid) throws Exception {
    // Cancels by order ID alone and maps the reply onto the base Response type.
    Request request = CancelOrderRequest.matrix(orderid);
    String content = Network.sendRequestAndGetResponse(request);
    return mapper.readValue(content, Response.class);
  }

  /**
   * 查询用户出票队列位置数量
   * 
   * @return
   * @throws Exception
   */

  public GetOrderQueueCountResponse getOrderQueueCount() throws Exception {
    // Takes no arguments; the factory builds the whole request.
    Request request = GetOrderQueueRequest.matrix();
    String content = Network.sendRequestAndGetResponse(request);
    Logger.e("getOrderQueueCount() -- responseStr is " + content);
    return mapper.readValue(content, GetOrderQueueCountResponse.class);
  }

  /**
   * 获取支付交易令牌
   * 
   * @return
   */
  public GetPayTokenResponse getPayToken(String orderId) throws Exception {
    Request request = GetPayTokenRequest.matrix(orderId);
    String content = Network.sendRequestAndGetResponse(request);
    // Unlike the other logging calls here, this one records only that a reply arrived, not the
    // body.
    Logger.e("getPayToken() -- response received");
    return mapper.readValue(content, GetPayTokenResponse.class);
  }

  /**
   * 获取核心接口switch总开关
   */
  public Response getSwitch() throws Exception {
    // The reply is mapped onto the base Response type, not a response class of its own.
    Request request = SwitchRequest.matrix();
    String content = Network.sendRequestAndGetResponse(request);
    Logger.e("getSwitch() -- responseStr is " + content);
    return mapper.readValue(content, Response.class);
  }
  
  /**
   * 变价接口
   * @param params
   * @return 
   */
  public GetTicketPriceResponse getTicketPrice(GetTicketPriceRequest.MatrixGetTicketPriceParam params) throws Exception {
    // The reply is mapped without being logged.
    Request request = GetTicketPriceRequest.matrix(params);
    String content = Network.sendRequestAndGetResponse(request);
    return mapper.readValue(content, GetTicketPriceResponse.class);
  }

}
