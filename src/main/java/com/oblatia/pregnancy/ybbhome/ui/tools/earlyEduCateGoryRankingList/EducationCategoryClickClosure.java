/*
 * Holds an EducationCategoryActivity$2 listener, its clicked view and join point in that slot
 * order, and when advice proceeds calls refreshIfNotLoading with them, returning null.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class EducationCategoryClickClosure extends AroundClosure {
    public EducationCategoryClickClosure(Object[] os) {
        super(os);
    }

    @Override
    public java.lang.Object run(Object[] args) {
        EducationCategoryActivity$2.refreshIfNotLoading((EducationCategoryActivity$2) this.state[0], (View) this.state[1], (org.aspectj.lang.JoinPoint) this.state[2]);
        return null;
    }
}
