/*
 * Replays a click for AspectJ around advice by unpacking the listener, view and join point stored
 * at indexes 0, 1 and 2 and calling AlbumClickWrapper.performClick; run returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AlbumClickClosure extends AroundClosure {
    public AlbumClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AlbumClickWrapper.performClick((AlbumClickWrapper) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
