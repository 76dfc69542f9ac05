/*
 * Handles a tap on the fragment's back-to-today view. onClick wraps the click in a join point
 * built from the shared static part and hands a closure holding this listener, the view and that
 * join point to AspectJFixAspect.aroundOnClick. handleClick holds the click body: it logs an
 * event, copies the fragment's pending position into its current position, scrolls the tab strip
 * there at once and selects that page.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// 回到今天按钮的点击，实际逻辑经由切面包装后执行
class HomePageMotherFragment$4 implements View.OnClickListener {
    /**
     * Built once per class in the static initializer and shared by every instance; each click
     * makes its own join point from it.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    final HomePageMotherFragment fragment;

    static {
        // Must run before any onClick, or makeJP would receive a null static part.
        preClinit();
    }

    private static void preClinit() {
        Factory factory;
        clickStaticPart = (factory = new Factory("HomePageMotherFragment.java", HomePageMotherFragment$4.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "",
                "android.view.View", "", "", "void"), 157);
    }

    HomePageMotherFragment$4(HomePageMotherFragment homePageMotherFragment) {
        fragment = homePageMotherFragment;
    }

    /**
     * currentPosition is assigned first because both the scroll and the page selection read it
     * from the fragment.
     */
    static final void handleClick(HomePageMotherFragment$4 listener, View view, JoinPoint joinPoint) {
        EventTracker.trackWithBuilder(listener.fragment.getActivity(),
                new EventTracker.UmEventBuilder("").addMode(listener.fragment.getActivity()));
        HomePageMotherFragment fragment = listener.fragment;
        fragment.currentPosition = fragment.pendingPosition;
        fragment.scrollHRecyclerTo(fragment.currentPosition, 0L);
        fragment.selectPageIfChanged(fragment.currentPosition, false);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // The array order listener, view, join point matches the parameter order of
            // handleClick.
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new HomePageMotherClickClosure4(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // onClick cannot declare checked exceptions, so any throwable from the advice is
            // rethrown as is through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The cast to T is erased at run time, so the original throwable leaves unwrapped; the
     * RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
