/*
 * Toggles a row's selection in MsgCommunityAdapter, routing each click through an AspectJ around
 * advice. onClick builds a JoinPoint, packs the listener, view and join point into a
 * SelectClickClosure, and hands it to AspectJFixAspect.aroundOnClick. When the advice runs the
 * closure, invokeOnClick calls toggleSelectFor with the adapter and model captured at
 * construction.
 */
package com.oblatia.message.ui.community;

import android.view.View;

import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectClickListener implements View.OnClickListener {
    final MsgCommunityAdapter adapter;
    final MessageAdapterModel model;

    SelectClickListener(MsgCommunityAdapter adapter, MessageAdapterModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    static final  void invokeOnClick(SelectClickListener selectClickListener, View view, JoinPoint joinPoint) {
        MsgCommunityAdapter.toggleSelectFor(selectClickListener.adapter, selectClickListener.model);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(AOP_JOINPOINT, this, this, view);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            Object args[] = new Object[]{this, view, joinPoint};
            // The array order (listener, view, join point) must match the indexes that
            // SelectClickClosure reads.
            aspectJFixAspect.aroundOnClick(new SelectClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any checked throwable is rethrown unchanged through the erased generic cast instead
            // of being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Set by the static block below, which runs after this initializer, and shared by every
     * onClick call.
     */
    private static JoinPoint.StaticPart AOP_JOINPOINT = null;

    static {
        Factory factory = new Factory("MsgCommunityAdapter.java", SelectClickListener.class);
        AOP_JOINPOINT = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.community.MsgCommunityAdapter$5", "android.view.View", "view", "", "void"), 446);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
