/*
 * Reports changes to the music stream volume and reads its current and maximum level. The
 * constructor gets the AudioManager by routing the getSystemService call through the AspectjUtil
 * aspect, which runs GetSystemServiceClosure and so fetchSystemService. register adds a broadcast
 * receiver for volume-change intents; the receiver holds the observer weakly, reads the current
 * volume and hands it to the listener. unregister removes the receiver and clears the listener,
 * and it does nothing unless register ran first.
 */
package com.oblatia.period.base.volume;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.oblatia.app.aspectj.AspectjUtil;

import java.lang.ref.WeakReference;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * des：声音大小监听辅助类
 */
public class VolumeChangeObserver {

    private Context context;
    private VolumeReceiver receiver;
    private VolumeListener listener;
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    //媒体音量流类型
    private static final int AUDIO_STREAM_TYPE = AudioManager.STREAM_MUSIC;
    private boolean registered = false;
    private AudioManager audioManager;
    //getSystemService 调用点的切面静态信息
    private static JoinPoint.StaticPart getSystemServiceJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("VolumeChangeObserver.java", VolumeChangeObserver.class);
        getSystemServiceJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 43);
    }

    /**
     * Declares Throwable because the aspect call may throw anything, so callers must handle it;
     * the receiver is later registered on this context, not on the application context.
     */
    public VolumeChangeObserver(Context context) throws Throwable {
        this.context = context;
        Context applicationContext = context.getApplicationContext();
        //getSystemService 调用经由 AspectjUtil 切面执行
        JoinPoint joinPoint = Factory.makeJP(getSystemServiceJoinPoint, this, applicationContext, Context.AUDIO_SERVICE);
        AspectjUtil aspect = AspectjUtil.aspectOf();
        Object[] state = {this, applicationContext, Context.AUDIO_SERVICE, joinPoint};
        // The closure state carries everything needed to make the real lookup later; the aspect's
        // location method decides how it runs.
        audioManager = (AudioManager) aspect.location(new GetSystemServiceClosure(state).linkClosureAndJoinPoint(4112));
    }

    static final Object fetchSystemService(VolumeChangeObserver observer, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    /**
     * 获得当前媒体音量
     */
    public int getCurrentVolume() {
        // Returns -1 when no AudioManager was obtained; the receiver treats a negative value as no
        // reading and skips the callback.
        return audioManager != null ? audioManager
                .getStreamVolume(AUDIO_STREAM_TYPE) : -1;
    }

    /**
     * 获得媒体最大音量
     */
    public int getMaxVolume() {
        // Falls back to a fixed 15 when no AudioManager was obtained.
        return audioManager != null ? audioManager
                .getStreamMaxVolume(AUDIO_STREAM_TYPE) : 15;
    }

    public VolumeListener getListener() {
        return listener;
    }

    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    public void register() {
        // Each call makes a fresh receiver and replaces the field, so unregister can only remove
        // the most recent one.
        receiver = new VolumeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(VOLUME_CHANGED_ACTION);
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    public void unregister() {
        if (registered) {
            // If unregisterReceiver throws, registered stays true and the listener is kept, so a
            // later unregister tries again.
            try {
                context.unregisterReceiver(receiver);
                listener = null;
                registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface VolumeListener {
        void onVolumeChanged(int volume);
    }

    private static class VolumeReceiver extends BroadcastReceiver {

        private WeakReference<VolumeChangeObserver> observerRef;

        public VolumeReceiver(VolumeChangeObserver observer) {
            // Holding the observer weakly keeps the registered receiver from keeping the observer
            // alive; once the observer is collected, broadcasts are ignored.
            observerRef = new WeakReference<>(observer);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only volume broadcasts for the music stream pass; a missing stream extra reads as -1
            // and is dropped.
            if (VOLUME_CHANGED_ACTION.equals(intent.getAction())
                    && (intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AUDIO_STREAM_TYPE)) {
                VolumeChangeObserver observer = observerRef.get();
                if (observer != null) {
                    VolumeListener volumeListener = observer
                            .getListener();
                    if (volumeListener != null) {
                        int currVolume = observer.getCurrentVolume();
                        if (currVolume >= 0) {
                            volumeListener.onVolumeChanged(currVolume);
                        }
                    }
                }
            }
        }
    }

}
