/*
 * Lets around advice proceed with a category tab click: run ignores its arguments and calls
 * openCategoryDetail with the listener, view and join point stored at construction.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class EduCategoryTabClickClosure extends AroundClosure {
    public EduCategoryTabClickClosure(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] args) {
        EduCategoryTabAdapter$1.openCategoryDetail((EduCategoryTabAdapter$1) this.state[0], (View) this.state[1], (org.aspectj.lang.JoinPoint) this.state[2]);
        return null;
    }
}
