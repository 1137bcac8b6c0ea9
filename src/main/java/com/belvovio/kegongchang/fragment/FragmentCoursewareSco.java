/*
 * Shows the module list of the current course: once the host activity is created, it finds the
 * list view, attaches a click gate and installs a CoursewareModuleAdapter built from course and
 * progress data held statically in CloudClassRoom. The adapter is also handed the host activity,
 * which it drives for playback. refreshCoursewareStatus lets the host re-render lesson states
 * through that same adapter. A tap on an outer row only closes the gate in processFlag, and a
 * TimeThread reopens it about one second later.
 */
package com.belvovio.kegongchang.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvovio.kegongchang.CloudClassRoom;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.course.CourseWareBean;
import com.belvovio.kegongchang.fragment.adapter.CoursewareModuleAdapter;
import com.belvovio.kegongchang.ui.activity.ActivityCourseDetail;
import com.jiongbull.jlog.JLog;

import java.util.Map;

public class FragmentCoursewareSco extends Fragment {
    private static String TAG = "FragmentCoursewareSco";
    View viewList;
    Context context;
    TextView tv_video_title;
    ListView lvCoursewareModule;
    private String courseName;
    String videoStr = "";
    private CourseWareBean courseWareBean;
    private String courseIdStr;
    private Map<String, String> coreLessonMap;
    boolean processFlag = true;
    boolean isResume = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        viewList = inflater.inflate(R.layout.fragment_catologue, null);
        return viewList;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come first, because initEvent and initData both dereference
        // lvCoursewareModule, which stays null until initView runs.
        initView();
        initEvent();
        initData();
        JLog.e(TAG, "onActivityCreated");
    }


    public void initView() {
        lvCoursewareModule = (ListView) viewList.findViewById(R.id.lv_courseware_module);
    }

    public void initData() {
        Bundle bundle = getArguments();
        // Both CloudClassRoom values must already be set when this runs, since getId, getName and
        // getCoreLessonMap are called on them without a null check.
        courseWareBean = CloudClassRoom.getCourseWareBean();
        courseIdStr = courseWareBean.getId();
        courseName = courseWareBean.getName();
        coreLessonMap = CloudClassRoom.getStudyProgressResult().getCoreLessonMap();
        // The cast requires the host to be an ActivityCourseDetail; any other activity throws
        // ClassCastException here.
        CoursewareModuleAdapter coursewareModuleAdapter = new CoursewareModuleAdapter(getContext(),
                (ActivityCourseDetail) getActivity());
        lvCoursewareModule.setAdapter(coursewareModuleAdapter);
        coursewareModuleAdapter.notifyDataSetChanged();
    }

    /**
     * 即时刷新各子课的学习状态
     */
    public void refreshCoursewareStatus() {
        // Only valid after initData has installed the adapter; before onActivityCreated the list
        // field is still null.
        CoursewareModuleAdapter coursewareModuleAdapter = (CoursewareModuleAdapter) lvCoursewareModule.getAdapter();
        coursewareModuleAdapter.refreshModuleList();
    }

    public void initEvent() {
        lvCoursewareModule.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While processFlag is false, further taps are ignored, so taps are taken at most
                // about once per second. The first tap closes the gate and starts a thread that
                // reopens it after its 1000 ms sleep.
                if (processFlag) {
                    setProcessFlag();
                    new TimeThread().start();
                }
            }
        });
    }

    private synchronized void setProcessFlag() {
        processFlag = false;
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
