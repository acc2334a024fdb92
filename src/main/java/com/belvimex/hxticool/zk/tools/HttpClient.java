/*
 * Sends one HTTP request and returns the whole response body as text. Parameters are URL-encoded
 * once: for GET they are appended to the URL, and for any other method they become a form body in
 * the same charset. sendRequest3 and sendPOSTRequest only pass their arguments through to
 * sendRequest2.
 */
package com.belvimex.hxticool.zk.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * params: the request parameters (query string for GET, form body otherwise).
 * headers: sent as HTTP headers.
 * A status other than 200 is thrown as TicoolException with the status as its message.
 */
public class HttpClient {
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;

	public static String sendRequest2(String url, Map<String, String> params,
			Map<String, String> headers, String method, String enc) throws Exception {
		String query = encode(params, enc);
		boolean get = "GET".equalsIgnoreCase(method);
		if (get && query.length() > 0) {
			url += (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod(method.toUpperCase());
			if (headers != null) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					// Headers with a null value are skipped rather than sent.
					if (entry.getValue() != null)
						conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			if (!get) {
				// The body is encoded in enc, the same charset that the Content-Type header names.
				byte[] body = query.getBytes(enc);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=" + enc);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = conn.getResponseCode();
			// Only 200 counts as success, so a 204, a 404 or a redirect left unfollowed is thrown
			// with its status code as the message.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new TicoolException(String.valueOf(status));
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int len;
			while ((len = in.read(b)) != -1) {
				bytes.write(b, 0, len);
			}
			in.close();
			// The response is decoded with the caller's enc, whatever charset the server declares.
			return bytes.toString(enc);
		} finally {
			// Runs on success and on any exception, so the connection is released either way.
			conn.disconnect();
		}
	}

	public static String sendRequest3(String url, Map<String, String> params,
			Map<String, String> headers, String method, String enc) throws Exception {
		return sendRequest2(url, params, headers, method, enc);
	}

	public static String sendPOSTRequest(String url, Map<String, String> params, String enc)
			throws Exception {
		return sendRequest2(url, params, null, "POST", enc);
	}

	private static String encode(Map<String, String> params, String enc) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Null params give "", which leaves a GET URL unchanged and makes the body of any other
		// method empty.
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0)
					sb.append('&');
				// A null value is sent as an empty value, so {k:null} encodes as "k=".
				String value = entry.getValue() == null ? "" : entry.getValue();
				sb.append(URLEncoder.encode(entry.getKey(), enc)).append('=')
						.append(URLEncoder.encode(value, enc));
			}
		}
		return sb.toString();
	}
}
