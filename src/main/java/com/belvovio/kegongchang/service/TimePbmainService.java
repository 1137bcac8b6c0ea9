/*
 * Once started, the service pings two keep-alive URLs every ten minutes: one through
 * MyApplication.http and one through MyApplication.examHttp. Each onStartCommand replaces any
 * running timer with a fresh one, and onDestroy cancels it. Each tick starts a new thread that
 * sends both POST requests. A failure of either request cancels the shared timer, which stops all
 * later pings until the service is started again. A URL that UrlUtils returns as null is skipped
 * for that tick.
 */
package com.belvovio.kegongchang.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 保持长连接
 */
public class TimePbmainService extends Service {
    private static final String TAG = "TimePbmainService";

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding returns no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand");
        // A repeated startService call resets the schedule: the previous timer is cancelled, and
        // the first ping is again ten minutes away.
        startTimer();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        cancelTimer();
    }

    private Timer timer;
    private TimerTask timerTask;
    private int countDown = 0;

    private void startTimer() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Log.i(TAG, "url==长连接==>1");
                // Each tick hands both sends to a separate thread, so the Timer's run returns at
                // once.
                new Thread() {
                    @Override
                    public void run() {

                        keepYL005Alive();
                        keepExamSysAlive();
                    }
                }.start();
            }
        };
        cancelTimer();
        // The timer runs on a daemon thread, so that thread alone does not keep the process alive.
        timer = new Timer(true);
        // 600000 ms is 10 minutes. It is used both as the first delay and as the period, so pings
        // fall at 10, 20, 30 and so on minutes after start.
        int timeSpan = 600000;
        timer.schedule(task, timeSpan, timeSpan);//10分钟延时
    }

    /**
     * Does nothing to the timer when none exists. It nulls the field so that the next startTimer
     * creates a new Timer.
     */
    private void cancelTimer() {
        countDown = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        countDown = 0;
    }

    private void keepYL005Alive() {
        String url = UrlUtils.getYL005KeepAliveUrl();
        if (url != null) {
            MyApplication.http.send(
                    HttpRequest.HttpMethod.POST, //请求方式
                    url,//请求地址
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (responseInfo != null) {
                                String MSG="onSuccess";
                                Log.i(TAG,MSG+"长连接成功==>" + responseInfo.result);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            String MSG="onFailure";
                            Log.i(TAG,MSG+"长连接失败==>");
                            // One failed ping stops the schedule for both endpoints, not just this
                            // one.
                            cancelTimer();
                        }
                    });

        }

    }

    private void keepExamSysAlive() {
        String url = UrlUtils.getExamSysKeepAliveUrl();
        if (url != null) {
            MyApplication.examHttp.send(
                    HttpRequest.HttpMethod.POST, //请求方式
                    url,//请求地址
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (responseInfo != null) {
                                String MSG="onSuccess";
                                Log.i(TAG,MSG +"长连接成功==>" + responseInfo.result);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            String MSG="onFailure";
                            Log.i(TAG,MSG + "长连接失败==>");
                            // Same rule as the other endpoint: this failure also cancels the
                            // shared timer.
                            cancelTimer();
                        }
                    });
        }

    }

}//end TimePbmainService
