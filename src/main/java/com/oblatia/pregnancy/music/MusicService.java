package com.oblatia.pregnancy.music;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.oblatia.pregnancy.ybbhome.service.MusicFloatingLayerService;

import org.aspectj.lang.JoinPoint;

/**
 * The music player's service: it holds the playback state (PlaybackStateCompat codes) that
 * MusicPlayerManager sets, tells the player's listeners of each change, keeps the media session and
 * shows the player notification while music plays.
 */
public class MusicService extends Service {
    private final LocalBinder binder = new LocalBinder();
    private MediaSessionCompat mediaSession;
    private int state = PlaybackStateCompat.STATE_NONE;
    private boolean receiverRegistered;

    public class LocalBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    /** Joins the service to the player, the notification and the floating ball; called once it is connected. */
    public void init() {
        if (mediaSession == null) {
            mediaSession = new MediaSessionCompat(this, "MusicService");
        }
        try {
            MusicPlayerManager.attach(this);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        MusicNotification.bindService(this);
        if (!receiverRegistered) {
            registerReceiver(MusicNotification.actionReceiver, MusicNotification.getIntentFilter());
            receiverRegistered = true;
        }
        // The floating music ball listens to the player from here on (it shows while music plays
        // and no play page is on screen).
        if (!MusicFloatingLayerService.isRunning) {
            startService(new Intent(this, MusicFloatingLayerService.class));
        }
    }

    /** Plays the player's current song. */
    public void startPlay() {
        MusicPlayerManager.getInstance().resumeCurrent();
    }

    public int getState() {
        return state;
    }

    public int getPlaybackState() {
        return state;
    }

    /** Keeps the state, hands it to the media session and to every player listener. */
    public void setState(int state) {
        this.state = state;
        PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                .setState(state, MusicPlayerManager.getInstance().getCurrentPosition(), 1.0f)
                .build();
        if (mediaSession != null) {
            mediaSession.setActive(state == PlaybackStateCompat.STATE_PLAYING
                    || state == PlaybackStateCompat.STATE_PAUSED);
            mediaSession.setPlaybackState(playbackState);
        }
        for (PlayerListener listener : new java.util.ArrayList<>(MusicPlayerManager.getInstance().getListeners())) {
            listener.onPlayBackStateChanged(playbackState);
        }
    }

    public MediaSessionCompat getMediaSession() {
        if (mediaSession == null) {
            mediaSession = new MediaSessionCompat(this, "MusicService");
        }
        return mediaSession;
    }

    /** Shows the player notification and keeps the service in the foreground while it plays. */
    public void updateNotification() {
        Notification notification = MusicNotification.getNotification();
        if (notification != null) {
            startForeground(MusicNotification.notificationId, notification);
        }
    }

    /** Leaves the foreground; with removeNotification the notification goes too. */
    public void releaseForeground(boolean removeNotification) {
        stopForeground(removeNotification);
        if (removeNotification) {
            MusicNotification.cancelNotification();
        }
    }

    public void release() {
        release(false);
    }

    /** Ends the media session; with stopSelf the service stops as well. */
    public void release(boolean stopSelf) {
        if (mediaSession != null) {
            mediaSession.setActive(false);
        }
        if (stopSelf) {
            releaseForeground(true);
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        if (receiverRegistered) {
            unregisterReceiver(MusicNotification.actionReceiver);
            receiverRegistered = false;
        }
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }
        super.onDestroy();
    }

    /** Target of MusicServiceClosure: the system-service lookup the app's aspect proceeds to. */
    static final Object obtainSystemService(MusicService target, MusicService caller, String name, JoinPoint joinPoint) {
        return target.getSystemService(name);
    }
}
