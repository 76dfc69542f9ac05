/*
 * An AspectJ around-closure that carries a listener, the clicked view and its join point, and
 * hands them to ColumnClickListener.handleClick when run.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ColumnMoreClickDispatch extends AroundClosure {
    public ColumnMoreClickDispatch(Object[] state) {
        super(state);
    }

    /**
     * Ignores its argument and casts slots 0 to 2 of the constructor's array; a wrong order or
     * type throws ClassCastException.
     */
    public Object run(Object[] state) {
        Object[] stateCopy = this.state;
        ColumnClickListener.handleClick((ColumnClickListener) stateCopy[0], (View) stateCopy[1], (JoinPoint) stateCopy[2]);
        return null;
    }
}
