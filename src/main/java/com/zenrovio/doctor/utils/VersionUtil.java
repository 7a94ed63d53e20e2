/*
 * Detects a first install or upgrade by comparing the version code stored under "key_old_version"
 * with the installed package's. setNowVersion must run after the update is handled, so the next
 * check returns false.
 */
package com.zenrovio.doctor.utils;

import android.app.Application;

import com.zenrovio.doctor.ThreeTiApplication;

public class VersionUtil {

	/** 首次安装 */
	public static final int LMODE_NEW_INSTALL = 1;

	/** 是否升级 */
	public static final int LMODE_UPDATE = 2;

	public static boolean isUpdateVersion() {
		int oldVersion = getOldVersion();

		int nowVersion = getNowVersion();

		// A stored 0, read as a first install, also counts as an update.
		if (oldVersion == 0 || nowVersion > oldVersion) {
			return true;
		}

		return false;
	}

	/**
	 * 获取旧版本号
	 * 
	 * @return
	 */
	public static int getOldVersion() {
		return SPUtil.getInt("key_old_version");
	}

	/**
	 * 记录当前版本号
	 */
	public static void setNowVersion() {
		SPUtil.saveInt("key_old_version", getNowVersion());
	}

	/**
	 * 获取当前版本号
	 * 
	 * @return
	 */
	public static int getNowVersion() {
		Application mContext = ThreeTiApplication.getInstance();
		int versionCode = 0;
		// Any lookup failure is printed and leaves the result at 0.
		try {
			versionCode = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionCode;
	}
}
