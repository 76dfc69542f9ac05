package com.oblatia.pregnancy.plugin.ui.main;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The more-tools page's loading view listener: a tap after a failed load loads the tools again
 * (woven: the body runs through ToolFragmentClickClosure).
 */
class HomeToolsFragment$1 implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPoint = null;

    final HomeToolsFragment fragment;

    HomeToolsFragment$1(HomeToolsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint currentJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick(
                    new ToolFragmentClickClosure(new Object[]{this, view, currentJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final void handleClick(HomeToolsFragment$1 listener, View view, JoinPoint point) {
        listener.fragment.loadTools();
    }

    static {
        Factory factory = new Factory("HomeToolsFragment.java", HomeToolsFragment$1.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.oblatia.pregnancy.plugin.ui.main.HomeToolsFragment$1", "android.view.View", "view", "", "void"), 99);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
