/*
 * Runs queued HTTP tasks on a pool of worker threads. process casts each task to HttpTask and
 * opens a connection through openConnection, which checks the network, picks a proxy, sets the
 * method and replays the last cookie. It then adds the task's headers and the session and
 * content-type headers, writes the request, reads a 200 reply and keeps any new cookie. After
 * releasing the streams it reports the outcome to the task's CommContext through onFinished,
 * onResult or onFailed. The cookie and proxy are static, so every worker shares them.
 */
package com.unionpay.upomp.yidatec;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.unionpay.upomp.yidatec.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import javax.net.ssl.SSLHandshakeException;
import java.util.Enumeration;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Http Client Task
 * 
 */
public final class HttpRequestTask extends CommunicatorPool {
	private static String errorTag = UiConstants.errorTag;

	private static String exceptionTag = UiConstants.exceptionTag;

	private static String logPrefix = "HttpClient>>";

	// 近期收到的cookie
	private static volatile String cookie = null;

	/**
	 * Built lazily by getProxy and shared by all workers.
	 */
	private static Proxy proxy;

	public HttpRequestTask(int arg0, int arg1, final Context context) {
		super(4, 4);
	}

	/**
	 * Failures never escape the first try block; they set isException and errorMessage, which the
	 * dispatch step after the finally block reads.
	 */
	@Override
	protected final void process(final Task task, final PoolWorker worker) {

		HttpTask httpTask = null;

		// 连接
		HttpURLConnection connection = null;

		OutputStream outStream = null;

		InputStream inStream = null;

		// 请求连接返回的状态信息
		String responseMessage = "";

		CommContext context = null;

		boolean isException = false;

		int responseCode = -1;
		// Starts as exceptionTag, so a non-200 reply with no exception reports that tag alone.
		String errorMessage = exceptionTag;
		try {
			// 将Task向下转型为HttpTask
			httpTask = (HttpTask) task;

			context = (CommContext) httpTask.context;
			context.log(logPrefix + task.toString() + "Start");

			String urlString = httpTask.getFullUrl();
			context.log(logPrefix + task.toString() + "Opening Connection"
					+ "URL = " + urlString);
			// 打开到一个地址
			if (httpTask instanceof SubmitOrderRequest) {
				// SubmitOrderRequest goes to a fixed gateway address instead of getFullUrl(), is
				// sent as text/html and gets no SessionID header.
				connection = openConnectionWithHeaders(
						"https://gateway.example/qzjy/MerOrderAction/deal.action",
						httpTask);
				connection.setRequestProperty("content-type", "text/html");
			} else {
				connection = openConnectionWithHeaders(urlString, httpTask);
				connection.setRequestProperty("SessionID",
						BaseRequest.getToken());
				connection.setRequestProperty("content-type", "text/plain");
			}
			context.log(logPrefix + task.toString() + "Opened Connection");

			// Only POST tasks get an output stream, so writeRequest is passed null for other
			// methods and must accept it.
			if (httpTask.isPost()) {
				outStream = connection.getOutputStream();
			}
			httpTask.writeRequest(outStream);
			context.log(logPrefix + task.toString() + "Send Data");
			// 得到连接返回的状态码
			responseCode = connection.getResponseCode();
			responseMessage = connection.getResponseMessage();
			// Any status but 200, other 2xx codes included, counts as a failure, and the body is
			// not read.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				isException = true;
			} else {
				context.log(logPrefix + task.toString() + "Response OK");
				// 获取服务器返回的新的cookie
				String newCookie = connection.getHeaderField("set-cookie");
				// 更新cookie
				if (newCookie != null) {
					// Keeps only the name=value pair, e.g. "SID=abc; Path=/" becomes "SID=abc".
					int i = newCookie.indexOf(";");
					if (i != -1) {
						newCookie = newCookie.substring(0, i);
					}
					cookie = newCookie;
				}
				// 获取服务器返回的信息流
				inStream = connection.getInputStream();
				// 处理服务器返回的信息流
				if ("gzip".equals(connection.getContentEncoding())) {
					// The Content-Encoding comparison is case-sensitive, so "GZIP" goes to
					// readResponse.
					httpTask.readInput(inStream);
				} else {
					httpTask.readResponse(inStream);
				}
				context.log(logPrefix + task.toString() + "Get Data");
			}

		} catch (final ConnectTimeoutException e) {
			// 连接超时
			isException = true;
			// The subclasses are caught before IOException because SSLHandshakeException is an
			// IOException. ConnectTimeoutException and SecurityException are tagged with errorTag,
			// and the others with exceptionTag.
			errorMessage = errorTag + "(ConnectTimeoutException: "
					+ e.getMessage() + ")";

		} catch (final IllegalArgumentException e) {

			isException = true;
			errorMessage = exceptionTag + "(IllegalArgumentException: "
					+ e.getMessage() + ")";

		} catch (final ClassCastException e) {

			isException = true;
			errorMessage = exceptionTag + "(ClassCastException: "
					+ e.getMessage() + ")";
		} catch (final SSLHandshakeException e) {

			isException = true;
			errorMessage = exceptionTag + "(SSLHandshakeException: "
					+ e.getMessage() + ")";
		} catch (IOException e) {

			isException = true;
			errorMessage = exceptionTag + "IOException: " + e.getMessage();
		} catch (SecurityException e) {

			isException = true;
			errorMessage = errorTag + "(SecurityException: " + e.getMessage()
					+ ")";
		} catch (Throwable e) {

			isException = true;
			errorMessage = exceptionTag + "Throwable: " + e.getMessage();
		} finally {

			// Each resource is checked for null, so a failure partway through still releases
			// whatever was opened.
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {

				}
			}
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

		try {
			// "5309" always goes to onFinished, even after an exception. Success needs no
			// exception, a code other than "3022" or "5308", and either "0000" or one of three
			// task types. For example, a PayRequest with code "1234" and HTTP 200 reaches
			// onResult.
			if (httpTask.resultCode.equals("5309")) {
				context.onFinished(httpTask, errorMessage);
			} else if (httpTask.resultCode.equals("3008")
					&& (httpTask instanceof InitRequest)) {
				context.onFailed(httpTask, "3008");
			} else if (!isException
					&& (!httpTask.resultCode.equals("3022") && !httpTask.resultCode
							.equals("5308"))
					&&(httpTask.resultCode.equals("0000")
					 || httpTask instanceof PayRequest
							|| httpTask instanceof BankCardBindRequest || httpTask instanceof BalanceRequest)) {
				context.onResult(httpTask, responseCode, responseMessage);
			} else {
				// A cancelled worker reports no failure at all.
				if (!worker.cancelled) {
					context.log(logPrefix + task.toString()  + "Error occurred");
					if (isException) {
						context.onFailed(httpTask, errorMessage);
					} else {
						context.onFailed(httpTask, httpTask.resultMessage
								+ "|" + httpTask.resultCode);
					}
				}
			}
		} catch (Throwable e) {
			// Catches any throw from the checks above, such as a null resultCode, and reports
			// errorMessage instead.
			context.onFailed(httpTask, errorMessage);
		}
		context.log(logPrefix + task.toString()  + "End");
	}

	/**
	 * 打开连接并添加任务的请求头
	 */
	private HttpURLConnection openConnectionWithHeaders(final String urlString,
			final HttpTask task) throws IOException {

		HttpURLConnection connection;

		connection = openConnection(urlString, task.method);

		// Task headers are set first, so the SessionID and content-type set by process replace any
		// same-named task header.
		Enumeration keys = task.headers.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			connection.setRequestProperty(key, (String) task.headers.get(key));
		}
		return connection;
	}

	/**
	 * 打开连接
	 * 
	 * @param urlString
	 *            URL地址
	 * @param method
	 *            请求方式 POST GET
	 * @return HttpConnection对象
	 * @throws IOException
	 *             连接异常
	 */
	public static HttpURLConnection openConnection(final String urlString,
			final String method) throws IOException {

		HttpURLConnection connection;

		// 判断当前的网络是不是连通状态 Non-blocking check for network connectivity to
		// determine if this phone has data access
		NetworkInfo info = null;
		// Without an app context, info stays null and the call fails with noNetworkError before
		// the URL is parsed.
		if (ActivityController.appContext != null) {
			ConnectivityManager cm = (ConnectivityManager) ActivityController.appContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			info = cm.getActiveNetworkInfo();
		}
		if (info == null || (info != null && !info.isAvailable())) {
			throw new IOException(UiConstants.noNetworkError);
		}

		// 包装URL对象
		URL url = new URL(urlString);

		// 判断网络是否只能通过代理连接进行连接
		boolean useProxy = (info != null && info.getExtraInfo() != null && info
				.getExtraInfo().toLowerCase().contains("wap"));

		// The proxy is used when the active network's extra info contains "wap" in any letter
		// case.
		if (useProxy) {
			// 创建URL对象之后，调用openConnection()方法来获得一个相应协议（如FTP,HTTP）的URLConnection对象
			connection = (HttpURLConnection) url.openConnection(getProxy());
			connection.setRequestProperty("X-Wap-Proxy-Cookie", "none");
			connection.setRequestProperty("Accept", "*/*");
		} else {

			// 创建URL对象之后，调用openConnection()方法来获得一个相应协议（如FTP,HTTP）的URLConnection对象
			connection = (HttpURLConnection) url.openConnection();
		}
		// 设置请求方式
		if (method != null) {
			// A null method keeps the connection's default GET. Only POST turns on output.
			connection.setRequestMethod(method);
			if (method.equals("POST")) {
				connection.setDoOutput(true);
			}
		}
		// 添加cookie
		if (cookie != null && cookie.length() > 0) {
			// Sends the cookie saved from the most recent 200 reply of any task.
			connection.setRequestProperty("Cookie", cookie);
		}
		connection.setDoInput(true);

		return connection;
	}

	/**
	 * Synchronized so that concurrent workers create only one Proxy.
	 */
	private synchronized static Proxy getProxy() {
		if (proxy == null) {
			// WAP代理
			proxy = new Proxy(
					Proxy.Type.HTTP,
					InetSocketAddress.createUnresolved("10.0.0.172", 80));
		}
		return proxy;
	}

	public final void stop() {
		// Clears inUse and interrupts each of the threadCount worker threads.
		inUse = false;
		for (int i = 0; i < this.threadCount; ++i) {
			this.threads[i].interrupt();
		}
	}
}
