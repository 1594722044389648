/*
 * Splits a millisecond timestamp into calendar fields in the device's default time zone; the
 * Calendar is set once in the constructor, and each getter reads one field.
 */
package com.utils;

import java.util.Calendar;

/**
 * 把毫秒时间拆成年月日时分与星期
 */
public class FormatTime {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private final Calendar calendar = Calendar.getInstance();

    public FormatTime(long millis) {
        calendar.setTimeInMillis(millis);
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        // Calendar months start at 0, so adding 1 gives 1 to 12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public String getHour() {
        // Zero-padded to two digits; for example, 9 becomes "09".
        return String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY));
    }

    public String getMinute() {
        return String.format("%02d", calendar.get(Calendar.MINUTE));
    }

    public String getWeekStr() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes WEEK starting from
        // Sunday.
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
