/*
 * AspectJ around-closure whose run ignores its argument, casts the stored state to the
 * OvulatePaperActivity$1 listener, the clicked View and the JoinPoint, forwards them to
 * OvulatePaperActivity$1.onClickAdvice, and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FirstActivityClickClosure extends AroundClosure {
    public FirstActivityClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] ajc$l$state) {
        Object[] state = this.state;
        OvulatePaperActivity$1.onClickAdvice((OvulatePaperActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
