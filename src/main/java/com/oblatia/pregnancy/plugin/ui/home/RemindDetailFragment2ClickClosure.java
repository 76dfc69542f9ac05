/*
 * Closure for a reminder detail fragment click. Its state array holds the listener, the clicked
 * view and the join point, and run passes them to HomeRemindDetailFragment$2.handleClick and
 * returns null.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemindDetailFragment2ClickClosure extends AroundClosure {
    public  RemindDetailFragment2ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        HomeRemindDetailFragment$2.handleClick((HomeRemindDetailFragment$2)state[0], ( View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
