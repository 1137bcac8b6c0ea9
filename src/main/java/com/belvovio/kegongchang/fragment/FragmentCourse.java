/*
 * Shows the courseware list for one skill point in a pull-to-refresh list and opens a tapped entry
 * in ActivityCourseDetail. changeCatalog stores the current skill point and, when its id is
 * non-null, startLoadCourse posts the list request; loadCompleteCourse parses the JSON reply into
 * coursewareResult and binds it through a new CourseAdapter. A tap first passes the product status
 * check, then clickCustom, startCoursewareUrl, loadCompleteCourseWare and downCoreXml run in that
 * order, with the courseClick field carrying the parsed click reply between the last two. On
 * resume, when CloudClassRoom holds a courseware id, that entry's progress is fetched and pushed
 * into the adapter.
 */
package com.belvovio.kegongchang.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvovio.kegongchang.CloudClassRoom;
import com.belvovio.kegongchang.GlobalVariables;
import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.customview.TopBar;
import com.belvovio.kegongchang.customview.pulltorefresh.PullToRefreshBase;
import com.belvovio.kegongchang.customview.pulltorefresh.PullToRefreshListView;
import com.belvovio.kegongchang.entity.CourseClick;
import com.belvovio.kegongchang.entity.Courseware;
import com.belvovio.kegongchang.entity.CoursewareResult;
import com.belvovio.kegongchang.entity.UnitList;
import com.belvovio.kegongchang.entity.UnitResult;
import com.belvovio.kegongchang.fragment.adapter.CourseAdapter;
import com.belvovio.kegongchang.ui.activity.ActivityCourseDetail;
import com.belvovio.kegongchang.ui.activity.ActivityIndex;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.mouseevent.DoubleClickFilter;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.NetworkStateManager;
import com.belvovio.kegongchang.utils.ProgressDialogUtils;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;
import com.belvovio.kegongchang.utils.StringUtils;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.belvovio.kegongchang.utils.VersionUtils;
import com.belvovio.kegongchang.utils.common.HttpRequestCallBack;
import com.google.gson.Gson;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Field;

/**
 * 课程列表页
 */
public class FragmentCourse extends Fragment {
    private final static String TAG = "FragmentCourse";
    private final static int mLoadDataCount = 100;
    View view;
    private TopBar topbar;// 头部
    private PullToRefreshListView mPullListView;
    private ListView lv_list;

    CourseAdapter courseAdapter;
    CourseClick courseClick;
    private UnitResult unitResult;//章节数据实体
    private CoursewareResult coursewareResult;//课件数据实体
    /**
     * Set from the fragment arguments in onCreateView or by changeCatalog, and sent again on every
     * pull-down refresh.
     */
    private Long currentSkillPointId = Long.valueOf(0);//当前选中的技能点id
    private String currentSkillPointName = "";//当前选中的技能点名称
    private int page = 1;
    private boolean isFirstLoad = false;//是否是第一次加载
    private int mCurIndex = 0;
    private boolean mIsStart = true;
    private boolean processFlag = true;
    private String titleName = "全部课程";

    LinearLayout ll_noresult;
    private LinearLayout llLoadFailed;
    private Button btReload;
    /**
     * Copied from the current product in changeCatalog and read by the item click, so it holds 0
     * until changeCatalog has run at least once.
     */
    private int status; // 产品状态
    /**
     * Adapter index of the last accepted tap, that is the list position minus the header row.
     */
    private int itemPosition;

    public FragmentCourse() {
        isFirstLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_course, container, false);
        Bundle bundle = this.getArguments();//得到从Activity传来的数据
        // When arguments are present but a key is absent, getLong yields 0 and getString yields
        // null.
        if (bundle != null) {
            currentSkillPointId = bundle.getLong("currentSkillPointId");
            currentSkillPointName = bundle.getString("currentSkillPointName");
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because initEvent attaches listeners to topbar, mPullListView
        // and lv_list, which initView looks up in the view inflated by onCreateView.
        initView();
        initEvent();
    }

    private void initView() {
        topbar = (TopBar) view.findViewById(R.id.topbar);
        llLoadFailed = (LinearLayout) view.findViewById(R.id.ll_loadfailed);
        btReload = (Button) view.findViewById(R.id.btn_reload);
        mPullListView = (PullToRefreshListView) view.findViewById(R.id.lv_courselist);
        ll_noresult = (LinearLayout) view.findViewById(R.id.ll_noresult);
        topbar.setRightImageButtonIsVisible(true);
        if (!StringUtils.isEmpty(titleName)) {
            topbar.setTitle(titleName);
        }
        // The inner ListView receives the adapter, the divider setting and the item clicks; the
        // pull-to-refresh wrapper only handles the refresh gestures.
        lv_list = mPullListView.getRefreshableView();
        lv_list.setDivider(null);
    }

    public void changeCatalog(Long skillPointId, String skillPointname) {
        NetworkStateManager networkStateManager = NetworkStateManager.instance();
        networkStateManager.init(MyApplication.getInstance());
        // status is read again on every catalog change, including each pull-down refresh, so a
        // product status change takes effect on the next refresh.
        status = GlobalVariables.getInstance().getCurrentProduct().getStatus();

        titleName = skillPointname;
        currentSkillPointId = skillPointId;
        currentSkillPointName = skillPointname;
        // A null id only resets titleName; no request is sent, and the top bar and list keep what
        // they already show.
        if (skillPointId == null) {//全部课程
            titleName = "全部课程";
        } else {
            if (topbar != null) {
                topbar.setTitle(titleName);
            }
            // For example, skill point 42 sets the title to its name and posts the list URL built
            // for 42; the reply reaches loadCompleteCourse.
            startLoadCourse(UrlUtils.getloadCourseListUrl(skillPointId));
        }
    }


    public void startLoadCourse(String url) {//加载技能点下的课件列表
        if (url != null) {
            // A cache expiry of 0 for this request makes every load, including pull-down
            // refreshes, fetch a fresh reply.
            MyApplication.http.configCurrentHttpCacheExpiry(0);
            MyApplication.http.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(getActivity()) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // A null response is skipped, so the list keeps its previous contents.
                    if (responseInfo != null) {
                        JLog.e("HttpRequestCallBack", " 技能点详情json onSuccess===>" + responseInfo.result);
                        loadCompleteCourse(responseInfo.result);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Shows the dialog from VersionUtils before the base callback handles the
                    // failure.
                    VersionUtils.isDialogAppShow(getContext());
                    super.onFailure(error, msg);
                }
            });
        }
    }

    /**
     * Fetches the unit list and, through loadComplete, keeps its raw JSON in shared preferences;
     * failures are ignored and nothing on screen changes.
     */
    public void ListUnits() {
        new Thread() {
            public void run() {
                String url = UrlUtils.getListUnitsUrl();
                MyApplication.http.send(HttpRequest.HttpMethod.POST,
                        url, new HttpRequestCallBack<String>(getActivity()) {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                if (responseInfo != null) {
                                    JLog.e("HttpRequestCallBack", "单元列表请求json=onSuccess=>" + responseInfo.result);
                                    loadComplete(responseInfo.result);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {

                            }

                        });
            }

        }.start();
    }


    /**
     * Each successful reply replaces the adapter with a new one over the parsed list. Parse errors
     * and null fields land in the catch block, which only logs and leaves the views as they were.
     */
    private void loadCompleteCourse(String xml) {
        Gson gson = new Gson();
        try {
            coursewareResult = gson.fromJson(xml, CoursewareResult.class);
            JLog.e(TAG, "技能明细请求结果====》" + xml);
            courseAdapter = new CourseAdapter(coursewareResult.getSpCoursewareList(), getContext());
            lv_list.setAdapter(courseAdapter);
            courseAdapter.notifyDataSetChanged();
            JLog.e(TAG, "json Course coursewareResult.getSpCoursewareList()" + coursewareResult.getSpCoursewareList().size());
            // An empty list shows ll_noresult in place of the list, and any other size reverses
            // that.
            if (coursewareResult.getSpCoursewareList().size() == 0) {
                ll_noresult.setVisibility(View.VISIBLE);
                lv_list.setVisibility(View.GONE);
            } else {
                ll_noresult.setVisibility(View.GONE);
                lv_list.setVisibility(View.VISIBLE);
            }
            // ProgressDialogUtils is called statically, so this closes whatever dialog it is
            // currently showing, including the one from clickCustom.
            closeProgressDialog();
        } catch (Exception e) {
            JLog.e(TAG, "loadCompleteCourse加载异常" + e.toString());
            e.printStackTrace();
        }
    }

    private void loadComplete(String xml) {//解析单元列表并缓存
        Gson gson = new Gson();
        try {
            unitResult = gson.fromJson(xml, UnitResult.class);
            JLog.e(TAG, "json result " + "技能点请求=====>" + xml);
            // Only a reply with code "1" is cached, and any other code leaves the earlier cached
            // value in place.
            if (unitResult.getCode().equals("1")) {
                // The second unit's name is logged only when there are at least two units, which
                // keeps get(1) in range.
                if (unitResult.getUnitList().size() > 1) {
                    JLog.e("-------JSON-----", ((UnitList) unitResult.getUnitList().get(1)).getUnitName());
                }
                // The raw string is stored rather than the parsed object, so readers of
                // UNITRESULTJSON parse it again.
                SharedPrefsUtils.putValue(getContext(), Constant.UNITRESULTJSON, xml);
            }
        } catch (Exception e) {
            JLog.e(TAG, "loadComplete加载异常" + e.toString());
        }
    }

    private void initEvent() {
        topbar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void leftClick() {
                // The menu toggles only while this fragment is visible; the cast requires the host
                // to be ActivityIndex.
                if (!isHidden()) {
                    ActivityIndex ac = (ActivityIndex) getActivity();
                    ac.toggle();
                }
                //点击头部左边目录按钮
            }

            @Override
            public void rightClick() {
            }

            @Override
            public void rightImageButtonClick() {
            }
        });
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = true;
                // FinishRefresh ends the refresh animation after one second, whether or not the
                // reload started below has finished.
                new FinishRefresh().execute();
                //加载下拉刷新数据
                changeCatalog(currentSkillPointId, currentSkillPointName);//切换技能点
                JLog.e(TAG,"json onPullDownToRefresh  下拉刷新  currentSkillPointId  "+String.valueOf(currentSkillPointId)+"currentSkillPointName=="+currentSkillPointName);


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up only records the direction and starts no load.
                mIsStart = false;

            }
        });

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The refreshable list counts its header row at index 0, so list position 1
                // becomes adapter index 0.
                position = position - 1; // 减去头部
                // Taps that DoubleClickFilter treats as repeats are dropped, along with the status
                // check and the tracking call below.
                if (!DoubleClickFilter.isDoubleClick()) {
                    JLog.e(TAG, "json status onItemClick 点击单元的status==" + status);
                    // Each non-playable status shows its own toast: -1 finished, -2 expired, -3
                    // suspended, -4 withdrawn, 0 voided, and 1 to 5 not activated. Only 6 opens
                    // the entry, and any other value shows nothing.
                    if (status == -1){
                       ToastUtils.showToast("亲，您的产品已经结业，无法进行课件播放呦~如有疑问，请联系help@school.example");
                    }else if (status == -2){
                        ToastUtils.showToast("亲，您的产品已经过期，无法进行课件播放呦~如有疑问，请联系help@school.example");
                    }else if (status == -3){
                        ToastUtils.showToast("亲，您已休学，无法进行课件播放呦~如有疑问，请联系help@school.example");
                    }else if (status == -4){
                        ToastUtils.showToast("亲，您已退学，无法进行课件播放呦~如有疑问，请联系help@school.example");
                    }else if (status == 0){
                        ToastUtils.showToast("亲，您的产品已经作废，无法进行课件播放呦~如有疑问，请联系help@school.example");
                    }else if (status == 6){
                      // Kept in a field because clickCustom reads it. clickCustom copies the entry
                      // and index, so a second click does not change the ones already in use.
                      itemPosition = position;
                        clickCustom();
                    } else  if   (status== 1 || status == 2 ||status == 3 || status == 4 ||status == 5) {
                        ToastUtils.showToast("亲，您的产品未激活，无法进行课件播放呦~如有疑问，请联系help@school.example");
                    }
                    // Runs for every tap that passes the double-click filter, whatever the status.
                    BusinessUtils.registerLivingRate();
                }

            }
        });
    }//initEvent

    /**
     * The dialog shown here is closed in downCoreXml, or in loadCompleteCourseWare when the click
     * response cannot be used. The third argument to getClickCourseUrl is passed as given.
     */
    public void clickCustom() {
        showProgressDialog();
        // Runs on the main thread before the worker starts, and needs coursewareResult to be
        // loaded with an entry at itemPosition.
        final Courseware courseware = coursewareResult.getSpCoursewareList().get(itemPosition);
        final int position = itemPosition;
          new Thread() {
                        public void run() {
                            // The entry and index are read at the click, so a later reload or
                            // click does not change which entry is used.
                            String url = UrlUtils.getClickCourseUrl(courseware.getId() + "",  // 课件ID
                                    courseware.getSkillPointId()+"",     // 技能点
                                    "1");
                            // Gives the URL to the request method together with the entry and
                            // index copied on the main thread.
                            startCoursewareUrl(url, courseware, position);
                        }
                    }.start();
    }

    /**
     * Clears processFlag under the fragment's lock; TimeThread sets it back to true after one
     * second.
     */
    private synchronized void setProcessFlag() {//清除处理标志
        processFlag = false;
    }

    public void startCoursewareUrl(String url, final Courseware courseware, final int position) {//点击课程
        // A null url sends nothing.
        if (url != null) {
            MyApplication.http.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(getActivity()) {
                @Override
                public void onStart() {
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        JLog.e("HttpRequestCallBack", "点击课程json=onSuccess=>" + responseInfo.result);
                        // The entry and index travel with the request, so the reply is matched to
                        // the tap that made it.
                        loadCompleteCourseWare(responseInfo.result, courseware, position);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Shows the VersionUtils dialog and logs before the base callback handles the
                    // failure.
                    VersionUtils.isDialogAppShow(getContext());
                    JLog.e("HttpRequestCallBack", error.getMessage()+"点击课程json=onSuccess=>" + msg);
                    super.onFailure(error, msg);
                }
            });
        }
    }

    /**
     * downCoreXml is reached only when the click response has code "1". Other codes and parse
     * errors are logged and close the progress dialog.
     */
    private void loadCompleteCourseWare(String xml, Courseware courseware, int position) {
        Gson gson = new Gson();
        try {
            // Kept in the courseClick field because downCoreXml reads its file path and courseware
            // code.
            courseClick = gson.fromJson(xml, CourseClick.class);
            if (courseClick.getCode().equals("1")) {
                JLog.e("-------JSON 课件点击解析-----", courseClick.getCoursewareCode()+"  = coursewareCode");
                downCoreXml(courseware, position);
            } else {
                closeProgressDialog();
            }
        } catch (Exception e) {
            JLog.e(TAG, "loadCompleteCourseWare异常" + e.getMessage());
            closeProgressDialog();
        }
    }

    public void downCoreXml(final Courseware courseware, final int position) {// 下载core xml 文件
       // The dialog is closed before the download starts, so no progress dialog is shown while it
       // runs; the later closes only repeat this.
       closeProgressDialog();
        // A local copy, so a later click reply that overwrites courseClick does not change this
        // download's path or code.
        final CourseClick click = courseClick;
        // The download address is built from the click reply's file path and courseware code.
        String url = UrlUtils.getDownFilePathUrl(click.getFilePath(), click.getCoursewareCode());
        JLog.e(TAG, "-------课件下载的路径-----" + url);
        MyApplication.http.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(getActivity()) {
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

                    // Any reply containing the text "swf" anywhere is treated as unplayable on
                    // mobile; every other reply opens the detail screen.
                    if (responseInfo.result.toString().contains("swf")) {
                        ToastUtils.showToast("亲，该课件不支持移动端播放呦，去http://s.school.example试试吧~");
                           closeProgressDialog();
                    } else {
                        closeProgressDialog();
                        Intent intent = new Intent(getActivity(), ActivityCourseDetail.class);
                        Bundle bundle = new Bundle();
                        // The whole downloaded text is passed to the detail screen as xmlResult.
                        bundle.putString("xmlResult", responseInfo.result);
                        // These extras use the entry and index taken at the click.
                        bundle.putLong("coursewareId", courseware.getId());//课件id
                        bundle.putLong("skillPointId", courseware.getSkillPointId());//技能点id
                        bundle.putInt("coursewarePosition", position);//课件位置
                        bundle.putString("coursewareCode", click.getCoursewareCode());
                        bundle.putBoolean("isSupportDownLoad", courseware.isSupportDownLoad());//是否支持下载

                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed download shows the same unsupported message as a reply that mentions
                // swf.
                VersionUtils.isDialogAppShow(getContext());
                JLog.e("HttpRequestCallBack", " 下载core.xml 请求失败==>" + msg);
                closeProgressDialog();
                ToastUtils.showToast("亲，该课件不支持移动端播放呦，去http://s.school.example试试吧~~");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The id is cleared after use, so each return from a detail screen refreshes progress
        // once.
        if (CloudClassRoom.getCurrentCoursewareId() != null) {//其他页面有课件详情页面返回时，将当前课件id置空
            refreshCoursewareStudyProgress(CloudClassRoom.getCurrentCoursewareId(), CloudClassRoom.getCurrentCoursewarePosition());
            CloudClassRoom.setCurrentCoursewareId(null);
        }
    }

    /**
     * Fetches one courseware by id and writes the first returned entry's web browse score into the
     * adapter row at coursewarePosition. An empty reply or a list that was never loaded changes
     * nothing.
     */
    private void refreshCoursewareStudyProgress(Long coursewareId, final int coursewarePosition) {
        new Thread() {
            public void run() {
                String url = UrlUtils.getSingleCoursewareDetailUrl(coursewareId);
                MyApplication.http.send(HttpRequest.HttpMethod.POST,
                        url, new HttpRequestCallBack<String>(getActivity()) {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                if (responseInfo != null) {
                                    try {
                                    Gson gson = new Gson();
                                    CoursewareResult tempCoursewareResult = gson.fromJson(responseInfo.result, CoursewareResult.class);
                                    // Only the first entry is used, because the request asks for a
                                    // single courseware.
                                    if (tempCoursewareResult.getSpCoursewareList().size() > 0) {
                                        Courseware courseware = tempCoursewareResult.getSpCoursewareList().get(0);
                                        // courseAdapter is null until the list has loaded once.
                                        if (courseAdapter != null) {
                                            courseAdapter.refreshCoursewareProgress(courseware.getWebBrowseScore(), coursewarePosition);//刷新课件学习进度
                                        }
                                    }
                                    } catch (Exception e) {
                                        JLog.e(TAG, "refreshCoursewareStudyProgress异常" + e.toString());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                JLog.e("HttpRequestCallBack", " 下载core.xml 请求失败==>" + msg);
                                super.onFailure(error, msg);
                            }
                        });
            }

        }.start();
    }

    // 延时一秒后结束下拉刷新
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An interrupt only shortens the delay; the refresh still completes in
                // onPostExecute.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the main thread, where the refresh view can be updated.
            mPullListView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

    /**
     * Sleeps one second on its own thread, then sets processFlag back to true.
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

    @Override//强制置空ChildFragmentManager
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Clears the support Fragment's private child manager field by reflection, so a later
            // attach builds a new one. If the field is not found, this method throws a
            // RuntimeException, while onDetach only prints the error.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
    /**************** 提示操作********************/

    /**
     * 显示ProgressDialog
     */
    public void showProgressDialog() {
        // getResources needs the fragment to be attached, so this is called only from the tap path
        // while the list is on screen.
        ProgressDialogUtils.showProgressDialog(getActivity(), getResources().getString(R.string.loading));
    }

    /**
     * 关闭ProgressDialog
     */
    public void closeProgressDialog() {
        ProgressDialogUtils.closeProgressDialog();
    }


    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Same reflective reset as in onDestroyView; here failures are printed and detaching
            // continues.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
