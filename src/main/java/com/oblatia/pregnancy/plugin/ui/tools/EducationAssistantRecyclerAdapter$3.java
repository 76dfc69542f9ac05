/*
 * Handles a tap on an audio item's play control. It settles play statistics for whatever is
 * playing, starts or toggles playback through MusicUtils, and records a tool click when playback
 * was idle or the current media differs from the item. It then stores this module as the last
 * clicked one. Whether something was playing is read before playback changes and the current media
 * is read after, so the order of these calls matters. onClick wraps itself, the view and a join
 * point in a MusicClickClosure for AspectJFixAspect.aroundOnClick, and performClick holds the
 * response.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.data.MediaHomeListItemDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.BaseController;
import com.oblatia.pregnancy.plugin.controller.MusicUtils;
import com.oblatia.pregnancy.plugin.controller.StatisticPlayController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// 音频点击事件
class EducationAssistantRecyclerAdapter$3
        implements View.OnClickListener {
    final MediaHomeListItemDO itemDO;
    final EducationAssistantRecyclerAdapter adapter;
    final int moduleId;
    final int type;

    EducationAssistantRecyclerAdapter$3(EducationAssistantRecyclerAdapter adapter, int type, MediaHomeListItemDO itemDO, int moduleId) {
        this.adapter = adapter;
        this.type = type;
        this.itemDO = itemDO;
        this.moduleId = moduleId;
    }

    /**
     * Static, with the listener passed explicitly; the view and join point are not read. The map
     * event is sent first, on every tap.
     */
    static final void performClick(EducationAssistantRecyclerAdapter$3 listener, View view, JoinPoint joinPoint) {
        StatisticsManager.onEventWithMap(PregnancyHomeApp.getContext(), "", BaseController.getEventIdentityMap());

        // Captured before any playback call, so the later checks see the state at the moment of
        // the tap.
        boolean playing = MusicUtils.isPlaying();
        if (playing) {
            // An end is reported only when the item's type matches what is playing: type 1 with
            // playing type 0, or type 2 with playing type 1. The end type is CLICK_STOP when
            // MusicUtils.playingType equals the item id, else OTHER_PLAY.
            if ((listener.type == 1 && MusicUtils.getPlayingType() == 0) || (listener.type == 2 && MusicUtils.getPlayingType() == 1)) {
                MusicUtils.reportPlayEndWithFlag(MusicUtils.playingType == listener.itemDO.getId() ? StatisticPlayController.EndType.CLICK_STOP : StatisticPlayController.EndType.OTHER_PLAY, true);
            }
        } else {
            // When idle, the tap counts as a click-started play; if something of the other type is
            // playing, neither start nor end is reported.
            StatisticPlayController.getInstance().onPlayStart(StatisticPlayController.StartType.CLICK_PLAY);
        }
        if (listener.moduleId == 0) {//播放记录：
            // Module 0 toggles the item using its media id, and other modules start the item from
            // position 0. In both calls the first value is 3 for is_xima 1, otherwise -1 for type
            // 1 and -2 for other types. The second value is 0 for type 1 and 1 otherwise, so type
            // 2 with is_xima 0 gives -2 and 1.
            MusicUtils.playOrPause(listener.itemDO.getIs_xima() == 1 ? 3 : listener.type == 1 ? -1 : -2, listener.type == 1 ? 0 : 1, listener.itemDO.getId(), listener.itemDO.getMediaId());
        } else {//内容详情：
            MusicUtils.playMusicByPos(listener.itemDO.getIs_xima() == 1 ? 3 : listener.type == 1 ? -1 : -2, listener.type == 1 ? 0 : 1, listener.itemDO.getId(), 0);
        }
        MediaDO curMedia = MusicUtils.getCurrentMedia();
        // A tool click is logged if nothing was playing or if the media now current has a
        // different id from the item's media id. A null current media while playing logs nothing,
        // and module ids other than 0, 1 and 2 log nothing either way.
        if (!playing || (curMedia != null && curMedia.getId() != listener.itemDO.getMediaId())) {//非连续播放情况，记录播放统计
            switch (listener.moduleId) {
                case 1:
                    PregnancyToolDock.getInstance().recordToolClick(ToolId.Music.getToolId(), 3);
                    listener.adapter.trackEvent("", "");
                    break;
                case 2:
                    PregnancyToolDock.getInstance().recordToolClick(ToolId.Story.getToolId(), 3);
                    listener.adapter.trackEvent("", "");
                    break;
                case 0:
                    // Module 0 picks the tool from the item type: Music for type 1, Story
                    // otherwise.
                    PregnancyToolDock.getInstance().recordToolClick((listener.type == 1 ? ToolId.Music : ToolId.Story).getToolId(), 3);
                    listener.adapter.trackEvent("", "");
                    break;

            }
        }
        // Shared static state on the adapter, set after every tap whatever branches ran above; the
        // adapter is then told that all rows changed.
        EducationAssistantRecyclerAdapter.lastClickType = listener.moduleId;
        listener.adapter.notifyDataSetChanged();
        return;
    }

    static {
        // Runs once at class load, so clickJoinPoint exists before the first onClick.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory;
        clickJoinPoint = (factory = new Factory("EducationAssistantRecyclerAdapter.java",
                EducationAssistantRecyclerAdapter$3.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "",
                "android.view.View", "", "", "void"), 303);
    }

    private static org.aspectj.lang.JoinPoint.StaticPart clickJoinPoint;

    @Override
    public void onClick(View view) {
        try {
            // A new join point is made per click, with this listener as this and target and the
            // view as its argument.
            org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFixAspect aspectExecutor = AspectJFixAspect.aspectOf();
            Object o[] = {this,
                    view,
                    joinPoint};
            // The closure gets listener, view and join point in that order; any Throwable from the
            // aspect is rethrown unchanged.
            aspectExecutor.aroundOnClick(new MusicClickClosure(o).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
        return;
    }

    /**
     * Rethrows any Throwable, checked ones included, without wrapping or declaring it; the method
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
