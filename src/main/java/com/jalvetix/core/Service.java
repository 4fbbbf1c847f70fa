package com.jalvetix.core;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.hotel.domain.Host;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Base of every ClientService: the host it calls, the Http it calls through and the shared Jackson mapper.
 * Services of one host share one Http, so the session cookie of the login carries to every later call.
 */
public class Service {

	protected static final ObjectMapper mapper = new ObjectMapper();

	static {
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		mapper.setDateFormat(format);
	}

	private static final Map<Host, Http> HTTPS = new HashMap<Host, Http>();

	protected final Host host;
	protected final Http http;

	public Service(Host host) {
		this.host = host;
		this.http = http(host);
		// Network (used by the matrix services, which no controller runs) sends to Request.HOST; the controller
		// sets it again before each call.
		Request.HOST = host;
	}

	public Host getHost() {
		return host;
	}

	static synchronized Http http(Host host) {
		Http http = HTTPS.get(host);
		if (http == null) {
			http = new Http(host);
			HTTPS.put(host, http);
		}
		return http;
	}
}
