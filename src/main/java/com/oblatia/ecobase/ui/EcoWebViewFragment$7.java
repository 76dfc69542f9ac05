/*
 * Click listener attached by showRightFirst to the first right-hand icon button when the config
 * entry has an icon. A click sends {"index":0} to the page under "toprightbutton". This is the
 * same index the first text button sends, so the page sees no difference between the two. The call
 * is routed through AspectJFixAspect.aroundOnClick.
 */
package com.oblatia.ecobase.ui;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 右上角第一个icon按钮的点击
 */
class EcoWebViewFragment$7 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Outer fragment used to build and dispatch the click result.
     */
    final EcoWebViewFragment fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("EcoWebViewFragment.java", EcoWebViewFragment$7.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecobase.ui.EcoWebViewFragment$7", "android.view.View", "v", "", "void"), 853);
    }

    EcoWebViewFragment$7(EcoWebViewFragment ecoWebViewFragment) {
        this.fragment = ecoWebViewFragment;
    }

    /**
     * Builds {"index":0} through setTitleResult and sends it with dispatchWait. An empty string is
     * sent if JSON building failed.
     */
    static final void dispatchRightIconClick(EcoWebViewFragment$7 listener, View view, JoinPoint joinPoint) {
        EcoWebViewFragment fragment = listener.fragment;
        fragment.dispatchWait(fragment.setTitleResult(0));
    }

    @Override
    public void onClick(View v) {
        try {
            // A fresh JoinPoint per click, with the listener as this and target and v as the
            // argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, v, joinPoint};
            executor.aroundOnClick(new TaskClickClosure(args).linkClosureAndJoinPoint(69648));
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
