/*
 * Formats durations and dates as clock-style strings and builds millisecond ranges for today and
 * yesterday in the device's default time zone. isToday and isYesterday compare a timestamp against
 * the ranges from getTodayRange and getYesterdayRange. formatDate uses isToday to drop the date
 * part for times on the current day. formatPlayTime hands anything over one second to
 * formatMinuteSecond.
 */
package com.zenrafen.live.cam.utils;

import com.zenrafen.live.cam.model.bean.TimeInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class DateUtils {

    public static SimpleDateFormat minuteSecondFormat = new SimpleDateFormat("mm:ss");

    /**
     * Splits whole seconds into two-digit hours, minutes and seconds: 3725 / 3600 = 1, (3725 %
     * 3600) / 60 = 2 and the remainder is 5, so "01:02:05". Hours above 99 print in full, as in
     * "100:00:00".
     */
    public static String formatSeconds(int allSeconds) {

        String hourString, minsString, secondsString;
        int hours = allSeconds / 3600;
        if (hours > 9)
            hourString = hours + "";
        else
            hourString = "0" + hours;
        int mins = (allSeconds % 3600) / 60;
        if (mins > 9)
            minsString = mins + "";
        else
            minsString = "0" + mins;
        int seconds = (allSeconds % 3600) % 60;
        if (seconds > 9)
            secondsString = seconds + "";
        else
            secondsString = "0" + seconds;
        return hourString + ":" + minsString + ":" + secondsString;
    }

    /**
     * Uses the same layout from milliseconds and drops the sub-second part, so 3725999 gives
     * "01:02:05".
     */
    public static String formatDurationMillis(long duration) {
        int seconds = (int) (duration / 1000);
        int hour = seconds / 3600;
        int minute = (seconds % 3600) / 60;
        int second = seconds % 60;
        return String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second);
    }

    public static String formatNow(String pattern) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * Times inside today's range print as "HH:mm"; yesterday and every other date print as
     * "yyyy-MM-dd HH:mm".
     */
    public static String formatDate(Date date) {
        String pattern;
        long timestamp = date.getTime();
        if (DateUtils.isToday(timestamp)){
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.get(Calendar.HOUR_OF_DAY);
            pattern = "HH:mm";
        }else if (isYesterday(timestamp)){
            pattern = "yyyy-MM-dd HH:mm";
        }else {
            pattern = "yyyy-MM-dd HH:mm";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
       return sdf.format(date);
    }

    /**
     * Start is today at 00:00:00.000 and end is today at 23:59:59.999 in the default time zone,
     * each taken from its own Calendar read of the current time.
     */
    public static TimeInfo getTodayRange() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);//时
        c.set(Calendar.MINUTE, 0);//分
        c.set(Calendar.SECOND, 0);//秒
        c.set(Calendar.MILLISECOND, 0);//毫秒
        long startTime = c.getTime().getTime();
        SimpleDateFormat F = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss S");

        c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 23);//时
        c.set(Calendar.MINUTE, 59);//分
        c.set(Calendar.SECOND, 59);//秒
        c.set(Calendar.MILLISECOND, 999);//毫秒
        long endTime = c.getTime().getTime();
        TimeInfo info = new TimeInfo();
        info.setStartTime(startTime);
        info.setEndTime(endTime);
        return info;
    }

    public static TimeInfo getYesterdayRange() {
        Calendar cal1 = Calendar.getInstance();
        cal1.add(Calendar.DAY_OF_MONTH, -1);
        cal1.set(Calendar.HOUR_OF_DAY, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MILLISECOND, 0);
        long startTime = cal1.getTime().getTime();

        Calendar cal2 = Calendar.getInstance();
        cal2.add(Calendar.DAY_OF_MONTH, -1);
        cal2.set(Calendar.HOUR_OF_DAY, 23);
        cal2.set(Calendar.MINUTE, 59);
        cal2.set(Calendar.SECOND, 59);
        cal2.set(Calendar.MILLISECOND, 999);
        long endTime = cal2.getTime().getTime();

        TimeInfo info = new TimeInfo();
        info.setStartTime(startTime);
        info.setEndTime(endTime);
        return info;
    }

    /**
     * Moves back by calendar days and keeps the current time of day, so across a daylight-saving
     * change the result can differ from days times 86,400,000 ms.
     */
    public static long getDaysAgoMillis(int days) {
        long currentMills = System.currentTimeMillis();
        Date mDate = new Date(currentMills);
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(mDate);
        cal1.add(Calendar.DAY_OF_MONTH, -days);
        long startTime = cal1.getTime().getTime();
        return startTime;
    }

    /**
     * Both bounds are strict, so a timestamp at exactly 00:00:00.000 or 23:59:59.999 does not
     * count as today; the same holds in isYesterday.
     */
    public static boolean isToday(long timeStamp) {
        TimeInfo todayRange = getTodayRange();
        return timeStamp > todayRange.getStartTime() && timeStamp < todayRange.getEndTime();
    }

    public static boolean isYesterday(long timeStamp) {
        TimeInfo info = getYesterdayRange();
        return timeStamp > info.getStartTime() && timeStamp < info.getEndTime();
    }

    /**
     * Durations over 1000 ms go to formatMinuteSecond, which truncates, so 1500 gives "00:01".
     * From 0 to 1000 ms the seconds are rounded instead: 600 gives round(0.6) = 1, so "00:01", and
     * 400 gives "00:00".
     */
    public static String formatPlayTime(long duration) {
        String time = "";
        if (duration > 1000) {
            time = formatMinuteSecond(duration);
        } else {
            long minute = duration / 60000;
            long seconds = Math.round((duration % 60000) / 1000.00f);

            String strMinute = null;
            String strSeconds = null;
            if (minute < 10) {
                strMinute = "0" + minute;
                time = time + strMinute + ":";
            } else {
                strMinute = minute + "";
                time = time + strMinute + ":";
            }
            if (seconds < 10) {
                strSeconds = "0" + seconds;
                time = time + strSeconds;
            } else {
                strSeconds = seconds + "";
                time = time + strSeconds;
            }
        }
        return time;
    }

    /**
     * Minutes are not capped at 59, so 3,725,000 ms gives "62:05". Locale.US keeps the digits
     * ASCII.
     */
    public static String formatMinuteSecond(long duration) {
        String time = "0:00";
        try {
            time = String.format(Locale.US, "%02d:%02d", duration / 60000, (duration % 60000) / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }
}
