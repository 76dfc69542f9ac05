/*
 * Wraps the confirm listener, its clicked view and its join point so the click aspect's around
 * advice can later run the real upload action.
 */
package com.oblatia.pregnancy.plugin.ui.tools.selectanduploadpic;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConfirmClickClosure extends AroundClosure {
    public ConfirmClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        // The state array must keep the order the listener builds it in: listener, view, join
        // point; the args given to run are ignored.
        SelectAndUploadPicActivity$2.onClickAdvice((SelectAndUploadPicActivity$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
