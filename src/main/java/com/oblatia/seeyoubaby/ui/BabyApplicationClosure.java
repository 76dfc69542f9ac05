/*
 * AspectJ around-closure whose run unpacks the state captured at construction and calls
 * BabyApplication.setLicence_aroundBody0 with the instance, TXUGCBase, Context, two strings and
 * the JoinPoint, ignoring run's argument array and returning null.
 */
package com.oblatia.seeyoubaby.ui;

import android.content.Context;

import com.tencent.ugc.TXUGCBase;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyApplicationClosure extends AroundClosure {
    public BabyApplicationClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] array) {
        Object[] state = this.state;
        BabyApplication.setLicence_aroundBody0((BabyApplication) state[0], (TXUGCBase) state[1], (Context) state[2], (String) state[3], (String) state[4], (JoinPoint) state[5]);
        return null;
    }
}
