/*
 * Describes one HTTP call: method, path, optional ordered name/value pairs, headers and a shared
 * basic query. Http reads these through the getters, or the request can build its own URL with
 * getUrl. HOST and the basic query are static, so setting either changes every Request at once.
 * getUrl adds the encoded pairs only for GET and then appends the basic query.
 */
package com.jalvetix.core;

import com.jalvetix.hotel.domain.Host;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.http.Header;
import org.apache.http.NameValuePair;

public class Request {
	
	/**
	 * host including protocol,domain, port and other base URI,
	 * 
	 */
	static Host HOST;
	public static final String GET = "GET", POST = "POST",
			DELETE = "DELETE";

	private String method;
	private PairSet params;
	private String path;

	protected Request() {
	}

	/**
	 * 
	 * @param method
	 * @param path
	 */
	public Request(String method, String path) {
		this.method = method;
		this.path = path;
	}

	public Request(String method, String path, PairSet params) {
		this.method = method;
		this.path = path;
		this.params = params;
	}
	
	/**
	 * common parameters, may be a query string or key/values pairs in a List 
	 */
	private static String basicParams;
	private static List<NameValuePair> basicParamsList;
	/**
	 * The string is appended as is after any pair query, with no encoding and no separator.
	 */
	public static void setBasicParams(String bp){
		basicParams = bp;
	}
	
	private List<Header> headers = new ArrayList<Header>();
	/**
	 * Holds the last assembleQuery result; it stays null until a request with params is assembled.
	 */
	private String query;
	
	/**
	 * 
	 * @param path
	 */
	public Request(String path){
		// A request built this way is a GET with no pairs.
		this(GET, path, null);
	}

	/**
	 * For HOST plus "/path", pairs p1=1 and p2=2, and basic query "a=1&b=2", the result is
	 * "...path?p1=1&p2=2&a=1&b=2". Without the basic query it is "...path?p1=1&p2=2&".
	 */
	public String getUrl(){
		StringBuilder url = new StringBuilder();
		// HOST is appended through its string form.
		url.append(HOST);
		url.append(this.path);
		
		String query = "";
		if(GET.equals(method)) {
			String assembleQ = assembleQuery();
			if(StringUtils.isNotEmpty(assembleQ)){
				query += assembleQ;
			}
		}
		if(StringUtils.isNotEmpty(basicParams)){
			query += basicParams;
		}
		
		if(StringUtils.isNotEmpty(query)){
			url.append("?");
			url.append(query);
		}
		
		return url.toString();
	}
	
	public String assembleQuery(){
		if(params!=null){
			StringBuilder sb = new StringBuilder();
			for(Pair<String, String> pair : params){
				String name = pair.getLeft();
				String value = pair.getRight();
				// Pairs whose name or value is null or empty are skipped. Only the value is
				// URL-encoded, and each kept pair ends with "&".
				if(StringUtils.isNotEmpty(name) && StringUtils.isNotEmpty(value)){
					try {
						sb.append(name);
						sb.append("=");
						sb.append(URLEncoder.encode(value, "UTF-8"));
						sb.append("&");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			query = sb.toString();
		}
		return query;
	}

	public Header[] getHeaders() {
		// Returns a new array with the headers in the order they were added; it is empty if none
		// were added.
		return headers.toArray(new Header[]{});
	}

	public void addHeader(Header header) {
		headers.add(header);
	}

	public String getMethod() {
		return method;
	}

	public PairSet getParams() {
		return params;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
	
	public String getBasicQuery(){
		return basicParams;
	}

	public static void main(String[] args) {
		Request.HOST.url = "http://www.baidu.com";
		
		// no query string
		Request n = new Request("/path");
		System.out.println(n.getUrl());
		
		// no query string set key/values
		Request.setBasicParams("a=1&b=2");
		System.out.println(n.getUrl());
		
		// no query string, no key/values
		Request.setBasicParams(null);
		Request n1 = new Request("/path");
		System.out.println(n1.getUrl());
		
		// no query string, set key/values
		Request.setBasicParams("a=1&b=2");
		System.out.println(n1.getUrl());
		
		// query string, no key/values
		PairSet ps = new PairSet();
		ps.put("p1", "1");
		ps.put("p2", "2");
		Request r = new Request(Request.GET, "/path", ps);
		System.out.println(r.getUrl());
		
		// query string, set key/values
		Request.setBasicParams("a=1&b=2");
		System.out.println(r.getUrl());

	}

}
