/*
 * Around-closure whose state array holds an AlbumFragmentCancelListener, the clicked View and a
 * JoinPoint in that order. run forwards them to AlbumFragmentCancelListener.handleClick and
 * returns null.
 */
package com.oblatia.seeyoubaby.imagepicker.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AlbumFragment1ClickClosure extends AroundClosure {
    public AlbumFragment1ClickClosure(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AlbumFragmentCancelListener.handleClick((AlbumFragmentCancelListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
