package com.zenrovio.doctor.utils;

import android.text.TextUtils;
import android.util.Patterns;

import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.MedecinemappingModel;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	private static HashCodeFileNameGenerator fileUtil;

	public static boolean isNO(String str) {
		// "*" also matches an empty string, so "" passes, and there is no length check.
		Pattern p = Pattern.compile("^[0-9]*$");
		Matcher m = p.matcher(str);
		return m.matches();
	}

	public static boolean isMobileNO(String mobiles) {
		// Same digits-only rule as isNO: "" passes and any length is accepted.
		Pattern p = Pattern.compile("^[0-9]*$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	public static boolean isMail(String emails) {
		return emails == null ? false : Patterns.EMAIL_ADDRESS
				.matcher(emails).matches();
	}

	public static String getFileName(String uri) {
		// One generator is created lazily and shared by all three path helpers.
		if (fileUtil == null)
			fileUtil = new HashCodeFileNameGenerator();
		return fileUtil.generate(uri);
	}

	public static String getFileUrl(String uri) {
		if (fileUtil == null)
			fileUtil = new HashCodeFileNameGenerator();
		return "file://" + AppConfig.DIR_IMG + File.separator
				+ getFileName(uri);
	}

	public static String getFilePath(String uri) {
		if (fileUtil == null)
			fileUtil = new HashCodeFileNameGenerator();
		return AppConfig.DIR_IMG + File.separator + getFileName(uri);

	}

	/**
	 * 字符串转换Float类型
	 * 
	 * @param txt
	 *            输入的字符串
	 * @return
	 */
	public static float parseFloat(String txt) {
		if (TextUtils.isEmpty(txt)) {
			return 0;
		}

		try {
			return Float.parseFloat(txt);
		} catch (NumberFormatException e) {

		}
		return 0;
	}

	/**
	 * 字符串转换Int类型
	 * 
	 * @param txt
	 *            输入的字符串
	 * @return
	 */
	public static int parseInt(String txt) {
		if (TextUtils.isEmpty(txt)) {
			return 0;
		}

		try {
			return Integer.parseInt(txt);
		} catch (NumberFormatException e) {

		}
		return 0;
	}

	/**
	 * 字符串转换Double类型
	 * 
	 * @param txt
	 *            输入的字符串
	 * @return
	 */
	public static double parseDouble(String txt) {
		if (TextUtils.isEmpty(txt)) {
			return 0;
		}

		try {
			return Double.parseDouble(txt);
		} catch (NumberFormatException e) {

		}
		return 0;
	}

	/**
	 * 字符串转换Long类型
	 * 
	 * @param txt
	 *            输入的字符串
	 * @return
	 */
	public static long parseLong(String txt) {
		if (TextUtils.isEmpty(txt)) {
			return 0l;
		}

		try {
			return Long.parseLong(txt);
		} catch (NumberFormatException e) {

		}
		return 0l;
	}

	/**
	 * 字符串转换布尔类型
	 * 
	 * @param txt
	 *            输入的字符串
	 * @return
	 */
	public static boolean parseBoolean(String txt) {
		if (TextUtils.isEmpty(txt)) {
			return false;
		}

		try {
			return Boolean.parseBoolean(txt);
		} catch (NumberFormatException e) {

		}
		return false;
	}

	/**
	 * 从指定位置切割字符串到末尾,位置超出长度时返回原字符串
	 * 
	 * @param str
	 *            被切分字符串
	 * @param left
	 * @return
	 */
	public static String subString(String str, int left) {
		// An index at or past the end returns the whole string, not an empty one.
		if (left >= str.length()) {
			return str;
		}
		return str.substring(left);

	}

	/**
	 * 切割字符串 后面的不 包括 
	 * 
	 * @param str
	 *            被切分字符串
	 * @param left
	 * @param right
	 * @return
	 */
	public static String subString(String str, int left, int right) {
		if (TextUtils.isEmpty(str)) {
			return str;
		}
		// A left index at or past the length, or a right index past it, returns the whole string:
		// "abcdef" with 2 and 6 gives "cdef", with 2 and 5 gives "cde".
		if (left >= str.length() || right > str.length()) {
			return str;
		}
		return str.substring(left, right);

	}

	/**
	 * 去除空白及回车换行
	 * 
	 * @param str
	 * @return
	 */
	public static String delBlank(String str) {
		if (str != null) {
			// "\\s*" already covers tabs and line breaks, so all whitespace is removed.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			return m.replaceAll("");
		}
		return "";
	}

	/**
	 * 去除横线
	 * 
	 * @param str
	 * @return
	 */
	public static String delCross(String str) {
		if (str != null) {
			Pattern p = Pattern.compile("\\-");
			Matcher m = p.matcher(str);
			return m.replaceAll("");
		}
		return "";
	}
	
	/*
	 * 传递过来的字符串检索,返回替换后的字符串
	 */
	public static String repalceString(String cacheStr){
		// Mappings come from the shared-preference object stored under this key. A missing or
		// empty list leaves the text unchanged.
		ArrayList<MedecinemappingModel> _list = (ArrayList<MedecinemappingModel>) SPUtil
				.getObjectFromShare("rq_get_code_mapping");
		if(_list != null && _list.size() > 0){
			return repalceString(cacheStr,_list);
		}
		return cacheStr;
	}
	
	/*
	 * 传递过来的字符串检索,返回替换后的字符串
	 */
	public static String repalceString(String cacheStr,ArrayList<MedecinemappingModel> _list){
		// Mappings are applied in list order, so a later mapping also sees text produced by an
		// earlier one.
		for(MedecinemappingModel mapping : _list){
			cacheStr = replaceString(cacheStr,mapping.getCodename(),
					mapping.getCodevalue());
		}
		return cacheStr;
	}
	
	public static String replaceString(String cacheStr,String oldStr,String newStr){
		// The code name and the value are both used as literal text.
		return cacheStr.replace(oldStr, newStr);
	}

}
