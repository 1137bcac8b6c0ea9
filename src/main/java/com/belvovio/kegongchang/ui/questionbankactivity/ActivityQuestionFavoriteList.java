/*
 * Shows the user's favorited questions grouped by course outline in an expandable list, fetched
 * again from the server each time the screen comes to the front. onCreate binds the views and
 * listeners once. onResume then runs initData, which either starts the POST request and reveals
 * the list container or, with no network, shows only the refresh layout, whose image retries
 * initData. loadJsonFavoriteList parses the response into the shared courseStructureResult. That
 * result decides between the list and the empty box, and either builds the adapter once or hands
 * the new data to the existing one.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.entity.exam.CourseStructureResult;
import com.belvovio.kegongchang.ui.adapter.FavoriteExpandableListAdapter;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.belvovio.kegongchang.utils.common.HttpRequestCallBack;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 试题收藏夹，按照大纲进行收藏夹分类的界面
 */

public class ActivityQuestionFavoriteList extends BaseActivity2 {

    ImageView btn_back_favorite;

    //课程结构
    private CourseStructureResult courseStructureResult;

    //课程适配器
    private FavoriteExpandableListAdapter favoriteExpandableListViewAdapter;

    /**
     * Placed inside ll_expendlist_favorite; the list container, the empty box and the refresh
     * layout below are switched on and off depending on network state and on whether the response
     * holds any units.
     */
    private ExpandableListView expandableListView;

    private LinearLayout ll_expendlist_favorite;

    private RelativeLayout rl_emptybox;//空收藏标题展示

    private RelativeLayout rl_network_refresh;//网络刷新布局

    private ImageView iv_network_refresh;


    /**
     * Views are bound before listeners are wired, because initEvent dereferences the fields that
     * initView fills; data is not loaded here but in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_favorite);
        initView();
        initEvent();
    }

    @Override
    protected void initView() {
        btn_back_favorite = (ImageView) findViewById(R.id.btn_back_favorite);

        expandableListView = (ExpandableListView) findViewById(R.id.expendlist_favorite);
        ll_expendlist_favorite = (LinearLayout) findViewById(R.id.ll_expendlist_favorite);
        rl_emptybox = (RelativeLayout) findViewById(R.id.rl_emptybox);
        rl_network_refresh = (RelativeLayout) findViewById(R.id.rl_network_refresh);
        iv_network_refresh = (ImageView) findViewById(R.id.iv_network_refresh);
    }

    /**
     * Reloads the favorites on every return to the foreground, including the first start, so
     * changes made on other screens show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void initEvent() {
        btn_back_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Redraws all rows after a group opens, and after one closes below, so the adapter
        // rebuilds its views for the new state.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                favoriteExpandableListViewAdapter.notifyDataSetChanged();
            }
        });

        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                favoriteExpandableListViewAdapter.notifyDataSetChanged();
            }
        });

        // Retry path that reruns the same network check and request.
        iv_network_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

    }

    @Override
    protected void initData() {
        // With a connection the list container is shown at once, before any response arrives; the
        // response later chooses between the list and the empty box.
        if (super.isNetWorkConnect()) {
            super.showProgressDialog();
            //发送请求获取课程结构
            sendQueryFavoritesRequest();
            rl_emptybox.setVisibility(View.GONE);
            ll_expendlist_favorite.setVisibility(View.VISIBLE);
            rl_network_refresh.setVisibility(View.GONE);
        } else {
            rl_emptybox.setVisibility(View.GONE);
            ll_expendlist_favorite.setVisibility(View.GONE);
            rl_network_refresh.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 发送请求获取课程结构
     */
    private void sendQueryFavoritesRequest() {
        //获取收藏夹的url
        String url = UrlUtils.getFavorites();

        // Nothing is sent when UrlUtils returns no URL.
        if (url != null) {
            MyApplication.examHttp.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(this) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        loadJsonFavoriteList(responseInfo.result);
                        // Closed only after parsing, and only when a response object arrived;
                        // failures go to the shared callback's own onFailure handling.
                        closeProgressDialog();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    super.onFailure(error, msg);
                }
            });
        }
    }

    /**
     * 将json数据转化为收藏夹列表
     *
     * @param json
     */
    private void loadJsonFavoriteList(String json) {
        Gson gson = new Gson();
        // Kept in the field so that later reloads can hand the newest result to the existing
        // adapter.
        courseStructureResult = gson.fromJson(json, CourseStructureResult.class);

        // Any code other than 1 leaves every view as it was.
        if (courseStructureResult.getCode() == 1) {
            if (courseStructureResult.getUnitList() != null && courseStructureResult.getUnitList().size() > 0) {
                ll_expendlist_favorite.setVisibility(View.VISIBLE);
                rl_emptybox.setVisibility(View.GONE);
                // 给最外层列表设置数据适配器
                if (favoriteExpandableListViewAdapter == null) {
                    // The adapter is created only on the first non-empty load; hiding the group
                    // indicator and dividers and expanding the groups happen just this once, and
                    // later loads take the else branch.
                    favoriteExpandableListViewAdapter = new FavoriteExpandableListAdapter(this, courseStructureResult);
                    expandableListView.setAdapter(favoriteExpandableListViewAdapter);
                    expandableListView.setGroupIndicator(null);
                    expandableListView.setDivider(null);

                    //循环展开列表
                    for (int i = 0; i < favoriteExpandableListViewAdapter.getGroupCount(); i++) {
                        // Example: with three outline groups, groups 0, 1 and 2 are expanded, so
                        // all three start open.
                        expandableListView.expandGroup(i);
                    }
                } else {
                    favoriteExpandableListViewAdapter.setCourseStructureResult(courseStructureResult);
                    favoriteExpandableListViewAdapter.notifyDataSetChanged();
                }


            } else {
                // A code of 1 with a null or empty unit list counts as having no favorites.
                ll_expendlist_favorite.setVisibility(View.GONE);
                rl_emptybox.setVisibility(View.VISIBLE);
            }

        }

    }


    /**
     * The extra key matches the one ActivityQuestionWrong puts on its result; a missing intent or
     * a false flag skips the reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //重新配置
        if (data != null) {
            boolean isRefreshPrePage = data.getBooleanExtra("isRefreshPrePage", false);
            if (isRefreshPrePage) {
                //重新刷新收藏夹列表
                sendQueryFavoritesRequest();
            }
        }
    }

}
