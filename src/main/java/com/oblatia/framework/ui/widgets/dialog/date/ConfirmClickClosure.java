/*
 * AspectJ around-closure that, when the advice proceeds, runs the confirm button's click body.
 */
package com.oblatia.framework.ui.widgets.dialog.date;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConfirmClickClosure extends AroundClosure {


    public ConfirmClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] arg0) {
        Object[] state = this.state;
        // The state array holds the listener, the view and the join point, in the order
        // ConfirmClickListener.onClick fills it.
        ConfirmClickListener.runConfirmClick((ConfirmClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
