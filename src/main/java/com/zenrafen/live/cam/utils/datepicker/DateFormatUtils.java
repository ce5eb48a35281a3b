package com.zenrafen.live.cam.utils.datepicker;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Dates as text: "yyyy-MM-dd", or "yyyy-MM-dd HH:mm" with the time. Parsing also takes
 * "yyyy-MM-dd HH:mm:ss".
 */
public abstract class DateFormatUtils {

    public static final String PATTERN_DATE = "yyyy-MM-dd";
    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm";
    public static final String PATTERN_DATE_TIME_SECONDS = "yyyy-MM-dd HH:mm:ss";

    public static String long2Str(long timestamp, boolean isPreciseTime) {
        String pattern = isPreciseTime ? PATTERN_DATE_TIME : PATTERN_DATE;
        return new SimpleDateFormat(pattern, Locale.US).format(timestamp);
    }

    /**
     * The time of the text, trying the longest pattern first; -1 when it is empty or no pattern
     * fits.
     */
    public static long str2Long(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return -1;
        }
        String[] patterns = {PATTERN_DATE_TIME_SECONDS, PATTERN_DATE_TIME, PATTERN_DATE};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                return format.parse(dateStr.trim()).getTime();
            } catch (ParseException ignored) {
                // try the next, shorter pattern
            }
        }
        return -1;
    }

    public static String formatMillis(long timestamp, boolean isPreciseTime) {
        return long2Str(timestamp, isPreciseTime);
    }

    public static long parseToMillis(String dateStr) {
        return str2Long(dateStr);
    }
}
