/*
 * Stores click arguments for AspectJ around advice and, when the advice proceeds, passes them to
 * StoryPanel$1's click body.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StoryPanelClickClosure extends AroundClosure {
    public StoryPanelClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        // Ignores the run argument and reads the stored state, which must hold the listener, view
        // and join point in that order.
        StoryPanel$1.onClickBody((StoryPanel$1)            this.state[0], (View)           this.state[1], (JoinPoint)            this.state[2]);
        return null;
    }

}
