/*
 * Wraps three captured values for AspectJ around advice: run ignores its arguments and passes the
 * listener, clicked view and join point from state, in that order, to
 * ImmersiveHomePageMotherFragment$5.onClickAdvice.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.immersive.mother;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FragmentClickClosure extends AroundClosure {
    public FragmentClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ImmersiveHomePageMotherFragment$5.onClickAdvice((ImmersiveHomePageMotherFragment$5) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }

}
