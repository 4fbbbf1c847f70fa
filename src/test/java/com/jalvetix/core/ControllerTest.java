/*
 * Runs Controller against a Service subclass whose public methods it calls by name, and records
 * which of three overridden outcome hooks each call reaches as a string in a shared list. Each
 * call is awaited before the next, so the list order matches the call order and one assertion can
 * check every routing case.
 */
package com.jalvetix.core;

import static org.junit.Assert.assertEquals;

import com.jalvetix.hotel.domain.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * How a controller call ends: code 0 succeeds, any other code fails with message, else msg, else "未知错误：code",
 * and a thrown exception or an unknown method name reaches occurException.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ControllerTest {

	/**
	 * Supplies the methods the controller looks up by name. Neither method uses the host, so no
	 * connection is made.
	 */
	public static class Replies extends Service {
		public Replies() {
			super(new Host("http://127.0.0.1:1"));
		}

		public Response reply(int code, String message, String msg) {
			Response response = new Response();
			response.setCode(code);
			response.setMessage(message);
			response.setMsg(msg);
			return response;
		}

		/**
		 * Because the expected outcome is InvocationTargetException rather than IOException, the
		 * controller's reflective invocation passes on the wrapping exception.
		 */
		public Response broken() throws IOException {
			throw new IOException("down");
		}
	}

	private final List<String> outcomes = new ArrayList<String>();

	private final Controller controller = new Controller(new Replies()) {
		@Override
		protected void succeed(ControllerListener listener, Response response) {
			outcomes.add("succeed");
		}

		@Override
		protected void fail(ControllerListener listener, int code, String message, Response response) {
			outcomes.add("fail " + code + " " + message);
		}

		@Override
		protected void occurException(ControllerListener listener, Exception e) {
			outcomes.add("exception " + e.getClass().getSimpleName());
		}
	};

	/**
	 * Blocking on the returned future makes each outcome land in the list before the next call
	 * starts.
	 */
	private void call(String name, Object... args) throws Exception {
		controller.callAsync(false, name, null, args).get();
	}

	@Test
	public void routesByCode() throws Exception {
		call("reply", 0, null, null);
		// A non-empty message wins over msg.
		call("reply", 5, "余票不足", "ignored");
		// An empty message falls back to msg.
		call("reply", 6, "", "会话无效");
		// With both texts null, the text is built from the code: 7 gives 未知错误：7.
		call("reply", 7, null, null);
		call("broken");
		// An unknown name ends in occurException with a NullPointerException, not in fail.
		call("noSuchMethod");
		assertEquals("[succeed, fail 5 余票不足, fail 6 会话无效, fail 7 未知错误：7, exception InvocationTargetException,"
				+ " exception NullPointerException]", outcomes.toString());
	}
}
