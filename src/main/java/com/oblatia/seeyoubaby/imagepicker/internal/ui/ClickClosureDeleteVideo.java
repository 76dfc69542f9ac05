/*
 * AspectJ around-closure for the delete-video click: run ignores its args, casts state to
 * listener, view and join point, calls DeleteVideoClickListener.handleClick and returns null.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosureDeleteVideo extends AroundClosure {
    public ClickClosureDeleteVideo(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DeleteVideoClickListener.handleClick((DeleteVideoClickListener)state[0], (View)state[1],
                (JoinPoint)state[2]);
        return null;
    }
}
