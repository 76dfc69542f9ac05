/*
 * Sends and cancels the app's notifications through one shared controller that is created when
 * first requested. initialize must run first: it keeps the Context, builds a NotificationFactory
 * from the settings and gets the NotificationManager through an AspectJ around closure instead of
 * a direct getSystemService call. send and sendWithCallbacks first apply the quiet-hours check.
 * showNotification then has the factory build the notification, shows it to every listener, and
 * either posts it itself or leaves the posting to the listeners. cancelNotification removes one
 * id, or all notifications for ids of zero or below.
 */
package com.oblatia.framework.notification;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.sdk.core.LogUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;

public class NotificationController implements NotificationSender {
    private static final String LOG_TAG = "NotifycationController";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static NotificationController instance;
    /**
     * Static descriptions of the two getSystemService call sites, built once at class load by
     * initJoinPoints and combined with per-call values in Factory.makeJP.
     */
    private static JoinPoint.StaticPart notificationServicePart = null;
    private static JoinPoint.StaticPart appOpsServicePart = null;
    private Context context;
    private NotificationManager notificationManager;
    private NotificationFactory factory;
    /**
     * Called in registration order before each post and, for sendWithCallbacks, to do the posting.
     */
    private ArrayList<NotificationListener> listeners = new ArrayList<>();

    static {
        initJoinPoints();
    }

    // getSystemService 调用点的切面信息
    private static void initJoinPoints() {
        Factory factory = new Factory("NotifycationController.java", NotificationController.class);
        notificationServicePart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                "java.lang.Object"), 50);
        appOpsServicePart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                "java.lang.Object"), 188);
    }

    private NotificationController() {
    }


    /**
     * Returns the shared controller; it cannot send anything until initialize has supplied a
     * Context.
     */
    public static NotificationController getInstance() {
        if (instance == null) {
            instance = new NotificationController();
        }
        return instance;
    }

    public void initialize(Context context, NotificationSettings settings) {
        try {
            // Only the first call takes effect; later calls keep the first Context, factory and
            // manager, so changed settings must go through setConfig.
            if (this.context != null) return;
            this.context = context;
            this.factory = new NotificationFactory(context, settings);
            // The JoinPoint records this controller, the Context as the call target and the
            // service name as the argument; the state array holds the same values in the order
            // NotificationServiceClosure.run casts them.
            JoinPoint joinPoint = Factory.makeJP(notificationServicePart, this, context, "notification");
            AspectjUtil util = AspectjUtil.aspectOf();
            Object[] state = {this, context, "notification", joinPoint};
            // The returned object is cast to NotificationManager and kept for every later post and
            // cancel.
            this.notificationManager = (NotificationManager) util.location(new NotificationServiceClosure(state).linkClosureAndJoinPoint(4112));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Does the real lookup when NotificationServiceClosure.run is invoked; the controller and
     * JoinPoint arguments are not used.
     */
    static final Object getNotificationService(NotificationController controller, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    public NotificationFactory getFactory() {
        return factory;
    }

    /**
     * Does nothing before initialize or for null settings; otherwise the existing factory uses the
     * new settings for later builds and quiet-hours checks.
     */
    public void setConfig(NotificationSettings settings) {
        if (this.context == null || settings == null || factory == null) return;
        factory.setSettings(settings);
    }

    /**
     * Posts at once, with no quiet-hours check and no posting by listeners.
     */
    public boolean postNotification(NotificationParams params) {
        return showNotification(params, false);
    }

    /**
     * With hadCallback false the cached manager posts; with true only the listeners' onNotify can
     * post, so with no listeners nothing appears. Exceptions, such as a missing factory before
     * initialize, are printed and swallowed, and true is returned either way.
     */
    private boolean showNotification(NotificationParams params, boolean hadCallback){
        try {
            // The cast keeps the low 32 bits of the millisecond clock, so consecutive calls get
            // different request codes and their PendingIntents stay separate.
            int requestCode = (int) System.currentTimeMillis();
            //生成Intent
            Intent intent = params.getIntent();
            PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            //生成通知
            Notification notification = factory.buildNotification(params, pendingIntent);
            // Listeners get the notification before its delete intent is attached and before it is
            // posted.
            dispatchPreNotify(notification);
            int notificationID = params.getId();
            if (params.getPendingIntent() != null) {
                notification.deleteIntent = params.getPendingIntent();
            }
            //开始发送
            if (hadCallback) {
                dispatchNotify(notification,notificationManager,notificationID);
            } else {
                notificationManager.notify(notificationID, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    /**
     * Returns false only when quiet hours block the post; otherwise it returns what
     * postNotification returns, and an exception from the hour check is printed and ends in true.
     */
    @Override
    public boolean send(NotificationParams params) {
        try {
            if (isWithinNotifyHours()) {
                return postNotification(params);
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Same quiet-hours gate as send, but the posting is left to the listeners.
     */
    @Override
    public boolean sendWithCallbacks(NotificationParams params) {
        try {
            if(isWithinNotifyHours()) {
                return showNotification(params, true);
            }else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * An id of zero or below cancels all of the app's notifications, so a notification posted with
     * id 0 cannot be cancelled on its own; before initialize the manager is null and nothing
     * happens.
     */
    @Override
    public boolean cancelNotification(int id) {
        try {
            if (notificationManager != null) {
                if (id <= 0) {
                    notificationManager.cancelAll();
                } else {
                    notificationManager.cancel(id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 开启免打扰时，23点之后和8点之前不进行通知
     **/
    private boolean isWithinNotifyHours() {
        // No Context means initialize has not run, so nothing may be sent.
        if (context == null) {
            LogUtil.d(LOG_TAG, "");
            return false;
        }
        boolean can_notify = false;
        // Example with quiet hours on: at 23:30 the time is after today's 23:00 cutoff and at
        // 07:15 it is before today's 08:00 start, so both block, while 12:00 passes. With quiet
        // hours off, every time passes.
        if (factory.getSettings().isQuietHoursEnabled()) {
            // Each Calendar holds today's date; only hour, minute and second are overwritten, so
            // both cutoffs keep the current milliseconds.
            Calendar calendar = (Calendar) Calendar.getInstance().clone();
            Calendar night_stop = (Calendar) Calendar.getInstance().clone();
            night_stop.set(Calendar.HOUR_OF_DAY, 23);
            night_stop.set(Calendar.MINUTE, 0);
            night_stop.set(Calendar.SECOND, 0);
            Calendar morning_start = (Calendar) Calendar.getInstance().clone();
            morning_start.set(Calendar.HOUR_OF_DAY, 8);
            morning_start.set(Calendar.MINUTE, 0);
            morning_start.set(Calendar.SECOND, 0);
            if (calendar.getTimeInMillis() > night_stop.getTimeInMillis()) {
                LogUtil.info(LOG_TAG, "在23点之后了，不进行通知");
            } else {
                if (calendar.getTimeInMillis() < morning_start.getTimeInMillis()) {
                    LogUtil.info(LOG_TAG, "在8点之前了，不进行通知");
                } else {
                    can_notify = true;
                }
            }
        } else {
            can_notify = true;
        }
        //免打扰时段内，不进行通知
        if (!can_notify) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 是否允许使用通知功能
     */
    @Deprecated
    public boolean checkAppOpsAllowed(Context context) throws Throwable {
        // Uses reflection to read AppOpsManager.OP_POST_NOTIFICATION and call checkOpNoThrow with
        // the app's uid and package, returning true only when the mode is 0,
        // AppOpsManager.MODE_ALLOWED. Below KitKat, or after one of the caught reflection errors,
        // it returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            JoinPoint joinPoint = Factory.makeJP(appOpsServicePart, this, context, "appops");
            AspectjUtil util = AspectjUtil.aspectOf();
            Object[] state = {this, context, "appops", joinPoint};
            AppOpsManager appOpsManager = (AppOpsManager) util.location(new AppOpsServiceClosure(state).linkClosureAndJoinPoint(4112));
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                Class<?> appOpsClazz = Class.forName(AppOpsManager.class.getName());
                Method checkOp = appOpsClazz.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
                Field opField = appOpsClazz.getDeclaredField(OP_POST_NOTIFICATION);
                // The field is static, so the object passed to get is ignored.
                int value = ((Integer) opField.get(Integer.class)).intValue();
                int result = ((Integer) checkOp.invoke(appOpsManager, value, Integer.valueOf(uid), pkg)).intValue();
                return result == 0;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e2) {
                e2.printStackTrace();
            } catch (NoSuchFieldException e3) {
                e3.printStackTrace();
            } catch (InvocationTargetException e4) {
                e4.printStackTrace();
            } catch (IllegalAccessException e5) {
                e5.printStackTrace();
            }
        }
        return true;
    }

    static final Object getAppOpsService(NotificationController controller, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    private void dispatchPreNotify(Notification notification) {
        for (NotificationListener listener : listeners) {
            listener.onPreNotify(notification);
        }
    }

    /**
     * Each listener receives the same notification, manager and id, so more than one listener
     * could post it.
     */
    private void dispatchNotify(Notification notification, NotificationManager notifyManager, int notifyId) {
        for (NotificationListener listener : listeners) {
            listener.onNotify(notification, notifyManager, notifyId);
        }
    }

    /**
     * A listener already registered (by equals) is skipped, so each listener is called once per
     * post.
     */
    public void addListener(NotificationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(NotificationListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * The cast to the erased type parameter is unchecked, so the original Throwable leaves
     * unwrapped whether it is checked or not; the RuntimeException return type lets callers write
     * throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * onPreNotify runs before every post; onNotify runs only for sendWithCallbacks, where the
     * listener must call notify itself for anything to appear.
     */
    public interface NotificationListener {
        void onPreNotify(Notification notification);

        void onNotify(Notification notification, NotificationManager notifyManager, int notifyId);
    }
}
