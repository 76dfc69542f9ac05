/*
 * An AspectJ around-closure whose state array holds a listener, its clicked view and the join
 * point. When run, it passes them to PhotoClickListener.onClickAdvice and returns null.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.immersive.mother;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhotoClickClosure extends AroundClosure {
    public PhotoClickClosure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] state = this.state;
        PhotoClickListener.onClickAdvice((PhotoClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
