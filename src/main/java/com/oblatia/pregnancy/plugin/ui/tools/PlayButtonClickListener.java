/*
 * Plays or switches a music or story item in place when its play icon is tapped in the education
 * assistant list. onClick routes through AspectJFixAspect's aroundOnClick with an
 * ItemClick3Closure that calls dispatchClick. dispatchClick first settles play statistics for the
 * running track, then tells MusicPlaybackController which item to play, and adds a dock tip and
 * logs an event when playback starts or switches. Last, it stores playMode in
 * EducationAssistantRecyclerAdapter.currentPlayMode and refreshes the adapter, so bindItem redraws
 * the play and pause icons.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.data.MediaHomeListItemDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.BaseController;
import com.oblatia.pregnancy.plugin.controller.MusicPlaybackController;
import com.oblatia.pregnancy.plugin.controller.StatisticPlayController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PlayButtonClickListener implements View.OnClickListener {
    final int mediaType;
    final MediaHomeListItemDO item;
    final int playMode;
    final EducationAssistantRecyclerAdapter adapter;
    private static JoinPoint.StaticPart pointcut;

    static {
        initPointcut();
    }

    private static void initPointcut() {
        Factory factory = new Factory("EducationAssistantRecyclerAdapter.java", PlayButtonClickListener.class);
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 303);
    }

    /**
     * bindClickListeners builds this listener only for type 1 or 2, so mediaType is music or
     * story; playMode is the row's module id.
     */
    PlayButtonClickListener(EducationAssistantRecyclerAdapter adapter, int mediaType, MediaHomeListItemDO item, int playMode) {
        this.adapter = adapter;
        this.mediaType = mediaType;
        this.item = item;
        this.playMode = playMode;
    }

    static final void dispatchClick(PlayButtonClickListener playButtonClickListener, View view, JoinPoint joinPoint) {
        EventTracker.trackEventMap(PregnancyHomeApp.getContext(), "", BaseController.getEventIdentityMap());
        boolean isPlaying = MusicPlaybackController.isPlaying();
        // While something plays and the controller's index matches this kind (0 for music, 1 for
        // story), the current play is closed out as CLICK_STOP if this very item is playing, or as
        // OTHER_PLAY if another item is. With nothing playing, the next play is marked as started
        // by a click.
        if (isPlaying) {
            if ((playButtonClickListener.mediaType == 1 && MusicPlaybackController.getCurrentIndex() == 0) || (playButtonClickListener.mediaType == 2 && MusicPlaybackController.getCurrentIndex() == 1)) {
                MusicPlaybackController.reportPlayEndWithFlag(MusicPlaybackController.currentPosition == playButtonClickListener.item.getId() ? StatisticPlayController.EndType.CLICK_STOP : StatisticPlayController.EndType.OTHER_PLAY, true);
            }
        } else {
            StatisticPlayController.getInstance().setStartType(StatisticPlayController.StartType.CLICK_PLAY);
        }
        // Module 0 passes the item's media id to updateRemoteState; other modules call
        // updateRemoteProgress from 0. The content type is 3 when is_xima is 1, otherwise -1 for
        // music and -2 for story, so a story with is_xima 0 sends (-2, 1, id, ...).
        if (playButtonClickListener.playMode == 0) {
            MusicPlaybackController.updateRemoteState(playButtonClickListener.item.getIs_xima() == 1 ? 3 : playButtonClickListener.mediaType != 1 ? -2 : -1, playButtonClickListener.mediaType == 1 ? 0 : 1, playButtonClickListener.item.getId(), playButtonClickListener.item.getMediaId());
        } else {
            MusicPlaybackController.updateRemoteProgress(playButtonClickListener.item.getIs_xima() == 1 ? 3 : playButtonClickListener.mediaType != 1 ? -2 : -1, playButtonClickListener.mediaType == 1 ? 0 : 1, playButtonClickListener.item.getId(), 0);
        }
        MediaDO playMedia = MusicPlaybackController.getCurrentMedia();
        boolean isMusic = playButtonClickListener.mediaType == 1;
        // isPlaying was read before the update, so the tip and log fire for a fresh start or a
        // switch to another media id, but not for a tap on the media already playing.
        if (!isPlaying || (playMedia != null && playMedia.getId() != playButtonClickListener.item.getMediaId())) {
            // playMode 0 picks the tool from mediaType, 1 and 2 fix music and story, and any other
            // module id adds no tip and logs nothing.
            switch (playButtonClickListener.playMode) {
                case 0:
                    PregnancyToolDock.getInstance().addStaticTip((isMusic ? ToolId.Music : ToolId.Story).getToolId(), 3);
                    playButtonClickListener.adapter.logEvent("", "");
                    break;
                case 1:
                    PregnancyToolDock.getInstance().addStaticTip(ToolId.Music.getToolId(), 3);
                    playButtonClickListener.adapter.logEvent("", "");
                    break;
                case 2:
                    PregnancyToolDock.getInstance().addStaticTip(ToolId.Story.getToolId(), 3);
                    playButtonClickListener.adapter.logEvent("", "");
                    break;
            }
        }
        // currentPlayMode is static, so every adapter instance shares it. The full rebind lets
        // bindItem redraw every play icon from the controller's new state.
        EducationAssistantRecyclerAdapter.currentPlayMode = playButtonClickListener.playMode;
        playButtonClickListener.adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, v);
            ItemClick3Closure closure = new ItemClick3Closure(new Object[]{this, v, joinPoint});
            AspectJFixAspect.getInstance().aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // aroundOnClick is declared to throw Throwable while onClick declares nothing, so
            // rethrow lets the original pass out unchecked.
            throw rethrow(e);
        }
    }

    // Rethrows the throwable unchanged, whether checked or not.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
