/*
 * AspectJ around-closure: run takes listener, View and JoinPoint from its state array, in that
 * order, passes them to ChunYuPayActivity$1.handleClick and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChunYuPayActivity1ClickClosure extends AroundClosure {
    public ChunYuPayActivity1ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChunYuPayActivity$1.handleClick((ChunYuPayActivity$1)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
