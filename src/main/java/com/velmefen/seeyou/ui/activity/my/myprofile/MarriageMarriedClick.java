package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the body of the "married" click for the around advice
public class MarriageMarriedClick extends AroundClosure
{
    /**
     * args holds the listener, the view and the join point, in that order.
     */
    public MarriageMarriedClick(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        // Uses the captured state; the run argument is ignored.
        Object[] values = state;
        MarriageActivity$2.selectMarried((MarriageActivity$2)values[0], (View)values[1], (JoinPoint)values[2]);
        return null;
    }
}
