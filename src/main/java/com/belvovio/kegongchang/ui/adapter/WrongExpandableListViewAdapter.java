/*
 * Shows the wrong-question outline as a two-level expandable list. Each group is a unit from
 * courseStructureResult.getUnitList(), and each child is an Outline from that unit's
 * getCourseEXList(). Rows are recycled through GroupHolder and ItemHolder stored as view tags.
 * Counts, items and titles are read from the current courseStructureResult on every call. Each
 * child row has two actions: one opens ActivityQuestionWrong for a result with the outline code
 * and question count, and the other starts ActivityTrainingErrorTestAnswer with an IntentData of
 * code and name.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.exam.CourseStructureResult;
import com.belvovio.kegongchang.entity.exam.IntentData;
import com.belvovio.kegongchang.entity.exam.Outline;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityQuestionWrong;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityTrainingErrorTestAnswer;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.LayoutUtil;

public class WrongExpandableListViewAdapter extends BaseExpandableListAdapter {

	/**
	 * Used for inflating rows and starting activities; the go_question click casts it to Activity,
	 * so it must be one when that button is used.
	 */
	private Context context;
	/**
	 * Every callback reads through this, so its unit list and each unit's course list must be
	 * non-null.
	 */
	private CourseStructureResult courseStructureResult;
	LayoutUtil mlayoutUtilUtil;

	public WrongExpandableListViewAdapter(Context context,CourseStructureResult courseStructureResult) {
		this.context = context;
		this.courseStructureResult = courseStructureResult;
		mlayoutUtilUtil = new LayoutUtil();
	}

	@Override
	public int getGroupCount() {
		return courseStructureResult.getUnitList().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return courseStructureResult.getUnitList().get(groupPosition).getCourseEXList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return courseStructureResult.getUnitList().get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return courseStructureResult.getUnitList().get(groupPosition).getCourseEXList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only the child index, so children at the same index in different groups
		// share an id; ExpandableListView pairs it with the group id.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		GroupHolder groupHolder = null;
		// A new row is inflated only when none is recycled, and its holder is stored as the tag.
		// The else branch relies on every recycled view having been built here.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = LayoutInflater.from(context).inflate(R.layout.expendlist_mytest_group, null);
			groupHolder = new GroupHolder();
			groupHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			groupHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			// 下半截的横线
			groupHolder.parent_line_down = (TextView) convertView.findViewById(R.id.parent_line_down);
			// 过半的横线
			groupHolder.tv_half_list_line = (TextView) convertView.findViewById(R.id.tv_half_list_line);
			// 过全的横线
			groupHolder.tv_full_list_line = (TextView) convertView.findViewById(R.id.tv_full_list_line);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		// Expanded groups show the lower connector to join the first child and hide the full-width
		// line. Collapsed groups hide the connector with INVISIBLE, which keeps its space, and
		// show the full line. The half line is GONE in both states.
		if (isExpanded) {
			groupHolder.iv_icon.setImageResource(R.drawable.icon_first_group_close);

			groupHolder.parent_line_down.setVisibility(View.VISIBLE);

			groupHolder.tv_full_list_line.setVisibility(View.GONE);
			groupHolder.tv_half_list_line.setVisibility(View.GONE);
		} else {
			groupHolder.iv_icon.setImageResource(R.drawable.icon_first_group_open);

			groupHolder.parent_line_down.setVisibility(View.INVISIBLE);

			groupHolder.tv_full_list_line.setVisibility(View.VISIBLE);
			groupHolder.tv_half_list_line.setVisibility(View.GONE);
		}
		groupHolder.tv_title.setText(courseStructureResult.getUnitList().get(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {

		ItemHolder itemHolder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = LayoutInflater.from(context).inflate(R.layout.expendlist_wrong_child_item, null);
			itemHolder = new ItemHolder();
			itemHolder.tv_child_item = (TextView) convertView.findViewById(R.id.tv_child_item);

			// 上
			itemHolder.child_line_top = (TextView) convertView.findViewById(R.id.child_line_top);

			// 下
			itemHolder.child_line_down = (TextView) convertView.findViewById(R.id.child_line_down);

			itemHolder.tv_right_line = (TextView) convertView.findViewById(R.id.tv_right_line);

			itemHolder.dotted_line = (TextView) convertView.findViewById(R.id.dotted_line);

			//过全的下
			itemHolder.full_line = (TextView) convertView.findViewById(R.id.full_line);

			itemHolder.training_error = (TextView) convertView.findViewById(R.id.training_error);

			itemHolder.go_question = (TextView) convertView.findViewById(R.id.go_question);

			//过全的上
			itemHolder.full_line_top = (TextView) convertView.findViewById(R.id.full_line_top);

			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) convertView.getTag();
		}
		// Looked up on each bind and made final so the click listeners below capture the outline
		// now shown in this recycled row.
		final Outline courseEx = courseStructureResult.getUnitList().get(groupPosition).getCourseEXList().get(childPosition);
		itemHolder.tv_child_item.setText(courseEx.getName());
		// The question count is wrapped in parentheses; for example, 12 shows as "(12)".
		itemHolder.tv_right_line.setText("(" + courseEx.getQuestionCount() + ")");

		// The first child hides the plain top connector and shows the full-width top line instead;
		// every other child does the reverse.
		if (childPosition == 0) {
			itemHolder.child_line_top.setVisibility(View.INVISIBLE);
			itemHolder.full_line_top.setVisibility(View.VISIBLE);
		} else {
			itemHolder.child_line_top.setVisibility(View.VISIBLE);
			itemHolder.full_line_top.setVisibility(View.INVISIBLE);
		}

		// Last position is computed from the list size and tested before the first-child case. So
		// a single-child group, where index 0 is also last, hides the down connector and dotted
		// line and shows full_line. It still gets the first-child top treatment above.
		if (childPosition == courseStructureResult.getUnitList().get(groupPosition).getCourseEXList().size()-1) {
			itemHolder.child_line_down.setVisibility(View.INVISIBLE);
			itemHolder.dotted_line.setVisibility(View.INVISIBLE);
			itemHolder.full_line.setVisibility(View.VISIBLE);
		}else if (childPosition == 0) {
			itemHolder.dotted_line.setVisibility(View.VISIBLE);
			itemHolder.child_line_down.setVisibility(View.VISIBLE);
			itemHolder.full_line.setVisibility(View.INVISIBLE);
		}else {
			itemHolder.dotted_line.setVisibility(View.VISIBLE);

			itemHolder.child_line_down.setVisibility(View.VISIBLE);
			itemHolder.full_line.setVisibility(View.INVISIBLE);
		}

		// Listeners are set anew on every bind, so a recycled row never keeps the previous
		// outline's action.
		itemHolder.go_question.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The outline code goes under Constant.OUTLINECODE and the count under
				// "errorQuestionCount". The activity is started for a result with request code 0.
				Intent intent = new Intent(context, ActivityQuestionWrong.class);
				Bundle bundle = new Bundle();
				bundle.putString(Constant.OUTLINECODE, courseEx.getCode());
				bundle.putInt("errorQuestionCount", courseEx.getQuestionCount());
				intent.putExtras(bundle);
				((Activity) context).startActivityForResult(intent, 0);
			}
		});

		itemHolder.training_error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code and name travel in one IntentData extra under IntentData.INTENT_DATA_NAME,
				// and the activity is started without expecting a result.
				Intent intent = new Intent(context, ActivityTrainingErrorTestAnswer.class);
				IntentData intentData = new IntentData();
				intentData.outlineCode = courseEx.getCode();
				intentData.paperTitle = courseEx.getName();
				intent.putExtra(IntentData.INTENT_DATA_NAME, intentData);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Only swaps the reference; counts and rows change when the list next queries the adapter, for
	 * example after notifyDataSetChanged.
	 */
	public void setCourseStructureResult(CourseStructureResult courseStructureResult) {
		this.courseStructureResult = courseStructureResult;
	}


	/**
	 * Views of one group row, kept as the row's tag between binds.
	 */
	class GroupHolder {
		public ImageView iv_icon;
		public TextView tv_title;

		public TextView parent_line_down;

		public TextView tv_full_list_line;
		public TextView tv_half_list_line;
	}

	/**
	 * Views of one child row, including the two action buttons whose listeners are replaced on
	 * each bind.
	 */
	class ItemHolder {
		public TextView tv_child_item;
		public TextView child_line_top;
		public TextView child_line_down;
		public TextView tv_right_line;
		public TextView dotted_line;
		public TextView full_line;
		public TextView full_line_top;

		public TextView training_error;
		public TextView go_question;
	}

}
