/*
 * Lists the user's messages with two dropdown filters and pull-to-refresh paging, acting as the
 * view for UserMessageListPresenter. The presenter reads the filters, pageNo and pageSize through
 * the getters and hands each page back through refreshMessageListView. Tapping an item stores its
 * id in intentData and opens a detail screen chosen by message type. Unread messages are opened
 * for a result with their index kept in currentClickMsgPosition, so onActivityResult can mark that
 * entry read and redraw it. The layout is the same one the analysis screen uses.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvovio.kegongchang.Presenter.UserMessageListPresenter;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.customview.DropdownListSelectView;
import com.belvovio.kegongchang.customview.MyMessageSelectState;
import com.belvovio.kegongchang.customview.pulltorefresh.PullToRefreshBase;
import com.belvovio.kegongchang.customview.pulltorefresh.PullToRefreshListView;
import com.belvovio.kegongchang.entity.exam.UserMessage;
import com.belvovio.kegongchang.ui.adapter.MessageListAdapter;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.common.TencentMtaUtils;
import com.belvovio.kegongchang.view.IMyMessageListView;

import java.util.List;

/**
 * 消息列表界面
 *
 */
public class ActivityMyMessageList extends BaseActivity2 implements IMyMessageListView {

    private DropdownListSelectView custom_drop_select;//条件选择控件
    private PullToRefreshListView mPullListView;    //下拉刷新listview

    /**
     * 1-based. Pull-down and resetPageNo set it to 1, and pull-up raises it by one.
     */
    private int pageNo = 1;     //页码
    private int pageSize = 10;  //显示条数

    private UserMessageListPresenter userMessageListPresenter = new UserMessageListPresenter(this);//消息列表业务类
    private ListView lv_list;           //消息列表view
    private MessageListAdapter messageListAdapter;  //条目适配器
    private int currentClickMsgPosition = -1;       //当前点击消息在列表中的位置(该消息未读，需在返回后，重新绘制条目)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtity_my_statistics);
        initView();
        initEvent();
        initData();
        //埋点
        TencentMtaUtils.trackEventWithProduct(this, "clickMyMessage");
        //注册用户活跃度信息
        BusinessUtils.registerLivingRate();

    }

    @Override
    protected void initView() {
        super.initView();
        mPullListView = (PullToRefreshListView) findViewById(R.id.lv_statistics_list);
        custom_drop_select = (DropdownListSelectView) findViewById(R.id.custom_drop_select);
        // Only two buttons are shown, so the right list below is never filled.
        custom_drop_select.setSelectButtonCount(2);//过滤条件按钮个数
        custom_drop_select.setTitle("我的消息");
        custom_drop_select.setShowTitleTips(false);
        custom_drop_select.setBackImage(R.drawable.button_back_normal);
        //指定条件选择列表适配器(可为左侧、右侧、中部列表中元素指定数据源)
        custom_drop_select.setAdapter(new DropdownListSelectView.ListStrAdapter() {
            //左侧列表，数据源从业务类中获取
            @Override
            public List<String> getLeftSelectList() {
                return userMessageListPresenter.getLeftSelectList();
            }

            //中部列表
            @Override
            public List<String> getCenterSelectList() {
                // The centre button takes its items from the presenter's getRightSelectList.
                return userMessageListPresenter.getRightSelectList();
            }

            //右侧列表
            @Override
            public List<String> getRightSelectList() {
                return null;
            }
        });
        //指定条件按钮初始状态
        DropdownListSelectView.SelectState selectState = new MyMessageSelectState();
        selectState.setLeftCacheStr("全部消息");
        selectState.setCenterCacheStr("查看全部");
        custom_drop_select.setSelectState(selectState);
        lv_list = mPullListView.getRefreshableView();
        //设置下方遮罩布局
        custom_drop_select.setBelowMaskView(lv_list);
        lv_list.setDivider(null);//去掉分隔线

        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // 消息列表项目被点击
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id reported by the adapter is used as the message id for the detail
                // screen.
                intentData.messageId = id + "";
                intentData.isMsgFromSchedule = false;
                //取得消息类型
                int messageType = userMessageListPresenter.getMessageType(position - 1);
                //取得消息已读标志
                boolean isRead = userMessageListPresenter.isReadMessage(position - 1);
                Class clsActivity = null;
                //不同类型消息跳转到不同页面
                switch (messageType) {
                    case 3://公告显示界面
                        clsActivity = ActivityMyMessageNoticeDetail.class;
                        break;
                    case 4://答疑界面
                        clsActivity = ActivityMyMessageAnswerDetail.class;
                        break;
                    case 5:
                        clsActivity = ActivityMyMessageSuggestDetail.class;
                        break;
                    default:
                        break;
                }
                //未读消息记录当前点击消息在列表中的位置
                if (isRead) {
                    startActivity(clsActivity);
                } else {
                    // Read back in onActivityResult to mark this entry read when the detail screen
                    // closes.
                    currentClickMsgPosition = position - 1;
                    // Request code 0. onActivityResult checks neither it nor the result code.
                    startActivityForResult(clsActivity, 0);
                }


            }
        });

        // 筛选条件按钮被点击
        custom_drop_select.setOnClickListItemListener(new DropdownListSelectView.OnClickListItemListener() {
            @Override
            public void onClickItem(int selectListState, String selectedStr, int selectedIndex) {
                //刷新列表
                userMessageListPresenter.refreshMessageList();
            }
        });
        initPullToRefreshScrollView();
    }

    @Override
    protected void onResume() {
        // Unlike the analysis screen, nothing reloads here; the read-state update comes from
        // onActivityResult.
        super.onResume();
    }

    @Override
    protected void initData() {
        super.initData();
        /**
         * 1.加载列表
         * 2.业务类进行初始化
         */
        userMessageListPresenter.refreshMessageList();

        userMessageListPresenter.onInitData(this);
    }

    private void initPullToRefreshScrollView() {
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset before the call so the presenter loads page 1.
                pageNo = 1;
                userMessageListPresenter.refreshMessageList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raised first so the presenter reads the next page, e.g. from 1 to 2.
                pageNo++;
                userMessageListPresenter.loadMessageList();
            }
        });

    }

    /*************************************************************
     * mvp实现
     ****************************************************************/
    @Override
    public String getLeftSelected() {
        return custom_drop_select.getLeftSelected();
    }

    @Override
    public String getPageSize() {
        return pageSize + "";
    }

    @Override
    public int getPageNo() {
        return pageNo;
    }

    @Override
    public void refreshMessageListView(List<UserMessage> listMessages) {
        // The first call creates and attaches the adapter. Later calls swap its data and notify,
        // so the same adapter stays on the list across filters and pages.
        if (messageListAdapter == null) {
            messageListAdapter = new MessageListAdapter(this, listMessages);
            lv_list.setAdapter(messageListAdapter);
        } else {
            messageListAdapter.setDataList(listMessages);
            messageListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void resetPageNo() {
        pageNo = 1;
    }

    @Override
    public void onListViewRefreshComplete() {
        mPullListView.onRefreshComplete();
    }

    @Override
    public String getCenterSelected() {
        return custom_drop_select.getCenterSelected();
    }

    @Override
    public void onBackPressed() {
        // 若列表展开,必须收起
        if (custom_drop_select.getLastSelectListState() == 0) {
            super.onBackPressed();
        } else {
            custom_drop_select.contractSelectList();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 设置消息已读状态并刷新列表
        userMessageListPresenter.setMsgHaveReadState(currentClickMsgPosition);
        messageListAdapter.notifyDataSetChanged();
    }

}
