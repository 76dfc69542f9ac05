/*
 * Click listener for one lesson row that sends onClick through the shared click aspect's
 * aroundOnClick. It builds a join point for the click and wraps itself, the view and that join
 * point in a LessonClickClosure. When the aspect proceeds, the closure calls dispatchClick.
 * dispatchClick tracks an event, opens the lesson's classroom detail screen by id and records the
 * module statistic.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.HomeMotherLessonDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class LessonItemClickListener implements View.OnClickListener {

    /**
     * Set once in the static block, which runs before any instance exists, so onClick can rely on
     * it.
     */
    private static JoinPoint.StaticPart CLICK_JOIN_POINT;

    static {
        initJoinPoints();
    }

    final HomeMotherLessonDO lesson;
    final HomeMotherLessonAdapter outer;


    LessonItemClickListener(HomeMotherLessonAdapter outer, HomeMotherLessonDO lesson) {
        this.outer = outer;
        this.lesson = lesson;
    }

    /**
     * The view and join point are not used; the work depends only on the captured lesson and the
     * adapter's context.
     */
    static final void dispatchClick(LessonItemClickListener listener, View v, JoinPoint jp2) {
        EventTracker.trackEvent(listener.outer.context, "");
        PregnancyToolDock.instance.startMotherClassRoomDetailActivity(PregnancyHomeApp.getContext(), listener.lesson.getId());
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_MOTHER_LESSON);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint jp2 = Factory.makeJP(CLICK_JOIN_POINT, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            AroundClosure closure = new LessonClickClosure(new Object[]{this, v, jp2});
            // dispatchClick runs only if the aspect proceeds the closure.
            aspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // Any throwable, checked or not, reaches the caller of onClick unchanged.
            throw sneakyThrow(t);
        }
    }

    private static void initJoinPoints() {
        // The static part describes the onClick method that takes a View and returns void,
        // attributed to HomeMotherLessonAdapter.java.
        Factory af = new Factory("HomeMotherLessonAdapter.java", LessonItemClickListener.class);
        CLICK_JOIN_POINT = af.makeSJP("method-execution",
                af.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 120);
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
