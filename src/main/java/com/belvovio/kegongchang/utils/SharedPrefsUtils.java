/*
 * Reads and writes typed values in one private preferences file. Each call fetches the
 * SharedPreferences again through getPrefs. Calls without a Context take theirs from
 * MyApplication.getContextObject, so they depend on what that returns. Reads return the caller's
 * default when a key is missing, and writes are committed one key at a time.
 */
package com.belvovio.kegongchang.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvovio.kegongchang.MyApplication;

/**
 * Reads and writes the app's preferences. The forms with and without a Context use the same file
 * (Constant.SHAREDNAME); the ones without a Context use the application context.
 */
public class SharedPrefsUtils {

    /**
     * MODE_PRIVATE keeps the file readable only by this app, and every overload goes through here,
     * so all values share the file named by Constant.SHAREDNAME.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(Constant.SHAREDNAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getPrefs() {
        return getPrefs(MyApplication.getContextObject());
    }

    /**
     * If the key holds a value of another type, for example an int read with getString,
     * SharedPreferences throws ClassCastException; the default is used only when the key is
     * absent.
     */
    public static String getValue(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static int getValue(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static boolean getValue(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public static String getValue(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static int getValue(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static boolean getValue(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    /**
     * This is the only long reader and needs a Context, while the only long writer
     * (putValue(String, long)) takes none; both open the same file, so a long written there is
     * read here.
     */
    public static long getLongValue(Context context, String key, long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    /**
     * commit() blocks the calling thread until the file is written, so a value stored here has
     * been saved to disk by the time the call returns.
     */
    public static void putValue(String key, String value) {
        getPrefs().edit().putString(key, value).commit();
    }

    public static void putValue(String key, int value) {
        getPrefs().edit().putInt(key, value).commit();
    }

    public static void putValue(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).commit();
    }

    public static void putValue(String key, long value) {
        getPrefs().edit().putLong(key, value).commit();
    }

    public static void putValue(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static void putValue(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static void putValue(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }
}
