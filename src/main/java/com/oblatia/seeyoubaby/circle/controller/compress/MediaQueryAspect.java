/*
 * Closure that resumes an intercepted ContentResolver query: run ignores its own arguments and
 * forwards the captured state to UriFileCopier.queryAroundBody, returning its result.
 */
package com.oblatia.seeyoubaby.circle.controller.compress;

import android.content.ContentResolver;
import android.net.Uri;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 包装 UriFileCopier 中对 ContentResolver.query 的调用
 */
public class MediaQueryAspect extends AroundClosure {
    public MediaQueryAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot order must match the array the closure was built with; a wrong type in any slot
        // throws ClassCastException here.
        return UriFileCopier.queryAroundBody((UriFileCopier) state[0], (ContentResolver) state[1], (Uri) state[2],
                (String[]) state[3], (String) state[4], (String[]) state[5], (String) state[6],
                (JoinPoint) state[7]);
    }
}
