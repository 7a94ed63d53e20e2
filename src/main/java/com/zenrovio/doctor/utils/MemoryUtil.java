/*
 * Reports the free and total bytes of the internal data partition and of the primary external
 * storage. Each figure comes from StatFs as block count times block size. The external methods
 * first check that storage is mounted and return -1 otherwise, so a caller can tell missing
 * storage apart from a full volume that reports 0.
 */
package com.zenrovio.doctor.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/*
 * 存储的一些信息
 */
public class MemoryUtil {
	public static boolean externalMemoryAvailable() {
		// Only the read-write mounted state counts; read-only media gives false.
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取手机内部空间大小
	 * @return Long类型大小
	 */
	public static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Both factors are long here, so the product is computed in 64 bits: 1,000,000 blocks of
		// 4096 bytes gives 4,096,000,000.
		return availableBlocks * blockSize;
	}

	/**
	 * 获取内部空间总大小
	 * @return Long类型大小
	 */
	public static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	/**
	 * 获取手机外部空间大小
	 * @return Long类型大小
	 */
	public static long getAvailableExternalMemorySize() {
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return availableBlocks * blockSize;
		} else {
			// -1 is the marker for unmounted storage, distinct from any real size.
			return -1L;
		}
	}

	/**
	 * 获取手机外部空间总大小
	 * @return Long类型大小
	 */
	public static long getTotalExternalMemorySize() {
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			return totalBlocks * blockSize;
		} else {
			return -1L;
		}
	}
}
