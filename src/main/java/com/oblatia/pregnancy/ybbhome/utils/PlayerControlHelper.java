/*
 * Requests and releases transient audio focus for music playback, and forwards focus changes to a
 * PlayerControlListener. The AudioManager is fetched lazily on the first requestFocus through the
 * AspectJ runtime. A static join point, built when the class loads, describes the getSystemService
 * call, and SystemServiceClosure calls back into fetchSystemService to perform it. The manager and
 * the focus listener are cached on the instance, so abandonFocus does something only after
 * requestFocus has run on the same object.
 */
package com.oblatia.pregnancy.ybbhome.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 播放控制的辅助类
 */
public class PlayerControlHelper {
    /**
     * Set once by the static initializer before any instance exists, and shared by all instances.
     */
    private static JoinPoint.StaticPart systemServiceStaticPart = null;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener;

    static {
        preClinit();
    }

    // 为 getSystemService 调用创建切点信息
    private static void preClinit() {
        Factory factory = new Factory("AudioFocusManager.java", PlayerControlHelper.class);
        // Describes a call to Context.getSystemService(String) that returns Object. Each lazy
        // lookup in requestFocus builds its join point from this description.
        systemServiceStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 29);
    }

    /**
     * 请求音频焦点
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public int requestFocus(final PlayerControlListener listener) {
        try {
            // Below API 8, returns the failed code without creating the manager or the listener.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                return AudioManager.AUDIOFOCUS_REQUEST_FAILED;
            }
            if (listener == null) {
                throw new NullPointerException("audioListener is null");
            }
            if (audioManager == null) {
                Context context = PregnancyHomeApp.getContext();
                JoinPoint joinPoint = Factory.makeJP(systemServiceStaticPart, this, context, Context.AUDIO_SERVICE);
                AspectjUtil aspect = AspectjUtil.aspectOf();
                Object[] state = {this, context, Context.AUDIO_SERVICE, joinPoint};
                // The closure is linked to the join point and handed to the aspect. Its run ends
                // in fetchSystemService, whose result is cast to AudioManager and cached so later
                // requests skip this step. The state array order must match the casts in
                // SystemServiceClosure.run.
                audioManager = (AudioManager) aspect.location(new SystemServiceClosure(state).linkClosureAndJoinPoint(4112));
            }
            if (focusListener == null) {
                // Created once, and it captures the listener passed on that first call. Later
                // calls with a different listener still notify the first one.
                focusListener = new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        // All three gain codes map to onFocusGain, and all three loss codes,
                        // including the duckable loss, map to onFocusLoss. Any other code is
                        // ignored.
                        switch (focusChange) {
                            case AudioManager.AUDIOFOCUS_GAIN:
                            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                                listener.onFocusGain();
                                break;

                            case AudioManager.AUDIOFOCUS_LOSS:
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                listener.onFocusLoss();
                                break;
                            default:
                                break;
                        }
                    }
                };
            }
            // Asks for transient focus on the music stream and returns AudioManager's result code
            // unchanged.
            return audioManager.requestAudioFocus(focusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 由切面闭包回调，实际获取系统服务
    static final Object fetchSystemService(PlayerControlHelper helper, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    /**
     * 放弃音频焦点
     */
    public void abandonFocus() {
        // Does nothing until requestFocus has created both the manager and the listener. The
        // cached objects are kept, so a later request reuses them.
        if (audioManager != null && focusListener != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    /**
     * Throws the given Throwable unchanged, including checked ones, because the cast to the type
     * parameter is erased at runtime. The RuntimeException return type lets callers write "throw
     * rethrow(t)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * 播放器监听事件
     */
    public interface PlayerControlListener {

        void onFocusGain();

        void onFocusLoss();
    }
}
