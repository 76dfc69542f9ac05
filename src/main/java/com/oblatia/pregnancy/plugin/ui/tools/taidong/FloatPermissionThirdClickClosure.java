/*
 * AspectJ around-closure: when the around advice proceeds, run unpacks its state array as
 * listener, clicked view and join point, passes them to
 * TaidongFloatPermissionActivity$3.handleCancelFutureClick and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FloatPermissionThirdClickClosure extends AroundClosure {
    public FloatPermissionThirdClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TaidongFloatPermissionActivity$3.handleCancelFutureClick((TaidongFloatPermissionActivity$3) state[0],(View) state[1],(JoinPoint) state[2]);
        return null;
    }
}
