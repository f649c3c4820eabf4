/*
 * Formats a Calendar's instant with a SimpleDateFormat pattern supplied by the caller.
 */
package com.privelio.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期帮助类
 * 
 */
public class DateUtil {

    /**
     * 按格式输出日期
     * 
     * @param calendar
     * @param pattern
     *            如 yyyy年MM月dd、HH:mm
     * @return
     */
    public static String formatCalendar(Calendar calendar, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Uses the calendar's own time zone, so the text matches the calendar's fields and not the
        // device zone.
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }
}
