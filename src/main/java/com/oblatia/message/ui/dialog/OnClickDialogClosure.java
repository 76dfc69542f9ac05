/*
 * Carries a dialog click into XiuActionDialog.handleClick, reading its state array as dialog,
 * view, then join point.
 */
package com.oblatia.message.ui.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickDialogClosure extends AroundClosure {
    public OnClickDialogClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        XiuActionDialog.handleClick((XiuActionDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        // handleClick returns void, so the closure yields null.
        return null;
    }
}
