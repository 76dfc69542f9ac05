/*
 * Handles taps on the channel list's outer background for a ChannelListFragment. The class
 * initializer builds the AspectJ static part once. Each onClick makes a join point from it, with
 * the listener as this and target and the view as argument, and hands a closure over those three
 * values to AspectJFixAspect.aroundOnClick.
 */
package com.oblatia.ecomain.ui.sale;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Tap on the background container. Through AspectJ's AspectJFixAspect it runs onClickAdvice, which
 * hides the list while allowing state loss.
 */
class ContainerClickListener implements View.OnClickListener {

    final ChannelListFragment fragment;
    private static JoinPoint.StaticPart staticPart;

    static {
        Factory factory = new Factory("ChannelListFragment.java", ContainerClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.sale.ChannelListFragment$2", "android.view.View", "v", "", "void"), 173);
    }

    ContainerClickListener(ChannelListFragment fragment) {
        this.fragment = fragment;
    }

    static final void onClickAdvice(ContainerClickListener listener, View v, JoinPoint joinPoint) {
        listener.fragment.dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
        try {
            // 通过切面执行器运行点击逻辑
            AspectJFixAspect.getInstance().aroundOnClick(new OnItemClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
