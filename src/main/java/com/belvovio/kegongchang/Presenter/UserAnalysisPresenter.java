/*
 * Loads and pages three kinds of answer statistics for a view, picking the kind from the view's
 * left selection: by skill point, by course, or simulation tests. Each loader sends the page
 * number and page size, plus a period code and course id where they apply, through a business
 * object, and handles the reply in a callback. A page‑1 reply replaces analysisList, and a later
 * page appends to it; both then hand the list to the view's adapter. loadCourseList fills
 * courseMap and centerSelectList from the outline's course structure, then loads the first skill
 * page. toActivityFromData reads analysisList by the clicked position, so it relies on that same
 * list being the one the adapter shows.
 */
package com.belvovio.kegongchang.Presenter;

import android.text.Html;

import com.belvovio.kegongchang.business.CourseListBiz;
import com.belvovio.kegongchang.business.IUserCourseAnalysisBiz;
import com.belvovio.kegongchang.business.IUserSimulationAnalysisBiz;
import com.belvovio.kegongchang.business.IUserSkillAnalysisBiz;
import com.belvovio.kegongchang.business.OnHttpResultAdapter;
import com.belvovio.kegongchang.business.UserCourseAnalysisBiz;
import com.belvovio.kegongchang.business.UserSimulationAnalysisBiz;
import com.belvovio.kegongchang.business.UserSkillAnalysisBiz;
import com.belvovio.kegongchang.entity.exam.CourseStructureResult;
import com.belvovio.kegongchang.entity.exam.IntentData;
import com.belvovio.kegongchang.entity.exam.Outline;
import com.belvovio.kegongchang.entity.exam.UserAnalysis;
import com.belvovio.kegongchang.entity.exam.UserAnalysisResult;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.view.IMyStatisticsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的统计相关逻辑处理层实现类
 */
public class UserAnalysisPresenter extends BasePresenter {

    /**
     * Mode codes passed to refreshUserAnalysisListView so the view knows which kind of rows
     * analysisList holds.
     */
    public static final int USER_SKILL_ANALYSIS = 1;
    public static final int USER_COURSE_ANALYSIS = 2;
    public static final int USER_SIMULATION_ANALYSIS = 3;

    //视图接口
    private IMyStatisticsView myStatisticsView;
    //答题列表数据源
    private List<UserAnalysis> analysisList = new ArrayList<>();
    //获取技能分析列表的业务类
    private IUserSkillAnalysisBiz userSkillAnalysisBiz;
    //获取课程答题分析列表的业务类
    private IUserCourseAnalysisBiz userCourseAnalysisBiz;
    //获取模拟测试列表的业务类
    private IUserSimulationAnalysisBiz userSimulationAnalysisBiz;
    //获取大纲下的课程列表api
    private CourseListBiz courseListBiz;

    /**
     * Course display name to course id string; "全部课程" maps to itself. It is rebuilt only in
     * loadCourseList, so before that reply only names put there resolve.
     */
    private Map<String, String> courseMap = new HashMap<>(); //课程map
    /**
     * Right-selector label to the period code sent with skill and course requests, e.g. "最近三个月"
     * becomes "season"; "全部" has no entry.
     */
    private Map<String, String> periodMap = new HashMap<>(); //时期map
    /**
     * Starts with "全部课程"; loadCourseList appends every course name after it, and the center
     * selector lists these names.
     */
    private List<String> centerSelectList = new ArrayList<>(); //课程list
    private List<String> rightSelectList = new ArrayList<>(); //时期list

    public UserAnalysisPresenter(IMyStatisticsView myStatisticsView) {
        this.myStatisticsView = myStatisticsView;
        this.userSkillAnalysisBiz = new UserSkillAnalysisBiz();
        this.userCourseAnalysisBiz = new UserCourseAnalysisBiz();
        this.userSimulationAnalysisBiz = new UserSimulationAnalysisBiz();
        this.courseListBiz = new CourseListBiz();

        centerSelectList.add("全部课程"); //初始化课程列表数据

        rightSelectList.add("最近一周");
        rightSelectList.add("最近一个月");
        rightSelectList.add("最近三个月");

        periodMap.put("最近一周", "week");
        periodMap.put("最近一个月", "month");
        periodMap.put("最近三个月", "season");
    }

    /**
     * Only skill mode can filter by course, so the other modes get a one-element subList view
     * holding just "全部课程".
     */
    public List<String> getCenterSelectList() {
        if ("按技能点分析".equals(myStatisticsView.getLeftSelected())) {
            return centerSelectList;
        }
        return centerSelectList.subList(0, 1);
    }

    /**
     * Simulation mode has no period filter, so it gets a fresh one-item "全部" list on each call;
     * the other modes share the three period labels.
     */
    public List<String> getRightSelectList() {
        if ("模拟测试分析".equals(myStatisticsView.getLeftSelected())) {
            List<String> temp = new ArrayList<>(1);
            temp.add("全部");
            return temp;
        }
        return rightSelectList;
    }

    /**
     * 加载指定页的技能分析列表
     *
     * @param pageNo       指定页码
     * @param isShowAnyway true显示进度条
     */
    private void loadSkillAnalysisList(boolean isShowAnyway, int pageNo) {
        if (isShowAnyway) {
            myStatisticsView.showProgressDialog();
        }

        // The view's center label is turned into an id through courseMap; the "全部课程" entry becomes
        // an empty id string.
        String id = courseMap.get(myStatisticsView.getCenterSelected());
        if ("全部课程".equals(id)) {
            id = "";
        }
        // Period label is mapped to its code (e.g. "最近一周" to "week"), and the int page number is
        // sent as a string.
        userSkillAnalysisBiz.loadUserSkillAnalysis(periodMap.get
                        (myStatisticsView.getRightSelected()),
                id, pageNo + "", myStatisticsView.getPageSize(),
                new OnHttpResultAdapter<UserAnalysisResult>(myStatisticsView) {
                    @Override
                    public void onHttpRequestBizSuccess(UserAnalysisResult userAnalysisResult) {

                        myStatisticsView.closeProgressDialog();
                        myStatisticsView.showAnalysisListView();
                        myStatisticsView.hideAnalysisResultView();

                        // A page above 1 is a load-more request. If it is past totalPage (e.g.
                        // page 4 of 3), the list stays untouched and only a toast and
                        // refresh-complete are sent.
                        if (pageNo > 1) {
                            if (pageNo > userAnalysisResult.getPagination().getTotalPage()) {
                                myStatisticsView.showToast("到底啦，没有啦。");
                                myStatisticsView.onListViewRefreshComplete();
                                return;
                            }
                            analysisList.addAll(userAnalysisResult.getPagination().getList()); //添加下一页
                        } else {
                            // Page 1 replaces the list reference with the reply's own list, so
                            // later pages append into that object; a null or empty list switches
                            // the view to its empty state.
                            analysisList = userAnalysisResult.getPagination().getList();
                            if (analysisList == null || analysisList.size() == 0) {
                                myStatisticsView.onHttpRequestEmptyShow("没有找到符合条件的数据");
                            } else {
                                myStatisticsView.onHttpRequestNoEmptyShow();
                            }
                            myStatisticsView.refreshUserAnalysisListView(USER_SKILL_ANALYSIS,
                                    analysisList, userAnalysisResult.getPagination().
                                            getTotalCount());
                        }


                        // Both branches finish by giving the adapter the current analysisList and
                        // notifying it, so appended pages appear.
                        myStatisticsView.setListViewAdapterDataSrc(analysisList);
                        myStatisticsView.notifyUserAnalysisListView();
                        myStatisticsView.onListViewRefreshComplete();
                    }
                });
    }


    /**
     * 加载指定页的课程分析列表
     */
    private void loadCourseAnalysisList(int pageNo) {
        // Unlike skill mode, course loading always shows the progress dialog and sends no course
        // id.
        myStatisticsView.showProgressDialog();
        userCourseAnalysisBiz.loadUserCourseAnalysis(periodMap.get
                        (myStatisticsView.getRightSelected()), pageNo + "",
                myStatisticsView.getPageSize(),
                new OnHttpResultAdapter<UserAnalysisResult>(myStatisticsView) {
                    @Override
                    public void onHttpRequestBizSuccess
                            (UserAnalysisResult userCourseAnalysisResult) {


                        myStatisticsView.closeProgressDialog();
                        myStatisticsView.showAnalysisListView();
                        myStatisticsView.hideAnalysisResultView();

                        if (pageNo > 1) {
                            if (pageNo > userCourseAnalysisResult.getPagination().getTotalPage()) {
                                myStatisticsView.showToast("到底啦，没有啦。");
                                myStatisticsView.onListViewRefreshComplete();
                                return;
                            }
                            analysisList.addAll(userCourseAnalysisResult.getPagination().
                                    getList()); //添加下一页
                        } else {
                            analysisList = userCourseAnalysisResult.getPagination().getList();
                            if (analysisList == null || analysisList.size() == 0) {
                                myStatisticsView.onHttpRequestEmptyShow("没有找到符合条件的数据");
                            } else {
                                myStatisticsView.onHttpRequestNoEmptyShow();
                            }
                            myStatisticsView.refreshUserAnalysisListView(USER_COURSE_ANALYSIS,
                                    analysisList, userCourseAnalysisResult.getPagination().
                                            getTotalCount());
                            // Course mode only offers "全部课程" in the center selector, so the button
                            // is reset to it on each first page.
                            myStatisticsView.setCenterButtonSelected("全部课程");
                        }

                        myStatisticsView.setListViewAdapterDataSrc(analysisList);
                        myStatisticsView.notifyUserAnalysisListView();
                        myStatisticsView.onListViewRefreshComplete();
                    }
                });
    }

    /**
     * 加载指定页的模拟测试分析列表
     */
    private void loadSimulationAnalysisList(int pageNo) {
        myStatisticsView.showProgressDialog();
        userSimulationAnalysisBiz.loadUserSimulationAnalysis(pageNo + "",
                myStatisticsView.getPageSize(), new OnHttpResultAdapter<UserAnalysisResult>
                        (myStatisticsView) {
                    @Override
                    public void onHttpRequestBizSuccess(UserAnalysisResult result) {

                        myStatisticsView.closeProgressDialog();
                        // The simulation list is held separately so its size can feed the summary
                        // text even after analysisList is reassigned.
                        List<UserAnalysis> analysisListNew = result.getPagination().getList();
                        myStatisticsView.showAnalysisResultView();
                        // Simulation mode never uses the generic empty view; an empty first page
                        // instead hides the list and message and offers "开始测试".
                        myStatisticsView.onHttpRequestNoEmptyShow();

                        if (pageNo > 1) {
                            if (pageNo > result.getPagination().getTotalPage()) {
                                myStatisticsView.showToast("到底啦，没有啦。");
                                myStatisticsView.onListViewRefreshComplete();
                                return;
                            }
                            analysisList.addAll(analysisListNew); //添加下一页
                        } else {
                            analysisList = analysisListNew;
                            String resultString; //解析后的数据结果
                            if (analysisList == null || analysisList.size() == 0) {
                                resultString = myStatisticsView.getNoAnalysisResultString();
                                myStatisticsView.setAnalysisResultButtonText("开始测试");
                                myStatisticsView.hideAnalysisListView();
                                myStatisticsView.hideAnalysisResultMsg();
                            } else {
                                myStatisticsView.showAnalysisListView();
                                myStatisticsView.setAnalysisResultButtonText("继续测试");
                                String resultTemp; //数据解析模板
                                // Average score picks the template: 70 or below uses the no-pass
                                // text, above 70 the pass text (70 fails, 71 passes).
                                if (result.getMoniAvgScore() <= 70) {
                                    resultTemp = myStatisticsView.getNoPassAnalysisResultString();
                                } else {
                                    resultTemp = myStatisticsView.getPassAnalysisResultString();
                                }
                                // s2 is the smaller of the page's item count and 3, e.g. 2 items
                                // give "2" and 5 give "3"; the template then gets count, s2 and
                                // the average score.
                                String s2 = "3";
                                if (analysisListNew.size() < 3) {
                                    s2 = analysisListNew.size() + "";
                                }
                                resultString = String.format(resultTemp, analysisListNew.size() +
                                        "", s2, result.getMoniAvgScore() + "");
                            }

                            myStatisticsView.refreshUserAnalysisListView(USER_SIMULATION_ANALYSIS,
                                    analysisList, result.getPagination().getTotalCount());

                            myStatisticsView.setCenterButtonSelected("全部课程");
                            myStatisticsView.setRightButtonSelected("全部");
                            // The summary string is parsed as HTML, so templates can carry markup.
                            myStatisticsView.setAnalysisResultText(Html.fromHtml(resultString));

                        }

                        myStatisticsView.setListViewAdapterDataSrc(analysisList);
                        myStatisticsView.notifyUserAnalysisListView();
                        myStatisticsView.onListViewRefreshComplete();
                    }
                });
    }

    /**
     * Shows the progress dialog and requests the outline's course structure. The first skill page
     * is then loaded with isShowAnyway false, and its success callback closes this same dialog.
     */
    public void loadCourseList() {
        myStatisticsView.showProgressDialog();
        courseListBiz.loadCourseList(myStatisticsView.getOutlineId(),
                new OnHttpResultAdapter<CourseStructureResult>(myStatisticsView) {
                    @Override
                    public void onHttpRequestBizSuccess(CourseStructureResult result) {
                        // The map is rebuilt from scratch on each reply, with the "全部课程" entry put
                        // back first.
                        if (courseMap.size() > 0) {
                            courseMap.clear();
                        }
                        courseMap.put("全部课程", "全部课程");
                        List<Outline> list = result.getUnitList();
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                List<Outline> outlineList = list.get(i).getCourseList();
                                if (outlineList != null) {
                                    for (int j = 0; j < outlineList.size(); j++) {
                                        Outline course = outlineList.get(j);
                                        // Courses from every unit are flattened into one map and
                                        // list; a repeated name overwrites the earlier id in the
                                        // map but is appended again to the list.
                                        courseMap.put(course.getName(), course.getId() + "");
                                        centerSelectList.add(course.getName());
                                    }
                                }
                            }
                        }
                        myStatisticsView.loadCenterSelectList(centerSelectList);
                        loadSkillAnalysisList(false, 1);
                    }
                });
    }

    /**
     * 刷新答题列表
     */
    public void refreshAnalysisList() {
        // Page counter is reset before page 1 is requested, so later load-more calls continue from
        // there. A left label matching none of the three modes loads nothing.
        myStatisticsView.resetPageNo();
        if ("按技能点分析".equals(myStatisticsView.getLeftSelected())) {
            loadSkillAnalysisList(true, 1);
        }
        if ("按课程分析".equals(myStatisticsView.getLeftSelected())) {
            loadCourseAnalysisList(1);
        }
        if ("模拟测试分析".equals(myStatisticsView.getLeftSelected())) {
            loadSimulationAnalysisList(1);
        }
    }

    /**
     * 加载指定页的答题列表
     */
    public void loadAnalysisList() {
        // Uses the view's current page number; in skill mode the progress dialog is always shown
        // here.
        if ("按技能点分析".equals(myStatisticsView.getLeftSelected())) {
            loadSkillAnalysisList(true, myStatisticsView.getPageNo());
        }
        if ("按课程分析".equals(myStatisticsView.getLeftSelected())) {
            loadCourseAnalysisList(myStatisticsView.getPageNo());
        }
        if ("模拟测试分析".equals(myStatisticsView.getLeftSelected())) {
            loadSimulationAnalysisList(myStatisticsView.getPageNo());
        }
    }

    /**
     * 去此list点击项原来的activity
     */
    public void toActivityFromData(int position) {
        // position must index the list last given to the adapter, which is analysisList as set in
        // each loader callback.
        UserAnalysis userAnalysis = analysisList.get(position);

        IntentData intentData = new IntentData();

        intentData.outlineCode = userAnalysis.getOutlineCode();
        if ("按技能点分析".equals(myStatisticsView.getLeftSelected())) {
            intentData.skillId = userAnalysis.getSkillId() + "";
            intentData.examType = "jinengAuto";
            intentData.isBlock = false;
            // An outline code longer than 10 characters is treated as a sub-chapter: it moves to
            // chapterCode and outlineCode becomes null, e.g. an 11-character code goes to
            // chapterCode.
            if (intentData.outlineCode.length() > 10) { //小章节.
                intentData.chapterCode = intentData.outlineCode;
                intentData.outlineCode = null;
            } else {
                intentData.chapterCode = null;
            }
            // Skill rows open target 1 with skill id and exam type. Course rows open target 2 with
            // only outlineCode set, and simulation rows open nothing.
            myStatisticsView.toActivityBundleIntentData(1,
                    intentData);
        }
        if ("按课程分析".equals(myStatisticsView.getLeftSelected())) {
            myStatisticsView.toActivityBundleIntentData(2,
                    intentData);
        }
    }

    /**
     * 活跃率统计
     */
    public void registerUserLivingRate() {
        // Hands the activity-rate count straight to BusinessUtils.
        BusinessUtils.registerLivingRate();
    }
}
