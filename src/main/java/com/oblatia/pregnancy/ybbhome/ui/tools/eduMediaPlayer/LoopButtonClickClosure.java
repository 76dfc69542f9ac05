/*
 * Around-advice closure whose run calls EarlyEduMediaPlayerActivity.handleClick with the activity,
 * view and join point kept in its state array at positions 0, 1 and 2. It ignores run's arguments
 * and returns null.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.eduMediaPlayer;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoopButtonClickClosure extends AroundClosure {
    public LoopButtonClickClosure(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] args) {
        EarlyEduMediaPlayerActivity.handleClick((EarlyEduMediaPlayerActivity) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
