package com.quavolix.news.view;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure the aspect runs to proceed with the video view's getSystemService call. The state holds
 * the runnable, the context, the service name and the join point, in that order.
 */
public class NewsVideoClosure extends AroundClosure {

    public NewsVideoClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] methodArgs) throws Throwable {
        Object[] state = this.state;
        return NewsVideoView$4.getSystemServiceAdvice((NewsVideoView$4) state[0], (Context) state[1], (String) state[2],
                (JoinPoint) state[3]);
    }
}
