/*
 * Around-closure whose run passes the stored listener, view and join point to
 * HelpClickListener.openHelp, so proceeding with the click opens the help screen.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HelpClickClosure extends AroundClosure {
    public HelpClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HelpClickListener.openHelp((HelpClickListener) state[0],(View) state[1],(JoinPoint) state[2]);
        return null;
    }
}
