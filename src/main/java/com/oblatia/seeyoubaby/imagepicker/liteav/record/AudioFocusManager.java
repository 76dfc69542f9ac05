/*
 * Keeps one shared manager that requests and releases audio focus for the music stream, and tells
 * a registered callback about any focus change other than a gain. requestFocus first gets the
 * AudioManager by sending the getSystemService call through the AspectjUtil location advice with a
 * GetSystemServiceClosure, then registers one reused listener. abandonFocus releases that same
 * listener and does nothing until requestFocus has set both up.
 */
package com.oblatia.seeyoubaby.imagepicker.liteav.record;

import android.app.Application;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.app.AppContext;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AudioFocusManager {

    /**
     * Static join-point description of the getSystemService call; set by initStaticParts and used
     * by requestFocus to build each join point.
     */
    private static JoinPoint.StaticPart getSystemServicePart = null;

    @Nullable
    private AudioManager audioManager;
    private AudioFocusCallback callback;
    private AudioManager.OnAudioFocusChangeListener focusListener;

    @NonNull
    private static AudioFocusManager instance;

    static {
        // Must run before the instance is created so the static part exists when requestFocus
        // needs it.
        initStaticParts();
        instance = new AudioFocusManager();
    }

    // 为 getSystemService 调用创建切点信息
    private static void initStaticParts() {
        Factory factory;
        getSystemServicePart = (factory = new Factory("AudioFocusManager.java", AudioFocusManager.class))
                .makeSJP("method-call",
                factory.makeMethodSig("1", "getSystemService", "android.app.Application", "java.lang.String", "name", "",
                "java.lang.Object"), 30);
    }

    private AudioFocusManager() {
    }

    @NonNull
    public static AudioFocusManager getInstance() {
        return instance;
    }

    public void requestFocus() {
        try {
            if (audioManager == null) {
                // getSystemService 调用经由 AspectjUtil 的 location 切面执行
                Application application = AppContext.getApplication();
                JoinPoint joinPoint = Factory.makeJP(getSystemServicePart, this, application, "audio");
                AspectjUtil aspect = AspectjUtil.aspectOf();
                // GetSystemServiceClosure reads these slots by index, so the order manager,
                // application, service name, join point must stay.
                Object[] state = {this, application, "audio", joinPoint};
                audioManager = (AudioManager) aspect.location(new GetSystemServiceClosure(state).linkClosureAndJoinPoint(4112));
            }

            // Made once and reused, so abandonFocus unregisters the same object that was
            // registered.
            if (focusListener == null) {
                // 检测音频焦点变化
                focusListener = new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        switch (focusChange) {
                            case AudioManager.AUDIOFOCUS_GAIN:
                                break;
                            // Permanent, transient or ducking losses are all reported as lost
                            // focus; errors from the callback are printed and swallowed.
                            default:
                                try {
                                    handleFocusLoss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                };
            }

            try {
                audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable throwable) {
            // Rethrows any Throwable unchanged, without wrapping or declaring it.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Called by the closure; only the application and service name are used.
     */
    static final Object callSystemService(AudioFocusManager manager, Application application, String name, JoinPoint joinPoint) {
        return application.getSystemService(name);
    }

    private void handleFocusLoss() {
        // Reads the field once so the null check and the call see the same callback.
        AudioFocusCallback currentCallback = callback;
        if (currentCallback != null) {
            currentCallback.onFocusLost();
        }
    }

    public void abandonFocus() {
        try {
            if (audioManager != null && focusListener != null) {
                audioManager.abandonAudioFocus(focusListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one callback is kept; a new one replaces the old, and null stops notifications.
     */
    public void setCallback(AudioFocusCallback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface AudioFocusCallback {
        void onFocusLost();
    }
}
