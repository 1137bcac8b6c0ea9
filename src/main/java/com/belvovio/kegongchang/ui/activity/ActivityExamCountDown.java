/*
 * Lists upcoming exams, each with a countdown in days. initData shows a progress dialog and posts
 * one request for the exam list; the dialog is closed on both success and failure. On result code
 * 1 the parsed exams are copied into examListInfos, and a MyAdapter is attached if the list is not
 * empty. Each row reads examListInfos directly: the bracketed exam type is coloured and the day
 * number before "天" is enlarged.
 */
package com.belvovio.kegongchang.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.customview.TopBar;
import com.belvovio.kegongchang.entity.exam.ExamListInfo;
import com.belvovio.kegongchang.entity.exam.ExamListResult;
import com.belvovio.kegongchang.utils.DensityUtil;
import com.belvovio.kegongchang.utils.ProgressDialogUtils;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.belvovio.kegongchang.utils.common.HttpRequestCallBack;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class ActivityExamCountDown extends BaseActivity2 {
    private TopBar titleBar;
    RecyclerView recycleview;
    /**
     * Stays null until a successful response is parsed. MyAdapter reads it directly, and
     * getItemCount treats null as no rows.
     */
    List<ExamListInfo> examListInfos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_count_down);
        initView();
        // initView must run before initData, because the response callback sets the adapter on
        // recycleview.
        initData();
        initTitleBar();
    }

    @Override
    protected void initView() {
        titleBar = (TopBar) findViewById(R.id.topbar);
        recycleview = (RecyclerView) findViewById(R.id.recycleview);
        // RecyclerView shows no items without a layout manager; this lays the rows out vertically.
        recycleview.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void initData() {
        ProgressDialogUtils.showProgressDialog(this, "加载中");
        MyApplication.examHttp.send(HttpRequest.HttpMethod.POST, UrlUtils.getExamList(), new HttpRequestCallBack<String>(this) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is closed before parsing, and the failure path closes it too, so it
                // never stays open after the request finishes.
                ProgressDialogUtils.closeProgressDialog();
                if (responseInfo != null) {
                    initJsonList(responseInfo.result);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                ProgressDialogUtils.closeProgressDialog();
            }
        });

    }

    private void initJsonList(String value) {
        Gson gson = new Gson();
        ExamListResult listResult = gson.fromJson(value, ExamListResult.class);
        // Only code 1 is used. If the list is empty, no adapter is attached and the RecyclerView
        // stays blank.
        if (listResult.getCode() == 1) {
            examListInfos = new ArrayList<ExamListInfo>();
            examListInfos.addAll(listResult.getExamlist());
            if (!examListInfos.isEmpty()) {
                recycleview.setAdapter(new MyAdapter());
            }
        }


    }

    protected void initTitleBar() {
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

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private LayoutInflater mLayoutInflater;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The inflater is taken from the activity each time a holder is created, and each row
            // is inflated without being attached to the parent.
            mLayoutInflater = LayoutInflater.from(ActivityExamCountDown.this);
            ViewHolder holder = new ViewHolder(mLayoutInflater.inflate(R.layout.exam_list_item, viewGroup, false));
            return holder;
        }


        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            // For type "A" and name "Exam" the text is "[A]Exam"; the blue span covers indexes 0
            // to 3, which is just "[A]".
            String beforestr = "[" + examListInfos.get(position).getExamType() + "]";
            String afterstr = examListInfos.get(position).getName();
            SpannableStringBuilder ssb = new SpannableStringBuilder("");
            ssb.append(beforestr + afterstr);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#2ea2ff")), 0, beforestr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tv_Name.setText(ssb);
            viewHolder.tv_Begintime.setText(examListInfos.get(position).getExamBeginTime());
            // For a day count of 15, str is "15天" with length 3, so the 22 dp size span covers
            // indexes 0 to 2 ("15"), and "天" keeps the default size.
            String str = examListInfos.get(position).getDayCount() + "天";
            SpannableStringBuilder styledText = new SpannableStringBuilder();
            styledText.append(str);
            styledText.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(ActivityExamCountDown.this, 22)), 0, str.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.tv_DayCount.setText(styledText);

        }

        @Override
        public int getItemCount() {
            // Returns 0 while examListInfos is still null.
            return examListInfos == null ? 0 : examListInfos.size();
        }

        /**
         * Looks up the three row text views once per inflated item, so binding only sets their
         * text.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_Name;
            private TextView tv_Begintime;
            private TextView tv_DayCount;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_Name = (TextView) itemView.findViewById(R.id.tv_Name);
                tv_Begintime = (TextView) itemView.findViewById(R.id.tv_Begintime);
                tv_DayCount = (TextView) itemView.findViewById(R.id.tv_DayCount);
            }
        }
    }
}
