/*
 * Carries an EducationRankListActivity$1 listener, the clicked view and the join point, and run
 * passes them to onClickAdvice in that slot order and returns null.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class RankListFirstClickClosure extends AroundClosure {
    public RankListFirstClickClosure(Object[] os) {
        super(os);
    }

    @Override
    public java.lang.Object run(Object[] args) {
        EducationRankListActivity$1.onClickAdvice((EducationRankListActivity$1) this.state[0], (View) this.state[1], (org.aspectj.lang.JoinPoint) this.state[2]);
        return null;
    }
}
