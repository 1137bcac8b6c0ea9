/*
 * Shows the about screen: a top bar whose left button goes back, and a label with the app's
 * version name. onCreate runs initView, initEvent and initData in that order, and initEvent and
 * initData both use views found in initView.
 */
package com.belvovio.kegongchang.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.customview.TopBar;
import com.belvovio.kegongchang.utils.StringUtils;

public class ActivityAbout extends BaseActivity2 {
    private TopBar titleBar;
    private TextView tvVersion;
    private String version = null;//版本号
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void initView() {
        titleBar = (TopBar) findViewById(R.id.topbar);
        tvVersion = (TextView) findViewById(R.id.version);
    }

    @Override
    protected void initEvent() {
        // Only the left button acts; the two right-side callbacks are empty.
        titleBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void leftClick() {
                onBackPressed();
            }

            @Override
            public void rightClick() {

            }

            @Override
            public void rightImageButtonClick() {

            }
        });
    }

    @Override
    protected void initData() {
        //版本名
        version = StringUtils.getAppVersionName(this);
        // For example, a version name of "2.1.0" is shown as "V2.1.0版".
        tvVersion.setText("V"+version+"版");
    }

}
