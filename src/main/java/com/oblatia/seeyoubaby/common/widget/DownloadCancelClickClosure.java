/*
 * Carries a download-cancel click through the around-advice and, when run, forwards it to
 * DownloadCancelClickListener.handleCancelClick.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DownloadCancelClickClosure extends AroundClosure {
    public DownloadCancelClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The run arguments are ignored; state must hold listener, view and join point in that
        // order.
        Object[] state = this.state;
        DownloadCancelClickListener.handleCancelClick(
                (DownloadCancelClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
