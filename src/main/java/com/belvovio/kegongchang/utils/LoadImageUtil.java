/*
 * Loads remote images into ImageViews through one shared Volley queue and the BitmapCache
 * singleton, and falls back to a drawable when the URL is empty or the load fails. getQueue builds
 * the queue lazily on the application context, and each Volley load builds a fresh ImageLoader
 * over that queue and cache. forceReloadImage does not use Volley: it deletes the file at
 * FileUtil.getImagePath(url), downloads it again with xUtils, and decodes the saved file into the
 * view.
 */
package com.belvovio.kegongchang.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.belvovio.kegongchang.GlobalVariables;
import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.apache.commons.lang3.StringUtils;

import java.io.File;

/**
 * 加载图片工具类
 */
public class LoadImageUtil {
    private static final String TAG = "LoadImageUtil";
    private static RequestQueue sQueue;

    /** The one Volley queue of the app, on the application context. */
    public static synchronized RequestQueue getQueue() {
        // Synchronized, so two threads calling at once cannot each create their own queue.
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(MyApplication.getInstance());
        }
        return sQueue;
    }

    /**
     * A value of -1 means no default was given and falls back to icon_man. The placeholder shown
     * while loading follows the sex type, and defaultImageId is the error image. For example, sex
     * type 2 with -1 shows icon_woman while loading and icon_man on failure. A null or empty url
     * skips the network and sets defaultImageId directly.
     */
    public static void loadImage(ImageView imageView, String url, int defaultImageId) {
        if (defaultImageId == -1) {
            defaultImageId = R.drawable.icon_man;
        }
        if (url != null && !url.equals("")) {
            RequestQueue mQueue = getQueue();
            ImageLoader imageLoader = new ImageLoader(mQueue, BitmapCache.getInstance());
            ImageLoader.ImageListener listener;
            // 1 为男，2 为女
            if (GlobalVariables.getInstance().getSexType() == 1) {
                listener = ImageLoader.getImageListener(imageView, R.drawable.icon_man, defaultImageId);
            } else if (GlobalVariables.getInstance().getSexType() == 2) {
                listener = ImageLoader.getImageListener(imageView, R.drawable.icon_woman, defaultImageId);
            } else {
                // Any sex type other than 1 or 2, including an unset one, gets the male
                // placeholder.
                listener = ImageLoader.getImageListener(imageView, R.drawable.icon_man, defaultImageId);
            }
            try {
                imageLoader.get(url, listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            imageView.setImageResource(defaultImageId);
        }
    }

    /**
     * A null or empty url hides the view instead of showing a default. Otherwise defaultImageId
     * (ic_launcher when -1) serves as both the placeholder and the error image, and an exception
     * thrown by get also hides the view.
     */
    public static void loadImageWithoutImageGone(ImageView imageView, String url, int defaultImageId) {
        if (StringUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
        } else {
            if (defaultImageId == -1) {
                defaultImageId = R.drawable.ic_launcher;
            }
            RequestQueue mQueue = getQueue();
            ImageLoader imageLoader = new ImageLoader(mQueue, BitmapCache.getInstance());
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, defaultImageId, defaultImageId);
            try {
                imageLoader.get(url, listener);
            } catch (Exception e) {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    public static void loadImage(ImageView imageView, String url) {
        loadImage(imageView, url, -1);
    }

    /**
     * 如果图片存在的情况下，先删除，再重新下载
     *
     * @param imageView      需要设置照片的ImageView
     * @param url            照片地址
     * @param defaultImageId 显示失败时的照片
     */
    public static void forceReloadImage(final ImageView imageView, final String url, final int defaultImageId) {
        JLog.e(TAG, "url is " + url);
        // The old file is removed before the download starts. If the download fails, no local copy
        // remains and the view falls back to defaultImageId.
        File file = new File(FileUtil.getImagePath(url));
        if (file.exists()) {
            file.delete();
        }
        JLog.e(TAG, "file path is " + file.getAbsolutePath());
        HttpUtils http = new HttpUtils(5000);
        // autoRename is false, so the download lands at exactly this path, which onSuccess reads
        // back by recomputing FileUtil.getImagePath(url).
        http.download(url, file.getAbsolutePath(), true, false, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getImagePath(url));
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                imageView.setImageResource(defaultImageId);
            }
        });
    }
}
