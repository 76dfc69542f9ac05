/*
 * AspectJ around-closure for item clicks. It unpacks the captured listener, AdapterView, row View,
 * boxed position, boxed id and join point, unboxes the two numbers with Conversions, and calls
 * onItemClickBody; the run parameters are unused.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class KnowledgeTipsByWeekItemClickClosure extends AroundClosure
{
    public KnowledgeTipsByWeekItemClickClosure(Object[] state)
    {
        super(state);
    }

    @Override
    public Object run(Object[] parameters)
    {
        Object state[] = this.state;
        KnowledgeTipsByWeekFragment$3.onItemClickBody((KnowledgeTipsByWeekFragment$3) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
