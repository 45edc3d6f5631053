/*
 * Streams an HTTP response body straight to a file in 8 KB chunks, with 30-second connect and read
 * timeouts.
 */
package com.albetia.hhbaseutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载，在子线程中调用
 */
public class HHDownLoadHelper {

	private static final int TIME_OUT = 30 * 1000;

	/**
	 * 下载url到savePath，全部写完才返回true；失败时删除没写完的文件
	 */
	public static boolean download(String url, String savePath) {
		File file = new File(savePath);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIME_OUT);
			connection.setReadTimeout(TIME_OUT);
			// Any status other than 200 returns false before the file is opened, so nothing is
			// written.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (Exception e) {
			file.delete();
			return false;
		} finally {
			if (connection != null) {
				// Runs on every path, including the early return for a non-200 status.
				connection.disconnect();
			}
		}
	}
}
