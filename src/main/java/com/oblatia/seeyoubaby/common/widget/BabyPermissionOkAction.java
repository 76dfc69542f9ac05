/*
 * AspectJ around-closure for the permission dialog's OK button: run passes its state array
 * (dialog, clicked View, JoinPoint) to BabyPermissionDialog.handleClick and returns null for the
 * void click.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyPermissionOkAction extends AroundClosure {

    public BabyPermissionOkAction(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        BabyPermissionDialog.handleClick((BabyPermissionDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        Object retVal = null;
        return retVal;
    }
}
