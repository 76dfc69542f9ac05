/*
 * AspectJ around-closure that replays an intercepted ContentResolver query. run casts its eight
 * saved slots in order and passes them to DownloadHelper2.queryContentResolver: the helper,
 * resolver, Uri, two String[] values with two String values between them, and the JoinPoint. It
 * returns that call's result unchanged.
 */
package com.oblatia.seeyoubaby.common.helper;

import android.content.ContentResolver;
import android.net.Uri;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MediaQueryInvoker extends AroundClosure {
    public MediaQueryInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return DownloadHelper2.queryContentResolver((DownloadHelper2) state[0], (ContentResolver) state[1], (Uri) state[2], (String[]) state[3], (String) state[4], (String[]) state[5], (String) state[6], (JoinPoint) state[7]);
    }
}
