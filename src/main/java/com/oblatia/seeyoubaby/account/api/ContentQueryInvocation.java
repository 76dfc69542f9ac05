/*
 * Wraps a captured ContentResolver query as an AspectJ around-closure, handing the stored call
 * state to FeedbackSubmitter.resolverQuery.
 */
package com.oblatia.seeyoubaby.account.api;

import android.content.ContentResolver;
import android.net.Uri;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 转发被织入的ContentResolver查询
 */
public class ContentQueryInvocation extends AroundClosure {
    public ContentQueryInvocation(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The run arguments are ignored; each slot of the stored state is cast by fixed position,
        // so a state array in another order or with other types fails with ClassCastException.
        Object[] state = this.state;
        return FeedbackSubmitter.resolverQuery((FeedbackSubmitter) state[0], (ContentResolver) state[1], (Uri) state[2], (String[]) state[3], (String) state[4], (String[]) state[5], (String) state[6], (JoinPoint) state[7]);
    }
}
