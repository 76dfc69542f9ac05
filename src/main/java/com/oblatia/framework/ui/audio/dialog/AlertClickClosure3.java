/*
 * AroundClosure whose run ignores its arguments and calls
 * MediaAlertFloatPermissionActivity$3.onClickInternal with the listener, clicked view and join
 * point stored in that order in its state array, then returns null.
 */
package com.oblatia.framework.ui.audio.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AlertClickClosure3 extends AroundClosure {

    public AlertClickClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object state[] = this.state;
        MediaAlertFloatPermissionActivity$3.onClickInternal(
                (MediaAlertFloatPermissionActivity$3) state[0],
                (View) state[1],
                (JoinPoint) state[2]);

        return null;
    }

}
