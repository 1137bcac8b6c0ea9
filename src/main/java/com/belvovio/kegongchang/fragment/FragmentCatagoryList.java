/*
 * Shows a fully expanded two-level list of units and their skill points and tells the host
 * ActivityIndex which skill point is current or chosen. Data comes from a POST to
 * UrlUtils.getUnitSkillPointList, started by changeCatalog or the refresh button, not on creation.
 * Gson parses it into LeftListBean, which is copied into the parallel lists group and child behind
 * a new MyExpandableListAdapter. Views and lists are made in onActivityCreated, so a response
 * handled before then fails into the parser's catch block.
 */
package com.belvovio.kegongchang.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.LeftListBean;
import com.belvovio.kegongchang.entity.MobileSkillPointList;
import com.belvovio.kegongchang.entity.SkillPointList;
import com.belvovio.kegongchang.fragment.adapter.Item;
import com.belvovio.kegongchang.fragment.adapter.MyExpandableListAdapter;
import com.belvovio.kegongchang.ui.activity.ActivityIndex;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.belvovio.kegongchang.utils.common.HttpRequestCallBack;
import com.google.gson.Gson;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.stat.StatService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class FragmentCatagoryList extends Fragment {

    private static final String TAG = "FragmentCatagoryList";

    private ExpandableListView lv_catagory;
    private List<String> group;
    /**
     * child.get(i) holds the items of the unit named at group.get(i); the parser adds one entry to
     * each per unit so the indexes line up.
     */
    private List<List<Item>> child;
    /**
     * Null until the first response with code 1 is parsed; each such parse replaces it.
     */
    private MyExpandableListAdapter adapter = null;

    private ActivityIndex activityIndex;

    //开发过程中用于展示左侧列表的bean对象
    private LeftListBean leftListBean;

    //测试刷新
    Button btn_btn_refresh;
    /**
     * Refresh panel shown instead of the list when the parsed bean is null; its button re-runs the
     * fetch.
     */
    LinearLayout ln_refresh;

    View viewList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewList = inflater.inflate(R.layout.fragment_catagory_list, null);
        return viewList;
    }

    public void setActivityIndex(ActivityIndex activityIndex) {
        this.activityIndex = activityIndex;
    }

    public void changeCatalog() {
        getUnitSkillPointListForProduct();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView must come first because initEvent attaches listeners to the views it finds;
        // initData only creates the empty lists the parser fills.
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        group = new ArrayList<>();
        child = new ArrayList<>();
    }

    private void initView() {
        lv_catagory = (ExpandableListView) viewList.findViewById(R.id.lv_catagory);
        btn_btn_refresh = (Button) viewList.findViewById(R.id.btn_btn_refresh);
        ln_refresh = (LinearLayout) viewList.findViewById(R.id.ln_refresh);

        // Hides the default expand arrow; groups are expanded in code after each load instead.
        lv_catagory.setGroupIndicator(null);
    }


    private void initEvent() {

        //继续学习界面  点击子list中的条目，发送网络请求
        lv_catagory.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View viewChild, int groupPosition, int childPosition, long id) {
                // The host is cast from getActivity() on each click, so the fragment must sit in
                // an ActivityIndex or the cast throws ClassCastException.
                ActivityIndex hostActivity = (ActivityIndex) getActivity();
                JLog.e(TAG, "获取的groupPosition" + groupPosition + "获取的childPosition" + childPosition+"id = "+id);
                // Recording the selection, then invalidating the views, makes the adapter redraw
                // rows with the new highlight.
                adapter.setSelectedItem(groupPosition, childPosition);
                lv_catagory.invalidateViews();
                // Positions index straight into child, e.g. group 0, child 2 picks the third skill
                // point of the first unit; its id is turned into text and parsed by Long.valueOf
                // before reaching the host.
                Item spItem = child.get(groupPosition).get(childPosition);
                //改变主页面上面的课程知识点id 标题名称……
                hostActivity.changeCatagory(Long.valueOf("" + spItem.getiId()), spItem.getiName());
                JLog.e(TAG, "json hostActivity.changeCatagory==>" + child.get(groupPosition).get(childPosition).getiName());
                // After the host's toggle, the choice is reported as the selectCourse custom event
                // through StatService; returning true marks the click handled.
                hostActivity.toggle();

                //mta统计
                Properties prop = new Properties();
                prop.setProperty("selectCourse","");
                StatService.trackCustomKVEvent(getActivity(),"selectCourse",prop);
                return true;
            }
        });
        btn_btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUnitSkillPointListForProduct();
            }
        });
    }

    /**
     * onResume, onStart and onStop only log.
     */
    @Override
    public void onResume() {
        super.onResume();
        JLog.e(TAG, "jsonsasa fragmentlist 显示onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        JLog.e(TAG, "jsonaaa  FragmentCatagoryList    onStart()");
    }

    @Override
    public void onStop() {
        super.onStop();
        JLog.e(TAG, "jsonaaa  FragmentCatagoryList    onStop()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Nulls the support Fragment's private mChildFragmentManager field by reflection after
            // the superclass tears the view down; if the bundled library lacks that field, the
            // exception is rethrown unchecked and the app stops.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shared entry for changeCatalog and the refresh button: builds the URL and starts the
     * request.
     */
    public void getUnitSkillPointListForProduct(){
        String url = UrlUtils.getUnitSkillPointList();
        getUnitSkillPointListStart(url);
    }

    /**
     * 点击左侧列表 请求星球知识点id  刷新界面
     */
    public void getUnitSkillPointListStart(String url) {
        // A null URL sends nothing and gets no callback, so the list keeps its content.
        if (url != null) {
            MyApplication.http.send(HttpRequest.HttpMethod.POST,
                    url,
                    new HttpRequestCallBack<String>(getActivity()) {
                        // onStart and onLoading are empty, so no progress is shown.
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // Only a non-null response reaches the parser.
                            if (responseInfo != null) {
                                getUnitSkillPointListJson(responseInfo.result);
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // Failures go only to the HttpRequestCallBack base; the list and
                            // refresh panel stay as they were.
                            super.onFailure(error, msg);
                        }
                    });
        }
    }

    /**
     * 解析左侧列表数据并刷新界面
     *
     * @param json
     */
    private void getUnitSkillPointListJson(String json) {
        String MSG = "getUnitSkillPointListJson";
        Gson gson = new Gson();
        JLog.e(TAG, MSG + "   " + json);

        try {
            // Malformed JSON makes Gson throw, which the catch below logs, leaving the previous
            // list on screen.
            leftListBean = gson.fromJson(json, LeftListBean.class);

            //重置leftlist界面
            leftListIsNull(leftListBean);

            // Only code 1 rebuilds the list and notifies the host; other codes leave group, child
            // and the adapter as they were, though leftListIsNull has already shown the list.
            if (leftListBean.getCode() == 1) {

                JLog.e(TAG, MSG + "解析左侧列表最后访问" + leftListBean.getCurrProgressUnitId());
                group.clear();
                child.clear();
                // E.g. two units with three and one skill points give group size 2 and child sizes
                // 3 and 1.
                for (int i = 0; i < leftListBean.getMobileSkillPointList().size(); i++) {
                    JLog.e(TAG, MSG + "解析左侧列表最后访问" + leftListBean.getCurrProgressUnitId());
                    JLog.e(TAG, MSG + "解析左侧列表二级列表getSkillpointList " + leftListBean.getMobileSkillPointList().get(i).getSkillpointList().size());
                    JLog.e(TAG, MSG + "解析左侧列表单元unitId   " + leftListBean.getMobileSkillPointList().get(i).getUnitId());

                    group.add(leftListBean.getMobileSkillPointList().get(i).getUnitName());
                    List<Item> childitem = new ArrayList<Item>();

                    for (int j = 0; j < leftListBean.getMobileSkillPointList().get(i).getSkillpointList().size(); j++) {
                        childitem.add(new Item(leftListBean.getMobileSkillPointList().get(i).getSkillpointList().get(j).getId(),
                                leftListBean.getMobileSkillPointList().get(i).getSkillpointList().get(j).getSkillName()));
                    }
                    child.add(childitem);
                }
                    // A fresh adapter is built over the refilled lists each time, then every group
                    // is expanded.
                    adapter = new MyExpandableListAdapter(group, child, getContext());

                    lv_catagory.setAdapter(adapter);

                    //让列表全部展开显示
                    for (int v = 0; v < adapter.getGroupCount(); v++) {
                        lv_catagory.expandGroup(v);
                    }

                    // The host gets the current skill point id and name from the response, so each
                    // reload passes the server's point whatever was clicked before.
                    ActivityIndex hostActivity = (ActivityIndex) getActivity();
                    //改变主页面上面的课程知识点id 标题名称……
                    hostActivity.changeCatagory(leftListBean.getCurrLearningSpId(), leftListBean.getCurrLearningSpName());

            }
        } catch (Exception e) {
            // Any exception, including a null bean or null lists inside it, is logged and
            // swallowed.
            JLog.e("getUnitJson : ", e.toString());
            e.printStackTrace();
        }

    }

    /**
     * 左侧栏列表
     * 方法判断是否有东西，重新加载panddin
     */
    public void leftListIsNull(LeftListBean leftListBeans) {
        // Only null is checked: a non-null bean with any code shows the list and hides the refresh
        // panel.
        if (leftListBeans == null) {
            ln_refresh.setVisibility(View.VISIBLE);
            lv_catagory.setVisibility(View.GONE);
        } else {
            ln_refresh.setVisibility(View.GONE);
            lv_catagory.setVisibility(View.VISIBLE);
        }
    }

}
