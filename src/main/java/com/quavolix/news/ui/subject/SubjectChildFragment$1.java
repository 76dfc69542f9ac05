/*
 * Click listener set on the subject page's loading view. onClick packs itself, the view and a
 * JoinPoint into a SubjectChildFragmentClickClosure and hands it to
 * AspectJFixAspect.aroundOnClick. The closure's run reaches ajc$around_0, which calls the
 * fragment's requestData to reload the page.
 */
package com.quavolix.news.ui.subject;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SubjectChildFragment$1
        implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final SubjectChildFragment fragment;

    static {

        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SubjectChildFragment.java", SubjectChildFragment$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.subject.SubjectChildFragment$1", "android.view.View", "v", "", "void"), 117);
    }

    SubjectChildFragment$1(SubjectChildFragment fragment) {
        this.fragment = fragment;
    }

    static final void ajc$around_0(SubjectChildFragment$1 clickListener, View view, JoinPoint joinPoint) {
        // requestData returns at once while a request is in flight, so repeated taps send at most
        // one request until the result arrives.
        clickListener.fragment.requestData();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // These indexes must match those read by SubjectChildFragmentClickClosure.run.
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new SubjectChildFragmentClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
