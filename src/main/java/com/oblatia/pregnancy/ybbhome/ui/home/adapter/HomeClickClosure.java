/*
 * AspectJ around closure whose run ignores its argument, unpacks the captured state as listener,
 * clicked view and join point, passes them to PhotoClickListener.onClickAdvice, and returns null.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeClickClosure extends AroundClosure {
    public HomeClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] rState) {
        final Object[] state = this.state;
         PhotoClickListener.onClickAdvice((PhotoClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
