/*
 * Around closure whose run ignores its args. It calls SubjectChildFragment$1.ajc$around_0 with the
 * listener, view and JoinPoint stored at indexes 0, 1 and 2 of state, in the order onClick packs
 * them.
 */
package com.quavolix.news.ui.subject;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SubjectChildFragmentClickClosure
        extends AroundClosure
{
    public SubjectChildFragmentClickClosure(Object[] state)
    {
        super(state);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        SubjectChildFragment$1.ajc$around_0((SubjectChildFragment$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
