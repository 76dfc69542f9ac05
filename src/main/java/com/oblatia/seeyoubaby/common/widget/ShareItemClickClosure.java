/*
 * Unpacks the listener, the clicked view and the join point that ShareItemClickListener.onClick
 * stored in the state, and runs ShareItemClickListener.handleClick, so the share item's click body
 * runs only when the aspect invokes run.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareItemClickClosure extends AroundClosure {

    public ShareItemClickClosure(Object[] data){
        super(data);
    }

    @Override
    public Object run(Object[] objects) {
        ShareItemClickListener shareItemClickListener = (ShareItemClickListener)state[0];
        View v = (View)state[1];
        JoinPoint join = (JoinPoint)state[2];

        ShareItemClickListener.handleClick(shareItemClickListener, v, join);

        return null;
    }
}
