package com.oblatia.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Build;

import com.oblatia.app.common.event.BadgeRefreshEvent;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.notification.NotificationController;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.message.bean.MessageHolder;
import com.oblatia.message.bean.PendingMessage;
import com.oblatia.message.ui.msg.callback.ResultListener;
import com.oblatia.sdk.core.LogUtil;

import de.greenrobot.event.EventBus;
import me.leolin.shortcutbadger.ShortcutBadger;

public class ShortcutBadgeController extends VelmefenController implements NotificationController.NotificationListener {
    private static final String TAG = "ShortcutBadgeController";
    private static ShortcutBadgeController INSTANCE = new ShortcutBadgeController();

    private ShortcutBadgeController() {
        NotificationController.getInstance().addListener(this);
        EventBus.getDefault().register(this);
    }

    public static ShortcutBadgeController getInstance() {
        LogUtil.print(TAG, "ShortcutBadgeController create");
        return INSTANCE;
    }

    public void onEventMainThread(PendingMessage event) {
        refreshBadge();
    }

    public void onEventMainThread(BadgeRefreshEvent event) {
        refreshBadge();
    }

    public void onEventMainThread(MessageHolder messages) {
        refreshBadge();
    }

    @Override
    public void onPreNotify(Notification notification) {

    }

    @Override
    public void onNotify(Notification notification, NotificationManager notificationManager, int notificationId) {
        //针对小米手机刷新ShortcutBadge
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            ShortcutBadger.applyNotification(AppContext.getContext(), notification, 1);
        }
        notificationManager.notify(notificationId, notification);
    }

    @Cost
    public void refreshBadge() {
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            return;
        }
        try {
            MessageController.getInstance().getUnreadCount(10030, new ResultListener() {
                @Override
                public void OnResult(int pos, boolean hasData) {
                    ShortcutBadger.applyCount(AppContext.getContext(), pos);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
