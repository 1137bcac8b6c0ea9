/*
 * Shows a calendar and, for the tapped day, fills up to four nested list sections: study plans,
 * notices, course timetable and exams. Each section is fetched only when the day's CalendarInfo
 * flag for it is set, and it is hidden again if the fetched list comes back null or empty. Tapping
 * a study plan checks the current product's status. Only status 6 requests the plan's courseware
 * on a worker thread, parses the reply into courseClick, downloads the courseware XML and, unless
 * it is swf content, opens ActivityCourseDetail. The studyPlan and courseClick fields carry state
 * between those steps, and an OK result from that screen resets the calendar's selected day.
 */
package com.belvovio.kegongchang.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.belvovio.kegongchang.GlobalVariables;
import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.customview.CalendarView.ADCircleCalendarView;
import com.belvovio.kegongchang.customview.CalendarView.component.MonthView;
import com.belvovio.kegongchang.customview.CalendarView.entity.CalendarInfo;
import com.belvovio.kegongchang.customview.CalendarView.entity.Course;
import com.belvovio.kegongchang.customview.CalendarView.entity.Exam;
import com.belvovio.kegongchang.customview.CalendarView.entity.Notice;
import com.belvovio.kegongchang.customview.CalendarView.entity.StudyPlan;
import com.belvovio.kegongchang.customview.nestfulllistview.NestFullListView;
import com.belvovio.kegongchang.customview.nestfulllistview.NestFullListViewAdapter;
import com.belvovio.kegongchang.customview.nestfulllistview.NestFullViewHolder;
import com.belvovio.kegongchang.entity.CourseClick;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityMyMessageNoticeDetail;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.mouseevent.DoubleClickFilter;
import com.belvovio.kegongchang.utils.NetworkStateManager;
import com.belvovio.kegongchang.utils.ProgressDialogUtils;
import com.belvovio.kegongchang.utils.ScheduleListUtils;
import com.belvovio.kegongchang.utils.StringUtils;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.belvovio.kegongchang.utils.VersionUtils;
import com.belvovio.kegongchang.utils.common.HttpRequestCallBack;
import com.belvovio.kegongchang.utils.common.TencentMtaUtils;
import com.google.gson.Gson;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ActivitySchedule extends BaseActivity2 {

    ADCircleCalendarView calendarView;
    LinearLayout ll_plan, ll_exam, ll_course, ll_notice;

    NestFullListView lv_plan, lv_exam, lv_course, lv_notice;

    /**
     * Product status read on each study plan tap; only initMyPlanCliceDate reads or writes it.
     */
    private int status;
    /**
     * Last tapped plan, stored before the courseware request so downCoreXml can later read its id,
     * skill point id and download flag.
     */
    StudyPlan studyPlan;
    /**
     * Set by loadCompleteCourseWare and read by downCoreXml for the file path and courseware code,
     * so it must be parsed before the download starts.
     */
    CourseClick courseClick;

    /****
     * 日历
     **/
    Calendar calendar;//日历获取
    SimpleDateFormat format;

    int currYear, currMonth, currday;
    String currentdaystr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);

        calendar = Calendar.getInstance();
        currYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 turns index 2 into month 3.
        currMonth = calendar.get(Calendar.MONTH) + 1;
        currday = calendar.get(Calendar.DATE);
        // Parts are joined without zero padding, so month 3 and day 5 end in "-3-5" rather than
        // "-03-05".
        currentdaystr = currYear + "-" + currMonth + "-" + currday;

        // Views must be looked up first, because the date click listener and the list builders use
        // these fields.
        initView();
        initEvent();
        initData();
        TencentMtaUtils.trackEventWithProduct(this, "myschedule");
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("日程");
        setBackImg(R.drawable.button_back_normal);
        calendarView = (ADCircleCalendarView) findViewById(R.id.calendar_view);
        // Every tap on a date rebuilds the sections for that day, using the day string the
        // calendar supplies.
        calendarView.setDateClick(new MonthView.IDateClick() {
            @Override
            public void onClickOnDate(CalendarInfo calendarInfo) {
                JLog.e("calendarInfo.getMonth()===" + calendarInfo.getMonth());
                initlist(calendarInfo, calendarInfo.getdaystr());
            }
        });

        ll_plan = (LinearLayout) findViewById(R.id.ll_plan);
        ll_exam = (LinearLayout) findViewById(R.id.ll_exam);
        ll_course = (LinearLayout) findViewById(R.id.ll_course);
        ll_notice = (LinearLayout) findViewById(R.id.ll_notice);

        lv_plan = (NestFullListView) findViewById(R.id.lv_plan);
        lv_exam = (NestFullListView) findViewById(R.id.lv_exam);
        lv_course = (NestFullListView) findViewById(R.id.lv_course);
        lv_notice = (NestFullListView) findViewById(R.id.lv_notice);
    }

    /**
     * Decides each section from the calendar flags and starts one request per set flag, all with
     * the same day string. Each section is shown at once, before its reply arrives. The matching
     * init*ListView builds the rows on success, or hides the section again when the list is empty.
     * A day with no flags set starts no request and hides all four sections.
     */
    public void initlist(CalendarInfo calendarInfo, final String selectDaystr) {
        JLog.e("calendarInfo.getMonth()2===" + selectDaystr);

        // Each set flag opens the progress dialog again, and each success callback closes it.
        if (calendarInfo.isHasStudyPlan()) {
            showProgressDialog();
            ScheduleListUtils.getScheduleDayPlan(ActivitySchedule.this, selectDaystr, new ScheduleListUtils.CallBack<ArrayList<StudyPlan>>() {
                @Override
                public void onSuccess(ArrayList<StudyPlan> studyPlen) {
                    initPlanListView(studyPlen);
                    ProgressDialogUtils.closeProgressDialog();
                }

                @Override
                public void onFailure(Context context, HttpException error, String msg) {
                    super.onFailure(context, error, msg);
                }
            });

            // Made visible before the reply; initPlanListView hides it again if the list turns out
            // null or empty.
            ll_plan.setVisibility(View.VISIBLE);
        } else {
            ll_plan.setVisibility(View.GONE);
        }
        if (calendarInfo.isHasNotice()) {
            showProgressDialog();
            ScheduleListUtils.getScheduleNotice(ActivitySchedule.this, selectDaystr, new ScheduleListUtils.CallBack<ArrayList<Notice>>() {
                @Override
                public void onSuccess(ArrayList<Notice> notices) {
                    initNoticeListView(notices);
                    ProgressDialogUtils.closeProgressDialog();
                }

                @Override
                public void onFailure(Context context, HttpException error, String msg) {
                    super.onFailure(context, error, msg);
                }
            });

            ll_notice.setVisibility(View.VISIBLE);
        } else {
            ll_notice.setVisibility(View.GONE);
        }
        if (calendarInfo.isHasCourseTable()) {
            showProgressDialog();
            ScheduleListUtils.getScheduleCoursetable(ActivitySchedule.this, selectDaystr, new ScheduleListUtils.CallBack<ArrayList<Course>>() {
                @Override
                public void onSuccess(ArrayList<Course> courses) {
                    initCourseListView(courses);
                    ProgressDialogUtils.closeProgressDialog();
                }

                @Override
                public void onFailure(Context context, HttpException error, String msg) {
                    super.onFailure(context, error, msg);
                }
            });

            ll_course.setVisibility(View.VISIBLE);
        } else {
            ll_course.setVisibility(View.GONE);
        }
        if (calendarInfo.isHasExam()) {
            showProgressDialog();
            ScheduleListUtils.getScheduleExam(ActivitySchedule.this, selectDaystr, new ScheduleListUtils.CallBack<ArrayList<Exam>>() {
                @Override
                public void onSuccess(ArrayList<Exam> exams) {
                    // Unlike the other three sections, the exam callback closes the dialog before
                    // building its rows.
                    ProgressDialogUtils.closeProgressDialog();
                    initExamListView(exams);
                }

                @Override
                public void onFailure(Context context, HttpException error, String msg) {
                    super.onFailure(context, error, msg);
                }
            });

            ll_exam.setVisibility(View.VISIBLE);
        } else {
            ll_exam.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the study plan rows. A null or empty list hides the section. Tapping a row
     * tries to open that plan's courseware.
     */
    private void initPlanListView(final ArrayList<StudyPlan> studyPlan) {
        if (studyPlan != null && !studyPlan.isEmpty()) {
            NestFullListViewAdapter<StudyPlan> adapter = new NestFullListViewAdapter<StudyPlan>(R.layout.schedule_study_plan_item, studyPlan) {
                @Override
                public void onBind(int pos, StudyPlan studyPlan, NestFullViewHolder holder) {
                    // A missing completion time is shown as "----" instead of an empty field.
                    String str_CompletedTime = studyPlan.getCompletedTime();
                    if (StringUtils.isEmpty(str_CompletedTime)) {
                        str_CompletedTime = "----";
                    }

                    // The web browse score is shown as a percentage by appending "%", so 75
                    // becomes "75%".
                    holder.setText(R.id.tv_name, studyPlan.getName())
                            .setText(R.id.tv_status, studyPlan.getStatusCN())
                            .setText(R.id.tv_planDate, str_CompletedTime)
                            .setText(R.id.tv_webBrowseScore, studyPlan.getWebBrowseScore() + "%");

                }
            };

            lv_plan.setAdapter(adapter);
            lv_plan.setOnItemClickListener(new NestFullListView.OnItemClickListener() {
                @Override
                public void onItemClick(NestFullListView parent, View view, int position) {
                    // Taps that the filter reports as a double click are dropped, so one quick
                    // double tap does not start two courseware requests.
                    if (!DoubleClickFilter.isDoubleClick()) {
                        // The position indexes the same list that was handed to the adapter, so
                        // the row and the plan match.
                        initMyPlanCliceDate(studyPlan.get(position));
                    }
                }
            });
        } else {
            ll_plan.setVisibility(View.GONE);
        }
    }

    /**
     * Exam rows show name, time and type and have no click action. A null or empty list hides the
     * exam section.
     */
    private void initExamListView(final ArrayList<Exam> exams) {
        if (exams != null && !exams.isEmpty()) {
            NestFullListViewAdapter<Exam> adapter = new NestFullListViewAdapter<Exam>(R.layout.schedule_exam_item, exams) {
                @Override
                public void onBind(int pos, Exam exam, NestFullViewHolder holder) {
                    holder.setText(R.id.tv_ExamName, exam.getName())
                            .setText(R.id.tv_ExamTime, exam.getExamTime())
                            .setText(R.id.tv_ExamType, exam.getExamTypeCN());
                }
            };
            lv_exam.setAdapter(adapter);
        } else {
            ll_exam.setVisibility(View.GONE);
        }
    }

    /**
     * Course rows show time, teaching mode, course name, unit name and content, with no click
     * action. A null or empty list hides the section.
     */
    private void initCourseListView(final ArrayList<Course> courses) {
        if (courses != null && !courses.isEmpty()) {
            NestFullListViewAdapter<Course> adapter = new NestFullListViewAdapter<Course>(R.layout.schedule_course_item, courses) {
                @Override
                public void onBind(int pos, Course course, NestFullViewHolder holder) {
                    holder.setText(R.id.tv_CourseTime, course.getCourseTimeEn())
                            .setText(R.id.tv_TeachMode, course.getTeachMode())
                            .setText(R.id.tv_CourseName, course.getCourseName())
                            .setText(R.id.tv_UnitName, course.getUnitName())
                            .setText(R.id.tv_CourseContent, course.getCourseContent());
                }
            };

            lv_course.setAdapter(adapter);
        } else {
            ll_course.setVisibility(View.GONE);
        }
    }

    /**
     * Notice rows show title and sender. Tapping a row opens the notice detail screen, and a null
     * or empty list hides the section.
     */
    private void initNoticeListView(final ArrayList<Notice> notices) {
        if (notices != null && !notices.isEmpty()) {
            NestFullListViewAdapter<Notice> adapter = new NestFullListViewAdapter<Notice>(R.layout.schedule_notice_item, notices) {
                @Override
                public void onBind(int pos, Notice notice, NestFullViewHolder holder) {
                    holder.setText(R.id.tv_NoticeName, notice.getTitle())
                            .setText(R.id.tv_SendFrom, notice.getSendFrom());
                }
            };
            lv_notice.setAdapter(adapter);
            lv_notice.setOnItemClickListener(new NestFullListView.OnItemClickListener() {
                @Override
                public void onItemClick(NestFullListView parent, View view, int position) {
                    if (!DoubleClickFilter.isDoubleClick()) {
                        // The id is turned into a string by concatenation. The schedule flag is
                        // set on intentData before startActivity(Class) launches the detail
                        // screen.
                        intentData.messageId = "" + notices.get(position).getId();
                        intentData.isMsgFromSchedule = true;
                        startActivity(ActivityMyMessageNoticeDetail.class);
                    }
                }
            });
        } else {
            ll_notice.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the plan, reads the current product's status and either shows a message saying
     * playback is blocked or, for status 6, starts the courseware request. Statuses -1 to -4, 0
     * and 1 to 5 each get their own message. Any other value, such as 7, shows nothing and sends
     * no request.
     */
    private void initMyPlanCliceDate(final StudyPlan studyPlan) {
        this.studyPlan = studyPlan;//内容赋值给studyPlan供使用
        NetworkStateManager networkStateManager = NetworkStateManager.instance();
        // The network state manager is initialised with the application context on every tap,
        // before the status check.
        networkStateManager.init(MyApplication.getInstance());
        status = GlobalVariables.getInstance().getCurrentProduct().getStatus();
        if (status == -1) {
            ToastUtils.showToast("亲，您的产品已经结业，无法进行课件播放啦~如有疑问，请联系support@school.example");
        } else if (status == -2) {
            ToastUtils.showToast("亲，您的产品已经过期，无法进行课件播放啦~如有疑问，请联系support@school.example");
        } else if (status == -3) {
            ToastUtils.showToast("亲，您已休学，无法进行课件播放啦~如有疑问，请联系support@school.example");
        } else if (status == -4) {
            ToastUtils.showToast("亲，您已退学，无法进行课件播放啦~如有疑问，请联系support@school.example");
        } else if (status == 0) {
            ToastUtils.showToast("亲，您的产品已经作废，无法进行课件播放啦~如有疑问，请联系support@school.example");
        } else if (status == 6) {
            // Status 6 is the only value that requests the courseware. The dialog opened here is
            // closed in loadCompleteCourseWare, downCoreXml or its failure path.
            showProgressDialog();
            // The URL is built and the request is sent from a plain worker thread instead of the
            // UI thread.
            new Thread() {
                public void run() {
                    String url = UrlUtils.getClickCourseUrl("" + studyPlan.getId(), "" + studyPlan.getSkillPointId(), "1");
                    startCoursewareUrl(url);
                }
            }.start();
        } else if (status == 1 || status == 2 || status == 3 || status == 4 || status == 5) {
            ToastUtils.showToast("亲，您的产品未激活，无法进行课件播放啦~如有疑问，请联系support@school.example");
        }
        // Runs after every tap, whatever the status branch did.
        BusinessUtils.registerLivingRate();
    }

    /**
     * Posts the courseware click request and passes the response text on to
     * loadCompleteCourseWare. A null url sends nothing.
     */
    public void startCoursewareUrl(String url) {
        //学习计划点击发送网络请求
        if (url != null) {
            MyApplication.http.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(ActivitySchedule.this) {
                @Override
                public void onStart() {
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // A null response is ignored, so nothing is parsed.
                    if (responseInfo != null) {
                        JLog.e("HttpRequestCallBack", "点击课程json=onSuccess=>" + responseInfo.result);
                        loadCompleteCourseWare(responseInfo.result);
                    }
                }

                @Override
                public void onFailure(final HttpException error, String msg) {
                    // On failure, the app-context version dialog check runs first, then the base
                    // callback's own failure handling.
                    VersionUtils.isDialogAppShow(ActivitySchedule.this.getApplicationContext());
                    JLog.e("HttpRequestCallBack", error.getMessage() + "点击课程json=onSuccess=>" + msg);
                    super.onFailure(error, msg);
                }

            });
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    /**
     * Parses the click response into courseClick, which downCoreXml then reads. Any exception,
     * including a parse error or a null code, ends the flow here after closing the dialog.
     */
    private void loadCompleteCourseWare(String json) {
        Gson gson = new Gson();
        try {
            courseClick = gson.fromJson(json, CourseClick.class);//课件点击json解析
            // Only the code "1" goes on to the XML download; any other code shows the load-failed
            // toast.
            if (courseClick.getCode().equals("1")) {
                JLog.e("-------JSON 课件点击解析-----", courseClick.getCoursewareCode() + "  = coursewareCode");
                downCoreXml();
            } else {
                closeProgressDialog();
                ToastUtils.showToast("课件加载失败，请稍后重试");
            }
        } catch (Exception e) {
            closeProgressDialog();
            ToastUtils.showToast("课件加载失败，请稍后重试");
        }
    }

    /**
     * Closes the dialog, then posts to the download URL built from courseClick's file path and
     * courseware code. On success it either rejects swf content or starts ActivityCourseDetail
     * with the XML and the plan's ids. It depends on courseClick and studyPlan already being set.
     */
    public void downCoreXml() {
        closeProgressDialog();
        String url = UrlUtils.getDownFilePathUrl(courseClick.getFilePath(), courseClick.getCoursewareCode());
        // A 15000 ms cache expiry is set on the shared client just before this request is sent.
        MyApplication.http.configCurrentHttpCacheExpiry(15000);
        MyApplication.http.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(getApplicationContext()) {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                if (responseInfo != null) {
                    JLog.e("HttpRequestCallBack", "xml====itme返回的结果" + responseInfo.result.toString());
                    // A reply that contains "swf" anywhere is treated as content that cannot be
                    // played on mobile, and no screen is opened.
                    if (responseInfo.result.toString().contains("swf")) {
                        ToastUtils.showToast("亲，该课件不支持移动端播放哦，去http://courses.school.example试试吧~");
                        closeProgressDialog();
                    } else {
                        closeProgressDialog();

                        Intent intent = new Intent(getApplicationContext(), ActivityCourseDetail.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("xmlResult", responseInfo.result);
                        bundle.putLong("coursewareId", studyPlan.getId());
                        bundle.putLong("skillPointId", studyPlan.getSkillPointId());
                        // The detail screen always starts at position 0 here.
                        bundle.putInt("coursewarePosition", 0);/////进度
                        bundle.putString("coursewareCode", courseClick.getCoursewareCode());
                        // Download is turned off only when the plan's flag is exactly "false";
                        // empty, null or any other text leaves it allowed.
                        if (!StringUtils.isEmpty(studyPlan.getIsSupportDownLoad()) && studyPlan.getIsSupportDownLoad().equals("false")) {
                            bundle.putBoolean("isSupportDownLoad", false);
                        } else {
                            bundle.putBoolean("isSupportDownLoad", true);
                        }
                        intent.putExtras(bundle);
                        // Request code 1001 is the one onActivityResult checks before resetting
                        // the selected day.
                        startActivityForResult(intent, 1001);

                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                VersionUtils.isDialogAppShow(ActivitySchedule.this.getApplicationContext());
                closeProgressDialog();
                super.onFailure(error, msg);
            }
        });
    }

    /**
     * Only an OK result for request 1001 acts; it resets the calendar's selected day if the
     * calendar view exists. Other codes or a cancelled result change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    if (calendarView != null) {
                        calendarView.reSetSelDay();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }
}
