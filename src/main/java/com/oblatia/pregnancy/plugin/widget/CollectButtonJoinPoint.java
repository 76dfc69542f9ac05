/*
 * Runs an AspectJ around-closure: run unpacks the saved state array into listener, view and join
 * point, then calls CollectButton$1.handleClick with them.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CollectButtonJoinPoint extends AroundClosure {
    public CollectButtonJoinPoint(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CollectButton$1.handleClick((CollectButton$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
