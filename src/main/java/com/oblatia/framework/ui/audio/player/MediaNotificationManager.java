/*
 * Builds and updates the media-player notification that keeps a Service in the foreground. The
 * constructor gets NotificationManager through the same aspect-wrapped getSystemService path as
 * the audio helper, converts the cover size from dp to px and configures the shared cover loader.
 * showNotification creates the channel, notification and RemoteViews on first use and, on every
 * call, fills in the title, the buttons and a cover request. Cover results are moved to the main
 * thread and applied only if they still belong to the current track. Each visible change is posted
 * by calling startForeground again with the same id.
 */
package com.oblatia.framework.ui.audio.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.audio.model.AudioItem;
import com.oblatia.framework.ui.image.loader.CoverImageLoader;
import com.oblatia.framework.ui.image.loader.ImageLoadCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MediaNotificationManager {

    /**
     * Every startForeground call uses this id, so each call replaces the same notification instead
     * of adding a new one.
     */
    private final int notificationId = 30;

    /**
     * Obtained through the aspect in the constructor; it is used only to create the notification
     * channel.
     */
    private NotificationManager notificationManager = null;
    private Notification notification = null;

    /**
     * Created on the first showNotification; until then, updatePlayState does nothing.
     */
    private RemoteViews remoteViews;

    //处理图片回调到主线程的Handler
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    //记录正在播放的事件对象
    private AudioItem currentTrack = null;
    //NotificationChannelId
    private final String channelId = "quavolix_media_player_notification";
    //封面图标大小 Dp
    private float iconSizeDp = 66;
    /**
     * Converted to paddingPx in the constructor and passed to the image loader as the cover
     * padding.
     */
    private float paddingDp = 4;
    //封面图标大小 Px
    private float iconSizePx;
    private float paddingPx;
    //图片加载器
    private CoverImageLoader imageLoader = null;

    /**
     * Assigned as the last step of the constructor; while it is null, all startForeground and
     * stopForeground calls are skipped, so nothing is shown.
     */
    private Service service = null;

    public MediaNotificationManager(Service service) {
        imageLoader = null;
        this.service = null;
        //获取通知的管理类
        final Context context = AppContext.getContext();
        //getSystemService 调用经由切面执行
        JoinPoint joinPoint = Factory.makeJP(aspectPointcut, this, context, "notification");
        // As in AudioFocusHelper, the lookup goes through AspectjUtil's location advice, and
        // NotificationServiceClosure performs it when the advice proceeds.
        AspectjUtil aspect = AspectjUtil.aspectOf();
        // The order must match the casts in NotificationServiceClosure.run: manager, context,
        // service name, then join point.
        Object[] args = new Object[] {
            this, context, "notification", joinPoint
        };
        try
        {
            // The advice's return value is cast, so it must be a NotificationManager or null.
            notificationManager = (NotificationManager)aspect.location(new NotificationServiceClosure(args).linkClosureAndJoinPoint(4112));

        }
        catch (Throwable throwable)
        {
            // Any Throwable, checked or not, leaves the constructor unchanged.
            throw rethrow(throwable);
        }
        //算一算尺寸
        this.iconSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,iconSizeDp , context.getResources().getDisplayMetrics());
        // applyDimension scales by screen density; at density 2.0, 66 dp becomes 132 px and 4 dp
        // becomes 8 px.
        this.paddingPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,paddingDp , context.getResources().getDisplayMetrics());

        //图片加载器
        this.imageLoader = CoverImageLoader.getInstance(context);
        CoverImageLoader.ImageOptions options = new CoverImageLoader.ImageOptions();
        // The cast truncates, so a size of 198.75 px becomes 198.
        options.width = (int) iconSizePx;
        options.height = (int) iconSizePx;
        options.padding = paddingPx;
        // The loader comes from getInstance, and these options are set on it before any cover load
        // is started.
        imageLoader.setOptions(options);

        this.service = service;
    }

    /**
     * Called from NotificationServiceClosure; only the context and name are used, and the result
     * is context.getSystemService(name).
     */
    static final Object getNotificationService(MediaNotificationManager manager, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }


    /**
     * 更新通知控制
     */
    private void updateControls(AudioItem track, Context context){
        // 前一首按钮
        if(track.hasPrevious()){
            Intent trackPrevIntent = new Intent("ACTION_NOTIFICATION_PLAY_PRE");
            // All buttons use request code 0 and flags 0, but PendingIntent tells intents apart by
            // action, so each action string gets its own broadcast; a receiver must register these
            // same action names.
            PendingIntent trackPrevPendingIntent = PendingIntent.getBroadcast(context, 0, trackPrevIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.notification_btn_pre, trackPrevPendingIntent);
            remoteViews.setImageViewResource(R.id.notification_btn_pre, R.drawable.notification_icon_play_pre);
        }else{
            // The disabled state swaps the icon and clears any click intent set earlier.
            remoteViews.setOnClickPendingIntent(R.id.notification_btn_pre, null);
            remoteViews.setImageViewResource(R.id.notification_btn_pre, R.drawable.notification_icon_play_pre_disabled);
        }

        // 下一首按钮
        if(track.hasNext()){
            Intent trackNextIntent = new Intent("ACTION_NOTIFICATION_PLAY_NEXT");
            // Set again on every update, so the button's enabled look follows hasNext each time
            // the track or play state changes.
            PendingIntent trackNextPendingIntent = PendingIntent.getBroadcast(context, 0, trackNextIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.notification_btn_next, trackNextPendingIntent);
            remoteViews.setImageViewResource(R.id.notification_btn_next, R.drawable.notification_icon_play_next);
        }else{
            remoteViews.setOnClickPendingIntent(R.id.notification_btn_next, null);
            remoteViews.setImageViewResource(R.id.notification_btn_next, R.drawable.notification_icon_play_next_disabled);
        }
    }

    /**
     * 显示通知
     */
    public void showNotification(AudioItem track) {

        // Stored so that a cover that finishes loading later can be compared with the track that
        // is current at that time.
        this.currentTrack = track;

        Context context = AppContext.getContext();
        // The notification is built only once and then reused; later calls change only its
        // RemoteViews.
        if(null == notification){
            //通知栏
            NotificationCompat.Builder builder;

            // From Android O (API 26) a notification needs a channel; creating a channel that
            // already exists keeps the settings the user has chosen for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        "星禾音频播放控制",
                        NotificationManager.IMPORTANCE_LOW);
                channel.enableVibration(false);
                notificationManager.createNotificationChannel(channel);
                builder = new NotificationCompat.Builder(context,channelId);
            }else{
                builder = new NotificationCompat.Builder(context);
                // On older versions, priority is set on the builder because there is no channel
                // importance.
                builder.setPriority(Notification.PRIORITY_MAX);
            }
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.drawable.icon_notify);
            notification = builder.build();
        }

        //通知的内容
        if(null == remoteViews){
            // The custom layout is attached directly to the built notification, and the cover
            // starts as a loading placeholder.
            remoteViews = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.layout_notification_music_player);
            notification.icon = R.drawable.icon_notify;
            notification.contentView = remoteViews;
            remoteViews.setImageViewResource(R.id.notification_img,R.drawable.notification_icon_loading_photo);
        }

        final String url = track.getCoverUrl();
        // With an empty cover URL no load is made, and the cover view keeps whatever image it
        // already had.
        if(!TextUtils.isEmpty(url)){
            imageLoader.load(url, new ImageLoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    // Both results go through updateCover, which re-checks the URL on the main
                    // thread before changing any view.
                    updateCover(bitmap,url);
                }

                @Override
                public void onFailure() {
                    updateCover(null,url);
                }
            });
        }

        remoteViews.setTextViewText(R.id.notification_tv_title, track.getTitle());
        remoteViews.setTextViewText(R.id.notification_tv_second_title, track.getSubTitle());

        // 播放按钮
        Intent switchPIntent = new Intent("ACTION_NOTIFICATION_PLAY_OR_PAUSE");
        // Play/pause and close are set again on every call, so they always point at the same two
        // broadcast actions.
        PendingIntent switchPendingIntent = PendingIntent.getBroadcast(context, 0, switchPIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.notification_btn_play_or_pause, switchPendingIntent);

        // 关闭按钮
        Intent closeIntent = new Intent("ACTION_NOTIFICATION_PLAY_CLOSE");
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(context, 0, closeIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.notification_btn_close, closePendingIntent);

        // 控件
        updateControls(track,context);

        if(null != service){
            // This both posts the updated notification and keeps the service in the foreground;
            // without a service nothing is shown.
            service.startForeground(notificationId, notification);
        }
    }

    /**
     * 更新封面图
     */
    private void updateCover(final Bitmap bitmap, final String url){
        //将回调切换到主线程
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // currentTrack is read when the runnable runs, so the URL check, which ignores
                // case, drops covers from an earlier track whose URL differs from the current one.
                String currentUrl = currentTrack.getCoverUrl();
                if(null == bitmap && !TextUtils.isEmpty(currentUrl) && currentUrl.equalsIgnoreCase(url)){
                    // The placeholder is set on the views but not posted here; it appears with the
                    // next startForeground call.
                    remoteViews.setImageViewResource(R.id.notification_img,R.drawable.notification_icon_loading_photo);
                }else if (null != bitmap && !TextUtils.isEmpty(currentUrl) && currentUrl.equalsIgnoreCase(url)) {
                    // Only a successful cover for the current track posts the notification again
                    // right away.
                    remoteViews.setImageViewBitmap(R.id.notification_img, bitmap);
                    if(null != service){
                        service.startForeground(notificationId, notification);
                    }
                }
            }
        });
    }

    /**
     * 隐藏通知
     */
    public void hideNotification() {
        if(null != service){
            // Passing true also removes the notification.
            service.stopForeground(true);
        }
    }

    /**
     * 更新播放状态
     */
    public void updatePlayState(boolean isPlaying, AudioItem currentTrack){
        // Before the first showNotification there are no views to update, so the call does
        // nothing.
        if(null != remoteViews){
            //更新播放状态
            remoteViews.setImageViewResource(R.id.notification_btn_play_or_pause,
                    isPlaying?R.drawable.notification_icon_pause:R.drawable.notification_icon_play);

            //更新前一首、后一首按钮状态
            if(null != currentTrack){
                // The parameter hides the field of the same name, so currentTrack used by
                // updateCover is not changed here.
                updateControls(currentTrack, AppContext.getContext());
            }

            if(null != service){
                service.startForeground(notificationId, notification);
            }
        }
    }

    /**
     * Filled by the static initializer before any constructor calls Factory.makeJP with it.
     */
    private static JoinPoint.StaticPart aspectPointcut = null;
    private static void initPointcuts()
    {
        Factory aspectfactory = new Factory("QuavolixMediaNotificationManager.java", com.oblatia.framework.ui.audio.player.MediaNotificationManager.class);
        // Describes Context.getSystemService(String) returning Object, which matches
        // getNotificationService.
        aspectPointcut = aspectfactory.makeSJP("method-call", aspectfactory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 72);
    }

    static 
    {
        // Runs at class initialization, so the static part exists before the first manager is
        // constructed.
        initPointcuts();
    }

    //不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast is never checked and the original Throwable is thrown as it is.
        throw (T) thrown;
    }

}
