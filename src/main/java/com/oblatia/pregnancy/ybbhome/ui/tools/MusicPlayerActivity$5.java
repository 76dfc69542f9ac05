/*
 * Toggles playback from the mini player's button based on MusicPlayerManager's state. Playing
 * pauses; paused resumes and opens the tool dock. Any other state restarts the saved playlist at
 * its current song, if one exists. The tap reaches onClickBody through AspectJFixAspect's
 * aroundOnClick, wrapped as a PlayPauseClickClosure with a join point from the static part set up
 * at class load.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools;

import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import com.oblatia.pregnancy.music.MusicPlayerManager;
import com.oblatia.pregnancy.music.MusicPlaylist;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MusicPlayerActivity$5 implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final MusicPlayerActivity activity;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("MusicPlayerActivity.java", MusicPlayerActivity$5.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.oblatia.pregnancy.ybbhome.ui.tools.MusicPlayerActivity$4",
                        "android.view.View", "view", "", "void"), 269);
    }

    MusicPlayerActivity$5(MusicPlayerActivity musicPlayerActivity) {
        this.activity = musicPlayerActivity;
    }

    static final void onClickBody(MusicPlayerActivity$5 listener, View view, JoinPoint joinPoint) {
        if (MusicPlayerManager.getInstance().getPlayerState() == PlaybackStateCompat.STATE_PLAYING) {
            // Pausing leaves the tool dock alone; only the resume branch below reopens it.
            MusicPlayerManager.getInstance().pausePlayback(true);
        } else if (MusicPlayerManager.getInstance().getPlayerState() == PlaybackStateCompat.STATE_PAUSED) {
            MusicPlayerManager.getInstance().resumeCurrent();
            listener.activity.openToolDock();
        } else if (MusicPlayerManager.getInstance().getSavedPlaylist() != null) {
            MusicPlaylist playlist = MusicPlayerManager.getInstance().getSavedPlaylist();
            if (playlist.getQueue() != null) {
                int index = playlist.getQueue().indexOf(playlist.getCurSong());
                // indexOf returns -1 when the saved current song is not in the queue, and then
                // nothing plays; with a queue of 5 whose current song is third, playback starts at
                // index 2.
                if (index >= 0 && index <= playlist.getQueue().size() - 1) {
                    MusicPlayerManager.getInstance().playPlaylist(playlist, index);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            aspect.aroundOnClick(new PlayPauseClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
