package com.oblatia.pregnancy.plugin.ui.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-closure that passes the stored listener, view and join point to
 * PlayPauseClickListener.onClickBody.
 */
public class ClickClosure extends AroundClosure {
    @Override
    public Object run(Object[] ajc$args) {
        Object[] state = this.state;
        PlayPauseClickListener.onClickBody((PlayPauseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

    public ClickClosure(Object[] ajc$state) {
        super(ajc$state);
    }
}
