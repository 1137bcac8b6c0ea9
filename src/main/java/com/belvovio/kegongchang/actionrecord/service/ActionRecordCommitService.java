package com.belvovio.kegongchang.actionrecord.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.actionrecord.dao.ActionRecordDao;
import com.belvovio.kegongchang.actionrecord.dao.impl.ActionRecordImpl;
import com.belvovio.kegongchang.actionrecord.entity.ActionUrl;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * Sends the action URLs stored offline by ActionRecord (POST, one request each), deletes the ones
 * the server accepted and stops itself when every request has answered. Started by FragmentMe with
 * the action "action.commit.action.record"; a start while a round is running is ignored.
 */
public class ActionRecordCommitService extends Service {
    private static final String TAG = "ActionRecordCommitService";

    private ActionRecordDao actionRecordDao;
    private boolean isCommitting = false;
    private int pendingCount;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        actionRecordDao = new ActionRecordImpl();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isCommitting) {
            commitActionRecords();
        }
        return START_NOT_STICKY;
    }

    private void commitActionRecords() {
        List<ActionUrl> actionUrlList = actionRecordDao.getActionUrlList();
        JLog.e(TAG, "stored action records: " + actionUrlList.size());
        if (actionUrlList.isEmpty()) {
            stopSelf();
            return;
        }
        isCommitting = true;
        pendingCount = actionUrlList.size();
        for (final ActionUrl actionUrl : actionUrlList) {
            MyApplication.http.send(HttpRequest.HttpMethod.POST, actionUrl.getUrl(), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    actionRecordDao.remove(actionUrl.getId());
                    onRequestFinished();
                }

                @Override
                public void onFailure(HttpException e, String msg) {
                    // Kept for the next start.
                    JLog.e(TAG, "commit failed: " + actionUrl.getUrl() + " " + msg);
                    onRequestFinished();
                }
            });
        }
    }

    private void onRequestFinished() {
        pendingCount--;
        if (pendingCount <= 0) {
            isCommitting = false;
            stopSelf();
        }
    }
}
