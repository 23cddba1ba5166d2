/*
 * Stand-in for the framework's DateUtil: "yyyy-MM-dd HH:mm:ss" texts and calendar arithmetic.
 */
package com.evtetec.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static String getNow() {
        return formatDateTime(new Date());
    }

    public static Date getNowDate() {
        return new Date();
    }

    public static String getYearMonthDay() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String formatDateTime(Date date) {
        return new SimpleDateFormat(DATE_TIME).format(date);
    }

    /** Parses "yyyy-MM-dd HH:mm:ss" or a leading part of it ("yyyy-MM-dd", "yyyy-MM-dd HH:mm"); null for blank. */
    public static Date getDate(String text) {
        if (!StringUtil.hasValue(text)) {
            return null;
        }
        String value = text.trim();
        String pattern = value.length() <= 10 ? "yyyy-MM-dd" : value.length() <= 16 ? "yyyy-MM-dd HH:mm" : DATE_TIME;
        return getDate(value.length() > 19 ? value.substring(0, 19) : value, pattern);
    }

    public static Date getDate(String text, String pattern) {
        if (!StringUtil.hasValue(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern).parse(text.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a date (" + pattern + "): " + text, e);
        }
    }

    public static Date addDateDay(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public static Date addDateMonth(Date date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    public static Date addDateYear(Date date, int years) {
        return add(date, Calendar.YEAR, years);
    }

    /** True when a is strictly after b; false when either is null. */
    public static boolean isAfter(Date a, Date b) {
        return a != null && b != null && a.after(b);
    }

    /** Whole days from the earlier to the later "yyyy-MM-dd HH:mm:ss" text. */
    public static int getSubtractDate(String later, String earlier) {
        return (int) ((getDate(later).getTime() - getDate(earlier).getTime()) / (24L * 60 * 60 * 1000));
    }

    /** The weekday's name in Chinese, e.g. "星期一". */
    public static String getWeek(Date date) {
        return new SimpleDateFormat("EEEE", Locale.CHINA).format(date);
    }

    /** Monday 00:00:00 of the date's week. */
    public static Date getStartWeekDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }
}
