/*
 * Process-wide helper, reached only through getInstance(), for file names, sizes and folder
 * contents; its methods keep no state between calls.
 */
package com.evtavio.utils;

import java.io.File;
import java.text.DecimalFormat;

public class Filehelper {
	private static Filehelper instance = new Filehelper();

	private Filehelper() {
	}

	public static Filehelper getInstance() {
		return instance;
	}

	/**
	 * 文件扩展名，如 http://a/b/c.mp4 得到 mp4；没有扩展名时返回原字符串
	 */
	public String getExtensionName(String filename) {
		if (filename != null && filename.length() > 0) {
			int dot = filename.lastIndexOf('.');
			// A trailing dot is not an extension: for "a." the dot is at the last index, so it
			// comes back unchanged, as do null and empty input.
			if (dot > -1 && dot < filename.length() - 1) {
				return filename.substring(dot + 1);
			}
		}
		return filename;
	}

	/**
	 * 字节数转为可读的大小，如 1536 得到 1.50KB
	 */
	public String convertFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Thresholds are checked from the largest down, so 1048576 gives "1.00MB"; below 1024 no
		// decimals are added, so 5 gives "5B".
		if (size >= 1024 * 1024 * 1024) {
			return df.format(size / (1024f * 1024f * 1024f)) + "GB";
		} else if (size >= 1024 * 1024) {
			return df.format(size / (1024f * 1024f)) + "MB";
		} else if (size >= 1024) {
			return df.format(size / 1024f) + "KB";
		}
		return size + "B";
	}

	public boolean fileIsExists(String path) {
		return new File(path).exists();
	}

	/**
	 * 文件夹中指定扩展名的文件个数
	 */
	public int GetMp4Num(String folder, String extension) {
		int num = 0;
		// listFiles() is null when the folder is missing or is not a directory, which yields 0.
		File[] files = new File(folder).listFiles();
		if (files != null) {
			for (File file : files) {
				// Only direct files count, not subfolders, and the name test is case-sensitive, so
				// "mp4" does not match "A.MP4".
				if (file.isFile() && file.getName().endsWith("." + extension)) {
					num++;
				}
			}
		}
		return num;
	}
}
