/*
 * Carries a GenderDialog$1 click's arguments as AspectJ closure state; when advice calls run, it
 * unpacks the listener, view and join point by position and calls onClickBody.
 */
package com.oblatia.pregnancy.ybbhome.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure extends AroundClosure {
    public ClickClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] state = this.state;
        // The state must stay in the order listener, view, join point, as built in
        // GenderDialog$1.onClick; any other order fails these casts.
        GenderDialog$1.onClickBody((GenderDialog$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
