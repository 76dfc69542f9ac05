/*
 * Implementation registered with the protocol framework under "IBabyMessageFunction". Each method
 * forwards to a message-module singleton, the EventBus, or SocketManager; createFragment is the
 * only one that returns a value. appInForeground and appInBackground set the flag that
 * NotificationDisplayManager.isSuppressed reads, so they must follow the app's real visibility.
 */
package com.oblatia.seeyoubaby.message.protocol;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.pushsdk.socket.SocketManager;
import com.oblatia.seeyoubaby.message.BabyMessageHelper;
import com.oblatia.seeyoubaby.message.db.BabyMessageTableHelper;
import com.oblatia.seeyoubaby.message.db.BabyNotifyReceiveSwitchTableHelper;
import com.oblatia.seeyoubaby.message.relatives.RelativePermissions;
import com.oblatia.seeyoubaby.message.notification.NotificationDisplayManager;
import com.oblatia.seeyoubaby.message.ui.BabyMessageFragment;
import com.oblatia.seeyoubaby.message.ui.notify.BabyMessageController;
import com.oblatia.seeyoubaby.message.ui.notify.MessageBannerManager;

import de.greenrobot.event.EventBus;

/**
 * 消息模块方法协议接口
 *
 */
@Protocol(value = "IBabyMessageFunction")
public class BabyMessageFunctionRoute {

    /**
     * 修改某个宝宝的免打扰开关
     *
     * @param toBabyId     宝宝id
     * @param isDontRemind true 将会设置为免打扰
     */
    public void changeDontDisturb(int toBabyId, boolean isDontRemind) {
        BabyMessageController.getInstance().setDndForBaby(toBabyId, isDontRemind);
    }

    /**
     * 我的关系-变更权限通知
     */
    public void changeDontNetRresult(boolean isDontRemind, boolean receive_notifycation, int babyId) {
        // Subscribers receive a RelativePermissions event carrying the three arguments in the
        // order isDontRemind, receive_notifycation, babyId.
        EventBus.getDefault().post(new RelativePermissions(isDontRemind ,receive_notifycation , babyId));
    }

    /**
     * 消息模块自定义消息类型的消息删除
     *
     * @param custom_msg_id 自定义消息id
     */
    public void deleteBabyMessage(String custom_msg_id) {
        try {
            // The id string is parsed twice. For example, "42" deletes message 42 and then its
            // receive switch 42. A non-numeric or null id throws before any delete, and if
            // deleteMessage throws, the switch is kept; either way the exception is only printed.
            BabyMessageTableHelper.getInstance().deleteMessage(Integer.valueOf(custom_msg_id));
            BabyNotifyReceiveSwitchTableHelper.getInstance().removeReceiveSwitch(Integer.valueOf(custom_msg_id).intValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建通知关闭提示消息（设置消息中心）
     */
    public void createNotifyCloseMsg() {
        MessageBannerManager.getInstance().addNotifyCloseMessage();
    }

    /**
     * 创建资讯提示消息
     */
    public void createNewsMsg(String content, int moduleType) {
        MessageBannerManager.getInstance().addNewsMessage(content, moduleType, false);
    }

    /**
     * 请求刷新免打扰设置
     */
    public void requestNoDisturb() {
        BabyMessageController.getInstance().loadNoDisturbSettings();
    }

    /**
     * 请求刷新每日知识
     */
    public void refreshTodayKnowledge() {
        BabyMessageController.getInstance().loadTodayKnowledge();
    }

    /**
     * 返回消息Fragment
     *
     * @return Fragment
     */
    public Fragment createFragment() {
        // Each call returns a new fragment instance.
        return new BabyMessageFragment();
    }

    /**
     * 应用进入前台
     */
    public void appInForeground(){
        // From here on, isSuppressed may drop notifications while a message screen is on top.
        NotificationDisplayManager.getInstance().markInForeground();
    }

    /**
     * 应用进入后台
     */
    public void appInBackground(){
        // Turns suppression off, so every message posts a notification again.
        NotificationDisplayManager.getInstance().markInBackground();
    }

    /**
     * 初始化默认配置
     */
    public void initNotification(){
        // The foreground notification is shown before push init runs. An init failure from a
        // missing package entry is only printed and does not undo the shown notification.
        BabyMessageHelper.getInstance().showForegroundNotification();
        // The push start: the channels' keys are the app's meta-data, as PushWrapper.init reads them.
        try {
            Context context = AppContext.getContext();
            BabyMessageHelper.getInstance().init(context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void loadUnreadMessage(){
        BabyMessageHelper.getInstance().refreshMessageStatus(); // 拉取未读消息
    }

    public void requestThemeMessage(){
        BabyMessageController.getInstance().syncMessages();
    }

    public void socketManagerInit() {
        // Uses the application context, so the socket manager does not hold an activity.
        SocketManager.getInstance().init(AppContext.getContext());
    }
}
