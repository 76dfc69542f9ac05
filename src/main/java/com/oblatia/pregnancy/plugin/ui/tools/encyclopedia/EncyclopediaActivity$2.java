/*
 * Click listener for the search bar. onClick wraps the click in a SearchClickClosure carrying this
 * listener, the view and a new join point, and passes it to AspectJFixAspect.aroundOnClick. The
 * closure's run calls openGlobalSearch, which gets a PregnancyTool2SeeyouStub from the default
 * ProtocolInterpreter and calls jumpToGlobalSearch with the owning activity.
 */
package com.oblatia.pregnancy.plugin.ui.tools.encyclopedia;

import android.view.View;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

 class EncyclopediaActivity$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory statFactory = new Factory("EncyclopediaActivity.java", EncyclopediaActivity$2.class);
        // Built once when the class loads and shared by every click.
        joinPointStaticPart = statFactory.makeSJP("method-execution", statFactory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.encyclopedia.EncyclopediaActivity$2", "android.view.View", "v", "", "void"), 121);
    }


    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFixAspect monitor = AspectJFixAspect.getInstance();
            Object[] objs = {this, v, joinPoint};
            monitor.aroundOnClick(new SearchClickClosure(objs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The owning activity, fixed at construction; the static openGlobalSearch reaches it through
     * the listener argument.
     */
    final EncyclopediaActivity activity;


    EncyclopediaActivity$2(EncyclopediaActivity activity) {
        this.activity = activity;
    }

    static final void openGlobalSearch(EncyclopediaActivity$2 listener, View v, JoinPoint joinPoint2) {
        ProtocolInterpreter.getDefault().create(PregnancyTool2SeeyouStub.class).jumpToGlobalSearch(listener.activity, 7, 13);
    }

    /**
     * Rethrows checked throwables without wrapping, because the cast to T is erased at runtime.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
