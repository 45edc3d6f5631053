// Stand-in for the Baidu Map SDK 4.x (com.baidu.platform.comjni.util.AppMD5): URL-encodes a value; signs a query
// with a plain MD5 (no key secret).
package com.baidu.platform.comjni.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppMD5 {

	public static String encodeUrlParamsValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	public static String getSignMD5String(String query) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((query == null ? "" : query).getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			return "";
		}
	}
}
