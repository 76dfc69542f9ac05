/*
 * Handles a tap on a media item for one of two owners. The constructor used fixes which adapter
 * field is set, and onClick chooses its path from that field. onClick never does the work itself:
 * it builds a join point from a static part made once at class load, packs the listener, view and
 * join point into a closure, and passes it to AspectJFixAspect's aroundOnClick. On the list path,
 * ItemClick2Closure then calls dispatchClick, which reads only adapter. onClickBody reads only
 * gridAdapter, along with MusicPlaybackController's shared playback state.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.pregnancy.data.MediaAlbumDetailsDO;
import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.data.MediaHomeListItemDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.BaseController;
import com.oblatia.pregnancy.plugin.controller.MusicPlaybackController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * A media item's tap: on the education assistant's list (adapter) it opens the item's page; on the
 * media home's grid (gridAdapter, the play button only) it plays the item in place.
 */
class MediaItemClickListener implements View.OnClickListener {
    /**
     * Exactly one of adapter and gridAdapter is non-null, depending on the constructor used.
     * playMode is the row's module id on the list and always 0 for the grid.
     */
    final MediaHomeListItemDO item;
    final int mediaType;
    final int playMode;
    final EducationAssistantRecyclerAdapter adapter;
    final MediaHomeGridAdapter gridAdapter;
    private static JoinPoint.StaticPart pointcut;
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initPointcut();
        initStaticParts();
    }

    /**
     * Builds the static join-point part for onClick on the list path; onClick combines it with
     * this listener and the view through Factory.makeJP.
     */
    private static void initPointcut() {
        Factory factory = new Factory("EducationAssistantRecyclerAdapter.java", MediaItemClickListener.class);
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 243);
    }

    /**
     * Builds the static part for the grid path, described against MediaHomeGridAdapter's source.
     */
    private static void initStaticParts() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("MediaHomeGridAdapter.java", MediaItemClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View",
                "", "", "void"), 173);
    }

    MediaItemClickListener(EducationAssistantRecyclerAdapter adapter, int mediaType, MediaHomeListItemDO item, int playMode) {
        this.adapter = adapter;
        this.mediaType = mediaType;
        this.item = item;
        this.playMode = playMode;
        this.gridAdapter = null;
    }

    MediaItemClickListener(MediaHomeGridAdapter gridAdapter, MediaHomeListItemDO mediaItem, int type) {
        this.gridAdapter = gridAdapter;
        this.item = mediaItem;
        this.mediaType = type;
        this.adapter = null;
        this.playMode = 0;
    }

    /**
     * Plays the item from the grid without leaving it. Grid mode 0 calls updateRemoteState with
     * the item's media id; other modes call updateRemoteProgress starting at 0. The content type
     * is 3 for items with is_xima 1, otherwise -1 for music (mediaType 1) and -2 for anything
     * else.
     */
    static final void onClickBody(MediaItemClickListener listener, View v, JoinPoint joinPoint) {
        EventTracker.trackEventMap(PregnancyHomeApp.getContext(), "", BaseController.getEventIdentityMap());
        boolean isPlaying = MusicPlaybackController.isPlaying();
        if (listener.gridAdapter.mode == 0) {
            MusicPlaybackController.updateRemoteState((listener.item.getIs_xima() == 1 ? 3 : (listener.mediaType == 1 ? -1 : -1 - 1)),
                    listener.mediaType == 1 ? 0 : 1, listener.item.getId(), listener.item.getMediaId());
        } else {
            MusicPlaybackController.updateRemoteProgress((listener.item.getIs_xima() == 1 ? 3 : (listener.mediaType == 1 ? -1 : -1 - 1)),
                    listener.mediaType == 1 ? 0 : 1, listener.item.getId(), 0);
        }
        MediaDO currentPlayItem = MusicPlaybackController.getCurrentMedia();
        // isPlaying was read before the controller update, so the tip and event fire when nothing
        // was playing or when the current media differs from this item's media id, but not for a
        // tap on the media already playing.
        if (!isPlaying || ((currentPlayItem != null) && (currentPlayItem.getId() != listener.item.getMediaId()))) {
            // Mode 0 chooses the dock tool from the item's kind, mode 1 always uses music and mode
            // 2 always story; any other mode adds no tip and tracks nothing.
            switch (listener.gridAdapter.mode) {
                case 0:
                    PregnancyToolDock.getInstance().addStaticTip(listener.mediaType == 1 ? ToolId.Music.getToolId() : ToolId.Story.getToolId(), 3);
                    listener.gridAdapter.trackEvent("", "");
                    break;
                case 1:
                    PregnancyToolDock.getInstance().addStaticTip(ToolId.Music.getToolId(), 3);
                    listener.gridAdapter.trackEvent("", "");
                    break;
                case 2:
                    PregnancyToolDock.getInstance().addStaticTip(ToolId.Story.getToolId(), 3);
                    listener.gridAdapter.trackEvent("", "");
                    break;
            }
        }
        // Stores the grid mode in EducationToolAdapter's static selection and then rebinds the
        // grid.
        EducationToolAdapter.sSelectedPosition = listener.gridAdapter.mode;
        listener.gridAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the item's page by mediaType and then reports events. It is reached only from the list
     * path, so adapter is non-null here. Music opens MusicPlayerActivity with the item id and
     * content type 3 or -1. Story builds a MediaAlbumDetailsDO from the item's id, play count,
     * title and cover, with content type 3 or -2. Cartoon and card items open jump_url only when
     * it is non-empty and pause playback either way. Any other kind navigates nowhere, but the
     * events below are still reported.
     */
    static final void dispatchClick(MediaItemClickListener mediaItemClickListener, View view, JoinPoint joinPoint) {
        String eventId = "";
        switch (mediaItemClickListener.mediaType) {
            case 1:
                eventId = "";
                PregnancyToolDock.getInstance().addStaticTip(ToolId.Music.getToolId(), 3);
                MusicPlayerActivity.enterActivity(mediaItemClickListener.adapter.context, mediaItemClickListener.item.getId(), mediaItemClickListener.item.getIs_xima() == 1 ? 3 : -1, 2);
                break;
            case 2:
                eventId = "";
                PregnancyToolDock.getInstance().addStaticTip(ToolId.Story.getToolId(), 3);
                MediaAlbumDetailsDO albumDetailsDO = new MediaAlbumDetailsDO();
                albumDetailsDO.setId(mediaItemClickListener.item.getId());
                albumDetailsDO.setChannel_play_count(mediaItemClickListener.item.getPlay_times());
                albumDetailsDO.setTitle(mediaItemClickListener.item.getTitle());
                albumDetailsDO.setCover_url_large(mediaItemClickListener.item.getCover_url());
                albumDetailsDO.setContent_type(mediaItemClickListener.item.getIs_xima() == 1 ? 3 : -2);
                StoryListActivity.enterActivity(mediaItemClickListener.adapter.context, albumDetailsDO);
                break;
            case 3:
                eventId = "";
                PregnancyToolDock.getInstance().addStaticTip(ToolId.CARTOON.getToolId(), 3);
                if (!TextUtils.isEmpty(mediaItemClickListener.item.getJump_url())) {
                    WebViewParams webViewParams = WebViewParams.newBuilder().withUrl(mediaItemClickListener.item.getJump_url()).withIgnoreNight(true).withUseWebTitle(true).withRefresh(false).build();
                    WebViewActivity.enterActivity(mediaItemClickListener.adapter.context, webViewParams);
                }
                MusicPlaybackController.pausePlayback();
                break;
            case 4:
                eventId = "";
                PregnancyToolDock.getInstance().addStaticTip(ToolId.CARD.getToolId(), 3);
                if (!TextUtils.isEmpty(mediaItemClickListener.item.getJump_url())) {
                    UiInterpreter.getInstance().open(mediaItemClickListener.item.getJump_url());
                    EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("").addAttribute("module", mediaItemClickListener.item.getTitle()));
                }
                MusicPlaybackController.pausePlayback();
                break;
        }
        // Items of the mixed module 0 send an extra event and replace the event id chosen by the
        // switch.
        if (mediaItemClickListener.playMode == 0) {
            EventTracker.trackEventMap(PregnancyHomeApp.getContext(), "", BaseController.getEventIdentityMap());
            eventId = "";
        }
        mediaItemClickListener.adapter.logEvent(eventId, "");
        EventTracker.trackEventMap(PregnancyHomeApp.getContext(), "", BaseController.getEventIdentityMap());
    }

    @Override
    public void onClick(View v) {
        // A non-null gridAdapter routes the tap to the grid handler; otherwise it falls through to
        // the list path through ItemClick2Closure and dispatchClick.
        if (gridAdapter != null) {
            try {
                // Dispatches through the click aspect, which runs onClickBody via ItemClickClosure.
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
                Object[] state = {this, v, joinPoint};
                aspect.aroundOnClick(new ItemClickClosure(state).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                // aroundOnClick is declared to throw Throwable but onClick declares nothing, so
                // rethrow passes the original out unchecked; the throw keyword only satisfies the
                // compiler, since rethrow never returns.
                throw rethrow(throwable);
            }
            return;
        }
        try {
            JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, v);
            ItemClick2Closure closure = new ItemClick2Closure(new Object[]{this, v, joinPoint});
            AspectJFixAspect.getInstance().aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows the throwable unchanged, whether checked or not.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
