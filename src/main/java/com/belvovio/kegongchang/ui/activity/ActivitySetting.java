/*
 * Settings screen with an About link, a switch that allows downloads over mobile networks and a
 * choice of cache location. The cache location is stored in shared preferences under
 * Constant.STORAGETYPE, with 0 for system storage and 1 for the SD card. initData reads the saved
 * values into the widgets. The click handlers save each change at once and swap the check icons,
 * so exactly one location shows as selected. The location rows and their free/total space labels
 * appear only when external storage is reported.
 */
package com.belvovio.kegongchang.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.customview.switchbutton.SwitchButton;
import com.belvovio.kegongchang.entity.Storage;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;
import com.belvovio.kegongchang.utils.StorageUtils;

import java.util.List;

public class ActivitySetting extends BaseActivity2 {

    private RelativeLayout rl_setting_about;
    private SwitchButton sw_allow_mobile_network;
    private LinearLayout ll_select_cache_location_root;
    private RelativeLayout rl_select_cache_location_system_root, rl_select_cache_location_sd_root;
    private ImageView iv_select_cache_location_system, iv_select_cache_location_sd;
    private TextView tv_cache_info_sd, tv_cache_info_system;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("设置");
        setBackImg(R.drawable.button_back_normal);
        rl_setting_about = (RelativeLayout) findViewById(R.id.rl_setting_about);
        sw_allow_mobile_network = (SwitchButton) findViewById(R.id.sw_allow_mobile_network);
        ll_select_cache_location_root = (LinearLayout) findViewById(R.id.ll_select_cache_location_root);
        rl_select_cache_location_system_root = (RelativeLayout) findViewById(R.id.rl_select_cache_location_system_root);
        rl_select_cache_location_sd_root = (RelativeLayout) findViewById(R.id.rl_select_cache_location_sd_root);
        iv_select_cache_location_system = (ImageView) findViewById(R.id.iv_select_cache_location_system);
        iv_select_cache_location_sd = (ImageView) findViewById(R.id.iv_select_cache_location_sd);
        tv_cache_info_sd = (TextView) findViewById(R.id.tv_cache_info_sd);
        tv_cache_info_system = (TextView) findViewById(R.id.tv_cache_info_system);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        rl_setting_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivitySetting.this, ActivityAbout.class);
                startActivity(intent);
            }
        });
        // Each toggle saves the new value at once through BusinessUtils; no save step happens when
        // the screen closes.
        sw_allow_mobile_network.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 设置是否允许移动网络下载
                BusinessUtils.setAllowMobileNetworkDownload(isChecked);
            }
        });
        rl_select_cache_location_system_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing system storage saves 0 and moves the check mark from the SD row to the
                // system row.
                SharedPrefsUtils.putValue(Constant.STORAGETYPE, 0);
                iv_select_cache_location_sd.setVisibility(View.INVISIBLE);
                iv_select_cache_location_system.setVisibility(View.VISIBLE);
            }
        });
        rl_select_cache_location_sd_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the SD card saves 1 and moves the check mark to the SD row.
                SharedPrefsUtils.putValue(Constant.STORAGETYPE, 1);
                iv_select_cache_location_system.setVisibility(View.INVISIBLE);
                iv_select_cache_location_sd.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        // The switch starts from the saved setting, read through the same BusinessUtils pair that
        // the listener writes to.
        sw_allow_mobile_network.setChecked(BusinessUtils.isAllowMobileNetworkDownload());
        // Without external storage the whole cache location block is hidden, so no choice can be
        // made and the storage list is never read.
        if (StorageUtils.hasExternalStorage()) {
            ll_select_cache_location_root.setVisibility(View.VISIBLE);
            List<Storage> storageInfos = StorageUtils.getStorageInfo();

            // This expects at least two entries, with index 0 as internal storage and index 1 as
            // the SD card.
            Storage localInfo = storageInfos.get(0);
            Storage sdcardInfo = storageInfos.get(1);
            // Labels show available over total in GB, so 12 available of 32 total reads
            // "12GB/32GB".
            tv_cache_info_system.setText(localInfo.available + "GB/" + localInfo.total + "GB");
            tv_cache_info_sd.setText(sdcardInfo.available + "GB/" + sdcardInfo.total + "GB");

            // The default is 0, so the system row is checked unless the saved value is exactly 1.
            if (SharedPrefsUtils.getValue(Constant.STORAGETYPE, 0) == 1) {
                iv_select_cache_location_system.setVisibility(View.INVISIBLE);
                iv_select_cache_location_sd.setVisibility(View.VISIBLE);
            } else {
                iv_select_cache_location_sd.setVisibility(View.INVISIBLE);
                iv_select_cache_location_system.setVisibility(View.VISIBLE);
            }
        } else {
            ll_select_cache_location_root.setVisibility(View.GONE);
        }

    }
}
