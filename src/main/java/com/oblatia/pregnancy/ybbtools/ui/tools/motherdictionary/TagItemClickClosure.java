/*
 * Carries a label grid tap's arguments so the around advice can run
 * MotherDictionaryRightAdapter$1's static onItemClick with them.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.motherdictionary;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class TagItemClickClosure extends AroundClosure {
    public TagItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Slot 3 is unboxed back to the int position. The handler is void, so the method returns
        // null.
        MotherDictionaryRightAdapter$1.onItemClick((MotherDictionaryRightAdapter$1)this.state[0], (BaseQuickAdapter)this.state[1], (View)this.state[2], Conversions.intValue(this.state[3]), (JoinPoint)this.state[4]);
        return null;
    }
}
