/*
 * Builds Notification objects from per-call NotificationParams and fills the gaps from the shared
 * NotificationSettings. On Android O and later it gets the NotificationManager through an AspectJ
 * around closure, creates the group and channel the notification needs, and builds with the
 * platform builder. Without a channel id and name, or on older releases, it uses the
 * NotificationCompat path instead. Sound and vibration come from the settings unless the params
 * mark the notification silent. Failures in buildNotification are rethrown to the caller
 * unchanged, while the compat path and the sound and vibration helpers print and swallow their
 * own.
 */
package com.oblatia.framework.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.R;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class NotificationFactory {
    /**
     * A ringtone setting containing this marker selects a bundled raw sound; null or any other
     * name gives the default notification sound.
     */
    public final static String RINGTONE_PREFIX = "internalringtone_";
    private Context context;
    private NotificationSettings settings;
    /**
     * Static descriptions of the two getSystemService call sites, set once at class load.
     */
    private static JoinPoint.StaticPart notificationServicePart = null;
    private static JoinPoint.StaticPart notificationManagerServicePart = null;
    /**
     * Empty vibration pattern, returned by getVibratePattern when the vibrate setting is on.
     */
    private static final long[] NO_VIBRATE = {};

    static {
        initJoinPoints();
    }

    // getSystemService 调用点的切面信息
    private static void initJoinPoints() {
        Factory factory = new Factory("NotifycationManager.java", NotificationFactory.class);
        notificationServicePart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                "java.lang.Object"), 46);
        notificationManagerServicePart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                "java.lang.Object"), 115);
    }

    /**
     * Keeps both references; setSettings swaps the settings used by later builds.
     */
    public NotificationFactory(Context context, NotificationSettings settings) {
        this.context = context;
        this.settings = settings;
    }

    public NotificationSettings getSettings() {
        return settings;
    }

    public void setSettings(NotificationSettings settings) {
        this.settings = settings;
    }

    /**
     * On Android O and later, deletes a channel using a manager obtained through
     * ChannelServiceClosure; on earlier releases there are no channels, so it does nothing.
     */
    private void deleteNotificationChannel2(String channelID) throws Throwable {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JoinPoint joinPoint = Factory.makeJP(notificationServicePart, this, context, "notification");
            AspectjUtil util = AspectjUtil.aspectOf();
            // The order must match the casts in ChannelServiceClosure.run: factory, Context,
            // service name, JoinPoint.
            Object[] state = {this, context, "notification", joinPoint};
            NotificationManager notificationManager = (NotificationManager) util.location(new ChannelServiceClosure(state).linkClosureAndJoinPoint(4112));
            notificationManager.deleteNotificationChannel(channelID);
        }
    }

    /**
     * Does the real lookup when ChannelServiceClosure.run is invoked.
     */
    static final Object getNotificationService(NotificationFactory notificationFactory, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    private Uri getRingtoneUri() {
        Uri soundUri = null;
        try {
            if (settings.isSoundEnabled()) {
                String soundName = settings.getRingtone();
                if (soundName == null || soundName.indexOf(RINGTONE_PREFIX) == -1) {
                    soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                } else {
                    String start = soundName.substring(soundName.lastIndexOf("_") + 1, soundName.length());
                    int id = Integer.valueOf(start);
                    // Translates the four known suffixes into raw resource ids.
                    switch (id) {
                        case 1000:
                            id = R.raw.internalringtone_1000;
                            break;
                        case 1001:
                            id = R.raw.internalringtone_1001;
                            break;
                        case 1002:
                            id = R.raw.internalringtone_1002;
                            break;
                        case 1003:
                            id = R.raw.internalringtone_1003;
                            break;
                    }
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return soundUri;
    }

    /**
     * A null result tells callers to skip setVibrate; exceptions also give null.
     */
    private long[] getVibratePattern() {
        try {
            if (settings.isVibrateEnabled()) {
                return NO_VIBRATE;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empty group and channel fields in params are first filled from settings, which changes the
     * caller's object. The group is then created before the channel that points to it. Anything
     * thrown, checked or not, reaches the caller unchanged.
     */
    public Notification buildNotification(NotificationParams params, PendingIntent pendingIntent) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //Android O 起通知需要通知渠道
                JoinPoint joinPoint = Factory.makeJP(notificationManagerServicePart, this, context, "notification");
                AspectjUtil util = AspectjUtil.aspectOf();
                Object[] state = {this, context, "notification", joinPoint};
                NotificationManager notificationManager = (NotificationManager) util.location(new ChannelManagerClosure(state).linkClosureAndJoinPoint(4112));
                if (StringUtils.isEmpty(params.getGroupId())) {
                    params.setGroupId(settings.getGroupId());
                }
                if (StringUtils.isEmpty(params.getGroupName())) {
                    params.setGroupName(settings.getGroupName());
                }
                //先建立分组
                boolean group_open = false;
                // A group is created, and later assigned to the channel, only when both its id and
                // its name are non-empty.
                if (!StringUtils.isEmpty(params.getGroupId()) && !StringUtils.isEmpty(params.getGroupName())) {
                    group_open = true;
                    NotificationChannelGroup group = new NotificationChannelGroup(params.getGroupId(), params.getGroupName());
                    notificationManager.createNotificationChannelGroup(group);
                }
                if (StringUtils.isEmpty(params.getChannelId())) {
                    params.setChannelId(settings.getChannelId());
                }
                if (StringUtils.isEmpty(params.getChannelName())) {
                    params.setChannelName(settings.getChannelName());
                }
                if (StringUtils.isEmpty(params.getChannelDescription())) {
                    params.setChannelDescription(settings.getChannelDescription());
                }
                // Without both a channel id and a channel name there is no channel to post to, so
                // the compat path is used even on Android O.
                if (StringUtils.isEmpty(params.getChannelId()) || StringUtils.isEmpty(params.getChannelName())) {
                    //如果没有配置渠道，使用旧的通知方式
                    return buildCompatNotification(params.getTitle(), params.getText(), pendingIntent, params.isSilent());
                } else {
                    // The channel is created on every build with default importance; the platform
                    // accepts an existing id and updates only its name and description.
                    NotificationChannel notificationChannel = new NotificationChannel(params.getChannelId(), params.getChannelName(), NotificationManager.IMPORTANCE_DEFAULT);
                    if (!StringUtils.isEmpty(params.getChannelDescription())) {
                        notificationChannel.setDescription(params.getChannelDescription());
                    }
                    if (group_open) {
                        notificationChannel.setGroup(params.getGroupId());
                    }
                    notificationManager.createNotificationChannel(notificationChannel);
                    // Small icon and color always come from settings; auto-cancel removes the
                    // notification when it is tapped.
                    Notification.Builder builder = new Notification.Builder(context, params.getChannelId()).setContentTitle(params.getTitle()).setContentText(params.getText()).setContentIntent(pendingIntent).setAutoCancel(true).setSmallIcon(settings.getSmallIcon()).setColor(settings.getColor());
                    // Silent notifications skip the ringtone and vibration lookups.
                    if (params.isSilent()) {
                        return builder.build();
                    }
                    Uri ringtoneUri = getRingtoneUri();
                    if (ringtoneUri != null) {
                        builder.setSound(ringtoneUri);
                    }
                    long[] pattern = getVibratePattern();
                    if (pattern != null) {
                        builder.setVibrate(pattern);
                    }
                    return builder.build();
                }
            } else {
                return buildCompatNotification(params.getTitle(), params.getText(), pendingIntent, params.isSilent());
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Does the real lookup when ChannelManagerClosure.run is invoked.
     */
    static final Object getNotificationManagerService(NotificationFactory notificationFactory, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    /**
     * 不使用通知渠道的旧通知，新的通知请使用通知渠道发送
     */
    @Deprecated
    public Notification buildCompatNotification(String tickerTitle, String contentText, PendingIntent pendingIntent, boolean isSilent) {
        NotificationCompat.Builder builder = null;
        try {
            builder = new NotificationCompat.Builder(context).setAutoCancel(true).setContentTitle(tickerTitle).setContentText(contentText).setContentIntent(pendingIntent);
            // API 21, 22, 24 and levels above 26 get the full icon and the color; the other
            // levels, such as 23, 25 and 26, get the compat icon without color.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                builder.setSmallIcon(settings.getSmallIcon());
                builder.setColor(settings.getColor());
            } else {
                builder.setSmallIcon(settings.getCompatSmallIcon());
            }
            if (isSilent) {
                return builder.build();
            }
            Uri ringtoneUri = getRingtoneUri();
            if (ringtoneUri != null) {
                builder.setSound(ringtoneUri);
            }
            long[] pattern = getVibratePattern();
            if (pattern != null) {
                builder.setVibrate(pattern);
            }
        } catch (Exception e) {
            // Exceptions during setup are printed, and whatever was set up to that point is built.
            e.printStackTrace();
        }
        return builder.build();
    }

    /**
     * Same unchecked rethrow as in the controller: the original Throwable leaves unwrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
