package com.lorvelix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Birthdays ("yyyy-MM-dd" text) and their star signs and ages, and the gap after which a chat
 * shows a time tip. Message times are in seconds.
 */
public class TimeUtil {

    /** A chat shows a time tip between two messages more than five minutes apart. */
    private static final long TIP_INTERVAL_SECONDS = 5 * 60;

    private static final String[] ASTROS = {"Capricorn", "Aquarius", "Pisces", "Aries", "Taurus",
            "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio", "Sagittarius", "Capricorn"};
    /** The first day of the sign that begins in each month. */
    private static final int[] ASTRO_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private static SimpleDateFormat dayFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    public static long parseDate(String date) {
        try {
            return dayFormat().parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long dateToMillis(String date) {
        return parseDate(date);
    }

    /** "1995-05-20" gives {"1995", "05", "20"}. */
    public static String[] splitDate(String date) {
        return date.split("-");
    }

    public static String formatDate(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /** The star sign of a month (1 to 12) and day. */
    public static String getAstro(int month, int day) {
        return day < ASTRO_START[month - 1] ? ASTROS[month - 1] : ASTROS[month];
    }

    /** Full years from the birthday to today; -1 for a date that can't be read. */
    public static int getAge(String birthday) {
        long millis = parseDate(birthday);
        if (millis == 0) {
            return -1;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /** "Gemini 25" for a birthday; empty when there is none. */
    public static String formatAstroAge(String birthday) {
        int age = birthday == null ? -1 : getAge(birthday);
        if (age < 0) {
            return "";
        }
        String[] parts = splitDate(birthday);
        return getAstro(Integer.parseInt(parts[1]), Integer.parseInt(parts[2])) + " " + age;
    }

    public static String formatBirthday(String birthday) {
        return formatAstroAge(birthday);
    }

    public static int getHourOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    public static boolean isIntervalExceeded(Long newTime, Long oldTime) {
        if (newTime == null || oldTime == null) {
            return false;
        }
        return Math.abs(newTime - oldTime) > TIP_INTERVAL_SECONDS;
    }
}
