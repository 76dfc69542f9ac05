/*
 * AspectJ around closure holding a captured state array; run ignores its args and calls
 * VideoCompleteLayout$3.onCancelClick with the stored listener, clicked View and JoinPoint, then
 * returns null.
 */
package com.oblatia.framework.ui.video2;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoCompleteLayout3Closure extends AroundClosure {
    public VideoCompleteLayout3Closure(Object [] state) {
        super(state);
    }

    @Override
    public Object run(Object [] args) {
        Object [] state = this.state;
        VideoCompleteLayout$3.onCancelClick((VideoCompleteLayout$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
