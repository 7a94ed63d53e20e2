/*
 * Converts loosely formatted strings, usually server values, into primitives and checks, with each
 * parser returning a default instead of throwing. getRedString builds a patient prompt from the
 * patient's name plus fixed message fragments, chosen by the model's flag and count fields. Its
 * glucose range checks rely on parseDouble's zero fallback, so missing numbers never throw there.
 */
package com.zenrovio.doctor.utils;

import android.text.TextUtils;
import android.util.Patterns;

import com.zenrovio.doctor.model.PatientModel;

public class StrParseUtil {

	/**
	 * 有效的邮箱地址
	 * 
	 * @param target
	 * @return
	 */
	public final static boolean isValidEmail(CharSequence target) {
		// Null is rejected first because Pattern.matcher cannot take null.
		if (target == null)
			return false;
		return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	/**
	 * 字符串转换Float类型
	 * 
	 * @param txt
	 *            输入的字符串
	 * @return
	 */
	public static float parseFloat(String txt) {
		// Null, empty and any text Float.parseFloat rejects all give 0, so a result of 0 cannot
		// tell a real zero from bad input.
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
			// Values outside the int range also throw and come back as 0, e.g. "2147483648".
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
	 * 比较字符串,针对服务端返回的字符串值,可固定区分出状态判断
	 * 
	 * @param strNet
	 * @param strLocal
	 * @return 两字符串相同,返回true,否则,false;
	 */
	public static boolean equal(String strNet, String strLocal) {
		// An empty or null server value never matches, even when strLocal is also empty; a null
		// strLocal with a non-empty server value gives false.
		if (TextUtils.isEmpty(strNet)) {
			return false;
		}
		return strNet.equals(strLocal);
	}
	
	// 获取提示语
	public static String getRedString(PatientModel model){
		// The prompt always starts with the patient's name. Each block below appends its sentence
		// only when its flag equals "1", in a fixed order: no record, after-meal, fasting, then
		// the low-glucose count.
		String returnStr = model.getUserrealnameOrNickName();
		if("1".equals(model.getNorecordflag())){ // 判断是否记录血糖
			if("0".equals(model.getIsrecordblood())){
				returnStr = returnStr + "\u4e0a\u5468\u4e00\u6b21\u8840\u7cd6\u90fd\u6ca1\u6709\u76d1\u6d4b\u3002";
			}
		}
		if("1".equals(model.getNoemptyflag())){ // 判断是否记录餐后血糖
			// A count of "0" or "" means there were no readings, so nothing is appended.
			if(!("0".equals(model.getNoemptycount()) || model.getNoemptycount().equals(""))){
				double minDou = StrParseUtil.parseDouble(model.getNoemptymin()); // 血糖最小值
				double maxDou = StrParseUtil.parseDouble(model.getNoemptymax()); // 血糖最大值
				double nowDou = StrParseUtil.parseDouble(model.getAvgnoempty()); // 患者平均血糖
				boolean isOutRange = false; // 超出正常范围（偏高或偏低）
				String outRange = "";
				// Both limits are inclusive. With min 4.4 and max 10.0, an average of 4.4 counts
				// as low, 10.0 as high, and 7.0 appends nothing. Unparseable values become 0, so
				// an empty average against an empty minimum reads as low.
				if(nowDou <= minDou){
					isOutRange = true;
					outRange = "\u4f4e\u4e8e"; // 记录状态（低于或超出）
				} else if(nowDou >= maxDou){
					isOutRange = true;
					outRange = "\u8d85\u51fa";
				}
				if(isOutRange){
					// The raw strings go into the text, not the parsed doubles, so numbers appear
					// exactly as the server sent them.
					returnStr = returnStr + "\u4e0a\u4e00\u5468\u9910\u540e\u8840\u7cd6\u76d1\u6d4b" + model.getNoemptycount() + "\u6b21\uff0c\u5e73\u5747\u503c" + model.getAvgnoempty() + "\uff0c" + outRange + "\u63a7\u5236\u8303\u56f4" + model.getNoemptymin() + "-" + model.getNoemptymax() + "\u3002";
				}
			}
		}
		if("1".equals(model.getEmptyflag())){ // 判断是否记录空腹血糖
			if(!("0".equals(model.getEmptycount()) || model.getEmptycount().equals(""))){
				double minDou = StrParseUtil.parseDouble(model.getEmptymin()); // 血糖最小值
				double maxDou = StrParseUtil.parseDouble(model.getEmptymax()); // 血糖最大值
				double nowDou = StrParseUtil.parseDouble(model.getAvgempty()); // 患者平均血糖
				boolean isOutRange = false; // 超出正常范围（偏高或偏低）
				String outRange = "";
				// Same inclusive comparison as the after-meal block, applied to the fasting
				// average and limits.
				if(nowDou <= minDou){
					isOutRange = true;
					outRange = "\u4f4e\u4e8e"; // 记录状态（低于或超出）
				} else if(nowDou >= maxDou){
					isOutRange = true;
					outRange = "\u8d85\u51fa";
				}
				if(isOutRange){
					returnStr = returnStr + "\u4e0a\u4e00\u5468\u7a7a\u8179\u8840\u7cd6\u76d1\u6d4b"  + model.getEmptycount() + "\u6b21\uff0c\u5e73\u5747\u503c" + model.getAvgempty() + "\uff0c" + outRange + "\u63a7\u5236\u8303\u56f4" + model.getEmptymin() + "-" + model.getEmptymax() + "\u3002";
				}
			}
		}
		if("1".equals(model.getLowbloodflag())){ // 判断是否低血糖
			// This field holds a count; any value other than "0" or "" is inserted verbatim into
			// the sentence.
			if(!("0".equals(model.getIslowblood()) || model.getIslowblood().equals(""))){
				returnStr = returnStr + "\u4e0a\u4e00\u5468\u6c47\u62a5\u4f4e\u8840\u7cd6" + model.getIslowblood() + "\u6b21\u3002";
			}
		}
		return returnStr;
	}

}
