/*
 * Closure that the click aspect runs to carry out the alert-setting click: it unpacks the stored
 * listener, view and join point and forwards them to AlertSettingClickListener.handleClick.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AlertClickClosure extends AroundClosure {
    public AlertClickClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] arrayOfObject1 = this.state;
        // Reads this.state, not run's argument; the order must match the array built in
        // AlertSettingClickListener.onClick, or these casts throw ClassCastException.
        AlertSettingClickListener.handleClick((AlertSettingClickListener)arrayOfObject1[0], (View)arrayOfObject1[1],(JoinPoint) arrayOfObject1[2]);
        return null;
    }
}
