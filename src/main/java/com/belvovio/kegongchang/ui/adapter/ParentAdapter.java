/*
 * Builds the outer level of a three-level course, block and skill tree for a skill-test screen.
 * Each course row has at most one child, and that child is itself an ExpandableListView driven by
 * ChildAdapter that lists the course's blocks. A block's skills are fetched by a POST request the
 * first time the block is opened. Tapping a skill records the course, block and skill here and on
 * the hosting activity. Then it either asks before redoing a finished skill or calls
 * requestZuJuan, which fills the activity's IntentData and starts the next screen. The context is
 * cast to ActivityClassSkillTest, BaseActivity2 and Activity.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.customview.WrapContentExpandListView;
import com.belvovio.kegongchang.customview.widget.AlertIosDialog;
import com.belvovio.kegongchang.entity.exam.Block;
import com.belvovio.kegongchang.entity.exam.CourseResult;
import com.belvovio.kegongchang.entity.exam.IntentData;
import com.belvovio.kegongchang.entity.exam.Skill;
import com.belvovio.kegongchang.entity.exam.SkillListResult;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityClassSkillTest;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityClassSkillTestAnswer;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityExamNewGuide;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.belvovio.kegongchang.utils.common.HttpRequestCallBack;
import com.google.gson.Gson;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 父级adapter
 */

public class ParentAdapter extends BaseExpandableListAdapter {

    private Context mContext; //上下文内容
    private List<CourseResult> mParents; //父级列表集合
    /**
     * Block index of the last tapped skill, read later by requestZuJuan when chapterStatus is "1".
     */
    private int mgroupIndex;
    /**
     * Course index of the last tapped skill. It is set together with mgroupIndex and skill so that
     * requestZuJuan, possibly run after the confirm dialog, uses the same selection.
     */
    private int group;
    private Skill skill;
    /**
     * Maps course code to course. It is built once in the constructor and handed to every nested
     * ChildAdapter. setmParents does not rebuild it.
     */
    private Map<String, CourseResult> courseResultMap;
    /**
     * "0" or "1" decides whether requestZuJuan sends a course code or a chapter code. It is also
     * passed to ChildAdapter and to the skill-list URL builder.
     */
    private String chapterStatus;
    private SkillListResult skillListResult;

    public ParentAdapter(Context context, List<CourseResult> parents, String chapterStatus) {
        courseResultMap = new HashMap<>();
        mContext = context;
        mParents = parents;
        this.chapterStatus = chapterStatus;
        // If two courses share a code, the later one replaces the earlier one in the map.
        for (CourseResult courseResult : mParents) {
            courseResultMap.put(courseResult.getCode(), courseResult);
        }
    }

    public void setmParents(List<CourseResult> mParents) {
        this.mParents = mParents;
    }

    public interface OnChildTreeViewClickListener {

        //子view点击回调
        void onClickPosition(int groupPosition, int childPosition, int position);
    }

    /**
     * Returns the whole block list whatever childPosition is, because the single child row stands
     * for all of the course's blocks.
     */
    @Override
    public List<Block> getChild(int groupPosition, int childPosition) {
        return mParents.get(groupPosition).getBlockList();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Yields 1 when the course has any blocks and 0 otherwise. For example, a course with 5 blocks
     * has one child row holding the nested list of 5.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        if (mParents.get(groupPosition).getBlockList() != null
                && mParents.get(groupPosition).getBlockList().size() != 0) {
            count = 1;
        }
        return count;
    }

    //一级view
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.skilltest_course_group, null);
            groupHolder = new GroupHolder();
            groupHolder.tv_course_group_title = (TextView) convertView.findViewById(R.id.tv_course_group_title);
            groupHolder.iv_course_group_icon = (ImageView) convertView.findViewById(R.id.iv_course_group_icon);

            //显示和隐藏上部线
            groupHolder.tv_course_group_linedown = (TextView) convertView.findViewById(R.id.tv_course_group_linedown);
            groupHolder.tv_course_group_linetop = (TextView) convertView.findViewById(R.id.tv_course_group_linetop);
            groupHolder.tv_course_group_halfline = (TextView) convertView.findViewById(R.id.tv_course_group_halfline);
            groupHolder.tv_course_group_fullline = (TextView) convertView.findViewById(R.id.tv_course_group_fullline);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        int size;
        // An expanded course with no blocks gets the same lines as a collapsed one and differs
        // only by icon. The top line is hidden in both branches.
        if (isExpanded) {
            size = getChildrenCount(groupPosition);
            groupHolder.iv_course_group_icon.setImageResource(R.drawable.icon_first_group_close);

            if (size > 0) {
                groupHolder.tv_course_group_linedown.setVisibility(View.VISIBLE);
                groupHolder.tv_course_group_halfline.setVisibility(View.VISIBLE);
                groupHolder.tv_course_group_fullline.setVisibility(View.GONE);
            } else {
                groupHolder.tv_course_group_linedown.setVisibility(View.INVISIBLE);
                groupHolder.tv_course_group_halfline.setVisibility(View.GONE);
                groupHolder.tv_course_group_fullline.setVisibility(View.VISIBLE);
            }
            groupHolder.tv_course_group_linetop.setVisibility(View.INVISIBLE);

        } else {
            groupHolder.iv_course_group_icon.setImageResource(R.drawable.icon_first_group_open);

            groupHolder.tv_course_group_linedown.setVisibility(View.INVISIBLE);
            groupHolder.tv_course_group_halfline.setVisibility(View.GONE);
            groupHolder.tv_course_group_fullline.setVisibility(View.VISIBLE);
            groupHolder.tv_course_group_linetop.setVisibility(View.INVISIBLE);
        }
        groupHolder.update(mParents.get(groupPosition));

        return convertView;
    }

    //二级view
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isExpanded, View convertView, ViewGroup parent) {
       /*
        先初始化状态
         */
        if (convertView == null) {
            // The nested list and its ChildAdapter are created only for a fresh view. A recycled
            // view already holds its adapter, which is fetched again below.
            convertView = getExpandableListView();

            // 适配器的初始化处理
            ChildAdapter adapter = new ChildAdapter(mContext, chapterStatus);
            ((ExpandableListView) convertView).setAdapter(adapter);
            adapter.setListView((ExpandableListView) convertView);

            //将courseResult传递到三级查询数据的adapter中
            adapter.setCourseResultMap(courseResultMap);
        }


        //获取二级列表的集合
        String courseCode = mParents.get(groupPosition).getCode();
        List<Block> child = mParents.get(groupPosition).getBlockList();
        // Every bind points the shared nested adapter at this course's code and blocks. Without
        // this, a recycled nested list would keep showing another course's blocks.
        ChildAdapter adapter = (ChildAdapter) ((ExpandableListView) convertView).getExpandableListAdapter();
        adapter.setCourseCode(courseCode);
        adapter.setmChild(child);
        adapter.notifyDataSetChanged();


        ((ExpandableListView) convertView).setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupIndex, int childIndex, long id) {
                // In the nested list, groupIndex is the block and childIndex is the skill within
                // it. groupPosition is the outer course captured by the listener.
                skill = mParents.get(groupPosition).getBlockList().get(groupIndex).getSkillList().get(childIndex);
                mgroupIndex = groupIndex;
                group = groupPosition;
                ((ActivityClassSkillTest) mContext).setCourseResult(mParents.get(groupPosition));
                ((ActivityClassSkillTest) mContext).setCurrentChildListView(parent);
                ((ActivityClassSkillTest) mContext).setChildPosition(groupIndex);
                ((ActivityClassSkillTest) mContext).setCurrentBlock(mParents.get(groupPosition).getBlockList().get(groupIndex));
                // Compares the answered and total counts as strings. For example, "10" and "10"
                // opens the redo prompt, while "7" and "10" goes straight to the request.
                if (TextUtils.equals(skill.getAnswerNum(), skill.getTotalNum())) {
                    dialogContinueZuJuan(mContext, "试题已做完，是否要重新再做一遍？", childIndex);

                } else {
                    requestZuJuan(childIndex);
                }

                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });
        ((ExpandableListView) convertView).setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition1, long id) {
                // An open block collapses. A closed block expands at once if its skills are
                // loaded; otherwise a progress dialog shows and loadSkillList expands the block
                // once the request returns.
                if (parent.isGroupExpanded(groupPosition1)) {
                    parent.collapseGroup(groupPosition1);
                } else {
                    List<Skill> skillList = ((ChildAdapter) parent.getExpandableListAdapter()).getmChild().get(groupPosition1).getSkillList();
                    if (skillList == null || skillList.size() == 0) {
                        ((BaseActivity2) mContext).showProgressDialog();
                        getSubPointListRequest(mParents.get(groupPosition), parent, groupPosition1);
                    } else {
                        parent.expandGroup(groupPosition1);// 展开被选的group
                    }

                }

                // Returning true stops the list's default toggle, so expansion happens only
                // through the calls above.
                return true;
            }
        });
        return convertView;
    }


    /*
     * 对三级知识点的查询
     */
    private void getSubPointListRequest(final CourseResult courseResult, final ExpandableListView listView, final int childPosition) {
        String url = null;
        // The URL is built from the course, chapterStatus and block index. When it is null, no
        // request is sent.
        url = UrlUtils.getskillList(courseResult, chapterStatus, childPosition);

        if (null != url) {
            HttpRequestCallBack<String> callBack = new HttpRequestCallBack<String>(mContext) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        loadSkillList(responseInfo.result, listView, childPosition);

                    }
                }
            };
            MyApplication.examHttp.send(HttpRequest.HttpMethod.POST, url, callBack);
        }
    }

    //填充三级数据
    private void loadSkillList(String json, ExpandableListView expandableListView, int childPosition) {
        Gson gson = new Gson();
        // Parses the response and keeps the result in the field. The skills are then stored on the
        // block object itself, so reopening the block later skips the request.
        skillListResult = gson.fromJson(json, SkillListResult.class);
        ChildAdapter adapter = (ChildAdapter) expandableListView.getExpandableListAdapter();
        adapter.getmChild().get(childPosition).setSkillList(skillListResult.getSkillList());

        ((ActivityClassSkillTest) mContext).closeProgressDialog();
        // The block expands only after its skills are attached, so the nested adapter has children
        // to show.
        expandableListView.expandGroup(childPosition);


    }


    public ExpandableListView getExpandableListView() {

        // Uses wrap-content height so the nested list sizes to its rows inside the parent row.
        // Dividers are removed so the connector lines in the row layouts meet.
        WrapContentExpandListView mExpandableListView = new WrapContentExpandListView(mContext);

        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mExpandableListView.setLayoutParams(lp);
        mExpandableListView.setDividerHeight(0);
        mExpandableListView.setChildDivider(null);

        // 点击是整个组展开，删除默认箭头，指定箭头为自己定义在组布局里的imageView
        mExpandableListView.setGroupIndicator(null);

        return mExpandableListView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mParents.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mParents != null ? mParents.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupHolder {
        private TextView tv_course_group_title;
        public ImageView iv_course_group_icon;
        public TextView tv_course_group_linetop;//父级上部线
        public TextView tv_course_group_linedown;//父级底部线
        public TextView tv_course_group_halfline;//父级半条线
        public TextView tv_course_group_fullline;//父级全部线


        public void update(CourseResult model) {
            tv_course_group_title.setText(model.getName());
        }
    }


    /**
     * The dialog cannot be cancelled, so the user must choose. "是" runs requestZuJuan for the
     * captured skill index, and "否" does nothing.
     */
    public void dialogContinueZuJuan(Context context, String Msg, final int childIndex) {
        new AlertIosDialog(context).builder().setTitle("提示").setCancelable(false).setMsg(Msg)
                .setPositiveButton("是", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestZuJuan(childIndex);
                    }
                }).setNegativeButton("否", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        }).show();

    }


    private void requestZuJuan(int childIndex) {
        String courseCode = "";
        String skillId = "";
        boolean isBlock = false;
        String chapterCode = "";
        //courseCode 课程Code，chapterCode 章节code
        if ("0".equals(chapterStatus)) {
            courseCode = mParents.get(group).getCode();
            skillId = skill.getId();
            isBlock = false;
            chapterCode = null;
        } else if ("1".equals(chapterStatus)) {
            courseCode = null;
            skillId = skill.getId();
            isBlock = false;
            chapterCode = mParents.get(group).getBlockList().get(mgroupIndex).getCode();
        }
        // Writes into the activity's own IntentData object rather than a copy made here, then
        // attaches it to the intent.
        IntentData intentData = ((ActivityClassSkillTest) mContext).getIntentData();
        intentData.outlineCode = courseCode;
        intentData.skillId = skillId;
        intentData.isBlock = isBlock;
        intentData.chapterCode = chapterCode;
        //来源
        intentData.from = "ActivityClassSkillTest";
        //是否进入过考试界面
        String passport = SharedPrefsUtils.getValue(Constant.USER_NAME_SAVE, "");
        // The flag is stored per user name. The first request for a user opens the guide screen
        // and sets the flag, and every later one opens the answer screen directly.
        String key = passport + "_hasExam";
        boolean hasExam = SharedPrefsUtils.getValue(key, false);
        Intent intent;
        if (hasExam) {
            intent = new Intent(mContext, ActivityClassSkillTestAnswer.class);
            intent.putExtra(IntentData.INTENT_DATA_NAME, intentData);
        } else {
            intent = new Intent(mContext, ActivityExamNewGuide.class);
            intent.putExtra(IntentData.INTENT_DATA_NAME, intentData);
            SharedPrefsUtils.putValue(key, true);
        }
        ((Activity) mContext).startActivityForResult(intent, 0);
    }


}
