/*
 * Wraps a dialog button click as an AspectJ around closure; run unpacks the dialog, view and join
 * point from its state and calls dispatchClick.
 */
package com.oblatia.framework.ui.widgets.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure extends AroundClosure {

    public ClickClosure(Object[] closureState) {
        super(closureState);
    }

    @Override
    public Object run(Object[] parms) {
        Object[] state = this.state;
        PromptAlertDialog.dispatchClick((PromptAlertDialog)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
