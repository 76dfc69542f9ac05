/*
 * Singleton that turns a message model into a status-bar notification unless the user is already
 * on a message screen. showUriNotification and showIntentNotification wrap their target in
 * MessageNotificationActivity's intent and hand it to postNotification. postNotification checks
 * suppression, takes the id from the message's theme id, attaches a broadcast PendingIntent for
 * BabyNotificationReceiver, and sends the notification through NotificationController. The
 * foreground flag is set from outside and read only by isSuppressed.
 */
package com.oblatia.seeyoubaby.message.notification;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.notification.NotificationController;
import com.oblatia.framework.notification.NotificationParams;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.message.R;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.message.db.BabyMessageDo;
import com.oblatia.seeyoubaby.message.model.NotificationMessageModel;
import com.oblatia.seeyoubaby.message.protocol.BabyMessageToAppFunction;

import java.util.ArrayList;

/**
 * 通知显示的管理，包含打开页面
 */
public class NotificationDisplayManager {
    private Context context;
    /**
     * Starts false, so isSuppressed returns false until markInForeground is called.
     */
    private boolean inForeground;

    /**
     * Fully qualified names compared with the top activity's class name; while the app is in the
     * foreground and one of these activities is on top, notifications are dropped.
     */
    private ArrayList<String> activityClassNames;

    private NotificationDisplayManager() {
        context = AppContext.getContext();
        activityClassNames = new ArrayList<String>();
        activityClassNames.add("com.oblatia.seeyoubaby.message.ui.BabyNotificationActivity");
        activityClassNames.add("com.oblatia.seeyoubaby.message.ui.BabyRelativesMessageActivity");
    }

    private static class InstanceHolder {
        /**
         * Built on first getInstance, with thread safety given by the JVM's class initialisation.
         */
        static NotificationDisplayManager INSTANCE = new NotificationDisplayManager();
    }

    public static NotificationDisplayManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 根据uri字符串显示通知
     */
    public void showUriNotification(String uri, NotificationMessageModel model) {
        try {
            // Null when the uri has no route; postNotification logs that and returns.
            Intent itent = MessageNotificationActivity.getNotifyIntent(uri, model);
            postNotification(itent, model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据Intent显示通知
     */
    public void showIntentNotification(Intent intent, NotificationMessageModel model) {
        if (intent != null) {
            try {
                Intent itent = MessageNotificationActivity.getNotifyIntent(intent, model);
                postNotification(itent, model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * 显示通知
     */
    private void postNotification(Intent intent, NotificationMessageModel model) {
        try {
            if (intent == null) {
                LogUtil.d("MYPUSH-PushSDK", "showNotifycation intent为空");
                return;
            }
            if (model == null) {
                LogUtil.d("MYPUSH-PushSDK", "showNotifycation model为空");
                return;
            }
            // A suppressed message is dropped, not queued for later.
            if (isSuppressed()) {
                return;
            }
            // Messages with the same theme id share one notification id, so a newer one replaces
            // the older.
            int notifyId = getNotifyId(model.getBabyMessageDo());

            Intent gotoIntent = new Intent(BabyNotificationReceiver.NOTIFY_ACTION);
            gotoIntent.putExtra(BabyNotificationReceiver.NOTIFY_ID_EXTRA, notifyId);
            // The request code is the current time cut to 32 bits, so calls in different
            // milliseconds get separate PendingIntents, each carrying its own id extra.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), gotoIntent, 0);

            // 通知栏标题
            String pushTitle = model.getPushTitle();
            // 通知栏内容
            String pushContent = model.getPushContent();
            // An empty title falls back to the app name, and empty content falls back to a fixed
            // text.
            if (TextUtils.isEmpty(pushTitle)) {
                pushTitle = context.getResources().getString(R.string.app_name);
            }
            if (StringUtils.isEmpty(pushContent)) {
                pushContent = "您有一条新的消息请查收~";
            }

            NotificationParams params = NotificationParams.newBuilder()
                    .setText(pushContent)
                    .setTitle(pushTitle)
                    .setId(notifyId)
                    .setIntent(intent)
                    .setPendingIntent(pendingIntent)
                    .build();
            NotificationController.getInstance().sendWithCallbacks(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isSuppressed() {
        Activity currentActivity = getCurrentActivity();
        // Suppression needs both a known top activity and the foreground flag. A null top activity
        // or a backgrounded app always lets the notification through.
        if (currentActivity == null || !inForeground) {
            return false;
        }
        String currentActivityName = currentActivity.getClass().getName();
        if (activityClassNames.contains(currentActivityName)) {
            return true;
        }
        // HomeActivity suppresses only on tab position 1. For example, HomeActivity with tab 1
        // returns true, while tab 0 falls through to false.
        if (ProtocolInterpreter.getDefault().create(BabyMessageToAppFunction.class).getTabCurrentPosition() ==1
                &&currentActivityName.equals("com.oblatia.seeyoubaby.ui.HomeActivity")) {
            return true;
        }
        return false;
    }

    public void markInForeground() {
        inForeground = true;
    }

    public void markInBackground() {
        inForeground = false;
    }

    private int getNotifyId(BabyMessageDo babyMessageDo){
        // Used when the model has no BabyMessageDo: the call below then throws, the exception is
        // caught, and this value is kept.
        int notify_id = 10086;
        try {
            notify_id = babyMessageDo.getTheme_id();
        } catch (Exception e){
            e.printStackTrace();
        }
        return notify_id;
    }

    private Activity getCurrentActivity() {
        // The top activity of the session watcher, or null when there is none; isSuppressed
        // handles null.
        return ActivityWatcherHub.getInstance().getSessionWatcher().getTopActivity();
    }

}
