/*
 * Handles taps on the fragment's loading view and retries the first search load. Each click is
 * routed like the other listeners: a join point is built from the static part set in the class
 * initializer and is handed with the listener and view to AspectJFixAspect.aroundOnClick. The
 * static body checks the gate and the current loading status, then marks the view as loading and
 * calls the fragment's loadData.
 */
package com.oblatia.ecomain.ui.search;

import android.view.View;

import com.oblatia.ecobase.utils.ActionGate;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Retry tap on the loading view. Clicks run through AspectJFixAspect.aroundClick with an AspectJ
 * join point.
 */
class NewSearchResultBFragment$4 implements android.view.View.OnClickListener {
    /**
     * Built once by the static initializer and shared by every click on any instance.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final NewSearchResultBFragment fragment;

    static {
        createJoinPoint();
    }

    private static void createJoinPoint() {
        Factory factory = new Factory("NewSearchResultBFragment.java", NewSearchResultBFragment$4.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.search.NewSearchResultBFragment$4",
                        "android.view.View", "v", "", "void"), 411);
    }

    NewSearchResultBFragment$4(NewSearchResultBFragment fragment) {
        this.fragment = fragment;
    }

    // Click body, invoked through the aspect closure
    static final void retryLoadClick(NewSearchResultBFragment$4 listener, View view, JoinPoint joinPoint) {
        // A tap does nothing when ActionGate refuses it or when the view already shows status
        // 111101. Setting 111101 before loadData makes a second tap during the same load fail this
        // check.
        if (ActionGate.isAllowed() && listener.fragment.mLoadingView.getStatus() != 111101) {
            listener.fragment.mLoadingView.setStatus(111101);
            // A mall value of 0 is replaced with 3 before retrying, the same value
            // handleIntentParams uses when the intent has no mall extra.
            if (listener.fragment.mHttpParams.mallValue == 0) {
                listener.fragment.mHttpParams.mallValue = 3;
            }

            listener.fragment.loadData();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            // The argument order listener, view, join point matches the static click body.
            executor.aroundOnClick(new RetryClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
