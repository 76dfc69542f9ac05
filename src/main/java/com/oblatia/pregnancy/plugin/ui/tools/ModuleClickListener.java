/*
 * Handles a tap on a module title's more link in the education assistant list. onClick packs the
 * listener, the view and a join point into ItemClick1Closure and passes it to AspectJFixAspect's
 * aroundOnClick. The closure calls dispatchClick, which opens the page for moduleId and then
 * reports events through EventTracker and the adapter's logEvent.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.MediaHomeModuleDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.BaseController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ModuleClickListener implements View.OnClickListener {
    final MediaHomeModuleDO module;
    final EducationAssistantRecyclerAdapter adapter;
    final int moduleId;
    private static JoinPoint.StaticPart pointcut;

    static {
        initPointcut();
    }

    private static void initPointcut() {
        Factory factory = new Factory("", ModuleClickListener.class);
        pointcut = factory.makeSJP("", factory.makeMethodSig("", "", "", "", "", "", ""), 120);
    }

    /**
     * moduleId is the module's id read at bind time; module supplies the name and the more URL
     * used by dispatchClick.
     */
    ModuleClickListener(EducationAssistantRecyclerAdapter adapter, int moduleId, MediaHomeModuleDO module) {
        this.adapter = adapter;
        this.moduleId = moduleId;
        this.module = module;
    }

    /**
     * Module 0 opens the play history. Modules 1, 2 and 3 add the music, story or cartoon dock tip
     * and open AlbumActivity with 0, 1 or 2 as its second argument, titled with the module name.
     * Module 4 adds the card tip and opens more_url only when it is non-empty. Any other id
     * navigates nowhere, yet the tracking calls below still run.
     */
    static final void dispatchClick(ModuleClickListener moduleClickListener, View view, JoinPoint joinPoint) {
        String eventId = "";
        String logEventId = "";
        switch (moduleClickListener.moduleId) {
            case 0:
                eventId = "";
                logEventId = "";
                PlayHistoryActivity.luanch(moduleClickListener.adapter.context);
                break;
            case 1:
                eventId = "";
                logEventId = "";
                PregnancyToolDock.getInstance().addStaticTip(ToolId.Music.getToolId(), 3);
                AlbumActivity.enterActivity(moduleClickListener.adapter.context, 0, moduleClickListener.module.getName());
                break;
            case 2:
                eventId = "";
                logEventId = "";
                PregnancyToolDock.getInstance().addStaticTip(ToolId.Story.getToolId(), 3);
                AlbumActivity.enterActivity(moduleClickListener.adapter.context, 1, moduleClickListener.module.getName());
                break;
            case 3:
                eventId = "";
                logEventId = "";
                PregnancyToolDock.getInstance().addStaticTip(ToolId.CARTOON.getToolId(), 3);
                AlbumActivity.enterActivity(moduleClickListener.adapter.context, 2, moduleClickListener.module.getName());
                break;
            case 4:
                eventId = "";
                logEventId = "";
                PregnancyToolDock.getInstance().addStaticTip(ToolId.CARD.getToolId(), 3);
                if (!TextUtils.isEmpty(moduleClickListener.module.getMore_url())) {
                    UiInterpreter.getInstance().open(moduleClickListener.module.getMore_url());
                    break;
                }
                break;
        }
        // Reports logEventId directly and eventId through the adapter's logEvent, both chosen by
        // the switch above, then sends the identity event map.
        EventTracker.trackEvent(PregnancyHomeApp.getContext(), logEventId);
        moduleClickListener.adapter.logEvent(eventId, "");
        EventTracker.trackEventMap(PregnancyHomeApp.getContext(), "", BaseController.getEventIdentityMap());
    }

    /**
     * Uses the same aspect routing as the other listeners: ItemClick1Closure carries this
     * listener, the view and the join point to dispatchClick.
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, v);
            ItemClick1Closure closure = new ItemClick1Closure(new Object[]{this, v, joinPoint});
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
