package com.belvovio.kegongchang.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.actionrecord.ActionRecord;
import com.belvovio.kegongchang.utils.NetworkStateManager;
import com.belvovio.kegongchang.utils.ProgressDialogUtils;
import com.belvovio.kegongchang.utils.ToastUtils;

import java.util.List;

/**
 * Base of the screens that host support fragments: BaseActivity2's duties (intentData, title bar,
 * empty and network-refresh states, loading dialog), plus result forwarding to the current
 * fragment and the "MinimizeAPP" record when the app goes to the background.
 */
public class BaseFragmentActivity2 extends BaseActivity2 {
    private static final String TAG = "BaseFragmentActivity";

    public String curFragmentTag = "";
    public FragmentManager fragmentManager;

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop also runs when moving between this app's own activities, so the minimize action
        // is recorded only once no process of this package is in the foreground.
        if (!isAppOnForeground()) {
            Log.i(TAG, "App into background");
            ActionRecord.getInstance().addAction("3","MinimizeAPP","").commit();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    //app 是否在前台
    public boolean isAppOnForeground() {
        boolean flag = false;
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null) return flag;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == 100) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the fragment whose tag is in curFragmentTag; nothing is forwarded while
        // fragmentManager is unset or no fragment has that tag.
        if (fragmentManager != null) {
            Fragment f = fragmentManager.findFragmentByTag(curFragmentTag);
            if (f != null) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    /**
     * Re-initialises the shared manager with this context on every call. When offline it also
     * shows the failure toast, so callers need not show one.
     */
    public boolean isNetWorkConnect() {
        boolean isNetWorkConnect = false;
        NetworkStateManager networkStateManager = NetworkStateManager.instance();
        networkStateManager.init(this.getBaseContext());
        if (networkStateManager.isNetworkConnected()) {
            isNetWorkConnect = true;
        } else {
            isNetWorkConnect = false;
            ToastUtils.showToast(getString(R.string.netconnectfail));
        }
        return isNetWorkConnect;
    }

    public void showProgressDialog() {
        // The loading text comes from resources so it follows the device language.
        ProgressDialogUtils.showProgressDialog(this,this.getResources().getString(R.string.loading));
    }

    public void closeProgressDialog() {
            ProgressDialogUtils.closeProgressDialog();
    }

}
