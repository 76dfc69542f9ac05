/*
 * Handles a tap on a whole grid cell from MediaHomeGridAdapter. onClick packs the listener, the
 * view and a JoinPoint into a CardClickClosure and hands it to AspectJFixAspect.aroundOnClick. The
 * closure's run calls the static onClickBody, which opens a screen chosen by the type captured
 * when the cell was bound, then sends tracking events. The adapter reference supplies mode and
 * trackEvent.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.pregnancy.data.MediaAlbumDetailsDO;
import com.oblatia.pregnancy.data.MediaHomeListItemDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.BaseController;
import com.oblatia.pregnancy.plugin.controller.MusicPlaybackController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MediaItemActionListener implements View.OnClickListener {
    /**
     * Built once in the static initializer, so each click only needs to make a JoinPoint from it.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final MediaHomeGridAdapter adapter;
    final MediaHomeListItemDO mediaItem;
    final int type;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("MediaHomeGridAdapter.java", MediaItemActionListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View",
                "", "", "void"), 213);
    }

    MediaItemActionListener(MediaHomeGridAdapter adapter, int type, MediaHomeListItemDO mediaItem) {
        this.adapter = adapter;
        this.type = type;
        this.mediaItem = mediaItem;
    }

    /**
     * Static so that CardClickClosure.run can call it with the entries of its state array.
     */
    static final void onClickBody(MediaItemActionListener listener, View v, JoinPoint joinPoint) {
        switch (listener.type) {
            // Type 1 flags the music tool in PregnancyToolDock and opens the music player for the
            // item id; is_xima 1 maps to 3 and any other value maps to -1.
            case 1:
                PregnancyToolDock.getInstance().addStaticTip(ToolId.Music.getToolId(), 3);
                MusicPlayerActivity.enterActivity(PregnancyHomeApp.getContext(), listener.mediaItem.getId(), (listener.mediaItem.getIs_xima() == 1 ? 3 : -1), 2);
                break;
            case 2:
                PregnancyToolDock.getInstance().addStaticTip(ToolId.Story.getToolId(), 3);
                // Type 2 copies id, play count, title and cover into a new MediaAlbumDetailsDO,
                // using the same is_xima test to give 3 or -2, and opens the story list with it.
                MediaAlbumDetailsDO dataSource = new MediaAlbumDetailsDO();
                dataSource.setId(listener.mediaItem.getId());
                dataSource.setChannel_play_count(listener.mediaItem.getPlay_times());
                dataSource.setTitle(listener.mediaItem.getTitle());
                dataSource.setCover_url_large(listener.mediaItem.getCover_url());
                dataSource.setContent_type((listener.mediaItem.getIs_xima() == 1 ? 3 : -2));
                StoryListActivity.enterActivity(PregnancyHomeApp.getContext(), dataSource);
                break;
            case 3:
                PregnancyToolDock.getInstance().addStaticTip(ToolId.CARTOON.getToolId(), 3);
                // Types 3 and 4 open the jump URL only when it is non-empty but pause music either
                // way; type 3 uses an in-app web view with night mode ignored and the page's own
                // title.
                if (!TextUtils.isEmpty(listener.mediaItem.getJump_url())) {
                    WebViewParams mParams = WebViewParams.newBuilder()
                            .withUrl(listener.mediaItem.getJump_url())
                            .withIgnoreNight(true)
                            .withUseWebTitle(true)
                            .withRefresh(false)
                            .build();
                    WebViewActivity.enterActivity(PregnancyHomeApp.getContext(), mParams);
                }
                MusicPlaybackController.pausePlayback();
                break;
            case 4:
                PregnancyToolDock.getInstance().addStaticTip(ToolId.CARD.getToolId(), 3);
                if (!TextUtils.isEmpty(listener.mediaItem.getJump_url())) {
                    // Type 4 routes the URL through UiInterpreter and logs the item title as the
                    // module attribute.
                    UiInterpreter.getInstance().open(listener.mediaItem.getJump_url());
                    EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("").addAttribute("module", listener.mediaItem.getTitle()));
                }
                MusicPlaybackController.pausePlayback();
                break;
            // Any other type opens nothing but still reaches the tracking below.
            default:
                break;
        }
        // Mode 0 grids send one extra event; the adapter's trackEvent and the final identity event
        // fire on every click.
        if (listener.adapter.mode == 0) {
            EventTracker.trackEventMap(PregnancyHomeApp.getContext(), "", BaseController.getEventIdentityMap());
        }
        listener.adapter.trackEvent("", "");
        EventTracker.trackEventMap(PregnancyHomeApp.getContext(), "", BaseController.getEventIdentityMap());
    }

    /**
     * Handles clicks on the whole item view.
     */
    @Override
    public void onClick(View v) {
        try {
            // Dispatches through the click aspect, which runs onClickBody via CardClickClosure.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            // onClickBody runs only if the aspect's around advice proceeds through this closure.
            aspect.aroundOnClick(new CardClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the advice throws, checked or not, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave onClick, which declares none; the
     * RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
