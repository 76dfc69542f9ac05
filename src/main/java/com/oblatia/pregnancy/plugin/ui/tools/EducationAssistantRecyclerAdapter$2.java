/*
 * Handles a tap on a single content item. The item's type chooses the response, and the module the
 * item sits in also affects what is reported. The listener holds the adapter, a type, the item
 * data and a module id. onClick wraps itself, the view and a fresh join point in an
 * AlbumClickClosure and hands it to AspectJFixAspect.aroundOnClick, while performClick carries the
 * response. Types 1 and 2 open native screens. Types 3 and 4 follow the item's jump url when it is
 * present and always pause playback.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.pregnancy.data.MediaAlbumDetailsDO;
import com.oblatia.pregnancy.data.MediaHomeListItemDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.BaseController;
import com.oblatia.pregnancy.plugin.controller.MusicUtils;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EducationAssistantRecyclerAdapter$2
        implements View.OnClickListener {
    /**
     * type selects the destination in performClick, while moduleId only changes the reporting
     * after the switch.
     */
    final MediaHomeListItemDO itemDO;
    final EducationAssistantRecyclerAdapter adapter;
    final int moduleId;
    final int type;

    EducationAssistantRecyclerAdapter$2(EducationAssistantRecyclerAdapter adapter, int type, MediaHomeListItemDO itemDO, int moduleId) {
        this.adapter = adapter;
        this.type = type;
        this.itemDO = itemDO;
        this.moduleId = moduleId;
    }

    /**
     * Static, with the listener passed explicitly; the view and join point are not read.
     */
    static final void performClick(EducationAssistantRecyclerAdapter$2 listener, View view, JoinPoint joinPoint) {
        String eventId;
        switch (listener.type) {
            case 1:
                eventId = "";
                PregnancyToolDock.getInstance().recordToolClick(ToolId.Music.getToolId(), 3);
                // The second value is 3 when is_xima is 1 and -1 otherwise, so an item with
                // is_xima 0 opens with -1; the last argument is always 2.
                MusicPlayerActivity.enterActivity(listener.adapter.context, listener.itemDO.getId(), listener.itemDO.getIs_xima() == 1 ? 3 : -1, 2);
                break;
            case 2:
                eventId = "";
                PregnancyToolDock.getInstance().recordToolClick(ToolId.Story.getToolId(), 3);
                // Story items open through a details object built here from the list item. Play
                // times become the channel play count, the cover url becomes the large cover, and
                // content type is 3 for is_xima 1, else -2.
                MediaAlbumDetailsDO albumDetailsDO = new MediaAlbumDetailsDO();
                albumDetailsDO.setId(listener.itemDO.getId());
                albumDetailsDO.setChannel_play_count(listener.itemDO.getPlay_times());
                albumDetailsDO.setTitle(listener.itemDO.getTitle());
                albumDetailsDO.setCover_url_large(listener.itemDO.getCover_url());
                albumDetailsDO.setContent_type(listener.itemDO.getIs_xima() == 1 ? 3 : -2);
                StoryListActivity.enterActivity(listener.adapter.context, albumDetailsDO);
                break;
            case 3:
                eventId = "";
                PregnancyToolDock.getInstance().recordToolClick(ToolId.CARTOON.getToolId(), 3);
                // Without a jump url no page opens, yet the tool click is recorded and playback is
                // still paused below.
                if (!TextUtils.isEmpty(listener.itemDO.getJump_url())) {
                    // The page ignores night mode, takes its title from the web content and does
                    // not refresh.
                    WebViewParams params = WebViewParams.newBuilder()
                            .withUrl(listener.itemDO.getJump_url())
                            .withIgnoreNight(true)
                            .withUseWebTitle(true)
                            .withRefresh(false)
                            .build();
                    WebViewActivity.enterActivity(listener.adapter.context, params);
                }
                // Playback is paused whether or not a page was opened.
                MusicUtils.forceToPause();
                break;
            case 4:
                eventId = "";
                PregnancyToolDock.getInstance().recordToolClick(ToolId.CARD.getToolId(), 3);
                if (!TextUtils.isEmpty(listener.itemDO.getJump_url())) {
                    DilutionsRouter.getInstance().navigate(listener.itemDO.getJump_url());

                    // The event tagged with the item title under "module" is posted only when
                    // navigation happened.
                    StatisticsManager.postEvent(PregnancyHomeApp.getContext(), new StatisticsManager.StatisticsEvent("")
                            .put("module", listener.itemDO.getTitle()));
                }
                MusicUtils.forceToPause();
                break;
            default:
                eventId = "";
                break;
        }
        // Items in module 0 send one extra map event and replace the event id chosen by the switch
        // before it reaches trackEvent. Module 0 therefore makes two onEventWithMap calls in
        // total.
        if (listener.moduleId == 0) {
            StatisticsManager.onEventWithMap(PregnancyHomeApp.getContext(), "", BaseController.getEventIdentityMap());
            eventId = "";
        }
        listener.adapter.trackEvent(eventId, "");
        // This call runs for every type and module, unknown types included.
        StatisticsManager.onEventWithMap(PregnancyHomeApp.getContext(), "", BaseController.getEventIdentityMap());
        return;
    }

    static {
        // Prepared once at class load so the static part is ready before the first onClick.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory;
        // The static part describes a method-execution join point for onClick, taking
        // android.view.View and returning void, on this class.
        clickJoinPoint = (factory = new Factory("EducationAssistantRecyclerAdapter.java",
                EducationAssistantRecyclerAdapter$2.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "",
                "android.view.View", "", "", "void"), 243);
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
            // Listener, view and join point go to the closure in that order; a Throwable thrown by
            // the aspect is rethrown unchanged.
            aspectExecutor.aroundOnClick(new AlbumClickClosure(o).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
        return;
    }

    /**
     * Rethrows any Throwable without wrapping or declaring it; it never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
