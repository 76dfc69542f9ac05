/*
 * Around-advice closure that forwards its captured state to
 * NewsHomeCloseFeedBackDialog.getSystemServiceInternal and returns that call's result to the
 * advice.
 */
package com.oblatia.period.base.feedback;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FeedbackClickClosure extends AroundClosure {
    public FeedbackClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // Reads the state given to the constructor, not the args parameter, so the elements must
        // arrive in dialog, context, string, join point order or these casts fail.
        return NewsHomeCloseFeedBackDialog.getSystemServiceInternal((NewsHomeCloseFeedBackDialog) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
