/*
 * Closure handed to the click aspect. Running it passes the saved listener, view and join point to
 * BlankClickListener.handleBlankClick, which dismisses the popup.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BlankClickClosure extends AroundClosure {
    public BlankClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        BlankClickListener.handleBlankClick((BlankClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
