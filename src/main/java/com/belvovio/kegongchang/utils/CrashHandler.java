/*
 * Makes itself the process-wide default handler for uncaught exceptions. init stores the
 * application context and the handler that was installed before. On a crash it logs the thread,
 * package name and version name, then passes the exception on to that earlier handler so its usual
 * handling still happens. init belongs once at startup, before any crash is to be logged.
 */
package com.belvovio.kegongchang.utils;

import android.content.Context;
import android.util.Log;

/**
 * Logs uncaught exceptions of the app and then hands them on to the default handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static CrashHandler instance;

    private Thread.UncaughtExceptionHandler defaultHandler;

    private Context context;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept so no activity stays referenced for the life of the
        // process.
        this.context = context.getApplicationContext();
        // Read before replacing it, so the handler installed before this one can still be called.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "Uncaught exception in thread " + thread.getName() + " of "
                + context.getPackageName() + " " + StringUtils.getAppVersionName(context), ex);
        // Null when no handler was installed before init; the exception is then only logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
