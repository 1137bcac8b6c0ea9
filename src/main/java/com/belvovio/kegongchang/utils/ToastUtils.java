package com.belvovio.kegongchang.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belvovio.kegongchang.MyApplication;

/**
 * Shows short toasts on the application context. Calls from worker threads are posted to the main
 * thread.
 */
public class ToastUtils {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
