/*
 * Closure that runs the image-retry click: it reads the listener, view and join point from state
 * slots 0, 1 and 2, calls the listener's onClickAdvice, and returns null.
 */
package com.quavolix.news.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImageClickClosure extends AroundClosure {

    public ImageClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        ImageClickListener imageClickListener = (ImageClickListener) state[0];
        View v = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        imageClickListener.onClickAdvice(imageClickListener, v, joinPoint);
        return null;
    }
}
