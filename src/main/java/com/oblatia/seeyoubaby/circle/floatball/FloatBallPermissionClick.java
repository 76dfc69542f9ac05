/*
 * Closure passed to the click aspect by FloatBallPermissionDialog.onClick; run ignores its
 * argument, unpacks the stored dialog, view and join point, and calls handlePermissionClick.
 */
package com.oblatia.seeyoubaby.circle.floatball;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FloatBallPermissionClick extends AroundClosure{
    public FloatBallPermissionClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FloatBallPermissionDialog.handlePermissionClick((FloatBallPermissionDialog)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
