/*
 * Turns the system's screen-on, screen-off and user-present broadcasts into calls on a
 * ScreenStateListener. begin stores the listener and registers the private receiver for those
 * three actions, and the receiver dispatches each broadcast by its action. unregisterListener
 * removes that same receiver, so it belongs after a begin on the same instance.
 */
package com.belvovio.kegongchang.ui.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Reports screen on, screen off and unlock (user present) to a ScreenStateListener while it is
 * registered (begin ... unregisterListener).
 */
public class ScreenListener {
    private Context context;
    private ScreenBroadcastReceiver screenReceiver;
    /**
     * Set in begin before the receiver is registered, so it is in place when the first broadcast
     * arrives.
     */
    private ScreenStateListener screenStateListener;

    public ScreenListener(Context context) {
        this.context = context;
        screenReceiver = new ScreenBroadcastReceiver();
    }

    public void begin(ScreenStateListener listener) {
        screenStateListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // From API 33 a runtime receiver must declare whether it is exported. Not exported keeps
        // other apps out, while these system broadcasts still reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(screenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(screenReceiver, filter);
        }
    }

    public void unregisterListener() {
        context.unregisterReceiver(screenReceiver);
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any other action is ignored.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                screenStateListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                screenStateListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                screenStateListener.onUserPresent();
            }
        }
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
