/*
 * Holds the arguments of a MotherDictionaryActivity$8 item click so an around advice can later run
 * the static onItemClick with them.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.motherdictionary;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class Activity8ItemClickClosure extends AroundClosure {
    public Activity8ItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Slot 3 holds the position as a boxed object, so Conversions.intValue turns it back into
        // an int. The handler is void, so the method returns null.
        MotherDictionaryActivity$8.onItemClick((MotherDictionaryActivity$8)this.state[0], (BaseQuickAdapter)this.state[1], (View)this.state[2], Conversions.intValue(this.state[3]), (JoinPoint)this.state[4]);
        return null;
    }
}
