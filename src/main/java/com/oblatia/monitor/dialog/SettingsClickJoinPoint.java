/*
 * Closure that the around advice runs to continue a settings save click. It unpacks the listener,
 * view and join point from its state array and calls SettingsClickListener.saveAndCancel.
 */
package com.oblatia.monitor.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SettingsClickJoinPoint extends AroundClosure  {

    public SettingsClickJoinPoint(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SettingsClickListener.saveAndCancel((SettingsClickListener)state[0], (View)state[1], (JoinPoint)state[2] );
        return null;
    }
}
