/*
 * Stand-in for JLog (com.jiongbull.jlog, an outside logging library that can't be had here):
 * writes to android.util.Log, under the tag "JLog" when none is given. init returns the settings
 * object; with setDebug(false) nothing is logged.
 */
package com.jiongbull.jlog;

import android.content.Context;
import android.util.Log;

public class JLog {

    private static final String DEFAULT_TAG = "JLog";
    private static final Settings SETTINGS = new Settings();

    private JLog() {
    }

    public static Settings init(Context context) {
        return SETTINGS;
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (SETTINGS.debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (SETTINGS.debug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /** JLog's settings; only the debug switch is kept. */
    public static class Settings {
        private volatile boolean debug = true;

        public Settings setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }
    }
}
