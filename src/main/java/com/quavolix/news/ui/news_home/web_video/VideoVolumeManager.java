/*
 * Sets the music-stream volume through one AudioManager held by a lazily created singleton. The
 * constructor fetches the AudioManager from the application context. It routes the
 * getSystemService call through AspectJ around advice via VolumeServiceClosure and
 * callSystemService. The static block builds the join-point description when the class
 * initializes, so it exists before any instance is made.
 */
package com.quavolix.news.ui.news_home.web_video;

import android.content.Context;
import android.media.AudioManager;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.app.AppContext;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 音量管理类
 */
public class VideoVolumeManager {
    private static JoinPoint.StaticPart getSystemServiceStaticPart = null;

    /**
     * Set once in the constructor; setVolume does nothing while it is null.
     */
    AudioManager audioManager;

    static {
        initStaticParts();
    }

    // Describes the getSystemService call site that is routed through AspectjUtil
    private static void initStaticParts() {
        Factory factory;
        getSystemServiceStaticPart = (factory = new Factory("VideoVolumeManager.java", VideoVolumeManager.class))
                .makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                "java.lang.Object"), 28);
    }

    public static VideoVolumeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public VideoVolumeManager() {
        initAudioManager();
    }

    static final Object callSystemService(VideoVolumeManager volumeManager, Context context, String serviceString, JoinPoint joinPoint) {
        return context.getSystemService(serviceString);
    }

    private void initAudioManager() {
        try {
            Context context = AppContext.getContext();
            // This instance is the caller, the application context is the target and the service
            // name is the argument.
            JoinPoint joinPoint = Factory.makeJP(getSystemServiceStaticPart, this, context, Context.AUDIO_SERVICE);
            AspectjUtil util = AspectjUtil.aspectOf();
            // The order must match VolumeServiceClosure.run: manager, context, service name, join
            // point.
            Object[] state = {this, context, Context.AUDIO_SERVICE, joinPoint};
            // getSystemService runs through the AspectjUtil around advice
            audioManager = (AudioManager) util.location(new VolumeServiceClosure(state).linkClosureAndJoinPoint(4112));
        } catch (Throwable throwable) {
            // A lookup failure escapes unchecked from the constructor, so the first getInstance
            // call fails with it.
            throw rethrow(throwable);
        }
    }

    /**
     * 设置音量大小
     *
     * @param volume    音量
     */
    public void setVolume(int volume) {
        // Returns silently without an AudioManager. Otherwise the volume goes unchanged to the
        // music stream with flags 0, so no system volume UI is shown.
        if (audioManager == null) {
            return;
        }
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // 调节音量
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException, letting checked throwables pass undeclared while
        // callers write throw rethrow(...).
        throw (T) thrown;
    }

    private static class SingletonHolder {
        public static final VideoVolumeManager INSTANCE = new VideoVolumeManager();
    }
}
