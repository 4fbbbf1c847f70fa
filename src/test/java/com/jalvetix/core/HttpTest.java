/*
 * Starts a local HTTP server on a free port that logs each request as one line, then sends
 * requests through Service.http and compares those lines. The handler sets cookies for a few
 * paths, answers 404 for one path and returns one fixed login-shaped JSON reply for every other
 * path. Basic query parameters are set before each test and cleared after it, because they are
 * held statically on Request and would otherwise carry into other tests.
 */
package com.jalvetix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvetix.common.response.LoginResponse;
import com.jalvetix.hotel.domain.Host;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * How a service call reaches the TMC server: the query and form body of GET and POST, the basic query of every
 * call, the login cookie kept for later services of the same host, and the reply parsed into a Response.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpTest {

	private HttpServer server;
	/**
	 * Holds one line per request in arrival order: method, raw path and query, body and Cookie
	 * header, so a test can assert the exact encoding on the wire.
	 */
	private final List<String> seen = new ArrayList<String>();
	private Host host;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back when the Host is built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The "\\A" delimiter reads the whole body as one token. An empty body yields no
			// token, which is why it is recorded as an empty string.
			Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
			String body = in.hasNext() ? in.next() : "";
			seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath() + "?"
					+ exchange.getRequestURI().getRawQuery() + " body=" + body + " cookie="
					+ exchange.getRequestHeaders().getFirst("Cookie"));
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/missing.json")) {
				// A length of -1 sends the status with no body.
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			if (path.equals("/sme/employee/login.json")) {
				// The path attribute must not reach later Cookie headers; the test expects only
				// the name=value pair to be sent back.
				exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=s1; path=/");
			}
			if (path.equals("/sme/employee/session.json")) {
				exchange.getResponseHeaders().add("Set-Cookie", "IKASESSION=s2");
			}
			if (path.equals("/sme/lang.json")) {
				exchange.getResponseHeaders().add("Set-Cookie", "lang=zh; path=/");
			}
			// Every path that gets this far gets the same reply, which is shaped so LoginResponse
			// can parse it.
			byte[] reply = ("{\"code\":0,\"message\":null,\"extra\":1,\"data\":{\"id\":\"7\",\"name\":\"张三\","
					+ "\"belongCompanyId\":\"3\",\"roles\":[\"ROLE_EMPLOYEE_MANAGE\"],\"insuranceMethod\":2,"
					+ "\"openTrainService\":true}}").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
		host = new Host("http://127.0.0.1:" + server.getAddress().getPort());
		// Appended to the query of every request, after the request's own pairs.
		Request.setBasicParams("clientPlatformName=Android15&clientAppName=SME");
	}

	@After
	public void stop() {
		Request.setBasicParams(null);
		server.stop(0);
	}

	@Test
	public void getPutsPairsAndBasicQueryInUrl() throws Exception {
		PairSet pairs = new PairSet();
		pairs.put("roles[]", "a");
		pairs.put("roles[]", "b");
		pairs.put("name", "张 三");
		new Service(host).http.sendRequestToGetResponse(new Request("GET", "/sme/employee.json", pairs));
		// Repeated keys stay as two pairs in insertion order, brackets are percent-encoded and the
		// space becomes "+". A GET sends no body, and no cookie is sent before any login.
		assertEquals("GET /sme/employee.json?roles%5B%5D=a&roles%5B%5D=b&name=%E5%BC%A0+%E4%B8%89"
				+ "&clientPlatformName=Android15&clientAppName=SME body= cookie=null", seen.get(0));
	}

	@Test
	public void loginCookieCarriesToOtherServicesOfTheHost() throws Exception {
		PairSet pairs = new PairSet();
		pairs.put("loginName", "13800000002");
		String json = new Service(host).http.sendRequestToGetResponse(
				new Request("POST", "/sme/employee/login.json", pairs));
		// A new Service instance for the same host still sends the login cookie, so the cookie
		// outlives the Service that received it.
		new Service(host).http.sendRequestToGetResponse(new Request("GET", "/sme/trip.json", null));

		assertEquals("POST /sme/employee/login.json?clientPlatformName=Android15&clientAppName=SME"
				+ " body=loginName=13800000002 cookie=null", seen.get(0));
		// The second request carries exactly PHPSESSID=s1, without the path attribute.
		assertTrue(seen.get(1), seen.get(1).endsWith("cookie=PHPSESSID=s1"));

		LoginResponse login = Service.mapper.readValue(json, LoginResponse.class);
		assertTrue(login.isSuccessful());
		assertEquals("7", login.getData().getId());
		assertEquals("3", login.getData().getBelongCompanyId());
		assertEquals(2, login.getData().getInsuranceMethod());
		assertTrue(login.getData().getOpenTrainService());
	}

	@Test
	public void plainSessionCookieOutlivesOtherCookies() throws Exception {
		Http http = new Service(host).http;
		http.sendRequestToGetResponse(new Request("POST", "/sme/employee/session.json", null));
		http.sendRequestToGetResponse(new Request("GET", "/sme/lang.json", null));
		// Http.COOKIE is static. After the IKASESSION cookie, a later reply setting only lang
		// leaves it as IKASESSION=s2.
		assertEquals("IKASESSION=s2", Http.COOKIE);
	}

	@Test
	public void errorStatusGivesEmptyBody() throws Exception {
		// A 404 gives an empty string, not an exception.
		assertEquals("", new Service(host).http.sendRequestToGetResponse(new Request("GET", "/missing.json", null)));
	}
}
