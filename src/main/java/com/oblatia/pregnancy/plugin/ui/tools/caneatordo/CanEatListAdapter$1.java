/*
 * Handles a tap on a list row by routing it through an AspectJ around-advice before running the
 * real work. onClick builds a join point from the static part prepared in the static initializer.
 * It packs this listener, the view and the join point into a ClickClosure and passes that to
 * AspectJFixAspect.aroundOnClick. The closure's run calls handleClick with the same three values.
 * handleClick opens the detail screen for the captured item and, in MODE_REVERSE, also records
 * statistics.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class CanEatListAdapter$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final CanEatListAdapter adapter;
    final CanEatListDO item;

    static {
        // The static part must exist before any onClick, since makeJP reads it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CanEatAdapter.java", CanEatListAdapter$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "",
                "android.view.View", "", "", "void"), 184);
    }

    CanEatListAdapter$1(CanEatListAdapter adapter, CanEatListDO item) {
        this.adapter = adapter;
        this.item = item;
    }

    static final void handleClick(CanEatListAdapter$1 listener, View view, JoinPoint joinPoint) {
        // Context, extraData and mode come from the adapter that created this listener, and the id
        // and title come from the captured row item.
        PregnancyToolDock.instance.startCanEatDetailActivity(listener.adapter.context, listener.item.getId(), listener.item.getTitle(), listener.adapter.extraData, true);
        // Only reverse-mode lists add the tool tip and send the tracking events; in other modes a
        // tap just opens the detail screen.
        if (listener.adapter.mode == CanEatListAdapter.MODE_REVERSE) {
            PregnancyToolDock.getInstance().addStaticTip(ToolId.CANEAT.getToolId(), 1);
            Map<String, String> map = new HashMap<>();
            map.put("from", "");
            // The user's identity value from UserManager is sent as the mode attribute, converted
            // to a string.
            int mode2 = UserManager.getInstance().getUserIdentify(PregnancyToolApp.getContext());
            map.put("mode", String.valueOf(mode2));
            EventTracker.trackEventMap(PregnancyToolApp.getContext(), "", map);
            EventTracker.trackWithBuilder(PregnancyToolApp.getContext(), new EventTracker.UmEventBuilder("").addAttribute("from", "").addMode(PregnancyToolApp.getContext()));
            PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_CAN_EAT);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] objects = new Object[]{this, view, joinPoint};
            aspect.aroundOnClick(new ClickClosure(objects).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything thrown while building or advising the join point is rethrown unchanged,
            // checked or not, without adding a throws clause to onClick.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The cast to T is erased at run time, so the original throwable is thrown as is; the
     * RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
