/*
 * An AspectJ around-closure whose run unpacks the activity, the clicked view and the join point
 * from its state array and passes them to the activity's handleClick.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.accountsafe;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SendSmsClickAspect extends AroundClosure {
    public SendSmsClickAspect(Object[] inState) {
        super(inState);
    }

    @Override
    public Object run(Object[] inState) {
        Object[] argsState = this.state;
        SendSmsValidateActivity.handleClick((SendSmsValidateActivity) argsState[0], (View) argsState[1], (JoinPoint) argsState[2]);
        return null;
    }
}
