/*
 * Click listener for the fragment's loading view that routes each click through AspectJFixAspect.
 * onClick builds a join point from a static part made once at class load and packs listener, view
 * and join point into a FragmentRetryClickDispatch for the aspect. When that closure runs,
 * onClickBody calls the fragment's loadData.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FragmentRetryClickListener implements View.OnClickListener {
    /**
     * Set once by the static initializer and shared by all instances; each join point built in
     * onClick reuses it.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final TodayKnowledgeFragment fragment;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory aspect = new Factory("TodayKnowledgeFragment.java", FragmentRetryClickListener.class);
        clickJoinPoint = aspect.makeSJP("method-execution", aspect.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 101);

    }

    FragmentRetryClickListener(TodayKnowledgeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Static so the closure can pass the listener in; the view and join point are not read.
     */
    final static void onClickBody(FragmentRetryClickListener listener, View v, JoinPoint joinPoint) {
        listener.fragment.loadData();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            // the click body runs through the click aspect
            AspectJFixAspect.getInstance().aroundOnClick(new FragmentRetryClickDispatch(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws the caught throwable unchanged, checked or not, without wrapping; the
     * RuntimeException return type only lets callers write throw rethrow(...) so the branch ends.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
