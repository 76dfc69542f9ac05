/*
 * Packs the arguments of an intercepted click into an AspectJ closure, so the around advice can
 * later run AntenatalCareDetailController$8$1.onClickBody with them.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AntenatalCareDetailClickClosure extends AroundClosure {
    public AntenatalCareDetailClickClosure(Object[] carriedContexts) {
        super(carriedContexts);
    }

    /**
     * Runs the woven call with the captured state.
     */
    @Override
    public java.lang.Object run(java.lang.Object[] args) {
        // state is the array given to the constructor: slot 0 is the
        // AntenatalCareDetailController$8$1 instance, slot 1 the View and slot 2 the join point. A
        // different order throws ClassCastException.
        AntenatalCareDetailController$8$1.onClickBody((AntenatalCareDetailController$8$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
