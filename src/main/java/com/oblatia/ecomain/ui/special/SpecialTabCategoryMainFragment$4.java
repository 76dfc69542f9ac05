/*
 * Treats a click as a cancel. It records a "cancel" statistics event and then triggers back
 * navigation on the fragment's activity. As with the fragment's other listeners, onClick only
 * builds an AspectJ join point and passes a closure to AspectJFixAspect.aroundOnClick. The real
 * work sits in the static onClickBody, and the class-wide static part is set once when the class
 * loads.
 */
package com.oblatia.ecomain.ui.special;

import android.view.View;

import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SpecialTabCategoryMainFragment$4 implements View.OnClickListener {
    /**
     * Enclosing fragment; its activity receives the back press.
     */
    final SpecialTabCategoryMainFragment this$0;
    private static JoinPoint.StaticPart staticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SpecialTabCategoryMainFragment.java", SpecialTabCategoryMainFragment$4.class);
        // Describes a public void onClick(View) execution; shared by all instances and created in
        // the static initializer.
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.special.SpecialTabCategoryMainFragment$12", "android.view.View", "v", "", "void"), 1074);
    }

    SpecialTabCategoryMainFragment$4(SpecialTabCategoryMainFragment specialTabCategoryMainFragment) {
        this.this$0 = specialTabCategoryMainFragment;
    }

    // Actual click handling, run through the aspect closure.
    static final void onClickBody(SpecialTabCategoryMainFragment$4 listener, View view, JoinPoint joinPoint) {
        // The event is recorded first, before back navigation starts.
        NodeEventStatistics.recordEvent("cancel");
        // Requires the fragment to be attached; getActivity() returns null once it is detached.
        listener.this$0.getActivity().onBackPressed();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            OnClickClosure4 closure = new OnClickClosure4(args);
            // Nothing is recorded and no navigation happens unless the around advice proceeds with
            // the closure.
            executor.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Lets a checked throwable raised inside the advice escape onClick without a throws
            // clause.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
