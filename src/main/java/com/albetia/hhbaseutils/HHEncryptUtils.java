package com.albetia.hhbaseutils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 编码与加密工具
 */
public class HHEncryptUtils {

	/**
	 * Base64 解码为 UTF-8 文本
	 * 
	 * @param str 编码后的文本
	 * @return 解码后的文本，为空时返回空字符串
	 */
	public static String decodeBase64(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		return new String(Base64.decode(str, Base64.DEFAULT), StandardCharsets.UTF_8);
	}

	/**
	 * 32 位小写十六进制 MD5
	 * 
	 * @param str 原文
	 * @return MD5 值
	 */
	public static String encodeMD5_32(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((str == null ? "" : str).getBytes(StandardCharsets.UTF_8));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
