/*
 * Shows the user's paged history of unified test papers in a pull-to-refresh list, and opens the
 * answer report for a tapped paper. onCreate binds the views, wires the listeners, then calls
 * initData, which checks the network and either fetches the first page or shows the reload panel.
 * Every fetch goes through sendUnifyTestHistoryListRequest using the shared pageNo.
 * loadJsonUnifyTestHistoryList then parses the reply, updates the shared unifyTestHistoryList and
 * the adapter, advances pageNo and ends the pull animation. Pull-down resets pageNo to 1 and
 * replaces the rows, while pull-up asks for pageNo as it stands and appends.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.customview.pulltorefresh.PullToRefreshBase;
import com.belvovio.kegongchang.customview.pulltorefresh.PullToRefreshListView;
import com.belvovio.kegongchang.entity.exam.IntentData;
import com.belvovio.kegongchang.entity.exam.MyTestHistoryResult;
import com.belvovio.kegongchang.entity.exam.PaperHistory;
import com.belvovio.kegongchang.ui.adapter.UnifyTestHistoryListAdapter;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.belvovio.kegongchang.utils.common.HttpRequestCallBack;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

//我的测试卷
public class ActivityUnifyTestHistory extends BaseActivity2 {
    private ImageView btn_back_testing;
    private PullToRefreshListView mPullListView;
    private LinearLayout ll_listView;
    private RelativeLayout rl_emptybox;
    //列表集合
    private List<PaperHistory> unifyTestHistoryList;
    //加载历史考试每个页面的数据
    private UnifyTestHistoryListAdapter unifyTestHistoryListAdapter = null;
    //加载历史考试列表的结果实体
    private MyTestHistoryResult unifyTestHistoryListResult;
    //ListView对象
    private ListView lv_list;
    //当前是第几页
    private int pageNo = 1;
    //每页有多少条数据
    private int pageSize = 10;
    //总共有多少页
    private int totalPage = 0;
    //网络重新加载
    private RelativeLayout rl_network_refresh;
    private ImageView iv_network_refresh;

    /**
     * Views must be bound first, because initEvent and initData both use the fields that initView
     * fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unify_test_history);
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void initView() {
        btn_back_testing = (ImageView) findViewById(R.id.btn_back_testing);
        mPullListView = (PullToRefreshListView) findViewById(R.id.lv_testing_list);
        ll_listView = (LinearLayout) findViewById(R.id.ll_listView);
        rl_emptybox = (RelativeLayout) findViewById(R.id.rl_emptybox);
        // The divider setting and item clicks go to the inner ListView held by the pull-to-refresh
        // wrapper, not to the wrapper itself.
        lv_list = mPullListView.getRefreshableView();
        rl_network_refresh = (RelativeLayout) findViewById(R.id.rl_network_refresh);
        iv_network_refresh = (ImageView) findViewById(R.id.iv_network_refresh);
        lv_list.setDivider(null);
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);//设置上下都能刷新
    }

    @Override
    protected void initEvent() {
        btn_back_testing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {//列表点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActivityUnifyTestHistory.this, ActivityUnifyTestAnswerReport.class);
                IntentData intentData = new IntentData();
                // Click positions run one ahead of the data list, so the row at position 1 reads
                // index 0 of unifyTestHistoryList.
                PaperHistory paperHistory = unifyTestHistoryList.get(position - 1);
                intentData.paperId = paperHistory.getId();
                intentData.examResultId = paperHistory.getErId();
                intentData.paperTitle = paperHistory.getTitle();
                // from carries this class's name to the report screen as a plain string.
                intentData.from = "ActivityUnifyTestHistory";
                intentData.pageType = paperHistory.getPageType();
                intent.putExtra(IntentData.INTENT_DATA_NAME, intentData);
                startActivity(intent);
            }
        });
        //上下拉刷新
        initPullToRefreshScrollView();
        iv_network_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry runs the same check-then-fetch path as the first load.
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        // Without a connection no request is sent, and only the reload panel is left visible.
        if (super.isNetWorkConnect()) {
            if (unifyTestHistoryList == null) {
                unifyTestHistoryList = new ArrayList<>();
            } else {
                // The rows are emptied before the reply comes back, but this method does not reset
                // pageNo.
                unifyTestHistoryList.clear();
            }
            // The dialog opened here is closed in onSuccess once a non-null reply arrives.
            super.showProgressDialog();
            // true clears any old rows when the page arrives, and false suppresses the end-of-list
            // toast.
            sendUnifyTestHistoryListRequest(true, false);
            ll_listView.setVisibility(View.VISIBLE);
            rl_emptybox.setVisibility(View.GONE);
            rl_network_refresh.setVisibility(View.GONE);
        } else {
            //如果网络连接失败则显示重新加载页面
            ll_listView.setVisibility(View.GONE);
            rl_emptybox.setVisibility(View.GONE);
            rl_network_refresh.setVisibility(View.VISIBLE);
        }
    }

    //上下拉刷新
    private void initPullToRefreshScrollView() {
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //当前视图进行下拉刷新时调用 刷新页码为1 不显示到底提示
                //请求网络
                pageNo = 1;
                // pageNo is reset before the request so the URL asks for page 1, and
                // isClearAdapter makes the reply replace the rows instead of appending to them.
                sendUnifyTestHistoryListRequest(true, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up sends pageNo unchanged, which already points one past the last applied
                // page, and it allows the end-of-list toast.
                sendUnifyTestHistoryListRequest(false, true);
            }
        });
    }

    //发送统一考试历史记录网络请求
    private void sendUnifyTestHistoryListRequest(final boolean isClearAdapter, final boolean isShowEndMessage) {
        //根据分页信息去请求我的测试卷列表
        String url = UrlUtils.getUnifyTestHistoryList(pageNo, pageSize);
        // When UrlUtils gives no URL, nothing is sent.
        if (url != null) {
            //发送请求统一考试历史记录
            MyApplication.examHttp.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(this) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        // Parsing runs before the dialog closes, and if responseInfo is null
                        // neither step runs.
                        loadJsonUnifyTestHistoryList(responseInfo.result, isClearAdapter, isShowEndMessage);
                        closeProgressDialog();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Failure handling is left to HttpRequestCallBack once the pull is ended.
                    // pageNo and the list stay unchanged.
                    mPullListView.onRefreshComplete();
                    super.onFailure(error, msg);
                }
            });
        }
    }

    //加载统一考试
    private void loadJsonUnifyTestHistoryList(String json, boolean isClearAdapter, boolean isShowEndMessage) {
        Gson gson = new Gson();
        // Gson maps the reply onto MyTestHistoryResult, and code, pagination and paperList are
        // read from it below.
        unifyTestHistoryListResult = gson.fromJson(json, MyTestHistoryResult.class);//把json转化为对象
        // Only code 1 is applied. Any other code leaves the list, pageNo and visibility as they
        // were, and every answer ends the pull.
        if (unifyTestHistoryListResult.getCode() == 1) {
            //总页数
            totalPage = unifyTestHistoryListResult.getPagination().getTotalPage();
            if (unifyTestHistoryListResult.getPaperList() != null && unifyTestHistoryListResult.getPaperList().size() != 0) {
                rl_emptybox.setVisibility(View.GONE);
                ll_listView.setVisibility(View.VISIBLE);

                // A page is applied only while pageNo is within totalPage. For example, with
                // totalPage 2, pageNo is 3 after two pages, so a third non-empty reply is dropped
                // and a pull-up shows the end toast.
                if (pageNo <= totalPage) {
                    if (isClearAdapter) {
                        // On refresh, the local list and the adapter's own list are both cleared
                        // before the new page is added.
                        unifyTestHistoryList.clear();
                        if (unifyTestHistoryListAdapter != null) {
                            unifyTestHistoryListAdapter.clearUnifyTestList();
                        }
                    }
                    unifyTestHistoryList.addAll(unifyTestHistoryListResult.getPaperList());
                    // The adapter is created on the first applied page. After that it is handed
                    // the updated list and told to redraw.
                    if (unifyTestHistoryListAdapter == null) {
                        unifyTestHistoryListAdapter = new UnifyTestHistoryListAdapter(this, unifyTestHistoryList);
                        lv_list.setAdapter(unifyTestHistoryListAdapter);
                    } else {
                        unifyTestHistoryListAdapter.setUnifyTestList(unifyTestHistoryList);
                        unifyTestHistoryListAdapter.notifyDataSetChanged();
                    }
                    // pageNo moves on only here, so a failed, rejected or out-of-range reply
                    // leaves the next pull-up asking for the same page.
                    pageNo++;
                } else {
                    if (isShowEndMessage) {
                        ToastUtils.showToast("到底啦，没有啦。");
                    }
                }
            } else if (isShowEndMessage && !unifyTestHistoryList.isEmpty()) {
                // A pull-up past the last page that comes back empty keeps the loaded rows.
                ToastUtils.showToast("到底啦，没有啦。");
            } else {
                //如果为0条记录的话，从网络请求没有任何的统一考试数据。
                rl_emptybox.setVisibility(View.VISIBLE);
                // Reached on an empty page during the first load or a pull-down, or on a pull-up
                // when no rows are loaded.
                ll_listView.setVisibility(View.GONE);
            }
        }
        mPullListView.onRefreshComplete();//刷新完成无论是否有数据 都关闭加载动画
    }
}
