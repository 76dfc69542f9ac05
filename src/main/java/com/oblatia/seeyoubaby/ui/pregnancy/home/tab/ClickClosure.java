/*
 * Carries a tab click into the around advice: run ignores its args and calls
 * TabHeaderAdapter$1.onClickAdvice with state[0] as listener, state[1] as view and state[2] as
 * join point, so onClick must pack them in that order.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.tab;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure extends AroundClosure {
    public ClickClosure(final Object[] state) {
        super(state);
    }

    @Override
    public Object run(final Object[] args) {
        final Object[] state = this.state;
        TabHeaderAdapter$1.onClickAdvice((TabHeaderAdapter$1)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
