/*
 * AspectJ around-closure whose run replays a captured RatingDialog click through
 * RatingDialog.handleClick and returns null.
 */
package com.oblatia.seeyoubaby.task.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewAspectClosure extends AroundClosure {

    public ViewAspectClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Captured state order is fixed: dialog, then view, then join point.
        RatingDialog.handleClick((RatingDialog)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
