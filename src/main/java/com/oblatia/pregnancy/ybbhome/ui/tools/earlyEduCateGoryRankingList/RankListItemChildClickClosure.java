/*
 * Carries an item child click's state for onItemClickAdvice to run when advice proceeds: an
 * EducationRankListActivity$4 listener, adapter, view, boxed position and join point.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RankListItemChildClickClosure extends AroundClosure {
    public RankListItemChildClickClosure(Object[] os) {
        super(os);
    }

    @Override
    public java.lang.Object run(Object[] args) {
        // Slot three holds the position as an Object, so Conversions unboxes it back to int.
        EducationRankListActivity$4.onItemClickAdvice((EducationRankListActivity$4) this.state[0], (BaseQuickAdapter) this.state[1], (View) this.state[2], Conversions.intValue(this.state[3]), (org.aspectj.lang.JoinPoint) this.state[4]);
        return null;
    }
}
