package com.huawei.cloudwifi.util;

import java.io.File;

public final class FileUtil {

	private FileUtil() {
	}

	/**
	 * Deletes the file at path; true if it is gone afterwards.
	 */
	public static boolean delete(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		return !file.exists() || file.delete();
	}
}
