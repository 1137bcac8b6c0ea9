package com.belvovio.kegongchang.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvovio.kegongchang.MyApplication;

/**
 * Tells whether the device is online, and over Wi-Fi or mobile data. One shared instance; init
 * sets the context it asks (the application context is used until init is called).
 */
public class NetworkStateManager {

    private static NetworkStateManager instance;

    private Context context;

    private NetworkStateManager() {
    }

    public static synchronized NetworkStateManager instance() {
        if (instance == null) {
            instance = new NetworkStateManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    private ConnectivityManager getConnectivityManager() {
        Context ctx = context != null ? context : MyApplication.getContextObject();
        return (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isNetworkConnected() {
        NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isWifiConnected() {
        return isConnected(ConnectivityManager.TYPE_WIFI);
    }

    public boolean isMobileConnected() {
        return isConnected(ConnectivityManager.TYPE_MOBILE);
    }

    private boolean isConnected(int type) {
        NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == type;
    }
}
