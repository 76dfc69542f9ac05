/*
 * Carries one click through an AspectJ around-advice: the state array holds the listener, the
 * clicked view and the join point, and run passes them to FoodSearchActivity$1.onClickBody when
 * the advice proceeds.
 */
package com.oblatia.pregnancy.plugin.ui.tools.supportfood;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FoodSearchOnClickClosure extends AroundClosure
{

    private Object onClick(Object aobj[])
    {
        Object obj = this.state[0];
        View view = (View)this.state[1];
        JoinPoint joinpoint = (JoinPoint)this.state[2];
        FoodSearchActivity$1.onClickBody((FoodSearchActivity$1)obj, view, joinpoint);
        return null;
    }

    @Override
    public Object run(Object aobj[])
    {
        // The argument is ignored; the values captured in state at construction are used.
        return onClick(this.state);
    }

    public FoodSearchOnClickClosure(Object aobj[])
    {
        super(aobj);
    }
}
