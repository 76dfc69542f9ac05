/*
 * Closure that unpacks the listener, view and join point stored by
 * NormalDetailClickListener.onClick and forwards them to its handleClick.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NormalDetailClosure extends AroundClosure {
    public NormalDetailClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] arrayOfObject1 = this.state;
        // Ignores run's argument; the state order must match the array built in onClick, or these
        // casts throw ClassCastException.
        NormalDetailClickListener.handleClick((NormalDetailClickListener)arrayOfObject1[0], (View)arrayOfObject1[1],(JoinPoint) arrayOfObject1[2]);
        return null;
    }
}
