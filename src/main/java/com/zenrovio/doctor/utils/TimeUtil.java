/*
 * Converts between "year-month-day" strings, epoch milliseconds and calendar fields, and formats
 * relative day labels, weekday names and durations. The field getters and getWeek all reuse one
 * static calendar and set its time first, so each call overwrites the state left by the one
 * before. The relative-day helpers shift the current time by whole days of 86400000 ms and format
 * through DateUtil. getCustomStr compares those results with its input by parsing both back to
 * midnight millis.
 */
package com.zenrovio.doctor.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TimeUtil {
	
	/**
	 * Holds no fixed moment: every getter resets its time before reading a field.
	 */
	private static GregorianCalendar calendar = new GregorianCalendar();
	
	public static long getMillis(String date){
		// Expects exactly three dash-separated numbers, without padding; "2015-1-14" gives year
		// 2015, month 1, day 14.
		String value[] = date.split("-");
		return getMillis(value[0], value[1], value[2]);
	}
	
	public static long getMillis(int year,int monthOfYear,int dayOfMonth){
		// Built at midnight in the default time zone, so equal dates always give equal millis,
		// which getCustomStr depends on.
		GregorianCalendar gregorianCalendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
		return gregorianCalendar.getTimeInMillis();
	}
	
	public static long getMillis(String year,String monthOfYear,String dayOfMonth){
		// "2015-1-14" becomes month 0, i.e. January, because Calendar months are zero-based.
		return getMillis(Integer.parseInt(year), Integer.parseInt(monthOfYear) - 1, Integer.parseInt(dayOfMonth)); // 月份0~11
	}
	
	public static long getNow(){
		GregorianCalendar gcalendar = new GregorianCalendar();
		return gcalendar.getTimeInMillis();
	}
	
	public static String getDate(long date){
		return DateUtil.dateToStrChat1(new Date(date));
	}
	
	public static int getYear(long date){
		calendar.setTimeInMillis(date);
		return calendar.get(Calendar.YEAR) ;
	}
	
	public static int getMonth(long date){
		calendar.setTimeInMillis(date);
		return calendar.get(Calendar.MONTH) ;
	}
	
	public static int getDay(long date){
		calendar.setTimeInMillis(date);
		return calendar.get(Calendar.DATE);
	}
	
	public static int getHour(long date){
		calendar.setTimeInMillis(date);
		return calendar.get(Calendar.HOUR_OF_DAY);
	}
	
	public static int getMinute(long date){
		calendar.setTimeInMillis(date);
		return calendar.get(Calendar.MINUTE);
	}
	
	public static int getSecond(long date){
		calendar.setTimeInMillis(date);
		return calendar.get(Calendar.SECOND);
	}
	
	/**
	 * 
	 * @param date
	 * @return 星期,如:一 二 三 四 五 六 日
	 */
	public static String getWeek(long date){
		String week = "";
		calendar.setTimeInMillis(date);
		// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so every value matches a case and the
		// empty default is always replaced.
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:
			week = "\u65e5";
			break;
		case Calendar.MONDAY:
			week = "\u4e00";
			break;
		case Calendar.TUESDAY:
			week = "\u4e8c";
			break;
		case Calendar.WEDNESDAY:
			week = "\u4e09";
			break;
		case Calendar.THURSDAY:
			week = "\u56db";
			break;
		case Calendar.FRIDAY:
			week = "\u4e94";
			break;
		case Calendar.SATURDAY:
			week = "\u516d";
			break;
		}
		return week;
	}
	
	/**
	 * 获得今天日期
	 * @return
	 */
	public static String getTodayData(){
		return TimeUtil.getDate(TimeUtil.getNow());
	}
	
	public static String getTomoData(){
		return TimeUtil.getDate(TimeUtil.getNow() + 
				86400000L);
	}

	public static String getTheDayData(){
		return TimeUtil.getDate(TimeUtil.getNow() + 
				86400000L + 86400000L);
	}
	
	public static String getYesData(){
		return TimeUtil.getDate(TimeUtil.getNow() - 
				86400000L);
	}
	
	public static String getBeforeYesData(){
		return TimeUtil.getDate(TimeUtil.getNow() - 
				86400000L - 86400000L);
	}
	
	public static String getOneWeek(){
		// Eight days of 86400000 ms are subtracted, giving the date eight days before now.
		return TimeUtil.getDate(TimeUtil.getNow() - 
				86400000L - 86400000L - 86400000L
				 - 86400000L - 86400000L - 86400000L
				 - 86400000L - 86400000L);
	}	
	
	/**
	 * 转换成  yyyy年#月#日 星期# 格式
	 * @return
	 */
	public static String StringData() {  
        
        Calendar cal = Calendar.getInstance();  
        // Fields are read in GMT+8 rather than the device zone, so near midnight this date can
        // differ from getTodayData.
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));  
        String year = String.valueOf(cal.get(Calendar.YEAR));  
        String month = String.valueOf(cal.get(Calendar.MONTH) + 1);  
        String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));  
        String week = String.valueOf(cal.get(Calendar.DAY_OF_WEEK));  
        if ("1".equals(week)) {  
            week = "\u5929";  
        } else if ("2".equals(week)) {  
            week = "\u4e00";  
        } else if ("3".equals(week)) {  
            week = "\u4e8c";  
        } else if ("4".equals(week)) {  
            week = "\u4e09";  
        } else if ("5".equals(week)) {  
            week = "\u56db";  
        } else if ("6".equals(week)) {  
            week = "\u4e94";  
        } else if ("7".equals(week)) {  
            week = "\u516d";  
        }  
        return year + "\u5e74" + month + "\u6708" + day + "\u65e5 \u661f\u671f" + week;  
    }  
	
	/**
	 * 获取用户友好的时间描述
	 * @param time 时间
	 * @return 用户友好的时间描述
	 */
	public static String getCustomStr(String time){
		// Each branch re-parses the input and a formatted relative date. A match needs
		// DateUtil.dateToStrChat1 to yield a dash-separated year-month-day that getMillis can
		// split.
		if(getMillis(time) == getMillis(TimeUtil.getBeforeYesData())){
			return "\u524d\u5929";
		} else if(getMillis(time) == getMillis(TimeUtil.getYesData())){
			return "\u6628\u5929";
		} else if(getMillis(time) == getMillis(TimeUtil.getTodayData())){
			return "\u4eca\u5929";
		} else if(getMillis(time) == getMillis(TimeUtil.getTomoData())){
			return "\u660e\u5929";
		} else if(getMillis(time) == getMillis(TimeUtil.getTheDayData())){
			return "\u540e\u5929";
		} else if(getMillis(time) == getMillis(TimeUtil.getOneWeek())){
			// A date exactly eight days back is returned unchanged; all other dates, older or
			// further ahead, fall through to a weekday label.
			return time;
		} else {
			return "\u661f\u671f" + TimeUtil.getWeek(TimeUtil.getMillis(time));
		}
	}
	
	public static String getTimeString(int time) {
		// Example: 1022 seconds gives 2 seconds and 17 minutes, so "17:02". For 3725, the 62
		// minutes are split below into 1 hour and 2 minutes, so "01:02:05".
		int second = time % 60;
		int min = time / 60;
		int hour = 0;
		if(min >= 60){
			hour = min / 60;
			min = min % 60;
		}
		String secondStr = "", minStr = "", hourStr = "";
		
		if(second < 10){
			secondStr += "0" + second;
		} else {
			secondStr += second;
		}
		
		if(min < 10){
			minStr += "0" + min;
		} else {
			minStr += min;
		}
		
		if(hour < 10){
			hourStr = "0" + hour;
		} else {
			hourStr += hour;
		}

		// The hour part is left out when it is zero, so short durations show as mm:ss.
		if(hour != 0){
			return hourStr + ":" + minStr + ":" + secondStr;
		} else {
			return minStr + ":" + secondStr;
		}
	}
	
	public static void main(String[] args) {
		System.out.println("\u524d\u5929\uff1a"+TimeUtil.getBeforeYesData());
		System.out.println("\u6628\u5929\uff1a"+TimeUtil.getYesData());
		System.out.println("\u4eca\u5929\uff1a"+TimeUtil.getTodayData());
		System.out.println("\u660e\u5929\uff1a"+TimeUtil.getTomoData());
		System.out.println("\u540e\u5929\uff1a"+getTheDayData());
		System.out.println(StringData()); 
		System.out.println("\u661f\u671f"+getWeek(TimeUtil.getMillis("2015-1-14")));
		System.out.println(getCustomStr("2015-01-16"));
		System.out.println(getTimeString(1022));
	}
}
