/*
 * Closure the aspect runs to carry out a list tap: run ignores its args and unpacks the state
 * array built in ItemClickListener.onItemClick, in that order, into onItemClickBody.
 */
package com.velmefen.seeyou.ui.activity.user.countrycode;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * 切面执行点击处理时使用的闭包
 */
public class OnItemClickClosure extends AroundClosure {


    public OnItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ItemClickListener.onItemClickBody((ItemClickListener) state[0], (AdapterView<?>) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
