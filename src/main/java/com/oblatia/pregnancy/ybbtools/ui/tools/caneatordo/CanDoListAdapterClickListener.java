/*
 * Handles a click on a can-do list row by routing it through AspectJFixAspect's around-advice
 * before the real work runs. onClick builds a JoinPoint from the static part prepared in the
 * static block, and wraps the listener, view and join point in a CanDoListAdapterClickClosure. It
 * passes that closure to aroundOnClick, and the closure's run calls handleClick. handleClick
 * records tracking events and opens the detail screen for the row's item using the adapter's
 * context. It also loads the CANEAT tool when the adapter is in MODE_TOOL_SWITCH.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo;

import android.view.View;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class CanDoListAdapterClickListener implements View.OnClickListener {

    /**
     * The row's item and its owning adapter, captured when the row was bound; handleClick reads
     * both through the listener.
     */
    final CanDoListDO canDo;
    final CanDoListAdapter adapter;

    CanDoListAdapterClickListener(CanDoListAdapter adapter, CanDoListDO item) {
        this.adapter = adapter;
        this.canDo = item;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFixAspect aspectJAspect = AspectJFixAspect.getInstance();
            // The order here must match the indices that the closure's run casts: listener, view,
            // join point.
            Object[] state = {this, v, joinPoint};
            aspectJAspect.aroundOnClick(new CanDoListAdapterClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The outer throw never runs, since sneakyThrow always throws; it only gives onClick a
            // way to end without returning.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Declared before the static block because static initializers run in text order; placed after
     * it, this null initializer would wipe out what initJoinPoints sets.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CanDoAdapter.java", CanDoListAdapterClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 147);
    }

    static final void handleClick(CanDoListAdapterClickListener listener, View v, JoinPoint joinPoint) {
        EventTracker.trackWithBuilder(ToolInjector.getContext(), new EventTracker.UmEventBuilder("").addAttribute("from", "")
                .addMode(ToolInjector.getContext()));

        // Opens the detail screen with the adapter's context and the item's id and title.
        YbbPregnancyToolDock.toolConfig.startCanDoDetail(listener.adapter.context, listener.canDo.getId(), listener.canDo.getTitle());
        Map<String, String> map = new HashMap<String, String>();
        map.put("from", "");
        map.put("mode", String.valueOf(UserManager.getInstance().getUserIdentify(ToolInjector.getContext())));
        EventTracker.trackEventMap(ToolInjector.getContext(), "", map);
        EventTracker.trackEvent(ToolInjector.getContext(), "");

        // Only in MODE_TOOL_SWITCH does a click also load the CANEAT static tool.
        if (listener.adapter.toolMode == CanDoListAdapter.MODE_TOOL_SWITCH) {
            YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.CANEAT.getToolId(), 1, 2);
        }
    }

    // Rethrows any throwable from the advice without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates as it is,
        // while callers see only an unchecked return type.
        throw (T) thrown;
    }
}
