/*
 * Sends HTTP requests through one Apache HttpClient with a thread-safe connection pool and returns
 * response bodies as streams or UTF-8 strings. The public methods build a full URL from the host's
 * base URL, the per-call pairs and the shared basic parameters, then wrap it in a GET, POST, PUT
 * or DELETE. Every path ends in the private sendRequest(HttpRequestBase), which executes the
 * request, filters by status, unwraps gzip and stores session cookies in the static COOKIE.
 * Methods that return text pass the stream to streamToString, which turns a null stream into an
 * empty string.
 */
package com.jalvetix.core;

import com.jalvetix.hotel.domain.Host;
import com.jalvetix.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * this class is defined to wrap all http request opted not on stream, but
 * on http body.
 * 
 */
public class Http {

	private final DefaultHttpClient httpclient;

	private final Host host;

	private static Http instance;

	/**
	 * Overwritten after a response that sets one of the recognised session cookies. Because it is
	 * static, every instance and thread shares it.
	 */
	public static String COOKIE = "";

	/**
	 * Synchronized so that concurrent first calls build only one instance. The host argument
	 * matters only on the first call, and later hosts are ignored.
	 */
	public static synchronized Http getInstance(Host host) {
		Logger.e("getInstance() --host is " + host);

		if (instance == null) {
			instance = new Http(host);
		}
		return instance;
	}

	/**
	 * common parameters, base URL and KEY.
	 */
	private List<NameValuePair> basicParams;

	/**
	 * 创建http客户端, 增加重定向支持
	 * @param host
	 */
	public Http(Host host) {
		// setup ssl
		this.host = host;
		// Stays null if building the SSL context or the factory throws; the exception is only
		// printed.
		SSLSocketFactory ssf = null;
		try {
			SSLContext ctx = SSLContext.getInstance("SSL");
			// default trust managers validate the server certificate chain
			ctx.init(null, null, null);
			
			ssf = new MySSLSocketFactory(ctx);
			// The certificate's host name is checked against the requested host with the
			// browser-compatible rules, not the strict ones.
			ssf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		BasicHttpParams params = new BasicHttpParams();
		// 设置一些基本参数
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", ssf, 443));

		// The connect timeout and the socket read timeout are each 180000 ms, which is three
		// minutes.
		HttpConnectionParams.setConnectionTimeout(params, 180000);
		HttpConnectionParams.setSoTimeout(params, 180000);
		// 使用线程安全的连接管理来创建HttpClient
		ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(params, schemeRegistry);

		httpclient = new DefaultHttpClient(conMgr, params);
		// Extends the default decision so that any 301 or 302 is followed, even where the default
		// handler declines it, for example for a method other than GET or HEAD.
		httpclient.setRedirectHandler(new DefaultRedirectHandler() {
			public boolean isRedirectRequested(HttpResponse response, HttpContext context) {

				boolean isRedirect = super.isRedirectRequested(response, context);
				if (!isRedirect) {
					int responseCode = response.getStatusLine().getStatusCode();
					if (responseCode == 301 || responseCode == 302) {
						return true;
					}
				}
				return isRedirect;
			}
		});
	}

	/**
	 * These pairs are appended after the per-call pairs in every URL that either getUrl overload
	 * builds, including the URLs of POST requests.
	 */
	public void setBasicParams(List<NameValuePair> basicParams) {
		this.basicParams = basicParams;
	}

	public Host getHost() {
		return host;
	}

	/**
	 * Per-call pairs come first, then the basic pairs. For example, uri "/a" with pairs [x=1] and
	 * basic pairs [k=v] gives host.url + "/a?x=1&k=v".
	 */
	private String getUrl(String uri, List<NameValuePair> params) {
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();

		if (params != null) {
			qparams.addAll(params);
		}
		if (basicParams != null) {
			qparams.addAll(basicParams);
		}

		// Stays null if encoding fails, so the URL then has no query at all.
		String qstring = null;
		try {
			HttpEntity e = new UrlEncodedFormEntity(qparams, "UTF-8");
			qstring = EntityUtils.toString(e);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		StringBuilder sb = new StringBuilder();

		// A uri that begins with "http" is taken as absolute, so the host's base URL is not put in
		// front of it.
		if (uri.startsWith("http")) {
			sb.append(uri);
		} else {
			sb.append(host.url);
			sb.append(uri);
		}
		if (StringUtils.isNotEmpty(qstring)) {
			sb.append("?");
			sb.append(qstring);
		}
		return sb.toString();
	}

	/**
	 * 添加可加到The URL中的多个带有分割符(通常使用”&”分割)的多个参数
	 * 
	 * @param uri
	 * 
	 * @param basicQuery
	 * @param params
	 * @return
	 */
	private String getUrl(String uri, String basicQuery, List<NameValuePair> params) {
		// Same as the two-argument overload, except that basicQuery is raw text added after the
		// encoded pairs.
		Logger.e("getUrl()-- host.url is " + host.url);
		Logger.e("getUrl()--host is " + host);
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		if (params != null) {
			qparams.addAll(params);
		}
		if (basicParams != null) {
			qparams.addAll(basicParams);
		}

		String qstring = null;
		try {
			HttpEntity e = new UrlEncodedFormEntity(qparams, "UTF-8");
			qstring = EntityUtils.toString(e);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		StringBuilder sb = new StringBuilder();

		if (uri.startsWith("http")) {
			sb.append(uri);
		} else {
			sb.append(host.url);
			sb.append(uri);
		}

		// With pairs, basicQuery follows an "&", as in "/a?x=1&k=v". Without pairs, the separator
		// depends on the uri: "/a?z=1" with basicQuery "k=v" gives "/a?z=1&k=v", and "/a" gives
		// "/a?k=v".
		if (StringUtils.isNotEmpty(qstring)) {
			sb.append("?");
			sb.append(qstring);
			if (StringUtils.isNotEmpty(basicQuery)) {
				sb.append("&");
				sb.append(basicQuery);
			}
		} else if (StringUtils.isNotEmpty(basicQuery)) {
			// when the uri contains some arguments, using "&" as split mark,
			// otherwise, using "?"
			if (uri.contains("?"))
				sb.append("&");
			else
				sb.append("?");
			sb.append(basicQuery);
		}

		return sb.toString();
	}

	/**
	 * this method is defined to execute http request declared in Request
	 * instead of pass-in URL and params.
	 * 
	 * @param request
	 * @return
	 * @throws IOException
	 */
	public InputStream sendRequest(Request request) throws IOException {

		// Always sends a GET through getStream and uses only the request's path and params.
		PairSet ps = request.getParams();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (ps != null) {
			for (Pair<String, String> pair : ps) {
				params.add(new BasicNameValuePair(pair.getKey(), pair.getValue()));
			}
		}

		InputStream in = getStream(request.getPath(), params);
		return in;
	}

	/**
	 * Returns null when the status is not 200, 301 or 302, or when the call throws.
	 */
	public InputStream getStream(String urlstr, List<NameValuePair> params) throws IOException {
		String url = getUrl(urlstr, params);
		return sendRequest(new HttpGet(url));
	}

	/**
	 * Returns an empty string in the same cases where getStream returns null.
	 */
	public String get(String urlstr, List<NameValuePair> params) throws IOException {
		InputStream in = getStream(urlstr, params);
		return streamToString(in);
	}

	public String get(String urlstr) throws IOException {
		return get(urlstr, null);
	}

	/**
	 * The per-call pairs go in a UTF-8 form body, while the URL still carries the basic parameters
	 * in its query.
	 */
	public String post(String urlstr, List<NameValuePair> params) throws IOException {
		String url = getUrl(urlstr, null);

		HttpPost hp = new HttpPost(url);
		if (params != null) {
			try {
				hp.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return streamToString(sendRequest(hp));

	}

	/**
	 * support following types of request, which is limited to Tmc service:
	 * method: "GET","POST","DELETE" param userId restUrl
	 * 
	 * @param method
	 * @param reqUri
	 * @param basicQuery
	 * @param headers
	 * @param params
	 * @return
	 * @throws IOException
	 */
	public String sendRequest(String method, String reqUri, String basicQuery, Header[] headers, List<NameValuePair> params) throws IOException {

		// GET and DELETE put params in the query string, followed by basicQuery. POST puts params
		// in a form body, so its URL holds only the basic parameters and basicQuery.
		HttpRequestBase request=null;
		
		if("GET".equals(method)){
			request = new HttpGet(getUrl(reqUri, basicQuery, params));
		}else if("POST".equals(method)){
			request = new HttpPost(getUrl(reqUri, basicQuery, null));
			if(params != null){
				UrlEncodedFormEntity urlEncodedFormEntity = null;
				try {
					urlEncodedFormEntity = new UrlEncodedFormEntity(params, "UTF-8");
					((HttpPost)request).setEntity(urlEncodedFormEntity);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}else if("DELETE".equals(method)){
			request = new HttpDelete(getUrl(reqUri, basicQuery, params));
		}
		
		// Replaces any headers already on the request with the given array.
		request.setHeaders(headers);
		return sendRequestGetResponse(request);
	}

	/**
	 * 
	 * @param method
	 * @param reqUri
	 * @param basicQuery
	 * @param headers
	 * @param body
	 * @return
	 * @throws IOException
	 */
	public String sendRequestWithBody(String method, String reqUri, String basicQuery, Header[] headers, String body) throws IOException {

		// The body is sent as a UTF-8 string entity for POST and PUT. The URL comes from the
		// two-argument getUrl, so it includes the basic parameters.
		HttpRequestBase request=null;
		
		if("POST".equals(method)){
			request = new HttpPost(getUrl(reqUri, null));
			if(body != null){
				StringEntity stringEntity = null;
				try {
					stringEntity = new StringEntity(body, "UTF-8");
					((HttpPost)request).setEntity(stringEntity);
				} catch (java.nio.charset.UnsupportedCharsetException e) {
					e.printStackTrace();
				}
			}
		}else if("PUT".equals(method)){
			request = new HttpPut(getUrl(reqUri, null));
			if(body != null){
				StringEntity stringEntity = null;
				try {
					stringEntity = new StringEntity(body, "UTF-8");
					((HttpPut)request).setEntity(stringEntity);
				} catch (java.nio.charset.UnsupportedCharsetException e) {
					e.printStackTrace();
				}
			}
		}
		
		request.setHeaders(headers);
		request.setHeaders(headers);
		return sendRequestGetResponse(request);
	}

	/**
	 * this method is defined to execute http request declared in Request instead
	 * of PairSet. it supports http request post, get, delete.
	 * 
	 * @param request
	 * @return
	 * @throws IOException
	 */
	public String sendRequestToGetResponse(Request request) throws IOException {

		PairSet ps = request.getParams();

		// Copies the pairs into a list in the same order, so the order of query or form fields is
		// kept.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (ps != null) {
			for (Pair<String, String> pair : ps) {
				params.add(new BasicNameValuePair(pair.getKey(), pair.getValue()));
			}
		}
		String basicQuery = "";
		// When the host's base URL contains this marker text, the request's basic query is dropped
		// and only the pairs are sent.
		if (host.url.contains("service.example")) {
			// this query is a static, won't be transferred with reset url.
			basicQuery = "";
		} else {
			basicQuery = request.getBasicQuery();
		}
		String resp = sendRequest(request.getMethod(), request.getPath(), basicQuery, request.getHeaders(), params);
		return resp;
	}

	/**
	 * 
	 * @param request
	 * @return
	 * @throws IOException
	 */
	public String sendRequestWithBodyToGetResponse(Request request) throws IOException {

		// The body is the value of the pair whose key is "data". If there are several, the last
		// one wins; if there are none, an empty string is sent.
		PairSet ps = request.getParams();
		String param = "";
		if (ps != null) {
			for (Pair<String, String> pair : ps) {
				if (pair.getKey().equals("data")) {
					param = pair.getValue();
				}
			}
		}
		String resp = sendRequestWithBody(request.getMethod(), request.getPath(), request.getBasicQuery(), request.getHeaders(), param);
		return resp;
	}

	/**
	 * send request and return response entitry content as Stream
	 * 
	 * @param request
	 * @return
	 */
	private InputStream sendRequest(HttpRequestBase request) {
		InputStream in = null;

		try {
			// The POST entity is read into a string and the result is discarded. Both entity types
			// built in this class are string-backed, so this read does not use them up before
			// execute sends them.
			if (request instanceof HttpPost && ((HttpPost)request).getEntity() != null) {
				EntityUtils.toString(((HttpPost)request).getEntity());
			}

			HttpResponse response = httpclient.execute(request);

			if (response == null) {
				return null;
			}

			int statusCode = response.getStatusLine().getStatusCode();
			Logger.e("sendRequest() -- statusCode is " + statusCode);
			// Any other status, such as 404 or 500, has its content stream closed so the pooled
			// connection is released, and then null is returned.
			if (statusCode != 200 && statusCode != 302 && statusCode != 301) {
				consumeContent(response.getEntity());
				return null;
			}

			HttpEntity entity = response.getEntity();

			Header header = response.getFirstHeader("Content-Encoding");
			// Only an exact "gzip" value triggers decompression; any other encoding is returned as
			// is.
			if (header != null && "gzip".equals(header.getValue())) {
				in = new GZIPInputStream(entity.getContent());
			} else {
				in = entity.getContent();
			}
			// get Cookie after login
			Header[] cookies = response.getHeaders("Set-Cookie");
			// For "PHPSESSID=abc; path=/" the buffer keeps "PHPSESSID=abc;", replacing an earlier
			// PHPSESSID entry. An IKASESSION cookie is kept up to its first ";", with the ";"
			// dropped.
			if (cookies.length > 0) {
				StringBuffer cookiesBuffer = new StringBuffer();
				for (Header cookie : cookies) {
					if (cookie.getValue().startsWith("PHPSESSID=")) {
						if(cookiesBuffer.toString().contains("PHPSESSID="))
						{
							cookiesBuffer.delete(cookiesBuffer.indexOf("PHPSESSID="),cookiesBuffer.indexOf(";")+1);
						}
						cookiesBuffer.append(cookie.getValue().substring(0, cookie.getValue().indexOf(";")+1));
					} else if (cookie.getValue().startsWith("IKASESSION=")) {

						cookiesBuffer.append(StringUtils.substringBefore(cookie.getValue(), ";"));

					}
				}
				// COOKIE keeps its previous value when no recognised cookie was found, so an
				// earlier session survives responses that set none.
				if (cookiesBuffer.length() > 0) {
					COOKIE = cookiesBuffer.toString();
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null if the call threw or was rejected. Otherwise the caller owns the stream and must
		// close it; streamToString does this.
		return in;
	}

	/**
	 * Closing the content stream lets the connection manager take the connection back for reuse.
	 */
	private void consumeContent(HttpEntity entity) {
		if (entity != null) {
			try {
				InputStream in = entity.getContent();
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * send request and return content in String
	 * 
	 * @param request
	 * @return
	 * 
	 * @throws IOException
	 */
	private String sendRequestGetResponse(HttpRequestBase request) throws IOException {
		// A rejected status or a failed call gives an empty string here, not an exception.
		InputStream in = sendRequest(request);
		return streamToString(in);
	}

	public static String streamToString(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		// The \A delimiter makes the whole stream one token, and an empty stream gives "".
		Scanner scanner = new Scanner(in, "utf-8").useDelimiter("\\A");
		String s = scanner.hasNext() ? scanner.next() : "";
		Logger.e("Got http response: " + s);
		in.close();
		return s;
	}

	public static void main(String[] args) {
	}

	/**
	 * Passes a null trust store to the superclass, then sends socket creation, both new sockets
	 * and sockets layered over an existing one, through the supplied context's factory.
	 */
	public static class MySSLSocketFactory extends SSLSocketFactory {
		/**
		 * The constructor overwrites this TLS context. Creating it can still throw
		 * NoSuchAlgorithmException, which the constructor declares.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public MySSLSocketFactory(SSLContext context) throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException {
			super((KeyStore) null);
			sslContext = context;
		}

		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
			return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		}

		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}
	}
}
