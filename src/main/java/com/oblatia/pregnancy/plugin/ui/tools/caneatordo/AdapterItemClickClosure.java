/*
 * Wraps one search-result click so that AspectJ around advice can later run the real click body of
 * CanEatSearchRecommendAdapter$1.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AdapterItemClickClosure extends AroundClosure {

    public AdapterItemClickClosure(Object[] state) {
        super(state);
    }

    //实现方法体
    @Override
    public Object
    run(Object[] paramArrayOfObject) {
        // Unpacks the state in the order onClick builds it: listener, view, join point. The run
        // argument is ignored and null is returned because the body is void.
        Object[] arrayOfObject = this.state;
        CanEatSearchRecommendAdapter$1.onClick_aroundBody1((CanEatSearchRecommendAdapter$1) arrayOfObject[0], (View) arrayOfObject[1]
                , (JoinPoint) arrayOfObject[2]);
        return null;
    }

}
