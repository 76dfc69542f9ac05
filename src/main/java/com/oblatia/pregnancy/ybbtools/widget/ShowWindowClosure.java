/*
 * Lets AspectjUtil.location proceed with the window-service lookup: run casts the stored dialog,
 * context, service name and join point back, and returns the getSystemService result from
 * CopywritingDialog.fetchSystemService_aroundBody0.
 */
package com.oblatia.pregnancy.ybbtools.widget;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowWindowClosure extends AroundClosure {
    public ShowWindowClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return CopywritingDialog.fetchSystemService_aroundBody0((CopywritingDialog) state[0],
                (Context) state[1], (String) state[2],
                (JoinPoint) state[3]);
    }
}
