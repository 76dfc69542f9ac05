/*
 * AspectJ around closure whose run ignores its argument, unpacks its captured state as listener,
 * view and join point, and runs VoteOptionClickListener.handleClick with them, returning null.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.viewholder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VoteClickClosure extends AroundClosure {
    public VoteClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] rState) {
        final Object[] state = this.state;

        VoteOptionClickListener.handleClick((VoteOptionClickListener) state[0], (View) state[1], (JoinPoint) state[2]);

        return null;
    }
}
