/*
 * Builds one row per module of the course held in CloudClassRoom, each row holding the module
 * title and an inner lesson list backed by its own CoursewareLessonAdapter. Rows are created once
 * per position and cached in lmap, with a ViewHolder tag that lets refreshModuleList reach every
 * inner adapter. Tapping a lesson rejects it with a toast if any part is swf. Otherwise the tap
 * picks the part, records the lesson key as the last location in CloudClassRoom, refreshes all
 * inner lists so the highlight moves, and asks ActivityCourseDetail to play the matching Sco.
 */
package com.belvovio.kegongchang.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvovio.kegongchang.CloudClassRoom;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.course.CourseWareBean;
import com.belvovio.kegongchang.entity.course.Lesson;
import com.belvovio.kegongchang.entity.course.Part;
import com.belvovio.kegongchang.entity.course.Sco;
import com.belvovio.kegongchang.ui.activity.ActivityCourseDetail;
import com.belvovio.kegongchang.utils.mouseevent.DoubleClickFilter;
import com.belvovio.kegongchang.utils.ProgressDialogUtils;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.jiongbull.jlog.JLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 课件适配器
 */
public class CoursewareModuleAdapter extends BaseAdapter {
    private final static String TAG = "CoursewareModuleAdapter";
    boolean processFlag = true;
    private Context context;
    private CourseWareBean courseWareBean;
    private HashMap<Integer, View> lmap = new HashMap<>();
    /**
     * Reassigned for each row that is built, so it holds only the adapter of the most recently
     * built module; refreshModuleList reaches every row's adapter through the row tags instead.
     */
    private CoursewareLessonAdapter coursewareLessonAdapter;
    private Map<String, String> coreLessonMap;
    private ActivityCourseDetail activityCourseDetail;

    public CoursewareModuleAdapter(Context context, ActivityCourseDetail activityCourseDetail) {
        this.context = context;
        // Either static value may still be null here; courseWareBean is fetched again lazily in
        // getCount.
        if (CloudClassRoom.getStudyProgressResult() != null) {
            this.coreLessonMap = CloudClassRoom.getStudyProgressResult().getCoreLessonMap();
        }
        if (CloudClassRoom.getCourseWareBean() != null) {
            this.courseWareBean = CloudClassRoom.getCourseWareBean();
        }
        this.activityCourseDetail = activityCourseDetail;
    }

    @Override
    public int getCount() {
        // Retries the lookup if the bean was null at construction. Any failure while reaching the
        // module list, such as a null bean or null content, is logged and yields 0 rows instead of
        // an exception.
        int count = 0;
        try {
            if (courseWareBean == null) {
                courseWareBean = CloudClassRoom.getCourseWareBean();
            }
            count = courseWareBean.getContent().getModuleList().size();
        } catch (Exception e) {
            e.printStackTrace();
            JLog.e(e.toString());
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the positions themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A cached row keeps its inner adapter and listener; its lesson states are refreshed
        // through refreshModuleList, not here.
        if (lmap.containsKey(position)) {
            view = lmap.get(position);
        } else {
            ViewHolder viewHolder = new ViewHolder();

            view = View.inflate(context, R.layout.item_courseware_module, null);
            TextView tvModuleName = (TextView) view.findViewById(R.id.tv_courseware_module_name);
            ListView lvLesson = (ListView) view.findViewById(R.id.lv_courseware_lesson);
            // Uses the same index into the module list that getCount counted.
            com.belvovio.kegongchang.entity.course.Module module = courseWareBean.getContent().getModuleList().get(position);
            tvModuleName.setText(module.getTitle());
            coursewareLessonAdapter = new CoursewareLessonAdapter(module, module.getLessonList(), context);
            lvLesson.setAdapter(coursewareLessonAdapter);
            coursewareLessonAdapter.notifyDataSetChanged();
            viewHolder.tvModuleName = tvModuleName;
            viewHolder.lvLesson = lvLesson;
            // The listener captures this row's module and lesson list, so a tap position in the
            // inner list maps to a lesson of this module.
            initEvent(lvLesson, module, module.getLessonList());
            view.setTag(viewHolder);
            lmap.put(position, view);
        }
        return view;
    }

    private void initEvent(ListView lvLesson, com.belvovio.kegongchang.entity.course.Module module, List<Lesson> lessonList) {
        lvLesson.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taps that DoubleClickFilter reports as double clicks are dropped.
                if (!DoubleClickFilter.isDoubleClick()) {
                    Lesson lesson = lessonList.get(position);
                    if (!isSwfContainInLesson(lesson)) {
                        List<Part> partList = lesson.getPartList();
                        Part part = null;
                        // This is the same part choice as in CoursewareLessonAdapter, so the key
                        // built below equals the key that adapter compares when drawing the
                        // highlight.
                        for (Part part1 : partList) {
                            if (StringUtils.equals(part1.getEndpoint(), "mobile_mp4")) {
                                part = part1;
                                break;
                            } else {
                                part = partList.get(0);
                            }
                        }
                        String key = module.getId() + "_" + lesson.getId() + "_" + part.getId();
                        // The Sco map must contain this key, because sco is dereferenced below
                        // without a check.
                        Sco sco = CloudClassRoom.getCourseWareBean().getScoMap().get(key);
                        // The location is stored before refreshModuleList so that each lesson row
                        // re-runs its highlight against the new key, which moves the highlight to
                        // the tapped lesson.
                        CloudClassRoom.setLastLessonLocation(key);
                        refreshModuleList();

                        String lrc = part.getLrc();
                        String definition = sco.getDefinition();
                        // The four branches pass an empty string in place of a null lrc or
                        // definition, so playVideo never receives null for either.
                        if (lrc != null && definition != null) {
                            activityCourseDetail.playVideo(sco.getLocation(), sco.getPosition(), key, lrc, definition);
                        } else if (lrc != null && definition == null) {
                            activityCourseDetail.playVideo(sco.getLocation(), sco.getPosition(), key, lrc, "");

                        } else if (lrc == null && definition != null) {
                            activityCourseDetail.playVideo(sco.getLocation(), sco.getPosition(), key, "", definition);
                        } else {
                            activityCourseDetail.playVideo(sco.getLocation(), sco.getPosition(), key, "", "");
                        }
                    } else {
                        ToastUtils.showToast("亲，该课件不支持移动端播放呦，去http://study.example试试吧~");
                    }
                }
            }
        });
    }

    /**
     * Matches case-insensitively and returns true if any part matches. For example, part types
     * [mp4, SWF] give true, so the lesson is refused even though it has an mp4 part.
     */
    private boolean isSwfContainInLesson(Lesson lesson) {

        boolean isContain = false;
        List<Part> partList = lesson.getPartList();
        for (Part part : partList) {
            if (StringUtils.equalsIgnoreCase(part.getType(), "swf")) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * Looks only at the first part, since it uses if rather than a loop, and logs whether that
     * part's type is swf, flv, mp4 or unknown; an empty part list logs nothing.
     */
    private void isPartType(Lesson lesson) {
        String Msg = "isPartType";
        Iterator<Part> partIterator = lesson.getPartList().iterator();
        if (partIterator.hasNext()) {
            Part part = partIterator.next();
            if (StringUtils.equalsIgnoreCase(part.getType(), "swf")) {
                JLog.e(TAG, Msg + "视频是swf的");
            } else if (StringUtils.equalsIgnoreCase(part.getType(), "flv")) {
                JLog.e(TAG, Msg + "视频是flv的");
            } else if (StringUtils.equalsIgnoreCase(part.getType(), "mp4")) {
                JLog.e(TAG, Msg + "视频是mp4的");
            } else {
                JLog.e(TAG, Msg + "未知视频格式");
            }
        }
    }

    public void refreshModuleList() {
        // Walks every position up to getCount and skips rows not built yet. Notifying each inner
        // adapter makes it call getView again, which re-applies status and highlight on cached
        // lesson rows.
        for (int i = 0; i < getCount(); i++) {
            View view = lmap.get(i);
            if (null != view) {
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                CoursewareLessonAdapter coursewareLessonAdapter = (CoursewareLessonAdapter) viewHolder.lvLesson.getAdapter();
                coursewareLessonAdapter.notifyDataSetChanged();
            }
        }

    }


    private synchronized void setProcessFlag() {
        processFlag = false;
    }

    /**
     * 显示消息框
     */
    public void showProgressDialog() {
        ProgressDialogUtils.showProgressDialog(context, context.getResources().getString(R.string.loading));
    }

    /**
     * 关闭消息框
     */
    public void closeProgressDialog() {
        ProgressDialogUtils.closeProgressDialog();
    }

    /**
     * Kept as the row tag so that refreshModuleList can get the inner ListView and its adapter.
     */
    private class ViewHolder {
        public TextView tvModuleName;
        public ListView lvLesson;

    }

    private class TimeThread extends Thread {
        @Override
        public void run() {
            try {
                sleep(1000);
                processFlag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
