/*
 * Closure that passes its saved fragment, context, string and join point to
 * PregnancyFragment.handleFragmentCall. Unlike the click closures, it returns that call's result.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FragmentClosure extends AroundClosure {
    public FragmentClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return PregnancyFragment.handleFragmentCall((PregnancyFragment) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
