/*
 * Routes push broadcasts by action. A received notification is relayed as a local
 * "action.updatemsgui" broadcast, and an opened notification launches one of three message-detail
 * screens. Registration-ID and custom-message actions are accepted and ignored, and any other
 * action is only logged. On the opened path, the notification's extra JSON is read, the target
 * screen is picked from its messageType, and after the launch an "action.finishlogin" broadcast is
 * sent.
 */
package com.belvovio.kegongchang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.belvovio.kegongchang.ui.questionbankactivity.ActivityMyMessageAnswerDetail;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityMyMessageNoticeDetail;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityMyMessageSuggestDetail;
import com.belvovio.kegongchang.utils.GsonHelper;
import com.jiongbull.jlog.JLog;

import java.util.Map;

/*
 极光推送广播接收者（接收推送来的消息）
 */

public class MyMessagePushReceiver extends BroadcastReceiver {
    private static final String TAG = "MyMessagePushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Extras are read for every action, but only the notification-opened branch uses them.
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent
                .getAction())) {
            //接收到Registration ID，不做处理
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction ())) {
            //接收到自定义消息，不做处理
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            //接收到推送下来的通知
            //通知中心更新ui,刷新消息列表
            Intent intent2 = new Intent();
            // Plain broadcast with no payload; the refresh is left to whatever receivers listen
            // for this action.
            intent2.setAction("action.updatemsgui");
            context.sendBroadcast(intent2);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // 用户点击打开了通知
            openActivity(bundle, context);
        } else {
            JLog.e(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Builds the detail-screen intent from the extra JSON. Both messageType and messageId are cast
     * to String, so a non-String value under either key makes the cast throw ClassCastException.
     */
    private void openActivity(Bundle bundle, Context context) {
        String intentString = bundle.getString(JPushInterface.EXTRA_EXTRA);
        //附加字段转换为Map
        Map mapJava = GsonHelper.getInstance().jsonToMap(intentString);
        String messageType = (String) mapJava.get("messageType");
        String messageId = (String) mapJava.get("messageId");
        // Stays null for any type other than "3", "4" or "5", for example "7" or a missing key. In
        // that case the method returns without opening a screen or sending the finish broadcast.
        Class<?> clazz = null;
        if ("3".equals(messageType)) {//消息类型,3为通知,4为答疑回复，5为课程建议回复
            clazz = ActivityMyMessageNoticeDetail.class;
        }
        if ("4".equals(messageType)) {
            clazz = ActivityMyMessageAnswerDetail.class;
        }
        if ("5".equals(messageType)) {
            clazz = ActivityMyMessageSuggestDetail.class;
        }
        if (clazz == null) {
            return;
        }
        Intent i = new Intent(context, clazz);
        // A receiver's Context is not an Activity, so NEW_TASK is required to start one from here.
        // CLEAR_TOP removes screens stacked above an existing instance of the target.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("messageId", messageId);
        i.putExtra("messageType", messageType);
        context.startActivity(i);
        //关闭登录界面
        Intent intent2 = new Intent();
        // Sent only after a detail screen has been started.
        intent2.setAction("action.finishlogin");
        context.sendBroadcast(intent2);
    }
}
