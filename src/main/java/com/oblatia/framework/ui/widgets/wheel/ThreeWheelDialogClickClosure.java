/*
 * Hands the ThreeWheelDialog, clicked view and join point stored in state to dispatchClick when
 * around advice proceeds, and gives back null since the click yields no value.
 */
package com.oblatia.framework.ui.widgets.wheel;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-closure that runs the original click handling of ThreeWheelDialog
public class ThreeWheelDialogClickClosure extends AroundClosure {
    public ThreeWheelDialogClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] permArgs) {
        Object[] state = this.state;
        ThreeWheelDialog.dispatchClick((ThreeWheelDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
