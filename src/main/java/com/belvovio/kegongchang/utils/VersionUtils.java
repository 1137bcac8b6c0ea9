package com.belvovio.kegongchang.utils;

import android.app.Activity;
import android.content.Context;

import com.belvovio.kegongchang.customview.DialogView;

/**
 * The "product stopped" check. When version.xml has marked the product as stopped
 * (pref IS_PRODUCT_STOP is "1"), the stop notice (pref IS_PRODUCT_NOTICE) is shown in the dialog
 * whose button closes the app; on a context that is not a running Activity the notice is shown as
 * a toast.
 */
public class VersionUtils {

    /**
     * @return true if the product is stopped and the notice was shown
     */
    public static boolean isDialogAppShow(Context context) {
        String isProductStop = SharedPrefsUtils.getValue(Constant.IS_PRODUCT_STOP, "0");
        if (!"1".equals(isProductStop)) {
            return false;
        }
        String notice = SharedPrefsUtils.getValue(Constant.IS_PRODUCT_NOTICE, "");
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            DialogView.dialogAppShow(notice, context);
        } else {
            ToastUtils.showToast(notice);
        }
        return true;
    }
}
