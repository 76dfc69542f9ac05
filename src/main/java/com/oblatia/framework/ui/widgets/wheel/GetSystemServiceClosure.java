/*
 * Keeps a BaseDialog, a context, a service name and a join point in the state array and, when
 * around advice proceeds, passes them to getSystemService_aroundBody0, returning its result
 * unchanged as the service object.
 */
package com.oblatia.framework.ui.widgets.wheel;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-closure that runs the original getSystemService call of BaseDialog
public class GetSystemServiceClosure extends AroundClosure {
    public GetSystemServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] permArgs) {
        Object[] state = this.state;
        return BaseDialog.getSystemService_aroundBody0((BaseDialog) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
