/*
 * Click listener for the head row's follow-baby view, bound to the adapter and that row's holder.
 * onClick packs itself, the view and an AspectJ join point into a closure and passes it to
 * AspectJFixAspect.aroundOnClick. onClickAdvice holds the click's own work: it opens the
 * relation-manager route for the adapter's baby, records a statistics event and schedules the
 * view's reset. The static initializer fills the join-point descriptor before any instance exists,
 * so onClick never sees it unset.
 */
package com.oblatia.seeyoubaby.message.ui.adapter;

import android.view.View;

import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.framework.app.AppContextHolder;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BabyRelativesMessageAdapter$1
        implements View.OnClickListener {
    /**
     * Static join-point descriptor for onClick, set once by initPointcut.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final BabyRelativesMessageAdapter adapter;
    final RelativesMessageViewHolder holder;

    static {
        initPointcut();
    }

    BabyRelativesMessageAdapter$1(BabyRelativesMessageAdapter adapter, RelativesMessageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, point};
            executor.aroundOnClick(new BabyRelativesMessageAdapter$1$OnClickAroundClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    static final void onClickAdvice(BabyRelativesMessageAdapter$1 clickListener, View view, JoinPoint point) {
        Map map = new HashMap<>();
        // babyId goes into this route map as a boxed int, while openFollowerDetail passes its ids
        // as strings.
        map.put("babyId", clickListener.adapter.babyId);
        DilutionsRouter.getInstance().openPath("", "/circle/relation/manager", map);
        StatisticsManager.onEvent(AppContextHolder.getContext(), "");
        // The reset runs 500 ms later on the view's message queue, through the holder captured
        // when the listener was built.
        clickListener.holder.followBabyView.postDelayed(new BabyRelativesMessageAdapter$1$1(clickListener), 500L);
    }

    private static void initPointcut() {
        Factory factory = new Factory("BabyRelativesMessageAdapter.java", BabyRelativesMessageAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 161);
    }

    /**
     * Throws any Throwable unchecked by way of the generic cast; the RuntimeException return type
     * only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
