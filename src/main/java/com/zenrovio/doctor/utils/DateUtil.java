/*
 * Static helpers that format the current time or a given Date into fixed patterns, parse
 * "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss" strings, and walk a Calendar back to week boundaries for
 * date-range queries. Each call builds its own SimpleDateFormat or Calendar, so calls share no
 * state. The current-time getters turn any exception into an empty string. The timestamp
 * reformatters log a ParseException and also return an empty string. judgeDateOK checks a
 * start/end pair and reports the first broken rule as a toast on the passed activity.
 */
package com.zenrovio.doctor.utils;

import android.text.format.DateFormat;

import com.zenrovio.doctor.activity.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Current year and month as six digits with no separator. Returns "" if formatting throws.
     */
    public static String getDateTodayYYYYMM() {
        String slashTime = "";
        try {
            slashTime = DateFormat.format("yyyyMM",  new java.util.Date()).toString();
        } catch (Exception e) {
            return "";
        }
        return slashTime;

    }

    /**
     * 功能说明<获取当前日期(转换为yyyy-MM-dd格式)>
     */
    public static String getDateToday() {
        String slashTime = "";
        try {
            slashTime = DateFormat.format("yyyy-MM-dd", new java.util.Date()).toString();
        } catch (Exception e) {
            return "";
        }
        return slashTime;

    }
    /**
     * Any failure, including null or malformed input, yields the current date and time rather than
     * null.
     */
    public static Date getDateFromStr(String dateStr) {
        Date date = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            date = simpleDateFormat.parse(dateStr);
        } catch (Exception e) {
            return new Date();
        }
        return date;

    }
    public static String getDateTodayyyyyMMddHHmmss() {
        String slashTime = "";
        try {
            slashTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", new java.util.Date()).toString();
        } catch (Exception e) {
            return "";
        }
        return slashTime;

    }

    /**
     * Today in the year/month/day pattern with 年, 月 and 日 as separators.
     */
    public static String getLastToday() {
        String slashTime = "";
        try {
            slashTime = DateFormat.format("yyyy年MM月dd日", new java.util.Date()).toString();
        } catch (Exception e) {
            return "";
        }
        return slashTime;
    }
    public static String dateToStr(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
    public static String dateToStrChat(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);

    }
    public static String dateToStrChat1(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
    public static String dateToStrChat2(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);

    }

    /**
     * Keeps only the date part of a full "yyyy-MM-dd HH:mm:ss" timestamp. Input that does not
     * match is logged and gives "".
     */
    public static String getDateTodaySlash(String sj) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            java.util.Date date = sdf.parse(sj);

            SimpleDateFormat resFormat = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.ENGLISH);
            return resFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses the caller's pattern in the default locale. An invalid pattern throws
     * IllegalArgumentException from the SimpleDateFormat constructor.
     */
    public static String dateToStr(Date date, String f) {
        SimpleDateFormat formatter = new SimpleDateFormat(f);
        return formatter.format(date);
    }
    /**
     * Returns whole weeks between the two dates. The gap is cut to seconds, divided by 86400 and
     * then by 7 with integer division, and anything under 1 is raised to 1. If dateStart is 13
     * days after dateEnd, (13 + 1) / 7 = 2. If dateStart is earlier than dateEnd, the result is
     * still 1. An unparsable date returns 0.
     */
    public static int countShortDays(String dateStart, String dateEnd) {
        long beginTimes;
        long endTimes;
        long days = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            // beginDate is read from dateEnd and endDate from dateStart, so a positive count needs
            // dateStart to be the later date.
            Date beginDate = format.parse(dateEnd);
            Date endDate = format.parse(dateStart);

            java.util.Calendar beginCalendar = java.util.Calendar.getInstance();
            beginCalendar.setTime(beginDate);
            java.util.Calendar endCalendar = java.util.Calendar.getInstance();
            endCalendar.setTime(endDate);
            // The extra day counts both ends of the range, so dates six days apart already make
            // one full week.
            endCalendar.add(java.util.Calendar.DATE, 1);

            beginTimes = beginCalendar.getTimeInMillis();
            endTimes = endCalendar.getTimeInMillis();
            days = (endTimes / 1000 - beginTimes / 1000) / (60 * 60 * 24) / 7;

            if (days < 1)
                days = 1;
            return (int) days;
        } catch (Exception e) {
            days = 0;
        }
        return (int) days;
    }
    /**
     * Enforces three rules in order: start strictly before end, end no later than today, and end
     * minus six days not before start. With start on day 1 and end on day 7 the check passes;
     * start on day 2 fails the last rule. Unparsable input returns false without a toast.
     */
    public static boolean judgeDateOK(BaseActivity mInstance, String dateStart, String dateEnd) {
        long beginTimes;
        long endTimes;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date beginDate = format.parse(dateStart);
            Date endDate = format.parse(dateEnd);

            Calendar beginCalendar = Calendar.getInstance();
            beginCalendar.setTime(beginDate);
            Calendar endCalendar = java.util.Calendar.getInstance();
            endCalendar.setTime(endDate);

            beginTimes = beginCalendar.getTimeInMillis();
            endTimes = endCalendar.getTimeInMillis();
            if (beginTimes >= endTimes) {
                mInstance.showToast("开始日期不能迟于结束日期");
                return false;
            }
            // Compares year, then month, then day of month with the current date. Throwing into
            // the inner catch sends every "end after today" case to the same toast.
            Calendar today = Calendar.getInstance();
            try {
                if (endCalendar.get(Calendar.YEAR) > today.get(Calendar.YEAR)) {
                    throw new Exception();
                }
                if (endCalendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                    if (endCalendar.get(Calendar.MONTH) > today.get(Calendar.MONTH))
                        throw new Exception();
                    if (endCalendar.get(Calendar.MONTH) == today.get(Calendar.MONTH) && endCalendar.get(Calendar.DAY_OF_MONTH) > today.get(Calendar.DAY_OF_MONTH))
                        throw new Exception();
                }
            } catch (Exception e) {

                mInstance.showToast("结束日期最迟今天");
                return false;
            }
            // endCalendar is shifted in place and is only read again by the comparison below.
            endCalendar.add(Calendar.DATE, -6);
            if (endCalendar.getTimeInMillis() < beginTimes) {
                mInstance.showToast("查询间隔请在7天以上");
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Goes back seven days, then back one day at a time to a Monday, which gives the Monday of the
     * previous week. On a Monday it returns exactly seven days ago.
     */
    public static String getLastMonday() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -7);
        while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        SimpleDateFormat simple = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        return simple.format(cal.getTime());
    }

    /**
     * The date 29 days before today, with 年月日 separators.
     */
    public static String getLastSevenDay() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -29);
        SimpleDateFormat simple = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

        return simple.format(cal.getTime());
    }

    /**
     * Starting six days back, the loop lands on the latest Monday at least six days ago. On a
     * Sunday that is the Monday of the same week; on a Monday it is seven days earlier.
     */
    public static String getLastMondaySlash() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -6);
        while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return simple.format(cal.getTime());
    }

    public static String getLastSevenSlash() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -29);
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        return simple.format(cal.getTime());
    }

    /**
     * Starting from yesterday, this gives the latest Sunday strictly before today.
     */
    public static String getLastSunday() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -1);
        while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        SimpleDateFormat simple = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        return simple.format(cal.getTime());
    }

    /**
     * Adding zero days starts the search at today, so on a Sunday today itself is returned.
     */
    public static String getLastSundaySlash() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, 0);
        while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return simple.format(cal.getTime());
    }

    public static String getLastTodaySlash() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, 0);
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return simple.format(cal.getTime());
    }

    /**
     * Steps back one day, moves one week earlier, then sets the day of week to Monday. Calendar
     * resolves that inside the week as bounded by the default locale's first day, so the result
     * depends on the device locale. With Monday-first weeks, a Tuesday input gives the Monday
     * eight days earlier. A Monday input first becomes the previous Sunday, so it gives the Monday
     * fourteen days earlier.
     */
    public static Date getLastWeekMonday(Date date) {
        Date monday = DateUtil.addDays(date, -1);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(monday);
        calendar.add(Calendar.WEEK_OF_YEAR, -1);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return calendar.getTime();
    }

    /**
     * Same one-day step back, then the Sunday of that locale-defined week, with no week
     * subtracted. With Sunday-first weeks the result is the latest Sunday strictly before the
     * given date.
     */
    public static Date getLastWeekSunday(Date date) {
        Date monday = DateUtil.addDays(date, -1);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(monday);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return calendar.getTime();
    }

    /**
     * Returns a new Date moved by count days, rolling across month and year ends; a negative count
     * moves backward. The passed Date is not modified.
     */
    public static Date addDays(Date date, int count) {
        Calendar calD = Calendar.getInstance();
        calD.setTime(date);
        calD.add(Calendar.DATE, count);
        date = calD.getTime();
        return date;
    }

    /**
     * Formats today and parses it back to get today at midnight, then adds seven days.
     */
    public static String getDate7DaysLater() {
        String slashTime = DateFormat.format("yyyy-MM-dd", new java.util.Date()).toString();
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(simple.parse(slashTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cal.add(Calendar.DAY_OF_MONTH, 7);
        simple = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String date_7_days_later = simple.format(cal.getTime());
        return date_7_days_later;
    }

    /**
     * Adds an English AM/PM marker after the 24-hour time, so a 13:05 input ends in "13:05PM". The
     * replace calls only uppercase any lowercase marker.
     */
    public static String getPMAMDate(String sj) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            java.util.Date date = sdf.parse(sj);
            SimpleDateFormat resFormat = new SimpleDateFormat("yyyy-MM-dd HH:mmaa",
                    Locale.ENGLISH);
            return resFormat.format(date).replaceAll("am", "AM")
                    .replaceAll("pm", "PM");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Month and day with 月 and 日, followed by 24-hour time. Returns "" on parse failure.
     */
    public static String getDateFormat(String sj) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            java.util.Date date = sdf.parse(sj);

            SimpleDateFormat resFormat = new SimpleDateFormat("MM月dd日 HH:mm",
                    Locale.ENGLISH);
            return resFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * m is zero-based as Calendar uses it, so 0 is January. The calendar is lenient, so day 32
     * rolls into the next month. The current time of day stays set but is not formatted.
     */
    public static String getNYRFromYMD(int y, int m, int d) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, y);
            calendar.set(Calendar.MONTH, m);
            calendar.set(Calendar.DAY_OF_MONTH, d);
            return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(calendar.getTime());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getYYYYMMDDFromYMD(int y, int m, int d) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, y);
            calendar.set(Calendar.MONTH, m);
            calendar.set(Calendar.DAY_OF_MONTH, d);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDateFormatDay(String sj) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            java.util.Date date = sdf.parse(sj);

            SimpleDateFormat resFormat = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.ENGLISH);
            return resFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDateFormatHurs(String sj) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        try {
            java.util.Date date = sdf.parse(sj);
            SimpleDateFormat resFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            return resFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 时间转化为日期的字符串
     */
    public static String paserTime(Long times) {
        // Epoch milliseconds in the default time zone. The Long is unboxed for new Date, so null
        // throws NullPointerException.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String times2 = sdr.format(new Date(times));
        return times2;
    }
    public static int getIntDayFromStr(String pattern, String date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date2 = null;
        try {
            date2 = format.parse(date.trim().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date2);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
    /**
     * Calendar.MONTH is zero-based, so January returns 0.
     */
    public static int getIntMonthFromStr(String pattern, String date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date2 = null;
        try {
            date2 = format.parse(date.trim().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date2);
        return calendar.get(Calendar.MONTH);
    }
    public static int getIntYearFromStr(String pattern, String date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date2 = null;
        try {
            date2 = format.parse(date.trim().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date2);
        return calendar.get(Calendar.YEAR);
    }
    /**
     * Replaces the parsed hour with n + 10, keeps the minutes and returns "HH:mm". For example, n
     * = 3 on an 08:30 timestamp gives "13:30". The calendar is lenient, so n = 15 sets hour 25 and
     * gives "01:30".
     */
    public static String time1(String time, int n) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(time);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.set(Calendar.HOUR_OF_DAY, n + 10);
            return new SimpleDateFormat("HH:mm").format(c.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
}
