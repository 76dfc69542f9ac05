/*
 * AspectJ around-closure for a support-food click: run reads the SupportFoodClickListener, view
 * and join point from state in that order, passes them to its handleClick and returns null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.supportfood;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SupportFoodClickJoinPoint extends AroundClosure {
    public SupportFoodClickJoinPoint(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] data) {
        SupportFoodClickListener ajc$this = (SupportFoodClickListener) state[0];
        View v = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        SupportFoodClickListener.handleClick(ajc$this, v,joinPoint);
        return null;
    }
}
