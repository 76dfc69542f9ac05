/*
 * Carries a retry click through the around-advice and, when run, forwards it to
 * DownloadRetryClickListener.handleRetryClick.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DownloadRetryClickClosure extends AroundClosure {
    public DownloadRetryClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The run arguments are ignored; state must hold listener, view and join point in that
        // order.
        Object[] state = this.state;
        DownloadRetryClickListener.handleRetryClick(
                (DownloadRetryClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
