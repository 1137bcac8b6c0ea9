/*
 * Feeds a two-level ExpandableListView where each group row is a Block and each child row is one
 * of that block's Skill entries. Each row shows a name, an answered-of-total percentage and a
 * progress bar, plus connector lines chosen by the row's position. Tapping a group's test icon
 * hands the block, its position, the list view and the course result to the hosting
 * ActivityClassSkillTest. If every question is already answered, the user is asked to confirm
 * first; otherwise requestZuJuan runs at once. requestZuJuan reads the group index stored by that
 * tap, fills the activity's IntentData according to chapterStatus, and starts either the guide
 * screen or the answer screen based on a per-user flag in shared preferences.
 */
package com.belvovio.kegongchang.ui.questionbankactivity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.customview.widget.AlertIosDialog;
import com.belvovio.kegongchang.entity.exam.Block;
import com.belvovio.kegongchang.entity.exam.CourseResult;
import com.belvovio.kegongchang.entity.exam.IntentData;
import com.belvovio.kegongchang.entity.exam.Skill;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityClassSkillTest;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityClassSkillTestAnswer;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityExamNewGuide;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.DataUtils;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * Des: 两级的适配器
 */
public class ChildAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * One Block per group, and its skill list gives that group's children. The list is assigned as
     * passed, not copied, so the caller's later changes show once the list view is notified.
     */
    private List<Block> mChild;
    /**
     * Block of the most recently bound or tapped group. getGroupView and the tap handler both
     * overwrite it, so it only names the tapped group while the tap handler runs.
     */
    private Block block;
    /**
     * Index of the last group whose test icon was tapped, starting at 0. requestZuJuan and the
     * dialog's "是" button both read it, so a tap must set it before either of them runs.
     */
    private  int group;
    private String courseCode;
    /**
     * Looked up by courseCode on every tap without a null check, so setCourseResultMap must be
     * called before the user can tap a test icon.
     */
    private Map<String, CourseResult> courseResultMap;
    /**
     * Handed to the activity through setCurrentChildListView on each tap; it stays null until
     * setListView is called.
     */
    private ExpandableListView listView;
    /**
     * "0" or "1" selects which IDs requestZuJuan writes into IntentData. Any other value leaves
     * outline code, skill id and chapter code as empty strings and isBlock false.
     */
    private String chapterStatus;

    public ChildAdapter(Context mContext, List<Block> mChild,String chapterStatus, String courseCode) {
        this.mContext = mContext;
        this.mChild = mChild;
        this.courseCode = courseCode;
        this.chapterStatus = chapterStatus;
    }

    /**
     * Leaves mChild and courseCode null. getGroupCount then reports 0 until setmChild supplies
     * data, so the list starts empty.
     */
    public ChildAdapter(Context mContext,String chapterStatus) {
        this.mContext = mContext;
        this.chapterStatus = chapterStatus;
    }

    public ExpandableListView getListView() {
        return listView;
    }

    public void setListView(ExpandableListView listView) {
        this.listView = listView;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public Map<String, CourseResult> getCourseResultMap() {
        return courseResultMap;
    }

    public void setCourseResultMap(Map<String, CourseResult> courseResultMap) {
        this.courseResultMap = courseResultMap;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public void setmChild(List<Block> mChild) {
        this.mChild = mChild;
    }

    public List<Block> getmChild() {
        return mChild;
    }

    @Override
    public int getGroupCount() {
        return mChild != null ? mChild.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Dereferences mChild without a check; every call here comes with a group position below
        // getGroupCount, and that count is only positive when mChild is non-null.
        return mChild.get(groupPosition).getSkillList() != null
                ? mChild.get(groupPosition).getSkillList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mChild != null ? mChild : null;
    }

    @Override
    public Skill getChild(int groupPosition, int childPosition) {
        // Returns null when the skill list is missing or empty; otherwise childPosition must lie
        // within that list.
        return mChild.get(groupPosition).getSkillList() != null && mChild.get(groupPosition).getSkillList().size() > 0
                ? mChild.get(groupPosition).getSkillList().get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, so they change whenever the data moves, which matches
        // hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupHolder groupHolder;

        // Rows are recycled, so every visibility below is set explicitly on each bind rather than
        // left at the inflated defaults.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.skilltest_skill_group, null);
            groupHolder = new GroupHolder();
            groupHolder.iv_skill_group_img = (ImageView) convertView.findViewById(R.id.iv_skill_group_img);
            groupHolder.tv_skill_group_title = (TextView) convertView.findViewById(R.id.tv_skill_group_title);
            groupHolder.tv_skill_group_linedown = (TextView) convertView.findViewById(R.id.tv_skill_group_linedown);
            groupHolder.tv_skill_group_linetop = (TextView) convertView.findViewById(R.id.tv_skill_group_linetop);
            groupHolder.tv_skill_group_testing = (ImageView) convertView.findViewById(R.id.tv_skill_group_testing);
            groupHolder.tv_skill_group_halfline = (TextView) convertView.findViewById(R.id.tv_skill_group_halfline);
            groupHolder.tv_skill_group_progress = (TextView) convertView.findViewById(R.id.tv_skill_group_progress);
            groupHolder.tv_skill_group_fullline = (TextView) convertView.findViewById(R.id.tv_skill_group_fullline);
            groupHolder.pb_horizontal_skill_group = (ProgressBar) convertView.findViewById(R.id.pb_horizontal_skill_group);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        //展开/收起状态
        if (isExpanded) {
            groupHolder.iv_skill_group_img.setImageResource(R.drawable.icon_sec_group_close);
            // An expanded group with no skills hides the line that would reach down toward its
            // children.
            int size = getChildrenCount(groupPosition);
            if (size > 0) {
                groupHolder.tv_skill_group_linedown.setVisibility(View.VISIBLE);
            } else {
                groupHolder.tv_skill_group_linedown.setVisibility(View.INVISIBLE);
            }
            groupHolder.tv_skill_group_halfline.setVisibility(View.VISIBLE);
        } else {
            groupHolder.iv_skill_group_img.setImageResource(R.drawable.icon_sec_group_open);
            groupHolder.tv_skill_group_halfline.setVisibility(View.VISIBLE);
        }

        // Runs after the expansion branch and sets linedown and halfline again, so their final
        // state is decided here, and only a collapsed last group shows the closing full line. With
        // 3 groups, a collapsed group 2 gets fullline; groups 0 and 1, or an expanded group 2, get
        // linedown and halfline.
        if (groupPosition == getGroupCount() - 1 && !isExpanded) {
            groupHolder.tv_skill_group_fullline.setVisibility(View.VISIBLE);
            groupHolder.tv_skill_group_linedown.setVisibility(View.INVISIBLE);
            groupHolder.tv_skill_group_halfline.setVisibility(View.GONE);
        } else {
            groupHolder.tv_skill_group_fullline.setVisibility(View.GONE);
            groupHolder.tv_skill_group_linedown.setVisibility(View.VISIBLE);
            groupHolder.tv_skill_group_halfline.setVisibility(View.VISIBLE);
        }

        // GroupHolder.update parses the block's answer and total strings as integers.
        block = mChild.get(groupPosition);
        groupHolder.update(block);
        groupHolder.tv_skill_group_testing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the block by the captured position, because binds of other rows have
                // overwritten the field since this listener was attached.
                block = mChild.get(groupPosition);
                group = groupPosition;
                ((ActivityClassSkillTest)mContext).setCourseResult(courseResultMap.get(courseCode));
                ((ActivityClassSkillTest)mContext).setCurrentChildListView(listView);
                ((ActivityClassSkillTest)mContext).setChildPosition(groupPosition);
                ((ActivityClassSkillTest)mContext).setCurrentBlock(block);
                // Compares the answered and total counts as strings. When they match, the block is
                // finished and the user must confirm before a new paper is requested: answer "20"
                // with total "20" opens the dialog, while "19" with "20" requests straight away.
                if(TextUtils.equals(block.getAnswer(), block.getTotal())){
                    dialogContinueZuJuan(mContext, "试题已做完，是否要重新再做一遍？");
                }else {
                    requestZuJuan();
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        ChildHolder itemHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.skilltest_skill_item, null);
            itemHolder = new ChildHolder();
            itemHolder.iv_skill_item_icon = (ImageView) convertView.findViewById(R.id.iv_skill_item_icon);
            itemHolder.tv_skill_item_title = (TextView) convertView.findViewById(R.id.tv_skill_item_title);
            itemHolder.tv_skill_item_linedown = (TextView) convertView.findViewById(R.id.tv_skill_item_linedown);
            itemHolder.tv_skill_item_testing = (TextView) convertView.findViewById(R.id.tv_skill_item_testing);
            itemHolder.tv_skill_item_linetop = (TextView) convertView.findViewById(R.id.tv_skill_item_linetop);
            itemHolder.tv_skill_item_dottedline = (ImageView) convertView.findViewById(R.id.tv_skill_item_dottedline);
            itemHolder.tv_skill_item_progress = (TextView) convertView.findViewById(R.id.tv_skill_item_progress);
            itemHolder.pb_horizontal_skill_item = (ProgressBar) convertView.findViewById(R.id.pb_horizontal_skill_item);
            itemHolder.tv_skill_item_solid_line = convertView.findViewById(R.id.tv_skill_item_solid_line);
            itemHolder.tv_skill_item_fullline = (TextView) convertView.findViewById(R.id.tv_skill_item_fullline);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ChildHolder) convertView.getTag();
        }

        // Reset first, because a recycled row may have been the last child of the last group, and
        // only that case turns it back on below.
        itemHolder.tv_skill_item_fullline.setVisibility(View.GONE);

        // Example with 2 groups where group 0 has 3 skills: children 0 and 1 of group 0 get the
        // dotted line and child 2 gets the solid line. The last child of group 1 gets the full
        // grey line, with linedown hidden.
        if (childPosition < getChildrenCount(groupPosition) - 1) {

            //非最后一项，虚线
            itemHolder.tv_skill_item_dottedline.setVisibility(View.VISIBLE);
            itemHolder.tv_skill_item_solid_line.setVisibility(View.GONE);
            itemHolder.tv_skill_item_linedown.setVisibility(View.VISIBLE);

        } else {
            if (groupPosition == getGroupCount() - 1) {
                //最后一组、最后一项，全灰线
                itemHolder.tv_skill_item_linedown.setVisibility(View.INVISIBLE);
                itemHolder.tv_skill_item_dottedline.setVisibility(View.GONE);
                itemHolder.tv_skill_item_solid_line.setVisibility(View.GONE);
                itemHolder.tv_skill_item_fullline.setVisibility(View.VISIBLE);
            } else {
                //非最后一组、最后一项，实线
                itemHolder.tv_skill_item_dottedline.setVisibility(View.GONE);
                itemHolder.tv_skill_item_solid_line.setVisibility(View.VISIBLE);
                itemHolder.tv_skill_item_linedown.setVisibility(View.VISIBLE);
            }
        }

        itemHolder.update(getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches a group row's views in that row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    class GroupHolder {
        public ImageView iv_skill_group_img;
        public TextView tv_skill_group_title;
        public TextView tv_skill_group_linedown;
        public TextView tv_skill_group_linetop;
        public ImageView tv_skill_group_testing;
        public TextView tv_skill_group_halfline;
        public TextView tv_skill_group_progress;
        public TextView tv_skill_group_fullline;
        public ProgressBar pb_horizontal_skill_group;

        /**
         * Percentage = answer × 100.0 / total, computed as a double and formatted with one decimal
         * before filterDotZeroString and a trailing "%". For example, answer "3" and total "8"
         * give 37.5, and 2 of 3 gives 66.7. The bar uses the raw counts, with max = total and
         * progress = answer. A non-numeric string makes parseInt throw NumberFormatException.
         */
        public void update(Block model) {
            tv_skill_group_title.setText(model.getName());
            String result = new DecimalFormat("#0.0").format((Integer.parseInt(model.getAnswer())*100.0)/Integer.parseInt(model.getTotal()));
            tv_skill_group_progress.setText(DataUtils.filterDotZeroString(result)+"%");
            pb_horizontal_skill_group.setMax(Integer.parseInt(model.getTotal()));
            pb_horizontal_skill_group.setProgress(Integer.parseInt(model.getAnswer()));
        }
    }

    /**
     * Does the same caching for skill rows. tv_skill_item_solid_line is kept as a plain View
     * because only its visibility is changed.
     */
    class ChildHolder {
        public ImageView iv_skill_item_icon;
        public TextView tv_skill_item_title;
        public TextView tv_skill_item_linedown;
        public TextView tv_skill_item_testing;
        public TextView tv_skill_item_linetop;
        public ImageView tv_skill_item_dottedline;
        public TextView tv_skill_item_progress;
        public ProgressBar pb_horizontal_skill_item;
        public View tv_skill_item_solid_line;
        public TextView tv_skill_item_fullline;

        /**
         * Computes the same way as GroupHolder.update, but from the skill's answerNum and
         * totalNum; for example, 1 of 4 gives "25.0" before filtering.
         */
        public void update(Skill skill) {
            tv_skill_item_title.setText(skill.getName());
            String result = new DecimalFormat("#0.0").format((Integer.parseInt(skill.getAnswerNum())*100.0)/Integer.parseInt(skill.getTotalNum()));
            tv_skill_item_progress.setText(DataUtils.filterDotZeroString(result)+"%");
            pb_horizontal_skill_item.setMax(Integer.parseInt(skill.getTotalNum()));
            pb_horizontal_skill_item.setProgress(Integer.parseInt(skill.getAnswerNum()));
        }
    }

    /**
     * Shows a non-cancelable confirmation, so the user has to pick a button. "是" calls
     * requestZuJuan for the group stored by the last tap, and the "否" handler does nothing
     * further.
     */
    public void dialogContinueZuJuan(Context mContext, String msg){
        new AlertIosDialog(mContext).builder().setTitle("提示").setCancelable(false).setMsg(msg).setPositiveButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestZuJuan();
            }
        }).setNegativeButton("否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                return;
            }
        }).show();
    }

    /**
     * Chooses the IDs for the test. chapterStatus "0" sends the course code as outline code
     * together with the tapped block's id, while "1" sends only the tapped block's code as chapter
     * code. Both cases mark isBlock true.
     */
    public void requestZuJuan(){
        String outlineCode = "";
        String skillId = "";
        boolean isBlock = false;
        String chapterCode = "";
        if("0".equals(chapterStatus)){
            outlineCode = courseCode;
            skillId = mChild.get(group).getId();
            isBlock = true;
            chapterCode = null;
        }else if("1".equals(chapterStatus)){
            outlineCode = null;
            skillId = null;
            isBlock = true;
            chapterCode = mChild.get(group).getCode();
        }
        // The context must be an ActivityClassSkillTest. The fields are written onto the object
        // its getIntentData returns, and that object is then attached to the Intent.
        IntentData intentData = ((ActivityClassSkillTest)mContext).getIntentData();
        intentData.outlineCode = outlineCode;
        intentData.skillId = skillId;
        intentData.isBlock = isBlock;
        intentData.chapterCode = chapterCode;
        intentData.from = "ActivityClassSkillTest";

        String userName = (String) SharedPrefsUtils.getValue(Constant.USER_NAME_SAVE, "");
        // The first-visit flag is stored per user; for example, a saved user name "u1" gives the
        // key "u1_hasExam".
        String key = userName + "_hasExam";

        //是否之前参加过考试
        boolean hasExam = (boolean) SharedPrefsUtils.getValue(key, false);

        Intent intent = null;

        // A user's first launch goes to the guide screen and sets the flag, so every later launch
        // for that user goes straight to the answer screen.
        if(hasExam){
            intent = new Intent(mContext, ActivityClassSkillTestAnswer.class);
            intent.putExtra(IntentData.INTENT_DATA_NAME, intentData);
        }else {
            intent = new Intent(mContext, ActivityExamNewGuide.class);
            intent.putExtra(IntentData.INTENT_DATA_NAME, intentData);
            SharedPrefsUtils.putValue(key, true);
        }

        ((Activity)mContext).startActivityForResult(intent, 0);
    }

}
