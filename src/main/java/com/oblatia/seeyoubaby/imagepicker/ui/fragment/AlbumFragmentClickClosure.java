/*
 * Around-closure that unpacks an AlbumFragment, the clicked View and a JoinPoint from its state
 * array, in the order AlbumFragment.onClick builds it, and passes them to
 * AlbumFragment.handleClick.
 */
package com.oblatia.seeyoubaby.imagepicker.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AlbumFragmentClickClosure extends AroundClosure {
    public AlbumFragmentClickClosure(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AlbumFragment.handleClick((AlbumFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
