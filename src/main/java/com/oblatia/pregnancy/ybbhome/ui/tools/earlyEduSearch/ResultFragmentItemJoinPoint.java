/*
 * Wraps a view click as an AspectJ around-closure whose three state slots (target, clicked view,
 * join point) run replays into onClickAroundBody, always returning null.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduSearch;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ResultFragmentItemJoinPoint extends AroundClosure {
    public ResultFragmentItemJoinPoint(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        EarlyEduSearchResultFragment$3.onClickAroundBody(((EarlyEduSearchResultFragment$3) objArr2[0]), (View) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
