/*
 * AspectJ around-closure for the permission dialog's close icon: run passes its state array
 * (listener, clicked View, JoinPoint) to BabyPermissionDialog$1.handleClick and returns null for
 * the void click.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyPermissionCloseAction extends AroundClosure {

    public BabyPermissionCloseAction(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        BabyPermissionDialog$1.handleClick((BabyPermissionDialog$1) state[0], (View) state[1], (JoinPoint) state[2]);
        Object retVal = null;
        return retVal;
    }
}
