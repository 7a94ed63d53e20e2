/*
 * Accepts a mobile number only if it is eleven characters, all digits, and parses to a non-zero
 * long.
 */
package com.zenrovio.doctor.utils;

import android.text.TextUtils;

/**
 * 
 * 手机号验证
 * 1、手机号码为11位
 * 2、只能由数字组成
 */
public class ValidateUtil {
	public static boolean validateMobileNum(String mobileNum) {
		// Null, empty, "0" and non-numeric text all parse to 0 and fail here.
		if(StrParseUtil.parseLong(mobileNum) == 0){
			return false;
		}
		if(TextUtils.isEmpty(mobileNum)){
			return false;
		}
		if(mobileNum.length() == 11 && TextUtils.isDigitsOnly(mobileNum)){
			return true;
		}
		return false;
	}
}
