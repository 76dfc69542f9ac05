/*
 * Around-advice closure for the community list's edit toggle: run unpacks the stored listener,
 * clicked view and join point, passes them to MsgCommunityActivity$5.handleClick and returns null.
 */
package com.oblatia.message.ui.community;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure extends AroundClosure {
    public ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MsgCommunityActivity$5.handleClick((MsgCommunityActivity$5) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
