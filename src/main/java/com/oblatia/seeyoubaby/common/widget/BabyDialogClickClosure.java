/*
 * Carries one BabyDialog click through the around-advice and, when run, forwards it to
 * BabyDialog.handleButtonClick.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyDialogClickClosure extends AroundClosure {
    public BabyDialogClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The run arguments are ignored; state holds dialog, view and join point in the order
        // BabyDialog.onClick packed them.
        Object[] state = this.state;
        BabyDialog.handleButtonClick(
                (BabyDialog) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
