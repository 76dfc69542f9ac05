package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the body of the back click for the around advice
public class MarriageBackClick extends AroundClosure
{
    /**
     * args holds the listener, the view and the join point, in that order.
     */
    public MarriageBackClick(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        // Uses the captured state; the run argument is ignored.
        Object[] values = state;
        MarriageActivity$3.goBack((MarriageActivity$3)values[0], (View)values[1], (JoinPoint)values[2]);
        return null;
    }
}
