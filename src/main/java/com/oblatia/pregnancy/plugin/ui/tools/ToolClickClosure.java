/*
 * Around-advice closure for tool clicks: run ignores its argument and reads the state array built
 * in EducationToolClickListener.onClick, then calls handleClick.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ToolClickClosure extends AroundClosure {

    public ToolClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EducationToolClickListener.handleClick((EducationToolClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
