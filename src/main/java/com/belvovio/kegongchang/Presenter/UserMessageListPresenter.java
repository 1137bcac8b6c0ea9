package com.belvovio.kegongchang.Presenter;

import android.content.Context;

import com.belvovio.kegongchang.business.IUserMessageListBiz;
import com.belvovio.kegongchang.business.OnHttpResultAdapter;
import com.belvovio.kegongchang.business.UserMessageListBiz;
import com.belvovio.kegongchang.entity.exam.UserMessage;
import com.belvovio.kegongchang.utils.common.TencentMtaUtils;
import com.belvovio.kegongchang.view.IMyMessageListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的消息列表的逻辑处理类：按消息类型（左侧按钮）和已读状态（中部按钮）分页加载消息
 */
public class UserMessageListPresenter extends BasePresenter {

    private IMyMessageListView myMessageListView;
    private IUserMessageListBiz userMessageListBiz;

    //消息列表数据源，下标与列表条目位置(去掉表头)一致
    private List<UserMessage> messageList = new ArrayList<>();

    private List<String> leftSelectList = new ArrayList<>();   //消息类型list
    private List<String> rightSelectList = new ArrayList<>();  //已读状态list(显示在中部按钮)
    private Map<String, String> messageTypesMap = new HashMap<>();
    private Map<String, String> noReadOnlyMap = new HashMap<>();

    public UserMessageListPresenter(IMyMessageListView myMessageListView) {
        this.myMessageListView = myMessageListView;
        this.userMessageListBiz = new UserMessageListBiz();

        leftSelectList.add("全部消息");
        leftSelectList.add("公告消息");
        leftSelectList.add("答疑消息");
        leftSelectList.add("建议消息");
        messageTypesMap.put("全部消息", "3,4,5");
        messageTypesMap.put("公告消息", "3");
        messageTypesMap.put("答疑消息", "4");
        messageTypesMap.put("建议消息", "5");

        rightSelectList.add("查看全部");
        rightSelectList.add("只看未读");
        noReadOnlyMap.put("查看全部", "false");
        noReadOnlyMap.put("只看未读", "true");
    }

    public List<String> getLeftSelectList() {
        return leftSelectList;
    }

    public List<String> getRightSelectList() {
        return rightSelectList;
    }

    /**
     * 从第一页重新加载列表
     */
    public void refreshMessageList() {
        myMessageListView.resetPageNo();
        loadMessageList(1);
    }

    /**
     * 加载视图当前页码的列表
     */
    public void loadMessageList() {
        loadMessageList(myMessageListView.getPageNo());
    }

    private void loadMessageList(final int pageNo) {
        myMessageListView.showProgressDialog();
        userMessageListBiz.loadUserMessageList(messageTypesMap.get(myMessageListView.getLeftSelected()),
                noReadOnlyMap.get(myMessageListView.getCenterSelected()), pageNo + "",
                myMessageListView.getPageSize(),
                new OnHttpResultAdapter<UserMessageListBiz.UserMessageListResult>(myMessageListView) {
                    @Override
                    public void onHttpRequestBizSuccess(UserMessageListBiz.UserMessageListResult result) {
                        myMessageListView.closeProgressDialog();
                        List<UserMessage> pageList = result.getMessageList();
                        if (pageNo > 1) {
                            if (pageList == null || pageList.size() == 0) {
                                myMessageListView.showToast("到底啦，没有啦。");
                                myMessageListView.onListViewRefreshComplete();
                                return;
                            }
                            messageList.addAll(pageList); //添加下一页
                        } else {
                            messageList = pageList == null ? new ArrayList<UserMessage>() : pageList;
                            if (messageList.size() == 0) {
                                myMessageListView.onHttpRequestEmptyShow("暂无消息");
                            } else {
                                myMessageListView.onHttpRequestNoEmptyShow();
                            }
                        }
                        myMessageListView.refreshMessageListView(messageList);
                        myMessageListView.onListViewRefreshComplete();
                    }

                    @Override
                    public void onHttpRequestFailed(HttpException error, String msg) {
                        super.onHttpRequestFailed(error, msg);
                        myMessageListView.onListViewRefreshComplete();
                    }

                    @Override
                    public void onHttpRequestBizFailed(int code, String msg) {
                        super.onHttpRequestBizFailed(code, msg);
                        myMessageListView.onListViewRefreshComplete();
                    }
                });
    }

    /**
     * @param index 条目在消息列表中的位置
     */
    public int getMessageType(int index) {
        return messageList.get(index).getMessageType();
    }

    public boolean isReadMessage(int index) {
        return messageList.get(index).isRead();
    }

    /**
     * 详情页返回后把该消息标记为已读
     */
    public void setMsgHaveReadState(int index) {
        messageList.get(index).setRead(true);
    }

    /**
     * 消息列表初始化
     */
    public void onInitData(Context context) {
        TencentMtaUtils.trackEventWithProduct(context, "messageList");
    }
}
