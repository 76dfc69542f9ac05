/*
 * Handles a tap on one track row of MediaTrackListAdapter. onClick wraps the call in a join point
 * and passes it through ClickClosure to AspectJFixAspect's around advice. When the advice lets the
 * call run, performClick opens the detail page for the stored position through launchDetail.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ClickHandlerWrapper implements View.OnClickListener {
    // Static join point describing the woven onClick execution
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final MediaTrackListAdapter adapter;
    /**
     * Fixed when getView binds the row, so it holds the row's index at bind time.
     */
    final int position;

    static final void performClick(ClickHandlerWrapper clickHandler, View view, JoinPoint joinPoint) {
        clickHandler.adapter.launchDetail(clickHandler.position);
    }

    static {
        // Must complete before onClick, which builds the join point from clickJoinPoint.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("StoryPlayerAdapter.java", ClickHandlerWrapper.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 138);
    }

    ClickHandlerWrapper(MediaTrackListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new ClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes any throwable from the advice through unchanged, although onClick declares no
            // checked exceptions.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
