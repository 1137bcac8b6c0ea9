/*
 * Stand-in for Tencent MTA's StatService (MTA is an analytics service that can't be had here;
 * nothing is sent over the network): the service start and the custom events are written to
 * android.util.Log under the tag "MTA".
 */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

public class StatService {

    static final String TAG = "MTA";

    private StatService() {
    }

    public static boolean startStatService(Context context, String appKey, String sdkVersion)
            throws MtaSDkException {
        if (context == null || appKey == null || appKey.length() == 0) {
            throw new MtaSDkException("startStatService needs a context and an app key");
        }
        if (StatConfig.isDebugEnable()) {
            Log.d(TAG, "stat service started, appKey=" + appKey + ", sdk " + sdkVersion);
        }
        return true;
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        Log.i(TAG, "event " + eventId + " " + (properties != null ? properties : "{}"));
    }
}
