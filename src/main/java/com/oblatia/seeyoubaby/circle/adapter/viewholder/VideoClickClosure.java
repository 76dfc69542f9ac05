/*
 * Closure that unpacks the holder, view and join point stored by BabyCircleVideoHolder.onClick and
 * forwards them to its handleClick.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoClickClosure extends AroundClosure {
    public VideoClickClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] arrayOfObject1 = this.state;
        // Ignores run's argument; index 0 must be the BabyCircleVideoHolder placed there by
        // onClick, or the cast throws ClassCastException.
        BabyCircleVideoHolder.handleClick((BabyCircleVideoHolder)arrayOfObject1[0], (View)arrayOfObject1[1],(JoinPoint) arrayOfObject1[2]);
        return null;
    }
}
