/*
 * Handles notification and float-bar tap broadcasts. When the action parses to NOTIFY_ACTION, it
 * reads the push type and notification id that NotifycationController placed in the broadcast,
 * cancels that notification and updates the notify count. Separately, any realIntent extra is
 * started as an activity.
 */
package com.oblatia.message.notifycation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblatia.message.MessageController;
import com.oblatia.sdk.core.LogUtil;

/**
 * 消息通知和悬浮条通知消息点击监听 广播
 */
public class NotifycationReceiver extends BroadcastReceiver {
    /**
     * 通知监听Action
     */
    public static final int NOTIFY_ACTION = 1234;

    /**
     * 通知监听消息类型 key
     */
    public static final String pushTypeKey = "NOTIFY_PUSH_TYPE";

    /**
     * 通知监听消息的唯一标示key
     */
    public static final String notifyIdKey = "NOTIFY_ID";
    private static final String TAG = "NotifycationReceiver";
    private Context context;

    public NotifycationReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            LogUtil.info(TAG, "====》NotifycationReceiver 接收 Action：" + intent.getAction());
            // A non-numeric or null action makes this parse throw. The exception is caught below,
            // so that broadcast also skips the realIntent launch.
            if (Integer.valueOf(intent.getAction()) == NOTIFY_ACTION) {
                //消息类型
                int pushType = intent.getIntExtra(pushTypeKey, 0);
                // Missing extras default to 0, so the cancel and count update then run with id 0.
                int notifyId = intent.getIntExtra(notifyIdKey, 0);

                LogUtil.info(TAG, "NotifycationReceiver  pushType:" + pushType);
                LogUtil.info(TAG, "NotifycationReceiver notifyId:" + notifyId);

                LogUtil.info(TAG, "" + notifyId);

                //清空通知
                NotifycationController.getInstance().cancelNotifycation(notifyId);
                MessageController.getInstance().updateNotifyCount(pushType, notifyId);
            }

            //取出通知数据中的Intent进行页面跳转
            Intent targetIntent = intent.getParcelableExtra("realIntent");
            // Runs whether or not the action matched. NotifycationController's broadcast sets no
            // realIntent, so for that broadcast nothing starts here.
            if (targetIntent != null) {
                context.startActivity(targetIntent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
