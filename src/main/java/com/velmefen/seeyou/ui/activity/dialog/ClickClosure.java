/*
 * Around-closure that carries the dialog, the clicked view and the join point; running it forwards
 * them to VersionUpdateDialog.handleClick, reading state in the order onClick packs it.
 */
package com.velmefen.seeyou.ui.activity.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure extends AroundClosure {
    public ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] originState) {
        Object[] state = this.state;
        VersionUpdateDialog.handleClick((VersionUpdateDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
