/*
 * Around-advice closure through which a FooterViewHelper click reaches retryOnError, using the
 * helper, view and join point captured at construction.
 */
package com.oblatia.period.base.helper.loader;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FooterClickClosure extends AroundClosure {
    public FooterClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args)
    {
        Object[] state = this.state;
        FooterViewHelper.retryOnError((FooterViewHelper) state[0], (View) state[1], (JoinPoint) state[2]);
        // retryOnError returns nothing, so the advice receives null.
        return null;
    }
}
