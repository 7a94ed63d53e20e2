// Stand-in for the maker's library: the weekday of a "yyyy-MM-dd…" date.
package com.hms21cn.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil {
    private static final String[] WEEK_DAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

    /** e.g. "2024-05-06 08:00" gives "星期一"; an unreadable date gives "". */
    public static String getWeekOfDate(String date) {
        if (date == null) {
            return "";
        }
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date.trim()));
            return WEEK_DAYS[cal.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }
}
