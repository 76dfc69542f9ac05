/*
 * Retry listener set on the fragment's loading view; a tap reloads pageUrl. onClick passes the
 * work through AspectJFixAspect's around-advice as a TipsWebViewClickInvoker built from itself,
 * the view and a JoinPoint, and running that closure calls onClickBody. The static JoinPoint part
 * describing onClick is built once, at class initialisation.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.tips;

import android.view.View;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TipsWebViewRetryClickListener implements View.OnClickListener {
    final TipsWebViewBaseFragment fragment;
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TipsWebViewBaseFragment.java", TipsWebViewRetryClickListener.class);
        // The signature strings describe onClick on TipsWebViewBaseFragment$4, taking one View and
        // returning void; each click reuses this static part in Factory.makeJP.
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1",
                        "onClick",
                        "com.oblatia.pregnancy.ybbtools.ui.tools.tips.TipsWebViewBaseFragment$4",
                        "android.view.View",
                        "arg0",
                        "",
                        "void"),
                193);


    }

    TipsWebViewRetryClickListener(TipsWebViewBaseFragment fragment) {
        this.fragment = fragment;
    }

    static final void onClickBody(TipsWebViewRetryClickListener tipsWebViewRetryClickListener, View view, JoinPoint joinPoint) {
        // Taps are ignored while the loading view reports STATUS_LOADING.
        if (tipsWebViewRetryClickListener.fragment.loadingView.getStatus() == LoadingView.STATUS_LOADING) {
            return;
        }
        // Any other status, such as the retry status set by the page's fail handler, starts a
        // fresh load of pageUrl.
        tipsWebViewRetryClickListener.fragment.loadPageUrl();
    }

    @Override
    public void onClick(View view) {
        try {
            AspectJFixAspect.getInstance().aroundOnClick(new TipsWebViewClickInvoker(new Object[]{this, view, Factory.makeJP(joinPointStaticPart, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow uses an unchecked generic cast, so a checked Throwable from the advice
            // escapes unchanged from onClick, which cannot declare it.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
