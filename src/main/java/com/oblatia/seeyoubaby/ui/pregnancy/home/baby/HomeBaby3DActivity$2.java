/*
 * Handles a click on the share text in the title bar. onClick does not share directly: it builds a
 * join point, packs itself, the view and the join point into a ShareClickClosure, and passes that
 * to AspectJFixAspect.aroundOnClick. onClickAdvice holds the share logic itself.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.baby;

import android.view.View;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

class HomeBaby3DActivity$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final HomeBaby3DActivity activity;

    static {
        // The static part must exist before the first click, since onClick passes it to
        // Factory.makeJP.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("HomeBaby3DActivity.java", HomeBaby3DActivity$2.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "",
                        "android.view.View", "view", "", "void"), 113);
    }

    HomeBaby3DActivity$2(final HomeBaby3DActivity activity) {
        this.activity = activity;
    }

    static final void onClickAdvice(final HomeBaby3DActivity$2 homeBaby3DActivity$2, final View view, final JoinPoint joinPoint) throws Throwable {
        // Without detail data there is nothing to share, so the user gets a toast asking to
        // refresh the page and no tracking event is sent.
        if (homeBaby3DActivity$2.activity.detailData == null) {
            ToastUtils.showToast(AppContext.getContext(), "请刷新页面后分享~");
            return;
        }
        homeBaby3DActivity$2.activity.mHomeBaby3DController.shareCard(homeBaby3DActivity$2.activity, homeBaby3DActivity$2.activity.detailData);
        EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("", "");
        EventTracker.trackEventMap(PregnancyHomeApp.getContext(), "", hashMap);
    }

    @Override
    public void onClick(final View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new ShareClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws the caught Throwable unchanged, checked or not, because the cast to T is unchecked;
     * the RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
