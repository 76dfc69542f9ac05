/*
 * Around-advice closure for a list click: when run, it calls CanEatOrDoAdapter$1.handleClick with
 * the listener, view and join point held in its state.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ListClickClosure extends AroundClosure {

    public ListClickClosure(Object[] state) {
        super(state);
    }
    /**
     * List的点击事件
     */
    @Override
    public Object
    run(Object[] paramArrayOfObject) {
        // Indexes 0 to 2 must hold those objects in that order. The argument is ignored and null
        // is returned because the body is void.
        Object[] arrayOfObject = this.state;
        CanEatOrDoAdapter$1.handleClick((CanEatOrDoAdapter$1) arrayOfObject[0], (View) arrayOfObject[1], (JoinPoint) arrayOfObject[2]);
        return null;
    }

}
