/*
 * Lets the aspect runtime run MyhFollowButton.onClickAdvice. run ignores its argument and unpacks
 * the constructor's state array as button, view and join point.
 */
package com.quavolix.news.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class JoinPointClosure extends AroundClosure
{
    public JoinPointClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state){
        MyhFollowButton.onClickAdvice((MyhFollowButton)this.state[0],(View)this.state[1],(JoinPoint)this.state[2]);
        return null;
    }
}
