package com.belvovio.kegongchang.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.actionrecord.ActionRecord;
import com.belvovio.kegongchang.customview.DialogView;
import com.belvovio.kegongchang.entity.exam.IntentData;
import com.belvovio.kegongchang.utils.NetworkStateManager;
import com.belvovio.kegongchang.utils.ProgressDialogUtils;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.belvovio.kegongchang.view.IBaseView;
import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;
import java.util.List;

/**
 * Base of the screens that host support fragments. Same duties as BaseActivity2: the subclass
 * sets its layout and calls initView, initEvent and initData; the base fills intentData from the
 * Intent, runs the title bar (base_title_bar), the empty state (base_empty_box), the
 * network-refresh state (rl_network_refresh, iv_network_refresh) and the loading dialog. Views
 * missing from a layout are skipped.
 */
public class BaseFragmentActivity2 extends FragmentActivity implements IBaseView {
    private static final String TAG = "BaseFragmentActivity";

    public String curFragmentTag = "";
    public FragmentManager fragmentManager;

    protected IntentData intentData;

    protected TextView tv_title_right;

    protected ImageView iv_network_refresh;

    private TextView tv_title;
    private ImageView iv_back;
    private View rl_emptybox;
    private ImageView iv_emptybox_img;
    private TextView tv_emptybox_msg;
    private View rl_network_refresh;

    private boolean needNetwork = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable data = getIntent().getSerializableExtra(IntentData.INTENT_DATA_NAME);
        intentData = data instanceof IntentData ? (IntentData) data : new IntentData();
    }

    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        rl_emptybox = findViewById(R.id.rl_emptybox);
        iv_emptybox_img = (ImageView) findViewById(R.id.iv_emptybox_img);
        tv_emptybox_msg = (TextView) findViewById(R.id.tv_emptybox_msg);
        rl_network_refresh = findViewById(R.id.rl_network_refresh);
        iv_network_refresh = (ImageView) findViewById(R.id.iv_network_refresh);
    }

    protected void initEvent() {
        setBackButtonEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (iv_network_refresh != null) {
            iv_network_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickNetworkRefreshButton();
                }
            });
        }
    }

    /**
     * Screens that need the network (all but those that call setNeedNetwork(false)) show the
     * network-refresh state when offline.
     */
    protected void initData() {
        if (needNetwork) {
            if (isNetWorkConnect()) {
                setNetworkRefreshVisible(false);
            } else {
                setNetworkRefreshVisible(true);
            }
        }
    }

    public void setNeedNetwork(boolean needNetwork) {
        this.needNetwork = needNetwork;
    }

    public void setTitle(String title) {
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    public void setBackImg(int resId) {
        if (iv_back != null) {
            iv_back.setImageResource(resId);
        }
    }

    public void setBackButtonEvent(View.OnClickListener listener) {
        if (iv_back != null) {
            iv_back.setOnClickListener(listener);
        }
    }

    public void setTitleRightButton(String text) {
        if (tv_title_right != null) {
            tv_title_right.setText(text);
            tv_title_right.setVisibility(View.VISIBLE);
        }
    }

    private void setNetworkRefreshVisible(boolean visible) {
        if (rl_network_refresh != null) {
            rl_network_refresh.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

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

    @Override
    public void showProgressDialog(String msg) {
        ProgressDialogUtils.showProgressDialog(this, msg);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * Starts the screen and hands intentData on to it.
     */
    @Override
    public void startActivity(Class toActivity) {
        Intent intent = new Intent(this, toActivity);
        intent.putExtra(IntentData.INTENT_DATA_NAME, intentData);
        startActivity(intent);
    }

    @Override
    public void startActivityForResult(Class toActivity, int requestCode) {
        Intent intent = new Intent(this, toActivity);
        intent.putExtra(IntentData.INTENT_DATA_NAME, intentData);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onHttpRequestEmptyShow(String msg, int errorResourceId) {
        closeProgressDialog();
        if (rl_emptybox == null) {
            showToast(msg);
            return;
        }
        rl_emptybox.setVisibility(View.VISIBLE);
        if (tv_emptybox_msg != null) {
            tv_emptybox_msg.setText(msg);
        }
        if (iv_emptybox_img != null) {
            if (errorResourceId != 0) {
                iv_emptybox_img.setImageResource(errorResourceId);
                iv_emptybox_img.setVisibility(View.VISIBLE);
            } else {
                iv_emptybox_img.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onHttpRequestEmptyShow(String msg) {
        onHttpRequestEmptyShow(msg, 0);
    }

    @Override
    public void onHttpRequestNoEmptyShow() {
        if (rl_emptybox != null) {
            rl_emptybox.setVisibility(View.GONE);
        }
    }

    /**
     * Transport failures go through the same handling as HttpRequestCallBack (session expiry,
     * server errors...).
     */
    @Override
    public void onHttpRequestFailedShow(HttpException error, String msg) {
        closeProgressDialog();
        DialogView.dialogAgainLoginError(this, error.getExceptionCode(), msg);
    }

    @Override
    public void onHttpRequestBizFailedShow(int statusCode, String msg) {
        closeProgressDialog();
        showToast(msg);
    }

    @Override
    public void onNetworkRefreshShow(String errorMsg) {
        closeProgressDialog();
        setNetworkRefreshVisible(true);
        showToast(errorMsg);
    }

    /**
     * Loads the screen again once the network is back.
     */
    @Override
    public void onClickNetworkRefreshButton() {
        if (isNetWorkConnect()) {
            setNetworkRefreshVisible(false);
            initData();
        }
    }

    @Override
    public IntentData getIntentData() {
        return intentData;
    }

}
