/*
 * Base fragment for question pages that shows a question's optional picture in a shared way.
 */
package com.belvovio.kegongchang.ui.support;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.customview.widget.ExamQuestionBigImageDialog;
import com.belvovio.kegongchang.entity.exam.Question;
import com.belvovio.kegongchang.utils.LoadImageUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * 状态的内容Fragment
 */
public class BaseQuestionStateFragment extends Fragment {

    /**
     * Shows the picture row only when the question has a picture URL and otherwise leaves it
     * hidden. Tapping the loaded picture opens it full size in a dialog built from the same URL.
     */
    protected void settleQuestionPicLayout(View convertView,final Question question) {
        ImageView image;LinearLayout llPic;
        llPic= (LinearLayout) convertView.findViewById(R.id.layout_pic);
        // Hidden first so that a view without a picture never shows an empty row.
        llPic.setVisibility(View.GONE);
        //处理批注图片
        if (StringUtils.isNotEmpty(question.getPicurl())){
            llPic.setVisibility(View.VISIBLE);
            image = (ImageView) convertView.findViewById(R.id.activity_prepare_test_pic);
            LoadImageUtil.loadImageWithoutImageGone(image, question.getPicurl(),2);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is made on each tap and uses the question captured when the
                    // listener was set, so it always opens this question's picture.
                    ExamQuestionBigImageDialog examQuestionBigImageDialog=new ExamQuestionBigImageDialog(getActivity());
                    examQuestionBigImageDialog.setPicUrl(question.getPicurl());
                    examQuestionBigImageDialog.builder();
                    examQuestionBigImageDialog.show();
                }
            });
        }
    }

}
