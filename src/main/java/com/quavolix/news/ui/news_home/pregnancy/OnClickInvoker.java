/*
 * A closure whose state holds a LoadClickListener, the clicked View and a JoinPoint, in that
 * order; run unpacks those three and calls LoadClickListener.performClick, then returns null.
 */
package com.quavolix.news.ui.news_home.pregnancy;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickInvoker extends AroundClosure {

    public OnClickInvoker(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        Object[] objArray = this.state;
        PregnancyNewsHomeFragment.LoadClickListener.performClick((PregnancyNewsHomeFragment.LoadClickListener) objArray[0], (View) objArray[1], (JoinPoint) objArray[2]);
        return null;
    }
}
