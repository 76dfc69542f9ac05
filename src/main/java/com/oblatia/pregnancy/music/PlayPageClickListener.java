package com.oblatia.pregnancy.music;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * A button of the play page (PlayDetailActivity): a tap runs through the app's click aspect
 * (AspectJFixAspect.aroundOnClick, which drops a tap that follows another too soon), which proceeds
 * through the button's closure (BackClickClosure, NextClickClosure, ...) to handleClick, the button's action.
 */
abstract class PlayPageClickListener implements View.OnClickListener {
    final Runnable action;

    PlayPageClickListener(Runnable action) {
        this.action = action;
    }

    /** The closure the aspect proceeds through, holding this listener, the view and the join point. */
    abstract AroundClosure closure(Object[] state);

    static final void handleClick(PlayPageClickListener listener, View v, JoinPoint joinPoint) {
        listener.action.run();
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, this::closure);
    }
}
