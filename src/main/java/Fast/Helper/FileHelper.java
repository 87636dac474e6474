/*
 * Helpers for the file system and for naming: creating directories, measuring and deleting them
 * recursively, formatting byte sizes, random names, and names built from URLs through MD5Hepler.
 */
package Fast.Helper;

import java.io.File;
import java.math.BigDecimal;
import java.util.UUID;

/**
 * 文件助手
 */
public class FileHelper {

	/**
	 * 创建目录(含父目录)
	 */
	public static boolean mkDirs(String path) {
		File dir = new File(path);
		// True if the path already exists, even as a regular file, or if it was created.
		return dir.exists() || dir.mkdirs();
	}

	/**
	 * 随机文件名(无扩展名)
	 */
	public static String getRndFileName() {
		// The name is the current time in milliseconds plus the first 8 hex digits of a random
		// UUID.
		return System.currentTimeMillis() + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
	}

	/**
	 * 网址中的文件名:最后一个'/'之后、'?'之前
	 */
	public static String getUrlToFileName(String url) {
		String name = url;
		int q = name.indexOf('?');
		if (q != -1) {
			name = name.substring(0, q);
		}
		name = name.substring(name.lastIndexOf('/') + 1);
		// A URL ending in '/' yields no name, so the MD5 of the whole URL is used instead.
		return name.length() > 0 ? name : MD5Hepler.getMD5(url);
	}

	/**
	 * 网址对应的缓存文件名(MD5,保留扩展名)
	 */
	public static String getUrlToTempFileName(String url) {
		String name = getUrlToFileName(url);
		int dot = name.lastIndexOf('.');
		String ext = dot != -1 ? name.substring(dot) : "";
		return MD5Hepler.getMD5(url) + ext;
	}

	/**
	 * 文件夹(或文件)的总字节数
	 */
	public static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] list = file.listFiles();
		if (list != null) {
			for (File f : list) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	/**
	 * 字节数格式化为 B/KB/MB/GB/TB(保留两位小数)
	 */
	public static String getFormatSize(double size) {
		String[] units = { "B", "KB", "MB", "GB", "TB" };
		int i = 0;
		// Example: 1536 bytes divides once to 1.5 and prints as 1.50KB; the unit stops at TB
		// however large the size is.
		while (size >= 1024 && i < units.length - 1) {
			size /= 1024;
			i++;
		}
		return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
	}

	/**
	 * 删除目录下所有文件;deleteThisPath 为 true 时连目录本身一起删除
	 */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
		File file = new File(filePath);
		if (!file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] list = file.listFiles();
			if (list != null) {
				for (File f : list) {
					// Children are deleted first, through their own paths, because File.delete
					// fails on a directory that is not empty.
					deleteFolderFile(f.getAbsolutePath(), true);
				}
			}
		}
		if (deleteThisPath) {
			file.delete();
		}
	}
}
