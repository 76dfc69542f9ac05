package com.quavolix.news.ui.helper;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PraiseClickListener implements View.OnClickListener {
    final NewsDetailsVideoHelper helper;
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory;
        joinPointStaticPart = (factory = new Factory("NewsDetailsVideoHelper.java", PraiseClickListener.class))
            .makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "",
                            "android.view.View", "",
                            "", "void"), 362);
    }

    PraiseClickListener(NewsDetailsVideoHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFixAspect.aspectOf().aroundOnClick(
                new ActionClickClosure(new Object[] { this, v,
                    Factory.makeJP(joinPointStaticPart, this, this, v) }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(PraiseClickListener listener, View v, JoinPoint joinPoint) {
        listener.helper.jumpToMyFollow();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
