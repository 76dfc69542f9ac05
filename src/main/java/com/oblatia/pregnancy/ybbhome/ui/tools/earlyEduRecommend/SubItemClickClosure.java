/*
 * Carries a recommended-card click through the around advice: run takes the listener, view and
 * join point from its state, calls SubItemClickListener.handleClick and returns null.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SubItemClickClosure extends AroundClosure {
    public SubItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SubItemClickListener.handleClick((SubItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
