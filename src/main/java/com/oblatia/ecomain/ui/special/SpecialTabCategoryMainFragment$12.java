/*
 * Handles a click on a view of the enclosing fragment by building an AspectJ join point and
 * passing a closure to AspectJFixAspect.aroundOnClick, while the real work sits in the static
 * onClickBody. When the fragment's loading view is not already in status 111101, the body sets
 * that status and asks the fragment to refresh with false. The static part is built once when the
 * class loads and is reused by every click.
 */
package com.oblatia.ecomain.ui.special;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SpecialTabCategoryMainFragment$12 implements View.OnClickListener {
    /**
     * Enclosing fragment; the click body reads its loading view and calls its refresh method
     * through this reference.
     */
    final SpecialTabCategoryMainFragment this$0;
    /**
     * Shared by all instances; stays null until the static initializer below has run.
     */
    private static JoinPoint.StaticPart staticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SpecialTabCategoryMainFragment.java", SpecialTabCategoryMainFragment$12.class);
        // Describes a public, void, one-argument onClick execution, so each click's join point can
        // be built from this single static part.
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.special.SpecialTabCategoryMainFragment$6", "android.view.View", "v", "", "void"), 767);
    }

    SpecialTabCategoryMainFragment$12(SpecialTabCategoryMainFragment specialTabCategoryMainFragment) {
        this.this$0 = specialTabCategoryMainFragment;
    }

    // Actual click handling, run through the aspect closure.
    static final void onClickBody(SpecialTabCategoryMainFragment$12 listener, View view, JoinPoint joinPoint) {
        // Checking the status first means that a repeated click while the view already shows
        // 111101 neither sets it again nor starts a second refresh.
        if (listener.this$0.mLoadingView.getStatus() != 111101) {
            listener.this$0.mLoadingView.setStatus(111101);
            listener.this$0.forceToRefresh(false);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            // The join point carries this listener as both its this and its target, and the
            // clicked view as its only argument.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            OnClickClosure12 closure = new OnClickClosure12(args);
            // The handler runs only if and when the aspect's around advice proceeds with this
            // closure; onClick does nothing else.
            executor.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Sending the throwable through the generic helper lets checked throwables from the
            // advice leave onClick, which cannot declare them.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
