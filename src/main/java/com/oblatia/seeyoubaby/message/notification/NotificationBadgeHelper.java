/*
 * Singleton that listens to NotificationController, posting each notification at high priority
 * with default sound, vibration and lights, and keeps the launcher badge at zero. Creating the
 * instance registers it with NotificationController and EventBus, so getInstance must run once
 * before any of its callbacks fire.
 */
package com.oblatia.seeyoubaby.message.notification;

import android.app.Notification;
import android.app.NotificationManager;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.notification.NotificationController;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.seeyoubaby.common.model.IndexCheck;

import de.greenrobot.event.EventBus;
import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 桌面图标消息数管理类
 */
public class NotificationBadgeHelper implements NotificationController.NotificationListener {

    private NotificationBadgeHelper() {
        NotificationController.getInstance().addListener(this);
        EventBus.getDefault().register(this);
    }

    private static class InstanceHolder {
        static NotificationBadgeHelper INSTANCE = new NotificationBadgeHelper();
    }

    public static NotificationBadgeHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void onPreNotify(Notification notification) {
        // DEFAULT_ALL turns on the default sound, vibration and lights for every notification
        // passing through this listener.
        notification.priority = Notification.PRIORITY_HIGH;
        notification.defaults = Notification.DEFAULT_ALL;
    }

    @Override
    public void onNotify(Notification notification, NotificationManager mNotificationManager, int destNotifyId) {
        // Posting under destNotifyId replaces any shown notification that has the same id.
        mNotificationManager.notify(destNotifyId, notification);
    }


    /**
     * EventBus calls onEventMainThread methods on the main thread. The event's index is only
     * logged, and the badge is set to 0.
     */
    public void onEventMainThread(IndexCheck event) {
        LogUtil.d("MyTest", "onEventMainThread unRead = " + event.index);
        // 桌面图标数字始终清零
        ShortcutBadger.applyCount(AppContext.getContext(), 0);
    }

    public void updateBadge(int unRead) {
        // Sets the count to 0 whatever unRead holds; the log line prints that 0 as well.
        LogUtil.d("MyTest", "unRead = " + 0);
        ShortcutBadger.applyCount(AppContext.getContext(), 0);
    }


}
