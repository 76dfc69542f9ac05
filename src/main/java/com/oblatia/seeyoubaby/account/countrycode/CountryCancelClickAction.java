/*
 * AspectJ around-closure for CountryCodeActivity clicks; run forwards the stored activity, view
 * and join point to onCancelClick and returns null, ignoring the advice's own arguments.
 */
package com.oblatia.seeyoubaby.account.countrycode;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 关闭页面切面
 */
public class CountryCancelClickAction extends AroundClosure {
    public CountryCancelClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CountryCodeActivity.onCancelClick((CountryCodeActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
