/*
 * Handles a tap on an early-education banner by sending the click through an around advice before
 * any work is done. onClick builds a join point and hands this listener, the view and that join
 * point to the advice inside a BannerClickWrapper. When the advice proceeds, the wrapper calls
 * handleClick, which opens the banner's url and then reports the click to the adapter's controller
 * and to the event tracker.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.pregnancy.data.EarlyEduRecommend;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

class BannerClickListener implements View.OnClickListener {
    /**
     * Static join-point part for onClick. The static initializer fills it once through
     * ajc$preClinit, and onClick reads it on every click, so it has to be set before the first
     * click arrives.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final EarlyEduBannerPagerAdapter adapter;
    final String url;
    final EarlyEduRecommend.BannerBean bean;

    static {
        ajc$preClinit();
    }

    BannerClickListener(EarlyEduBannerPagerAdapter adapter, String url, EarlyEduRecommend.BannerBean bannerBean) {
        this.adapter = adapter;
        this.url = url;
        this.bean = bannerBean;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("EduRecommedAutoPagerAdapter.java", BannerClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 78);
    }

    static final void handleClick(BannerClickListener listener, View v, JoinPoint thisJoinPoint) {
        if (!TextUtils.isEmpty(listener.url)) {
            // Only urls that begin with "http" (which also matches "https") open in the in-app web
            // view. Any other non-empty value is passed to UiInterpreter to open.
            if (listener.url.startsWith("http")) {
                WebViewParams params = WebViewParams.newBuilder().withUrl(listener.url).build();
                WebViewActivity.enterActivity(PregnancyHomeApp.getContext(), params);
            } else {
                HashMap<String, Object> map = new HashMap<>(1);
                map.put("source", "");
                UiInterpreter.getInstance().open(listener.url, map);
            }
            // The exposure is posted with the bean's id only after a non-empty url has been
            // opened. A null or empty url skips both navigation and tracking.
            listener.adapter.controller.postBannerExposure(2, listener.bean.getId());
            EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        try {
            JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new BannerClickWrapper(new Object[]{this, v, thisJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable from the advice unchanged, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
