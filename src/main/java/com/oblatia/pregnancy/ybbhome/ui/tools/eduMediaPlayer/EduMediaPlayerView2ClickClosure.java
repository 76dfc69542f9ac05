/*
 * Holds an EduMediaPlayerView$2 instance, the clicked View and a JoinPoint as closure state; run
 * passes them to that class's static handleClick and returns null.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.eduMediaPlayer;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EduMediaPlayerView2ClickClosure extends AroundClosure {
    public EduMediaPlayerView2ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        EduMediaPlayerView$2.handleClick((EduMediaPlayerView$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
