/*
 * Renders the lessons of one module, each row showing title, time, a study-status icon and a
 * highlight when it is the last lesson opened. Status comes from the progress map captured at
 * construction, keyed by module id and lesson id. The highlight compares CloudClassRoom's last
 * lesson location with a key built from the module, lesson and chosen part ids. Rows are built
 * once per position and cached in lmap, and every later getView re-runs changeLessonImage on the
 * cached row, so notifyDataSetChanged refreshes status and highlight. setLessonList swaps the data
 * and empties the cache.
 */
package com.belvovio.kegongchang.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovio.kegongchang.CloudClassRoom;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.course.Lesson;
import com.belvovio.kegongchang.entity.course.Part;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 子课适配器
 */
public class CoursewareLessonAdapter extends BaseAdapter {
    private Context context;
    private List<Lesson> lessonList;
    private com.belvovio.kegongchang.entity.course.Module module;
    /**
     * Taken once from CloudClassRoom in the constructor; later changes are seen only if they are
     * made in this same map instance.
     */
    private Map<String, String> coreLessonMap;
    private HashMap<Integer, View> lmap = new HashMap<>();

    public CoursewareLessonAdapter(com.belvovio.kegongchang.entity.course.Module module, List<Lesson> lessonList,
                                   Context context) {
        this.module = module;
        this.lessonList = lessonList;
        // Requires a progress result to exist when the adapter is created.
        this.coreLessonMap = CloudClassRoom.getStudyProgressResult().getCoreLessonMap();
        this.context = context;
    }

    @Override
    public int getCount() {
        return lessonList.size();
    }

    @Override
    public Object getItem(int position) {
        return lessonList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Lesson lesson = lessonList.get(position);
        //判断坐标是否在集合中
        if (lmap.containsKey(position)) {
            //如果存在，需要将view换成改变后的
            view = lmap.get(position);
            // Cached rows keep their title and time; only the highlight and the status are
            // re-applied here.
            changeLessonImage(view, lesson);
        } else {

            view = View.inflate(context, R.layout.item_courseware_lesson, null);
            //设置课时显示样式
            changeLessonImage(view, lesson);
            TextView tvLessonName = (TextView) view.findViewById(R.id.tv_lesson_name);
            TextView tvLessonTime = (TextView) view.findViewById(R.id.tv_lesson_time);
            tvLessonName.setText(lesson.getTitle());
            tvLessonTime.setText(lesson.getTime());

            lmap.put(position, view);

            RelativeLayout lesson_layout = (RelativeLayout) view.findViewById(R.id.ll_lesson_layout);
            String locationVideo = CloudClassRoom.getLastLessonLocation();
            List<Part> partList = lesson.getPartList();
            Part part = null;
            for (Part part1 : partList) {
                if (StringUtils.equals(part1.getEndpoint(), "mobile_mp4")) {
                    part = part1;
                    break;
                } else {
                    part = partList.get(0);
                }
            }
            String keys = module.getId() + "_" + lesson.getId() + "_" + part.getId();
            if (locationVideo.equals(keys)) {
                lesson_layout.setBackgroundResource(R.color.color_c8);
            } else {
                lesson_layout.setBackgroundColor(0);
            }

        }
        return view;
    }

    /**
     * 设置子课状态
     *
     * @param view
     * @param lesson
     */
    private void changeLessonImage(View view, Lesson lesson) {
        RelativeLayout lesson_layout = (RelativeLayout) view.findViewById(R.id.ll_lesson_layout);
        String locationVideo = CloudClassRoom.getLastLessonLocation();
        List<Part> partList = lesson.getPartList();
        Part part = null;
        // Chooses the first part whose endpoint is "mobile_mp4", and otherwise the first part. For
        // parts [A, B] where only B is mobile_mp4, A first sets part to item 0, then B replaces it
        // and the loop breaks. Each lesson needs at least one part, or part stays null and getId
        // below throws.
        for (Part part1 : partList) {
            if (StringUtils.equals(part1.getEndpoint(), "mobile_mp4")) {
                part = part1;
                break;
            } else {
                part = partList.get(0);
            }
        }
        // For example, module m1, lesson l2 and part p3 give "m1_l2_p3". A match sets the color_c8
        // background; anything else sets transparent colour 0, which a reused cached row needs in
        // order to drop an old highlight.
        String keys = module.getId() + "_" + lesson.getId() + "_" + part.getId();
        // The last lesson location must be non-null, since equals is called on it.
        if (locationVideo.equals(keys)) {
            lesson_layout.setBackgroundResource(R.color.color_c8);
        } else {
            lesson_layout.setBackgroundColor(0);
        }
        ImageView imgLessonStatus = (ImageView) view.findViewById(R.id.img_lesson_status);
        String key = module.getId() + "_" + lesson.getId();
        // Defaults to the not-played icon, so a missing key or an unrecognised status still shows
        // that icon.
        imgLessonStatus.setImageResource(R.drawable.icon_noplay);
        if (coreLessonMap.containsKey(key)) {
            String status = coreLessonMap.get(key);
            // The codes map n to not played, i to learning, c to finished and s to passed. A key
            // that is present with a null value would throw here, since a switch on a String
            // dereferences it.
            switch (status) {
                case "n":
                    imgLessonStatus.setImageResource(R.drawable.icon_noplay);
                    break;
                case "i":
                    imgLessonStatus.setImageResource(R.drawable.icon_learning);
                    break;
                case "c":
                    imgLessonStatus.setImageResource(R.drawable.icon_learnfinish);
                    break;
                case "s":
                    imgLessonStatus.setImageResource(R.drawable.icon_pass);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置子课列表
     *
     * @param lessonList
     */
    public void setLessonList(List<Lesson> lessonList) {
        // The cache must be cleared because cached rows keep their old title and time; without
        // this, the new list would show old text at reused positions.
        this.lessonList = lessonList;
        lmap.clear();
        notifyDataSetChanged();
    }

}
