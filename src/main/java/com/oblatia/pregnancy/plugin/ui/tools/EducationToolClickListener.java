/*
 * Handles taps on a module's "more" link. onClick packs the listener, the view and a join point
 * into a ToolClickClosure and hands it to ClickAspect's around advice; the closure's run then
 * calls handleClick. handleClick picks a destination from the module id captured at bind time and
 * opens it. It then records analytics through EventAnalytics and the grid adapter.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.framework.statistics.EventAnalytics;
import com.oblatia.pregnancy.data.MediaHomeModuleDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.BaseController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.ClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EducationToolClickListener implements View.OnClickListener {
    final int id;
    final EducationToolAdapter owner;
    final MediaHomeModuleDO moduleDO;
    final MediaHomeGridAdapter gridAdapter;

    EducationToolClickListener(EducationToolAdapter owner, int id, MediaHomeModuleDO moduleDO, MediaHomeGridAdapter gridAdapter) {
        this.owner = owner;
        this.id = id;
        this.moduleDO = moduleDO;
        this.gridAdapter = gridAdapter;
    }

    @Override
    public void onClick(View v) {
        // The click runs through the click aspect, which proceeds into handleClick.
        try {
            // This builds the per-click join point from the static part set up in the class
            // initializer. The listener is both caller and target, and the view is the sole
            // argument.
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            // The slot order is a contract: ToolClickClosure.run casts slot 0 to the listener,
            // slot 1 to the View and slot 2 to the JoinPoint, so reordering here breaks the casts
            // there.
            Object[] args = {this, v, point};
            aspect.aroundClick(new ToolClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("", EducationToolClickListener.class);
        joinPoint = factory.makeSJP("", factory.makeMethodSig("", "", "", "", "", "", ""), 91);
    }
    /**
     * This null initializer runs before the static block below because it comes first in the text.
     * If the block were moved above this line, the null would overwrite the part that
     * initJoinPoints sets.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    static {
        initJoinPoints();
    }
    static final void handleClick(EducationToolClickListener listener, View view, JoinPoint point) {

        String eventName;
        String eventId;
        // Ids 1 to 3 map to album types 0 to 2. For example, a module with id 2 adds a tip for the
        // Story tool and opens the album screen with type 1 and the module's name. Any id outside
        // 0 to 4 only records analytics.
        switch (listener.id) {
            case 0:
                eventName = "";
                eventId = "";
                // Only this branch launches with the adapter's context; the other branches use the
                // application context.
                PlayHistoryActivity.luanch(listener.owner.mContext);
                break;
            case 1:
                eventName = "";
                eventId = "";
                PregnancyToolDock.getInstance().addStaticTip(ToolId.Music.getToolId(), 3);
                com.oblatia.pregnancy.plugin.ui.tools.AlbumActivity.enterActivity(PregnancyHomeApp.getContext(), 0, listener.moduleDO.getName());
                break;
            case 2:
                eventName = "";
                eventId = "";
                PregnancyToolDock.getInstance().addStaticTip(ToolId.Story.getToolId(), 3);
                com.oblatia.pregnancy.plugin.ui.tools.AlbumActivity.enterActivity(PregnancyHomeApp.getContext(), 1, listener.moduleDO.getName());
                break;
            case 3:
                eventName = "";
                eventId = "";
                PregnancyToolDock.getInstance().addStaticTip(ToolId.CARTOON.getToolId(), 3);
                com.oblatia.pregnancy.plugin.ui.tools.AlbumActivity.enterActivity(PregnancyHomeApp.getContext(), 2, listener.moduleDO.getName());
                break;
            case 4:
                eventName = "";
                eventId = "";
                PregnancyToolDock.getInstance().addStaticTip(ToolId.CARD.getToolId(), 3);
                // TextUtils.isEmpty treats null and "" alike, so a card module without a link
                // still adds the tip but opens nothing.
                if (!TextUtils.isEmpty(listener.moduleDO.getMore_url())) {
                    DilutionsRouter.getInstance().open(listener.moduleDO.getMore_url());
                }
                break;
            default:
                eventName = "";
                eventId = "";
                break;
        }
        // Tracking runs after navigation for every id, the default branch included.
        EventAnalytics.trackEvent(PregnancyHomeApp.getContext(), eventName);
        listener.gridAdapter.trackEvent(eventId, "");
        EventAnalytics.trackEventMap(PregnancyHomeApp.getContext(), "", BaseController.getEventIdentityMap());
    }

}
