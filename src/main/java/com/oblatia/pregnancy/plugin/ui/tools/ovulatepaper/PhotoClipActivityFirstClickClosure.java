/*
 * AspectJ around-closure: when the advice proceeds, run ignores its args, casts state slots 0, 1
 * and 2 to the OvulatePaperPhotoClipActivity$1 listener, View and JoinPoint, and calls
 * onClickBody.
 */
package com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhotoClipActivityFirstClickClosure extends AroundClosure {
    public PhotoClipActivityFirstClickClosure(Object[] state) { super(state); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        OvulatePaperPhotoClipActivity$1.onClickBody((OvulatePaperPhotoClipActivity$1)this.state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
