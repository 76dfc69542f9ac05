/*
 * Handles taps on an FAQ row by passing onClick through AspectJFixAspect's around advice, using a
 * FaqClickClosure and a join point built from the static part created in the static initializer.
 * When the advice proceeds, onClickAdvice records an event and opens the FAQ's URL in a web view
 * using the adapter's context. It mirrors CheckItemClickListener and differs only in its data type
 * and join point signature.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.pregnancy.data.AntenatalCareFaqDo;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FaqClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final FaqAdapter adapter;
    final AntenatalCareFaqDo faq;

    FaqClickListener(FaqAdapter adapter, AntenatalCareFaqDo faq) {
        this.adapter = adapter;
        this.faq = faq;
    }

    @Override
    public void onClick(View v) {
        try {
            // The state order (this, view, join point) must match the casts in
            // FaqClickClosure.run.
            AspectJFixAspect.aspectOf().aroundOnClick(new FaqClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice, checked ones included, leaves onClick unchanged.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Only the adapter's context and the FAQ's URL are used. The view and join point are ignored.
     */
    static final void onClickAdvice(FaqClickListener faqClickListener, View v, JoinPoint joinPoint) {
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        WebViewActivity.enterActivity(
                faqClickListener.adapter.context,
                WebViewParams.newBuilder()
                        .withUrl(faqClickListener.faq.getUrl())
                        .build()
        );
    }

    // Rethrows whatever the around advice throws without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    // Join point metadata for the woven onClick advice.
    static {
        Factory factory = new Factory("FaqAdapter.java", FaqClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new.FaqAdapter$1", "android.view.View", "", "", "void"), 41);
    }
}
