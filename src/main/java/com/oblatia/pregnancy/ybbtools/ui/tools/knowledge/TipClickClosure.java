/*
 * Carries one tip click so the aspect's around advice can run TipClickListener.handleClick with
 * it.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.knowledge;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TipClickClosure extends AroundClosure {

    public TipClickClosure(Object[] arguments) {
        super(arguments);
    }

    @Override
    public Object run(Object[] arguments) {
        Object[] ajcState = this.state;
        TipClickListener.handleClick((TipClickListener) ajcState[0], (View) ajcState[1], (JoinPoint) ajcState[2]);
        // Returns null because the wrapped onClick returns nothing.
        return null;
    }
}
