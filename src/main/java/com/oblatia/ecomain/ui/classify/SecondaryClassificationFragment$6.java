/*
 * Click handler for the title bar's back icon: it logs an analytics event and then finishes the
 * activity that hosts the fragment. onClick packs this listener, the view and a join point for the
 * onClick execution into a BackHomeClosure and passes it to AspectJFixAspect.aroundOnClick. The
 * join point's static part is built once when the class loads.
 */
package com.oblatia.ecomain.ui.classify;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.umeng.analytics.MobclickAgent;

import org.aspectj.lang.JoinPoint;

class SecondaryClassificationFragment$6 implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPointStaticPart = null;

    final SecondaryClassificationFragment fragment;

    static final void finishActivity(SecondaryClassificationFragment$6 target, View view, org.aspectj.lang.JoinPoint joinPoint) {
        // The event is sent before finish, so it is logged even though the screen closes right
        // after.
        MobclickAgent.onEvent(target.fragment.getApplicationContext(), "ejfl-fhdb");
        target.fragment.getActivity().finish();
    }


    SecondaryClassificationFragment$6(SecondaryClassificationFragment fragment) {
        this.fragment = fragment;
    }

    static {
        registerJoinPoint();
    }

    private static void registerJoinPoint() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("SecondaryClassificationFragment.java", SecondaryClassificationFragment$6.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.classify.SecondaryClassificationFragment$5", "android.view.View", "v", "", "void"), 302);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectJFixAspect aspectExecutor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            // Click handling runs inside AspectJFixAspect.aroundClick, with the arguments in the
            // order this, view, join point.
            aspectExecutor.aroundOnClick(new BackHomeClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Throws the given throwable unchanged, checked exceptions included, because the cast to T
        // is erased. It never returns.
        throw (T) thrown;
    }
}
