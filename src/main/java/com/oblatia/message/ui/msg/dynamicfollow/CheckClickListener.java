/*
 * Forwards a tap on a row's check icon to the adapter's ItemActionListener as an item click, using
 * the position captured when the row was bound. Unlike ItemClickListener it does not look at
 * selectMode. The click first passes to AspectJFixAspect.aroundOnClick with a join point built
 * from a static part created at class initialisation. sneakyThrow rethrows anything raised there
 * without declaring it.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CheckClickListener implements View.OnClickListener {
    final DynamicFollowAdapter adapter;
    final int position;

    CheckClickListener(DynamicFollowAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            AspectJFixAspect.aspectOf().aroundOnClick(new CheckClickClosure(new Object[]{this, view, Factory.makeJP(pointcut, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void onClickInternal(CheckClickListener ajc$this, View view, JoinPoint ajc$tjp_0) {
        // With no listener registered the tap is ignored.
        if (ajc$this.adapter.listener != null) {
            ajc$this.adapter.listener.onItemClick(ajc$this.position);
        }
    }

    static {
        ajc$preClinit();
    }

    private static JoinPoint.StaticPart pointcut;

    private static void ajc$preClinit() {
        Factory factory = new Factory("DynamicFollowAdapter.java", CheckClickListener.class);
        // The static part describes the execution of onClick(View view) with a void return, and
        // all instances share it.
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "view", "", "void"), 386);
    }

    // Rethrows checked throwables from the around advice without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
