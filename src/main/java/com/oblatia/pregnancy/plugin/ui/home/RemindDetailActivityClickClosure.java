/*
 * Closure for a reminder detail activity click. Its state array holds the listener, the clicked
 * view and the join point, and run passes them to HomeRemindDetailActivity$1.handleClick and
 * returns null.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemindDetailActivityClickClosure extends AroundClosure {
    public  RemindDetailActivityClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        HomeRemindDetailActivity$1.handleClick((HomeRemindDetailActivity$1)state[0], ( View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
