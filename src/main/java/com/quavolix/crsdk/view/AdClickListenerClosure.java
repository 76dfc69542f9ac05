/*
 * Lets the around advice proceed into the ad click. run unpacks the state from the constructor,
 * not its argument, and calls onClickBody.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 点跳转
 */
public class AdClickListenerClosure extends AroundClosure {

    public AdClickListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object ret_value = null;
        Object[] closureState = this.state;
        // The state indices follow the array built in AdClickListener.onClick: 0 is the listener,
        // 1 the view, 2 the join point; the return value is always null.
        AdClickListener.onClickBody((AdClickListener) closureState[0], (View) closureState[1], (JoinPoint) closureState[2]);
        return ret_value;
    }
}
