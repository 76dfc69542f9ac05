/*
 * Handles the play/pause button. When canPlay passes, a playing song is paused and an event
 * recorded, and a paused song is resumed; any other player state, such as buffering or stopped,
 * does nothing. When canPlay fails it may show a toast or the network tip, and playback is
 * untouched. The click reaches this logic through AspectJFixAspect.aroundOnClick, which gets the
 * listener, the view and a join point from the static part built at class load.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.music.MusicPlayerManager;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PlayPauseClickListener implements View.OnClickListener {
    /**
     * Built once in the static block; every onClick reuses it to make a join point.
     */
    private static JoinPoint.StaticPart onClickPart = null;

    final PictureBookDetailActivity activity;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        onClickPart = (factory = new Factory("PictureBookDetailActivity.java", PlayPauseClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 241);
    }

    PlayPauseClickListener(PictureBookDetailActivity activity) {
        this.activity = activity;
    }

    static final void handleClick(PlayPauseClickListener listener, View view, JoinPoint joinPoint) {
        // canPlay may itself show a toast or the network tip when it returns false.
        if (listener.activity.canPlay()) {
            if (MusicPlayerManager.getInstance().getPlayerState() == PlaybackStateCompat.STATE_PLAYING) {
                // Only pausing records an event; resuming does not.
                MusicPlayerManager.getInstance().pausePlayback(true);
                EventTracker.onEvent(listener.activity, "");
            } else if (MusicPlayerManager.getInstance().getPlayerState() == PlaybackStateCompat.STATE_PAUSED) {
                // The button icon is not set here; PlaybackListener's state callback redraws it
                // through updatePlayState.
                MusicPlayerManager.getInstance().resumeCurrent();
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new PictureBookDetailActivity3ClickWrapper(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Always throws the Throwable unchanged; the erased cast lets onClick skip a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
