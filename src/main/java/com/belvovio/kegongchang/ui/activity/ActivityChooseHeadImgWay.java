package com.belvovio.kegongchang.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.utils.Constant;

/**
 * Asks how to get a new avatar. Started by FragmentMe for result 23; answers
 * 21 (camera), 22 (gallery) or 0 (cancel, also the back key).
 */
public class ActivityChooseHeadImgWay extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.misc_choose_head_img_way);
        // Shown as a panel at the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.btn_choose_head_img_camera).setOnClickListener(this);
        findViewById(R.id.btn_choose_head_img_gallery).setOnClickListener(this);
        findViewById(R.id.btn_choose_head_img_cancel).setOnClickListener(this);
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_choose_head_img_camera) {
            setResult(Constant.ACTIVITY_RESULT_CODE_CHOOSE_HEAD_IMAGE_WAY_CAMERA);
        } else if (id == R.id.btn_choose_head_img_gallery) {
            setResult(Constant.ACTIVITY_RESULT_CODE_CHOOSE_HEAD_IMAGE_WAY_GALLERY);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
