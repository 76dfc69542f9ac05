/*
 * Holds an EduMediaPlayerView$1 instance, the clicked View and a JoinPoint as closure state; run
 * passes them to that class's static handleClick and returns null.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.eduMediaPlayer;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EduMediaPlayerView1ClickClosure extends AroundClosure {
    public EduMediaPlayerView1ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        EduMediaPlayerView$1.handleClick((EduMediaPlayerView$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
