/*
 * Integration tests that run ClientService against a live host, read from the tmc.host system
 * property with a development default. Each test sends real requests, so results follow the
 * server's data. Most tests catch any exception, print its stack trace and call fail(). The tests
 * declared with throws Exception pass as long as the call returns without throwing. testBookFlight
 * chains a flight search into a booking and needs the search to return at least two flights, the
 * second with at least one cabin.
 */
package com.jalvetix.product.matrix;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.request.BookFlightRequest;
import com.jalvetix.flight.request.CancelFlightOrder;
import com.jalvetix.flight.response.BookFlightResponse;
import com.jalvetix.flight.response.GetFlightResponse;
import com.jalvetix.hotel.domain.Host;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import junit.framework.TestCase;

import org.apache.commons.lang3.time.DateFormatUtils;

public class ClientServiceTest extends TestCase {

  /**
   * As an instance field, the client is created again for every test method, because JUnit 3
   * builds one TestCase instance per test.
   */
  ClientService client = new ClientService(new Host(System.getProperty("tmc.host", "http://matrix-dev.example:8020")));

  public void testGetFlight() {
    try {
      Calendar cd = Calendar.getInstance();
      // Searching one month from now keeps the departure date in the future.
      cd.add(Calendar.MONTH, 1);
      GetFlightResponse response = client.getFlights("SHA", "PEK", cd, "12");
      assertTrue(response.isSuccessful());
      assertTrue(response.getData().flights.size() > 0);
      Flight flight = response.getData().flights.get(0);

      assertEquals("SHA", flight.depAirport.getCode());
      assertEquals("PEK", flight.arrAirport.getCode());
      // Both sides are formatted as yyyy-MM-dd, so only the calendar day is compared, not the
      // departure time.
      assertEquals(DateFormatUtils.format(cd, "yyyy-MM-dd"),
          DateFormatUtils.format(flight.depDateTime, "yyyy-MM-dd"));

    } catch (Exception e) {
      e.printStackTrace();
      fail();
    }
  }

  public void testGetFlightOrders() {

    try {
      // Checks only that a list comes back; the empty list returned for a nonzero code also
      // passes.
      assertTrue(this.client.getFlightOrders() != null);
    } catch (Exception e) {
      e.printStackTrace();
      fail();
    }

  }

  public void testBookFlight() {
    {
      System.out.println("Start:testBookFlight");

      // Exceptions here are printed and then fail this test.
      try {
        Calendar cd = Calendar.getInstance();
        cd.add(Calendar.MONTH, 1);
        GetFlightResponse response = client.getFlights("SHA", "PEK", cd, "12");
        List<Flight> flights = response.getData().flights;

        BookFlightRequest.MatrixRequestParameter params =
            new BookFlightRequest.MatrixRequestParameter();
        // Index 1 needs at least two flights; with fewer, get(1) throws and the catch block fails
        // the test.
        params.flightId = flights.get(1).id;
        // flightsId identifies the whole search result, while flightId picks one flight inside it.
        params.flightsId = response.getData().id;
        params.cabinCode = flights.get(1).cabins.get(0).getCode();
        params.uid = "38163305199a1c63b65a325f4e991fab";

        // Prints the first cabin price of flight 0 for inspection only; nothing asserts on it.
        System.out.println("old price: " + flights.get(0).cabins.get(0).getAdultCabinPrice().getTicketPrice());

        List<Passenger> passengers = new ArrayList<Passenger>();
        Passenger passenger = new Passenger();
        passenger.name = "张三";
        passenger.certificateType = "IDENTITY_CARD";
        passenger.certificateCode = "110101199102120000";
        passenger.passengerNeedAddToContacts = "Y";
        passenger.needInsurance = "Y";
        passenger.passengerBirthday = "1991-02-12";
        passenger.type = "ADULT";
        passenger.gender = "M";

        Passenger passenger2 = new Passenger();
        passenger2.name = "李四";
        passenger2.certificateType = "PASSPORT";
        passenger2.certificateCode = "110101199102120001";
        passenger2.passengerNeedAddToContacts = "Y";
        passenger2.needInsurance = "N";
        passenger2.passengerBirthday = "1991-02-12";
        passenger2.type = "ADULT";
        passenger2.gender = "M";
        passengers.add(passenger);
        params.passengers = passengers;


        BookFlightResponse errorResponse = client.bookFlight(params);
        // Passes only if the server accepts the booking for the flight and cabin chosen above.
        assertTrue(errorResponse.isSuccessful());
      } catch (Exception e) {
        e.printStackTrace();
        fail();
      }
    }
  }

  public void testGetContactUser() throws Exception {
    // 用户标识
    String ordererId = "38163305199a1c63b65a325f4e991fab";
    // Makes no assertion: the test passes if the request and mapping do not throw.
    this.client.getContactUser(ordererId);
  }

  public void testGetFlightList() throws Exception {
    String ordererId = "38163305199a1c63b65a325f4e991fab";
    this.client.getOrder(ordererId);
  }

  public void testCancelOrder() {
    try {
      CancelFlightOrder.SmeRequestParameter param = new CancelFlightOrder.SmeRequestParameter();
      param.ordererId = "38163305199a1c63b65a325f4e991fab";
      param.orderId = "323f9dbef70437fcaa5511da7e184157";
      // Passes only if the server reports success for cancelling this fixed order ID.
      Response errorResponse = client.cancelOrder(param);
      assertTrue(errorResponse.isSuccessful());
    } catch (IOException e) {
      e.printStackTrace();
      fail();
    }
  }

  public void testGetOrder() {
    try {
      String ordererId = "38163305199a1c63b65a325f4e991fab";
      this.client.getFlightOrderDetail(ordererId);
    } catch (Exception e) {
      e.printStackTrace();
      fail();
    }
  }

  public void testGetInsurance() {
    try {
      // Like the other calls here, checks only that fetching and mapping finish without an
      // exception.
      this.client.getFlightInsurance();
    } catch (Exception e) {
      e.printStackTrace();
      fail();
    }
  }
}
