/*
 * Turns epoch timestamps into display strings for lists and chats, and parses date strings back
 * into milliseconds. The formatters compare a timestamp with the current local day and pick either
 * a fixed relative label or a pattern from string resources. In 12-hour mode they swap the AM and
 * PM markers for fixed localized text. Day distances come from daysFromNow, which measures against
 * the start of today, found by formatting and re-parsing today's date. Most entry points take
 * milliseconds, but formatSecondsTime, formatRelativeTime and daysFromNow take seconds, and most
 * display formatters return an empty string for a time of 0.
 */
package com.lorvelix.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lorvelix.campus.R;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 工具类，用于对时间进行操作
 */
public class TimeUtils {
    /**
     * These shared formatters use the default locale and time zone; parseDateTime,
     * getTodayStartMillis and formatDateTime depend on dateTimeFormat, and formatDayLabel parses
     * with dateFormat.
     */
    static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");


    public static String formatTimeWithResource(Context context, int resId, long time) {
        if (time == 0) {
            return "";
        }

        String formatstr = context.getString(resId);
        Date date = new Date(time);

        SimpleDateFormat formatter = new SimpleDateFormat(formatstr);
        return formatter.format(date);
    }

    public static String formatSecondsTime(Context context, long time, boolean is24HourFormat) {
        // Input is in seconds; multiplying by 1000 gives the milliseconds formatChatTime expects.
        time = time * 1000;
        return formatChatTime(context, time, is24HourFormat);
    }

    public static String formatRelativeTime(Context context, long time, boolean is24HourFormat) {
        // Input is in seconds; 0 stays 0 after the multiply, so the empty-string check below still
        // catches it.
        time = time * 1000;

        if (time == 0) {
            return "";
        }

        String timeStr = "";

        String formatstr = "";
        if (isToday(time)) {
            long curTimeMil = System.currentTimeMillis();

            long curTimeDay = curTimeMil / (1000 * 60 * 60 * 24);
            long timeDay = time / (1000 * 60 * 60 * 24);

            // Same-day times get a fixed label under one minute, a whole-minute count under one
            // hour, and a whole-hour count under three hours; 150 minutes ago gives 9,000,000 /
            // 3,600,000 = 2 hours.
            if ((curTimeMil - time) < 1000 * 60) {
                timeStr = "刚刚";

            } else if ((curTimeMil - time) < 60 * 60 * 1000) {
                timeStr = ((curTimeMil - time) / (60 * 1000)) + "分钟前";

            } else if ((curTimeMil - time) < 3 * 60 * 60 * 1000) {
                timeStr = ((curTimeMil - time) / (60 * 60 * 1000)) + "小时前";

            } else {

                // Older same-day times fall back to the today clock pattern.
                if (is24HourFormat) {
                    formatstr = context.getString(R.string.msg_time_format_today_24);
                } else {
                    formatstr = context.getString(R.string.msg_time_format_today_12);
                }

                Date date = new Date(time);

                SimpleDateFormat formatter = new SimpleDateFormat(formatstr);
                timeStr = formatter.format(date);

                if (!is24HourFormat) {
                    timeStr = timeStr.replace("AM", "上午");
                    timeStr = timeStr.replace("PM", "下午");
                }
            }

        } else {
            //如果是昨天前天
            int days = daysFromNowMillis(time);
            // Yesterday gets a fixed label, and two to eight days back get the weekday name.
            // Anything else, including future days with a negative count, falls through to the
            // numeric date.
            if (days == 1) {
                return "昨天";
            } else if (days >= 2 && days <= 8) {
                return getWeekdayName(time);
            }
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

            StringBuilder builder = new StringBuilder();
            // The year is taken modulo 100 without padding, and the month is made one-based
            // because Calendar.MONTH counts from 0.
            builder.append(year % 100).append("/");
            builder.append(month + 1).append("/");
            builder.append(dayOfMonth);

            return builder.toString();
        }


        return timeStr;
    }

    /**
     * @param time 毫秒
     * @return 周一，周二...
     */
    public static String getWeekdayName(long time) {
        String res = "";
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        //一周的第几天
        int day = c.get(Calendar.DAY_OF_WEEK);
        // Maps each Calendar.DAY_OF_WEEK constant to a fixed label, checked one by one from
        // Sunday.
        if (day == Calendar.SUNDAY) {
            res = "周日";
        } else if (day == Calendar.MONDAY) {
            res = "周一";
        } else if (day == Calendar.TUESDAY) {
            res = "周二";
        } else if (day == Calendar.WEDNESDAY) {
            res = "周三";
        } else if (day == Calendar.THURSDAY) {
            res = "周四";
        } else if (day == Calendar.FRIDAY) {
            res = "周五";
        } else if (day == Calendar.SATURDAY) {
            res = "周六";
        }

        return res;
    }


    public static String formatDateShort(Context context, long timeL, boolean is24HourFormat) {
        if (timeL == 0) {
            return "";
        }

        String strDate = "";

        Calendar calToday = Calendar.getInstance();
        int curYear = calToday.get(Calendar.YEAR);
        int curDayOfYear = calToday.get(Calendar.DAY_OF_YEAR);

        Calendar mailTime = Calendar.getInstance();
        mailTime.setTimeInMillis(timeL);
        int mailYear = mailTime.get(Calendar.YEAR);
        int month = mailTime.get(Calendar.MONTH);
        int day = mailTime.get(Calendar.DAY_OF_MONTH);
        int mailDayOfYear = mailTime.get(Calendar.DAY_OF_YEAR);

        String formatstr = context.getString(R.string.time_format_date);
        // Today uses the clock pattern and the previous day of the same year the yesterday
        // pattern, while any other day gets a numeric date. A previous day that falls in the prior
        // year therefore shows as a numeric date.
        if (curYear == mailYear) {
            if (curDayOfYear == mailDayOfYear) {
                if (is24HourFormat) {
                    formatstr = context.getString(R.string.msg_time_format_today_24);
                } else {
                    formatstr = context.getString(R.string.msg_time_format_today_12);
                }
            } else if (curDayOfYear == (mailDayOfYear + 1)) {
                formatstr = context.getString(R.string.mail_time_format_yesterday);
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(mailYear % 100).append("/");
                builder.append(month + 1).append("/");
                builder.append(day);

                return builder.toString();
            }

            Date date = new Date(timeL);

            SimpleDateFormat formatter = new SimpleDateFormat(formatstr);
            strDate = formatter.format(date);

            if (strDate.contains("/")) {

            }

            // In 12-hour mode the AM and PM markers produced by the pattern are replaced with
            // fixed localized text.
            if (!is24HourFormat) {
                strDate = strDate.replace("AM", "上午");
                strDate = strDate.replace("PM", "下午");
            }
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(mailYear % 100).append("/");
            builder.append(month + 1).append("/");
            builder.append(day);

            strDate = builder.toString();
        }

        return strDate;
    }

    public static String formatChatTime(Context context, long time, boolean is24HourFormat) {
        if (time == 0) {
            return "";
        }

        String timeStr = "";

        String formatstr = "";

        Calendar calToday = Calendar.getInstance();
        int curYear = calToday.get(Calendar.YEAR);
        int curDayOfYear = calToday.get(Calendar.DAY_OF_YEAR);

        Calendar mailTime = Calendar.getInstance();
        mailTime.setTimeInMillis(time);
        int mailYear = mailTime.get(Calendar.YEAR);
        int mailDayOfYear = mailTime.get(Calendar.DAY_OF_YEAR);

        // Starts from the other-day pattern and switches to the today pattern only when both year
        // and day of year match now.
        if (is24HourFormat) {
            formatstr = context.getString(R.string.msg_time_format_other_24);
        } else {
            formatstr = context.getString(R.string.msg_time_format_other_12);
        }
        if (curYear == mailYear && mailDayOfYear == curDayOfYear) {
            if (is24HourFormat) {
                formatstr = context.getString(R.string.msg_time_format_today_24);
            } else {
                formatstr = context.getString(R.string.msg_time_format_today_12);
            }
        }

        Date date = new Date(time);

        SimpleDateFormat formatter = new SimpleDateFormat(formatstr);
        timeStr = formatter.format(date);

        if (!is24HourFormat) {
            timeStr = timeStr.replace("AM", "上午");
            timeStr = timeStr.replace("PM", "下午");
        }

        return timeStr;
    }

    public static String formatTimeString(Context context, String time) {
        // An empty or unparseable string parses to 0, which formatMessageTime turns into an empty
        // string.
        long timeL = parseDateTime(time);
        return formatMessageTime(context, timeL);
    }

    public static String formatMessageTime(Context context, long time) {
        if (time == 0) {
            return "";
        }

        String timeStr = "";

        String formatstr = context.getString(R.string.msg_time_format_other_12);
        // Same-day times get relative labels by elapsed time; a time later today than now has a
        // negative difference and so gets the first, fixed label.
        if (isToday(time)) {
            long curTimeMil = System.currentTimeMillis();

            long curTimeDay = curTimeMil / (1000 * 60 * 60 * 24);
            long timeDay = time / (1000 * 60 * 60 * 24);

            if ((curTimeMil - time) < 1000 * 60) {
                return "刚刚";
            } else if ((curTimeMil - time) < 60 * 60 * 1000) {//1小时内显示多少分钟前
                return ((curTimeMil - time) / (60 * 1000)) + "分钟前";
            } else if ((curTimeMil - time) < 24 * 60 * 60 * 1000) {//今天显示多少小时前
                return ((curTimeMil - time) / (60 * 60 * 1000)) + "小时前";
            }
        } else if (isYesterday(time)) {
            // Yesterday uses its own pattern and other dates this year the month pattern, while
            // older years keep the other-day pattern set above.
            formatstr = context.getString(R.string.msg_time_format_yesterday);
        } else if (isSameYear(time)) {
            formatstr = context.getString(R.string.time_format_month_12);
        }

        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat(formatstr);
        timeStr = formatter.format(date);
        // The markers are always replaced here, because this method takes no 24-hour flag.
        timeStr = timeStr.replace("AM", "上午");
        timeStr = timeStr.replace("PM", "下午");

        return timeStr;
    }

    public static String formatRelativeDays(Context context, long time) {
        if (time == 0) {
            return "";
        }

        String timeStr = "";

        String formatstr = context.getString(R.string.msg_time_format_other_12);
        long curTimeMil = System.currentTimeMillis();

        // These thresholds use elapsed time alone, not calendar days, so anything under 24 hours
        // gets a fixed, minute or hour label; 30 hours ago skips them and goes to the day checks.
        if ((curTimeMil - time) < 1000 * 60) {
            return "刚刚";
        } else if ((curTimeMil - time) < 60 * 60 * 1000) {//1小时内显示多少分钟前
            return ((curTimeMil - time) / (60 * 1000)) + "分钟前";
        } else if ((curTimeMil - time) < 24 * 60 * 60 * 1000) {//今天显示多少小时前
            return ((curTimeMil - time) / (60 * 60 * 1000)) + "小时前";
        } else if (isYesterday(time)) {
            formatstr = "昨天";
        } else if (isDayBeforeYesterday(time)) {
            formatstr = "前天";
        } else {
            int days = daysFromNowMillis(time);

            // days counts calendar days back from today's start; a non-positive count gets a fixed
            // vague label, otherwise the count is put before a fixed suffix.
            if (days <= 0) {
                formatstr = "几天前";
            } else {
                formatstr = days + "天前";
            }
        }

        Date date = new Date(time);

        // The chosen label is applied as a SimpleDateFormat pattern. It holds only digits and
        // non-Latin characters, which the formatter copies literally, so the date itself does not
        // appear.
        SimpleDateFormat formatter = new SimpleDateFormat(formatstr);
        timeStr = formatter.format(date);
        timeStr = timeStr.replace("AM", "上午");
        timeStr = timeStr.replace("PM", "下午");

        return timeStr;
    }

    public static String formatDayLabel(String timestamp) {
        // Parses a date-only string with dateFormat; an empty or unparseable one gives 0, which is
        // then labelled like any other instant.
        long timeL = parseTime(dateFormat, timestamp);
        if (isToday(timeL)) {
            return "今天";
        } else if (isYesterday(timeL)) {
            return "昨天";
        } else {
            // Other days use a month-and-day pattern with unpadded numbers.
            SimpleDateFormat sdf = new SimpleDateFormat("M月d日");
            return formatTime(sdf, timeL);
        }
    }


    private static boolean isToday(long time) {
        Calendar calToday = Calendar.getInstance();
        int curYear = calToday.get(Calendar.YEAR);
        int curDayOfYear = calToday.get(Calendar.DAY_OF_YEAR);

        Calendar mailTime = Calendar.getInstance();
        mailTime.setTimeInMillis(time);
        int mailYear = mailTime.get(Calendar.YEAR);
        int mailDayOfYear = mailTime.get(Calendar.DAY_OF_YEAR);

        // Same calendar day means equal year and equal day of year in the default time zone.
        if ((mailYear == curYear) && (curDayOfYear == mailDayOfYear)) {
            return true;
        }

        return false;
    }

    private static boolean isYesterday(long time) {
        return daysFromNowMillis(time) == 1;
    }

    private static boolean isDayBeforeYesterday(long time) {
        return daysFromNowMillis(time) == 2;
    }

    private static boolean isSameYear(long time) {
        Calendar calToday = Calendar.getInstance();
        int curYear = calToday.get(Calendar.YEAR);
        int curDayOfYear = calToday.get(Calendar.DAY_OF_YEAR);

        Calendar mailTime = Calendar.getInstance();
        mailTime.setTimeInMillis(time);
        int mailYear = mailTime.get(Calendar.YEAR);
        int mailDayOfYear = mailTime.get(Calendar.DAY_OF_YEAR);

        // Compares calendar years only.
        if (mailYear == curYear) {
            return true;
        }

        return false;
    }

    public static int daysFromNow(long timeL) {
        long todayStart = getTodayStartMillis();
        // Works in seconds: today's start is converted from milliseconds, so timeL must be in
        // seconds too, which daysFromNowMillis arranges by dividing.
        todayStart = todayStart / 1000;

        // Before today, one second before midnight gives 1 / 86400 + 1 = 1, and exactly 86400
        // seconds before gives 2, so yesterday is 1 and the day before is 2. The int cast applies
        // to diff before the division.
        if (todayStart > timeL) {
            int divider = 60 * 60 * 24;
            long diff = todayStart - timeL;
            return (int) diff / divider + 1;
        }

        // Any time within today, up to 86399 seconds after its start, counts as 0; later days give
        // negative counts, so 172800 seconds ahead gives -2.
        if (timeL - todayStart < 60 * 60 * 24) {
            return 0;
        }

        return -(int) (timeL - todayStart) / (60 * 60 * 24);
    }

    public static int daysFromNowMillis(long timeL) {
        return daysFromNow(timeL / 1000);
    }

    public static long getTodayStartMillis() {
        Calendar cal = Calendar.getInstance();
        long time = cal.getTimeInMillis();

        Date date = new Date(time);
        // Today's date is formatted, joined with midnight and parsed back, giving local midnight
        // in milliseconds; a parse failure would yield 0.
        String todaystart = dateFormat.format(date) + " 00:00:00";

        return parseDateTime(todaystart);
    }

    public static long parseDateTime(String timestamp) {
        return parseTime(dateTimeFormat, timestamp);
    }

    private static long parseTime(SimpleDateFormat format, String timestamp) {
        long result = 0;
        try {
            if (!TextUtils.isEmpty(timestamp)) {

                // An empty input or a parse failure leaves the result at 0, which the formatters
                // read as no time; wrapping in Timestamp returns the same millisecond value as the
                // parsed Date.
                Date d = format.parse(timestamp);
                Timestamp ts = new Timestamp(d.getTime());
                result = ts.getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String formatTime(SimpleDateFormat sdf, long time) {
        Date date = new Date(time);
        return sdf.format(date);
    }

    public static String formatDateTime(long time) {
        Date date = new Date(time);
        // Uses the shared date-time formatter, so parseDateTime can read the output back.
        return dateTimeFormat.format(date);
    }
}
