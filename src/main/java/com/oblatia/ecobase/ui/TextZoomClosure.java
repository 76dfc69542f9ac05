package com.oblatia.ecobase.ui;

import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The web view's getSettings call of EcoWebViewFragment (the text zoom setting) that the app's aspect runs around.
 */
class TextZoomClosure extends AroundClosure {
    TextZoomClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) throws Throwable {
        Object[] args = this.state;
        return EcoWebViewFragment.getSettings_aroundBody0((EcoWebViewFragment) args[0], (CustomWebView) args[1], (JoinPoint) args[2]);
    }
}
