/*
 * Sends form-encoded UTF-8 POST requests over HttpURLConnection and returns the response body as
 * text, giving an empty string on any failure or non-200 status instead of throwing. post runs on
 * the calling thread, postHtml hands the same request to HttpExecutor and blocks for its result,
 * and buildUrl builds a query-string URL. Every URL passes through toServer, so the system
 * property ht.sdk.server redirects all traffic to another host while keeping path and query.
 */
package com.pelmevan.gamesdk.http.common;

import com.pelmevan.gamesdk.utils.HTLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class HttpUtil {

	/**
	 * Ten seconds, applied to both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 10 * 1000;

	/**
	 * 表单 POST
	 * @return 响应内容，失败时返回空字符串
	 */
	public static String post(final String url, final Map<String, String> params) {
		return request(url, params);
	}

	/**
	 * 两组参数合并为一个表单提交（如密码参数单独传入）
	 */
	public static String post(final String url, final Map<String, String> params, final Map<String, String> extraParams) {
		// Copied so the caller's map is left unchanged; on a duplicate key the value from
		// extraParams wins because putAll runs second.
		final Map<String, String> all = new HashMap<>(params);
		all.putAll(extraParams);
		return request(url, all);
	}

	/**
	 * 同 post，返回内容为支付页面地址；调用方在主线程，请求交给 HttpExecutor 并等待其结果
	 */
	public static String postHtml(final String url, final Map<String, String> params) {
		final FutureTask<String> task = new FutureTask<>(new Callable<String>() {
			@Override
			public String call() {
				return request(url, params);
			}
		});
		HttpExecutor.execute(task);
		try {
			// Blocks the calling thread until the task finishes; an interrupt or execution failure
			// falls into the catch and yields an empty string.
			return task.get();
		} catch (Exception e) {
			HTLog.e("http:" + url + " " + e);
			return "";
		}
	}

	/**
	 * url?key1=value1&key2=value2...，值经URL编码
	 */
	public static String buildUrl(final String url, final Map<String, String> params) {
		try {
			return toServer(url) + "?" + encode(params);
		} catch (UnsupportedEncodingException e) {
			HTLog.e("buildUrl:" + e.getMessage());
			// The fallback drops the parameters and returns only the possibly redirected base URL.
			return toServer(url);
		}
	}

	private static String request(final String url, final Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			// The body is encoded before any connection is opened, so an encoding failure happens
			// with no connection to close.
			final byte[] body = encode(params).getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(toServer(url)).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			final OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Only 200 counts as success; any other code, including other 2xx codes, returns an
			// empty string without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				HTLog.e("http " + conn.getResponseCode() + ":" + url);
				return "";
			}
			final InputStream in = conn.getInputStream();
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			final byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			in.close();
			// The bytes are collected whole and decoded once, so a multi-byte UTF-8 character
			// split across two reads still decodes correctly.
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			HTLog.e("http:" + url + " " + e);
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String encode(final Map<String, String> params) throws UnsupportedEncodingException {
		final StringBuilder builder = new StringBuilder();
		// Pairs follow the map's iteration order; a null key or value makes URLEncoder throw,
		// which request turns into an empty string.
		for (final Map.Entry<String, String> entry : params.entrySet()) {
			if (builder.length() > 0) {
				builder.append("&");
			}
			builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
			builder.append("=");
			builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return builder.toString();
	}

	/**
	 * 设置了系统属性 ht.sdk.server（如 http://127.0.0.1:8080）时，用它替换 url 的协议和主机，
	 * 保留路径和参数；未设置时原样返回。
	 */
	private static String toServer(final String url) {
		final String server = System.getProperty("ht.sdk.server");
		if (server == null || server.isEmpty()) {
			return url;
		}
		final int scheme = url.indexOf("://");
		final int path = url.indexOf('/', scheme < 0 ? 0 : scheme + 3);
		return server + (path < 0 ? "" : url.substring(path));
	}
}
