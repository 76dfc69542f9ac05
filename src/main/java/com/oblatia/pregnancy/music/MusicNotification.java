/*
 * Builds and refreshes MusicService's playback notification and turns taps on its buttons back
 * into player commands. bindService must be called first: it stores the service that
 * buildNotification and updateNotification dereference, and it registers a PlayerListener that
 * rebuilds the notification whenever the state changes to playing or paused. updateNotification
 * recreates the builder and RemoteViews, fills in title, cover and buttons, and posts under
 * notificationId while the media session is active. Buttons send broadcasts with the action
 * strings that getIntentFilter lists and actionReceiver dispatches to MusicPlayerManager. Taps
 * only arrive if actionReceiver is registered with that filter.
 */
package com.oblatia.pregnancy.music;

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
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MusicNotification {

    /**
     * Shared by the delete and content PendingIntents, which FLAG_CANCEL_CURRENT then replaces on
     * each rebuild.
     */
    private static final int requestCode = 200;
    /**
     * Every notify and the cancel use this id, so each post replaces the previous notification and
     * cancelNotification removes it.
     */
    static final int notificationId = 1101013;

    /**
     * Channel used from API 26 on, created with low importance on every build.
     */
    private static final String channelId = "oblatia_music";
    private static final String channelName = "music";

    /**
     * Each action is both the Intent action a button or the delete intent sends and a case in
     * actionReceiver. A new action needs an entry in getIntentFilter, a case in the switch and a
     * PendingIntent that sends it.
     */
    private final static String playAction = "com.oblatia.pregnancy.music.play";
    private final static String pauseAction = "com.oblatia.pregnancy.music.pause";
    private final static String nextAction = "com.oblatia.pregnancy.music.next";
    private final static String prevAction = "com.oblatia.pregnancy.music.prev";
    private final static String stopAction = "com.oblatia.pregnancy.music.stop";

    /**
     * Replaced by each buildNotification; the image-load callback reads the static field when it
     * fires, not a captured copy.
     */
    private static volatile RemoteViews remoteViews;
    private static volatile NotificationCompat.Builder builder;

    /**
     * Null until bindService; buildNotification and updateNotification dereference it without a
     * check, so they must not run before it is set.
     */
    private static volatile MusicService musicService;

    // Join point of the woven getSystemService call
    private static JoinPoint.StaticPart getSystemServiceCall = null;

    static {
        initJoinPoints();
    }

    /**
     * Null actions return at once, and any action outside the five cases does nothing.
     */
    static final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case pauseAction:
                    MusicPlayerManager.getInstance().pausePlayback(true);
                    break;
                case playAction:
                    MusicPlayerManager.getInstance().resumeCurrent();
                    break;
                case nextAction:
                    MusicPlayerManager.getInstance().skipNext(true);
                    break;
                case prevAction:
                    MusicPlayerManager.getInstance().skipPrevious(true);
                    break;
                // This is the delete intent, fired when the notification is swiped away. It pauses
                // with false, where the pause button passes true, then releases the bound service
                // if one is set.
                case stopAction:
                    MusicPlayerManager.getInstance().pausePlayback(false);
                    if (musicService != null) {
                        musicService.release(true);
                    }
                    break;
            }
        }
    };

    private static void initJoinPoints() {
        Factory factory = new Factory("MusicNotification.java", MusicNotification.class);
        getSystemServiceCall = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "getSystemService", "com.oblatia.pregnancy.music.MusicService",
                        "java.lang.String", "name", "", "java.lang.Object"), 192);
    }

    /**
     * Lists exactly the five actions the receiver's switch handles.
     */
    public static IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(playAction);
        intentFilter.addAction(pauseAction);
        intentFilter.addAction(nextAction);
        intentFilter.addAction(prevAction);
        intentFilter.addAction(stopAction);
        return intentFilter;
    }

    /**
     * Each call stores the service and adds one more listener to the player manager.
     */
    public static void bindService(MusicService service) {
        musicService = service;
        MusicPlayerManager.getInstance().addListener(new PlayerListener() {
            @Override
            public void onPlayBackStateChanged(PlaybackStateCompat state) {
                // Only playing and paused trigger a refresh; any other state leaves the
                // notification as it is.
                if (state.getState() == PlaybackStateCompat.STATE_PLAYING
                        || state.getState() == PlaybackStateCompat.STATE_PAUSED) {
                    updateNotification();
                }

            }

            @Override
            public void onSongChanged(Song song) {
            }
        });
    }

    /**
     * Recreates channel, intents, RemoteViews and builder from scratch, so earlier remoteViews
     * contents are dropped. On API 26 and later the channel must exist before anything is posted
     * to it, so it is created first.
     */
    private static void buildNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
        }
        Intent notificationIntent = new Intent(musicService, PlayDetailActivity.class);

        PendingIntent deleteIntent = PendingIntent.getBroadcast(musicService, requestCode, new Intent(stopAction),
                PendingIntent.FLAG_CANCEL_CURRENT);

        remoteViews = new RemoteViews(musicService.getPackageName(), R.layout.ybb_notification_player_layout);
        // SINGLE_TOP reuses PlayDetailActivity when it is already on top instead of stacking
        // another instance.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        builder = new NotificationCompat.Builder(musicService,channelId);
        Bitmap largeIcon = BitmapFactory.decodeResource(musicService.getResources(), R.drawable.icon);

        builder.setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.mipush_small_notification)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setDeleteIntent(deleteIntent)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(musicService, requestCode, notificationIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT))
                .setPriority(Notification.PRIORITY_MAX)
                .setCustomContentView(remoteViews);
    }

    /**
     * Returns without touching the notification when there is no playlist, when the playlist type
     * is 5, or when there is no current song.
     */
    private static void updateNotification() {
        MusicPlaylist playlist = MusicPlayerManager.getInstance().getPlaylist();
        if (playlist == null) {
            return;
        }
        if (playlist.getType() == 5) {
            return;
        }
        final Song song = MusicPlayerManager.getInstance().getCurrentSong();
        if (song == null) {
            return;
        }
        // Must come before every remoteViews call below, because it replaces remoteViews.
        buildNotification();

        // Example: a playlist whose cover URL is empty falls back to the song's own cover;
        // otherwise the playlist cover is used.
        String albumCoverUrl = TextUtils.isEmpty(playlist.getAlbumCoverUrl())
                ? song.getAlbumCoverUrl() : playlist.getAlbumCoverUrl();

        remoteViews.setTextViewText(R.id.tv_pause_title, song.getTitle());

        ImageOptions options = new ImageOptions();
        options.height = options.width = R.color.black_f;
        // The cover is set in this callback, which posts again if the session is still active.
        // onFail does nothing, so a failed load leaves the image unset.
        ImageLoader.getInstance().loadImage(musicService, albumCoverUrl, options, new AbstractImageLoader.ImageLoadListener() {
            @Override
            public void onSuccess(ImageView imageView, final Bitmap bitmap, String s, Object... objects) {
                // Exceptions are printed and swallowed so a failed repost does not propagate out
                // of the loader callback.
                try {
                    remoteViews.setImageViewBitmap(R.id.iv_album, bitmap);
                    if (musicService.getMediaSession().isActive()) {
                        NotificationManagerCompat.from(musicService).notify(notificationId, getNotification());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int loaded, int total) {

            }

            @Override
            public void onFail(String s, Object... objects) {

            }

            @Override
            public void onExtend(Object... objects) {

            }
        });

        // While playing, the play/pause slot shows play_ic_suspend and sends pauseAction; in every
        // other state it shows play_ic_play and sends playAction.
        if (musicService.getPlaybackState() == PlaybackStateCompat.STATE_PLAYING) {
            Intent intent = new Intent(pauseAction);
            // Request codes 0, 1 and 2 keep the pause, play and next PendingIntents apart, and
            // FLAG_UPDATE_CURRENT reuses each one across rebuilds.
            PendingIntent pi = PendingIntent.getBroadcast(musicService, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setImageViewResource(R.id.iv_pause_play, R.drawable.play_ic_suspend);
            remoteViews.setOnClickPendingIntent(R.id.iv_pause_play, pi);
        } else {
            Intent intent = new Intent(playAction);
            PendingIntent pi = PendingIntent.getBroadcast(musicService, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setImageViewResource(R.id.iv_pause_play, R.drawable.play_ic_play);
            remoteViews.setOnClickPendingIntent(R.id.iv_pause_play, pi);
        }
        Intent intentNext = new Intent(nextAction);
        PendingIntent piNext = PendingIntent.getBroadcast(musicService, 2, intentNext, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setImageViewResource(R.id.iv_pause_next, R.drawable.play_ic_next);
        if (piNext != null) {
            remoteViews.setOnClickPendingIntent(R.id.iv_pause_next, piNext);
        }
        // Nothing is posted while the media session is inactive, though the builder keeps the new
        // content for a later getNotification call.
        if (musicService != null && musicService.getMediaSession().isActive()) {
            NotificationManagerCompat.from(musicService).notify(notificationId, getNotification());
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void createNotificationChannel(String channelId, String channelName, int importance) {
        try {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);

            // getSystemService runs through the woven aspect
            MusicService service = musicService;
            // The NotificationManager is looked up through AspectjUtil.location with a
            // NotificationServiceClosure. Running that closure calls lookupSystemService, which
            // calls musicService.getSystemService(NOTIFICATION_SERVICE).
            JoinPoint joinPoint = Factory.makeJP(getSystemServiceCall, null, service, Context.NOTIFICATION_SERVICE);
            AspectjUtil aspect = AspectjUtil.aspectOf();
            Object[] state = {service, Context.NOTIFICATION_SERVICE, joinPoint};
            NotificationManager notificationManager = (NotificationManager) aspect.location(
                    new NotificationServiceClosure(state).linkClosureAndJoinPoint(16));
            // Vibration off and a null sound make the channel silent; they are set before
            // createNotificationChannel registers the channel.
            channel.enableVibration(false);
            channel.setSound(null,null);
            // A null manager skips registration instead of throwing.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Target of NotificationServiceClosure.run; the join point argument is unused.
     */
    static final Object lookupSystemService(MusicService service, String name, JoinPoint joinPoint) {
        return service.getSystemService(name);
    }

    /**
     * Returns null until buildNotification has run once. Assigning flags rather than OR-ing them
     * leaves FLAG_ONGOING_EVENT as the only flag on the built notification.
     */
    static Notification getNotification() {
        Notification notification = null;
        if (builder != null) {
            notification = builder.build();
            notification.flags = NotificationCompat.FLAG_ONGOING_EVENT;
        }
        return notification;
    }

    /**
     * Uses the application context, so it works even when no service is bound.
     */
    static void cancelNotification() {
        NotificationManagerCompat.from(PregnancyHomeApp.getContext()).cancel(notificationId);
    }

    /**
     * The cast to T lets a checked Throwable leave createNotificationChannel unwrapped; the method
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
