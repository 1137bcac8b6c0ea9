package com.belvovio.kegongchang.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * String helpers of the app (empty checks, version strings, video file types, answer letters).
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * The versionName of the installed app, or "" if it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The digits of the text read as one number, e.g. "2.1.3" gives 213. No digits gives 0.
     */
    public static int getNumberStr(String str) {
        if (str == null) {
            return 0;
        }
        String digits = str.replaceAll("\\D", "");
        if (digits.length() == 0) {
            return 0;
        }
        return Integer.parseInt(digits);
    }

    /**
     * Drops trailing ".0" parts of a version, e.g. "2.1.0" gives "2.1" and "3.0.0" gives "3".
     */
    public static String removeZero(String version) {
        if (version == null) {
            return null;
        }
        String result = version.trim();
        while (result.endsWith(".0")) {
            result = result.substring(0, result.length() - 2);
        }
        return result;
    }

    /**
     * null becomes "".
     */
    public static String removeNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * Maps a location's extension to the one the video server holds: ".qnm" is served as ".mp4",
     * other extensions stay.
     */
    public static String isMp4Str(String extension) {
        if (extension.endsWith(".qnm")) {
            return extension.substring(0, extension.length() - ".qnm".length()) + ".mp4";
        }
        return extension;
    }

    /**
     * The file type of a location, lower case and without query: "mp4", "qnm", "swf", "m3u8"...
     * "" when it has none.
     */
    public static String returnType(String location) {
        if (location == null) {
            return "";
        }
        String path = location;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < slash) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase();
    }

    /**
     * Turns answer option codes into letters: "0,2" gives "A,C" (0 to 4 are A to E).
     */
    public static String replaceString(String answers) {
        if (answers == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < answers.length(); i++) {
            char c = answers.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append((char) ('A' + (c - '0')));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
