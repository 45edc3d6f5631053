/*
 * Path-based file helpers where an empty path means there is nothing to do: delete reports
 * success, size is 0 and existence is false.
 */
package com.albetia.hhbaseutils;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件操作
 */
public class HHFileUtils {

	/**
	 * 创建目录（含上级目录），已存在时直接返回true
	 */
	public static boolean createDir(String dirPath) {
		File dir = new File(dirPath);
		// isDirectory is checked first, so an existing directory returns true without calling
		// mkdirs; a plain file at that path makes mkdirs return false.
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * 删除目录及其中的所有文件，目录不存在时什么也不做
	 */
	public static boolean deleteDir(String dirPath) {
		return TextUtils.isEmpty(dirPath) || delete(new File(dirPath));
	}

	public static boolean deleteFile(String filePath) {
		return TextUtils.isEmpty(filePath) || delete(new File(filePath));
	}

	/**
	 * 文件大小（字节），不存在时为0
	 */
	public static long getFileSize(String filePath) {
		return TextUtils.isEmpty(filePath) ? 0 : new File(filePath).length();
	}

	public static boolean isFileExist(String filePath) {
		return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
	}

	private static boolean delete(File file) {
		if (!file.exists()) {
			return true;
		}
		// listFiles is null for plain files, which ends the recursion there. Each child's result
		// is ignored; the parent's own delete reports failure if any child is left.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}
}
