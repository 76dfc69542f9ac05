/*
 * Forwards a click to the enclosing fragment's tab header manager. Each click is wrapped in an
 * AspectJ join point and passed as a closure to AspectJFixAspect.aroundOnClick. The static
 * onClickBody then passes the fragment's sticky top container to the header manager. The static
 * part is created once when the class loads and is shared by every instance.
 */
package com.oblatia.ecomain.ui.special;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SpecialTabCategoryMainFragment$13 implements View.OnClickListener {
    /**
     * Enclosing fragment; supplies both the header manager and the sticky top container.
     */
    final SpecialTabCategoryMainFragment this$0;
    private static JoinPoint.StaticPart staticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SpecialTabCategoryMainFragment.java", SpecialTabCategoryMainFragment$13.class);
        // Builds the signature of a public void onClick(View) execution once, so each click only
        // has to create a join point from it.
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.special.SpecialTabCategoryMainFragment$7", "android.view.View", "v", "", "void"), 778);
    }

    SpecialTabCategoryMainFragment$13(SpecialTabCategoryMainFragment specialTabCategoryMainFragment) {
        this.this$0 = specialTabCategoryMainFragment;
    }

    // Actual click handling, run through the aspect closure.
    static final void onClickBody(SpecialTabCategoryMainFragment$13 listener, View view, JoinPoint joinPoint) {
        // The null check makes the click a no-op, rather than an exception, while the fragment has
        // no header manager.
        if (listener.this$0.mTabHeaderManager != null) {
            // Passes the fragment's sticky top container, not the clicked view, to the header
            // manager.
            listener.this$0.mTabHeaderManager.handleHeaderClick(listener.this$0.mStickyTopContainer);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            OnClickClosure13 closure = new OnClickClosure13(args);
            // The body runs only if the around advice proceeds with this closure.
            executor.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The generic helper lets a checked throwable from the advice pass through onClick
            // without being declared or wrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
