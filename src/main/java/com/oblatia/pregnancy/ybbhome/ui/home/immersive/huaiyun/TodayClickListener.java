/*
 * Handles taps on the header's today view, returning the page to the pending position. onClick
 * wraps the listener, the view and a join point from the once-built static part in a
 * TodayClickClosure and passes it to AspectJFixAspect.aroundOnClick. When the advice proceeds, the
 * closure reaches handleClick.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.immersive.huaiyun;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TodayClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final ImmersiveHomePageHuaiYunFragment fragment;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("ImmersiveHomePageHuaiYunFragment.java", TodayClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 158);
    }

    TodayClickListener(ImmersiveHomePageHuaiYunFragment fragment) {
        this.fragment = fragment;
    }

    static final void handleClick(TodayClickListener listener, View view, JoinPoint joinPoint) {
        // Tracks the click, then resets the position before scrolling the strip immediately and
        // selecting the page, so both act on the reset value.
        EventTracker.trackWithBuilder(listener.fragment.getActivity(), new EventTracker.UmEventBuilder("").addMode(listener.fragment.getActivity()));
        ImmersiveHomePageHuaiYunFragment fragment = listener.fragment;
        // pendingPosition is the current_pos argument reduced modulo the range in
        // loadWalletPositions.
        fragment.currentPosition = fragment.pendingPosition;
        fragment.scrollHRecyclerTo(fragment.currentPosition, 0L);
        fragment.selectPageIfChanged(fragment.currentPosition, false);
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFixAspect aspectOf = AspectJFixAspect.getInstance();
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            aspectOf.aroundOnClick(new TodayClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the advice's throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
