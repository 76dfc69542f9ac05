/*
 * Replays a click for AspectJ around advice by unpacking the listener, view and join point stored
 * at indexes 0 to 2 and handing them to AlbumFragment$3.performClick; run returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AlbumFragmentClosure extends AroundClosure {
    public AlbumFragmentClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AlbumFragment$3.performClick((AlbumFragment$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
