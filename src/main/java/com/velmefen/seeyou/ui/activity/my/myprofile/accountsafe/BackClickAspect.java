/*
 * An AspectJ around-closure that, when the advice proceeds, unpacks the back listener, the clicked
 * view and the join point from its state array and runs handleClick.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.accountsafe;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackClickAspect extends AroundClosure {
    public BackClickAspect(Object[] inState) {
        super(inState);
    }

    @Override
    public Object run(Object[] inState) {
        Object[] argsState = this.state;
        BackClickListener.handleClick((BackClickListener) argsState[0], (View) argsState[1], (JoinPoint) argsState[2]);
        return null;
    }
}
