/*
 * Around-closure whose run passes the stored listener, view and join point to
 * HelpDismissClickListener.handleClick, so proceeding with the click logs an event and dismisses
 * the dialog.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HelpDismissClickClosure extends AroundClosure {
    public HelpDismissClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HelpDismissClickListener.handleClick((HelpDismissClickListener) state[0],(View) state[1],(JoinPoint) state[2]);
        return null;
    }
}
