/*
 * Stand-in for xUtils 2's LogUtils (an outside library that can't be had here): writes to
 * android.util.Log under the tag "xUtils".
 */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "xUtils";

    private LogUtils() {
    }

    public static void e(String content, Throwable tr) {
        Log.e(TAG, String.valueOf(content), tr);
    }
}
