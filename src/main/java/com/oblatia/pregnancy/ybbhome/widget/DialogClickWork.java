/*
 * Around-closure for dialog button clicks: run reads the state slots that
 * TopIconAlertDialog.onClick filled (dialog, view, join point, in that order), calls
 * TopIconAlertDialog.handleClick, ignores args and returns null.
 */
package com.oblatia.pregnancy.ybbhome.widget;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DialogClickWork extends AroundClosure {

    public DialogClickWork(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TopIconAlertDialog.handleClick((TopIconAlertDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
