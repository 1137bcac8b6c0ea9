/*
 * Stand-in for Tencent MTA's StatConfig (MTA is an analytics service that can't be had here;
 * nothing is sent over the network): the debug switch of StatService's logging, and the catching
 * of uncaught exceptions, which are logged before the previous handler gets them.
 */
package com.tencent.stat;

import android.util.Log;

public class StatConfig {

    private static volatile boolean debugEnable;
    private static boolean exceptionHandlerInstalled;

    private StatConfig() {
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static boolean isDebugEnable() {
        return debugEnable;
    }

    public static synchronized void setAutoExceptionCaught(boolean enable) {
        if (!enable || exceptionHandlerInstalled) {
            return;
        }
        exceptionHandlerInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                Log.e(StatService.TAG, "uncaught exception in " + thread.getName(), ex);
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }
}
