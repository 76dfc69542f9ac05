/*
 * Gets the system AudioManager and uses it to request or abandon music-stream audio focus for a
 * caller's listener. The constructor does not call getSystemService directly. It builds an AspectJ
 * join point from the static part that the static initializer prepares, packs the helper, context
 * and service name into an AudioServiceClosure, and passes that closure to AspectjUtil's location
 * advice. When the advice proceeds, the closure ends in getAudioService, which performs the
 * lookup. If the advice yields null, both focus methods do nothing.
 */
package com.oblatia.framework.ui.audio.player;

import android.content.Context;
import android.media.AudioManager;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.app.AppContext;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 音频焦点管理类
 */

 public class AudioFocusHelper {

    /**
     * Assigned once in the constructor; the focus methods check it for null before using it.
     */
    private AudioManager audioManager = null;

    public AudioFocusHelper() {
        //获取音频管理
        final Context context = AppContext.getContext();
        //getSystemService 调用经由切面执行
        JoinPoint joinPoint = Factory.makeJP(aspectPointcut, this, context, "audio");
        // aspectOf returns the aspect instance whose location advice wraps the service lookup.
        AspectjUtil aspect = AspectjUtil.aspectOf();
        // The order must match the casts in AudioServiceClosure.run: helper, context, service
        // name, then join point.
        Object[] args = new Object[] {
            this, context, "audio", joinPoint
        };
        try {
            // The value the advice returns is cast to AudioManager, so it must be an AudioManager
            // or null.
            audioManager = (AudioManager) aspect.location(new AudioServiceClosure(args).linkClosureAndJoinPoint(4112));
        } catch (Throwable throwable) {
            // rethrow lets any Throwable, including checked ones, leave the constructor unchanged
            // without a throws clause.
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so this cast is never checked at run time; the RuntimeException return type
        // only lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }

    /**
     * Called from AudioServiceClosure; the helper and join point are not used, and the result is
     * context.getSystemService(name).
     */
    static final Object getAudioService(AudioFocusHelper helper, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    /**
     * Requests STREAM_MUSIC audio focus
     */
    public void requestFocus(AudioManager.OnAudioFocusChangeListener listener) {
        if(null != audioManager) {
            // The result of requestAudioFocus is discarded, so callers are not told whether focus
            // was granted.
            audioManager.requestAudioFocus(listener,
                                           AudioManager.STREAM_MUSIC,
                                           AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Abandons STREAM_MUSIC audio focus
     */
    public void abandonFocus(AudioManager.OnAudioFocusChangeListener listener) {
        if(null != audioManager){
            // Focus is released for the given listener, so callers should pass the same listener
            // they used in requestFocus.
            audioManager.abandonAudioFocus(listener);
        }
    }

    /**
     * Describes the getSystemService call site; the static initializer fills it before any
     * constructor can use it in Factory.makeJP.
     */
    private static JoinPoint.StaticPart aspectPointcut = null;
    private static void initPointcuts()
    {
        Factory aspectfactory = new Factory("QuavolixMediaAudioManager.java", com.oblatia.framework.ui.audio.player.AudioFocusHelper.class);
        // The signature describes Context.getSystemService(String) returning Object, which matches
        // the lookup done in getAudioService.
        aspectPointcut = aspectfactory.makeSJP("method-call", aspectfactory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 16);
    }

    static 
    {
        // Runs at class initialization, so the static part exists before the first
        // AudioFocusHelper is constructed.
        initPointcuts();
    }

}
