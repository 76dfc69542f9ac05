package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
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

class MediaItemClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final MediaHomeGridAdapter adapter;
    final MediaHomeListItemDO mediaItem;
    final int type;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("MediaHomeGridAdapter.java", MediaItemClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View",
                "", "", "void"), 173);
    }

    MediaItemClickListener(MediaHomeGridAdapter adapter, MediaHomeListItemDO mediaItem, int type) {
        this.adapter = adapter;
        this.mediaItem = mediaItem;
        this.type = type;
    }

    static final void onClickBody(MediaItemClickListener listener, View v, JoinPoint joinPoint) {
        EventTracker.trackEventMap(PregnancyHomeApp.getContext(), "", BaseController.getEventIdentityMap());
        boolean isPlaying = MusicPlaybackController.isPlaying();
        if (listener.adapter.mode == 0) {
            MusicPlaybackController.updateRemoteState((listener.mediaItem.getIs_xima() == 1 ? 3 : (listener.type == 1 ? -1 : -1 - 1)),
                    listener.type == 1 ? 0 : 1, listener.mediaItem.getId(), listener.mediaItem.getMediaId());
        } else {
            MusicPlaybackController.updateRemoteProgress((listener.mediaItem.getIs_xima() == 1 ? 3 : (listener.type == 1 ? -1 : -1 - 1)),
                    listener.type == 1 ? 0 : 1, listener.mediaItem.getId(), 0);
        }
        MediaDO currentPlayItem = MusicPlaybackController.getCurrentMedia();
        if (!isPlaying || ((currentPlayItem != null) && (currentPlayItem.getId() != listener.mediaItem.getMediaId()))) {
            switch (listener.adapter.mode) {
                case 0:
                    PregnancyToolDock.getInstance().addStaticTip(listener.type == 1 ? ToolId.Music.getToolId() : ToolId.Story.getToolId(), 3);
                    listener.adapter.trackEvent("", "");
                    break;
                case 1:
                    PregnancyToolDock.getInstance().addStaticTip(ToolId.Music.getToolId(), 3);
                    listener.adapter.trackEvent("", "");
                    break;
                case 2:
                    PregnancyToolDock.getInstance().addStaticTip(ToolId.Story.getToolId(), 3);
                    listener.adapter.trackEvent("", "");
                    break;
            }
        }
        EducationToolAdapter.sSelectedPosition = listener.adapter.mode;
        listener.adapter.notifyDataSetChanged();
    }

    /**
     * Handles clicks on the play button only.
     */
    @Override
    public void onClick(View v) {
        try {
            // Dispatches through the click aspect, which runs onClickBody via ItemClickClosure.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new ItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
