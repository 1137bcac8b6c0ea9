/*
 * Shows the playback-mode catalogue for the current courseware: a list driven by
 * CoursewareModuleAdapter and a video title line. It reads the current CourseWareBean and the core
 * lesson map from CloudClassRoom's static state, resets CloudClassRoom.listPlayUrl to an empty
 * list and builds video URLs from relative locations with splitLocation. onActivityCreated runs
 * initView, initEvent and initData in that order, so the views exist before the adapter is
 * attached; refreshCoursewareStatus and changAdapter rely on that.
 */
package com.belvovio.kegongchang.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvovio.kegongchang.CloudClassRoom;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.course.CourseWareBean;
import com.belvovio.kegongchang.fragment.adapter.CoursewareModuleAdapter;
import com.belvovio.kegongchang.ui.activity.ActivityCourseDetail;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.ProgressDialogUtils;
import com.belvovio.kegongchang.utils.StringUtils;
import com.jiongbull.jlog.JLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 播放模式页面列表
 */
public class FragmentCatologue extends Fragment {

    private static String TAG = "FragmentCatologue";
    View viewList;

    //播放列表
    ListView lvCoursewareModule;
    //视频标题
    TextView tv_video_title;


    //当前的课件对象
    private CourseWareBean courseWareBean;

    //这是放所有核心课的list
    private Map<String, String> coreLessonMap;
    //课件id
    private String courseIdStr;
    //课件名称
    private String courseName;

    //合批url
    String videoStr = "";

    /**
     * Starts true; setProcessFlag clears it and TimeThread sets it again.
     */
    boolean processFlag = true;

    Context context;

    //判断是否让Framgent显示隐藏  然后刷新标志位
    boolean isResume = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewList = inflater.inflate(R.layout.fragment_catologue, null);
        return viewList;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initEvent();
        initData();
        JLog.e(TAG, "onActivityCreated");
    }

    public void initView() {
        lvCoursewareModule = (ListView) viewList.findViewById(R.id.lv_courseware_module);
        tv_video_title = (TextView) viewList.findViewById(R.id.tv_video_title);
    }

    public void initData() {
        Bundle bundle = getArguments();

        //当前点击的课件的信息
        courseWareBean = CloudClassRoom.getCourseWareBean();
        // Without a current courseware, courseIdStr and courseName stay null, and splitLocation
        // then writes the text null into the URL.
        if (courseWareBean != null) {
            courseIdStr = courseWareBean.getId();
            courseName = courseWareBean.getName();
        }

        //目录列表 所有的课节信息
        if (CloudClassRoom.getStudyProgressResult() != null) {
            // coreLessonMap stays null when no study progress result is stored.
            coreLessonMap = CloudClassRoom.getStudyProgressResult().getCoreLessonMap();
        }
        // The host must be an ActivityCourseDetail, else the cast throws ClassCastException; the
        // adapter receives only the context and host, not the fields read above.
        CoursewareModuleAdapter coursewareModuleAdapter = new CoursewareModuleAdapter(getContext(), (ActivityCourseDetail) getActivity());
        lvCoursewareModule.setAdapter(coursewareModuleAdapter);
        //刷新数据
        coursewareModuleAdapter.notifyDataSetChanged();


        // Runs last, replacing the shared play URL list each time the activity is created.
        loopPlayer();
    }

    public void refreshCoursewareStatus() {
        // Requires initData to have attached the adapter; before that getAdapter returns null and
        // the next call throws NullPointerException.
        CoursewareModuleAdapter coursewareModuleAdapter = (CoursewareModuleAdapter) lvCoursewareModule.getAdapter();
        coursewareModuleAdapter.refreshModuleList();
    }

    public void initEvent() {

    }


    /**
     * 用于定时的线程，一秒后恢复标志位
     */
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

    /**
     * 设置成false
     */
    private synchronized void setProcessFlag() {
        processFlag = false;
    }

    /**
     * 切片接口
     *
     * @param locationStr
     * @return
     */
    public String splitLocation(String locationStr) {
        // Splits at the first dot: lesson1.mp4 gives lesson1 and .mp4, a.b.mp4 gives a and .b.mp4.
        // Without a dot indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
        String resultIn = locationStr.substring(0, locationStr.indexOf("."));

        //获取得到的mp4/m3u8
        String resultStr = locationStr.substring(locationStr.indexOf("."), locationStr.length());

        String lastStr = StringUtils.isMp4Str(resultStr);

        // The URL joins VIDEO_HEAD_URL, the course id, a slash, the name before the dot and what
        // StringUtils.isMp4Str returns for the suffix.
        String videoUrl = Constant.VIDEO_HEAD_URL + courseIdStr + "/" + resultIn + lastStr;

        return videoUrl;
    }

    public void loopPlayer() {
        //播放地址列表
        List<String> listPlay = new ArrayList<>();
        // Each call installs a new empty list in the static CloudClassRoom.listPlayUrl, dropping
        // any URLs held there before.
        CloudClassRoom.listPlayUrl = listPlay;
    }

    public void changAdapter(String sadsa) {
        String aaa = sadsa;
        JLog.e(TAG, "changAdapter调用" + sadsa);
        // Only the title text changes; the list adapter is not touched.
        tv_video_title.setText(aaa);

    }

    public void showProgressDialog() {
        // getResources needs the fragment attached, so call this only while it has an activity.
        ProgressDialogUtils.showProgressDialog(getActivity(), getResources().getString(R.string.loading));
    }

    public void closeProgressDialog() {
        ProgressDialogUtils.closeProgressDialog();
    }

}
