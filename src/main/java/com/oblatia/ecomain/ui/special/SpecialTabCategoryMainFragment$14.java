/*
 * Forwards a click to the enclosing fragment's tab header manager, this time with the fragment's
 * horizontal scroll view as the target. The click is wrapped in an AspectJ join point built from a
 * class-wide static part, and it runs as a closure through AspectJFixAspect.aroundOnClick. The
 * static onClickBody holds the action and does nothing if the fragment has no header manager.
 */
package com.oblatia.ecomain.ui.special;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SpecialTabCategoryMainFragment$14 implements View.OnClickListener {
    /**
     * Enclosing fragment; holds the header manager and the horizontal scroll view that the click
     * body uses.
     */
    final SpecialTabCategoryMainFragment this$0;
    private static JoinPoint.StaticPart staticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SpecialTabCategoryMainFragment.java", SpecialTabCategoryMainFragment$14.class);
        // Built once in the static initializer; every click reuses this description of a public
        // void onClick(View).
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.special.SpecialTabCategoryMainFragment$8", "android.view.View", "v", "", "void"), 788);
    }

    SpecialTabCategoryMainFragment$14(SpecialTabCategoryMainFragment specialTabCategoryMainFragment) {
        this.this$0 = specialTabCategoryMainFragment;
    }

    // Actual click handling, run through the aspect closure.
    static final void onClickBody(SpecialTabCategoryMainFragment$14 listener, View view, JoinPoint joinPoint) {
        // Skips the click without error while the header manager is null.
        if (listener.this$0.mTabHeaderManager != null) {
            // Passes the horizontal scroll view, typed as a View, rather than the view that was
            // clicked.
            listener.this$0.mTabHeaderManager.handleHeaderClick((View) listener.this$0.mHorizontalScrollView);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            OnClickClosure14 closure = new OnClickClosure14(args);
            // The click body runs only if the aspect's around advice lets the closure proceed.
            executor.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The helper's unchecked generic cast lets a checked throwable pass out of onClick
            // unchanged.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
