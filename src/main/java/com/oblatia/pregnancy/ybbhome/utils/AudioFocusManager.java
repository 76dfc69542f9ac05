/*
 * Requests short-lived music-stream audio focus and forwards the system's focus changes to a
 * caller's listener as either lost or gained. requestFocus lazily builds the AudioManager and one
 * shared focus callback, and abandonFocus releases focus through that same callback, so it only
 * has effect after a request has created them.
 */
package com.oblatia.pregnancy.ybbhome.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;

/**
 * 音频焦点管理类
 */
public class AudioFocusManager {
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener;

    /**
     * 音频焦点监听
     */
    public interface AudioListener {
        /**
         *失去焦点
         */
        void onFocusLost();

        /**
         * 获得焦点
         */
        void onFocusGained();
    }

    /**
     * 请求音频焦点，注意 在退出后台的时候 或则暂停播放的时候需要调用{@link AudioFocusManager#abandonFocus()}方法
     */
    public  int  requestFocus(final AudioListener listener) {
         //android 2.2以下不支持
         if(Build.VERSION.SDK_INT<Build.VERSION_CODES.FROYO){
                // 0 matches AudioManager.AUDIOFOCUS_REQUEST_FAILED, so callers see an old platform
                // as a failed request.
                return 0;
            }
            // Checked after the version test, so on old platforms a null listener returns 0
            // instead of throwing.
            if(listener==null){
                throw new NullPointerException("audioListener is null");
            }

            if(audioManager==null){
                audioManager=( (AudioManager) PregnancyHomeApp.getContext().getSystemService(Context.AUDIO_SERVICE));

            }
            if(focusListener==null){
                // Created only once and kept, so its callbacks go to the listener from the first
                // request that reached this point, not to listeners passed later.
                focusListener= new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        // All three loss kinds, including duckable loss, are reported as plain
                        // loss; other codes are ignored.
                        switch (focusChange){
                            case AudioManager.AUDIOFOCUS_LOSS://永久失去焦点
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT://暂时失去焦点
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK://暂时失去焦点，可降低音量
                                listener.onFocusLost();
                                break;
                            case AudioManager.AUDIOFOCUS_GAIN:
                            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                                listener.onFocusGained();
                                break;
                        }
                    }
                };
            }
            //请求短暂焦点
            return  audioManager.requestAudioFocus(focusListener,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * 释放音频焦点
     */
    public void abandonFocus(){
        // Does nothing if requestFocus never got past its early returns.
        if(audioManager!=null&&focusListener!=null){
            audioManager.abandonAudioFocus(focusListener);
        }
    }
}
