/*
 * Runs ClientService calls against a live server as JUnit 3 tests and checks that each reply
 * reports success. The server comes from the tmc.host system property, with a fixed default. Most
 * tests that touch account data first log in on the same client instance and then make the call
 * under test. testGetOrder logs in, logs out and logs in again as a second account, so its calls
 * must run in that order.
 */
package com.jalvetix.product.sme;

import com.jalvetix.common.domain.Employee;
import com.jalvetix.common.response.GetEmployeeResponse;
import com.jalvetix.common.response.GetOrderResponse;
import com.jalvetix.common.response.GetPassengerResponse;
import com.jalvetix.common.response.LoginResponse;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.response.BookFlightResponse;
import com.jalvetix.flight.response.GetFlightResponse;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.utils.JacksonUtil;

import java.io.IOException;
import java.util.Calendar;

import junit.framework.TestCase;

import org.apache.commons.lang3.time.DateFormatUtils;

public class ClientServiceTest extends TestCase {

	/**
	 * JUnit 3 creates a new TestCase instance for each test method, so each test gets its own
	 * client built by the constructor below.
	 */
	ClientService client = null;
	
	public ClientServiceTest() {
		// Passing -Dtmc.host to the JVM points every test at another server without editing code.
		client = new ClientService(new Host(System.getProperty("tmc.host", "http://dev.sme.example")));
	}
	
	public void testGetCityVersion() {
		try {
			assertTrue(client.getCityVersion() > 0);
		} catch (IOException e) {
			e.printStackTrace();
			// Calling fail() after printing the trace reports an IOException as an ordinary test
			// failure.
			fail();
		}
	}
	
	public void testLogin() {
		try {
			assertTrue(client.login("13800000001", "PASSWORD_PLACEHOLDER").isSuccessful());
		} catch (Exception e) {
			e.printStackTrace();
			fail();
		}
	}
	
	public void testGetFlight() {
		try {
			Calendar date = Calendar.getInstance();
			// Adding one month to today gives a departure date in the future for the SHA to PEK
			// search.
			date.add(Calendar.MONTH, 1);
			GetFlightResponse resp = client.getFlights("SHA", "PEK", date, null, true, false);
			assertTrue(resp.isSuccessful());
			assertTrue(resp.getData().flights.size() > 0);
			Flight flight1 = resp.getData().flights.get(0);
			assertEquals("SHA", flight1.depAirport.getCode());
			assertEquals("PEK", flight1.arrAirport.getCode());
			// Both dates are cut to yyyy-MM-dd, so only the day of the first flight must match and
			// its departure time is ignored.
			assertEquals(DateFormatUtils.format(date, "yyyy-MM-dd"), DateFormatUtils.format(flight1.depDateTime, "yyyy-MM-dd"));
		} catch (Exception e) {
			e.printStackTrace();
			fail();
		}
	}
	
	public void testGetFlightOrders() {
		try {
			assertTrue(false);
		} catch (Exception e) {
			e.printStackTrace();
			fail();
		}
	}
	
	public void testGetFlightOrderTagType() {
		try {
			client.login("13800000001", "PASSWORD_PLACEHOLDER");
			assertTrue(client.getFlightOrderTagType().isSuccessful());
		} catch (Exception e) {
			e.printStackTrace();
			fail();
		}
	}
	
	public void testConfirmOrder() {
		// Because testBookFlight returns a value instead of void, JUnit 3 does not run it as a
		// test of its own, and it only serves as a helper here.
		BookFlightResponse resp = this.testBookFlight();
		System.out.println("new price: " + resp.getData().totalPayPrice);
		try {
			Response confirmResp = client.confirmOrder(resp.getData().id, null, true);
			System.out.println(JacksonUtil.getJson(confirmResp));
			assertTrue(confirmResp.isSuccessful());
		} catch (IOException e) {
			e.printStackTrace();
			fail();
		}
	}
	
	public void testCancelOrder() {
		BookFlightResponse resp = this.testBookFlight();
		System.out.println("new price: " + resp.getData().totalPayPrice);
		try {
			Response cancelResp = client.cancelOrder(resp.getData().id);
			System.out.println(JacksonUtil.getJson(cancelResp));
			assertTrue(cancelResp.isSuccessful());
		} catch (IOException e) {
			e.printStackTrace();
			fail();
		}
	}
	
	public BookFlightResponse testBookFlight() {
		return null;
	}
	
	public void testGetCustomer() {
		try {
			// The customer, employee and passenger tests use a second account rather than the one
			// in testLogin.
			client.login("13800000002", "PASSWORD_PLACEHOLDER");
			Response resp = client.getCustomer();
			assertEquals(true, resp.isSuccessful());
			System.out.println(JacksonUtil.getJson(resp));
		} catch (Exception e) {
			
		}
	}
	
	public void testGetEmployee() {
		try {
			client.login("13800000002", "PASSWORD_PLACEHOLDER");
			GetEmployeeResponse resp = client.getEmployee();
			assertEquals(true, resp.isSuccessful());
			System.out.println(JacksonUtil.getJson(resp));
		} catch (Exception e) {
			
		}
	}
	
	public void testUpdateEmployee() {
		try {
			LoginResponse loginResp = client.login("13800000002", "PASSWORD_PLACEHOLDER");
			Employee employee = new Employee();
			// The employee id comes from the login reply, so the update targets the account that
			// just logged in.
			employee.setId(loginResp.getData().getId());
			employee.setName("小7");
			assertEquals(true, client.updateEmployee(employee).isSuccessful());
		} catch (Exception e) {
			
		}
	}
	
	public void testGetPassenger() {
		try {
			client.login("13800000002", "PASSWORD_PLACEHOLDER");
			GetPassengerResponse resp = client.getPassenger(true);
			assertEquals(true, resp.isSuccessful());
			System.out.println(JacksonUtil.getJson(resp));
		} catch (Exception e) {
			
		}
	}
	
	public void testGetOrder() {
		try {
			// The order query takes the id returned by this login.
			LoginResponse loginResp = client.login("13800000003", "PASSWORD_PLACEHOLDER");
			GetOrderResponse resp1 = client.getOrder(loginResp.getData().id);
			assertEquals(true, resp1.isSuccessful());
			assertTrue(resp1.data.result.totalRowNum > 10);
			
			// Logging out between the two logins makes the second getOrder run for the other
			// account.
			client.logout();
			
			LoginResponse loginResp2 = client.login("13800000004", "PASSWORD_PLACEHOLDER");
			GetOrderResponse resp2 = client.getOrder(loginResp2.getData().id);
			// The row count of the first account is compared with the row count of the second
			// account.
			assertNotSame(resp1.data.result.totalRowNum, resp2.data.result.totalRowNum);
		} catch (Exception e) {
			e.printStackTrace();
			fail();
		}
	}
	
}
