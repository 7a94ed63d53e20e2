/*
 * Measures either a single file or the total of every file under a directory tree. It reports the
 * byte count as a double in a chosen unit, or as text with a unit picked from the size. Both
 * public methods take the same path: a directory goes through the recursive sum and anything else
 * through the single-file reader. Any exception there is logged, and the size falls back to 0.
 */
package com.zenrovio.doctor.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 获取文件大小的工具
 */
public class FileSizeUtil {
	/**
	 * Unit selectors for getFileOrFilesSize. Any other value makes the switch fall to default and
	 * return 0.
	 */
	public static final int SIZETYPE_B = 1;// 获取文件大小单位为B的double值
	public static final int SIZETYPE_KB = 2;// 获取文件大小单位为KB的double值
	public static final int SIZETYPE_MB = 3;// 获取文件大小单位为MB的double值
	public static final int SIZETYPE_GB = 4;// 获取文件大小单位为GB的double值

	/**
	 * 获取文件指定文件的指定单位的大小
	 * 
	 * @param filePath
	 *            文件路径
	 * @param sizeType
	 *            获取大小的类型1为B、2为KB、3为MB、4为GB
	 * @return double值的大小
	 */
	public static double getFileOrFilesSize(String filePath, int sizeType) {
		File file = new File(filePath);
		long blockSize = 0;
		try {
			if (file.isDirectory()) {
				blockSize = getFileSizes(file);
			} else {
				blockSize = getFileSize(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小", "获取失败!");
		}
		// blockSize is assigned only after measuring finishes, so when a directory fails partway
		// the partial total is discarded and 0 is formatted instead.
		return FormetFileSize(blockSize, sizeType);
	}

	/**
	 * 调用此方法自动计算指定文件或指定文件夹的大小
	 * 
	 * @param filePath
	 *            文件路径
	 * @return 计算好的带B、KB、MB、GB的字符串
	 */
	public static String getAutoFileOrFilesSize(String filePath) {
		File file = new File(filePath);
		long blockSize = 0;
		try {
			if (file.isDirectory()) {
				blockSize = getFileSizes(file);
			} else {
				blockSize = getFileSize(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小", "获取失败!");
		}
		return FormetFileSize(blockSize);
	}

	/**
	 * 获取指定文件大小,文件不存在时会创建该文件
	 */
	private static long getFileSize(File file) throws Exception {
		long size = 0;
		// A missing path is created as an empty file and reported as 0 bytes. If its parent
		// directory is missing, createNewFile throws, and the caller's catch turns that into 0.
		if (file.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			try {
				size = fis.available();
			} finally {
				fis.close();
			}
		} else {
			file.createNewFile();
			Log.e("获取文件大小", "文件不存在!");
		}
		return size;
	}

	/**
	 * 获取指定文件夹的大小
	 */
	private static long getFileSizes(File f) throws Exception {
		long size = 0;
		// listFiles returns null for a directory that cannot be listed. The loop then throws
		// NullPointerException, which reaches the public callers' catch and yields 0. An empty
		// directory gives 0 without error.
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getFileSizes(flist[i]);
			} else {
				size = size + getFileSize(flist[i]);
			}
		}
		return size;
	}

	/**
	 * 转换文件大小
	 */
	private static String FormetFileSize(long fileS) {
		// Thresholds are powers of 1024. "#.00" always prints two decimals with the default
		// locale's separator: 500 bytes gives "500.00B" and 1536 bytes gives "1.50KB".
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS == 0) {
			fileSizeString = "0B";
		} else {
			if (fileS < 1024) {
				fileSizeString = df.format((double) fileS) + "B";
			} else if (fileS < 1048576) {
				fileSizeString = df.format((double) fileS / 1024) + "KB";
			} else if (fileS < 1073741824) {
				fileSizeString = df.format((double) fileS / 1048576) + "MB";
			} else {
				fileSizeString = df.format((double) fileS / 1073741824) + "GB";
			}
		}
		return fileSizeString;
	}

	/**
	 * 转换文件大小,指定转换的类型
	 */
	private static double FormetFileSize(long fileS, int sizeType) {
		// Locale.US fixes the decimal point so that Double.valueOf can parse the rounded text
		// back. Formatting and then parsing rounds to two decimals: 1000 bytes in MB formats as
		// ".00", which parses to 0.0.
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		double fileSizeLong = 0;
		switch (sizeType) {
		case SIZETYPE_B:
			fileSizeLong = Double.valueOf(df.format((double) fileS));
			break;
		case SIZETYPE_KB:
			fileSizeLong = Double.valueOf(df.format((double) fileS / 1024));
			break;
		case SIZETYPE_MB:
			fileSizeLong = Double.valueOf(df.format((double) fileS / 1048576));
			break;
		case SIZETYPE_GB:
			fileSizeLong = Double.valueOf(df
					.format((double) fileS / 1073741824));
			break;
		default:
			break;
		}
		return fileSizeLong;
	}
}
