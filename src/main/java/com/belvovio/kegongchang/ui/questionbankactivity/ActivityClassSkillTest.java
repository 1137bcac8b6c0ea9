/*
 * Shows a course's skill-test chapters as a two-level list with every group expanded, and keeps
 * the answers shown in it current. At startup the outline and chapter status are read from the
 * launching Intent, and a GET for the chapter list fills a new ParentAdapter. When any started
 * activity returns, the same GET runs in refresh mode. The remembered block's answer is copied
 * from the new data, and a POST then reloads that block's skill list into the nested child list.
 * The selection used for a refresh (course, block, nested list and child index) is read from
 * fields that only the public setters assign.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.entity.exam.Block;
import com.belvovio.kegongchang.entity.exam.CourseResult;
import com.belvovio.kegongchang.entity.exam.IntentData;
import com.belvovio.kegongchang.entity.exam.SkillListResult;
import com.belvovio.kegongchang.entity.exam.SkillTestResult;
import com.belvovio.kegongchang.ui.adapter.ChildAdapter;
import com.belvovio.kegongchang.ui.adapter.ParentAdapter;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.StringUtils;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.belvovio.kegongchang.utils.common.HttpRequestCallBack;
import com.belvovio.kegongchang.utils.common.TencentMtaUtils;
import com.google.gson.Gson;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class ActivityClassSkillTest extends BaseActivity2 {

    private ImageView bt_skilltest_back;//返回按钮
    private ExpandableListView elv_course_list;//课程列表
    private RelativeLayout rl_network_refresh;
    private ImageView iv_network_refresh;
    private Context mContext;
    private ArrayList<CourseResult> parents;
    /**
     * Parsed chapter-list response; it is replaced on every chapter-list response, both at startup
     * and on refresh.
     */
    private SkillTestResult skillTestResult;
    private ParentAdapter adapter;
    /**
     * Course currently selected by the user; on refresh it is matched by name against the new
     * course list and is passed to the skill-list URL builder.
     */
    private CourseResult courseResult;

    @Override
    public IntentData getIntentData() {
        return intentData;
    }

    public void setIntentData(IntentData intentData) {
        this.intentData = intentData;
    }

    private IntentData intentData;
    /**
     * Nested list whose adapter must be a ChildAdapter, because loadSkillList casts its adapter to
     * that type.
     */
    private ExpandableListView currentChildListView;
    /**
     * Index into that ChildAdapter's child list that receives the reloaded skill list, and also an
     * argument to the skill-list URL.
     */
    private int childPosition;
    /**
     * Block whose answer is overwritten in place on refresh, so every view holding this same
     * object shows the new answer.
     */
    private Block currentBlock;

    public CourseResult getCourseResult() {
        return courseResult;
    }

    public void setCourseResult(CourseResult courseResult) {
        this.courseResult = courseResult;
    }
    public ExpandableListView getCurrentChildListView() {
        return currentChildListView;
    }
    public void setCurrentChildListView(ExpandableListView currentChildListView) {
        this.currentChildListView = currentChildListView;
    }
    public int getChildPosition() {
        return childPosition;
    }
    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }
    public Block getCurrentBlock() {
        return currentBlock;
    }
    public void setCurrentBlock(Block currentBlock) {
        this.currentBlock = currentBlock;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a Context so that the anonymous HTTP callbacks can use it; it is always this
        // activity, which makes the later casts back to ActivityClassSkillTest valid.
        mContext = this;
        setContentView(R.layout.activity_class_skilltest);
        initView();
        initData();
        initEvent();
        TencentMtaUtils.trackEventWithProduct(this,"useSpecialSkillTest");
    }

    @Override
    protected void initView() {
        bt_skilltest_back = (ImageView) findViewById(R.id.bt_skilltest_back);
        elv_course_list = (ExpandableListView) findViewById(R.id.elv_course_list);
        // Removes the default arrow and divider, so group rows look entirely as the adapter draws
        // them.
        elv_course_list.setGroupIndicator(null);
        elv_course_list.setDivider(null);
        rl_network_refresh = (RelativeLayout) findViewById(R.id.rl_network_refresh);
        iv_network_refresh = (ImageView) findViewById(R.id.iv_network_refresh);
    }

    @Override
    protected  void initEvent(){
        bt_skilltest_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        elv_course_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            // Returning true marks every child click as handled, so a child row never runs the
            // list's default click behaviour.
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                //禁止二级列表的点击
                return true;
            }
        });

        iv_network_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-runs the whole startup path, including the network check, so the offline page
                // hides itself only once a connection exists.
                initData();
            }
        });
    }

    @Override
    protected void initData(){
        // intentData is assigned only on this branch, so while the device is offline getIntentData
        // may still return null.
        if (isNetWorkConnect()) {
            //显示loading
            elv_course_list.setVisibility(View.VISIBLE);
            rl_network_refresh.setVisibility(View.GONE);
            showProgressDialog();
            Intent intent = getIntent();
            intentData = (IntentData) intent.getSerializableExtra(IntentData.INTENT_DATA_NAME);
            // Falls back to separate extras when the caller did not pass a serialized IntentData;
            // only outlineId and chapterStatus are filled in then.
            if (intentData == null) {
                intentData= new IntentData();
                intentData.outlineId = intent.getStringExtra(Constant.OUTLINEID);
                intentData.chapterStatus = intent.getStringExtra("chapterStatus");
            }
            // false means a full load that builds a new adapter; a refresh keeps the existing list
            // and only updates the remembered block.
            sendCourseListRequest(false);
        }else {
            //显示无网络页面
            elv_course_list.setVisibility(View.GONE);
            rl_network_refresh.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignores requestCode, resultCode and data, so any activity returning here triggers a refresh.
     * The progress dialog is not shown again for it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //答题返回重新请求数据
        sendCourseListRequest(true);
    }

    private void getSubPointListRequest() {
        // No request is sent when the builder returns null, and the dialog is left as it is.
        String url = UrlUtils.getskillList(courseResult, intentData.chapterStatus, childPosition);
        JLog.e("getSubPointListRequest", url);
        if (url != null) {
            MyApplication.examHttp.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(mContext) {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        loadSkillList(responseInfo.result);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    super.onFailure(error, msg);
                }
            });
        }
    }

    private void loadSkillList(String responseResult) {
        Gson gson = new Gson();
        SkillListResult result = gson.fromJson(responseResult, SkillListResult.class);

        // Writes into the adapter's own list, so the notifyDataSetChanged call below can redraw
        // the change without a new adapter.
        List<Block> childs = ((ChildAdapter) currentChildListView.getExpandableListAdapter()).getmChild();

        // The bounds check skips an out-of-range index without failing; the dialog still closes
        // and the list is still notified. Example: 3 children and childPosition 3 gives no update.
        if (null != childs && childs.size() > childPosition) {
            childs.get(childPosition).setSkillList(result.getSkillList());
        }
        ((ActivityClassSkillTest) mContext).closeProgressDialog();
        ((ChildAdapter) currentChildListView.getExpandableListAdapter()).notifyDataSetChanged();
    }

    /***
     * 请求课程章节列表
     */
    private void sendCourseListRequest(final boolean isOnlyRefreshData) {
        // Chapter list uses GET, while the skill list of a single block uses POST.
        String url = UrlUtils.chapterList(intentData.outlineId, intentData.chapterStatus);
        JLog.e("sendCourseListRequest", url);
        if (url != null) {
            MyApplication.examHttp.send(HttpRequest.HttpMethod.GET, url, new HttpRequestCallBack<String>(mContext) {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null && responseInfo.result != null) {
                        loadChapterList(responseInfo.result, isOnlyRefreshData);
                    }
                }
            });
        }
    }

    private void loadChapterList(String responseResult, boolean isOnlyRefreshData) {
        Gson gson = new Gson();
        skillTestResult = gson.fromJson(responseResult, SkillTestResult.class);
        // Regroups the chapters by chapter status before either branch reads the course list.
        skillTestResult.changeChapterToBlock(intentData.chapterStatus);

        // Refresh mode applies only once an adapter exists; a refresh arriving before the first
        // load finishes takes the full-load branch.
        if (isOnlyRefreshData && adapter != null) {
            List<Block> blockList = null;
            // The loop variable shadows the courseResult field. If several courses share the name,
            // the last one wins; with courses "A" and "B" and "B" selected, blockList is B's
            // blocks.
            for (CourseResult courseResult : skillTestResult.getCourseList()) {
                String courseName = courseResult.getName();
                if (!StringUtils.isEmpty(courseName) && courseName.equals(this.courseResult.getName())) {
                    blockList = courseResult.getBlockList();
                }
            }

            // Matching is by block name, so the answer comes from the new block whose name equals
            // currentBlock's name.
            if (null != blockList && !blockList.isEmpty()) {
                for (Block block : blockList) {
                    if (block.getName().equals(currentBlock.getName())) {
                        currentBlock.setAnswer(block.getAnswer());
                    }
                }
            }
            // Here courseResult is the field again, because the loop variable is out of scope.
            if (null != courseResult && null != intentData.chapterStatus) {
                getSubPointListRequest();
            }
        } else {
            adapter = new ParentAdapter(mContext, skillTestResult.getCourseList(), intentData.chapterStatus);
            elv_course_list.setAdapter(adapter);
            closeProgressDialog();
            // Expands every group, so the second level is visible without a tap.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                elv_course_list.expandGroup(i);
            }
        }
    }

}
