/*
 * Carries the item listener, view and join point into AspectJ advice; run unpacks that stored
 * state and calls ItemCloseClickListener.onClickBody.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemCloseClickListenerAjcClosure1 extends AroundClosure {
    public ItemCloseClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] temp = this.state;
        ItemCloseClickListener.onClickBody((ItemCloseClickListener)temp[0],(View) temp[1],(JoinPoint)temp[2]);
        return null;
    }
}
