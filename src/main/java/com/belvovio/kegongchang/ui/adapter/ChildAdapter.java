/*
 * Drives a two-level expandable list whose groups are Blocks and whose children are each Block's
 * Skills. Every row is drawn with a name, an answered percentage, a progress bar and connector
 * lines that form a timeline. Tapping a group's test icon records that group in shared fields and
 * passes the course result, list view, position and Block to the hosting ActivityClassSkillTest.
 * It then calls requestZuJuan, after a redo prompt when all questions are answered. requestZuJuan
 * reads the recorded group, fills the activity's IntentData according to chapterStatus, and starts
 * the guide or the answer screen depending on a per-user preference flag.
 */
package com.belvovio.kegongchang.ui.adapter;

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
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;
import com.jiongbull.jlog.JLog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChildAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<Block> mChild;
	private String courseCode;
	/**
	 * Position of the group whose test icon was tapped last; requestZuJuan reads it, so it holds 0
	 * until a tap sets it.
	 */
	private int group;
	/**
	 * Block of the group most recently drawn or tapped; every getGroupView call overwrites it,
	 * which is why the click handler re-reads it from its own captured position.
	 */
	private Block block;
	/**
	 * "0" makes requestZuJuan send the course code and the Block id, and "1" sends the Block's
	 * chapter code; any other value leaves the request fields empty and isBlock false.
	 */
	private String chapterStatus;
	/**
	 * Handed to the activity as the current child list on each test-icon tap.
	 */
	private ExpandableListView listView;
	/**
	 * Course results keyed by course code; the tap handler looks up courseCode here, so
	 * setCourseResultMap must be called before any test icon is tapped.
	 */
	private Map<String, CourseResult> courseResultMap;
	public ChildAdapter(Context context, List<Block> child, String chapterStatus, String courseCode) {
		mContext = context;
		mChild = child;
		this.courseCode = courseCode;
		this.chapterStatus = chapterStatus;
	}

	/**
	 * Leaves mChild null until setmChild is called; getGroupCount then reports no groups, so no
	 * rows are requested.
	 */
	public ChildAdapter(Context context, String chapterStatus) {
		mContext = context;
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

	/**
	 * Replaces the Block list without notifying the list view; the caller must call
	 * notifyDataSetChanged for the change to show.
	 */
	public void setmChild(List<Block> mChild) {
		this.mChild = mChild;
	}

	public List<Block> getmChild() {
		return mChild;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A Block whose skill list is null counts as having no children.
		return mChild.get(groupPosition).getSkillList() != null ? mChild.get(groupPosition).getSkillList().size() : 0;
	}

	@Override
	public Skill getChild(int groupPosition, int childPosition) {
		// Returns null when the Block has no skills; otherwise childPosition must lie within the
		// skill list.
		return mChild.get(groupPosition).getSkillList() != null
				&& mChild.get(groupPosition).getSkillList().size() > 0 ? mChild.get(groupPosition).getSkillList()
						.get(childPosition) : null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getGroupCount() {
		return mChild != null ? mChild.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder groupHolder = null;
		// A new row is inflated and its views are cached in a GroupHolder tag; a recycled row
		// reuses the holder it already carries.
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
			groupHolder.pb_horizontal_skill_group = (ProgressBar) convertView
					.findViewById(R.id.pb_horizontal_skill_group);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		// The arrow icon reflects expansion: the close image when expanded, the open image when
		// collapsed.
		if (isExpanded) {
			groupHolder.iv_skill_group_img.setImageResource(R.drawable.icon_sec_group_close);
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
		// Only the last group, while collapsed, closes the timeline with the full line and hides
		// the down and half connectors; every other group shows both connectors, whatever the
		// branch above set.
		if (groupPosition == getGroupCount() - 1 && !isExpanded) {// 最后一行
			groupHolder.tv_skill_group_fullline.setVisibility(View.VISIBLE);
			groupHolder.tv_skill_group_linedown.setVisibility(View.INVISIBLE);
			groupHolder.tv_skill_group_halfline.setVisibility(View.GONE);
		} else {
			groupHolder.tv_skill_group_fullline.setVisibility(View.GONE);
			groupHolder.tv_skill_group_linedown.setVisibility(View.VISIBLE);
			groupHolder.tv_skill_group_halfline.setVisibility(View.VISIBLE);
		}
		block = mChild.get(groupPosition);
		groupHolder.update(block);
		// The listener captures groupPosition, so a recycled row gets a fresh listener for its
		// current group on every bind.
		groupHolder.tv_skill_group_testing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-reads the Block for the captured position because drawing other groups may
				// have overwritten the block field since this bind. group is stored for
				// requestZuJuan, and the course result, list view, position and Block are pushed
				// to the activity before the request starts.
				block = mChild.get(groupPosition);
				group = groupPosition;
				((ActivityClassSkillTest)mContext).setCourseResult(courseResultMap.get(courseCode));
				((ActivityClassSkillTest)mContext).setCurrentChildListView(listView);
				((ActivityClassSkillTest)mContext).setChildPosition(groupPosition);
				((ActivityClassSkillTest) mContext).setCurrentBlock(block);

				// Answer and total are compared as strings; when they match, e.g. "20" and "20",
				// the block counts as finished and the user is asked to confirm a redo instead of
				// starting directly.
				if (TextUtils.equals(block.getAnswer(), block.getTotal())) {
					dialogContinueZuJuan(mContext, "试题已做完，是否要重新再做一遍？");
				} else {
					requestZuJuan();
				}

			}
		});
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		ChildHolder itemHolder = null;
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
			itemHolder.tv_skill_item_solid_line = (View) convertView.findViewById(R.id.tv_skill_item_solid_line);
			itemHolder.tv_skill_item_fullline = (TextView) convertView.findViewById(R.id.tv_skill_item_fullline);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ChildHolder) convertView.getTag();
		}
		// The full line is reset on every bind so that a recycled row which was last in the list
		// does not keep it.
		itemHolder.tv_skill_item_fullline.setVisibility(View.GONE);
		// Children before the last in their group link with a dotted line. The last child in a
		// group switches to a solid line, or, in the last group, ends the timeline with the full
		// line and no down connector.
		if (childPosition < getChildrenCount(groupPosition) - 1) {
			itemHolder.tv_skill_item_dottedline.setVisibility(View.VISIBLE);
			itemHolder.tv_skill_item_solid_line.setVisibility(View.GONE);
			itemHolder.tv_skill_item_linedown.setVisibility(View.VISIBLE);
		} else {
			if (groupPosition == getGroupCount() - 1) {// 最后一行
				itemHolder.tv_skill_item_linedown.setVisibility(View.INVISIBLE);
				itemHolder.tv_skill_item_dottedline.setVisibility(View.GONE);
				itemHolder.tv_skill_item_solid_line.setVisibility(View.GONE);
				itemHolder.tv_skill_item_fullline.setVisibility(View.VISIBLE);
			} else {
				itemHolder.tv_skill_item_dottedline.setVisibility(View.GONE);
				itemHolder.tv_skill_item_solid_line.setVisibility(View.VISIBLE);
				itemHolder.tv_skill_item_linedown.setVisibility(View.VISIBLE);
			}
		}
		// getChild returns null for an empty skill list, but no child rows are requested then
		// because the count is 0.
		itemHolder.update(getChild(groupPosition, childPosition));
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mChild != null ? mChild.get(groupPosition) : null;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches a group row's views; update fills the title, percentage text and progress bar from a
	 * Block.
	 */
	class GroupHolder {
		public ImageView iv_skill_group_img;
		public TextView tv_skill_group_title;
		public TextView tv_skill_group_linedown;
		public TextView tv_skill_group_linetop;
		public ImageView tv_skill_group_testing;
		public TextView tv_skill_group_halfline;

		public TextView tv_skill_group_progress;
		public ProgressBar pb_horizontal_skill_group;
		public TextView tv_skill_group_fullline;

		public void update(Block model) {
			tv_skill_group_title.setText(model.getName());
			// Locale.US fixes the decimal separator as a dot, so the formatted string parses back
			// with Float.parseFloat in any device locale; "#0.0" keeps one decimal, e.g. 3 of 8
			// answered gives 37.5.
			DecimalFormat decimalFormat = new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.US));
			// A block with no questions yet (total "0") shows 0%.
			int total = Integer.parseInt(model.getTotal());
			String result = decimalFormat.format(total == 0 ? 0 : Integer.parseInt(model.getAnswer()) * 100D
					/ total);
			JLog.d("result111111>>>>"+result);
			// Answer counts above the total would exceed 100%, e.g. 12 of 10 formats as 120.0, so
			// the label is capped at 100.
			if(Float.parseFloat(result) > 100){
				result = "100";
			}
			tv_skill_group_progress.setText(BusinessUtils.filterDotZeroString(result) + "%");
			// Total and answer must be integer text, since Integer.parseInt throws
			// NumberFormatException otherwise; the bar uses the raw counts rather than the
			// percentage.
			pb_horizontal_skill_group.setMax(Integer.parseInt(model.getTotal()));
			pb_horizontal_skill_group.setProgress(Integer.parseInt(model.getAnswer()));
		}
	}

	class ChildHolder {
		public ImageView iv_skill_item_icon;
		public TextView tv_skill_item_title;
		public TextView tv_skill_item_linedown;
		public TextView tv_skill_item_linetop;
		public TextView tv_skill_item_testing;
		public View tv_skill_item_solid_line;
		public ImageView tv_skill_item_dottedline;

		public TextView tv_skill_item_progress;
		public ProgressBar pb_horizontal_skill_item;
		public TextView tv_skill_item_fullline;

		/**
		 * Same computation as GroupHolder.update but from the Skill's answer and total counts,
		 * with a total of 0 shown as 0%.
		 */
		public void update(Skill skill) {

			tv_skill_item_title.setText(skill.getName());
			DecimalFormat decimalFormat = new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.US));
			int total = Integer.parseInt(skill.getTotalNum());
			String result = decimalFormat.format(total == 0 ? 0 : Integer.parseInt(skill.getAnswerNum()) * 100D
					/ total);
			JLog.d("result222222>>>>"+result);
			if(Float.parseFloat(result) > 100){
				result = "100";
			}
			tv_skill_item_progress.setText(BusinessUtils.filterDotZeroString(result) + "%");
			pb_horizontal_skill_item.setMax(Integer.parseInt(skill.getTotalNum()));
			pb_horizontal_skill_item.setProgress(Integer.parseInt(skill.getAnswerNum()));

		}
	}

	/**
	 * Shows a non-cancelable prompt with Msg; "是" runs requestZuJuan with the group recorded by
	 * the last tap, while "否" does nothing further.
	 */
	public void dialogContinueZuJuan(final Context context, String Msg) {
		new AlertIosDialog(context).builder().setTitle("提示").setCancelable(false).setMsg(Msg)
				.setPositiveButton("是", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						requestZuJuan();
					}
				}).setNegativeButton("否", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).show();
	}

	public void requestZuJuan() {

		// These defaults remain when chapterStatus is neither "0" nor "1".
		String cCode = "";
		String skillId = "";
		boolean isBlock = false;
		String chapterCode = "";
		// Status "0" identifies the test by course code plus the tapped Block's id; status "1"
		// identifies it by the tapped Block's chapter code only.
		if("0".equals(chapterStatus)){
			cCode = courseCode;
			skillId = mChild.get(group).getId();
			isBlock = true;
			chapterCode = null;
		}else if("1".equals(chapterStatus)){
			cCode = null;
			skillId = null;
			isBlock = true;
			chapterCode = mChild.get(group).getCode();
		}
		// Writes into the IntentData object obtained from the hosting activity and tags the source
		// as ActivityClassSkillTest.
		IntentData intentData = ((ActivityClassSkillTest) mContext).getIntentData();
		intentData.outlineCode = cCode;
		intentData.skillId = skillId;
		intentData.isBlock = isBlock;
		intentData.chapterCode = chapterCode;
		intentData.from = "ActivityClassSkillTest";
		// The flag key joins the saved user name with "_hasExam", e.g. user "u1" gives
		// "u1_hasExam", so each user has a separate flag.
		String passport = SharedPrefsUtils.getValue(Constant.USER_NAME_SAVE, "");
		String key = passport + "_hasExam";
		boolean hasExam = SharedPrefsUtils.getValue(key, false);
		Intent intent = null;
		// A user's first request opens the guide and sets the flag, so later requests go straight
		// to the answer screen; either screen is started for a result with request code 0 on the
		// hosting activity.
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
