/*
 * Helpers for running services in the foreground and starting them with the call each Android
 * level expects. createNotification builds the foreground notification. On Android O and later it
 * first registers a channel named after the package, using a NotificationManager fetched through
 * AspectjUtil.location and a ServiceStartUtilsClosure. startServiceCompat chooses between
 * startForegroundService and startService.
 */
package com.oblatia.monitor.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ServiceStartUtils {
    private static JoinPoint.StaticPart getSystemServiceStaticPart = null;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ServiceStartUtils.java", ServiceStartUtils.class);
        getSystemServiceStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 38);
    }

    /**
     * Performs the real getSystemService call when ServiceStartUtilsClosure runs. The join point
     * is not used.
     */
    static final Object getSystemServiceCall(Context context, String arg0, JoinPoint joinPoint) {
        return context.getSystemService(arg0);
    }

    /**
     * A null service does nothing. otherService is used only on JELLY_BEAN_MR2 and later.
     */
    public static void startForegroundWithNotification(Service service, Service otherService) {
        if (service!=null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Below JELLY_BEAN_MR2 only the main service enters the foreground.
                service.startForeground(1002, createNotification(service.getApplication()));
            } else {
                service.startForeground(1002,  createNotification(service.getApplication()));
                if (otherService!=null) {
                    // otherService posts a notification with the same id, built from the main
                    // service's application, and then stops itself.
                    otherService.startForeground(1002,  createNotification(service.getApplication()));
                    otherService.stopSelf();
                }
            }
        }
    }

    private static Notification createNotification(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id and its visible name are both the package name, at high
                // importance. The builder below must use that same id.
                NotificationChannel mChannel = new NotificationChannel( context.getPackageName(), context.getPackageName(), NotificationManager.IMPORTANCE_HIGH);
                JoinPoint joinPoint = Factory.makeJP(getSystemServiceStaticPart, null, context, Context.NOTIFICATION_SERVICE);
                // The state order context, service name, join point matches the casts in
                // ServiceStartUtilsClosure.run.
                Object[] state = {context, Context.NOTIFICATION_SERVICE, joinPoint};
                ((NotificationManager)AspectjUtil.aspectOf().location(new ServiceStartUtilsClosure(state).linkClosureAndJoinPoint(16))).createNotificationChannel(mChannel);
                return new NotificationCompat.Builder(context, context.getPackageName()).setChannelId(context.getPackageName()).build();
            } else {
                // Before Android O no channel is needed, and an empty Notification is returned.
                return new Notification();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 适配Android 8.0
     */
    public static boolean startServiceCompat(Context context, Intent intent) {
        // Returns false without starting anything for a null context, a null intent, or an intent
        // with no explicit component.
        if (context == null || intent == null || intent.getComponent() == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later, a service started this way is expected to call
            // startForeground soon after it starts, for example through
            // startForegroundWithNotification.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
        return true;
    }

    // 不声明地抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast throws the original Throwable as is, so checked exceptions escape
        // undeclared.
        throw (T) thrown;
    }

}
