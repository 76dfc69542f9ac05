/*
 * AspectJ around-closure that replays a click: run reads its state as listener, clicked View and
 * JoinPoint, in that order, calls ChunYuMainActivity$6.handleClick and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChunYuMainClickClosure extends AroundClosure {
    public ChunYuMainClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChunYuMainActivity$6.handleClick((ChunYuMainActivity$6)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
