package com.oblatia.ecomain.adpter;

import android.view.View;

import com.oblatia.ecobase.constants.EcoConstants;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.umeng.analytics.MobclickAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

// Click listener of the back-home button; the click is routed through the click aspect.
class NewSearchResultAdapter$2 implements View.OnClickListener {
    /**
     * Built once in the static initializer, before any click can happen.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    final NewSearchResultAdapter adapter;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory funcFactory = new org.aspectj.runtime.reflect.Factory("NewSearchResultAdapter.java",
                NewSearchResultAdapter$2.class);
        clickStaticPart = funcFactory.makeSJP("method-execution", funcFactory.makeMethodSig("1", "onClick",
                "com.oblatia.ecomain.adpter.NewSearchResultAdapter$2", "android.view.View", "v", "", "void"), 263);
    }

    NewSearchResultAdapter$2(NewSearchResultAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Logs the back-home event, then routes to the home URL.
     */
    static final void onBackHomeClick(NewSearchResultAdapter$2 this_, View v, JoinPoint joinPoint) {
        MobclickAgent.onEvent(this_.adapter.context, "ssspjg-fhsy");
        UrlRouter.open(this_.adapter.context, EcoConstants.HOME_URL);
    }

    @Override
    public void onClick(View v) {
        // The body is not called directly. A join point for this onClick is built and passed with
        // this listener and the view to AspectJFixAspect.aroundClick.
        try {
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFixAspect aspectExecutor = AspectJFixAspect.aspectOf();
            BackHomeClosure closure = new BackHomeClosure(new Object[]{this, v, joinPoint});
            ProceedingJoinPoint pcutJoinPoint = closure.linkClosureAndJoinPoint(69648);
            aspectExecutor.aroundOnClick(pcutJoinPoint);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // rethrows any Throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
