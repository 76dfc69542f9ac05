/*
 * Makes the loading view act as a retry button: a click on it, routed through the AspectJ around
 * advice like the title bar listeners, calls the fragment's requestSubjectDetail again. That call
 * shows the loading state only while no detail data is held, then requests the subject detail once
 * more. The fragment handles the outcome in its NewsSubjectEvent handler.
 */
package com.quavolix.news.ui.subject;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

class SubjectMainFragment$9 implements View.OnClickListener { final SubjectMainFragment fragment; private static JoinPoint.StaticPart ajc$staticPart = null;static { initJoinPoints(); }

    SubjectMainFragment$9(SubjectMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint tjp = Factory.makeJP(ajc$staticPart, this, this, v);
            AspectJFixAspect.aspectOf().aroundOnClick(new SubjectMainClickHandler9(new Object[] {this, v, tjp}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static void initJoinPoints() {Factory factory = new Factory("SubjectMainFragment.java", SubjectMainFragment$9.class); ajc$staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.subject.SubjectMainFragment$7", "android.view.View", "v", "", "void"), 461);}
static final void onClick_aroundBody1(SubjectMainFragment$9 listener, View v, JoinPoint tjp) { listener.fragment.requestSubjectDetail(); }

    // 不声明受检异常直接抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
