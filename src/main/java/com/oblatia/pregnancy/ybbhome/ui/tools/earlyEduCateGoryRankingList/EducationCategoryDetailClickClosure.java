/*
 * Holds an EducationCategoryDetailActivity$1 listener, the clicked view and the join point in
 * state slots zero to two, so proceeding advice can run refreshIfNotLoading and return null.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class EducationCategoryDetailClickClosure extends AroundClosure {
    public EducationCategoryDetailClickClosure(Object[] os) {
        super(os);
    }

    @Override
    public java.lang.Object run(Object[] args) {
        EducationCategoryDetailActivity$1.refreshIfNotLoading((EducationCategoryDetailActivity$1) this.state[0], (View) this.state[1], (org.aspectj.lang.JoinPoint) this.state[2]);
        return null;
    }
}
