/*
 * Lets AspectJ around advice proceed into the item-child click body of ExpertPersonalActivity$3,
 * replaying the adapter, view, position and join point captured in the closure state.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// Around-advice closure that runs the woven handler body with the captured state.
public class ExpertPersonalItemChildClickClosure extends AroundClosure{
    
    public ExpertPersonalItemChildClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // Slots must keep this order: receiver, BaseQuickAdapter, View, boxed position, JoinPoint;
        // Conversions.intValue unboxes slot 3 to int, and args is ignored.
        Object[] state = this.state;
        ExpertPersonalActivity$3.onItemChildClickAroundBody((ExpertPersonalActivity$3)(state[0]), (BaseQuickAdapter)(state[1]), (View)(state[2]), (int)Conversions.intValue(state[3]), (JoinPoint)(state[4]));
        return null;
    }

}
