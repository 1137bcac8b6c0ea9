/*
 * Wraps the app's schedule web calls: each public method builds a URL from UrlUtils, POSTs it
 * through the shared MyApplication.http client, parses the JSON body with Gson and passes the
 * parsed list to a CallBack. A response counts as good only when it parses and its code is "1".
 * Transport errors and, in most methods, bad responses end in CallBack.onFailure, whose default
 * closes the progress dialog and shows a toast or dialog. The static date fields are filled once,
 * when the class loads.
 */
package com.belvovio.kegongchang.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.customview.CalendarView.entity.CalendarInfo;
import com.belvovio.kegongchang.customview.CalendarView.entity.Course;
import com.belvovio.kegongchang.customview.CalendarView.entity.CourseResult;
import com.belvovio.kegongchang.customview.CalendarView.entity.Exam;
import com.belvovio.kegongchang.customview.CalendarView.entity.ExamResult;
import com.belvovio.kegongchang.customview.CalendarView.entity.Notice;
import com.belvovio.kegongchang.customview.CalendarView.entity.NoticeResult;
import com.belvovio.kegongchang.customview.CalendarView.entity.ScheduleBean;
import com.belvovio.kegongchang.customview.CalendarView.entity.ScheduleBeanResult;
import com.belvovio.kegongchang.customview.CalendarView.entity.StudyPlan;
import com.belvovio.kegongchang.customview.CalendarView.entity.StudyPlanResult;
import com.belvovio.kegongchang.customview.DialogView;
import com.google.gson.Gson;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ScheduleListUtils {
    /**
     * Used as the log tag by CallBack's default onFailure.
     */
    private static String TAG = ScheduleListUtils.class.getSimpleName();
    /**
     * Read once at class load, so this and the fields below keep that moment's date for as long as
     * the process lives; they do not move past midnight.
     */
    public static Calendar calendar = Calendar.getInstance();
    public static int currYear = calendar.get(Calendar.YEAR);
    /**
     * Calendar.MONTH counts from 0, so 1 is added to get the usual month number.
     */
    public static int currMonth=calendar.get(Calendar.MONTH) + 1;
    public static int currday=calendar.get(Calendar.DAY_OF_MONTH);
    /**
     * Parts are not zero-padded: month 3, day 7 gives a string ending in "-3-7", not "-03-07".
     */
    public static String currentdaystr=currYear+"-"+currMonth+"-"+currday;
    /**
     * 获取日程列表
     *
     * @param startDate
     * @param endDate
     * @param callback
     */
    public static void getSchedulelist(final Context context, String startDate, String endDate, final CallBack<HashMap<String, CalendarInfo>> callback) {
        // Posts for the schedule between startDate and endDate. onSuccess runs only for a
        // non-empty body whose code passes the check and whose list is non-null. An empty body or
        // a failing code goes to onFailure; a passing code with a null list runs neither callback.
        String url = UrlUtils.getScheduleList(startDate, endDate);
        System.out.println("获取日程信息url>>>" + url);
        // The shared client's cache expiry is set to zero just before send so this POST is not
        // answered from the client's response cache; the other methods repeat this call for the
        // same reason.
        MyApplication.http.configCurrentHttpCacheExpiry(0);
        MyApplication.http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                System.out.println("获取日程信息result>>>" + result);

                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    ScheduleBeanResult scheduleBeanResult = gson.fromJson(result, ScheduleBeanResult.class);
                    // A null result or a code failing this check goes to onFailure.
                    if (scheduleBeanResult != null && "1".equals(scheduleBeanResult.getCode())) {
                        if (scheduleBeanResult.getScheduleBeanList() != null) {
                            // The flat list is turned into the keyed map type the callback
                            // declares before it is handed over.
                            callback.onSuccess(CalendarInfo.getCalendarInfoMap(scheduleBeanResult.getScheduleBeanList()));
                        }
                    } else {
                        requestFailed(context, callback);
                    }
                } else {
                    requestFailed(context, callback);
                }
            }

            // Network or HTTP errors from the library reach the caller's onFailure with the
            // library's own error and message.
            @Override
            public void onFailure(HttpException error, String strMsg) {
				/*统一onfailure*/
                callback.onFailure(context, error, strMsg);

            }
        });
    }

    /**
     * 获取课程表
     *
     * @param currDay
     * @param callback
     */
    public static void getScheduleCoursetable(final Context context, String currDay, final CallBack<ArrayList<Course>> callback) {
        // Same flow as getSchedulelist: an empty body or a code other than "1" goes to
        // requestFailed, and a good code with a null list calls neither callback.
        String url = UrlUtils.getScheduleCoursetable(currDay);
        System.out.println("获取日程信息>>课表url>>>" + url);

        MyApplication.http.configCurrentHttpCacheExpiry(0);
        MyApplication.http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                System.out.println("获取日程信息>>课表result>>>" + result);

                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    CourseResult courseResult = gson.fromJson(result, CourseResult.class);
                    // "1" is the only code taken as success; a body Gson parses to null fails here
                    // too.
                    if (courseResult != null && "1".equals(courseResult.getCode())) {
                        if (courseResult.getCstList() != null) {
                            callback.onSuccess(courseResult.getCstList());
                        }
                    } else {
                        requestFailed(context, callback);
                    }
                } else {
                    requestFailed(context, callback);
                }
            }

            @Override
            public void onFailure(HttpException error, String strMsg) {
				/*统一onfailure*/
                callback.onFailure(context, error, strMsg);
            }
        });

    }

    /**
     * 获取通知
     *
     * @param currDay
     * @param callback
     */
    public static void getScheduleNotice(final Context context, String currDay, final CallBack<ArrayList<Notice>> callback) {
        // Fetches the notices for one day with the same success and failure rules as the course
        // table; the URL is logged under the same label as the schedule list.
        String url = UrlUtils.getScheduleNotice(currDay);
        System.out.println("获取日程信息url>>>" + url);

        MyApplication.http.configCurrentHttpCacheExpiry(0);
        MyApplication.http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;

                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    NoticeResult noticeResult = gson.fromJson(result, NoticeResult.class);
                    if (noticeResult != null && "1".equals(noticeResult.getCode())) {
                        if (noticeResult.getNiList() != null) {
                            callback.onSuccess(noticeResult.getNiList());
                        }
                    } else {
                        requestFailed(context, callback);
                    }
                } else {
                    requestFailed(context, callback);
                }
            }

            @Override
            public void onFailure(HttpException error, String strMsg) {
				/*统一onfailure*/
                callback.onFailure(context, error, strMsg);

            }
        });

    }

    /**
     * 获取日程安排
     *
     * @param currDay,callback
     */
    public static void getScheduleDayPlan(final Context context, String currDay, final CallBack<ArrayList<StudyPlan>> callback) {
        // Fetches the study plan for one day; the items come from the result's courseware list,
        // with the same rules as the methods above.
        String url = UrlUtils.getScheduleDayPlan(currDay);
        System.out.println("获取日程信息url>>>" + url);

        MyApplication.http.configCurrentHttpCacheExpiry(0);
        MyApplication.http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;

                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    StudyPlanResult planResult = gson.fromJson(result, StudyPlanResult.class);
                    if (planResult != null && "1".equals(planResult.getCode())) {
                        if (planResult.getCoursewareList() != null) {
                            callback.onSuccess(planResult.getCoursewareList());
                        }
                    } else {
                        requestFailed(context, callback);
                    }
                } else {
                    requestFailed(context, callback);
                }
            }

            @Override
            public void onFailure(HttpException error, String strMsg) {
				/*统一onfailure*/
                callback.onFailure(context, error, strMsg);

            }
        });

    }

    /**
     * 获取考试信息
     *
     * @param currDay,callback
     */
    public static void getScheduleExam(final Context context, String currDay, final CallBack<ArrayList<Exam>> callback) {
        // Fetches exam entries for one day with the same rules as the methods above, but logs
        // nothing.
        String url = UrlUtils.getScheduleExam(currDay);
        MyApplication.http.configCurrentHttpCacheExpiry(0);
        MyApplication.http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    ExamResult examResult = gson.fromJson(result, ExamResult.class);
                    if (examResult != null && "1".equals(examResult.getCode())) {
                        if (examResult.getErbList() != null) {
                            callback.onSuccess(examResult.getErbList());
                        }
                    } else {
                        requestFailed(context, callback);
                    }
                } else {
                    requestFailed(context, callback);
                }
            }

            @Override
            public void onFailure(HttpException error, String strMsg) {
				/*统一onfailure*/
                callback.onFailure(context, error, strMsg);

            }
        });
    }

    /**
     * Unlike the methods above, this never calls requestFailed: an empty body, a code other than
     * "1" or a null list ends silently, and only transport errors reach onFailure.
     */
    public static void getScheduleWarningList(final Context context, String days, final CallBack<ArrayList<ScheduleBean>> callback) {
        String url = UrlUtils.getScheduleWarningList(days);
        JLog.d("result>>>>>>>>>>" + url);
        MyApplication.http.configCurrentHttpCacheExpiry(0);
        MyApplication.http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                JLog.d("result>>>>>>>>>>" + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    ScheduleBeanResult scheduleBeanResult = gson.fromJson(result, ScheduleBeanResult.class);
                    if (scheduleBeanResult != null && "1".equals(scheduleBeanResult.getCode())) {
                        if (scheduleBeanResult.getScheduleBeanList() != null) {
                            ArrayList<ScheduleBean> scheduleBeanList = scheduleBeanResult.getScheduleBeanList();
                            callback.onSuccess(scheduleBeanList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String strMsg) {
                /*统一onfailure*/
                callback.onFailure(context, error, strMsg);

            }
        });
    }

    /** An answer that came back without usable data goes to the callback's onFailure. */
    private static void requestFailed(Context context, CallBack<?> callback) {
        // The same text is used as the exception message and as strMsg, so CallBack.onFailure
        // shows it whichever way it reports.
        callback.onFailure(context, new HttpException("请求数据失败，请刷新重试"), "请求数据失败，请刷新重试");
    }

    /**
     * Callers must supply onSuccess; onFailure has a default that subclasses may override to
     * handle errors themselves.
     */
    public static abstract class CallBack<T> {
        /**
         * 统一onFailure
         */
        public void onFailure(Context context, HttpException error, String strMsg) {
            JLog.e(TAG, "统一 onFailure " + error.getExceptionCode());
            // The progress dialog is closed before anything is shown, on both the null and
            // non-null context paths.
            ProgressDialogUtils.closeProgressDialog();

            // A dialog needs a context, so without one the error falls back to a toast; with one,
            // DialogView gets the exception code and message.
            if (context == null) {
                ToastUtils.showToast("请求数据失败，请刷新重试");
            } else {
                DialogView.dialogAgainLoginError(context, error.getExceptionCode(), strMsg);
                Log.e("lc", "errorcode------------------->" + error.getExceptionCode());
            }
        }

        /**
         * Runs only with a non-null list from a response whose code was "1".
         */
        public abstract void onSuccess(T data);
    }

}
