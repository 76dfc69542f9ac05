/*
 * Carries a click's dispatcher, view and join point in the state array, in that order, so that
 * around advice can proceed by calling the dispatcher's dispatchClick through its inline access
 * method.
 */
package com.oblatia.framework.ui.widgets.wheel;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-closure that runs the original click handling of BaseDialog's click listener
public class BaseDialogClickClosure extends AroundClosure {
    public BaseDialogClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] permArgs) {
        Object[] state = this.state;
        BaseDialog.ClickDispatcher.ajc$inlineAccessMethod$com_oblatia_framework_ui_widgets_wheel_BaseDialog$ClickDispatcher$com_oblatia_framework_ui_widgets_wheel_BaseDialog$ClickDispatcher$dispatchClick((BaseDialog.ClickDispatcher) state[0], (View) state[1], (JoinPoint) state[2]);
        // Click handling yields nothing, so the advice always gets null back from this closure.
        return null;
    }
}
