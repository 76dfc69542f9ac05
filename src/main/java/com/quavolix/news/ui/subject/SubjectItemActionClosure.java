package com.quavolix.news.ui.subject;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure that runs the item action body of SubjectChildAdapter$3.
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
        SubjectChildAdapter$3.ajc$around_0((SubjectChildAdapter$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
