/*
 * Around closure for a tool menu item click: run casts state 0 to 2 to listener, BaseQuickAdapter
 * and View, unboxes the position from state[3] with Conversions.intValue, passes the join point in
 * state[4], and returns null.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ToolMenuItemClickClosure extends AroundClosure {

    public ToolMenuItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ToolMenuItemClickListener.onToolMenuItemClicked(
                (ToolMenuItemClickListener) state[0],
                (BaseQuickAdapter) state[1],
                (View) state[2],
                Conversions.intValue(state[3]),
                (JoinPoint) state[4]);
        return null;
    }
}
