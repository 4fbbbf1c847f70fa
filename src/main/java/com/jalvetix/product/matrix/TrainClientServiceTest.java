/*
 * Integration tests for TrainClientService against a live host, read from the tmc.host system
 * property with a development default. setUp, which JUnit runs before every test, installs basic
 * query parameters through Request.setBasicParams. Each test then makes one call and asserts that
 * the mapped code is 0; any exception fails the test through throws Exception.
 */
package com.jalvetix.product.matrix;

import com.jalvetix.core.Request;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.matrix.train.response.GetOrderQueueCountResponse;
import com.jalvetix.matrix.train.response.GetRefundVerifycodeResponse;
import com.jalvetix.matrix.train.response.GetTrainScheduleResponse;
import com.jalvetix.matrix.train.response.GetTrainSheetResponse;
import com.jalvetix.matrix.train.response.OrderBulkSearchResponse;
import com.jalvetix.train.request.GetTrainSheetsRequest;

import junit.framework.TestCase;

public class TrainClientServiceTest extends TestCase {
  TrainClientService client = new TrainClientService(new Host(System.getProperty("tmc.host", "http://matrix-dev.example:8886")));
  @Override
  protected void setUp() throws Exception {
    // Builds the text "partner_id=0001&client_agent=Android" by hand and passes it to the static
    // setter on Request, before each test sends its request.
    StringBuilder sb = new StringBuilder();
    sb.append("partner_id").append("=").append("0001");
    sb.append("&");
    sb.append("client_agent").append("=").append("Android");
    Request.setBasicParams(sb.toString());
  }

  public void testGetTrainSchedule() throws Exception {
    GetTrainScheduleResponse response = client.getTrainSchedule("4042");
    assertEquals(0, response.getCode());
  }

  public void testGetTrainSheet() throws Exception {

    GetTrainSheetsRequest.MatrixTrainSheetsParam param = new GetTrainSheetsRequest.MatrixTrainSheetsParam();
    param.setFromStationName("哈尔滨东");
    param.setToStationName("滨江");
    // The start date is a fixed string, so the result depends on what the server returns for that
    // day.
    param.setStartDate("2013-12-25");
    param.setTrainType(GetTrainSheetsRequest.MatrixTrainType.ALL);
    GetTrainSheetResponse response = client.getTrainSheets(param);
    assertEquals(0, response.getCode());
  }

  public void testGetRefundVerifycode() throws Exception {
    GetRefundVerifycodeResponse response = client.getRefundVerifyCode("T0000201310310001");
    assertEquals(0, response.getCode());
  }

  public void testSearchOrders() throws Exception {
    OrderBulkSearchResponse response = client.searchOrders("48d5bd8d80b7bf3496a8501c3a04e1d8");
    // Prints the server message before the assertion, so it is visible even when the code is not
    // 0.
    System.out.println(response.getMessage());
    assertEquals(0, response.getCode());
  }

  public void testGetOrderQueueCount() throws Exception {
    GetOrderQueueCountResponse response = client.getOrderQueueCount();
    assertEquals(0, response.getCode());
  }

}
