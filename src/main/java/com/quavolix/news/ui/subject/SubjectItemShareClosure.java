/*
 * run ignores its args and passes the UserClickListener, View and JoinPoint held at indexes 0, 1
 * and 2 of state to onClickBody, then returns null.
 */
package com.quavolix.news.ui.subject;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure that runs the user click body of UserClickListener.
 */
public class SubjectItemShareClosure
        extends AroundClosure
{
    public SubjectItemShareClosure(Object[] state)
    {
        super(state);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        UserClickListener.onClickBody((UserClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
