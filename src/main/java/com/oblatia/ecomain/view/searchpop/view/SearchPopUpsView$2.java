/*
 * Handles taps on the popup's close button by calling onClose on the SearchPopUpsView listener, if
 * one is set. onClick wraps the call in an AspectJ join point and passes a closure with this
 * listener, the view and that join point to AspectJFixAspect.aroundOnClick. handleClick holds the
 * close logic and does nothing when no listener is registered.
 */
package com.oblatia.ecomain.view.searchpop.view;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 关闭按钮点击
 */
class SearchPopUpsView$2 implements View.OnClickListener {
    /**
     * Built once at class load and shared by every join point this listener creates.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final SearchPopUpsView popUpsView;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("SearchPopUpsView.java", SearchPopUpsView$2.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.view.searchpop.view.SearchPopUpsView$2", "android.view.View",
                        "v", "", "void"), 167);
    }

    SearchPopUpsView$2(SearchPopUpsView popUpsView) {
        this.popUpsView = popUpsView;
    }

    static final void handleClick(SearchPopUpsView$2 listener, View view, JoinPoint joinPoint) {
        if (listener.popUpsView.getPopUpsViewListener() != null) {
            listener.popUpsView.getPopUpsViewListener().onClose();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            executor.aroundOnClick(new OnItemClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable, checked ones included, without declaring it, since the cast to T is
     * erased at runtime.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
