/*
 * Posts and cancels Android status-bar notifications through one lazily created shared instance.
 * init must run first: it stores the context, creates the NotifycationBuilder from the config and
 * gets the NotificationManager. The show methods first call canShowNow, which checks for a context
 * and, when quiet hours are enabled, the time of day. The notification is then built with a
 * PendingIntent for the info's intent and passed to every registered create listener. Finally it
 * is either posted under the info's id or handed, with the manager and id, to the listeners'
 * onNotificationCreatedWithManager.
 */
package com.oblatia.framework.notifycation;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.oblatia.sdk.core.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 通知栏控制器
 */
public class NotifycationController implements INotifycation {

    private final static String TAG = "NotifycationController";
    private Context context;
    private NotificationManager notificationManager;
    /**
     * Shared by all callers, so the context, builder and manager set by init are process-wide;
     * they stay null until init runs.
     */
    private static NotifycationController instance;

    private NotifycationBuilder builder;

    /**
     * Kept in registration order and free of duplicates by addCreateListener; both dispatch
     * methods walk it for every post.
     */
    private ArrayList<OnNotifycationCreateListener> createListeners = new ArrayList<>();

    private NotifycationController() {
    }

    public static NotifycationController getInstance() {
        if (instance == null) {
            instance = new NotifycationController();
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context, NotifycationConfig config) {
        // Only the first init takes effect; a later call with another context or config is
        // ignored, so configuration changes must go through setConfig.
        if (this.context != null) {
            return;
        }
        this.context = context;
        builder = new NotifycationBuilder(this.context, config);
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public NotifycationBuilder getBuilder() {
        return builder;
    }


    /**
     * 更新配置
     *
     * @param config
     */
    public void setConfig(NotifycationConfig config) {
        // Does nothing before init or with a null config, so the builder never gets a null config
        // from here.
        if (context == null || config == null || builder == null) {
            return;
        }
        builder.setConfig(config);
    }


    /**
     * Skips canShowNow, so it posts even during quiet hours; before init the builder is null, the
     * call throws inside the try and false is returned.
     */
    public boolean postNotification(NotifycationInfo info) {
        return postNotificationInternal(info, false);
    }

    private boolean postNotificationInternal(NotifycationInfo info, boolean needListenerCallback) {
        try {
            // 以当前时间作为PendingIntent的请求码
            int id = (int) System.currentTimeMillis();
            Intent notificationIntent = info.getIntent();
            // 点击消息后会进入到notificationIntent中的activity
            PendingIntent pending = PendingIntent.getActivity(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = builder.build(info, pending);
            // 监听回调
            dispatchCreated(notification);
            int notifyId = info.getId();
            // Overwritten only when the info supplies one, otherwise whatever the builder set is
            // kept.
            if (info.getDeleteIntent() != null) {
                notification.deleteIntent = info.getDeleteIntent();
            }

            // In this branch the controller never calls notify itself; with no listeners
            // registered nothing is posted, yet true is returned.
            if (needListenerCallback) {
                dispatchCreatedWithManager(notification, notificationManager,
                        notifyId);
            } else {
                notificationManager.notify(notifyId, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    @Override
    public boolean showNotification(NotifycationInfo info) {
        try {
            boolean show = canShowNow();
            if (!show) {
                return false;
            }
            return postNotification(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean showNotificationWithListeners(NotifycationInfo info) {
        try {
            boolean show = canShowNow();
            if (!show) {
                return false;
            }
            return postNotificationInternal(info, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    @Override
    public boolean cancelNotification(int id) {
        try {
            if (notificationManager != null) {
                // Zero or a negative id clears every notification this app has shown, while a
                // positive id cancels just that one; true is returned even before init.
                if (id <= 0) {
                    notificationManager.cancelAll(); // 清除所有消息
                } else {
                    notificationManager.cancel(id);// 清除此消息
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns false when init has not supplied a context, or when quiet hours are enabled and the
     * time is outside 08:00 to 23:00.
     */
    private boolean canShowNow() {
        boolean show = true;
        if (context == null) {
            show = false;
            LogUtils.d(TAG, "showNotifycation 上下文为空");
        }else if(builder.getConfig().isQuietHoursEnabled()){
            Calendar calendar_now = (Calendar)Calendar.getInstance().clone();

            Calendar calendar_23 = Calendar.getInstance();
            calendar_23 = (Calendar)calendar_23.clone();
            // Both bounds take today's date in the default time zone, so one check after 23:00 and
            // one before 08:00 cover the quiet hours on both sides of midnight.
            calendar_23.set(Calendar.HOUR_OF_DAY, 23);
            calendar_23.set(Calendar.MINUTE, 0);
            calendar_23.set(Calendar.SECOND, 0);

            Calendar calendar_8 = Calendar.getInstance();
            calendar_8 = (Calendar)calendar_8.clone();
            calendar_8.set(Calendar.HOUR_OF_DAY, 8);
            calendar_8.set(Calendar.MINUTE, 0);
            calendar_8.set(Calendar.SECOND, 0);

            // Example: at 23:30 the first test blocks, at 06:15 the second blocks, and at 12:00
            // neither does, so the notification is allowed.
            if(calendar_now.getTimeInMillis() > calendar_23.getTimeInMillis()){
                LogUtils.c(TAG,"在23点之后了，不进行通知");
                show = false;
            }else if(calendar_now.getTimeInMillis() < calendar_8.getTimeInMillis()){
                LogUtils.c(TAG,"在8点之前了，不进行通知");
                show = false;
            }
        }

        return show;
    }

    /**
     * 定义构建Notification 监听
     */
    public interface OnNotifycationCreateListener {
        /**
         * 实例化后，可以做高级设置时，如设置sound等
         *
         * @param notification
         */
        void onNotificationCreated(Notification notification);

        /**
         * 实例化后，可以做高级设置时，如设置sound等
         *
         * @param notification
         */
        void onNotificationCreatedWithManager(Notification notification, NotificationManager manager, int notifycationId);

    }

    /**
     * Names for reflection: checkOpNoThrow is looked up as a method of AppOpsManager and
     * OP_POST_NOTIFICATION as a field, not called directly.
     */
    private static final String OP_CHECK_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION_NAME = "OP_POST_NOTIFICATION";

    /**
     * 是否可以发通知
     * @param context
     * @return #可以 true, #无法 false
     */
    @Deprecated
    public boolean canNotify(Context context) {
        // From KitKat on, reports whether the post-notification op is MODE_ALLOWED for this app's
        // uid and package; any caught reflection failure is logged and falls through to true, and
        // older versions always return true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(OP_CHECK_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION_NAME);
                // The field is static, so the argument passed to get is ignored.
                int value = (int) opPostNotificationValue.get(Integer.class);
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * 注册通知创建监听回调
     *
     * @param listener
     */
    public void addCreateListener(OnNotifycationCreateListener listener) {
        // contains compares with equals, so registering the same listener twice keeps a single
        // entry.
        if (!createListeners.contains(listener)) {
            createListeners.add(listener);
        }
    }

    /**
     * 删除通知创建监听回调
     *
     * @param listener
     */
    public void removeCreateListener(OnNotifycationCreateListener listener) {
        if (createListeners.contains(listener)) {
            createListeners.remove(listener);
        }
    }

    /**
     * 分发发送通知
     *
     * @param notification
     */
    private void dispatchCreated(Notification notification) {
        // Listeners run on the caller's thread in registration order; adding or removing one from
        // inside a callback makes the ArrayList iterator throw, and postNotificationInternal turns
        // that into false.
        for (OnNotifycationCreateListener listener : createListeners) {
            listener.onNotificationCreated(notification);
        }
    }

    /**
     * 分发发送通知
     *
     * @param notification
     */
    private void dispatchCreatedWithManager(Notification notification, NotificationManager manager,
                                            int notifyId) {
        // The delete intent is already set here, and each listener gets the manager and id so it
        // can post the notification itself.
        for (OnNotifycationCreateListener listener : createListeners) {
            listener.onNotificationCreatedWithManager(notification, manager, notifyId);
        }
    }
}
