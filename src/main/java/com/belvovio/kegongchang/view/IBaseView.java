/*
 * Declares the screen operations shared by every view interface here: progress dialogs, toasts,
 * starting activities, showing empty, failed or network-refresh states after HTTP requests, and
 * reading the screen's IntentData.
 */
package com.belvovio.kegongchang.view;

import com.belvovio.kegongchang.entity.exam.IntentData;
import com.lidroid.xutils.exception.HttpException;

/**
 * @ClassName: IBaseView
 * @Description: IBaseView
 */
public interface IBaseView {

    void closeProgressDialog();

    void showProgressDialog();

    void showProgressDialog(String msg);

    void showToast(String msg);

    void startActivity(Class toActivity);

    void startActivityForResult(Class toActivity, int requestCode);

    /**
     * Two overloads show the empty state; this one also takes a resource id along with the
     * message.
     */
    void onHttpRequestEmptyShow(String msg, int errorResourceId);

    void onHttpRequestEmptyShow(String msg);

    void onHttpRequestNoEmptyShow();

    void onHttpRequestFailedShow(HttpException error, String msg);

    void onHttpRequestBizFailedShow(int statusCode, String msg);

    void onNetworkRefreshShow(String errorMsg);

    void onClickNetworkRefreshButton();

    IntentData getIntentData();

}
