package com.oblatia.ecomain.ui.tpmall;

import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The web view's getSettings call of TpMallFragment that the app's aspect runs around.
 */
class GetSettingsClosure extends AroundClosure {
    GetSettingsClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) throws Throwable {
        Object[] args = this.state;
        return TpMallFragment.getSettings_aroundBody0((TpMallFragment) args[0], (CustomWebView) args[1], (JoinPoint) args[2]);
    }
}
