/*
 * Wraps the remote flight operations as blocking calls. Each public method builds a Request,
 * either directly or through a static factory on a request class, and sends it with
 * Network.sendRequestAndGetResponse to get the body as a string. It then maps that body onto a
 * typed response with the mapper inherited from Service. This class declares no fields of its own,
 * so nothing carries over between calls beyond what the constructor hands to Service. Sending and
 * mapping failures reach the caller as exceptions. Only setAlipass and getFlightOrders read the
 * body themselves instead of returning the mapped object unchanged.
 */
package com.jalvetix.product.matrix;

import com.jalvetix.core.Network;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.core.Response;
import com.jalvetix.core.Service;
import com.jalvetix.flight.domain.FlightOrder;
import com.jalvetix.flight.request.BookFlightRequest;
import com.jalvetix.flight.request.CancelFlightOrder;
import com.jalvetix.flight.request.CommonAlipassRequest;
import com.jalvetix.flight.request.GetFlightInsuranceRequest;
import com.jalvetix.flight.request.GetFlightOrderDetailRequest;
import com.jalvetix.flight.request.GetFlightOrdersRequest;
import com.jalvetix.flight.request.GetFlightRequest;
import com.jalvetix.flight.response.BookFlightResponse;
import com.jalvetix.flight.response.GetContactUserResponse;
import com.jalvetix.flight.response.GetDeliveryResponse;
import com.jalvetix.flight.response.GetFlightInsuranceResponse;
import com.jalvetix.flight.response.GetFlightOrderDetailResponse;
import com.jalvetix.flight.response.GetFlightOrdersResponse;
import com.jalvetix.flight.response.GetFlightResponse;
import com.jalvetix.flight.response.GetMatrixFlightOrderResponse;
import com.jalvetix.hotel.domain.Host;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * matrix机票事务封装
 */
public class ClientService extends Service {

  /**
   * Each constant carries the remote operation name that methodName() returns; Z_DUMB carries an
   * empty name.
   */
  public enum MatrixService {
    GET_FLIGHTS("getFlights"),
    GET_INSURANCE("getFlightInsurance"),
    BOOK_FLIGHT("bookFlight"),
    CANCEL_OREDER("cancelOrder"),
    GET_ORDER("getOrder"),
    GET_FLIGHT_ORDER_DETAIL("getFlightOrderDetail"),
    GET_CONTACT_USER("getContactUser"),
    GET_DELIVERY("getDelivery"),
    SET_ALIPASS("setAlipass"),
    SET_ORDER_STSTE("setOrderState"),
    Z_DUMB(""),
    ;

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
  public ClientService(Host host) {
    super(host);
  }
  /**
   * 添加支付机构
   * 
   * @param ordererId
   * @param inst
   * @param acc
   * @return
   * @throws Exception
   */
  public Response setAlipass(String ordererId, String inst, String acc) throws Exception {
    Request request = CommonAlipassRequest.alipass(ordererId, inst, acc);
    String content = Network.sendRequestAndGetResponse(request);
    Response response = new Response();
    // Success is judged from the raw text rather than by mapping it: the body must contain the
    // exact text <success>Y</success> and also a "0" anywhere. A body such as
    // "<success>Y</success><code>0</code>" gives code 0, while "<success>N</success>" or a body
    // with no "0" gives code 1. The Response is built here, so no message from the server reaches
    // the caller.
    if (content.contains("<success>Y</success>") && content.contains("0")) {
      response.setCode(0);
      response.setMessage("添加成功");
    } else {
      response.setCode(1);
      response.setMessage("添加失败");
    }
    return response;
  }

  /**
   * 用户常旅客信息
   *
   * @param ordererId 用户ID
   * @return
   * @throws Exception
   */
  public GetContactUserResponse getContactUser(String ordererId) throws Exception {
    // The orderer ID is joined into the path unchanged, so "abc" gives "/user/abc/contact.json";
    // the GET request carries no parameters.
    final String api = "/user/" + ordererId + "/contact.json";
    Request request = new Request("GET", api, null);
    String body = Network.sendRequestAndGetResponse(request);
    return mapper.readValue(body, GetContactUserResponse.class);
  }

  /**
   * 确认订单支付
   * 
   * @param orderId
   * @param userId
   * @return
   * @throws Exception
   */
  public Response setOrderState(String orderId, String userId) throws Exception {
    PairSet params = new PairSet();
    // The second argument, userId, is sent under the key ordererId, and the first argument,
    // orderId, is sent under orderId.
    params.put("ordererId", userId);
    params.put("orderId", orderId);
    Request request = new Request("POST", "/chumener/flight/order/pay/confirming.json", params);
    String content = Network.sendRequestAndGetResponse(request);
    return mapper.readValue(content, Response.class);
  }

  /**
   * 取消订单
   * 
   * @param parameter
   * @return
   * @throws IOException
   */
  public Response cancelOrder(CancelFlightOrder.SmeRequestParameter parameter) throws IOException {
    // CancelFlightOrder.sme builds the whole request from the parameter object; this method only
    // sends it and maps the reply.
    String responseStr =
        Network.sendRequestAndGetResponse(CancelFlightOrder.sme(parameter));
    return mapper.readValue(responseStr, Response.class);
  }

  /**
   * 航班查询接口
   * 
   * @param depAirport
   * @param arrAirport
   * @param depDate
   * @param needCheckCabinPrice
   * @return
   * @throws Exception
   */
  public GetFlightResponse getFlights(String depAirport, String arrAirport, Calendar depDate,
      String needCheckCabinPrice) throws Exception {
    // needCheckCabinPrice is passed through as a string; the factory decides how the airports,
    // date and flag go into the request.
    Request request = GetFlightRequest.matrix(depAirport, arrAirport, depDate, needCheckCabinPrice);
    String content = Network.sendRequestAndGetResponse(request);
    return mapper.readValue(content, GetFlightResponse.class);
  }

  /**
   * 获取配送信息
   * 
   * @return
   * @throws Exception
   */
  public GetDeliveryResponse getDelivery() throws Exception {
    // Uses the single-argument Request constructor with only a path, so this call sends no
    // parameters.
    Request request = new Request("/chumener/flight/order/bill/delivery.json");
    String content = Network.sendRequestAndGetResponse(request);
    return mapper.readValue(content, GetDeliveryResponse.class);
  }

  /**
   * 机票预订接口
   * 
   * @param param
   * @return
   * @throws Exception
   */
  public BookFlightResponse bookFlight(BookFlightRequest.MatrixRequestParameter param)
      throws Exception {
    Request request = BookFlightRequest.matrix(param);
    String content = Network.sendRequestAndGetResponse(request);
    return mapper.readValue(content, BookFlightResponse.class);
  }

  /**
   * 获取保险
   * 
   * @return
   * @throws Exception
   */
  public GetFlightInsuranceResponse getFlightInsurance() throws Exception {
    Request request = GetFlightInsuranceRequest.matrix();
    String content = Network.sendRequestAndGetResponse(request);
    return mapper.readValue(content, GetFlightInsuranceResponse.class);
  }


  /**
   * 获取SME版本的用户机票订单列表，失败时返回空列表
   * 
   * @return
   * @throws Exception
   */
  public List<FlightOrder> getFlightOrders() throws Exception {
    // The list starts empty and is replaced only when the mapped code is exactly 0. Any other code
    // returns this empty list instead of throwing.
    List<FlightOrder> orders = new ArrayList<FlightOrder>();
    Request request = GetFlightOrdersRequest.sme();
    String content = Network.sendRequestAndGetResponse(request);
    GetFlightOrdersResponse response = mapper.readValue(content, GetFlightOrdersResponse.class);
    if (response.getCode() == 0) {
      // Reached only for code 0, so the nested getters are never called on a failed response; the
      // caller gets whatever getPageContent() returns.
      orders = response.getData().getResult().getPageContent();
    }
    return orders;
  }

  /**
   * 获取航班订单详细信息(Matrix版本)
   * 
   * @param orderId 订单ID
   * @return
   */
  public GetFlightOrderDetailResponse getFlightOrderDetail(String orderId) throws IOException {
    // The detail request comes from the getMatrixRequest factory and is keyed by the order ID
    // alone.
    Request request = GetFlightOrderDetailRequest.getMatrixRequest(orderId);
    String content = Network.sendRequestAndGetResponse(request);
    return mapper.readValue(content, GetFlightOrderDetailResponse.class);
  }

  /**
   * 获取单个订单
   * 
   * @param orderId 订单提供的Id
   * @throws IOException
   */
  public GetMatrixFlightOrderResponse getOrder(String orderId) throws IOException {
    // Fetches one order through GetFlightOrdersRequest.matrix with an ID, not the sme() list
    // request used by getFlightOrders, and maps it to its own response type.
    Request request = GetFlightOrdersRequest.matrix(orderId);
    String content = Network.sendRequestAndGetResponse(request);
    return mapper.readValue(content, GetMatrixFlightOrderResponse.class);
  }

}
