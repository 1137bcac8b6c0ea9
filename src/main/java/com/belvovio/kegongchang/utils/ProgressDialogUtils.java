package com.belvovio.kegongchang.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the one loading dialog of the app (a RoundProgressDialog). Showing it again replaces the
 * dialog that is open; closeProgressDialog dismisses it.
 */
public class ProgressDialogUtils {

    private static RoundProgressDialog progressDialog;

    public static void showProgressDialog(Context context, String message) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        closeProgressDialog();
        progressDialog = RoundProgressDialog.createDialog(context);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public static void closeProgressDialog() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // The activity that owned the dialog window is already gone.
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }
}
