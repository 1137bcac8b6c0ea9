/*
 * Gives each presenter the application context from MyApplication's instance, taken once at
 * construction.
 */
package com.belvovio.kegongchang.Presenter;

import android.content.Context;

import com.belvovio.kegongchang.MyApplication;

/**
 * <b>功能</b>：BasePresenter<br>
 */
public class BasePresenter {
    protected Context context;

    public BasePresenter() {
        context = MyApplication.getInstance();
    }
}
