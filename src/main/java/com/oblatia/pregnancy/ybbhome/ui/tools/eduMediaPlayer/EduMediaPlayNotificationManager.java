/*
 * Keeps one custom-layout media notification for the education player and turns taps on its
 * buttons into action strings for a listener. showNotification creates the
 * NotificationCompat.Builder and RemoteViews on its first call and refreshes the open-player
 * intent. updateNotification then sets the title and cover, and updateControls binds the
 * play/pause and next broadcasts and posts the notification. Those broadcasts come back through
 * the receiver that registerReceiver registers, which forwards each action to the ActionListener.
 * release cancels the notification, unregisters the receiver and clears context; once context is
 * null, neither updateControls nor a late cover load posts again.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.eduMediaPlayer;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.loader.ImageLoadCallbacks.ImageLoadListener;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 播放器常驻通知栏
 */
public class EduMediaPlayNotificationManager {
    /**
     * Request code of the content PendingIntent; with FLAG_CANCEL_CURRENT each showNotification
     * call replaces the previous intent under this same code.
     */
    private static final int REQUEST_CODE = 200;
    /**
     * Every notify and cancel uses this id, so each post replaces the previous notification
     * instead of adding another.
     */
    private int notificationId = 1101014;
    /**
     * Null until the first showNotification call; both update methods return early while it is
     * null.
     */
    private RemoteViews remoteViews;
    /**
     * Used to register and unregister the receiver, and checked before posting; release sets it to
     * null.
     */
    private Context context;
    private NotificationCompat.Builder builder;
    /**
     * These strings serve as the actions of the button broadcasts and as the receiver's filter,
     * and the listener gets them unchanged.
     */
    public static final String ACTION_PLAY = "com.oblatia.pregnancy.cartoon_media.play";
    public static final String ACTION_PAUSE = "com.oblatia.pregnancy.cartoon_media.pause";
    public static final String ACTION_NEXT = "com.oblatia.pregnancy.cartoon_media.next";
    public static final String ACTION_STOP = "com.oblatia.pregnancy.cartoon_media.stop";
    private ActionListener listener;
    /**
     * The same placeholder drawable is used as the default, loading and failure image for the
     * cover.
     */
    private final ImageOptions imageOptions;
    private static final String CHANNEL_ID = "oblatia_cartoon";// 通知渠道id
    private static final String CHANNEL_NAME = "cartoon_media";// 通知渠道名
    /**
     * Read only when updateControls binds the buttons, so changing it alone does not repost the
     * notification.
     */
    private boolean nextHidden;// 是否隐藏下一个
    // 织入的 getSystemService 调用点
    private static JoinPoint.StaticPart systemServiceCallPart = null;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are ignored; any other action that passes the filter goes
            // to the listener, or is dropped if no listener is set.
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (listener != null) {
                listener.onAction(action);
            }
        }
    };

    static {
        initJoinPoints();
    }

    /**
     * Describes the call as Context.getSystemService(String) returning Object, using the AspectJ
     * Factory.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("EduMediaPlayNotificationManager.java", EduMediaPlayNotificationManager.class);
        systemServiceCallPart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 204);
    }

    /**
     * Only stores the context and sets the cover placeholders; nothing is shown until
     * showNotification, and the receiver must be registered separately.
     */
    public EduMediaPlayNotificationManager(Context context) {
        this.context = context;
        imageOptions = new ImageOptions();
        imageOptions.defaultRes = R.drawable.notificationbar_img;
        imageOptions.loadingResId = R.drawable.notificationbar_img;
        imageOptions.failureResId = R.drawable.notificationbar_img;
    }

    /**
     * 展示播放器通知栏
     *
     * @param imgUrl    专辑封面url
     * @param videoName 视频名
     * @param isPlaying 是否播放状态
     */
    public void showNotification(String videoId, int pageType, String imgUrl, String videoName, boolean isPlaying) {
        if (builder == null) {
            // Notification channels exist only from Android O; the channel is created with low
            // importance before the builder refers to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            }
            // Only the first call builds the builder; the content intent is rebuilt on every call
            // below so the notification opens the current video.
            remoteViews = new RemoteViews(PregnancyHomeApp.getContext().getPackageName(), R.layout.ybb_notification_player_layout);
            builder = new NotificationCompat.Builder(PregnancyHomeApp.getContext(),CHANNEL_ID);
            builder.setLargeIcon(BitmapFactory.decodeResource(PregnancyHomeApp.getContext().getResources(), R.drawable.icon))
                    .setSmallIcon(R.drawable.mipush_small_notification)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setCustomContentView(remoteViews);
        }
        Intent intent = EarlyEduMediaPlayerActivity.makeIntent(ToolInjector.getContext(), videoId, pageType, 0L);
        // SINGLE_TOP reuses the player activity if it is already on top instead of starting
        // another instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        builder.setContentIntent(PendingIntent.getActivity(PregnancyHomeApp.getContext(), REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        // Applies the title, cover and buttons, and posts the notification.
        updateNotification(imgUrl, videoName, isPlaying);
    }

    /**
     * 消除播放器通知栏
     */
    public void cancelNotification() {
        NotificationManagerCompat.from(PregnancyHomeApp.getContext())
                .cancel(notificationId);
    }

    /**
     * 注册操作监听器
     *
     * @param listener
     */
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }


    /**
     * Does nothing after release, because context is then null.
     */
    public void registerReceiver() {
        if (context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_PLAY);
            filter.addAction(ACTION_PAUSE);
            filter.addAction(ACTION_NEXT);
            filter.addAction(ACTION_STOP);
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Guarded by context, so a second call does nothing; the notification is cancelled before
     * context is cleared.
     */
    public void release() {
        if (context != null) {
            cancelNotification();
            context.unregisterReceiver(receiver);
            listener = null;
            context = null;
        }

    }

    /**
     * 更新播放器通知状态
     *
     * @param imgUrl
     * @param videoName
     * @param isPlaying
     */
    public void updateNotification(String imgUrl, String videoName, boolean isPlaying) {
        // Nothing to update until showNotification has created the views.
        if (remoteViews == null) {
            return;
        }
        remoteViews.setTextViewText(R.id.tv_pause_title, videoName);
        // Resets the cover to the placeholder so the previous video's cover is not shown while the
        // new one loads.
        remoteViews.setImageViewResource(R.id.iv_album,R.drawable.notificationbar_img);
        // The load completes through the callback: on success the bitmap replaces the placeholder
        // and the whole notification is rebuilt and posted; on failure the placeholder stays.
        ImageLoader.getInstance().loadImage(PregnancyHomeApp.getContext(), imgUrl, imageOptions, new ImageLoadListener() {
            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String s, Object... objects) {
                try {
                    remoteViews.setImageViewBitmap(R.id.iv_album, bitmap);
                    // After release a load that finishes late does not bring the notification
                    // back.
                    if (context != null) {
                        NotificationManagerCompat.from(PregnancyHomeApp.getContext())
                                .notify(notificationId, buildNotification());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String s, Object... objects) {
            }

            @Override
            public void onExtend(Object... objects) {
            }

            @Override
            public void onProgress(int loaded, int total) {
            }
        });
        // Posts right away, so the notification appears without waiting for the cover image.
        updateControls(isPlaying);
    }

    /**
     * 更新播放器状态按钮
     *
     * @param isPlay
     */
    public void updateControls(boolean isPlay) {
        if (remoteViews == null) {
            return;
        }
        // While playing, the button shows the pause icon and sends ACTION_PAUSE; otherwise it
        // shows the play icon and sends ACTION_PLAY.
        if (isPlay) {
            Intent pauseIntent = new Intent(ACTION_PAUSE);
            PendingIntent pausePendingIntent = PendingIntent.getBroadcast(PregnancyHomeApp.getContext(), 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setImageViewResource(R.id.iv_pause_play, R.drawable.play_ic_suspend);
            remoteViews.setOnClickPendingIntent(R.id.iv_pause_play, pausePendingIntent);
        } else {
            Intent actionIntent = new Intent(ACTION_PLAY);
            PendingIntent actionPendingIntent = PendingIntent.getBroadcast(PregnancyHomeApp.getContext(), 1, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setImageViewResource(R.id.iv_pause_play, R.drawable.play_ic_play);
            remoteViews.setOnClickPendingIntent(R.id.iv_pause_play, actionPendingIntent);
        }
        Intent nextIntent = new Intent(ACTION_NEXT);
        // Each button broadcast has its own request code (0, 1, 2), and FLAG_UPDATE_CURRENT
        // updates an existing matching PendingIntent instead of creating a new one.
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(PregnancyHomeApp.getContext(), 2, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setImageViewResource(R.id.iv_pause_next, R.drawable.play_ic_next);
        remoteViews.setOnClickPendingIntent(R.id.iv_pause_next, nextPendingIntent);
        // When nextHidden is true, the next button is removed from the layout (GONE) rather than
        // just made invisible.
        remoteViews.setViewVisibility(R.id.iv_pause_next, nextHidden ? View.GONE : View.VISIBLE);
        if (context != null) {
            NotificationManagerCompat.from(PregnancyHomeApp.getContext()).notify(notificationId,
                    buildNotification());
        }
    }


    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        try {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            Context appContext = PregnancyHomeApp.getContext();
            JoinPoint joinPoint = Factory.makeJP(systemServiceCallPart, this, appContext, Context.NOTIFICATION_SERVICE);
            AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
            Object[] closureState = {this, appContext, Context.NOTIFICATION_SERVICE, joinPoint};
            NotificationManager notificationManager = (NotificationManager)
                    aspectjUtil.location(new SystemServiceClosure(closureState).linkClosureAndJoinPoint(4112));
            channel.enableVibration(false);
            channel.setSound(null, null);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Throwable thrown) {
            // Any Throwable, checked ones included, is rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reached from SystemServiceClosure.run; returns the context's system service for the given
     * name.
     */
    static final Object fetchSystemService(EduMediaPlayNotificationManager manager, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    /**
     * Returns null before showNotification has created the builder.
     */
    private Notification buildNotification() {
        if (builder != null) {
            Notification notification = builder.build();
            // The assignment replaces every flag that build() set with FLAG_ONGOING_EVENT alone,
            // which makes the notification ongoing.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            return notification;
        }
        return null;
    }

    /**
     * 设置是否隐藏下一个
     *
     * @param nextHidden
     */
    public void setNextHidden(boolean nextHidden) {
        // Takes effect at the next updateControls call.
        this.nextHidden = nextHidden;
    }

    // 原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Receives the action string of each broadcast the receiver accepts.
     */
    public interface ActionListener {
        void onAction(String action);
    }
}
