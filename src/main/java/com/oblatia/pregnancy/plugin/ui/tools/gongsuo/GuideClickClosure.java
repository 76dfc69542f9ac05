/*
 * Closure state holds the guide button listener, the clicked view and the join point; run ignores
 * its argument and passes the three stored slots to GongSuoGuideActivity$1.onClickBody.
 */
package com.oblatia.pregnancy.plugin.ui.tools.gongsuo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GuideClickClosure extends AroundClosure {
    public GuideClickClosure(Object[] State) {
        super(State);
    }

    @Override
    public Object run(Object[] State) {
        Object[] state = this.state;
        GongSuoGuideActivity$1.onClickBody(((GongSuoGuideActivity$1)state[0]), ((View)state[1]), ((JoinPoint)state[2]));
        return null;
    }
}
