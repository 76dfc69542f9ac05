package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the body of the "unmarried" click for the around advice
public class MarriageUnmarriedClick extends AroundClosure
{
    /**
     * args holds the listener, the view and the join point, in that order.
     */
    public MarriageUnmarriedClick(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        // Reads the arguments captured at construction; the args passed in are not used.
        Object[] values = state;
        MarriageActivity$1.selectUnmarried((MarriageActivity$1)values[0], (View)values[1], (JoinPoint)values[2]);
        return null;
    }
}
