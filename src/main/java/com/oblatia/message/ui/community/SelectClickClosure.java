/*
 * Lets an AspectJ around advice resume a click: run ignores its argument and calls
 * SelectClickListener.invokeOnClick with the stored listener, View and JoinPoint.
 */
package com.oblatia.message.ui.community;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectClickClosure extends AroundClosure {

    public SelectClickClosure(Object state[]) {
        super(state);
    }

    @Override
    public Object run(Object args[]) {
        SelectClickListener.invokeOnClick((SelectClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
