/*
 * Handles taps on a check-item row. onClick does not act itself: it passes a closure and a join
 * point to AspectJFixAspect's around advice, and when that advice proceeds, onClickAdvice records
 * an event and opens the item's URL in a web view started from the adapter's context. The static
 * join point part is built in the static initializer, so it exists before any click passes it to
 * Factory.makeJP.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.pregnancy.data.AntenatalCareCheckItemDo;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CheckItemClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final CheckItemAdapter adapter;
    final AntenatalCareCheckItemDo item;

    CheckItemClickListener(CheckItemAdapter adapter, AntenatalCareCheckItemDo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        try {
            // The array order (this, view, join point) must match the indices that
            // CheckItemClickClosure.run casts, or run fails with a ClassCastException.
            AspectJFixAspect.aspectOf().aroundOnClick(new CheckItemClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The generic rethrow lets anything the advice throws, checked exceptions included,
            // leave onClick unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Only the listener's adapter context and item URL are read. The view and join point are
     * passed along but not used here.
     */
    static final void onClickAdvice(CheckItemClickListener checkItemClickListener, View v, JoinPoint joinPoint) {
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        WebViewActivity.enterActivity(checkItemClickListener.adapter.context, WebViewParams.newBuilder().withUrl(checkItemClickListener.item.getUrl()).build());
    }

    // Rethrows whatever the around advice throws without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    // Join point metadata for the woven onClick advice.
    static {
        Factory factory = new Factory("CheckItemAdapter.java", CheckItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "arg0", "", "void"), 67);
    }
}
