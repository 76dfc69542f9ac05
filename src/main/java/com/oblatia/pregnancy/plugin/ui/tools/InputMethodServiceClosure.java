package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InputMethodServiceClosure extends AroundClosure {
    public InputMethodServiceClosure(Object[] tempObjects) {
        super(tempObjects);
    }

    @Override
    public Object run(Object[] tempObjects) {
        // State is laid out as fragment, context, service name, join point, as clearInputMethodViews
        // builds it.
        Object[] stateObjects = (Object[]) this.state;
        return PregnancyFragment.getSystemService((PregnancyFragment) stateObjects[0], (Context) stateObjects[1], (String) stateObjects[2], (JoinPoint) stateObjects[3]);
    }
}
