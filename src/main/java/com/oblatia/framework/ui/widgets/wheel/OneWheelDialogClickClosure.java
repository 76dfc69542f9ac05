/*
 * Keeps a OneWheelDialog, the clicked view and a join point in its state array and, when the
 * around advice proceeds, calls dispatchClick with them; null is returned because onClick has no
 * result.
 */
package com.oblatia.framework.ui.widgets.wheel;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-closure that runs the original click handling of OneWheelDialog
public class OneWheelDialogClickClosure extends AroundClosure {
    public OneWheelDialogClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] permArgs) {
        Object[] state = this.state;
        OneWheelDialog.dispatchClick((OneWheelDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
