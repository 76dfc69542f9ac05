/*
 * Around-closure whose run passes its captured state to MusicStoryDeatilPanel$7.onClickBody when
 * advice proceeds.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DetailPanelClickClosure extends AroundClosure {
    public DetailPanelClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        // Slots 0 to 2 must hold the listener, View and JoinPoint.
        MusicStoryDeatilPanel$7.onClickBody((MusicStoryDeatilPanel$7)            this.state[0], (View)           this.state[1], (JoinPoint)            this.state[2]);
        return null;
    }

}
