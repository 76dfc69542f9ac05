/*
 * Wraps a list item click as an AspectJ around-closure: the state array captured at construction
 * holds the call's arguments, and run replays them into onItemClickAroundBody.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduSearch;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class EarlyEduSearchHistoryItemJoinPoint extends AroundClosure {
    public EarlyEduSearchHistoryItemJoinPoint(Object[] objArr) {
        super(objArr);
    }
    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        // Slots are fixed: 0 target, 1 adapter, 2 clicked view, 3 boxed position unboxed by
        // Conversions.intValue, 4 join point; run always returns null.
        EarlyEduSearchHistoryFragment$3.onItemClickAroundBody(((EarlyEduSearchHistoryFragment$3) objArr2[0]), (BaseQuickAdapter) objArr2[1], (View) objArr2[2], Conversions.intValue(objArr2[3]), (JoinPoint) objArr2[4]);
        return null;
    }
}
