/*
 * Handles a tap on a module's "more" entry: each listener keeps the adapter, a module id and the
 * module data it was built for. onClick does not do the work itself. It builds an AspectJ join
 * point from the static part prepared at class load and passes the listener, view and join point
 * to AspectJFixAspect.aroundOnClick inside an ItemClickClosure. performClick holds the response:
 * it picks a destination from the module id, then sends the same statistics calls for every id.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.data.MediaHomeModuleDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.BaseController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// 更多的点击事件
class EducationAssistantRecyclerAdapter$1
        implements View.OnClickListener {
    /**
     * These are set once at construction and never change; performClick reads them through its
     * listener argument because it is static.
     */
    final MediaHomeModuleDO moduleDO;
    final int moduleId;
    final EducationAssistantRecyclerAdapter adapter;

    EducationAssistantRecyclerAdapter$1(EducationAssistantRecyclerAdapter adapter, int moduleId, MediaHomeModuleDO moduleDO) {
        this.adapter = adapter;
        this.moduleId = moduleId;
        this.moduleDO = moduleDO;
    }

    /**
     * The listener is passed in explicitly; the view and join point are accepted but not read
     * here. Ids 0 to 4 each lead somewhere, and any other id opens nothing but still reports
     * statistics.
     */
    static final void performClick(EducationAssistantRecyclerAdapter$1 listener, View view, JoinPoint joinPoint) {
        String eventId;
        String statEvent;
        // Every branch, default included, assigns both strings, so they are definitely assigned
        // before the reporting calls after the switch.
        switch (listener.moduleId) {
            case 0:
                eventId = "";
                statEvent = "";
                // Id 0 opens the play history and records no tool click.
                PlayHistoryActivity.luanch(listener.adapter.context);
                break;
            case 1:
                eventId = "";
                statEvent = "";
                PregnancyToolDock.getInstance().recordToolClick(ToolId.Music.getToolId(), 3);
                // Ids 1, 2 and 3 follow one pattern: record the matching tool, then open
                // AlbumActivity with index 0, 1 or 2 and the module's name. For example, id 2
                // records Story and passes 1.
                AlbumActivity.enterActivity(listener.adapter.context, 0, listener.moduleDO.getName());
                break;
            case 2:
                eventId = "";
                statEvent = "";
                PregnancyToolDock.getInstance().recordToolClick(ToolId.Story.getToolId(), 3);
                AlbumActivity.enterActivity(listener.adapter.context, 1, listener.moduleDO.getName());
                break;
            case 3:
                eventId = "";
                statEvent = "";
                PregnancyToolDock.getInstance().recordToolClick(ToolId.CARTOON.getToolId(), 3);
                AlbumActivity.enterActivity(listener.adapter.context, 2, listener.moduleDO.getName());
                break;
            case 4:
                eventId = "";
                statEvent = "";
                PregnancyToolDock.getInstance().recordToolClick(ToolId.CARD.getToolId(), 3);
                // With no more-url nothing is opened, but the CARD tool click above is still
                // recorded.
                if (!TextUtils.isEmpty(listener.moduleDO.getMore_url())) {
                    DilutionsRouter.getInstance().navigate(listener.moduleDO.getMore_url());
                }
                break;
            default:
                eventId = "";
                statEvent = "";
                break;
        }
        // These three reports run after the switch for every module id, including unknown ones.
        StatisticsManager.onEvent(PregnancyHomeApp.getContext(), statEvent);
        listener.adapter.trackEvent(eventId, "");
        StatisticsManager.onEventWithMap(PregnancyHomeApp.getContext(), "", BaseController.getEventIdentityMap());
        return;
    }

    static {
        // Runs once at class load, so clickJoinPoint is set before any onClick builds a join point
        // from it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory;
        clickJoinPoint = (factory = new Factory("",
                EducationAssistantRecyclerAdapter$1.class))
                .makeSJP("", factory.makeMethodSig("", "", "",
                "", "", "", ""), 120);
    }

    private static org.aspectj.lang.JoinPoint.StaticPart clickJoinPoint;

    @Override
    public void onClick(View view) {
        try {
            // A new join point is made per click, binding this listener as both this and target
            // and the view as its argument.
            org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFixAspect aspectExecutor = AspectJFixAspect.aspectOf();
            Object o[] = {this,
                    view,
                    joinPoint};
            // The closure gets the listener, view and join point in that order; any Throwable from
            // the aspect reaches the catch below.
            aspectExecutor.aroundOnClick(new ItemClickClosure(o).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
        return;
    }

    /**
     * Rethrows any Throwable, checked ones included, without wrapping or declaring it. T is
     * inferred as an unchecked type at the call site, and the method never returns, so the
     * caller's throw only satisfies flow analysis.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
