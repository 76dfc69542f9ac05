/*
 * Handles the back icon click: onClick wraps the click in an AspectJ join point and passes a
 * closure holding this listener, the view and that join point to the shared click aspect's around
 * advice. onClick_aroundBody1 holds the click's effect, which finishes the hosting activity, and
 * any throwable from the advice leaves onClick unwrapped through rethrow.
 */
package com.quavolix.news.ui.subject;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

/**
 * ajc$staticPart is filled by initJoinPoints in the static initializer, so it is set before any
 * instance can receive a click.
 */
class SubjectMainFragment$5 implements View.OnClickListener { final SubjectMainFragment fragment; private static JoinPoint.StaticPart ajc$staticPart = null;static { initJoinPoints(); }

    SubjectMainFragment$5(SubjectMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint tjp = Factory.makeJP(ajc$staticPart, this, this, v);
            AspectJFixAspect.aspectOf().aroundOnClick(new SubjectMainClickHandler5(new Object[] {this, v, tjp}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static void initJoinPoints() {Factory factory = new Factory("SubjectMainFragment.java", SubjectMainFragment$5.class); ajc$staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.subject.SubjectMainFragment$3", "android.view.View", "v", "", "void"), 227);}
/**
 * Needs the fragment to still be attached when the click runs, since getActivity() is used
 * directly.
 */
static final void onClick_aroundBody1(SubjectMainFragment$5 listener, View v, JoinPoint tjp) { listener.fragment.getActivity().finish(); }

    // 不声明受检异常直接抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
