/*
 * Date helpers on java.util.Calendar in the default time zone, so day and month boundaries are
 * local. They build today's midnight-to-now range and tomorrow's midnight, format a timestamp, and
 * compare timestamps by calendar fields rather than by elapsed milliseconds.
 */
package com.example.trafficlib.stats2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 处理时间相关的工具
 */
public class DateUtils {

    /**
     * 向一个long[2]数组放入今日凌晨和当前时间的时间戳。
     */
    public static void fillTodayRange(long range[]) {
        if (range == null || range.length < 2) {
            return;
        }

        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Read before set() below moves the same Calendar back to midnight.
        long end = c.getTimeInMillis();
        c.set(year, month, day, 0, 0, 0);
        long start = c.getTimeInMillis();

        range[0] = start;
        range[1] = end;
    }

    public static String formatTime(String format , long timeInMills){
        // An invalid pattern makes this constructor throw IllegalArgumentException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(new Date(timeInMills));
    }
    /**
     * @return 获取明天凌晨的时间戳
     */
    public static long getTomorrowStartMillis() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        // Day 32 is allowed here, because the lenient default Calendar rolls it to the 1st of the
        // next month.
        int day = c.get(Calendar.DAY_OF_MONTH) + 1;
        c.set(year, month, day, 0, 0, 0);
        return c.getTimeInMillis();
    }

    /**
     * @return 两个时间戳是否已经不在同一个月
     */
    public static boolean isMonthChanged(long old, long newCurrent) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(old);
        int oldYear = calendar.get(Calendar.YEAR);
        int oldMonth = calendar.get(Calendar.MONTH);

        calendar.setTimeInMillis(newCurrent);
        int newYear = calendar.get(Calendar.YEAR);
        int newMonth = calendar.get(Calendar.MONTH);

        // December (11) to January (0) gives a month difference of -11, so the year difference of
        // 1 is what makes this true.
        return newMonth - oldMonth >= 1 || newYear - oldYear >= 1;
    }

    /**
     * @return 两个时间戳是否代表的已经不在同一天。(不能用毫秒做减法比较啊，同一天23:59和第二天00:01之间都不到1秒)
     */
    public static boolean isDayChanged(long old, long newCurrent) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(old);
        int oldYear  = calendar.get(Calendar.YEAR);
        int oldMonth = calendar.get(Calendar.MONTH);
        int oldDay   = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.setTimeInMillis(newCurrent);
        int newYear  = calendar.get(Calendar.YEAR);
        int newMonth = calendar.get(Calendar.MONTH);
        int newDay   = calendar.get(Calendar.DAY_OF_MONTH);

        // From the 31st to the next month's 1st the day difference is -30, and the month
        // difference of 1 makes it true.
        return newDay - oldDay >= 1 || newMonth - oldMonth >= 1 || newYear - oldYear >= 1;
    }
}
