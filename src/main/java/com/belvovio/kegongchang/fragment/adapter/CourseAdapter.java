/*
 * Lists Courseware items with title, reward values, study time, difficulty rating and a web browse
 * score. Each row is inflated once per position and kept in lmap instead of using convertView;
 * later getView calls for that position only redraw the score part. refreshCoursewareProgress
 * changes an item's score and calls notifyDataSetChanged, which makes the list call getView again
 * and so repaints the score on the cached row.
 */
package com.belvovio.kegongchang.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.Courseware;

import java.util.HashMap;
import java.util.List;

/**
 * 课程列表适配器
 */
public class CourseAdapter extends BaseAdapter {

    private Context context;
    private List<Courseware> coursewareList;
    /**
     * Row cache keyed by list position and never cleared, so name, rewards, time and rating stay
     * as first set; only setWebBrowserScoreStatus runs again on a cached row.
     */
    private HashMap<Integer, View> lmap = new HashMap<>();

    public CourseAdapter(List<Courseware> courseware, Context context) {
        this.context = context;
        this.coursewareList = courseware;
    }

    @Override
    public int getCount() {
        return coursewareList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position, so item lookups through
        // the list give no data.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view;
        Courseware courseware = coursewareList.get(position);
        if (lmap.containsKey(position)) {
            view = lmap.get(position);
            setWebBrowserScoreStatus(courseware, view);
        } else {
            view = View.inflate(context, R.layout.item_course_list, null);
            TextView tv_item = (TextView) view.findViewById(R.id.course_title);
            TextView tv_dou = (TextView) view.findViewById(R.id.tv_dou);
            TextView tv_skill = (TextView) view.findViewById(R.id.tv_skill);
            TextView tv_studio_time = (TextView) view.findViewById(R.id.tv_studio_time);
            TextView item_course_title = (TextView) view.findViewById(R.id.item_course_title);
            RatingBar room_ratingbar = (RatingBar) view.findViewById(R.id.room_ratingbar);
            tv_item.setText(courseware.getName());
            item_course_title.setText(courseware.getName());
            // Concatenating with an empty string hands setText a String, so the value is shown as
            // text.
            tv_dou.setText("" + courseware.getRewardPeas());
            tv_skill.setText("" + courseware.getRewardSkills());
            setWebBrowserScoreStatus(courseware, view);
            tv_studio_time.setText("学习时长:" + courseware.getReferTime() + "小时  |  ");
            room_ratingbar.setRating(courseware.getDifficulty());
            lmap.put(position, view);
        }
        return view;
    }

    /**
     * A score of 0 shows the out icon. Any other score, for example 3, shows "3" with the light
     * icon in blue text.
     */
    private void setWebBrowserScoreStatus(Courseware courseware, View view) {
        ImageView im_icon_ic = (ImageView) view.findViewById(R.id.im_icon_ic);
        TextView tv_browseScore = (TextView) view.findViewById(R.id.tv_browseScore);
        tv_browseScore.setText(courseware.getWebBrowseScore() + "");
        if (0 == courseware.getWebBrowseScore()) {
            im_icon_ic.setImageResource(R.drawable.icon_rate_out);
        } else {
            im_icon_ic.setImageResource(R.drawable.icon_rate_light);
            tv_browseScore.setTextColor(context.getResources().getColor(R.color.text_blue));
        }
    }

    /**
     * [修改网页浏览完成状态]
     */
    public void refreshCoursewareProgress(int webBrowseScore, int position) {
        // Positions at or beyond the list size are ignored, so no update or refresh happens for
        // them.
        if (coursewareList.size() > position) {
            Courseware courseware = coursewareList.get(position);
            courseware.setWebBrowseScore(webBrowseScore);
            notifyDataSetChanged();
        }
    }
}
