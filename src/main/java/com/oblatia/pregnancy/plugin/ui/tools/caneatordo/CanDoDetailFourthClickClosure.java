/*
 * Around-advice closure that, when run, calls CanDoDetailActivity$4.onClickBody with the listener,
 * view and join point held in its state array.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CanDoDetailFourthClickClosure extends AroundClosure {
    public CanDoDetailFourthClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        // Indexes 0 to 2 must hold those three objects in that order, or the casts fail.
        Object[] arrayOfObject = this.state;
        CanDoDetailActivity$4.onClickBody((CanDoDetailActivity$4) arrayOfObject[0], (View) arrayOfObject[1]
                ,(JoinPoint)arrayOfObject[2]);
        return null;
    }
}
