/*
 * AspectJ around-closure that takes the captured search-fragment listener, clicked View and join
 * point from its state array, in that order, and calls handleClick with them, returning null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchFragmentClickClosure extends AroundClosure
{
    public SearchFragmentClickClosure(Object[] state)
    {
        super(state);
    }

    @Override
    public Object run(Object[] parameters)
    {
        Object state[] = this.state;
        KnowledgeSearchFragment$4.handleClick((KnowledgeSearchFragment$4) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
