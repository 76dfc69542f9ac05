/*
 * Around closure whose run unpacks the listener, clicked view and join point from the state it was
 * built with and calls OriginalItemClickListener.onClickAroundBody0 with them.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {

    public OnClickClosure(Object[] state) {
        super(state);
    }
    
    /**
     * HOOK方法的相关参数记录在该对象中
     */
    @Override
    public Object run(Object[] state) {
        Object[] tempState = this.state;
        OriginalItemClickListener.onClickAroundBody0(((OriginalItemClickListener) tempState[0]), ((View) tempState[1]),((JoinPoint) tempState[2]));
        return null;
    }

}
