/*
 * Carries an EducationRankListActivity$2 listener, the clicked view and the join point, and run
 * hands them to onClickAdvice in that slot order and returns null.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class RankListSecondClickClosure extends AroundClosure {
    public RankListSecondClickClosure(Object[] os) {
        super(os);
    }

    @Override
    public java.lang.Object run(Object[] args) {
        EducationRankListActivity$2.onClickAdvice((EducationRankListActivity$2) this.state[0], (View) this.state[1], (org.aspectj.lang.JoinPoint) this.state[2]);
        return null;
    }
}
