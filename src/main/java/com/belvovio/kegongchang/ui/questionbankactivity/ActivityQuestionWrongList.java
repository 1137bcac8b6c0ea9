/*
 * Shows the list of questions answered wrongly, grouped by unit. On create it binds the views,
 * checks the network, and either posts a request for the wrong-question data or shows the refresh
 * panel. The response JSON is parsed with Gson into a CourseStructureResult and handed to an
 * expandable list adapter, which is created on the first non-empty load and reused afterwards. The
 * list container, empty box and refresh panel are toggled by initData and
 * loadJsonWrongQuestionList. The refresh image reruns initData, and a returning screen whose
 * result carries isRefreshPrePage true triggers a new request.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.entity.exam.CourseStructureResult;
import com.belvovio.kegongchang.ui.adapter.WrongExpandableListViewAdapter;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.belvovio.kegongchang.utils.common.HttpRequestCallBack;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 错题集界面
 */

public class ActivityQuestionWrongList extends BaseActivity2 {
    //返回按钮
    ImageView  btn_back_wrong_qustion;
    /**
     * Holds one group per unit of the loaded data; it has no adapter until the first non-empty
     * response arrives.
     */
    private ExpandableListView expandableListView;
    //要显示的错题数据
    private CourseStructureResult courseStructureResult;
    /**
     * Null until loadJsonWrongQuestionList sees a non-empty unit list; after that the same
     * instance only has its data replaced.
     */
    private WrongExpandableListViewAdapter wrongExpandableListViewAdapter;
    /**
     * Wraps the list and is visible while the last load had units.
     */
    private LinearLayout ll_expendlist_wrong;
    /**
     * Shown instead of the list when the parsed unit list is null or empty.
     */
    private RelativeLayout  rl_emptybox;

    // 网络刷新
    private RelativeLayout rl_network_refresh;

    // 网络刷新按钮
    private ImageView iv_network_refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_question);
        // initView must run first because initData and initEvent both use the views it looks up;
        // they would be null otherwise.
        initView();
        initData();
        initEvent();
    }
    @Override
    protected void initView() {
        //返回按钮
        btn_back_wrong_qustion = (ImageView) findViewById(R.id.btn_back_wrong_qustion);
        //错题列表
        expandableListView= (ExpandableListView) findViewById(R.id.expendlist_wrong);
        ll_expendlist_wrong= (LinearLayout) findViewById(R.id.ll_expendlist_wrong);
        rl_emptybox = (RelativeLayout) findViewById(R.id.rl_emptybox);
        rl_network_refresh = (RelativeLayout) findViewById(R.id.rl_network_refresh);
        iv_network_refresh = (ImageView) findViewById(R.id.iv_network_refresh);
    }

    @Override
    protected void initEvent() {
        btn_back_wrong_qustion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityQuestionWrongList.this.finish();
            }
        });
        //展开组列表事件监听
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Forces the adapter to rebind its rows whenever a group opens; the collapse
                // listener below does the same.
                wrongExpandableListViewAdapter.notifyDataSetChanged();
            }
        });
        //折叠组事件监听
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                wrongExpandableListViewAdapter.notifyDataSetChanged();

            }
        });
        // The image is only reachable while the refresh panel shows, and it reruns the same
        // network check.
        iv_network_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 再次加载数据
                initData();
            }
        });

    }

    @Override
    protected void initData() {
        //判断网络是否连接,是则发送请求,否则显示无网络连接页面.
        if (super.isNetWorkConnect()) {
            // The dialog is closed in the success callback once the list has been filled.
            super.showProgressDialog();
            sendWrongQuestionRequest();
            // The list container is made visible before any data arrives;
            // loadJsonWrongQuestionList may then swap it for the empty box.
            rl_emptybox.setVisibility(View.GONE);
            ll_expendlist_wrong.setVisibility(View.VISIBLE);
            rl_network_refresh.setVisibility(View.GONE);
        } else {
            rl_emptybox.setVisibility(View.GONE);
            ll_expendlist_wrong.setVisibility(View.GONE);
            rl_network_refresh.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the request from a new background thread; if UrlUtils.getWrongQuestion returns null,
     * no request is sent.
     */
    private void sendWrongQuestionRequest() {
        new Thread(){
            @Override
            public void run() {
                String url= UrlUtils.getWrongQuestion();
                if (url != null) {
                    MyApplication.examHttp.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(ActivityQuestionWrongList.this) {
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (responseInfo != null) {
                                // The list is filled before the progress dialog is closed.
                                loadJsonWrongQuestionList(responseInfo.result);
                                ActivityQuestionWrongList.this.closeProgressDialog();
                            }
                        }
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // Failure handling is left entirely to the base callback.
                            super.onFailure(error, msg);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 加载Json解析的错题集数据
     * @param json
     */
    private void loadJsonWrongQuestionList(String json) {
        Gson gson = new Gson();
        courseStructureResult = gson.fromJson(json, CourseStructureResult.class);
        // Data counts as present only when the unit list is non-null and has at least one entry.
        if (courseStructureResult.getUnitList() != null && courseStructureResult.getUnitList().size() > 0) {
            ll_expendlist_wrong.setVisibility(View.VISIBLE);
            rl_emptybox.setVisibility(View.GONE);
            // On the first load the adapter is created, the default group indicator and dividers
            // are removed, and each group the adapter reports is expanded; with 3 groups,
            // expandGroup runs for 0, 1 and 2.
            if (wrongExpandableListViewAdapter == null) {
                wrongExpandableListViewAdapter = new WrongExpandableListViewAdapter(this, courseStructureResult);
                expandableListView.setAdapter(wrongExpandableListViewAdapter);
                expandableListView.setGroupIndicator(null);
                expandableListView.setDivider(null);
                for (int i = 0; i < wrongExpandableListViewAdapter.getGroupCount(); i++) {
                    expandableListView.expandGroup(i);
                }
            } else {
                // Later loads swap the data into the existing adapter, and this branch expands no
                // groups.
                wrongExpandableListViewAdapter.setCourseStructureResult(courseStructureResult);
                wrongExpandableListViewAdapter.notifyDataSetChanged();
            }
        } else {
            // A null or empty unit list hides the list and shows the empty box.
            ll_expendlist_wrong.setVisibility(View.GONE);
            rl_emptybox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * requestCode and resultCode are ignored; only the isRefreshPrePage extra decides, and the
     * request is resent without a progress dialog or network check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //返回刷新页面
        if(data!=null) {
            boolean isRefreshPrePage = data.getBooleanExtra("isRefreshPrePage", false);
            if (isRefreshPrePage) {
                sendWrongQuestionRequest();
            }
        }
    }
}
