/*
 * Wraps a root-layout click for AspectJ around advice: the constructor stores the listener, view
 * and join point, and run replays them to dismiss the dialog.
 */
package com.oblatia.pregnancy.ybbtools.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CopywritingBackgroundClosure extends AroundClosure {
    public CopywritingBackgroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CopywritingDialog$2.dismissOnClick(
                (CopywritingDialog$2) state[0],(View) state[1],(JoinPoint) state[2]);
        return null;
    }
}
