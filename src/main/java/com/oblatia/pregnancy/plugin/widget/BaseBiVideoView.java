/*
 * Extends the framework video view so an optional listener hears each play and pause event after
 * the base class has handled it. It also lets callers drop the remembered play time of the current
 * source.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.oblatia.framework.ui.video2.BaseVideoView;

public class BaseBiVideoView extends BaseVideoView {
    /**
     * Null until setPlayStateListener is called; both event overrides skip the callback while it
     * is null.
     */
    protected PlayStateListener playStateListener;

    public BaseBiVideoView(Context context) {
        super(context);
    }

    public BaseBiVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseBiVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void clearPlayTime() {
        // Removes only the entry keyed by mPlaySource from URL_TIME_MAP; other sources keep
        // theirs.
        URL_TIME_MAP.remove(mPlaySource);
    }
    @Override
    public void onPlayEvent() {
        super.onPlayEvent();
        if (playStateListener!=null){
            playStateListener.onPlay();
        }
    }
    @Override
    public void onPauseEvent() {
        super.onPauseEvent();
        if (playStateListener!=null){
            playStateListener.onPause();
        }
    }

    public void setPlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

   public interface PlayStateListener{
        void onPlay();
        void onPause();
    }

}
