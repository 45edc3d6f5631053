/*
 * Builds POST bodies in memory and sends them with HttpURLConnection. Both builders first flatten
 * plain and array parameters through getParams. They then either URL-encode the pairs into a form
 * body, or write them as multipart parts followed by the files. The finished bytes go to send,
 * which applies headers, streams the fixed-length body and decodes the reply as UTF-8. The public
 * methods catch every exception and return null instead.
 */
package com.albetia.hhbaseutils;

import com.albetia.hhbaseutils.model.HHAbsNameValueModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络数据工具：以 UTF-8 表单（上传时为 multipart）POST 参数，返回服务器原样的应答文本；
 * 请求失败（异常、超时、非 200）时返回 null，从不抛出异常。
 */
public final class HHWebDataUtils {

	/**
	 * Used for both the connect timeout and the read timeout, in milliseconds (30 seconds).
	 */
	private static final int TIME_OUT = 30 * 1000;

	private HHWebDataUtils() {
	}

	/**
	 * 发送普通的表单请求
	 * 
	 * @param url 地址
	 * @param params 参数
	 * @return 服务器返回的数据，失败时为 null
	 */
	public static String sendPostRequest(String url, Map<String, String> params) {
		return sendPostRequestWithArray(url, params, null, null);
	}

	/**
	 * 发送表单请求，数组参数以 key[i][name]=value 发送
	 * 
	 * @param url 地址
	 * @param params 参数
	 * @param arrayMap 数组参数，可为 null
	 * @param headers 请求头，可为 null
	 * @return 服务器返回的数据，失败时为 null
	 */
	public static String sendPostRequestWithArray(String url, Map<String, String> params,
			Map<String, List<? extends HHAbsNameValueModel>> arrayMap, Map<String, String> headers) {
		try {
			StringBuilder body = new StringBuilder();
			// Keys and values are each encoded as UTF-8 form data, and pairs are joined with '&'.
			// For example, {a: "x y", b: "1"} gives a=x+y&b=1.
			for (Map.Entry<String, String> entry : getParams(params, arrayMap).entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			return send(url, "application/x-www-form-urlencoded; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8), headers);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 上传文件：每个文本参数一段，每个文件一段（段名为 fileMap 的 key），不存在的文件跳过
	 * 
	 * @param url 地址
	 * @param params 参数
	 * @param arrayMap 数组参数，可为 null
	 * @param fileMap 段名 -> 本地文件路径
	 * @param headers 请求头，可为 null
	 * @return 服务器返回的数据，失败时为 null
	 */
	public static String sendMultipartPostRequest(String url, Map<String, String> params, Map<String, List<? extends HHAbsNameValueModel>> arrayMap,
			Map<String, String> fileMap, Map<String, String> headers) {
		try {
			// The timestamp makes the boundary vary per call. The same string is repeated in the
			// Content-Type header passed to send.
			String boundary = "----HHBoundary" + System.currentTimeMillis();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (Map.Entry<String, String> entry : getParams(params, arrayMap).entrySet()) {
				// Each text parameter becomes one part: its header, then the UTF-8 value, then the
				// CRLF that ends the part.
				writePartHead(out, boundary, "name=\"" + entry.getKey() + "\"", "text/plain; charset=UTF-8");
				out.write(entry.getValue().getBytes(StandardCharsets.UTF_8));
				out.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
			if (fileMap != null) {
				for (Map.Entry<String, String> entry : fileMap.entrySet()) {
					File file = entry.getValue() == null ? null : new File(entry.getValue());
					// Null paths, missing files and directories are skipped instead of failing the
					// whole upload.
					if (file == null || !file.isFile()) {
						continue;
					}
					writePartHead(out, boundary, "name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"", "application/octet-stream");
					// The stream is closed in finally even if copying fails. The exception then
					// reaches the outer catch, and the method returns null.
					InputStream in = new FileInputStream(file);
					try {
						copy(in, out);
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes(StandardCharsets.UTF_8));
				}
			}
			// The closing delimiter, with its two trailing dashes, marks the end of the multipart
			// body.
			out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			return send(url, "multipart/form-data; boundary=" + boundary, out.toByteArray(), headers);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 合并普通参数与数组参数，null 值作为空字符串 */
	private static Map<String, String> getParams(Map<String, String> params, Map<String, List<? extends HHAbsNameValueModel>> arrayMap)
			throws IllegalAccessException {
		// LinkedHashMap keeps insertion order: plain params come first, then array fields. An
		// array key equal to a plain key overwrites the plain value.
		Map<String, String> all = new LinkedHashMap<String, String>();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				all.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
			}
		}
		if (arrayMap != null) {
			for (Map.Entry<String, List<? extends HHAbsNameValueModel>> entry : arrayMap.entrySet()) {
				List<? extends HHAbsNameValueModel> list = entry.getValue();
				for (int i = 0; list != null && i < list.size(); i++) {
					// Each non-static, non-synthetic field declared on the item's own class
					// becomes one entry. For example, key "goods", item 0 and field "a" give
					// goods[0][a]. Inherited fields are not included, because getDeclaredFields
					// covers only that class.
					for (Field field : list.get(i).getClass().getDeclaredFields()) {
						if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
							continue;
						}
						// field.get below can throw IllegalAccessException. The public callers
						// catch it and return null.
						field.setAccessible(true);
						Object value = field.get(list.get(i));
						all.put(entry.getKey() + "[" + i + "][" + field.getName() + "]", value == null ? "" : value.toString());
					}
				}
			}
		}
		return all;
	}

	private static void writePartHead(OutputStream out, String boundary, String disposition, String type) throws Exception {
		// Writes the boundary line, disposition and content type, then the blank line that
		// separates part headers from the part body.
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\nContent-Type: " + type + "\r\n\r\n")
				.getBytes(StandardCharsets.UTF_8));
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		// Reads in 8 KB chunks until read returns -1 at end of stream.
		byte[] buffer = new byte[8192];
		int length;
		while ((length = in.read(buffer)) != -1) {
			out.write(buffer, 0, length);
		}
	}

	private static String send(String url, String contentType, byte[] body, Map<String, String> headers) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIME_OUT);
			connection.setReadTimeout(TIME_OUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// Set before the custom headers, so a Content-Type entry in headers replaces it.
			connection.setRequestProperty("Content-Type", contentType);
			if (headers != null) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					connection.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			// Content-Length is fixed to the exact body size, so the connection streams the bytes
			// written below without buffering them again.
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			// Any status other than 200, including other 2xx codes, yields null without reading
			// the reply.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			InputStream in = connection.getInputStream();
			copy(in, result);
			in.close();
			return new String(result.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			// disconnect runs on every path, including exceptions thrown while writing or reading.
			connection.disconnect();
		}
	}
}
