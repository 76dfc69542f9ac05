package com.oblatia.seeyoubaby.ui.pregnancy.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure handed to the AspectJ around advice so the advised click handler can still run the
 * original body.
 */
public class KnowledgeClickInvoker extends AroundClosure {
    public KnowledgeClickInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // the woven call reads its arguments from the closure state, not from args
        Object[] state = this.state;
        // State holds the listener, the clicked View and the join point, in that order.
        PregnancyKnowledgeContainerFragment$ViewClickListener.onClickAroundBody((PregnancyKnowledgeContainerFragment$ViewClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
