/*
 * Handles clicks on the marketing picture. The click builds a join point and hands a closure to
 * AspectJFixAspect.aroundOnClick. The body records a "marketing" statistic of type "picture" and
 * opens the fragment's redirect URL when one is set.
 */
package com.oblatia.ecomain.ui.search;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Marketing picture click. The click runs through an AspectJFixAspect closure.
 */
class OpenMarketingClickListener implements View.OnClickListener {
    /**
     * Created once in the static initializer and shared by the join points of all clicks.
     */
    private static JoinPoint.StaticPart staticPart = null;
    final NewSearchFragment fragment;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("NewSearchFragment.java", OpenMarketingClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.search.NewSearchFragment$8", "android.view.View", "v", "", "void"), 464 );
    }

    OpenMarketingClickListener(NewSearchFragment fragment) {
        this.fragment = fragment;
    }

    static final void openMarketing_aroundBody(OpenMarketingClickListener listener, View view, JoinPoint point) {
        // The "type" parameter is put on the shared statistics instance right before track is
        // called for this event.
        NodeEventStatistics.getInstance().putParam("type","picture");
        NodeEventStatistics.track("marketing");
        // mRedirectUrl is written only in the picture branch of updateMarketingData; while it is
        // null or empty, a click records the statistic but opens nothing.
        if(!TextUtils.isEmpty(listener.fragment.mRedirectUrl)) {
            UrlRouter.open(listener.fragment.getApplicationContext(), listener.fragment.mRedirectUrl);
        }

    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(staticPart, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, point};
            // args holds the listener, the view and the join point, in the order of
            // openMarketing_aroundBody's parameters.
            executor.aroundOnClick(new OnClickAroundClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows the caught throwable unchanged; the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
