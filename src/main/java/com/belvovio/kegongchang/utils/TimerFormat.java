package com.belvovio.kegongchang.utils;

import java.util.Locale;

/**
 * Formats a play position in milliseconds as "mm:ss", or "hh:mm:ss" from one hour on.
 */
public class TimerFormat {

    public static String formatTimer(int ms) {
        int totalSeconds = ms / 1000;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
