/*
 * Click listener attached by showRightSecond to the second right-hand icon button when the second
 * config entry has an icon. A click sends {"index":1} to the page under "toprightbutton". This
 * matches the second text button. The call is routed through AspectJFixAspect.aroundOnClick.
 */
package com.oblatia.ecobase.ui;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 右上角第二个icon按钮的点击
 */
class EcoWebViewFragment$9 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Outer fragment used to build and dispatch the click result.
     */
    final EcoWebViewFragment fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("EcoWebViewFragment.java", EcoWebViewFragment$9.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecobase.ui.EcoWebViewFragment$9", "android.view.View", "v", "", "void"), 891);
    }

    EcoWebViewFragment$9(EcoWebViewFragment ecoWebViewFragment) {
        this.fragment = ecoWebViewFragment;
    }

    /**
     * Builds {"index":1} with setTitleResult and forwards it through dispatchWait. An empty string
     * is sent if JSON building failed.
     */
    static final void dispatchSecondRightIconClick(EcoWebViewFragment$9 listener, View view, JoinPoint joinPoint) {
        EcoWebViewFragment fragment = listener.fragment;
        fragment.dispatchWait(fragment.setTitleResult(1));
    }

    @Override
    public void onClick(View v) {
        try {
            // A fresh JoinPoint per click, with the listener as this and target and v as the
            // argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, v, joinPoint};
            executor.aroundOnClick(new SecondRightIconClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Lets a checked Throwable from the aspect call escape without wrapping.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
