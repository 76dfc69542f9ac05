/*
 * An AspectJ around closure that unpacks its saved state (an owner object, the clicked View and
 * the JoinPoint) and passes them to the static onClickBody, returning null.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {

    public OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BabyPreviewVideoView$1.onClickBody((BabyPreviewVideoView$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
