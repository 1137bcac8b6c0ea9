/*
 * Stand-in for Bugtags (com.bugtags.library, a crash-report service that can't be had here;
 * nothing is sent over the network): start records the app key and invocation event, and the
 * log lines go to android.util.Log under the tag "Bugtags".
 */
package com.bugtags.library;

import android.app.Application;
import android.util.Log;

public class Bugtags {

    private static final String TAG = "Bugtags";

    private Bugtags() {
    }

    public static void start(String appKey, Application application, int invocationEvent) {
        Log.i(TAG, "started for " + application.getPackageName() + ", appKey=" + appKey
                + ", invocation event " + invocationEvent);
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
