/*
 * Click listener for the floating bubble's container view. onClick does not act directly. It
 * builds a method-execution join point, packs the listener, view and join point into a
 * ClickLinkClosure, and passes that to AspectJFixAspect's around advice. When the advice proceeds,
 * the closure calls handleClick, which logs an event, opens TaiDongActivity in a new task and
 * posts an EmptyHolder.
 */
package com.oblatia.pregnancy.ybbtools.service;

import android.view.View;

import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.event.EmptyHolder;
import com.oblatia.pregnancy.ybbtools.ui.tools.taidong.TaiDongActivity;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import de.greenrobot.event.EventBus;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FloatingLayerService$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final FloatingLayerService outer;

    static {
        // The static part must exist before any onClick builds a join point from it.
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("FloatingLayerService.java", FloatingLayerService$1.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbtools.service.FloatingLayerService$1",
                        "android.view.View", "v", "", "void"), 125);
    }

    FloatingLayerService$1(FloatingLayerService outer) {
        this.outer = outer;
    }

    static final void handleClick(FloatingLayerService$1 listener, View v, JoinPoint joinPoint) {
        // 跳转到详情界面
        EventTracker.trackEvent(ToolInjector.getContext(), "fdan-dj");
        // The owning service serves as the Context for starting the activity.
        MiscUtils.startActivityInNewTask(listener.outer, TaiDongActivity.class);
        EventBus.getDefault().post(new EmptyHolder());
    }

    @Override
    public void onClick(View v) {
        try {
            // 点击经由 AspectJFixAspect 切面处理
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new ClickLinkClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // Rethrows any Throwable from the advice unchanged, checked ones included, without
            // wrapping it.
            throw sneakyThrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
