/*
 * AroundClosure whose run ignores its arguments and calls
 * MediaAlertFloatPermissionActivity$2.onClickInternal with the listener, clicked view and join
 * point stored in that order in its state array, then returns null.
 */
package com.oblatia.framework.ui.audio.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AlertClickClosure2 extends AroundClosure {

    public AlertClickClosure2(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object state[] = this.state;
        MediaAlertFloatPermissionActivity$2.onClickInternal(
                (MediaAlertFloatPermissionActivity$2) state[0],
                (View) state[1],
                (JoinPoint) state[2]);

        return null;
    }

}
