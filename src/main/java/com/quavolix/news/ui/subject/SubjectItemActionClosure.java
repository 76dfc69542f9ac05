package com.quavolix.news.ui.subject;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure that runs the expand row's close click body of ExpandClickListener.
 */
public class SubjectItemActionClosure
        extends AroundClosure
{
    public SubjectItemActionClosure(Object[] state)
    {
        super(state);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // State order: listener, view, join point.
        ExpandClickListener.onClickBody((ExpandClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
