/*
 * Wraps the listener, view and join point as AspectJ around-closure state; running it calls
 * TagClickListener.onClickAdvice with those three values.
 */
package com.quavolix.news.view.FixTag;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickJoinPointClosure extends AroundClosure {
    public ClickJoinPointClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TagClickListener.onClickAdvice((TagClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
