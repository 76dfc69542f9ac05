package com.oblatia.pregnancy.music;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * A button of the play page (PlayDetailActivity): a tap runs through the app's click aspect
 * (AspectJFixAspect.aroundOnClick, which drops a tap that follows another too soon), which proceeds
 * through the button's closure (BackClickClosure, NextClickClosure, ...) to handleClick, the button's action.
 */
abstract class PlayPageClickListener implements View.OnClickListener {
    final Runnable action;
    private final JoinPoint.StaticPart clickExecution;

    PlayPageClickListener(Runnable action) {
        this.action = action;
        Factory factory = new Factory("PlayDetailActivity.kt", getClass());
        clickExecution = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                getClass().getName(), "android.view.View", "view", "", "void"), 0);
    }

    /** The closure the aspect proceeds through, holding this listener, the view and the join point. */
    abstract AroundClosure closure(Object[] state);

    static final void handleClick(PlayPageClickListener listener, View v, JoinPoint joinPoint) {
        listener.action.run();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickExecution, this, this, v);
            Object[] state = {this, v, joinPoint};
            AspectJFixAspect.aspectOf().aroundOnClick(closure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
