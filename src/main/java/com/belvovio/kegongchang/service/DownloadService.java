package com.belvovio.kegongchang.service;

import android.content.Context;

import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.manager.DownloadManager;

/**
 * Holds the one DownloadManager of the logged-in user. Nothing starts it as an Android service;
 * stopDownloadService stops the downloads and drops the manager, so the next user (whose lesson
 * database is another one) gets a new manager.
 */
public class DownloadService {

    private static DownloadManager downloadManager;

    public static synchronized DownloadManager getDownloadManager(Context appContext) {
        if (downloadManager == null) {
            downloadManager = new DownloadManager(appContext);
        }
        return downloadManager;
    }

    public static void startDownload() {
        getDownloadManager(MyApplication.getContextObject()).startDownload();
    }

    public static synchronized void stopDownloadService() {
        if (downloadManager != null) {
            downloadManager.stopDownloadService();
            downloadManager = null;
        }
    }

    public static synchronized boolean isHaveDownloading() {
        return downloadManager != null && downloadManager.isHaveDownloading();
    }
}
