/*
 * AspectJ around closure whose run ignores its args and hands the stored VideoOperateLayout$1
 * instance, clicked View and JoinPoint to that class's static onClick, returning null.
 */
package com.oblatia.framework.ui.video2;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoOperateLayout1Closure extends AroundClosure {
    public VideoOperateLayout1Closure(Object [] state) {
        super(state);
    }

    @Override
    public Object run(Object [] args) {
        Object [] state = this.state;
        VideoOperateLayout$1.onClick((VideoOperateLayout$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
