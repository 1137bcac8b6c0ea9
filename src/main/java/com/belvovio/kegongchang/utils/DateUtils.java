package com.belvovio.kegongchang.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times given in milliseconds.
 */
public class DateUtils {

    /**
     * Formats the time with the pattern, e.g. "yyyy-MM-dd HH:mm". Callers catch ParseException,
     * so the signature keeps it.
     */
    public static String longToString(long currentTime, String formatType) throws ParseException {
        return new SimpleDateFormat(formatType, Locale.getDefault()).format(new Date(currentTime));
    }
}
