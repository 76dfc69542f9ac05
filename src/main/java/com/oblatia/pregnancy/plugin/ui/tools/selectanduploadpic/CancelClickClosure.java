/*
 * Wraps the cancel listener, its clicked view and its join point so the click aspect's around
 * advice can later run the real cancel action.
 */
package com.oblatia.pregnancy.plugin.ui.tools.selectanduploadpic;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelClickClosure extends AroundClosure {
    public CancelClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        // The state array must keep the order the listener builds it in: listener, view, join
        // point; the args given to run are ignored.
        SelectAndUploadPicActivity$1.onClickAdvice((SelectAndUploadPicActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
