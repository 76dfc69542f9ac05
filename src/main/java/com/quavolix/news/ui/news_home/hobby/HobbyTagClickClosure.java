/*
 * Builds the closure that WovenClick.run creates from a state array; running it calls
 * NewsHobbyTagCardHelper.handleClick for the clicked view.
 */
package com.quavolix.news.ui.news_home.hobby;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HobbyTagClickClosure extends AroundClosure {
    public HobbyTagClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] currentState = this.state;
        // The state slots are read in the order helper, view, join point, and args is ignored.
        NewsHobbyTagCardHelper.handleClick((NewsHobbyTagCardHelper) currentState[0],(View)currentState[1],(JoinPoint) currentState[2]);
        return null;
    }
}
