/*
 * Keeps a single ongoing notification with a custom layout that shows an audio item's title and a
 * play or pause button. A lazily built singleton creates the notification manager, the remote
 * views and the notification once. After that, showPlaying, showPaused and cancelNotification
 * change the shared remote views, the current audio id and the playing flag, then re-post or
 * remove the notification under one fixed id. Pause and cancel act only when their id matches the
 * one last given to showPlaying. The notification manager is fetched through an AspectJ closure,
 * so an aspect wraps the getSystemService call.
 */
package com.quavolix.news.controller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.quavolix.news.R;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.app.AppContext;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AudioNotificationController {
    private final static String emptyStringOne = "";
    private final static String emptyStringTwo = "";
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed controller.
     */
    private static volatile AudioNotificationController instance;
    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews remoteViews;
    private static final int NOTIFICATION_ID = 9001;

    /**
     * Stays -1 until the first showPlaying, so before that only an id of -1 passes the checks in
     * showPaused and cancelNotification.
     */
    private int currentAudioId = -1;
    private boolean playing = false;

    public static AudioNotificationController getInstance() {
        if (instance == null) {
            synchronized (AudioNotificationController.class) {
                if (instance == null) {
                    instance = new AudioNotificationController();
                }
            }
        }
        return instance;
    }
    private static JoinPoint.StaticPart systemServiceJoinPoint = null;

    static {
        // This block runs after the null initializer of systemServiceJoinPoint above it, because
        // static initializers run in text order; placing the block before that field would reset
        // the join point to null.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory af = new Factory("NewsAudioController.java", AudioNotificationController.class);
        systemServiceJoinPoint = af.makeSJP("method-call",af.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", emptyStringOne, "java.lang.Object"), 48);
    }

    /**
     * Runs when the advice proceeds; only the context and the service name affect the result.
     */
    static final Object fetchSystemService(AudioNotificationController controller, Context context, String name, JoinPoint jp) {
        return context.getSystemService(name);
    }

    private AudioNotificationController() {
        try {
            Context context = AppContext.getContext();
            // The join point and the closure carry the same target, context and "notification"
            // argument, so the advice reached through AspectjUtil sees the call and can proceed
            // into fetchSystemService.
            JoinPoint joinPoint = Factory.makeJP(systemServiceJoinPoint, this, context, "notification");
            // init notification
            this.notificationManager = (NotificationManager) AspectjUtil.aspectOf().location(new SystemServiceClosure(new Object[]{this, context, "notification", joinPoint}).linkClosureAndJoinPoint(4112));
            // init remote views
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_audio_layout);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContext.getContext());
            builder.setCustomContentView(remoteViews);
            builder.setSmallIcon(R.drawable.icon_notify);
            this.notification = builder.build();
            // Plain assignment replaces any flags the builder set with FLAG_NO_CLEAR alone, so a
            // clear-all leaves the entry and it goes only through cancelNotification.
            notification.flags = Notification.FLAG_NO_CLEAR;
        } catch (Throwable throwable) {
            // If construction fails, the throwable leaves getInstance before instance is assigned,
            // so the next call tries again.
            throw rethrow(throwable);
        }
    }

    private void updateNotification() {
        {
            Intent intent = new Intent();
            intent.setAction(getImageButtonAction());
            // Both broadcasts use request code 1 and flags 0; Android treats a PendingIntent as
            // the same one when the request code and the intent's action, data and component
            // match.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContext.getContext(), 1, intent, 0);
            remoteViews.setOnClickPendingIntent(R.id.image_button_action, pendingIntent);
            Intent intent2 = new Intent();
            intent2.setAction(getRootClickAction());
            PendingIntent pendingIntent2 = PendingIntent.getBroadcast(AppContext.getContext(), 1, intent2, 0);
            remoteViews.setOnClickPendingIntent(R.id.rl_root, pendingIntent2);
        }
        // Posting under the fixed NOTIFICATION_ID replaces the shown entry instead of adding
        // another.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    public void showPlaying(int audioId, String title) {
        currentAudioId = audioId;
        playing = true;
        // A null or empty title keeps the title already set in the remote views.
        if (!TextUtils.isEmpty(title)) {
            remoteViews.setTextViewText(R.id.tv_title, title);
        }
        remoteViews.setImageViewResource(R.id.image_button_action, R.drawable.tingting_btn_pause_notification);
        updateNotification();
    }

    public void showPaused(long audioId) {
        // With currentAudioId 7, showPaused(8) returns at once, and the flag and icon stay as they
        // were.
        if (audioId != currentAudioId) {
            return;
        }
        playing = false;
        remoteViews.setImageViewResource(R.id.image_button_action, R.drawable.tingting_btn_play_notification);
        updateNotification();
    }

    public void cancelNotification(long audioId) {
        if (audioId != currentAudioId) {
            return;
        }
        // Leaves playing and currentAudioId unchanged, so isPlaying can still return true after
        // the entry is removed.
        notificationManager.cancel(NOTIFICATION_ID);
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentAudioId() {
        return currentAudioId;
    }

    public static  String getImageButtonAction() {
        return emptyStringTwo;
    }

    public static  String getRootClickAction() {
        return emptyStringOne;
    }

    // Rethrows a checked throwable from the aspect call without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
