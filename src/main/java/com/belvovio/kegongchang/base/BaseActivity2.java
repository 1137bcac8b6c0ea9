package com.belvovio.kegongchang.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.customview.DialogView;
import com.belvovio.kegongchang.entity.exam.IntentData;
import com.belvovio.kegongchang.utils.NetworkStateManager;
import com.belvovio.kegongchang.utils.ProgressDialogUtils;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.belvovio.kegongchang.view.IBaseView;
import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;

/**
 * Base of the app's screens. The subclass sets its layout and then calls initView, initEvent and
 * initData. The base fills intentData from the Intent, runs the title bar (layout base_title_bar:
 * iv_back, tv_title, tv_title_right), the empty state (layout base_empty_box: rl_emptybox,
 * iv_emptybox_img, tv_emptybox_msg), the network-refresh state (rl_network_refresh,
 * iv_network_refresh) and the loading dialog. Views missing from a layout are skipped. A support
 * FragmentActivity, so that BaseFragmentActivity2 (the screens that host support fragments) shares
 * all of this.
 */
public class BaseActivity2 extends FragmentActivity implements IBaseView {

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

    /**
     * Re-reads the connection state. When offline it also shows the failure toast.
     */
    public boolean isNetWorkConnect() {
        NetworkStateManager networkStateManager = NetworkStateManager.instance();
        networkStateManager.init(this);
        if (networkStateManager.isNetworkConnected()) {
            return true;
        }
        ToastUtils.showToast(getString(R.string.netconnectfail));
        return false;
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
    public void showProgressDialog() {
        ProgressDialogUtils.showProgressDialog(this, getString(R.string.loading));
    }

    @Override
    public void showProgressDialog(String msg) {
        ProgressDialogUtils.showProgressDialog(this, msg);
    }

    @Override
    public void closeProgressDialog() {
        ProgressDialogUtils.closeProgressDialog();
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
