/*
 * Click listener for the category screen's search bar, created on each keyword update with the
 * model it should open. Each click passes through AspectJFixAspect's around advice. The wrapped
 * body records a searchbar event, then navigates through UrlRouter to the keyword's redirect URL.
 * When the model is missing or has no display keyword, it navigates to the plain search page
 * instead.
 */
package com.oblatia.ecomain.ui.classify;

import android.view.View;

import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecomain.entitys.ClassifyMarketModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ClassifyFragment$4 implements View.OnClickListener {
    /**
     * May be null; onClickBody tests it with the fragment's checkNull before reading it.
     */
    final ClassifyMarketModel.ClassifyKeywordModel keywordModel;
    final ClassifyFragment fragment;

    private static JoinPoint.StaticPart clickJoinPoint = null;

    private static void initJoinPoint() {
        Factory factory = new Factory("ClassifyFragment.java", ClassifyFragment$4.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.classify.ClassifyFragment$4", "android.view.View", "v", "", "void"), 173);
    }

    static {
        initJoinPoint();
    }

    ClassifyFragment$4(ClassifyFragment classifyFragment, ClassifyMarketModel.ClassifyKeywordModel classifyKeywordModel) {
        this.fragment = classifyFragment;
        this.keywordModel = classifyKeywordModel;
    }

    final static void onClickBody(ClassifyFragment$4 listener, View view, JoinPoint joinPoint) {
        NodeEventStatistics.onEvent("searchbar");
        // This is the same test that chose the displayed text in updateKeyword, so the target
        // matches what the bar shows.
        if (!listener.fragment.checkNull(listener.keywordModel)) {
            UrlRouter.navigate(listener.fragment.getApplicationContext(), listener.keywordModel.redirect_url);
        } else {
            // Default search target, with an empty params value.
            UrlRouter.navigate(listener.fragment.getApplicationContext(), "oblatia:///sale/search?params=");
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            // Any throwable from the advice is rethrown unchanged through rethrow.
            AspectJFixAspect.aspectOf().aroundOnClick(new ClickClosureC(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // 以非受检方式重新抛出切面中的异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
