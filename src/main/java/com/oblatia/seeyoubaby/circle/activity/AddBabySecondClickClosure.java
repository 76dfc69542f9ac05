/*
 * When run is called, takes the stored BirthdayClickListener, View and JoinPoint and passes them
 * to AddBabyActivity.BirthdayClickListener.onClickAroundBody.
 */
package com.oblatia.seeyoubaby.circle.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the original click handler body.
 */
public class AddBabySecondClickClosure extends AroundClosure {

    public AddBabySecondClickClosure(Object[] args) {
        super(args);
    }

    /**
     * Throwable is declared, so anything the handler body throws reaches whoever called proceed.
     * The args parameter is ignored; only the captured state is used.
     */
    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = (Object[]) this.state;
        AddBabyActivity.BirthdayClickListener.onClickAroundBody((AddBabyActivity.BirthdayClickListener) state[0], (android.view.View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
