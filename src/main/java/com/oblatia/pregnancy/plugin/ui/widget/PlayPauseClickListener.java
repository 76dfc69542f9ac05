/*
 * Handles the play/pause button through the same around advice of AspectJFixAspect as the panel
 * click listener. Before toggling, the body records play statistics: a running play is reported as
 * ended by a click, otherwise the next start is marked as a click play. With a bound service it
 * toggles the panel at once; otherwise it binds the service and leaves the toggle to
 * PlayServiceReadyCallback.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.view.View;

import com.oblatia.pregnancy.plugin.controller.MusicPlaybackController;
import com.oblatia.pregnancy.plugin.controller.StatisticPlayController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PlayPauseClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final AudioPlayerPanel panel;

    static {
        initStaticPart();
    }

    // Describes the onClick execution join point handed to the click aspect.
    private static void initStaticPart() {
        Factory factory = new Factory("AudioPlayerPanel.java", PlayPauseClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.widget.AudioPlayerPanel$1", "android.view.View",
                        "v", "", "void"), 148);
    }

    PlayPauseClickListener(AudioPlayerPanel audioPlayerPanel) {
        this.panel = audioPlayerPanel;
    }

    // The actual click handling, run by the aspect through the closure.
    static final void onClickBody(PlayPauseClickListener listener, View view, JoinPoint joinPoint) {
        // Statistics are taken before togglePlay, so they reflect the playing state from before
        // the click.
        if (MusicPlaybackController.isPlaying()) {
            MusicPlaybackController.reportPlayEndWithFlag(StatisticPlayController.EndType.CLICK_STOP, true);
        } else {
            StatisticPlayController.getInstance().setStartType(StatisticPlayController.StartType.CLICK_PLAY);
        }
        if (MusicPlaybackController.musicService != null) {
            listener.panel.togglePlay();
        } else {
            // The toggle waits for the bind; if the service never reports ready, the click changes
            // nothing in playback.
            MusicPlaybackController.bindMusicService(new PlayServiceReadyCallback(listener));
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new ClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable pass without a throws clause; the return
        // type only lets the caller write throw.
        throw (T) thrown;
    }
}
