/*
 * Click listener for the loading view of the category screen. Each click goes through
 * AspectJFixAspect's around advice, and the wrapped body asks the fragment's presenter to load the
 * categories again. The join point and rethrow handling match the back-button listener.
 */
package com.oblatia.ecomain.ui.classify;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ClassifyFragment$3 implements View.OnClickListener {
    /**
     * Kept so the listener can reach the fragment's package-visible presenter and parameter map.
     */
    final ClassifyFragment fragment;

    private static JoinPoint.StaticPart clickJoinPoint = null;

    private static void initJoinPoint() {
        Factory factory = new Factory("ClassifyFragment.java", ClassifyFragment$3.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.classify.ClassifyFragment$3", "android.view.View", "v", "", "void"), 134);
    }

    static {
        initJoinPoint();
    }

    ClassifyFragment$3(ClassifyFragment classifyFragment) {
        this.fragment = classifyFragment;
    }

    static final void onClickBody(ClassifyFragment$3 listener, View view, JoinPoint joinPoint) {
        // Reuses mParamsMap as parsed from the launching URI, so a retry sends the same request as
        // the first load.
        listener.fragment.mClassifyPresenter.loadClassify(listener.fragment.mParamsMap);
    }

    @Override
    public void onClick(View view) {
        try {
            // This listener and the clicked view travel with the join point into the closure
            // handed to the advice.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFixAspect.aspectOf().aroundOnClick(new ClickClosureB(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // 以非受检方式重新抛出切面中的异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
