package com.belvovio.kegongchang.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the time text of an answer analysis entry (milliseconds since 1970 as a decimal string,
 * as the exam server sends it) into "yyyy-MM-dd HH:mm". Text that is not a number is shown as it
 * is.
 */
public class TimeUtiles {

    public static String strToTime(String time) {
        try {
            long ms = Long.parseLong(time.trim());
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(ms));
        } catch (NumberFormatException e) {
            return time;
        }
    }
}
