package com.oblatia.seeyoubaby.common.widget.ninegrid;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * State must be packed as listener, view, join point, the order VideoClickListener uses; run
 * returns null.
 */
public class VideoClickClosure extends AroundClosure {
    public VideoClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        VideoClickListener.handleVideoClick((VideoClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
