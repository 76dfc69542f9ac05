/*
 * AspectJ around-closure that unpacks its captured state (the fragment's click listener, the
 * clicked View and the join point) and passes them to that listener's static onClickBody; the run
 * parameters are ignored.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class KnowledgeTipsByWeekClickClosure extends AroundClosure
{
    public KnowledgeTipsByWeekClickClosure(Object[] state)
    {
        super(state);
    }

    @Override
    public Object run(Object[] parameters)
    {
        Object state[] = this.state;
        KnowledgeTipsByWeekFragment$4.onClickBody((KnowledgeTipsByWeekFragment$4) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
