/*
 * Looks up the AudioManager once at construction, requests and abandons music-stream focus, and
 * drives the shared QAAudioPlayerManager when focus changes. The lookup passes through an AspectJ
 * join point: the constructor builds a JoinPoint and a GetSystemServiceClosure, whose run calls
 * invokeGetSystemService, and hands them to AspectjUtil's location advice. resumeOnFocusGain
 * carries a transient loss over to the next gain.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay;

import android.content.Context;
import android.media.AudioManager;

import com.oblatia.app.aspectj.AspectjUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 焦点管理
 */
public class QAAudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    /**
     * The static description of the getSystemService call site, built once by the static block
     * before any constructor reads it.
     */
    private static JoinPoint.StaticPart getSystemServiceStaticPart = null;
    private boolean resumeOnFocusGain;
    private AudioManager audioManager;

    static {
        initJoinPoints();
    }

    // 织入的 getSystemService 调用点
    private static void initJoinPoints() {
        Factory factory;
        getSystemServiceStaticPart = (factory = new Factory("QAAudioFocusManager.java", QAAudioFocusManager.class))
                .makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                "java.lang.Object"), 16);
    }

    public QAAudioFocusManager(Context context) {
        try {
            // The JoinPoint records this, the context as target and "audio" as argument, and the
            // closure state repeats those values in the order run reads them.
            JoinPoint joinPoint = Factory.makeJP(getSystemServiceStaticPart, this, context, "audio");
            AspectjUtil util = AspectjUtil.aspectOf();
            Object[] closureState = {this, context, "audio", joinPoint};
            audioManager = (AudioManager) util.location(new GetSystemServiceClosure(closureState).linkClosureAndJoinPoint(4112));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final Object invokeGetSystemService(QAAudioFocusManager focusManager, Context context, String serviceName, JoinPoint joinPoint) {
        return context.getSystemService(serviceName);
    }

    /**
     * 请求焦点
     */
    public boolean requestFocus() {
        // Returns true only for AUDIOFOCUS_REQUEST_GRANTED, and any other result gives false.
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * 放弃焦点
     */
    public void abandonFocus() {
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // AudioManager 重新获得焦点
            case AudioManager.AUDIOFOCUS_GAIN:
                // 重新获得焦点, 且符合播放条件，开始播放
                if (resumeOnFocusGain) {
                    QAAudioPlayerManager.getInstance().play();
                }
                // 恢复音量
                QAAudioPlayerManager.getInstance().getMediaPlayer().setVolume(1.0f, 1.0f);
                // The flag is cleared on every gain, so one transient loss restarts playback at
                // most once.
                resumeOnFocusGain = false;
                break;

            // AudioManager 长时间失去焦点
            case AudioManager.AUDIOFOCUS_LOSS:
                // A lasting loss pauses without setting the flag, so a later gain only restores
                // the volume.
                QAAudioPlayerManager.getInstance().pause();
                break;

            // 失去短暂焦点，稍后会重得焦点，这里流媒体会被暂停
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // 暂停播放
                QAAudioPlayerManager.getInstance().pauseInternal(false);
                // 标志，重得焦点后可播放
                resumeOnFocusGain = true;
                break;

            // 有通知或者提示音来临,降低
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // 降低音量【不暂停音乐】
                QAAudioPlayerManager.getInstance().getMediaPlayer().setVolume(0.5f, 0.5f);
                // Halves the volume without pausing, and the next AUDIOFOCUS_GAIN sets it back to
                // 1.0.
                break;
            default:
                break;

        }
    }

    // 不声明受检异常而直接抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure turns the cast into a no-op, so any Throwable, checked or not, is thrown
        // unchanged, and the return type only lets callers write throw.
        throw (T) thrown;
    }
}
